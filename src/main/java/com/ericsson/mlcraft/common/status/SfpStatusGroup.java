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

/**
 * This helper class creates a table showing the status of a set of SFP ports
 */
public class SfpStatusGroup extends AttributeGroupHelper implements
		ICommonStatusLang {
	protected static Logger log = Logger.getLogger();
	
	/**
	 * Constructor defines the key information that makes up the status group.
	 * The status data includes SFP operational status and equipment status
	 * summary
	 * 
	 * @param id
	 *            label id that will be used for the status group menu label
	 * @param moids
	 *            list of SFP ports to show status for
	 * @param context
	 *            the current mbean context
	 */
	public SfpStatusGroup(String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
	}

	/**
	 * The status info visualization layout and content is defined in this
	 * method.
	 * 
	 * @param fieldInfo
	 *            this list is updated with the containers and field info
	 */
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		LabelOptions sOpts = new LabelOptions(false);
		ValueOptions vOpts = new ValueOptions(false, 0, 1.0, null);
		LabelOptions lopts = new LabelOptions(true, 0, 1.0, null);
		// The first cell of each row uses these options, which differ from the header options in
		// their second argument and the "#DEFAULT" value.
		LabelOptions fIOps = new LabelOptions(false, 2, 1.0, "#DEFAULT");

		// An empty list adds nothing, not even headers, and gives no log message.
		if (moids.size() != 0) {
			// Add table headers including the top left blank field
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", lopts));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", lopts));

			// Ports show in the order given, since this group does not sort.
			for (int i = 0; i < moids.size(); i++) {
				MOID moid = moids.get(i);
				try {
					// A failed lookup skips the port before any cell is added, so the columns stay
					// aligned.
					String moi = (String) context.getManagementServer()
							.getAttribute(moid, "MocMoi");
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, moi, moid,
							"OperStatus", null, fIOps, vOpts));
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid,
							"EquipmentStatusSummary",
							"MLCraft Severity", sOpts, vOpts));
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}
			}
		}
	}
}
