/*
 * Builds a status table for the managed objects in moids: a header row of column labels, then one
 * row of six fields per object showing its enabled flag, mode, alarm severity, configured
 * severity, probable cause and specific problem. All the work happens in addFieldInfo, which reads
 * each object's Moc and Moi from the management server to label that object's row.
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

public class UserInputStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	/**
	 * Transformer names passed to FieldInfo: the severity one for the Severity alarm value, the
	 * yes/no one for the Enabled value.
	 */
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
	private static final String TRANS_YES_NO = "Yes No";
	/**
	 * Used directly as the Mode header text, while every other header is a $CommonStatus string.
	 */
	private static final String USER_INPU_MODE = "Mode";

	public UserInputStatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
		super(id, title, moids, context);

	}

	@Override
	protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
		// An empty list adds nothing at all, with no header and no message saying that no items
		// were found.
		if (!moids.isEmpty()) {
			LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
			LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, "#DEFAULT");
			LabelOptions labelOptions = new LabelOptions(false);
			ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);

			// The header is seven entries, a leading SPACE and six labels, while each row below
			// adds six fields whose first also carries the row's label text.
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ENABLED", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, USER_INPU_MODE, headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ALARM", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SEVERITY", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.PROBABLE_CAUSE", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SPECIFIC_PROBLEM", headerOptions));

			sort(moids);
			for (int i = 0; i < moids.size(); i++) {
				MOID moid = moids.get(i);
				try {
					// get the moc/moi combination for this moid

					String moc = (String) context.getManagementServer().getAttribute(moid, "Moc");
					String moi = (String) context.getManagementServer().getAttribute(moid, "Moi");
					// Both Moc and Moi are read before any field is added, so a failure on either
					// drops this object's whole row and the loop moves on. The label joins them
					// with one space, so a Moc of A and a Moi of 3 give A 3.
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, moc + " " + moi, moid, "Enabled", TRANS_YES_NO, firstLabelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Mode", null, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "Severity", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "ConfiguredSeverity", null, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "ProbableCause", null, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "SpecificProblem", null, labelOptions, valueOptions));
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}

			}
		}
	}
}
