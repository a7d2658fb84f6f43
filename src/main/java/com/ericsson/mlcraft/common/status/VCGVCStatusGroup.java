/*
 * Builds the same kind of table as the VCG status group but for its member objects: a space and
 * three headers, then per object its class and instance with operational status, its most severe
 * alarm, and its LCAS enable setting. Objects are ordered with sortNumeric, not sort. The third
 * header is a literal text, not a "$CommonStatus" key.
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

public class VCGVCStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";

	public VCGVCStatusGroup(final String id, final String title, final MOIDList moids, final MBeanContext context) {
		super(id, title, moids, context);
	}

	@Override
	protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
		// With no objects, no fields are added, headers included.
		if (!moids.isEmpty()) {
			final LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
			// "#DEFAULT" applies only to each row's first cell.
			final LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, "#DEFAULT");
			final LabelOptions labelOptions = new LabelOptions(false);
			final ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "LCAS Enable", headerOptions));

			// Numeric ordering is applied in place before rows are built, so the row order follows
			// it.
			sortNumeric(moids);

			for (int i = 0; i < moids.size(); i++) {
				final MOID moid = moids.get(i);
				try {
					// Both attributes are read before anything is added, so a failing read skips
					// the whole row, logs the error, and the loop continues.
					final String moc = (String) context.getManagementServer().getAttribute(moid, "Moc");
					final String moi = (String) context.getManagementServer().getAttribute(moid, "Moi");

					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, moc + " " + moi, moid, "OperStatus", null, firstLabelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "MostSevereAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
					// Third column, under the "LCAS Enable" header.
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "EnableLcas", null, labelOptions, valueOptions));
				} catch (final MBeanException e) {
					log.error(e);
				} catch (final OperationException e) {
					log.error(e);
				}
			}
		}
	}
}
