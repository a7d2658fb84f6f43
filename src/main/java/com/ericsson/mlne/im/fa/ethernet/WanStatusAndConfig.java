/*
 * Adapts a WAN interface's status and configuration object for the client. Time values are
 * converted between seconds with one decimal and stored integer tenths. Several feature flags
 * depend on the Variant attribute of the WanInterface that shares this object's instance id.
 * AdminStatus writes are redirected to that WanInterface and ordered around the inherited bulk
 * write, and the related switch port is found from the PullDownInterfaceUsage number.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class WanStatusAndConfig extends EthInterfaceStatusAndConfig {

    private static final long serialVersionUID = -4527301199863228312L;
    /**
     * Inclusive range of interface variants for which AdminStatus is offered.
     */
    private static final int ADMIN_STATUS_SUPPORTED_MIN = 6;
    private static final int ADMIN_STATUS_SUPPORTED_MAX = 7;

    public WanStatusAndConfig(MBeanInfo info) {
        super(info);
    }

    public void setHoldOffTime(AxxStepDouble time) {
        // Stored in tenths and truncated toward zero, so 2.57 becomes 25 and any precision beyond
        // one decimal is lost.
        int intTime = (int)(time.doubleValue() * 10);
        resource.setAttribute(moid, "HoldOffTime", intTime);
    }

    public AxxStepDouble getHoldOffTime() {
        int time = ((Integer)resource.getAttribute(moid, "HoldOffTime")).intValue();
        // Reverses the scaling, e.g. a stored 25 gives 2.5.
        return new AxxStepDouble(time / (double)10, "DOUBLE_*_10_0");
    }

    public void setWaitToRestore(AxxStepDouble time) {
        // Uses the same tenths storage as HoldOffTime, e.g. 30.0 becomes 300.
        int intTime = (int)(time.doubleValue() * 10);
        resource.setAttribute(moid, "WaitToRestore", intTime);
    }

    public AxxStepDouble getWaitToRestore() {
        int time = ((Integer)resource.getAttribute(moid, "WaitToRestore")).intValue();
        return new AxxStepDouble(time / (double)10, "DOUBLE_*_10_0");
    }

    public boolean getHoldOffSupported() {
        // getVariant yields 0 when the WanInterface or its Variant cannot be read, so that case
        // reports unsupported here. Variants 0 and 1 are off; every other value, including
        // negatives, is on.
        switch (getVariant()) {
        case 0:
            return false;
        case 1:
            return false;
        case 2:
            return true;
        case 3:
            return true;
        default:
            return true;
        }
    }

    public boolean getMinMaxSpeedSupported() {
        // Only variants 0, 1 and 2 report no min/max speed support.
        switch (getVariant()) {
        case 0:
            return false;
        case 1:
            return false;
        case 2:
            return false;
        case 3:
            return true;
        default:
            return true;
        }
    }

    @Override
    public boolean getDefaultUserPriorityDepricated() {
        // Reported as deprecated for every variant except 0 and 1.
        switch (getVariant()) {
        case 0:
            return false;
        case 1:
            return false;
        case 2:
            return true;
        case 3:
            return true;
        default:
            return true;
        }
    }

    public Boolean getIsLockedToService() {
        // Only the value 1 means locked; any other integer gives false.
        int val = ((Integer)resource.getAttribute(moid, "IsLockedToService")).intValue();
        if (val == 1) {
            return true;
        }
        return false;
    }

    public boolean getAdminStatusSupported() {
        boolean result = false;

        int ifVariant = getVariant();
        // Because getVariant falls back to 0, a failed lookup reports no AdminStatus support.
        if (ifVariant >= ADMIN_STATUS_SUPPORTED_MIN && ifVariant <= ADMIN_STATUS_SUPPORTED_MAX) {
            result = true;
        }

        return result;
    }

    public AttRef getEthernetSwitchPort() {
        Integer portId = (Integer)resource.getAttribute(this.moid, "PullDownInterfaceUsage");
        // The switch port instance is "Switch Port:" plus the integer, e.g. 4 gives "Switch
        // Port:4".
        MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port:" + portId, resource.getRID());
        return new AttRef(moid);
    }

    public AxxEnum getPortRole() {
        MOID switchPortMoid = getEthernetSwitchPort().getMoid();
        try {
            AxxEnum portRole = (AxxEnum)(MgtUtil.getInstance().getAttribute(switchPortMoid, "PortRole"));
            // The role constraint is chosen by the role's own value, and a new enum binds the
            // value to it. Any failure, including an unreadable port, is logged and gives an "N/A"
            // enum.
            AxxEnumConstraint portRoleCons = EthernetUtil.getConfigAndStatusPortRoleConstraint(portRole.value());
            return new AxxEnum(portRole.value(), portRoleCons);
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            return new AxxEnum("N/A");
        }
    }

    private int getVariant() {
        Integer variant = null;
        MOID wanInterface;
        try {
            wanInterface = getWanInterfaceMoid();
            if (wanInterface != null) {
                // Variant is read through MgtUtil's management service, while the WanInterface
                // itself is found via the context's management server.
                variant = (Integer)MgtUtil.getInstance().getMgtService().getAttribute(wanInterface, "Variant");
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }

        // A missing WanInterface or a failed read leaves variant null, which is reported as 0.
        if (variant == null)
            return 0;

        return variant.intValue();
    }

    // AdminStatus is set on the WanInterface: DOWN (value=2) before the other attributes, UP (value=1) after them.
    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
        AxxEnum adminStatusValue = null;
        MOID wanInterfaceMoid = null;
        Object adminStatus = attributes.getAttribute("AdminStatus");
        if (null != adminStatus) {
            wanInterfaceMoid = getWanInterfaceMoid();
            adminStatusValue = (AxxEnum)((Attribute)adminStatus).getValue();
            // AdminStatus is removed from the list so the inherited write never applies it to this
            // object. A value other than 1 or 2 is therefore dropped without being written
            // anywhere.
            attributes.remove(adminStatus);
            if (adminStatusValue.value() == 2) {
                setAttribute(wanInterfaceMoid, new Attribute("AdminStatus", adminStatusValue));
            }
        }

        // The returned list comes from the inherited write alone and has no AdminStatus entry.
        AttributeList result = super.setAttributes(attributes);

        if (null != adminStatus && adminStatusValue.value() == 1) {
            setAttribute(wanInterfaceMoid, new Attribute("AdminStatus", adminStatusValue));
        }

        return result;
    }

    // Looks up the WanInterface with the same instance id as this object
    private MOID getWanInterfaceMoid() {
        // The object id must contain a colon. The instance is the text between the first and any
        // second colon, e.g. "WAN:3" gives "3".
        String instance = moid.getObjectId().getId().split(":")[1];
        MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "*:" + instance, moid.getResourceId());
        MOIDList wanInterfaces = context.getManagementServer().queryMBeans(searchMoid);
        if (!wanInterfaces.isEmpty()) {
            // If several WanInterfaces match, the first one returned is used.
            return wanInterfaces.get(0);
        }
        return null;
    }

}
