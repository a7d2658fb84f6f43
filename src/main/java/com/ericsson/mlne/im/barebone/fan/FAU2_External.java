package com.ericsson.mlne.im.barebone.fan;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 *The FAU2_External class needed MLCraft defined fan unit external
 */
public class FAU2_External extends FAU_External {

    private static final long serialVersionUID = -870384611368709750L;

    /**
     * Constructor.
     *
     * @param info
     *            of type MBeanInfo
     */
    public FAU2_External(MBeanInfo info) {
        super(info);
    }

    /**
     * Returns the type Fan unit
     *
     * @return type of the Fan unit
     */
    @Override
	public AxxEnum getType() {
        return new AxxEnum(2, "EXT_UNIT");
    }

    /**
     * Reads the most severe alarm of this unit from the fault manager.
     *
     * @return AxxEnum severity
     */
    public AxxEnum getSeverity() {

        AxxEnum adminStatus = (AxxEnum) this.getAttribute("AdminStatus");

        // Severity 0 is returned when notifications are off or AdminStatus is 2; a null
        // AdminStatus throws NullPointerException.
        if (this.getNotificationsEnabled().booleanValue()
        && (adminStatus.value() != 2)) {
        
            try {
            	// The filter string is built from the MOID text; a quote in that text breaks
            	// parsing and lands in the ParseException branch.
            	NotExprFilter filter = new NotExprFilter("Source='" + this.moid.toString() + "'");
                Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(filter);

                // Value 5 is returned when the fault manager reports no alarm for this source.
                return sev != null ? new AxxEnum(sev.value(), "MLCRAFT_SEVERITY")
                        : (new AxxEnum(5, "MLCRAFT_SEVERITY"));

            } catch (ParseException e) {
                FAU2_External.log.error(e);
                // Value 6 marks a filter that could not be parsed.
                return (new AxxEnum(6, "MLCRAFT_SEVERITY"));
            }

        } else {
            // notifications disabled or unit administratively locked
            return (new AxxEnum(0, "MLCRAFT_SEVERITY"));
        }

    }

    /**
     * Returns the severity read from the fault manager instead of the log.
     *
     * @param realMoid
     *              MOID passed
     * @return AxxEnum severity
     */
    @Override
	public AxxEnum getSeverityFromLog(MOID realMoid) {
        return this.getSeverity();
    }

    /**
     * Whether notifications are enabled for the Fan unit
     *
     * @return Boolean Notification
     */
    public Boolean getNotificationsEnabled() {
        Integer notification = (Integer) this.resource.getAttribute(this.moid, "Notifications");
        // Only an attribute value of exactly 1 counts as enabled; null or any other number gives
        // FALSE.
        return notification != null && notification.intValue() == 1 ? Boolean.TRUE : Boolean.FALSE;
    }

}
