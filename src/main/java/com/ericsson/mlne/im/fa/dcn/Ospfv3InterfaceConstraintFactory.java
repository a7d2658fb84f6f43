/*
 * Builds the list of interfaces that can be chosen for OSPFv3. It reads the SNMP ifEntry table and
 * keeps only loopback, site LAN, DCN LAN, PPP and Local Access rows. Each kept row becomes an enum
 * value keyed by ifIndex and labelled from ifDescr and ifName.
 */
package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class Ospfv3InterfaceConstraintFactory extends ResourceConstraintFactory {
  private static final String LOOPBACK = "loopback";
  private static final String SITELAN = "SITE-LAN";
  private static final String DCNLAN = "LAN-DCN";
  private static final String PPP = "PPP";
  private static final String USB0_INTERFACE = "Local Access";

  @Override
  public AxxValueConstraint createConstraint(ManagedResource resource,
      ConstraintRepository repository) {
    return loadConstraints(resource);
  }

  /**
   * Reads only the ifIndex and ifDescr columns. Their positions in the result follow the order of
   * the column array, so ifIndex is 0 and ifDescr is 1.
   */
  private AxxEnumConstraint loadConstraints(ManagedResource resource) {
    AxxEnumConstraint items = new AxxEnumConstraint(getConstraintId());
    SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
    SnmpTable table =
        snmpAdapter.getTable("ifEntry", new String[] {"ifIndex", "ifDescr"}, 999, null);
    final int ifIndexColumn = 0;
    final int ifDescrColumn = 1;
    for (int i = 0; i < table.getRowCount(); i++) {
      String ifDesc = (String) table.getValueAt(i, ifDescrColumn);
      Integer ifIndex = (Integer) table.getValueAt(i, ifIndexColumn);
      // Rows that are not wanted are dropped, so their ifIndex values are not allowed in the
      // constraint.
      if (isNeededInterface(ifDesc)) {
        items.addValue(ifIndex,
            constructDescription(snmpAdapter, ifIndex.toString(), ifDesc), null,
            constructId(ifDesc));
      }
    }
    return items;
  }

  private boolean isNeededInterface(String ifDesc) {
    // Only "loopback" is matched ignoring case. The other descriptions must match exactly.
    if (LOOPBACK.equalsIgnoreCase(ifDesc) || SITELAN.equals(ifDesc) || DCNLAN.equals(ifDesc)
        || PPP.equals(ifDesc) || USB0_INTERFACE.equals(ifDesc)) {
      return true;
    }
    return false;
  }

  /**
   * Gives an id only to the Local Access interface; every other entry gets null. The OSPFv3 config
   * callback checks this id to block deleting that interface.
   */
  private String constructId(String ifDesc) {
    String id = null;
    if (USB0_INTERFACE.equals(ifDesc)) {
      id = USB0_INTERFACE;
    }
    return id;
  }

  /**
   * Uses ifName alone when it equals ifDescr. Otherwise it joins them, so "PPP" with ifName "ppp1"
   * gives "PPP ppp1".
   */
  private String constructDescription(SnmpAdapter snmpAdapter, String instanceId, String ifDesc) {
    String ifName = getIfName(snmpAdapter, instanceId);
    return ifName.equals(ifDesc) ? ifName : String.format("%s %s", ifDesc, ifName);
  }

  private String getIfName(SnmpAdapter snmpAdapter, String instanceId) {
    // Makes one extra SNMP read of ifName.<index> for each kept row.
    return (String) snmpAdapter.getAttribute("ifName." + instanceId, null);
  }
}
