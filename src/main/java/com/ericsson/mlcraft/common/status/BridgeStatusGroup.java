/*
 * Builds a one-row Ethernet interface status table for a single managed object: four header labels
 * (interface, status, speed, size) followed by four text fields read from its MocMoi, OperStatus,
 * Speed and Mtu attributes, in the same order. When the lookup yields several objects, it only
 * logs a warning and adds nothing; with none, it adds nothing and logs nothing.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class BridgeStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	protected static Logger log = Logger.getLogger();

	public BridgeStatusGroup(String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
	}

	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		LabelOptions labelOptions = new LabelOptions(false);
		ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
		LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
		// The first column's value options carry the "#DEFAULT" marker, unlike the plain value
		// options of the other three cells.
		LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0,
				"#DEFAULT");

		if (moids.size() == 1) {
			MOID moid = moids.get(0);

			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Ethernet Interface",
					headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.STATUS", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SPEEDMBIT",
					headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SIZE", headerOptions));

			// Each text field's position must match its header above, since the cells follow the
			// headers in the same order.
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "MocMoi",
					null, labelOptions, firstLabelOptions));

			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid,
					"OperStatus", null, labelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Speed",
					null, labelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Mtu",
					null, labelOptions, valueOptions));

		} else if (moids.size() > 1) {
			log.warn("com.ericsson.mlcraft.common.status.BridgeStatusGroup.addFieldInfo(): Search for Bridge unit returned multiple results.");
		}
	}
}
