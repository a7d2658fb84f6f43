/*
 * Switches the IPv6 host interface form between the host address fields and the loopback fields.
 * evaluate runs only for an AxxFormModel callback and a MOID source, and it saves both in fields
 * for the helpers. Value 1 of HostInterfaceIPv6 shows the host address and prefix length; these
 * are filled from the LAN DCN Ethernet row and locked when the user has just left a configured
 * loopback. Any other value shows the loopback pair. Unlike HostInterfaceIPv4Rule, there is no
 * loopback-support or DCN mode test, and the loopback prefix length is locked on ML66 or for any
 * user other than admin_user.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.utils.DO.DcnEthernetConfigTableDO;
import com.ericsson.mlne.utils.IPUtil;

import java.util.ArrayList;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class HostInterfaceIPv6Rule extends EnhancedAbstractDefaultRule implements IMC {

    private static final int    DCN_MODE_ROUTED    = 4;
    private static final String DCN_MODE           = "DcnMode";

    /**
     * Both fields are set at the start of each qualifying evaluate and read by isSwitchedToLanDcn
     * and setLanDcnAddr.
     */
    private AxxFormModel        formModel          = null;
    private MOID                moid               = null;

    public HostInterfaceIPv6Rule() {
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

        if (callback instanceof AxxFormModel && sourceContext instanceof MOID) {

            formModel = (AxxFormModel) callback;
            moid = (MOID) sourceContext;
            AxxEnum hostInterfaceIpv6 = (AxxEnum) list.getAttribute("HostInterfaceIPv6").getValue();

            // Only value 1 takes this branch; 0 or 2, for example, both show the loopback fields.
            if (hostInterfaceIpv6.value() == 1) {
                // Local loop enabled
                if (isSwitchedToLanDcn()) {
                    setLanDcnAddr();
                    disableAttributes(sourceContext, "IPv6HostAddress", "IPv6HostPrefixLength");
                }
                else {
                    enableAttributes(sourceContext, "IPv6HostAddress", "IPv6HostPrefixLength");
                }
                showAttributes(sourceContext, "IPv6HostAddress", "IPv6HostPrefixLength");
                hideAttributes(sourceContext, "IPv6LoopbackAddress", "IPv6LoopbackPrefixLength");
            }
            else {
                // Loopback enabled
                showAttributes(sourceContext, "IPv6LoopbackAddress", "IPv6LoopbackPrefixLength");
                // Only the prefix length is locked here, and the loopback address stays editable
                // for every user.
                if (MLNEUtil.isML66() || !(isAdminUser())) {
                    disableAttributes(sourceContext, "IPv6LoopbackPrefixLength");
                }
                hideAttributes(sourceContext, "IPv6HostAddress", "IPv6HostPrefixLength");
            }
        }
        return null;
    }

    private boolean isAdminUser() {

        SnmpResource snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpProperties prop = (SnmpProperties) (Object) snmpResource.getProperties();
        // The user name comes from the properties of the shared SNMP resource.
        String user = prop.getUser();

        // Putting the constant first gives false for a null user instead of an exception.
        return "admin_user".equals(user);
    }

    private boolean isSwitchedToLanDcn() {
        AxxFormNode hostInterfaceIpv6 = formModel.getNode("HostInterfaceIPv6");
        IPv6Address loopbackIpv6Addr = (IPv6Address) MLNEUtil.getSnmpResource().getAttribute(moid, "IPv6LoopbackAddress");

        // The result is true only when the interface choice was edited in this form and the
        // device's loopback differs from a freshly constructed IPv6Address.
        return hostInterfaceIpv6.isEdited() && !(loopbackIpv6Addr.equals(new IPv6Address()));
    }

    private void setLanDcnAddr() {

        DcnEthernetConfigTableDO lanDcnInterface = getLanDcnIpAddrAndPrefixLength();

        AxxFormNode lanDcnAddr = formModel.getNode("IPv6HostAddress");
        lanDcnAddr.setValue(lanDcnInterface.getEthernetIPv6Address());
        lanDcnAddr.setEdited(false);
        AxxFormNode lanDcnPrefixLength = formModel.getNode("IPv6HostPrefixLength");
        lanDcnPrefixLength.setValue(lanDcnInterface.getEthernetIPv6PrxLen());
        // Clearing the edited flags makes the copied address and prefix length look unchanged to
        // any check of isEdited.
        lanDcnPrefixLength.setEdited(false);
    }

    private DcnEthernetConfigTableDO getLanDcnIpAddrAndPrefixLength() {
        // Interface type of the LAN DCN interface in the
        // dcnEthernetConfigTable
        final int LAN_DCN_IF_TYPE = 6;

        ArrayList<DcnEthernetConfigTableDO> ethernetIpAddrList = IPUtil.getIPv6EthernetConfigList();
        for (DcnEthernetConfigTableDO ethernetInterface : ethernetIpAddrList) {

            // The first IPv6 Ethernet row with interface type 6 is used.
            if (ethernetInterface.getEthernetIfType() == LAN_DCN_IF_TYPE) {
                return ethernetInterface;
            }
        }

        DcnEthernetConfigTableDO defaultValue = new DcnEthernetConfigTableDO();
        defaultValue.setEthernetIPv6Address(new IPv6Address());
        // With no LAN DCN row, the fields get a freshly constructed IPv6Address and prefix length
        // 64.
        defaultValue.setEthernetIPv6PrxLen(64);
        return defaultValue;
    }

    @Override
    public String getDestinationAttributeName() {

        return "IPv6LoopbackAddress";
    }

    @Override
    public String[] getSourceAttributeNames() {

        return new String[] { "HostInterfaceIPv6" };
    }

}
