/*
 * Builds an alarm status table with one row per MOID under a four-entry header: a blank place and
 * the operational status, summary and notifications titles. Each row starts with the MOID's MocMoi
 * name, fetched from the management server, then OperStatus. MostSevereAlarm follows through the
 * "MLCraft Severity" translation, and Notifications through the "Notification Status" translation.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class MSAlarmStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	private static final String TRANS_NOTIFICATION_STATUS = "Notification Status";
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";

	public MSAlarmStatusGroup(String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
	}

	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		// An empty list yields no entries, not even the header.
		if (!moids.isEmpty()) {
			LabelOptions headerOptions = new LabelOptions(true, 0, 1, null);
			
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_OPER_STATUS, headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_SUMMARY, headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_NOTIFICATIONS, headerOptions));
			
			// Applied only to the row-name labels; it differs from labelOptions by carrying
			// "#DEFAULT".
			LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1, "#DEFAULT"); 
			LabelOptions labelOptions = new LabelOptions(false);
			ValueOptions valueOptions = new ValueOptions(false, 0, 1, null);		
			
			for (int i = 0; i < moids.size(); i++) {
				MOID moid = moids.get(i);
				
				// The try is per MOID: if the MocMoi lookup fails, nothing is added for that MOID
				// and the loop moves on after logging.
				try {
					String mocMoi = (String) context.getManagementServer().getAttribute(moid, "MocMoi");
					fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, moid, firstLabelOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));	
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "MostSevereAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));	
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Notifications", TRANS_NOTIFICATION_STATUS, labelOptions, valueOptions));	
				} catch(MBeanException e) {
					log.error(e);
				} catch(OperationException e) {
					log.error(e);
				}
			}	
		}
	}	
}
