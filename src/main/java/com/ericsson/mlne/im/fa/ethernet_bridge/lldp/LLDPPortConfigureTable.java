/*
 * Managed bean for one LLDP port configuration row. Its Interface and DestMacAddress values are
 * decoded from index positions 1 and 2 of the row's MOID. When attributes are fetched, the two TLV
 * bit fields are rewrapped so that each carries its factory constraint.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

public class LLDPPortConfigureTable extends MrBean {

    private static final long serialVersionUID = -1090590623540589060L;

    public LLDPPortConfigureTable(MBeanInfo info) {
        super(info);
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        // The rewrapped attributes are added under the same names as the originals after the
        // parent builds the list.
        AttributeList list = super.getAttributes(attributes);

        Attribute sysInfo = list.getAttribute("SystemInfoTLVs");
        if (sysInfo != null) {
            list.add(constructSystemInfoTLVs(sysInfo));
        }

        Attribute manAddr = list.getAttribute("ManagementAddressTLVs");
        if (manAddr != null) {
            list.add(constructManagementAddressTLVs(manAddr));
        }

        return list;
    }

    public AxxEnum getInterface() {
        // Takes the MOID index part at position 1 and parses it as an integer, so a non-numeric
        // part throws NumberFormatException.
        return new AxxEnum(Integer.valueOf(MOIDUtil.getIndexAt(moid, 1)).intValue(), "LLDP_INTERFACE_CONS", getContainerId());
    }

    public AxxEnum getDestMacAddress() {
        return new AxxEnum(Integer.valueOf(MOIDUtil.getIndexAt(moid, 2)).intValue(), "LLDP_DEST_MAC_ADDRESS", getContainerId());
    }

    /*
     * Attaches the LLDP_SYS_INFO_FACTORY constraint to the System Information TLVs value.
     */
    private Attribute constructSystemInfoTLVs(Attribute systemInfoTLVs) {
        if (systemInfoTLVs != null) {
            Object sysInfoTlvs = systemInfoTLVs.getValue();
            // A failed read comes back as an AttributesOperationException value; it is replaced by
            // a bit integer built from 0 so the field still has a value.
            AxxBitInteger bitInteger = (sysInfoTlvs instanceof AttributesOperationException) ? new AxxBitInteger(0) : (AxxBitInteger) sysInfoTlvs;

            // Looks the constraint up by name in this bean's container repository; LLDPConfigRule
            // uses the same name for new rows' defaults.
            AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("LLDP_SYS_INFO_FACTORY");
            bitInteger.setDynamicConstraint(con);
            return new Attribute(systemInfoTLVs.getName(), bitInteger);
        }
        return systemInfoTLVs;
    }

    /*
     * Attaches the LLDP_MANAGEMENT_ADDR_FACTORY constraint to the Management Address TLVs value.
     */
    private Attribute constructManagementAddressTLVs(Attribute managementAddressTLVs) {
        if (managementAddressTLVs != null) {
            Object manAddrTlvs = managementAddressTLVs.getValue();
            // Same fallback as for System Information TLVs: a failed read becomes a bit integer
            // built from 0.
            AxxBitInteger bitInteger = (manAddrTlvs instanceof AttributesOperationException) ? new AxxBitInteger(0) : (AxxBitInteger) manAddrTlvs;

            AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("LLDP_MANAGEMENT_ADDR_FACTORY");
            bitInteger.setDynamicConstraint(con);
            return new Attribute(managementAddressTLVs.getName(), bitInteger);
        }
        return managementAddressTLVs;
    }
}
