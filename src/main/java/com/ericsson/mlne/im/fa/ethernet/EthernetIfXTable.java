package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * MBean for the EthernetIfXTable managed object.
 */
public class EthernetIfXTable extends MrBean {

    private static final long serialVersionUID = -6667197731486510829L;

    /**
     * Creates a new instance of the <code>EthernetIfXTable</code> class.
     * 
     * @param mbeanInfo
     */
    public EthernetIfXTable(MBeanInfo mbeanInfo) {
        super(mbeanInfo);
    }

    /**
     * Gets the label for the EthernetIfXTable popup.
     * 
     * @return Returns the label for the EthernetIfXTable popup.
     */
    public String getLabel() {
        // Label is the class and instance attributes separated by a space.
        return (String) resource.getAttribute(moid, "Moc")
                + " " + (String) resource.getAttribute(moid, "Moi");
    }

    /**
     * Sets the hold-off time value.
     * 
     * @param time
     *            the value to set.
     */
    public void setHoldOffTime(AxxStepDouble time) {
        // The attribute is held as an integer in tenths; the cast truncates, so 1.25 becomes 12
        // and reads back as 1.2.
        int intTime = (int) (time.doubleValue() * 10);
        resource.setAttribute(moid, "HoldOffTime", intTime);
    }

    /**
     * Gets the hold-off time value.
     * 
     * @return Returns the hold-off time value.
     */
    public AxxStepDouble getHoldOffTime() {
        int time = (Integer) resource.getAttribute(moid, "HoldOffTime");
        // Divides by 10.0 so the stored tenths come back with their fraction, e.g. 35 gives 3.5.
        return new AxxStepDouble(time / 10.0, "DOUBLE_*_10_0");
    }

    /**
     * Sets the wait to restore value.
     * 
     * @param time
     *            the value to set.
     */
    public void setWaitToRestore(AxxStepDouble time) {
        // Same tenths encoding as hold-off time; keep both setters and getters scaled by the same
        // factor.
        int intTime = (int) (time.doubleValue() * 10);
        resource.setAttribute(moid, "WaitToRestore", intTime);
    }

    /**
     * Gets the wait to restore value.
     * 
     * @return Returns the wait to restore value.
     */
    public AxxStepDouble getWaitToRestore() {
        int time = (Integer) resource.getAttribute(moid, "WaitToRestore");
        return new AxxStepDouble(time / 10.0, "DOUBLE_*_10_0");
    }

    /**
     * Creates the MOID for this table entry.
     * 
     * @param className
     *            name of the class.
     * @param OIDName
     *            name of the OIDName
     * @return the created MOID
     */
    private MOID createMOID(String className, String OIDName) {
        // The instance part is the OID name and this entry's index string joined by a colon.
        return new MOID(className, OIDName + ":" + getIndexString(),
                resource.getRID());
    }
}
