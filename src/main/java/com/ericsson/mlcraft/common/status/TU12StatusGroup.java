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

/**
 * This helper class creates a table showing the status of a set of TU12s ports
 */
public class TU12StatusGroup extends AttributeGroupHelper implements
		ICommonStatusLang {

	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";

	/**
	 * Constructor defines the key information that makes up the status group.
	 * The status data includes operational status, most severe alarm,
	 * notifications and PM view
	 * 
	 * @param id
	 *            label id that will be used for the status group menu label
	 * @param title
	 *            the title of the status group
	 * @param moids
	 *            list of TU12s to show status for
	 * @param context
	 *            the current mbean context
	 */
	public TU12StatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
		super(id, title, moids, context);
	}

	/**
	 * The status info visualization layout and content is defined in this
	 * method.
	 * 
	 * @param fieldInfo
	 *            this list is updated with the containers and field info
	 */
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		// check if a list with moids has been provided
		if (!moids.isEmpty()) {
			// Only the first cell of each row uses the "#DEFAULT" label options, which set it
			// apart from the plain value cells.
			LabelOptions labelHeader  = new LabelOptions(true,0,1.0,null);
			LabelOptions labelOptions  = new LabelOptions(false,0,1.0,"#DEFAULT");
			LabelOptions simpleLabelOptions = new LabelOptions(false);
			ValueOptions valueOptions  = new ValueOptions(false,0,1.0,null);
			
			// Add table headers including the top left blank field
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", labelHeader));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", labelHeader));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS", labelHeader));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.PM_VIEW", labelHeader));

			// sort MOIDs to display fields sorted by instance
			sortNumeric(moids);

			for (int i = 0; i < moids.size(); i++) {
				MOID moid = moids.get(i);
				try {
					// When either lookup fails, no cell is added for this TU12 and its row is left
					// out without breaking the layout.
					String moc = (String) context.getManagementServer().getAttribute(moid, "Moc");
					String moi = (String) context.getManagementServer().getAttribute(moid, "Moi");

					// The row label joins Moc and Moi with a single space and sits in the same
					// cell as the operational status.
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, moc + " "
							+ moi, moid, "OperStatus", null, labelOptions,
							valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid,
							"MostSevereAlarm", TRANS_MLCRAFT_SEVERITY,
							simpleLabelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid,
							"Notifications", null, simpleLabelOptions,
							valueOptions));
					// This column reads TU12PMView, which sets it apart from the other unit types
					// that use the same layout.
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid,
							"TU12PMView", null, simpleLabelOptions,
							valueOptions));
				} catch (MBeanException e) {
					log.error(e);
				} catch(OperationException e) {
					log.error(e);
				}
			}
		}
	}
}
