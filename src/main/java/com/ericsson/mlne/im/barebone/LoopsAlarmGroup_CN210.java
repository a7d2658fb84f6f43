/*
 * Builds the loops status rows for one end of a CN210 terminal from the group's first MOID. The
 * constructor fixes the end. addFieldInfo picks the matching terminal attribute tree, adds the
 * ActiveLoops row, and then adds the E1Loops row for the near end only.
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
 * CN210 variant of the loops group: unlike the general one it has no NE-type exclusions and always
 * labels the row E1.
 */
public class LoopsAlarmGroup_CN210 extends AttributeGroupHelper implements ICommonStatusLang
{
    /**
     * Set once in the constructor; it chooses both the attribute prefix and whether the E1 row is
     * added.
     */
    private boolean isFarEnd;

    private static final String CN_LOOPS_COLORS = "CNLoopsColors";

    public LoopsAlarmGroup_CN210(String id, MOIDList moids, MBeanContext context, boolean farEnd)
    {
        super(id, null, moids, context);
        isFarEnd = farEnd;
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
        // An empty MOID list adds no fields; otherwise only the first MOID is read and any others
        // are ignored.
        if (!moids.isEmpty())
        {
            LabelOptions labelOptions = new LabelOptions(false, 4, 1.0, null);
            ValueOptions valueOptions = new ValueOptions(false, 2, 1.0, null);
            MOID moid = moids.get(0);

            // For example, the near end gives "NearEndTerminalAlarmsAndStatus.ActiveLoops" for the
            // first row.
            String terminalExtension;
            if (isFarEnd)
            {
                terminalExtension = "FarEndTerminalAlarmsAndStatus";
            }
            else
            {
                terminalExtension = "NearEndTerminalAlarmsAndStatus";
            }

            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "Radio Link Loops ", moid,
                    terminalExtension + ".ActiveLoops", CN_LOOPS_COLORS, labelOptions, valueOptions));

            // Far-end view shows only the active loops row.
            if (!isFarEnd)
            {
                // Uses the same label and value options as the first row.
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "E1 Loops ", moid,
                        terminalExtension + ".E1Loops", CN_LOOPS_COLORS, labelOptions, valueOptions));
            }
        }
    }

}
