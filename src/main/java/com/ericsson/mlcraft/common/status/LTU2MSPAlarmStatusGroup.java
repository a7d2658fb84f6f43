/*
 * Builds a status table with one row per MOID and titles the group from the first MOID's "Moc"
 * attribute followed by the status caption. The constructor reads that attribute from the
 * management server, and addFieldInfo later reads each MOID's MocMoi for the row name. Each row
 * has six entries that line up with the six-entry header. These are the name, operational status,
 * the unable-to-protect alarm, a blank, the receive switch counter and notifications.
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

public class LTU2MSPAlarmStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	private static final String TRANS_NOTIFICATION_STATUS = "Notification Status";
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
	/**
	 * Set once in the constructor; decides whether the row-name labels carry the "#DEFAULT" option
	 * or null.
	 */
	private boolean showMspLink;

	public LTU2MSPAlarmStatusGroup(String id, MOIDList moids, MBeanContext context, boolean showMspLink) {
		super(id, null, moids, context);
		this.showMspLink = showMspLink;
		
		// If the list is empty or the lookup throws, title is not assigned here, and failures are
		// only logged.
		if (!moids.isEmpty()) {
			MOID m = moids.get(0);
			try {
				String moc = (String) context.getManagementServer().getAttribute(m, "Moc");
				title = moc + " " + LANG_STATUS;
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			} 
		}
	}

	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		if (!moids.isEmpty()) {
			LabelOptions headerOptions = new LabelOptions(true, 0, 1, null);
			
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_OPER_STATUS, headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_UNABLE_TO_PROTECT, headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_SWITCH_COUNT, headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_NOTIFICATIONS, headerOptions));
			
			LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1, showMspLink ? "#DEFAULT" : null);
			LabelOptions labelOptions = new LabelOptions(false);
			ValueOptions valueOptions = new ValueOptions(false, 0, 1, null);		
			
			for (int i = 0; i < moids.size(); i++) {
				MOID moid = moids.get(i);
				
				// Each MOID has its own try, so a failed MocMoi lookup adds nothing for that MOID
				// and the loop goes on with the next one. If a later entry fails, the entries
				// already added for that row remain.
				try {
					String mocMoi = (String) context.getManagementServer().getAttribute(moid, "MocMoi");
					fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, moid, firstLabelOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));	
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UnableToProtect", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));	
	
					fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "LineProtectionRxSwitchCounter", null, labelOptions, valueOptions));	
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
