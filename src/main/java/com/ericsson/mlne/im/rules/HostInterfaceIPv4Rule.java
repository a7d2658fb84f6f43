/*
 * Switches the IPv4 host interface form between the host address fields and the DCN loopback
 * fields. evaluate acts only when the callback is an AxxFormModel and the source is a MOID, and it
 * stores both in fields for the helpers. In the loopback branch, routed DCN mode shows the address
 * fields read-only and hides the loopback pair, while other modes show the loopback pair instead.
 * In the other branch, when the user has just switched away from a configured loopback, the
 * address fields are filled from the LAN DCN row of the Ethernet config table and locked.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.utils.DO.DcnEthernetConfigTableDO;
import com.ericsson.mlne.utils.IPUtil;

import java.util.ArrayList;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class HostInterfaceIPv4Rule extends EnhancedAbstractDefaultRule implements IMC {

    /**
     * This DcnMode value selects the routed layout in the loopback branch.
     */
    private static final int    DCN_MODE_ROUTED         = 4;
    private static final String DCN_MODE                = "DcnMode";

    /**
     * formModel and moid are assigned at the start of each qualifying evaluate and read by
     * isSwitchedToLanDcn and setLanDcnAddr, so those helpers must only run after that assignment.
     */
    private AxxFormModel        formModel               = null;
    private MOID                moid                    = null;

    public HostInterfaceIPv4Rule() {
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

        if (callback instanceof AxxFormModel && sourceContext instanceof MOID) {

            formModel = (AxxFormModel) callback;
            moid = (MOID) sourceContext;
            AxxEnum hostInterfaceIpv4 = (AxxEnum) list.getAttribute("HostInterfaceIPv4").getValue();
            boolean isIpv4LoopbackSupported = list.getAttribute("IsIPv4LoopbackSupported").getBooleanValue();

            // Both conditions are needed for the loopback layout. With loopback support false and
            // HostInterfaceIPv4 equal to 2, for example, the else branch is still taken.
            if (isIpv4LoopbackSupported && hostInterfaceIpv4.value() != 1) {
                // LOOPBACK
                if (((AxxEnum) list.getAttribute(DCN_MODE).getValue()).value() == DCN_MODE_ROUTED) {
                    showAttributes(sourceContext, "IPAddress", "IPSubnetMask");
                    disableAttributes(sourceContext, "IPAddress", "IPSubnetMask");
                    if (MLNEUtil.isML66()) {
                        // This repeats the disable of the two address fields and adds
                        // HostInterfaceIPv4, so when MLNEUtil.isML66() holds, the interface choice
                        // is locked as well.
                        disableAttributes(sourceContext, "IPAddress", "IPSubnetMask", "HostInterfaceIPv4");
                    }
                    hideAttributes(sourceContext, "DCNLoopbackAddress", "DCNLoopbackSubnetMask");
                }
                else {
                    showAttributes(sourceContext, "DCNLoopbackAddress", "DCNLoopbackSubnetMask");
                    disableAttributes(sourceContext, "DCNLoopbackSubnetMask");
                    hideAttributes(sourceContext, "IPAddress", "IPSubnetMask");
                }
            }
            else {
                // LOCAL LOOP
                if (isSwitchedToLanDcn()) {
                    // The fields are filled before they are disabled, so the locked fields show
                    // the LAN DCN values rather than the user's edits.
                    setLanDcnAddr();
                    disableAttributes(sourceContext, "IPAddress", "IPSubnetMask");
                }
                else {
                    enableAttributes(sourceContext, "IPAddress", "IPSubnetMask");
                }
                showAttributes(sourceContext, "IPAddress", "IPSubnetMask");
                hideAttributes(sourceContext, "DCNLoopbackAddress", "DCNLoopbackSubnetMask");
            }
        }
        return null;
    }

    private boolean isSwitchedToLanDcn() {

        AxxFormNode hostInterfaceIpv4 = formModel.getNode("HostInterfaceIPv4");
        IPAddress loopbackIpv4Addr = (IPAddress) MLNEUtil.getSnmpResource().getAttribute(moid, "DCNLoopbackAddress");
        // The result is true only when the interface choice was edited in this form and the
        // device's loopback address differs from a freshly constructed IPAddress. An unedited
        // choice or a default loopback keeps the fields editable.
        return hostInterfaceIpv4.isEdited() && !(loopbackIpv4Addr.equals(new IPAddress()));
    }

    private void setLanDcnAddr() {

        DcnEthernetConfigTableDO lanDcnInterface = getLanDcnIpAddrAndSubnetMask();

        AxxFormNode lanDcnAddr = formModel.getNode("IPAddress");
        lanDcnAddr.setValue(lanDcnInterface.getEthernetIPv4Address());
        // Marking the node unedited after setValue makes the copied value look unchanged to any
        // check of isEdited.
        lanDcnAddr.setEdited(false);

        AxxFormNode lanDcnSubnetMask = formModel.getNode("IPSubnetMask");
        lanDcnSubnetMask.setValue(lanDcnInterface.getEthernetSubnetMask());
        lanDcnSubnetMask.setEdited(false);
    }

    private DcnEthernetConfigTableDO getLanDcnIpAddrAndSubnetMask() {
        // Interface type of the LAN DCN interface in the
        // dcnEthernetConfigTable
        final int LAN_DCN_IF_TYPE = 6;

        ArrayList<DcnEthernetConfigTableDO> ethernetIpAddrList = IPUtil.getIPv4EthernetConfigList();
        for (DcnEthernetConfigTableDO ethernetInterface : ethernetIpAddrList) {

            // The first row with interface type 6 is used, and any later rows of that type are
            // ignored.
            if (ethernetInterface.getEthernetIfType() == LAN_DCN_IF_TYPE) {
                return ethernetInterface;
            }
        }

        // With no such row, both the address and the mask become freshly constructed IPAddress
        // values, so the fields are still filled.
        DcnEthernetConfigTableDO defaultValue = new DcnEthernetConfigTableDO();
        defaultValue.setEthernetIPv4Address(new IPAddress());
        defaultValue.setEthernetSubnetMask(new IPAddress());
        return defaultValue;
    }

    @Override
    public String getDestinationAttributeName() {

        return "DCNLoopbackAddress";
    }

    @Override
    public String[] getSourceAttributeNames() {

        return new String[] { "HostInterfaceIPv4" };
    }
}
