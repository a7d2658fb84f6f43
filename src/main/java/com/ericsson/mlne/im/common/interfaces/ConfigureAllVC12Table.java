/*
 * Exposes the attributes of the all-VC12 configuration bean as typed properties, reading and
 * writing them through the inherited resource and moid. Each boolean property maps to an
 * enumeration where 1 means enabled or up and 2 means disabled or down. The getters return true
 * only for 1, so any other stored value reads as false. The trail trace setters pass their strings
 * through unchanged, and the label joins the Moc and Moi attributes.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class ConfigureAllVC12Table extends MrBean
{

    private static final long serialVersionUID = 1011801645404883948L;

    /**
     * Attribute names used by the accessors below.
     */
    public final static String ATTR_VC_12_SDHSONETMEDIUMTRAILTRACETRANSMIT = "SDHsonetMediumTrailTraceTransmit";
    public final static String ATTR_VC_12_SDHsonetMediumTrailTraceExpect = "SDHsonetMediumTrailTraceExpect";
    public final static String ATTR_VC12_VC12PMVIEW = "VC12PMView";
    public final static String ATTR_VC12_ADMINSTATUS = "AdminStatus";
    public final static String ATTR_VC12_NOTIFICATIONS = "Notifications";

    // SDHVC12PMView enumeration constants
    private static final int SDHVTPMVIEW_ENABLE = 1;
    /**
     * PM view codes: setVC12PMView writes 1 for true and 2 for false.
     */
    private static final int SDHVTPMVIEW_DISABLE = 2;

    /**
     * Notification codes, mapped the same way as the PM view.
     */
    private static final int NOTIFICATIONS_ENABLE = 1;
    private static final int NOTIFICATIONS_DISABLE = 2;

    /**
     * Admin status codes: true means up (1), false means down (2).
     */
    private static final int ADMINSTATUS_UP = 1;
    private static final int ADMINSTATUS_DOWN = 2;

    public ConfigureAllVC12Table(final MBeanInfo info)
    {
        super(info);
    }

    public String getLabel()
    {
        final String moc = (String) this.resource.getAttribute(this.moid, "Moc");
        final String moi = (String) this.resource.getAttribute(this.moid, "Moi");
        // Moc, a space, then Moi; a null part shows as the text "null".
        final String label = moc + " " + moi;
        return label;
    }

    public boolean getVC12PMView()
    {
        final Integer vc12PMView = (Integer) this.resource.getAttribute(this.moid, ATTR_VC12_VC12PMVIEW);
        // Any value other than 1, including 2, reads as false.
        return vc12PMView.intValue() == SDHVTPMVIEW_ENABLE;
    }

    public void setVC12PMView(final boolean vc12PMView)
    {
        this.resource.setAttribute(this.moid, ATTR_VC12_VC12PMVIEW, (vc12PMView) ? SDHVTPMVIEW_ENABLE : SDHVTPMVIEW_DISABLE);
    }

    /**
     * Sets AdminStatus
     * 
     * @param adminStatus
     */
    public void setAdminStatus(final boolean adminStatus)
    {
        this.resource.setAttribute(this.moid, ATTR_VC12_ADMINSTATUS, (adminStatus) ? ADMINSTATUS_UP : ADMINSTATUS_DOWN);
    }

    /**
     * Gets AdminStatus
     */
    public boolean getAdminStatus()
    {
        final Integer adminStatus = (Integer) this.resource.getAttribute(this.moid, ATTR_VC12_ADMINSTATUS);
        // True only when the stored status is 1.
        return adminStatus.intValue() == ADMINSTATUS_UP;
    }

    /**
     * Sets the Notifications
     * 
     * @param notifications
     */
    public void setNotifications(final boolean notifications)
    {
        this.resource.setAttribute(this.moid, ATTR_VC12_NOTIFICATIONS, (notifications) ? NOTIFICATIONS_ENABLE : NOTIFICATIONS_DISABLE);
    }

    /**
     * Gets the Notifications
     */
    public boolean getNotifications()
    {
        final Integer notifications = (Integer) this.resource.getAttribute(this.moid, ATTR_VC12_NOTIFICATIONS);
        // True only when the stored value is 1.
        return notifications.intValue() == NOTIFICATIONS_ENABLE;
    }

    /**
     * Sets the SDHsonetMediumTrailTraceTransmit
     * 
     * @param sdhSonetMediumTrailTraceTransmit
     */
    public void setSDHsonetMediumTrailTraceTransmit(final String sdhSonetMediumTrailTraceTransmit)
    {
        this.resource.setAttribute(this.moid, ATTR_VC_12_SDHSONETMEDIUMTRAILTRACETRANSMIT, sdhSonetMediumTrailTraceTransmit);
    }

    /**
     * Sets the SDHsonetMediumTrailTraceExpect
     * 
     * @param sdhSonetMediumTrailTraceExpect
     */
    public void setSDHsonetMediumTrailTraceExpect(final String sdhSonetMediumTrailTraceExpect)
    {
        this.resource.setAttribute(this.moid, ATTR_VC_12_SDHsonetMediumTrailTraceExpect, sdhSonetMediumTrailTraceExpect);
    }

}
