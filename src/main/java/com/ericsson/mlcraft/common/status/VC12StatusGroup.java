/*
 * Builds a status table for the objects in moids, or a single bold message and a logged warning
 * when the list is empty. Each object gets a linked label built from its MocMoi attribute,
 * followed by its admin status, operational status, alarm summary and notifications.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class VC12StatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	/**
	 * This class's own static logger, so log here means this field rather than any inherited one.
	 */
	protected static Logger log = Logger.getLogger();

	public VC12StatusGroup(String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
	}

	@Override
	protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
		LabelOptions labelOptions = new LabelOptions(false);
		ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
		LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
		LabelOptions linkLabelOptions = new LabelOptions(false, 0, 1.0, "#DEFAULT");

		// The header is five entries, a SPACE and four labels, matching the five entries each row
		// adds, so the MocMoi label lines up under the SPACE.
		if (moids.size() > 0) {
			// Create headers and content
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ADMIN_STATUS", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS", headerOptions));

			sort(moids);
			for (int i = 0; i < moids.size(); i++) {
				MOID moid = moids.get(i);

				try {
					// MocMoi is read before anything is added, so a failed read drops the whole
					// row and the remaining rows stay aligned with the header.
					String mocMoi = (String) context.getManagementServer().getAttribute(moid, "MocMoi");
					fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, moid, linkLabelOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "AdminStatus", null, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));
					// The summary is an ALARM field shown through the MLCraft Severity
					// transformer, the same one the other status groups use.
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "AlarmStatusSummary", "MLCraft Severity", labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Notifications", null, labelOptions, valueOptions));
				} catch (MBeanException | OperationException e) {
					log.error(e);
				}
			}
		} else {
			// Unlike the user input and output groups, an empty list still produces visible text;
			// the options built above go unused on this path.
			LabelOptions boldLabelOptions = new LabelOptions(true, 2, 1.0, null);
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "There are currently no VC-12/VT-1.5s available.", boldLabelOptions));
			log.warn("com.ericsson.mlcraft.common.status.VC12StatusGroup.addFieldInfo(): Search for VC-12 interfaces returned no result");
		}
	}
}
