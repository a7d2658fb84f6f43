/*
 * Builds a status table for a list of managed objects: a leading space and three header labels,
 * then one row per object with its class and instance beside its operational status, its most
 * severe alarm, and its notifications summary. The inherited moids, context, log and sort come
 * from AttributeGroupHelper. Entries are appended in on-screen order, three per row to match the
 * three headers.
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

public class VCGStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	/**
	 * Passed as the transformer argument of each row's alarm field.
	 */
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";

	public VCGStatusGroup(final String id, final String title, final MOIDList moids, final MBeanContext context) {
		super(id, title, moids, context);
	}

	@Override
	protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
		// An empty list adds nothing at all, not even the header labels.
		if (!moids.isEmpty()) {
			final LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
			// Only the first cell of each row uses these options, which carry "#DEFAULT"; the
			// other two cells use the plain labelOptions.
			final LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, "#DEFAULT");
			final LabelOptions labelOptions = new LabelOptions(false);
			final ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIF_SUMMARY", headerOptions));

			// Sorts in place before the loop, so rows appear in sorted order.
			sort(moids);

			for (int i = 0; i < moids.size(); i++) {
				final MOID moid = moids.get(i);
				try {
					// Both reads come before any add, so a failing read adds no partial row: the
					// error is logged and the loop goes on to the next object.
					final String moc = (String) context.getManagementServer().getAttribute(moid, "Moc");
					final String moi = (String) context.getManagementServer().getAttribute(moid, "Moi");

					// The row label joins class and instance with a space, so Moc "A" and Moi "3"
					// show as "A 3".
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, moc + " " + moi, moid, "OperStatus", null, firstLabelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "MostSevereAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NotificationsSummary", null, labelOptions, valueOptions));
				} catch (final MBeanException e) {
					log.error(e);
				} catch (final OperationException e) {
					log.error(e);
				}
			}
		}
	}
}
