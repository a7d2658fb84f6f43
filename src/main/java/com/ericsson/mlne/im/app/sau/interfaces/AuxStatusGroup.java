/*
 * Builds the field list for an AUX status overview form laid out as a four-column table. It adds a
 * spacer and four header labels (admin status, oper status, mode, notifications), then one row of
 * four fields per managed object in sorted order. Each row is labelled with the object's Moc and
 * Moi values read from the management server. For example, two objects give 13 entries: the
 * spacer, four headers and eight fields.
 */
package com.ericsson.mlne.im.app.sau.interfaces;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.app.sau.misc.AUXStatusLang;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class AuxStatusGroup extends AttributeGroupHelper implements AUXStatusLang {

    public AuxStatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
	super(id, title, moids, context);
    }

    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
	// With no objects, not even the headers are added.
	if (moids.isEmpty()) return;
	LabelOptions headerOptions = new LabelOptions(true, 0, 1.0d, null);
	LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0d, "#DEFAULT");
	LabelOptions labelOptions = new LabelOptions(false);
	ValueOptions valueOptions = new ValueOptions(false, 0, 1.0d, null);
	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
	// form table headlines
	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ADMIN_STATUS", headerOptions));
	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.AUX_MODE", headerOptions));
	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS", headerOptions));
	// one row per moid, in sorted order
	sort(moids);
	for (int i=0; i<moids.size(); i++) {
	    MOID moid = moids.get(i);
	    try {
			// Both reads happen before any field is added. If either fails, that object's whole
			// row is left out and logged, so the four-column alignment is kept.
			String moc = (String) context.getManagementServer().getAttribute(moid, "Moc");
			String moi = (String) context.getManagementServer().getAttribute(moid, "Moi");
			// Only the first cell of a row carries a label, formed as Moc, a space and Moi; the
			// other three cells are unlabelled.
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, moc + " " + moi, 
				moid, "AdminStatus", null, firstLabelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperationMode", null, labelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Notifications", null, labelOptions, valueOptions));
		} catch (MBeanException ex) {
			log.error(ex);
		} catch (OperationException ex) {
			log.error(ex);
		}
	}
    }
}
