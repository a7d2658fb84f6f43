package com.ericsson.pod.im.barebone;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Attribute Group showing the POD board of a POD NE: the unit, its hardware and software
 * revision and, if asked for, the alarm summaries of the board, its SFPs and its RMM. The MOID
 * list holds the POD board first (null when the NE has none), then the NE.
 */
public class NEPODInfoGroup extends AttributeGroupHelper {

    private static final String TITLE = "POD";
    private static final String UNIT = "Unit";
    private static final String HW_REVISION = "Hardware Revision";
    private static final String SW_REVISION = "Software Revision";
    private static final String POD_ALARMS = "POD Alarm Summary";
    private static final String SFP_ALARMS = "SFP Alarm Summary";
    private static final String RMM_ALARMS = "RMM Alarm Summary";

    private boolean showAlarms;

    /**
     * @param id the id of the group
     * @param moids the POD board and the NE, in this order
     * @param context MBeanContext context
     * @param showAlarms true to add the alarm summaries after the revisions
     */
    public NEPODInfoGroup(String id, MOIDList moids, MBeanContext context, boolean showAlarms) {
        super(id, TITLE, moids, context);
        this.showAlarms = showAlarms;
    }

    /**
     * The revisions and alarm summaries are attributes of the NE (POD reads them from the board),
     * so they still show when the board itself is not found.
     */
    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        // Fewer than two MOIDs adds no fields at all, not even the NE rows.
        if (moids == null || moids.size() < 2) {
            return;
        }
        MOID pod = moids.get(0);
        MOID ne = moids.get(1);
        LabelOptions labelOptions = new LabelOptions(false, 4, 1.0, null);
        ValueOptions valueOptions = new ValueOptions(false, 2, 1.0, null);

        // Without a POD board only the Unit row is left out; the rows read from the NE still show.
        if (pod != null) {
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, UNIT, pod, "MocMoi", null, labelOptions, valueOptions));
        }
        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, HW_REVISION, ne, "PODHWRev", null, labelOptions, valueOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, SW_REVISION, ne, "PODSWRev", null, labelOptions, valueOptions));
        if (showAlarms) {
            // A blank row separates the alarm summaries from the revisions.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, POD_ALARMS, ne, "PODAlarmSummary", null, labelOptions, valueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, SFP_ALARMS, ne, "SFPAlarmSummary", null, labelOptions, valueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, RMM_ALARMS, ne, "RMMAlarmSummary", null, labelOptions, valueOptions));
        }
    }
}
