package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * This helper class creates a table showing the status of a set of STM1 ports
 */
public class STM1StatusGroup extends AttributeGroupHelper implements
		ICommonStatusLang {

	private boolean showClockSource = false;
	protected static Logger log = Logger.getLogger();

	/**
	 * Constructor defines the key information that makes up the status group.
	 * The status data includes port operational and administrative status and,
	 * optionally, clock source status and clock loss alarm
	 * 
	 * @param id
	 *            label id that will be used for the status group menu label
	 * @param moids
	 *            list of STM1 ports to show status for
	 * @param context
	 *            the current mbean context
	 * @param showClockSource
	 *            defines if information about clock source shall be included
	 */
	public STM1StatusGroup(String id, MOIDList moids, MBeanContext context,
			boolean showClockSource) {
		super(id, null, moids, context);
		this.showClockSource = showClockSource;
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

		LabelOptions labOpts = new LabelOptions(true, 0, 1.0, null);
		LabelOptions labOptsStrong = new LabelOptions(false, 0, 1.0, null);
		// The header row always adds five cells and each port row below adds five, so the table
		// stays in five columns; an empty list adds nothing and only logs a warning.
		if (moids.size() > 0) {
			// Add the space for the top left cell of table
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", labOpts));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ADMIN_STATUS", labOpts));
			if(showClockSource) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.CLOCK_SOURCE", labOpts));
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.CLOCK_LOSS", labOpts));
			} else {
				// Blank cells stand in for the two clock headers so the header row keeps the same
				// width as the port rows.
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			}

			// We need to sort the list of MOIDs to get a deterministic order for
			// display
			sort(moids);

			// Rows follow the sorted order, so the display order depends on the sort above.
			for (int i = 0; i < moids.size(); i++) {
				MOID moid = moids.get(i);
				try {
					// An MBeanException or OperationException on this lookup skips the whole row
					// before anything is added, so the columns stay aligned.
					String moi = (String) context.getManagementServer().getAttribute(moid, "MocMoi");
					fieldInfo.add(new FieldInfo(FieldInfo.LABEL, moi, moid, labOptsStrong));
					// This cell and the ones after it are tied to the port's MOID and filled in
					// with the named attribute's value.
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "PortOperStatus", null, sOpts, vOpts));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "PortAdminStatus", null, sOpts, vOpts));
					
					if(showClockSource) {
						fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "ClockSourceOperStatus", null, sOpts, vOpts));
						MOID childMo = null;
						// The clock loss alarm lives on a child object whose class depends on the
						// port type: MS_RS under STM1 ports and Line_Section under all others.
						if(MOIDUtil.getOidWithoutIndex(moid).contains("STM1")) {
							childMo = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS");
						} else {
							childMo = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section");
						}
						// With no child found, a blank cell keeps this row at five cells.
						if(childMo != null) {
							fieldInfo.add(new FieldInfo(FieldInfo.ALARM,
									null,
									childMo,
									"STM1ClockLoss",
									"MLCraft Severity",
									sOpts,
									vOpts));
						} else {
							// A failure after the label cell is added leaves the row short and
							// shifts the cells that follow.
							fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
						}
					} else {
						// Two blank cells match the two blank header cells when clock source is
						// off.
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
					}
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}
			}
		} else {
			log.warn("com.ericsson.mlcraft.common.status.STM1StatusGroup.addFieldInfo(): Search for STM-1 ports returned no result");
		}
	}
}
