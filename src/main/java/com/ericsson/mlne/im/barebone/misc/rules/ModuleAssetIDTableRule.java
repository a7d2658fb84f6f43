package com.ericsson.mlne.im.barebone.misc.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Mark all attributes in Module Asset ID table as non-editable if the module is not available.
 *
 */
public class ModuleAssetIDTableRule extends EnhancedAbstractDefaultRule {
  /**
   * Cached by getEquipmentStatusAttRef after the first successful lookup and reused for every
   * later row, even if a later row's MOID would resolve differently; a failed lookup leaves it
   * null so the next call retries.
   */
  private AttRef equipmentStatusMoid = null;
  private MgtUtil mgtUtil = MgtUtil.getInstance();
  private static final int NO_ALARM_SEVERITY = 0;
  private static Logger log = Logger.getLogger();

  private static final String[] COLUMNS_TO_DISABLE = new String[]{
      "Moc", "Moi", "AssetID"
  };

  /**
   * {@inheritDoc}
   */
  @Override
  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
    Attribute attr = list.getAttribute("Moc");
    Attribute tableAttribute = list.getAttribute("Id");
    // Both the Moc and Id attributes must be present with non-null values, or this throws before
    // any check.
    String tableId = tableAttribute.getValue().toString();
    // Gets the class name of the module in this row
    String name = attr.getValue().toString();

    if (name.trim().equals("RMM")) {
      //If we are looking at an RMM module check the equipmentstatus for the module
      MOID RMMMoid = getRMMAvailable(new MOID(tableId));
      // If no RMM is found, RMMMoid is null and that null is passed on to the equipment status
      // lookup.
      int maxSev = getRMMStatus(RMMMoid, "Inaccessible");
      int hardWareErrorValue = getRMMStatus(RMMMoid, "HardwareError");
      int wrongNPUSoftwareValue = getRMMStatus(RMMMoid, "WrongNPUSoftware");
      // The row counts as unavailable when any of the three statuses is above zero; the largest of
      // Inaccessible, HardwareError and WrongNPUSoftware wins, e.g. 0, 3, 1 gives 3.
      maxSev = (hardWareErrorValue > maxSev) ? hardWareErrorValue : maxSev;
      maxSev = (wrongNPUSoftwareValue > maxSev) ? wrongNPUSoftwareValue : maxSev;
      if (maxSev != NO_ALARM_SEVERITY) {
        //The RMM is unavailable so disable the columns
        disableAttributes(sourceContext, COLUMNS_TO_DISABLE);
      }
    }

    // Columns are only ever disabled here, never re-enabled, and no attribute values are returned.
    return null;
  }

  /**
   * Finds the RMM below the network element of the given MOID.
   *
   * @param moid the MOID
   * @return the RMM MOID, or null if there is none
   */
  private MOID getRMMAvailable(MOID moid) {
    MOID ne = MgtUtil.getInstance().getNe(moid);
    // Searches at most five levels below the network element of the row's MOID.
    MOIDList m = RelationSearchUtil.getChildren(ne, "com.ericsson.mlne.im.barebone.npu.RMM", 5);


    if (m.size() > 0) {
      // Only the first match is used; any further RMMs are ignored.
      return m.get(0);  //There should only be one RMM
    }


    return null;
  }

  /**
   * Get the equipment status attrib ref (value of Enum).
   *
   * @param moid the MOID
   * @return equipmentStatusMoid
   */
  private AttRef getEquipmentStatusAttRef(MOID moid) {
    // Exceptions are logged and swallowed, leaving the cache null and the status treated as no
    // alarm.
    if (equipmentStatusMoid == null) { //The id will be the same throughout so we only need to do this once
      try {
        equipmentStatusMoid = (AttRef) mgtUtil.getMgtService().getAttribute(
            moid, "EquipmentStatus");
      } catch (Exception e) {
        log.error(e);
      }
    }
    return equipmentStatusMoid;
  }

  /**
   * Get the value of the given equipment status attribute.
   *
   * @param moid  the MOID
   * @param value the name of the equipment status attribute
   * @return Integer
   */
  private Integer getRMMStatus(MOID moid, String value) {
    // Any lookup failure or missing value reports no alarm, so the columns stay editable.
    Integer result = NO_ALARM_SEVERITY;
    AttRef ref = getEquipmentStatusAttRef(moid);
    if (null != ref) {
      MOID equipmentStatusMoid = ref.getMoid();
      AxxEnum equipmentStatusValue = null;
      try {
        equipmentStatusValue = (AxxEnum) mgtUtil.getMgtService().getAttribute(equipmentStatusMoid, value);
      } catch (OperationException e) {
        log.error(e);
      }
      catch (MBeanException e) {
        log.error(e);
      }

      if (equipmentStatusValue != null) {
        result = equipmentStatusValue.value();
      }
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDestinationAttributeName() {
    return "AssetID";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String[] getSourceAttributeNames() {
    return new String[]{
        "AssetID"
    };
  }
}
