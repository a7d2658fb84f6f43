/*
 * Describes an alarm table for the first MOID as an ordered list of FieldInfo entries. It starts
 * with a header run of six: a blank place and five alarm column titles. A "Near End" run and a
 * "Far End" run of six entries each follow. Each ALARM entry names one alarm attribute of that
 * MOID and shows it through the "MLCraft Severity" translation. Entries are positional, so SPACE
 * entries hold the places of titles that a run has no alarm for.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.AC;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class IMAGroupAlarmDetails extends AttributeGroupHelper implements AC {
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";

	public IMAGroupAlarmDetails(String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
	}

	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		// With no MOIDs nothing is added, not even the header run.
		if (!moids.isEmpty()) {
			LabelOptions headerOptions = new LabelOptions(true, 0, 1, null);
			
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Start Up", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Config.Abort", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Insuff.Links", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Blocked", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Grp.Tim.Mismatch", headerOptions));
			
			LabelOptions labelOptions = new LabelOptions(false);
			ValueOptions valueOptions = new ValueOptions(false, 0, 1, null);
			
			// Only the first MOID is read; any further MOIDs in the list are ignored.
			MOID moid = moids.get(0);
			
			try {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Near End", headerOptions));				
				// By position, the near-end run has no alarm under Start Up or Blocked, so SPACE
				// entries stand there, and TimingSynchAlarm lands under Grp.Tim.Mismatch. The
				// far-end run fills the first four titles and ends with a SPACE under
				// Grp.Tim.Mismatch.
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));				
				fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "CfgAbortAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
				fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "InsuffLinksAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));				
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));				
				fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "TimingSynchAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Far End", headerOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "StartupFeAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
				fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "CfgAbortFeAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
				fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "InsuffLinksFeAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));				
				fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "BlockedFeAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));				
			} catch(OperationException e) {
				log.error(e);
			}
		}
	}
}
