/*
 * Configuration view of a CES server that delegates its connect-to setting to the LAN interface of
 * the matching CES_Server. It builds a query MOID from this object's index string and resource id,
 * takes the first match, follows its LanCesServerInterface reference, and reads or writes the
 * pull-down interface usage there. MAC selection is derived from whether the configured MAC
 * address is all zeros.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class CesConfigAndStatus extends MrBean {
    private static final long serialVersionUID = -418138539116225604L;

    private static final MacAddress AV_MACADDRESS_ZERO = new MacAddress("00:00:00:00:00:00");

    public CesConfigAndStatus(MBeanInfo info) {
        super(info);
    }

    private MOID getCesServerMoid() {
        MOID cesServerMoid = new MOID("com.ericsson.mlne.im.fa.ces.CES_Server", "CES-Server:" + getIndexString(), resource.getRID());
        // Takes the first match, so at least one CES_Server with this index must exist; an empty
        // result fails here.
        return MgtUtil.getInstance().getMgtService().queryMBeans(cesServerMoid).get(0);
    }

    private MOID getLanCesServerInterfaceMoid() {
        return ((AttRef) getAttribute(getCesServerMoid(), "LanCesServerInterface")).getMoid();
    }

    public AxxEnum getConnectTo() {
        AxxEnum result = (AxxEnum) getAttribute(getLanCesServerInterfaceMoid(), "LanStatusAndConfig.PullDownInterfaceUsage");

        // Remove value 514 from the selectable interface usages
        AxxEnumConstraint constraint = (AxxEnumConstraint) result.getConstraint();
        // The value is read fresh on each call, so 514 is removed from the choices on every read.
        constraint.removeValue(514);
        return result;
    }

    public void setConnectTo(AxxEnum connectTo) {
        // Writing goes through the LanStatusAndConfig reference, whereas reading uses the dotted
        // attribute path.
        MOID lanStatusAndConfigMoid = ((AttRef) getAttribute(getLanCesServerInterfaceMoid(), "LanStatusAndConfig")).getMoid();
        setAttribute(lanStatusAndConfigMoid, new Attribute("PullDownInterfaceUsage", connectTo));
    }

    public AxxEnum getMacAddressSelection() {
        AxxEnum result = new AxxEnum("CES_USED_MAC_ADDRESS");
        MacAddress hwMacAddress = (MacAddress) resource.getAttribute(moid, "ConfiguredMacAddress");

        // An all-zero configured MAC selects 1; any other address selects 2.
        if (hwMacAddress.equals(AV_MACADDRESS_ZERO)) {
            result.setValue(1); // Hardcoded MAC
        } else {
            result.setValue(2); // User defined MAC
        }

        return result;
    }

    public void setMacAddressSelection(AxxEnum macAddressSelection) {}
}
