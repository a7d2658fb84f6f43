package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * This helper class creates a table showing the status of a set of SXU VC12s
 */
public class SXUVC12StatusGroup extends AttributeGroupHelper implements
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
	 *            list of VC12s to show status for
	 * @param context
	 *            the current mbean context
	 */
	public SXUVC12StatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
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
			// Four headers plus the top left blank cell give five columns, matching the five cells
			// each VC12 row adds.
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", labelHeader));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", labelHeader));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS", labelHeader));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.PM_VIEW", labelHeader));

			// sort MOIDs to display fields sorted by instance
			sortNumeric(moids);

			// The loop runs in the order left by sortNumeric, so rows appear in ascending Instance
			// order when every lookup succeeds.
			for (int i = 0; i < moids.size(); i++) {
				MOID moid = moids.get(i);
				try {
					// When either lookup fails, no cell is added for this VC12 and its row is left
					// out without breaking the table layout.
					String moc = (String) context.getManagementServer().getAttribute(moid, "Moc");
					String moi = (String) context.getManagementServer().getAttribute(moid, "Moi");
					
					// The row label joins Moc and Moi with a single space and sits in the same
					// cell as the operational status.
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, moc + " " + moi,
							moid, "OperStatus", null, labelOptions,
							valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid,
							"MostSevereAlarm", TRANS_MLCRAFT_SEVERITY,
							simpleLabelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid,
							"Notifications", null, simpleLabelOptions,
							valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid,
							"VC12PMView", null, simpleLabelOptions,
							valueOptions));
				} catch (MBeanException e) {
					log.error(e);
				} catch(OperationException e) {
					log.error(e);
				}
			}
		}
	}

	/**
	 * Replaces the inherited numeric sort with one that orders by the Instance attribute read from
	 * the management server.
	 */
	@Override
	protected void sortNumeric(MOIDList moids) {
		Collections.sort(moids, new NumericMoiComparator());
	}

	/**
	 * Helper class for sorting purposes
	 */
	protected class NumericMoiComparator implements Comparator<Object> {

		/**
		 * The attribute must hold an Integer, since compare casts its value to one.
		 */
		private final String ATTRIBUTE = "Instance";

		/**
		 * Compare two MOIDs by their numeric Instance attribute
		 */
		@Override
		public int compare(Object obj1, Object obj2) {
			int result = 0;
			try {
				// Each comparison makes two server calls, so sorting n items takes about 2·n·log n
				// lookups.
				int idxA = (Integer) context.getManagementServer().getAttribute(
						(MOID) obj1, ATTRIBUTE);
				int idxB = (Integer) context.getManagementServer().getAttribute(
						(MOID) obj2, ATTRIBUTE);
				// Subtracting gives the sign the order needs: for Instance 3 and 7 the result is
				// -4, so 3 comes first.
				result = idxA - idxB;
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
			return result;
		}
	}
}
