/*
 * Builds a status table for the managed objects in moids: a header row, then for each object a row
 * with its enabled flag, active flag and description. Each row is labelled with the object's Moc
 * and Moi, read from the management server, and an empty moids list adds no fields.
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

public class UserOutputStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	/**
	 * Transformer name given to FieldInfo for both the Enabled and the Active values.
	 */
	private static final String TRANS_YES_NO = "Yes No";

	public UserOutputStatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
		super(id, title, moids, context);

	}

	@Override
	protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
		if (!moids.isEmpty()) {
			LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
			LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, "#DEFAULT");
			LabelOptions labelOptions = new LabelOptions(false);
			ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);

			// The header is four entries, a leading SPACE and three labels, while each row adds
			// three fields, the first of which also carries the row label.
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ENABLED", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ACTIVE", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.DESCRIPTION", headerOptions));


			sort(moids);
			for (int i = 0; i < moids.size(); i++) {
				MOID moid = moids.get(i);
				try {
					// get the moc/moi combination for this moid

					String moc = (String) context.getManagementServer().getAttribute(moid, "Moc");
					String moi = (String) context.getManagementServer().getAttribute(moid, "Moi");
					// No field is added until both Moc and Moi have been read, so a failed read
					// leaves out the whole row instead of part of it.
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, moc + " " + moi, moid, "Enabled", TRANS_YES_NO, firstLabelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Active", TRANS_YES_NO, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Description", null, labelOptions, valueOptions));
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}

			}
		}
	}
}
