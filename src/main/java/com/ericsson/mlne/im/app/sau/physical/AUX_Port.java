package com.ericsson.mlne.im.app.sau.physical;

import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * <p>
 * Description: The AUX port on the SAU.
 * </p>
 */
public class AUX_Port extends Interface {
    private static final long serialVersionUID = 9214124999184959756L;

    /**
     * Constructor.
     * @param info MBeanInfo
     */
    public AUX_Port(MBeanInfo info) {
        super(info);
    }

    /**
     * High speed is not applicable for this port.
     * @return AxxEnum "N/A"
     */
    public AxxEnum getHighSpeed() {
        // Each call returns a new AxxEnum carrying only the label "N/A", with no numeric value set
        // here.
        return new AxxEnum("N/A");
    }

    /**
     * MTU is not applicable for this port.
     * @return AxxEnum "N/A"
     */
    public AxxEnum getMtu() {
        return new AxxEnum("N/A");
    }

    /**
     * Notifications are not applicable for this port.
     * @return AxxEnum "N/A"
     */
    public AxxEnum getNotifications() {
        return new AxxEnum("N/A");
    }

    /**
     * Notifications enabled flag is not applicable for this port.
     * @return AxxEnum "N/A"
     */
    public AxxEnum getNotificationsEnabled() {
        return new AxxEnum("N/A");
    }

    /**
     * Returns the fixed MOI of the AUX port.
     */
    @Override
    public String getMoi() {
        // The MOI is fixed and does not come from the MBean info, so every instance reports
        // "1/8/1".
        return new String("1/8/1");
    }
}
