/*
 * Presents enhanced license state by reading attributes of its MOID from the resource and, for the
 * fallback status and user actions, talking to the SNMP adapter directly. License mode, unlock
 * reason, remaining time and last entry date all depend on UnlockedPeroidStatus, where a missing
 * value or unlockReasonNA means no unlocked period. The unlocked-mode and exit-mode getters return
 * a neutral 0, so the form works as a trigger: setting another value writes an SNMP attribute
 * once.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.ManagedResource;

/**
 * Enhanced license status and configuration.
 */
public class EnhancedLicenseStatusAndConfig extends MrBean {

    private static final long serialVersionUID = 6602425821897966998L;

    /**
     * Unlock-reason value treated as not applicable: time and date getters return N/A for it, and
     * getUnlockedReason reports it when no status is read.
     */
    private static final int unlockReasonNA = 6;

    /**
     * @param mbeanInfo MBeanInfo
     */
    public EnhancedLicenseStatusAndConfig(MBeanInfo mbeanInfo) {
        super(mbeanInfo);
    }

    /**
     * Method getLicenseStatus.
     *
     * @return AxxEnum
     */
    public AxxEnum getLicenseStatus() {

        Integer status = 0;
        final Object licenseStatus = resource.getAttribute(moid, "LicenseStatus");

        // A null-value marker triggers the fallback, where status becomes the highest valid
        // xfLicenseFeatureStatus over all feature rows; for rows 2, 5 and an invalid 9 the result
        // is 5, and with no rows it stays 0.
        if (licenseStatus instanceof AttributesNullValueException) {
            // Status is determined based on the status of all the features.
            // Status is the worst of all features
            SnmpAdapter adapter = getSnmpResource().getAdapter();
            SnmpTable licenseFeatureTable = adapter.getTable("xfLicenseFeatureTable",
                    new String[] {"xfLicenseFeatureStatus"}, -1, null);

            AxxEnumConstraint enhancedLicStatusConst = (AxxEnumConstraint) ((SnmpResource)
                    SnmpUtil.getSnmpResource()).getConstraintRepository()
                    .getConstraint("ENHANCED_LICENSE_STATUS");

            for (int i = 0; i < licenseFeatureTable.getRowCount(); i++) {
                Integer tempStatus = (Integer) licenseFeatureTable.getValueAt(i, 0);
                if (tempStatus.intValue() > status.intValue()) {
                    // Values outside ENHANCED_LICENSE_STATUS are skipped, so a larger invalid
                    // value cannot hide a smaller valid one.
                    if (enhancedLicStatusConst.isValid(tempStatus))
                        status = tempStatus;
                }
            }
        } else {
            // Any value other than the marker is cast directly, so it must be an Integer.
            status = (Integer) licenseStatus;
        }

        return new AxxEnum(status.intValue(), "ENHANCED_LICENSE_STATUS");
    }

    public AxxEnum getLicenseMode() {
        AxxEnum mode = new AxxEnum("EHANCED_LICENSE_MODE");
        Integer unlockedStatus = getUnlockedPeroidStatus();
        // Mode 2 only when the status equals unlockReasonNA; a missing or any other status gives
        // mode 1.
        if (unlockedStatus == null) {
            mode.setValue(1);
        } else if (getUnlockedPeroidStatus().intValue() == unlockReasonNA) {
            mode.setValue(2);
        } else {
            mode.setValue(1);
        }
        return mode;
    }

    public AxxEnum getUnlockedMode() {
        return new AxxEnum(0, "EHANCED_LICENSE_UNLOCKED_PERIOD_MODE");
    }

    public void setUnlockedMode(AxxEnum newVal) {
        // 0 is the neutral value shown by getUnlockedMode, so choosing it writes nothing; any
        // other value is sent as the user-entered unlocked period.
        if (newVal.value() == 0)
            return;
        SnmpAdapter adapter = getSnmpResource().getAdapter();
        adapter.setAttribute("xfLicenseUnlockedPeriodEnteredByUser", Integer.valueOf(newVal.value()), null);
    }

    public AxxEnum getExitUnlockedMode() {
        AxxEnum originValue = new AxxEnum(0,
                "EHANCED_LICENSE_EXIT_UNLOCKED_PERIOD_MODE");
        return originValue;
    }

    public void setExitUnlockedMode(AxxEnum newVal) {
        // Only value 4 sends the exit request, always writing 1; other values are ignored.
        if (newVal.value() == 4) {
            SnmpAdapter adapter = getSnmpResource().getAdapter();
            adapter.setAttribute("xfLicenseUnlockedPeriodExitByUser", Integer.valueOf(1), null);
        }
    }

    public AxxEnum getUnlockedReason() {
        Integer unlockedPeroidStatus = getUnlockedPeroidStatus();
        if (unlockedPeroidStatus == null)
            return new AxxEnum(unlockReasonNA, "EHANCED_LICENSE_MODE_UNLOCK_REASON");
        return new AxxEnum(unlockedPeroidStatus.intValue(), "EHANCED_LICENSE_MODE_UNLOCK_REASON");
    }

    public String getLeftUnlockedTime() {
        if ((getUnlockedPeroidStatus() == null) ||
                (getUnlockedPeroidStatus().intValue() == unlockReasonNA)) {
            return "N/A";
        }

        // The raw number gets an Hours suffix, e.g. 12 gives "12 Hours".
        Integer leftUnlockTime = (Integer) resource.getAttribute(moid, "LeftUnlockedTime");
        return String.valueOf(leftUnlockTime) + " Hours";
    }

    public String getLastEnterUnlockedModeDate() {
        AxxEnum reasonEnum = getUnlockedReason();
        if (reasonEnum.value() == unlockReasonNA)
            return "N/A";

        final Object o = resource.getAttribute(moid, "LastEnterUnlockedModeDateRaw");
        // Only a Date is formatted with AxxDateFormat; anything else, including null, reads N/A.
        if (o instanceof Date) {
            Date date = (Date) o;
            AxxDateFormat aDF = new AxxDateFormat();
            return aDF.format(date);
        } else {
            return "N/A";
        }
    }

    /**
     * May return null when the resource has no value; callers check for it before using the
     * number.
     */
    public Integer getUnlockedPeroidStatus() {
        final Object o = resource.getAttribute(moid, "UnlockedPeroidStatus");
        return (Integer) o;
    }

    public String getUnlockedByIntegrationTimes() {
        return getLabelOfTimes("UnlockedByIntegrationTimes");
    }

    public String getUnlockedByMaintenanceTimes() {
        return getLabelOfTimes("UnlockedByMaintenanceTimes");
    }

    public String getUnlockedByEmergencyTimes() {
        return getLabelOfTimes("UnlockedByEmergencyTimes");
    }

    public String getUnlockedByRMMRemovingTimes() {
        return getLabelOfTimes("UnlockedByRMMRemovingTimes");
    }

    public String getUnlockedBySoftwareUpgradeTimes() {
        return getLabelOfTimes("UnlockedBySoftwareUpgradeTimes");
    }

    private String getLabelOfTimes(String timesOfAttribute) {
        // Example: a count of 3 yields "3 times"; the attribute must be a non-null Integer.
        int times = ((Integer) resource.getAttribute(moid, timesOfAttribute)).intValue();
        return times + " times";
    }

    /**
     * Returns the first SnmpResource among the container's managed resources, or null if the
     * collection is null or holds none; getLicenseStatus and the setters call getAdapter on the
     * result directly.
     */
    private SnmpResource getSnmpResource() {
        MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance()
                .lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = c.getMResources();
        if (resources != null) {
            Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return (SnmpResource) resource;
                }
            }
        }
        return null;
    }
}
