/*
 * Filter dialog that edits lists of values for a fixed set of notification fields and shows the
 * filter expression built from them. The set of fields depends on the notification type. Selecting
 * a field row swaps in a matching possible-values panel: a calendar, a duration panel, a drop
 * label, or a list filled from network elements, users, links or enum constraints. Each row edit
 * rebuilds the expression from the whole values map. Apply passes the values map to the callback,
 * and cancel passes null.
 */
package no.dravivio.client.gui.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.appl.mgttree.MOIDTransferable;
import no.dravivio.client.appl.nl.FilterToolbar;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.filter.FilterRowListener;
import no.dravivio.client.gui.filter.FilterWindow;
import no.dravivio.client.gui.filter.PossibleValuesCalendar;
import no.dravivio.client.gui.filter.PossibleValuesDuration;
import no.dravivio.client.gui.filter.PossibleValuesLabel;
import no.dravivio.client.gui.filter.PossibleValuesList;
import no.dravivio.client.gui.renderers.AxxEnumRenderer;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.UserMgtUtil;
import no.dravivio.common.ICallback;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxStringEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ExprFilterWindow extends FilterWindow implements FilterRowListener {


	private PossibleValuesList possibleValuesList = new PossibleValuesList();

	private PossibleValuesCalendar possibleValuesCalendar = new PossibleValuesCalendar();

	private PossibleValuesDuration possibleValuesDuration = new PossibleValuesDuration();

	private PossibleValuesLabel possibleValuesLabel = new PossibleValuesLabel(
			"Drag nodes from Management Tree to this panel to add Sources.");

	private GUIMOIDRenderer guiMOIDRenderer = new GUIMOIDRenderer();

	private AxxEnumRenderer axxEnumRenderer = new AxxEnumRenderer();

	private DefaultListCellRenderer defaultListCellRenderer = new DefaultListCellRenderer();

	/**
	 * Receives the values map on apply and null on cancel; when null, apply and cancel only
	 * perform their own behaviour.
	 */
	private ICallback callback = null;

	/**
	 * Selects the field set in initCleanFilter: 7 uses alarmFields, 9 uses eventFields.
	 */
	private int notificationType = 7;

	/**
	 * Each name becomes a filter row with an initially empty value list, in this order.
	 */
	private static String[] alarmFields = { "AckSign", "Acked", "AlarmType",
			"Link", "NE", "ProbCause", "Severity" };

	private static String[] eventFields = { "NE", "EventType" };


	public ExprFilterWindow(String title, DesktopWindow parent, boolean modal,
			int notificationType, ICallback cb) {
		super(title, parent, modal);
		// Must be assigned before initCleanFilter below, which reads it to choose the fields.
		this.notificationType = notificationType;
		this.callback = cb;
		setShowExpression(true);
		addFilterRowListener(this);
		setAdvancedQuery(true);
		initCleanFilter();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Lets the Source label accept dragged data of the MOIDTransferable moid flavour.
		possibleValuesLabel.setDropFlavor(MOIDTransferable.moidFlavor);
	}

	public void initCleanFilter() {

		// init values map:
		String[] fields = null;
		switch (notificationType) {
		case 7: // alarms
			fields = alarmFields;
			break;
		case 9: // events
			fields = eventFields;
			break;
		// An unsupported type only logs, leaving an empty values map and therefore no rows.
		default:
			log.error("Notification type not supported!");
		}
		// LinkedHashMap keeps the rows in the order of the field array.
		Map values = new LinkedHashMap();
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				values.put(fields[i], new ArrayList());
			}
		}
		setValues(values);

		// reset the possible values and the expression
		setPossibleValues(null);
		// Starts from an empty expression with an empty value map.
		setExpression("", new HashMap());
	}

	@Override
	public boolean apply() {
		if (callback != null) {
			callback.call(getValues());
		}
		// Always returns true, whether or not a callback is set.
		return true;
	}

	@Override
	public void cancel() {
		if (callback != null) {
			callback.call(null);
		}
		super.cancel();
	}

	@Override
	public void rowSelected(String rowId) {
		if (rowId != null) {
			// Free text is reset on every row selection; only a string-enum constraint below turns
			// it back on.
			possibleValuesList.setAllowFreeText(false);

			if ("NeTime".equals(rowId) || "EmsTime".equals(rowId)
					|| "Time".equals(rowId)) {
				tablePage.setPossibleValuesUI(possibleValuesCalendar);
			} else if ("Source".equals(rowId)) {
				tablePage.setPossibleValuesUI(possibleValuesLabel);
			} else if ("NE".equals(rowId)) {
				// The list holds GUIMOID objects for the network element roots; a null root list
				// leaves the list empty.
				MOIDList neRoots = null;
				neRoots = BSLookup.getNeRoots();

				possibleValuesList.removeAllElements();
				tablePage.setPossibleValuesUI(possibleValuesList);
				possibleValuesList.setRenderer(guiMOIDRenderer);
				if (neRoots != null) {
					Iterator<MOID> i = neRoots.iterator();
					while (i.hasNext()) {
						MOID moid = i.next();
						GUIMOID guiMoid = GUIMOID.getInstance(moid);
						possibleValuesList.addElement(guiMoid);
					}
				}
			} else if ("AckSign".equals(rowId) || "User".equals(rowId)) {
				// For users, the list holds label strings rather than GUIMOID objects, so the enum
				// renderer is used.
				MOIDList users = UserMgtUtil.getInstance().getUsers();
				tablePage.setPossibleValuesUI(possibleValuesList);
				possibleValuesList.removeAllElements();
				Iterator<MOID> i = users.iterator();
				while (i.hasNext()) {
					MOID moid = i.next();
					GUIMOID guiMoid = GUIMOID.getInstance(moid);
					possibleValuesList.addElement(guiMoid.getLabel());
					possibleValuesList.setRenderer(axxEnumRenderer);
				}
			} else if ("Link".equals(rowId)) {
				// Lists every MOID of the topology link type as a GUIMOID.
				MOIDList links = MgtUtil.getInstance().getAllMOIDsOfType(
						"no.dravivio.im.tplgy.link.TopologyLink");
				possibleValuesList.removeAllElements();
				tablePage.setPossibleValuesUI(possibleValuesList);
				possibleValuesList.setRenderer(guiMOIDRenderer);
				if (links != null) {
					Iterator<MOID> i = links.iterator();
					while (i.hasNext()) {
						MOID moid = i.next();
						GUIMOID guiMoid = GUIMOID.getInstance(moid);
						possibleValuesList.addElement(guiMoid);
					}
				}
			} else if ("Duration".equals(rowId)) {
				tablePage.setPossibleValuesUI(possibleValuesDuration);
			} else {
				// Any other row looks up a value constraint named "Notification." plus the row id.
				// Enum constraints fill the list with their value set, and string enums also allow
				// free text.
				tablePage.setPossibleValuesUI(possibleValuesList);

				// Look for fixed value lists:
				AxxValueConstraint con = null;
				try {
					con = MgtUtil.getInstance().getConstraintsService()
							.getConstraint("Notification." + rowId);
					if ((Object) con instanceof AxxEnumConstraint) {
						possibleValuesList.removeAllElements();
						AxxEnumConstraint enumCon = (AxxEnumConstraint) (Object) con;
						AxxEnum[] valueSet = enumCon.getAxxValueSet();
						for (int i = 0; i < valueSet.length; i++) {
							possibleValuesList.addElement(valueSet[i]);
						}
						possibleValuesList.setRenderer(axxEnumRenderer);
					} else if ((Object) con instanceof AxxStringEnumConstraint) {
						possibleValuesList.removeAllElements();
						AxxStringEnumConstraint enumCon = (AxxStringEnumConstraint) (Object) con;
						AxxStringEnum[] valueSet = enumCon.getAxxValueSet();
						for (int i = 0; i < valueSet.length; i++) {
							possibleValuesList.addElement(valueSet[i]);
						}
						possibleValuesList.setRenderer(axxEnumRenderer);
						possibleValuesList.setAllowFreeText(true);
					} else {
						setPossibleValues(null);
						possibleValuesList
								.setRenderer(defaultListCellRenderer);
					}
				} catch (Exception e) {
					// A failed constraint lookup is logged and handled like a row without a
					// constraint.
					Logger.getLogger().warn(e);
					setPossibleValues(null);
					possibleValuesList.setRenderer(defaultListCellRenderer);
				}
			}
		}
	}

	@Override
	public void rowEdited(String rowId) {
		Map values = getValues();
		// The expression is rebuilt from the full values map after each edit, not just from the
		// edited row.
		String expression = FilterToolbar.createExpression(values,
				notificationType);
		setExpression(expression, values);
	}
}
