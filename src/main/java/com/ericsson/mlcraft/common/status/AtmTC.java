/*
 * Adds an ATM TC alarm section to an attribute group: a header, then an alarm indicator for the
 * AtmLOCD attribute of the first managed object, followed by its text label.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class AtmTC extends AttributeGroupHelper implements ICommonStatusLang
{	public AtmTC(String id, MOIDList moids, MBeanContext context)
    {
        super(id, "$CommonStatus.ATM_TC", moids, context);
    }
	
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
        // With no MOIDs nothing is added and the group stays empty; when several are given, only
        // the first is used.
        if (!moids.isEmpty())
        {
        	MOID moid = moids.get(0);
        	LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
        	LabelOptions invisibleLabelOptions = new LabelOptions(false); 
            LabelOptions labelOptions = new LabelOptions(false, 0, 1.0, null);
            ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
            
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ALARMS", headerOptions));	
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            // Severity is read under the "MLCraft Severity" key for attribute AtmLOCD; this alarm
            // field is placed before the label that is added next.
            fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "AtmLOCD", "MLCraft Severity", invisibleLabelOptions, valueOptions));  
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ATM_LOCD", labelOptions));
		}
	}
}
