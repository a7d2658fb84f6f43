/*
 * Builds a status grid of PPP interfaces for an attribute-group form as one flat FieldInfo list.
 * The list holds eight header labels, then eight cells for each interface. addFieldInfo adds the
 * headers, calls sortAlphaNumeric on moids, then resolves the content, which re-sorts the rows by
 * their IPv4 or IPv6 ML-PPP name, as isML6PPP selects. Each column has a header getter and a
 * content method that subclasses override in pairs, and each content method adds one cell per
 * interface to match its header. The moids field is replaced by the sorted list.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class PPPStatusGroup extends AttributeGroupHelper {

  /**
   * headerOptions styles the header labels, labelOptions the TEXT cells, showLabelOptions the
   * fixed-text LABEL cells, and valueOptions every content cell.
   */
  protected LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
  protected LabelOptions labelOptions = new LabelOptions(false);
  protected LabelOptions showLabelOptions = new LabelOptions(false, 0, 1.0, null);
  protected ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);

  public PPPStatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
    super(id, title, moids, context);
  }

  protected void addFieldInfo(List<FieldInfo> fieldInfo) {
    resolveHeaderFieldInfo(fieldInfo);
    // The later bubble sort swaps only on a strictly greater name, so rows with equal ML-PPP names
    // keep the order this call leaves.
    sortAlphaNumeric(moids);
    resolveContentFieldInfo(fieldInfo);
  }

  protected void resolveHeaderFieldInfo(List<FieldInfo> fieldInfo) {
    addHeaderFieldInfo(fieldInfo);
  }

  protected void resolveContentFieldInfo(List<FieldInfo> fieldInfo) {
    // Rows come out in the order of moids after this sort, with their cells in the same order as
    // the headers.
    sortMOIDs();

    for (int i = 0; i < moids.size(); i++) {
      MOID ppp = moids.get(i);
      addMLPPPNameColumnContent(fieldInfo, ppp);
      addPPPNameColumnContent(fieldInfo, ppp);
      addMLPPPStatusColumnContent(fieldInfo, ppp);
      addPPPStatusColumnContent(fieldInfo, ppp);
      addSpeedColumnContent(fieldInfo, ppp);
      addSizeColumnContent(fieldInfo, ppp);
      addNotificationsColumnContent(fieldInfo, ppp);
      addRemoteIpAddressColumnContent(fieldInfo, ppp);
    }
  }

  private void sortMOIDs() {
    MOIDList sortMoids = fetchSortedMOIDsByPPPName();

    // The sorted list is used only when it has as many entries as the original; otherwise moids
    // stays as it is.
    if (sortMoids == null || moids == null || sortMoids.size() != moids.size()) {
      return;
    }

    moids = sortMoids;
  }

  private MOIDList fetchSortedMOIDsByPPPName() {
    // A null, empty or single-entry list is returned unchanged, without any ML-PPP lookup.
    if (moids == null || moids.size() <= 1) {
      return moids;
    }

    MOIDList sortedMoids = new MOIDList();

    for (Object o : bubbleSort(moids.toArray())) {
      sortedMoids.add((MOID) o);
    }

    return sortedMoids;
  }

  // Orders by ML-PPP name; entries without an ML-PPP ("-") go last
  private Object[] bubbleSort(Object[] moids) {
    // Reorders the array in place, and each comparison can call getMLPPPMoi up to four times, each
    // one an MLPPPUtil lookup. For example, names b, -, a: the first pass moves "-" past a to give
    // b, a, -, and the second pass swaps b and a, ending a, b, -.
    Object tmp = null;
    int size = moids.length;

    for (int i = 0; i < size; i++) {
      for (int j = 0; j < size - i - 1; j++) {
        // Swaps when only the left entry lacks an ML-PPP, or when the right entry has a name that
        // sorts before the left's. A right entry of "-" never moves left.
        if (("-".equals(getMLPPPMoi((MOID) moids[j])) && !"-".equals(getMLPPPMoi((MOID) moids[j + 1])))
            || (!"-".equals(getMLPPPMoi((MOID) moids[j + 1]))
                && (getMLPPPMoi((MOID) moids[j]).compareTo(getMLPPPMoi((MOID) moids[j + 1])) > 0))) {
          tmp = moids[j];
          moids[j] = moids[j + 1];
          moids[j + 1] = tmp;
        }
      }
    }
    return moids;
  }

  private String getMLPPPMoi(MOID moid) {
    // Finds the Moi of this PPP's ML-PPP bundle in the family isML6PPP picks. The "-" for no
    // bundle is also the sort key that puts such rows last.
    String mlpppMoi = (String)MLPPPUtil.getMLPPPAttribute(moid, "Moi", isML6PPP(), context);

    return mlpppMoi == null ? "-" : mlpppMoi;
  }

  protected String getMLPPPNameColumnHeader() {
    return "IPv4 ML-PPP Name";
  }

  protected String getPPPNameColumnHeader() {
    return "PPP Interface";
  }

  protected String getMLPPPStatusColumnHeader() {
    return "IPv4 ML-PPP Status";
  }

  protected String getPPPStatusColumnHeader() {
    return "Oper Status";
  }

  protected String getSpeedColumnHeader() {
    return "Speed(Kbit/s)";
  }

  protected String getSizeColumnHeader() {
    return "Size";
  }

  protected String getNotificationsColumnHeader() {
    return "Notifications";
  }

  protected String getRemoteIpAddressColumnHeader() {
    return "Remote IP Address";
  }

  protected void addHeaderFieldInfo(List<FieldInfo> fieldInfo) {
    // Fixes the column order; resolveContentFieldInfo adds each row's cells in this same order.
    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getMLPPPNameColumnHeader(), headerOptions));
    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getPPPNameColumnHeader(), headerOptions));
    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getMLPPPStatusColumnHeader(), headerOptions));
    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getPPPStatusColumnHeader(), headerOptions));
    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getSpeedColumnHeader(), headerOptions));
    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getSizeColumnHeader(), headerOptions));
    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getNotificationsColumnHeader(), headerOptions));
    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getRemoteIpAddressColumnHeader(), headerOptions));
  }

  protected void addMLPPPNameColumnContent(List<FieldInfo> fieldInfo, MOID pppMoid) {
    // The base name column is a fixed label of the bundle's Moi, or "-" without a bundle.
    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getMLPPPMoi(pppMoid), null, null, null, showLabelOptions, valueOptions));
  }

  protected void addPPPNameColumnContent(List<FieldInfo> fieldInfo, MOID pppMoid) {
    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, pppMoid, "Moi", null, labelOptions, valueOptions));
  }

  protected void addMLPPPStatusColumnContent(List<FieldInfo> fieldInfo, MOID pppMoid) {
    // A null value means there is no bundle; otherwise the value is cast to AxxEnum for its label.
    Object operStatus = MLPPPUtil.getMLPPPAttribute(pppMoid, "OperStatus", isML6PPP(), context);
    String status = operStatus == null ? "-" : ((AxxEnum)operStatus).getLabel();

    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, status, null, null, null, showLabelOptions, valueOptions));
  }

  protected void addPPPStatusColumnContent(List<FieldInfo> fieldInfo, MOID pppMoid) {
    // When the read or the cast fails, the error is logged and a "-" cell is added in its place.
    try {
      Object operStatus = context.getManagementServer().getAttribute(pppMoid, "OperStatus");

      // Only an "Up" status, compared trimmed and case-insensitive, is checked against the ML-PPP
      // binding; any other status is shown as the device reports it.
      if (((AxxEnum)operStatus).getLabel().trim().equalsIgnoreCase("Up")) {
        String pppName = getMLPPPMoi(pppMoid);

        // A PPP link that is up but not bound to an ML-PPP is shown as down
        if (pppName.trim().equals("-")) {
          fieldInfo.add(
            new FieldInfo(FieldInfo.LABEL, "Down", null, null, null, showLabelOptions, valueOptions)
          );
        } else {
          fieldInfo.add(
            new FieldInfo(FieldInfo.TEXT, null, pppMoid, "OperStatus", null, labelOptions, valueOptions)
          );
        }
      } else {
        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, pppMoid, "OperStatus", null, labelOptions, valueOptions));
      }
    }  catch (Exception e) {
      log.error(e);
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "-", null, null, null, showLabelOptions, valueOptions));
    }
  }

  protected void addSpeedColumnContent(List<FieldInfo> fieldInfo, MOID pppMoid) {
    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, pppMoid, "Speed", null, labelOptions, valueOptions));
  }

  protected void addSizeColumnContent(List<FieldInfo> fieldInfo, MOID pppMoid) {
    // The Size column shows the PPP's MTUSize.
    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, pppMoid, "MTUSize", null, labelOptions, valueOptions));
  }

  protected void addNotificationsColumnContent(List<FieldInfo> fieldInfo, MOID pppMoid) {
    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, pppMoid, "Notifications", null, labelOptions, valueOptions));
  }

  protected void addRemoteIpAddressColumnContent(List<FieldInfo> fieldInfo, MOID pppMoid) {
    // The remote address is shown only when the PPP belongs to a bundle of the selected family,
    // and its attribute name comes from the override hook.
    if (MLPPPUtil.getMlpppMoid(pppMoid, isML6PPP(), context) != null) {
      fieldInfo.add(
        new FieldInfo(FieldInfo.TEXT, null, pppMoid, getRemoteIpAddressAttributeName(),
          null, labelOptions, valueOptions)
      );
    } else {
      fieldInfo.add(
        new FieldInfo(FieldInfo.LABEL, "-", null, null, null, showLabelOptions, valueOptions)
      );
    }
  }

  protected String getRemoteIpAddressAttributeName() {
    return "RemoteIPAddress";
  }

  /**
   * Subclasses return true to point every ML-PPP lookup in this class at the IPv6 bundle.
   */
  protected boolean isML6PPP() {
    return false;
  }
}
