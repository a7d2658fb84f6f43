/*
 * Builds the field list for an NE status form group from the first managed object in the group's
 * MOID list. addFieldInfo picks a layout by that object's class name: one of two node class names
 * gets a run of header label and bound text value pairs, each with its own order and spacers, and
 * any other class gets no fields. The chosen MOID and the shared label and value options sit in
 * fields that addFieldInfo sets before calling add4Tn or add4Cn, which only read them.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Overrides base class to handle possible difference in product version for Ne.
 */

public class NeStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {

    /** NEs */
    private static final String NE_STATUS = "NE Status";
    /**
     * NE_UPTIME, NE_DATE_AND_TIME and SW_STATUS appear only in the add4Tn layout; the other labels
     * in this block are used by both layouts.
     */
    private static final String NE_UPTIME = "NE Uptime";
    private static final String NTP_STATUS = "NTP Status";
    private static final String NE_DATE_AND_TIME = "NE Date and Time";
    private static final String SW_STATUS = "SW Status";
    private static final String SW_BASELINE = "Software Baseline";
    private static final String NOTIFICATIONS = "Notifications";
    private static final String TELECOM_STANDARD = "Telecom Standard";
    private static final String DCN_MODE = "DCN-Mode";

    /**
     * These three labels, together with SITE_LAN_SWITCH_MODE, appear only in the add4Cn layout.
     */
    private static final String NE_NAME = "NE Name";
    private static final String NE_IP_ADDRESS = "NE IP Address";
    private static final String SITE_LAN_IP_ADDRESS = "Site LAN IP Address";

    private static final String SITE_LAN_SWITCH_MODE = "Site Switch Mode";

    /**
     * Set by addFieldInfo on each call and read by add4Tn and add4Cn; they stay null until
     * addFieldInfo has run with a non-empty MOID list, and the builders rely on that order.
     */
    private MOID moid = null;
    private LabelOptions headerOptions = null;
    private LabelOptions labelOptions = null;
    private ValueOptions statusValueOptions = null;

    /**
     * Creates an NeStatusGroup.
     * 
     * @param id String id
     * @param moids MOIDList moid's
     * @param context MBeanContext context
     */
    public NeStatusGroup(String id, MOIDList moids, MBeanContext context) {
        // Passes null as the second base-class argument and forwards the id, MOID list and context
        // unchanged.
        super(id, null, moids, context);
    }

    /**
     * Adds the status fields for the first MOID, depending on whether it is a TN or CN node.
     * 
     * @param fieldInfo List
     */
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        // With an empty MOID list nothing is added and the option fields keep their previous
        // values.
        if (!moids.isEmpty()) {
            // Only the first MOID is shown; any further entries in the list are ignored.
            moid = moids.get(0);
            // Headers get their own options, while every value field shares the same labelOptions
            // and statusValueOptions instances.
            headerOptions = new LabelOptions(true, 4, 1.0, null);
            labelOptions = new LabelOptions(false);
            statusValueOptions = new ValueOptions(false, 2, 1.0, null);
            // The layout is chosen by an exact class name match; a MOID of any other class leaves
            // fieldInfo unchanged.
            if (moid.getClassname().equals("com.ericsson.mltn.im.MLTN")) {
                add4Tn(fieldInfo);
            } else if (moid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
                add4Cn(fieldInfo);
            }
        }
    }

    /**
     * Appends header label and bound text value pairs, each text field reading the named attribute
     * of moid, so the form shows them in the order they are added here.
     */
    private void add4Tn(List<FieldInfo> fieldInfo) {
        try {
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, NE_STATUS, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, NE_UPTIME, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NodeUpTime", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, NTP_STATUS, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "DcnNTPStatus", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, NE_DATE_AND_TIME, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NodeDateTime", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, SW_STATUS, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "SwGlobalState", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, SW_BASELINE, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NodeSwBaseline", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, NOTIFICATIONS, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NotificationStatus", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, TELECOM_STANDARD, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "SystemType", null, labelOptions,
                    statusValueOptions));

            // Two spacer entries separate the DCN-Mode pair from the eight status pairs above.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, DCN_MODE, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "DcnMode", null, labelOptions, statusValueOptions));
        } catch (Exception e) {
            // Any failure stops the build and is only logged; entries appended before the failure
            // stay in fieldInfo, so the form can show a partial list.
            log.error("Exception occurs in NeStatusGroup", e);
        }
    }

    /**
     * Uses a different order from add4Tn and adds name, IP address and site LAN entries, leaving
     * out uptime, date and SW status.
     */
    private void add4Cn(List<FieldInfo> fieldInfo) {
        try {
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, NE_NAME, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Name", null, labelOptions, statusValueOptions));
            // Spacers split this layout into groups: the name pair alone, then four groups of two
            // pairs, then DCN-Mode last.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, NE_STATUS, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, NE_IP_ADDRESS, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "IPAddress", null, labelOptions, statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, NTP_STATUS, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "DcnNTPStatus", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, SITE_LAN_IP_ADDRESS, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "SiteLanIPAddress", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, NOTIFICATIONS, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NotificationStatus", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, SITE_LAN_SWITCH_MODE, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "SiteSwitchMode", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, TELECOM_STANDARD, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "SystemType", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, SW_BASELINE, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NodeSwBaseline", null, labelOptions,
                    statusValueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, DCN_MODE, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "DcnMode", null, labelOptions, statusValueOptions));
        } catch (Exception e) {
            // As in add4Tn, a failure leaves the pairs added so far in the list.
            log.error("Exception occurs in NeStatusGroup", e);
        }
    }

}
