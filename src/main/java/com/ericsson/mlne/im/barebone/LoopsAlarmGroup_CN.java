/*
 * Adds loop-status fields for a radio terminal to a form. The constructor flag chooses whether
 * attributes are read from the far-end or the near-end alarm-and-status prefix. A "Radio Link
 * Loops" field is always added. An E1/DS1 loops field is added only for the near end on NEs that
 * fail all four CN model checks. Only the first MOID is used, and an empty list adds nothing.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.client.appl.WizardComponents.Node;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LoopsAlarmGroup_CN extends AttributeGroupHelper implements ICommonStatusLang
{
    /**
     * Chooses between the FarEnd and NearEnd attribute prefixes; when true it also leaves out the
     * E1/DS1 field.
     */
    private boolean isFarEnd;

    /**
     * Both fields pass this key in the FieldInfo slot that follows the attribute name.
     */
    private static final String CN_LOOPS_COLORS = "CNLoopsColors";

    public LoopsAlarmGroup_CN(String id, MOIDList moids, MBeanContext context, boolean farEnd)
    {
        super(id, null, moids, context);
        isFarEnd = farEnd;
    }

    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
        if (!moids.isEmpty())
        {
            LabelOptions labelOptions = new LabelOptions(false, 4, 1.0, null);
            ValueOptions valueOptions = new ValueOptions(false, 2, 1.0, null);
            MOID moid = moids.get(0);

            // The network element of the first object, used only for the model checks below.
            MOID neMoid = MgtUtil.getInstance().getNe(moid);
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

            // For example, the near end on an NE that is none of the four listed models gets both
            // fields, while the far end always gets only the loops field.
            if (!isFarEnd && !MMUUtil.isCN710(neMoid)
                    && !MMUUtil.isCN510_R2(neMoid) && !MMUUtil.isCN810(neMoid) && !MMUUtil.isCN810_R2(neMoid))
            {
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, generateE1OrDS1LoopName(), moid,
                        terminalExtension + ".E1Loops", CN_LOOPS_COLORS, labelOptions, valueOptions));
            }
        }
    }

    private String generateE1OrDS1LoopName()
    {
        // Gives E1 when Node.isEtsi() is true and DS1 otherwise.
        return Node.isEtsi() ? "E1 Loops " : "DS1 Loops ";
    }

}
