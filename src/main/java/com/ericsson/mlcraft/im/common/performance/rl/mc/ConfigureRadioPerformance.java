/*
 * Adapts radio thresholds between the GUI and the managed resource. The RLTS thresholds are stored
 * as integers in tenths and shown as step doubles, so the getters divide by 10 and the setters
 * multiply by 10. setAttributes picks the write order of the two RLTS thresholds from the current
 * RLTS1 value. The TLTS1 getter attaches a range that depends on extended RF threshold support.
 */
package com.ericsson.mlcraft.im.common.performance.rl.mc;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.performance.ConfigurePerformance;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class ConfigureRadioPerformance extends ConfigurePerformance
{
    private static final long serialVersionUID = 7684390725981976279L;

    /**
     * TLTS1 may go up to 45 when MLNEUtil reports extended RF thresholds for this object and up to
     * 35 otherwise; the lower bound is -100 in both cases.
     */
    private static final int TLTS1_THRESHOLD_MAX_EXTENDED = 45;
    private static final int TLTS1_THRESHOLD_MAX = 35;
    private static final int TLTS1_THRESHOLD_MIN = -100;

    public ConfigureRadioPerformance (MBeanInfo info)
    {
        super (info);
    }

    // Get double SD_TYPE
    public AxxStepDouble getGUI_RLTS1Threshold ()
    {
        Integer value = ((Integer) resource.getAttribute (moid, "RLTS1Threshold"));

        // Example: a stored -455 reads back as -45.5.
        return new AxxStepDouble (value.doubleValue () / 10, "GUI_RLTS1_THRES");
    }

    // Get double SD_TYPE
    public AxxStepDouble getGUI_RLTS2Threshold ()
    {
        Integer value = ((Integer) resource.getAttribute (moid, "RLTS2Threshold"));

        return new AxxStepDouble (value.doubleValue () / 10, "GUI_RLTS2_THRES");
    }

    // Set double type
    public void setGUI_RLTS1Threshold (AxxStepDouble value)
    {
        // intValue truncates toward zero, so -45.5 is stored as -455 and 12.34 becomes 123.
        Double doubleValue = ((Double)value.getValue ()) * 10;

        resource.setAttribute (moid, "RLTS1Threshold", doubleValue.intValue ());
    }

    // Set double type
    public void setGUI_RLTS2Threshold (AxxStepDouble value)
    {
        Double doubleValue = ((Double)value.getValue ()) * 10;

        resource.setAttribute (moid, "RLTS2Threshold", doubleValue.intValue ());
    }

    @Override
    public AttributeList setAttributes (AttributeList attributes) throws MBeanException,
            OperationException
    {
        Attribute RLTS1Threshold = attributes.getAttribute ("GUI_RLTS1Threshold");
        Attribute RLTS2Threshold = attributes.getAttribute ("GUI_RLTS2Threshold");

        // The thresholds are pulled out and written one by one only when both arrive together; a
        // lone threshold stays in the list for the superclass.
        if (RLTS1Threshold != null && RLTS2Threshold != null)
        {
            attributes.remove (RLTS1Threshold);
            attributes.remove (RLTS2Threshold);

            // Change the order of threshold set due to validation
            AxxStepDouble orig_RLTS1 = (AxxStepDouble) getAttribute (moid, "GUI_RLTS1Threshold");
            AxxStepDouble new_RLTS2 = (AxxStepDouble) RLTS2Threshold.getValue ();

            // Example: with a current RLTS1 of -40.0 and a new RLTS2 of -35.0, RLTS2 is written
            // before RLTS1.
            if (new_RLTS2.doubleValue () <= orig_RLTS1.doubleValue ())
            {
                super.setAttribute (RLTS1Threshold);
                super.setAttribute (RLTS2Threshold);
            }
            else
            {
                super.setAttribute (RLTS2Threshold);
                super.setAttribute (RLTS1Threshold);
            }
        }

        return super.setAttributes (attributes);
    }

    // Get AxxInteger RTI type
    public AxxInteger getTLTS1Threshold ()
    {
        Object tlTs1Threshold = resource.getAttribute (moid, "TLTS1Threshold");
        AxxInteger axxValue = new AxxInteger (((Integer) tlTs1Threshold).intValue ());
        AxxIntConstraint newConstraint = new AxxIntConstraint ();
        newConstraint
                .addRange (TLTS1_THRESHOLD_MIN, MLNEUtil.isExtendedRfThresholdsSupported (moid) ? TLTS1_THRESHOLD_MAX_EXTENDED : TLTS1_THRESHOLD_MAX);
        axxValue.setConstraint (newConstraint);
        return axxValue;
    }

}
