/*
 * Checks and prepares edits to the OSPFv3 area configuration before they are saved. preSave finds
 * the OSPFv3 attribute list once, keeps it in the inherited ospfAreaAttributeList field and
 * adjusts area types in the config table. validate first runs the inherited checks and then three
 * OSPFv3 rules, stopping at the first one that fails. Those rules are interface indexes on added
 * rows, the router ID, and a block on deleting the Local Access interface. Each failed rule shows
 * its own error dialog under the page title before validation returns false.
 */
package com.ericsson.mlne.im.fa.dcn;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * 
 *         Provide validation for IfIndex
 */
public class OSPFv3ConfigCallback extends OSPFConfigCallback {
  /**
   * User-facing error texts for the checks below. They are shown as they stand in error dialogs.
   */
  private static final String ERROR_IFINDEX_EXISTED = "The added interfacce is already existed.";
  private static final String ERROR_INVALID_IFINDEX = "The added interfacce is invalid.";
  private static final String ERROR_INVALID_ROUTER_ID = "The modified Router Id is invalid.";
  /**
   * An IfIndex of 0 marks an added row whose interface was never chosen.
   */
  private static final int INVALID_IFINDEX_VALUE = 0;

  /**
   * Sets ospfAreaAttributeList only if it is still null, so a later call reuses the list found by
   * the first one.
   */
  @Override
  public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
    if (ospfAreaAttributeList == null) {
      ospfAreaAttributeList = getOspfAttributeList(list);
    }
    Attribute ospfv3ConfTable = ospfAreaAttributeList.getAttribute(getOspfConfigTableName());
    if (ospfv3ConfTable != null) {
      AxxMBTableModel tableModel = (AxxMBTableModel) ospfv3ConfTable.getValue();
      setAreaTypeWhenModifyAreaId(tableModel);
    }
  }
  /**
   * Order matters: the inherited check runs before the OSPFv3 checks. Each check returns at its
   * first failure, so at most one rule reports a problem per call.
   */
  @Override
  public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
    if (skipValidation(list)) {
      return true;
    }
    if (!super.validate(appContext, list)) {
      return false;
    }
    if (!validateIfIndex(appContext, ospfAreaAttributeList)) {
      return false;
    }
    if (!validateRouterId(appContext, ospfAreaAttributeList)) {
      return false;
    }
    if (isUsb0InterfaceDeleted(appContext)) {
      return false;
    }
    return true;
  }

  @Override
  protected String getTitle() {
    return "Configure OSPFv3 Areas";
  }

  @Override
  protected String getOspfConfigTableClass() {
    return OSPFv3ConfigTable.class.getName();
  }

  protected String getOspfClassName() {
    return OSPFv3.class.getName();
  }

  protected String getOspfSimpleClassName() {
    return OSPFv3.class.getSimpleName();
  }

  @Override
  protected String getOspfAreaConfigTableClass() {
    return OSPFv3AreaConfigTable.class.getName();
  }

  @Override
  protected String getOspfAreaConfigTableName() {
    return OSPFv3AreaConfigTable.class.getSimpleName();
  }

  /**
   * Validate interface for added value of IfIndex in OSPF Model
   * 
   * @param appContext ApplicationContext
   * @param ospfroot MoAttributeList
   * @return boolean true when there is no error, otherwise false
   */
  private boolean validateIfIndex(ApplicationContext appContext,
      MoAttributeList ospfroot) {
    // Every added row is checked, against the other added rows and the rows already stored.
    boolean result = true;
    Attribute ospfConfTable = ospfAreaAttributeList.getAttribute(getOspfConfigTableName());
    if (ospfConfTable == null) {
      return result;
    }
    AxxMBTableModel tableModel = (AxxMBTableModel) ospfConfTable.getValue();
    // The keys of the added-rows map are the row maps themselves, so each entry's key holds the
    // row's column values.
    Object[] addedRow = tableModel.getAddedRows().entrySet().toArray();
    // The "&& result" condition stops the outer loop after the break below, which only leaves the
    // inner loop over stored rows.
    for (int i = 0; i < addedRow.length && result; i++) {
      Map<?, ?> m = (Map<?, ?>) ((Map.Entry<?, ?>) addedRow[i]).getKey();
      AxxEnum newIfIndx = (AxxEnum) m.get("IfIndex");
      if (newIfIndx.value() == INVALID_IFINDEX_VALUE) {
        appContext.showErrorDialog(getTitle(), ERROR_INVALID_IFINDEX);
        result = false;
        return result;
      }
      for (int j = 0; j < i; j++) {
        Map<?, ?> prev = (Map<?, ?>) ((Map.Entry<?, ?>) addedRow[j]).getKey();
        if (((AxxEnum) prev.get("IfIndex")).value() == newIfIndx.value()) {
          appContext.showErrorDialog(getTitle(), ERROR_IFINDEX_EXISTED);
          result = false;
          return result;
        }
      }
      Map<?, ?>[] allRows = tableModel.getRows();
      for (Map<?, ?> row : allRows) {
        // Rows being deleted in the same edit are skipped, so their IfIndex can be reused by an
        // added row.
        if (!tableModel.isRowAdded(row) && !tableModel.isRowDeleted(row)) {
          AxxEnum existedIfIndex = (AxxEnum) row.get("IfIndex");
          if (existedIfIndex.value() == newIfIndx.value()) {
            appContext.showErrorDialog(getTitle(), ERROR_IFINDEX_EXISTED);
            result = false;
            break;
          }
        }
      }
    }
    return result;
  }

  /**
   * Checks the router ID only when OSPFv3RouterIDMode is present, has a value and is false. If
   * RouterID is present, its address text must pass IPAddress.validate.
   */
  private boolean validateRouterId(ApplicationContext appContext, MoAttributeList ospfroot) {
    boolean result = true;
    Attribute ifAutoConf = ospfroot.getAttribute("OSPFv3RouterIDMode");
    if (skipValidateRouterId(ifAutoConf)) {
      return result;
    }
    Attribute routerId = ospfroot.getAttribute("RouterID");
    if (routerId != null) {
      IPAddress routerIdAddr = (IPAddress) routerId.getValue();
      if (!IPAddress.validate(routerIdAddr.toString())) {
        appContext.showErrorDialog(getTitle(), ERROR_INVALID_ROUTER_ID);
        result = false;
      }
    }
    return result;
  }

  /**
   * Returns true (skip) when the mode attribute or its value is missing, or when the mode is true.
   * It returns false only for an explicit false.
   */
  private boolean skipValidateRouterId(Attribute ifAutoConf) {
    boolean result = true;
    if (ifAutoConf != null && ifAutoConf.getValue() != null) {
      if (false == ifAutoConf.getBooleanValue()) {
        result = false;
      }
    }
    return result;
  }
  /**
   * Picks the first list whose object ID text contains "OSPFv3". If none matches, it returns an
   * empty list with MOID.NULL instead of null.
   */
  @Override
  protected MoAttributeList getOspfAttributeList(MoAttributeList[] list) {
    for (MoAttributeList ospfAttributList : list) {
      if (ospfAttributList.getObjectId().toString().contains("OSPFv3")) {
        return ospfAttributList;
      }
    }
    return new MoAttributeList(MOID.NULL);
  }
  /**
   * Blocks deleting the interface whose enum id is "Local Access". It compares the enum's id, not
   * its numeric value. The interface constraint factory gives an id only to that entry.
   */
  private boolean isUsb0InterfaceDeleted(ApplicationContext appContext) {
    boolean result = false;
    String USB0_INTERFACE = "Local Access";

    Attribute ospfConfTable = ospfAreaAttributeList.getAttribute(getOspfConfigTableName());
    if (ospfConfTable == null) {
      return result;
    }
    AxxMBTableModel tableModel = (AxxMBTableModel) ospfConfTable.getValue();
    Object[] deletedRows = tableModel.getDeletedRows().entrySet().toArray();
    for (Object deletedRow : deletedRows) {
      Map<?, ?> m = (Map<?, ?>) ((Map.Entry<?, ?>) deletedRow).getKey();
      AxxEnum deletedIfIndx = (AxxEnum) m.get("IfIndex");
      if (USB0_INTERFACE.equals(deletedIfIndx.getId())) {
        String CANNOT_REMOVE_USB0_INTERFACE =
            "Cannot remove interface Local Access directly from OSPFv3 area. \r\n"
                + "It will be automatically removed when it\u2019s IPv6 address is configured \r\n"
                + "to the default value in configure Basic NE page.";
        appContext.showErrorDialog(getTitle(), CANNOT_REMOVE_USB0_INTERFACE);
        // Here true means a forbidden deletion was found. validate turns this into a false result.
        result = true;
        break;
      }
    }
    return result;
  }
}
