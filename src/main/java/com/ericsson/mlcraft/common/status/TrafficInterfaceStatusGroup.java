package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.MLNE;

import java.util.List;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Base for status groups of one kind of traffic interface. Subclasses name the attributes per
 * interface type, and a null attribute name drops both its header and its content column.
 */
public abstract class TrafficInterfaceStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	protected static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";

	private boolean needSort = true;

	/**
	 * The title is built only when moids is non-empty, from the Moc of the first entry. If that
	 * lookup fails the error is logged and the title keeps what the superclass set from the null
	 * argument.
	 */
	protected TrafficInterfaceStatusGroup(String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
		if (!moids.isEmpty()) {
			String moc;
			try {
				moc = (String) context.getManagementServer().getAttribute(moids.get(0), "Moc");
				this.title = moc + " " + "$CommonStatus.STATUS";
			} catch (MBeanException | OperationException e) {
				log.error(e);
			}
		}
	}

	/**
	 * Obtains the name of the attribute that gives the notifications alarms for specific traffic interface
	 * @return the name of the notifications alarm attribute, or null if the attribute should not be present in the GUI
	 */
	protected abstract String getNotificationsAlarmAttribute();

	/**
	 * Obtains the name of the attribute with Ais Detection values
	 * @return the name of the Ais detection attribute, null if the attribute should not be present in the GUI
	 */
	protected abstract String getAisDetectionAttribute();

	/**
	 * Obtains the name of the attribute with admin status values
	 * @return the name of the admin status attribute, or null if the attribute should not be present in the GUI
	 */
	protected abstract String getAdminStatusAttribute();

	/**
	 * Obtains the name of the transformer for the alarm attribute
	 * @return the name of the transformer to use on the alarm attribute, null for no transformation
	 */
	protected abstract String getNotificationsTransformer();

	/**
	 * Resolves the header field titles
	 * @param fieldInfo the list to add the header fields to
	 */
	protected void resolveHeaderFieldInfo(List<FieldInfo> fieldInfo) {
		// The header row must produce the same number of cells as each content row in
		// resolveContentFieldInfo, so any condition added here must be mirrored there.
		LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
		boolean isCnOrCsNode = MLNEUtil.isType(MLNE.NodeType.CN, MLNE.NodeType.CS);

		// The leading SPACE heads the column that holds each row's MocMoi label.
		fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		// On CN and CS nodes the content rows always carry an AdminStatus cell, so this header
		// always appears there; on other nodes it appears only when getAdminStatusAttribute is
		// non-null.
		if (getAdminStatusAttribute() != null || isCnOrCsNode)
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ADMIN_STATUS", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));

		// CN and CS has special AIS, LOS and UAS alarms
		if (isCnOrCsNode) {
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.AIS", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.LOS", headerOptions));
			// Nodes that are not ML6651_2 get a SPACE instead of the UAS header, keeping the
			// column count equal to the content rows.
			if (MLNEUtil.isType(MLNE.NodeType.ML6651_2)){
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UAS", headerOptions));
			} else {
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			}
		} else { // All other nodes have summary
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));
			// And optionally notification summary
			if (getNotificationsAlarmAttribute() != null)
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIF_SUMMARY", headerOptions));
			// The NOTIF_SUMMARY and AIS_DETECTION headers must stay in this order to match the
			// content cells added after the summary alarm.
			if(getAisDetectionAttribute() != null)
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.AIS_DETECTION", headerOptions));
		}
	}

	/**
	 * Resolves the content field info
	 * @param fieldInfo the list to add the content fields to
	 */
	protected void resolveContentFieldInfo(List<FieldInfo> fieldInfo) {
		LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, "#DEFAULT");
		LabelOptions labelOptions = new LabelOptions(false);
		ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);

		// This checks isNeedSort (the needSort flag), not needToSort. When the flag is true, this
		// sort runs after the sortNumeric done in addFieldInfo.
		if(isNeedSort()){
			sort(moids);
		}
		// A failed attribute read skips the whole row, since the exception is caught per moid. The
		// other rows are still built.
		for (int i = 0; i < moids.size(); i++) {
			MOID moid = moids.get(i);
			try {
				// get the moc/moi combination for this moid
				String mocMoi = (String) context.getManagementServer().getAttribute(moid, "MocMoi");
				// CN and CS has special AIS, LOS and UAS alarms
				if (MLNEUtil.isType(MLNE.NodeType.CN, MLNE.NodeType.CS)) {
					// On CN and CS the fixed attribute names AdminStatus, AIS, LOS and UAS are
					// used, not the subclass getters.
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "MocMoi", null, labelOptions, firstLabelOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "AdminStatus", null, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "AIS", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "LOS", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
					if (MLNEUtil.isType(MLNE.NodeType.ML6651_2)){
						fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UAS", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
					} else {
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
					}

				} else { // All other nodes have summary
					// Without an admin column, the row label moves onto the OperStatus cell so
					// each row still starts with its MocMoi.
					if (getAdminStatusAttribute() != null){
						fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, moid, getAdminStatusAttribute(), null, firstLabelOptions, valueOptions));
						fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));
					} else {
						fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, moid, "OperStatus", null, firstLabelOptions, valueOptions));
					}
					// The summary cell reads getSummaryAlarmName, which is MostSevereAlarm unless
					// a subclass overrides it.
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, getSummaryAlarmName(), TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
					// And optionally notification summary
					if (getNotificationsAlarmAttribute() != null)
						fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, getNotificationsAlarmAttribute(), getNotificationsTransformer(), labelOptions, valueOptions));
					if(getAisDetectionAttribute() != null)
						fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, getAisDetectionAttribute(), null, labelOptions, valueOptions));
				}
			} catch (MBeanException | OperationException e) {
				log.error(e);
			}
		}
	}

	/**
	 * Tells whether the rows need sorting
	 * @return always true
	 */
	protected boolean needToSort() {
		return true;
	}

	/**
	 * Obtains the name of the summary alarm attribute
	 * @return the name of the summary alarm attribute
	 */
	protected String getSummaryAlarmName() {
		return "MostSevereAlarm";
	}

	/**
	 * Adds the field information to show the common status for relevant traffic interfaces
	 * @param fieldInfo the list to add the information to
	 */
	@Override
	protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
		// With no rows, only a class whose name ends in X1StatusGroup gets a "none available"
		// message; every other subclass adds nothing.
		if (moids.isEmpty() == false) {
			// Create headers
			resolveHeaderFieldInfo(fieldInfo);
			// Numeric sorting is skipped when the first entry is a GUIMOID, and the type of that
			// one entry decides for the whole list.
			if(!(moids.get(0) instanceof GUIMOID)){ // no numeric sort when the first entry is a GUIMOID
			sortNumeric(moids); // ensure numeric sort of rows
			} // resolve contents
			resolveContentFieldInfo(fieldInfo);
		} else if (this.getClass().toString().endsWith("X1StatusGroup")) { // No Items found
			// The message text depends on node type: ML6651 shows E1 only, and other nodes show
			// E1/DS1.
			LabelOptions boldLabelOptions = new LabelOptions(true, 2, 1.0, null);
			if (MLNEUtil.isType(MLNE.NodeType.ML6651)) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "There are currently no E1s available.", boldLabelOptions));
			} else {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "There are currently no E1/DS1s available.", boldLabelOptions));
			}
		}
	}

	protected boolean isNeedSort() {
		return needSort;
	}

	protected void setNeedSort(boolean needSort) {
		this.needSort = needSort;
	}
}
