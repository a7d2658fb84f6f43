/*
 * Builds a one-row status table for a single managed object: a header row of column labels, then a
 * data row of live values. The constructor fixes which columns appear from its isMCR flag.
 * addFieldInfo first writes a blank corner cell and one label per enabled column, and pads that
 * row to MAX_COLS cells. It then reads the first MOID's MocMoi as the row label and adds one text
 * or alarm cell per enabled column, in the same order as the headers.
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

public class AbstractXDetails  extends AttributeGroupHelper implements ICommonStatusLang {

	/**
	 * Width of the header row in cells. With isMCR there is 1 corner cell plus 6 labels, so 3
	 * blanks are added; otherwise 1 plus 5 labels, so 4 blanks are added.
	 */
	private static final int      MAX_COLS                          = 10;
	
	/**
	 * Passed to each alarm cell alongside the attribute name, with TRANS_NOTIFICATION_STATUS used
	 * the same way for the notifications cell.
	 */
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
	private static final String TRANS_NOTIFICATION_STATUS = "Notification Status";

	
	private boolean  showAdminStatus = false;
	private boolean  showOperStatus = false;
	private boolean  showAIS = false;
	private boolean  showLOF = false;
	private boolean  showRAI = false;
	private boolean  showLOS = false;
	private boolean  showEquipmentOoS = false;
	private boolean  showNotif = false;
	private boolean  showAISDetect = false;
	
	
	
	/**
	 * moc is prefixed to the group's title, and isMCR picks the column set.
	 */
	public AbstractXDetails (final String id, final MOIDList moids, final MBeanContext context, final String moc, final boolean  isMCR) {
		super(id, moc + " " + "$CommonStatus.STATUS", moids, context);
		
		// Both sets show OperStatus, AIS and Notifications. MCR adds LOS, EquipmentOoS and
		// AISDetection, while the other set adds LOF and RAI instead.
		if (isMCR) {
			showOperStatus   = true;
			showAIS          = true;
			showLOS          = true;
			showEquipmentOoS = true;
			showNotif        = true;
			showAISDetect    = true;
		} else {
			showOperStatus   = true;
			showAIS          = true;
			showLOF          = true;
			showRAI          = true;
			showNotif        = true;
		}
	}
	
	@Override
	protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
		if (!moids.isEmpty()) {
			// Create table headers
			int col = 0;
			
			LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
			// This corner cell sits above the MocMoi row label and is counted in col, so col
			// equals the number of header cells so far.
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			col++;

			if (showAdminStatus) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ADMIN_STATUS", headerOptions));
				col++;
			}
			if (showOperStatus) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
				col++;
			}
			if (showAIS) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.AIS",  headerOptions));
				col++;
			}
			if (showLOF) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.LOF",  headerOptions));
				col++;
			}
			if (showRAI) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.RAI",  headerOptions));
				col++;
			}
			if (showLOS) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.LOS",  headerOptions));
				col++;
			}
			if (showEquipmentOoS) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.EQUIP_OOS",  headerOptions));
				col++;
			}
			if (showNotif) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS",  headerOptions));
				col++;
			}
			if (showAISDetect) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.AIS_DETECTION", headerOptions));
				col++;
			}
			
			// Adds blanks from col up to MAX_COLS. If col already reached MAX_COLS, nothing is
			// added.
			for (int i = col; i < MAX_COLS; i++) {
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			}
			
			LabelOptions firstLabelOptions = new LabelOptions(false, 2, 1.0, null);
			LabelOptions labelOptions = new LabelOptions(false);
			ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
			
			// Only the first MOID gets a data row. The isEmpty check above guarantees it exists.
			MOID moid = moids.get(0);
			try {	
				// If this read throws, the exception is logged and no data cells are added,
				// leaving only the header row.
				String mocMoi = (String) context.getManagementServer().getAttribute(moid, "MocMoi");
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, firstLabelOptions));
				
				// The checks run in the same order as the header checks, so each value falls under
				// its own label.
				if (showAdminStatus) {
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "AdminStatus", null, labelOptions, valueOptions));
				}
				if (showOperStatus) {
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));
				}
				if (showAIS) {
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "AIS", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
				}
				if (showLOF) {
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "LOF", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
				}
				if (showRAI) {
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "RAI", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
				}
				if (showLOS) {
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "LOS", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
				}
				if (showEquipmentOoS) {
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "EquipmentOoS", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
				}
				if (showNotif) {
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Notifications", TRANS_NOTIFICATION_STATUS, labelOptions, valueOptions));
				}
				if (showAISDetect) {
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "AISDetection", null, labelOptions, valueOptions));
				}
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}
		}
	}
}
