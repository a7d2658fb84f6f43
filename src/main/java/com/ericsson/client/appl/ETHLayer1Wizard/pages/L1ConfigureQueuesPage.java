/*
 * Wizard page that shows the traffic-class queues of the selected Layer1Connection in an editable
 * table and writes each cell edit back to the matching L1Queue. pageWillBecomeVisible rebuilds the
 * page on every visit. It reads the connection and a shared map of validation errors from wizard
 * storage, loads the table, and runs all validation rules. ConfigureQueuesTableModelListener
 * copies an edited value into the queue object, re-runs only that column's rule, and refreshes the
 * six error labels. Each rule first removes its own messages from the page's error set and then
 * adds back those that still apply, so the set always matches the current table.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.WizardComponents.L1Queue;
import com.ericsson.client.appl.WizardComponents.L1Queues;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.UserDefinedNetworkPriorityRow;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzPrefixSuffixEditor;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTableModel;
import com.ericsson.client.appl.wfm.ETHLayer1Engine;
import com.ericsson.client.appl.wfm.IWizardLang;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxMultilineLabel2;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.table.AxxBooleanRendererEditor;
import no.dravivio.client.gui.table.AxxTableStringCell;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;

@PluginData(id = "L1CONFQUEUES")
public class L1ConfigureQueuesPage extends OverviewWorkflowPage<Layer1Connection> implements IWizardLang {

	/**
	 * Replaced by a new panel on every visit; the old one is emptied first so that its children
	 * are released.
	 */
	private JPanel center = null;

	/**
	 * Connection being configured, read from wizard storage under "SelectedConnectionOverview" on
	 * each visit and stored back under the same key when the page is left.
	 */
	private Layer1Connection epl = null;
	private AxxLabel eplTextLabel = null;
	private AxxLabel pcpSelectionTextLabel;
	private AxxLabel networkPriorityMappingTextLabel;
	private AxxLabel schedulingProfileTextLabel;
	/**
	 * Six fixed error slots: showErrorLbls fills them in order from pageValidationErrors, so any
	 * errors beyond the sixth are not displayed.
	 */
	private AxxMultilineLabel2 errorLbl = new AxxMultilineLabel2(ETHLayer1Engine.errorImg, "");
	private AxxMultilineLabel2 errorLbl2 = new AxxMultilineLabel2(ETHLayer1Engine.errorImg, "");
	private AxxMultilineLabel2 errorLbl3 = new AxxMultilineLabel2(ETHLayer1Engine.errorImg, "");
	private AxxMultilineLabel2 errorLbl4 = new AxxMultilineLabel2(ETHLayer1Engine.errorImg, "");
	private AxxMultilineLabel2 errorLbl5 = new AxxMultilineLabel2(ETHLayer1Engine.errorImg, "");
	private AxxMultilineLabel2 errorLbl6 = new AxxMultilineLabel2(ETHLayer1Engine.errorImg, "");
	/**
	 * Shown only while some row with an editable Color Drop cell has both WRED and Color Drop set;
	 * see validateWredColorDrop.
	 */
	private AxxMultilineLabel2 warningWredColorDrop = new AxxMultilineLabel2(ETHLayer1Engine.warnImg, "Committed Information Rate (CIR) may be affected if WRED and Color Drop are activated on the same Traffic Class Queue.");

	/**
	 * One model instance for the page's lifetime; load clears and refills it from the connection's
	 * queues on every visit.
	 */
	QueuesTableModel queuesTable = new QueuesTableModel();

	/**
	 * Per-queue size ranges; load attaches qs255 when the connection supports larger queues and
	 * qs248 otherwise.
	 */
	private AxxIntConstraint qs248 = AxxIntConstraint.create("1..248", "Value must be between 1 and 248");
	private AxxIntConstraint qs255 = AxxIntConstraint.create("1..255", "Value must be between 1 and 255");

	/**
	 * Same set object that is stored in the wizard's "PageValidationErrors" map under this page's
	 * id, so errors survive leaving and re-entering the page.
	 */
	private HashSet<String> pageValidationErrors;

	/**
	 * Stays true until supportIGEFunction actually doubles the queue sizes, so the doubling is
	 * attempted on each visit but applied at most once per page instance.
	 */
	private boolean isFirstDouble = true;

	public L1ConfigureQueuesPage() {
		super("L1CONFQUEUES", tm.getString("$WIZARD.LANG_LAYER1_CONFQUEUES_NAME"), tm.getString("$WIZARD.LANG_LAYER1_CONFQUEUES_DESCRIPTION"), "wizard/mapping.png", "16x16/Mapping.png", "WIZ.L1.ConfigureQueues", true, true);
	}

	/**
	 * Called when page becomes visible.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void pageWillBecomeVisible() {
		super.pageWillBecomeVisible();

		// Builds the inherited panel when it does not exist yet, before the center is added to the
		// page at the end of this method.
		if (panel == null) {
			super.getComponent();
		}

		if (center != null) {
			center.removeAll();
		}

		center = new WzPanel();

		// The map must already be in wizard storage, because containsKey on a null map would
		// throw.
		final Map<String, HashSet<String>> globalValidationErrors = (Map<String, HashSet<String>>) L1ConfigureQueuesPage.this.get("PageValidationErrors");

		// The first visit creates and registers this page's error set; later visits reuse the
		// registered one, so earlier errors remain until the rules re-check them.
		if (!globalValidationErrors.containsKey(getId())) {
			L1ConfigureQueuesPage.this.pageValidationErrors = new HashSet<>();
			globalValidationErrors.put(getId(), L1ConfigureQueuesPage.this.pageValidationErrors);
		} else {
			L1ConfigureQueuesPage.this.pageValidationErrors = globalValidationErrors.get(getId());
		}

		// Must be non-null, since supportIGEFunction and createGeneralPanel dereference it without
		// a check.
		L1ConfigureQueuesPage.this.epl = ((Layer1Connection) L1ConfigureQueuesPage.this.get("SelectedConnectionOverview"));

		if (isFirstDouble) {
			supportIGEFunction();
		}

		// Rows 10 through 70 stack the six error labels above the WRED/Color Drop warning, in that
		// order.
		final JPanel errorMessagePanel = new JPanel(new GridBagLayout());
		errorMessagePanel.setOpaque(false);
		errorMessagePanel.add(L1ConfigureQueuesPage.this.errorLbl, new WzBagConstraints(0, 10, 1.0, 0.0, 2, GridBagConstraints.NORTHWEST));
		errorMessagePanel.add(L1ConfigureQueuesPage.this.errorLbl2, new WzBagConstraints(0, 20, 1.0, 0.0, 2, GridBagConstraints.NORTHWEST));
		errorMessagePanel.add(L1ConfigureQueuesPage.this.errorLbl3, new WzBagConstraints(0, 30, 1.0, 0.0, 2, GridBagConstraints.NORTHWEST));
		errorMessagePanel.add(L1ConfigureQueuesPage.this.errorLbl4, new WzBagConstraints(0, 40, 1.0, 0.0, 2, GridBagConstraints.NORTHWEST));
		errorMessagePanel.add(L1ConfigureQueuesPage.this.errorLbl5, new WzBagConstraints(0, 50, 1.0, 0.0, 2, GridBagConstraints.NORTHWEST));
		errorMessagePanel.add(L1ConfigureQueuesPage.this.errorLbl6, new WzBagConstraints(0, 60, 1.0, 0.0, 2, GridBagConstraints.NORTHWEST));
		errorMessagePanel.add(L1ConfigureQueuesPage.this.warningWredColorDrop, new WzBagConstraints(0, 70, 1.0, 0.0, 2, GridBagConstraints.NORTHWEST));
		
		center.add(createGeneralPanel(), new WzBagConstraints(0, 5, 1.0, 0.0, 2, GridBagConstraints.WEST));
		center.add(createSwitchQueuesTable(), new WzBagConstraints(0, 10, 1.0, 0.6, 1, GridBagConstraints.NORTHWEST));
		center.add(errorMessagePanel, new WzBagConstraints(0, 15, 1.0, 0.0, 2, GridBagConstraints.NORTHWEST));
	    // The spacer takes all remaining vertical weight, which keeps the panels above it pinned
	    // to the top.
	    center.add(new AxxSpace(), new WzBagConstraints(0, 100, 1.0, 1.0, 1));

	    // Must run after createSwitchQueuesTable, because every rule reads queuesTable, which that
	    // method has just reloaded.
	    validateRules();
		showErrorLbls();
		addCenter(center);
	}

	/**
	 * Doubles the queue sizes once, only when all of the following hold: the WAN side is a
	 * NativeEthernetConnection, the connection is not in Layer1Connection.getAll(), the IME is
	 * non-null, its buffer limit exceeds 1024 Mbps, and it has exactly 4 links. For example, 2048
	 * Mbps with 4 links doubles the sizes, while exactly 1024 Mbps or 3 links leaves them
	 * unchanged.
	 */
	private void supportIGEFunction() {

		if (epl.getWanConnection() instanceof NativeEthernetConnection) {
			if (!Layer1Connection.getAll().contains(epl)) {

				final RlIme rlIme = ((NativeEthernetConnection) epl.getWanConnection()).getIme();
				if (rlIme != null) {

					//check if bandwidth threshold is reached
					if (rlIme.getLimitBufferMbps() > 1024.0 && rlIme.getMaxNumberOfLinks() == 4) {

							//we have lan connection selection for the first time
							//and we have mapped a RL and we have to default this to double queue size.
							L1Queues doubledQueues = epl.getQueues().doubleQueueSize(epl.getQueues());
							// Replaces the queue set on the connection itself, so
							// createSwitchQueuesTable later loads the doubled sizes.
							epl.setQueues(doubledQueues);

							isFirstDouble = false; //queues are doubled only once
					}
				}
			}
		}

	}

	/**
	 * Stores the connection back so that later pages see any queue changes made here.
	 */
	@Override
	public void pageWillBecomeInvisible() {
		set("SelectedConnectionOverview", epl);
	}

	@Override
	public Icon getIcon() {
		return ResourceService.getInstance().getImage("wizard/mapping.png");
	}

	@Override
	public Icon getSmallIcon() {
		return ResourceService.getInstance().getImage("16x16/Mapping.gif");
	}

	/**
	 * Builds a read-only summary of the connection's PCP selection, network priority mapping and
	 * scheduling profile, each shown by its label text.
	 */
	private JPanel createGeneralPanel() {
		final JPanel generalPaneHolder = new JPanel(new BorderLayout());
		generalPaneHolder.setOpaque(false);
		generalPaneHolder.setBorder(new TitledBorder("General"));
		final JPanel generalPanel = new JPanel(new GridBagLayout());
		generalPanel.setOpaque(false);

		final AxxLabel pcpSelectionLabel = new AxxLabel("PCP Selection");
		final AxxLabel networkPriorityMappingLabel = new AxxLabel("Network Priority to TC Mapping");
		final AxxLabel schedulingProfileLabel = new AxxLabel("Scheduling Profile");

		this.eplTextLabel = new AxxLabel();
		// Builds the text as "LAN - WAN" from the two connections' toString values.
		this.eplTextLabel.setText(this.epl.getLanConnection().toString() + " - " + this.epl.getWanConnection().toString());

		this.pcpSelectionTextLabel = new AxxLabel();
		this.pcpSelectionTextLabel.setText(this.epl.getPcpSelection().getLabel().toString());
		this.networkPriorityMappingTextLabel = new AxxLabel();
		this.networkPriorityMappingTextLabel.setText(this.epl.getNetworkPriorityMapping().getLabel().toString());
		this.schedulingProfileTextLabel = new AxxLabel();
		this.schedulingProfileTextLabel.setText(this.epl.getSchedulingProfile().getLabel().toString());

		generalPanel.add(new AxxSpace(), new WzBagConstraints(0, 0, 0.0, 0.0, 2, GridBagConstraints.NONE, 75)); // Blank
		generalPanel.add(pcpSelectionLabel, new WzBagConstraints(1, 0, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST));
		generalPanel.add(this.pcpSelectionTextLabel, new WzBagConstraints(2, 0, 1.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 10));

		generalPanel.add(networkPriorityMappingLabel, new WzBagConstraints(1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST));
		generalPanel.add(this.networkPriorityMappingTextLabel, new WzBagConstraints(2, 1, 1.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 10));

		generalPanel.add(schedulingProfileLabel, new WzBagConstraints(1, 2, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST));
		generalPanel.add(this.schedulingProfileTextLabel, new WzBagConstraints(2, 2, 1.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 10));

		generalPaneHolder.add(generalPanel, BorderLayout.CENTER);
		return generalPaneHolder;
	}

	/**
	 * Loads the queues into the shared model, wraps the table in a scroll pane, and sets up
	 * tooltips and the Color Drop renderer.
	 */
	private JComponent createSwitchQueuesTable() {

		final WzTable configureQueuesTable = new WzTable();
		L1ConfigureQueuesPage.this.queuesTable.load(this.epl.getQueues()); // Refresh in case of change
		configureQueuesTable.setModel(L1ConfigureQueuesPage.this.queuesTable);

		// Tooltip positions follow the column indices in QueuesTableModel: index 3 is Aging, 4
		// WRED, 6 Weight, 7 Color Drop and 8 Yellow Limit, and null means no tooltip.
		TooltipsUtil.addTooltipsOnTable(configureQueuesTable, new String[] { null, null, null, this.tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFQUEUES_TABLE_AGING_TOOLTIP"), this.tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFQUEUES_TABLE_WRED_TOOLTIP"), null, this.tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFQUEUES_TABLE_WEIGHT_TOOLTIP"), this.tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFQUEUES_TABLE_COLOR_DROP_TOOLTIP"), this.tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFQUEUES_TABLE_YELLOW_LIMIT_TOOLTIP") });

		final WzScrollPane configureQueuesTableScroll = new WzScrollPane(configureQueuesTable);
		// Every user edit passes through this listener, which writes the value into the queue and
		// re-validates.
		L1ConfigureQueuesPage.this.queuesTable.addTableModelListener(new ConfigureQueuesTableModelListener());

		NaOnNotEditableBoolean nab = new NaOnNotEditableBoolean();
		AxxBooleanRendererEditor boolEditor = new AxxBooleanRendererEditor();

		// Color Drop cells show "N/A" text instead of a check box whenever the model reports them
		// as not editable.
		configureQueuesTable.getColumnModel().getColumn(QueuesTableModel.COLOR_DROP).setCellRenderer(nab);
		configureQueuesTable.getColumnModel().getColumn(QueuesTableModel.COLOR_DROP).setCellEditor(boolEditor);

		return configureQueuesTableScroll;
	}

	/**
	 * Nine-column model with one row per queue; the constants are column indices and must stay in
	 * the same order as the addColumn calls.
	 */
	private class QueuesTableModel extends WzTableModel {
		private static final long serialVersionUID = -4160933250087359249L;

		public static final int TC = 0;
		public static final int NETWORK_PRIORITY = 1;
		public static final int QUEUE_SIZE = 2;
		public static final int AGING = 3;
		public static final int WRED = 4;
		public static final int SCHEDULING = 5;
		public static final int WEIGHT = 6;
		public static final int COLOR_DROP = 7;
		public static final int YELLOW_LIMIT = 8;

		public QueuesTableModel() {
			super(L1ConfigureQueuesPage.this.mgr, "configureQueuesTable", null);
			// Weight and Yellow Limit use the "%" renderer, which shows "N/A" for cells that are
			// not editable.
			final NaOnNotEditableInteger naiPerc = new NaOnNotEditableInteger("%");
			final WzPrefixSuffixEditor naiMs = new WzPrefixSuffixEditor(" ms");
			final DisabledOnNoNpsString noNpsString = new DisabledOnNoNpsString();
			final WzPrefixSuffixEditor queueEditer = new WzPrefixSuffixEditor(" x 64kB");

			// The read-only columns are greyed out in rows whose network priority is "N/A".
			addColumn("TC", false, Integer.class, noNpsString);
			addColumn("Network\nPriority", false, String.class, noNpsString);
			addColumn("Queue Size", true, AxxInteger.class, queueEditer);
			addColumn("Aging", true, AxxInteger.class, naiMs);
			addColumn("WRED", true, Boolean.class);
			addColumn("Scheduling", false, String.class, noNpsString);
			addColumn("Weight", true, AxxInteger.class, naiPerc);
			addColumn("Color Drop", true, Boolean.class);
			addColumn("Yellow Limit", true, AxxInteger.class, naiPerc);
		}

		/**
		 * Rebuilds every row from the given queues, listing for each traffic class the network
		 * priorities mapped to it, after dropping the priorities that the current PCP selection
		 * excludes.
		 */
		public void load(final L1Queues l1qs) {
			removeAll();

			int[] invalidNps;
			// PCP value 2 excludes priority 5, value 3 excludes 3 and 5, value 4 excludes 1, 3 and
			// 5, and any other value excludes none.
			switch (L1ConfigureQueuesPage.this.epl.getPcpSelection().value()) {
			case 2:
				invalidNps = new int[] { 5 };
				break;
			case 3:
				invalidNps = new int[] { 3, 5 };
				break;
			case 4:
				invalidNps = new int[] { 1, 3, 5 };
				break;
			default:
				invalidNps = new int[] {};
				break;
			}
			
			for (final L1Queue l1q : l1qs) {
				final int tc = l1q.getTrafficClass();
				String networkPriority = "";
				for (final UserDefinedNetworkPriorityRow r : L1ConfigureQueuesPage.this.epl.getUserDefinedNetworkPriority()) {
					// The exclusion is a substring test on text such as "[3, 5]". For example,
					// with PCP value 3, rows mapping priorities 2 and 3 to this traffic class give
					// "2", because "3" is found in the text.
					if (!Arrays.toString(invalidNps).contains("" + r.getNetworkPriority()) && r.getTrafficClass() == tc) {
						networkPriority += r.getNetworkPriority() + ", ";
					}
				}
				// Removes the trailing ", " left by the loop, so "2, 6, " becomes "2, 6".
				networkPriority = (networkPriority.endsWith(", ") ? networkPriority.substring(0, networkPriority.length() - 2) : networkPriority);

				// A queue with no remaining priorities is marked "N/A", which locks its whole row
				// in isCellEditable.
				if (networkPriority.length() <= 0) {
					networkPriority = "N/A";
				}

				AxxInteger qs = l1q.getQueueSize();

				qs.setConstraint(L1ConfigureQueuesPage.this.epl.isLargerQueuesSupported() ? qs255 : qs248);
 
				// Values are placed in the column-constant order: TC, Network Priority, Queue
				// Size, Aging, WRED, Scheduling, Weight, Color Drop, Yellow Limit.
				add(new Object[] { Integer.valueOf(l1q.getTrafficClass()), networkPriority, qs, l1q.getAging(), Boolean.valueOf(l1q.isWredEnabled()), l1q.getSchedulerType().getLabel(), l1q.getWfqWeight(), Boolean.valueOf(l1q.isColorDropEnabled()), l1q.getYellowLimit() });
			}

			// Refreshes the WRED/Color Drop warning from the freshly loaded values.
			validateWredColorDrop();
		}

		@Override
		public boolean isCellEditable(final int row, final int column) {
			// if NP is N/A, queue is never editable
			if (getValueAt(row, NETWORK_PRIORITY).equals("N/A")) {
				return Boolean.valueOf(false).booleanValue();
			}
			// Rows with priorities are editable only in columns registered as editable; WEIGHT,
			// COLOR_DROP and YELLOW_LIMIT then need the further checks below.
			if (!isColumnEditable(column)) {
				return Boolean.valueOf(false).booleanValue();
			}
			if (column == WEIGHT) {
				// The weight is editable only for queues whose scheduler label is exactly
				// "Weighted Fair Queuing".
				return Boolean.valueOf(getValueAt(row, SCHEDULING).equals("Weighted Fair Queuing")).booleanValue();
			} else if (column == COLOR_DROP) {
				
				int[] validNps;
				// Color Drop is allowed for rows carrying one of these priorities: 4 for PCP value
				// 2, 2 or 4 for value 3, 0, 2 or 4 for value 4, and any of 0 to 7 for value 5. For
				// any other value no row allows it.
				switch (L1ConfigureQueuesPage.this.epl.getPcpSelection().value()) {
				case 2:
					validNps = new int[]{4};
					break;
				case 3:
					validNps = new int[]{2,4};
					break;
				case 4:
					validNps = new int[]{0,2,4};
					break;
				case 5:
					validNps = new int[]{0,1,2,3,4,5,6,7};
					break;
				default:
					validNps = new int[] {};
					break;
				}
			
				return Boolean.valueOf(isRowContainingAtLeastOneOf(row, validNps));
			} else if (column == YELLOW_LIMIT) {
				// Yellow Limit shares the Color Drop rule, so both cells turn editable or "N/A"
				// together.
				return Boolean.valueOf(isCellEditable(row, COLOR_DROP));
			} else {
				return Boolean.valueOf(true);
			}
		}
		/**
		 * Substring test on the row's priority text. For example, "2, 6" matches priorities {2, 4}
		 * because it contains "2".
		 */
		protected boolean isRowContainingAtLeastOneOf(final int row, final int... networkPriorities) {
			final String nps = getValueAt(row, NETWORK_PRIORITY).toString();
			for (final int np : networkPriorities) {
				if (nps.contains(np + "")) {
					return Boolean.valueOf(true);
				}
			}
			return Boolean.valueOf(false);
		}
	}

	/**
	 * Renderer for the read-only text columns that disables the cell when the row has no network
	 * priority.
	 */
	private class DisabledOnNoNpsString extends AxxTableStringCell {
		private static final long serialVersionUID = -2241011429260127740L;

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			final Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			c.setEnabled(!table.getModel().getValueAt(row, QueuesTableModel.NETWORK_PRIORITY).toString().equals("N/A"));
			return c;
		}
	}

	/**
	 * Check-box renderer that shows plain "N/A" text through the table's String renderer when the
	 * model reports the cell as not editable.
	 */
	private class NaOnNotEditableBoolean extends AxxBooleanRendererEditor {

		private static final long serialVersionUID = -2241011422260127740L;

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			final Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			return (table.getModel().isCellEditable(row, column)) ? c : table.getDefaultRenderer(String.class).getTableCellRendererComponent(table, "N/A", isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Suffix editor whose renderer shows plain "N/A" in cells that are not editable, instead of
	 * the number and suffix.
	 */
	private class NaOnNotEditableInteger extends WzPrefixSuffixEditor {
		private static final long serialVersionUID = -2241011429260127740L;

		public NaOnNotEditableInteger(final String suffix) {
			super(suffix);
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			final Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			return (table.getModel().isCellEditable(row, column)) ? c : table.getDefaultRenderer(String.class).getTableCellRendererComponent(table, "N/A", isSelected, hasFocus, row, column);
		}
	}

	private class ConfigureQueuesTableModelListener implements TableModelListener {
		public ConfigureQueuesTableModelListener() {
		}

		@Override
		public void tableChanged(final TableModelEvent e) {

			// Uses only the first changed row and the event column, so each event is handled as a
			// single-cell change.
			final QueuesTableModel source = (QueuesTableModel) e.getSource();
			

			// Skips events whose first row does not hold an Integer traffic class in column TC.
			if (!(source.getValueAt(e.getFirstRow(), QueuesTableModel.TC) instanceof Integer)) {
				return;
			}

			final int tc = ((Integer) source.getValueAt(e.getFirstRow(), QueuesTableModel.TC)).intValue();

			// Finds the queue by traffic class rather than by row index, so the write lands on the
			// right queue whatever the row order.
			final L1Queue l1q = epl.getQueues().getQueueWithTrafficClass(tc);

			AxxInteger aInteger;
			switch (e.getColumn()) {
			case QueuesTableModel.QUEUE_SIZE:
				AxxInteger queueSize = (AxxInteger) source.getValueAt(e.getFirstRow(), QueuesTableModel.QUEUE_SIZE);
				l1q.setQueueSize(queueSize);
				validateQueueSize();
				break;
				
			case QueuesTableModel.AGING:
				aInteger = (AxxInteger) source.getValueAt(e.getFirstRow(), QueuesTableModel.AGING);
				l1q.setAging(aInteger);
				validateAging();
				break;
			case QueuesTableModel.WRED:
				final Boolean wredEnable = ((Boolean) source.getValueAt(e.getFirstRow(), QueuesTableModel.WRED));
				l1q.setWred(wredEnable);
				validateWredColorDrop();
				break;
			case QueuesTableModel.WEIGHT:
				aInteger = (AxxInteger) source.getValueAt(e.getFirstRow(), QueuesTableModel.WEIGHT);
				l1q.setWfqWeight(aInteger);
				validateWeight();
				break;
			case QueuesTableModel.COLOR_DROP:
				final Boolean colorDropEnable = ((Boolean) source.getValueAt(e.getFirstRow(), QueuesTableModel.COLOR_DROP));
				l1q.setColorDrop(colorDropEnable);
				validateWredColorDrop();
				break;
			case QueuesTableModel.YELLOW_LIMIT:
				final AxxInteger yellowLimit = (AxxInteger) source.getValueAt(e.getFirstRow(), QueuesTableModel.YELLOW_LIMIT);
				l1q.setYellowLimit(yellowLimit);
				validateYellow();
				break;
			// TC, Network Priority and Scheduling are read-only, so only the editable columns
			// above reach a setter.
			default:
				// only above columns change
			}
			// Runs after every event, so the labels reflect the rule that was just re-run.
			showErrorLbls();
		}
	}

	/**
	 * Hides all six labels, then fills them in the set's iteration order, passing each entry
	 * through tm.getString. With three errors, labels 1 to 3 are shown and 4 to 6 stay hidden.
	 */
	private void showErrorLbls() {
		L1ConfigureQueuesPage.this.errorLbl.setVisible(false);
		L1ConfigureQueuesPage.this.errorLbl2.setVisible(false);
		L1ConfigureQueuesPage.this.errorLbl3.setVisible(false);
		L1ConfigureQueuesPage.this.errorLbl4.setVisible(false);
		L1ConfigureQueuesPage.this.errorLbl5.setVisible(false);
		L1ConfigureQueuesPage.this.errorLbl6.setVisible(false);

		Iterator<String> iter = L1ConfigureQueuesPage.this.pageValidationErrors.iterator();

		if (iter.hasNext()) {
			L1ConfigureQueuesPage.this.errorLbl.setText(this.tm.getString(iter.next()));
			L1ConfigureQueuesPage.this.errorLbl.setVisible(true);
		}

		if (iter.hasNext()) {
			L1ConfigureQueuesPage.this.errorLbl2.setText(this.tm.getString(iter.next()));
			L1ConfigureQueuesPage.this.errorLbl2.setVisible(true);
		}

		if (iter.hasNext()) {
			L1ConfigureQueuesPage.this.errorLbl3.setText(this.tm.getString(iter.next()));
			L1ConfigureQueuesPage.this.errorLbl3.setVisible(true);
		}

		if (iter.hasNext()) {
			L1ConfigureQueuesPage.this.errorLbl4.setText(this.tm.getString(iter.next()));
			L1ConfigureQueuesPage.this.errorLbl4.setVisible(true);
		}

		if (iter.hasNext()) {
			L1ConfigureQueuesPage.this.errorLbl5.setText(this.tm.getString(iter.next()));
			L1ConfigureQueuesPage.this.errorLbl5.setVisible(true);
		}

		if (iter.hasNext()) {
			L1ConfigureQueuesPage.this.errorLbl6.setText(this.tm.getString(iter.next()));
			L1ConfigureQueuesPage.this.errorLbl6.setVisible(true);
		}
		set("PageValidationErrors", get("PageValidationErrors")); // Re-publishes the validation errors to the wizard engine
	}

	// //////////////////
	// RULES //
	// //////////////////

	private void validateRules() {
		// Each rule clears and recomputes only its own messages, so the order of these calls does
		// not change the result.
		validateWeight();
		validateWredColorDrop();
		validateAging();
		validateQueueSize();
		validateYellow();
	}

	/**
	 * Checks each editable queue size against its range and the sum of all eight sizes against 511
	 * (or 255 when larger queues are unsupported). For example, without larger queues, eight sizes
	 * of 32 sum to 256, which exceeds 255 and adds the sum error.
	 */
	protected void validateQueueSize() {
		final int maxQueueSum = configuredComponent.isLargerQueuesSupported() ? 511 :255 ;
		final int maxQueueValue = configuredComponent.isLargerQueuesSupported() ? 255 : 248 ;
		final String qe = tm.getFormattedString("$WIZARD.LANG_LAYER1_QUEUESIZE_MORETHAN255_ERROR_TEXT", new Object[] { maxQueueSum });
		final String qve = tm.getFormattedString("$WIZARD.LANG_LAYER1_QUEUESIZE_INPUT_ERROR_TEXT", new Object[] { maxQueueValue });
		final int column = QueuesTableModel.QUEUE_SIZE;
		// Messages are removed by their formatted text, which includes the limit, so they must be
		// formatted exactly as they were when added.
		pageValidationErrors.remove(qve);
		pageValidationErrors.remove(qe);
		Integer sum = null;
		// Reads rows 0 through 7, so the table must hold at least eight rows. Unlike
		// validateAxxIntegerColumn, the sum includes rows that are not editable.
		for (int r = 0; r <= 7; r++) {
			sum = sum == null ? new Integer(0) : sum;
			AxxInteger i = (AxxInteger) queuesTable.getValueAt(r, column);
			if (queuesTable.isCellEditable(r, column) && !i.isLegal()) {//illegal input & editable
				pageValidationErrors.add(qve);
			}
			sum += i.value();
		}

		if (sum != null && qe.length() > 0 && (sum.intValue() < 0 || sum.intValue() > maxQueueSum)) {
			pageValidationErrors.add(qe);
		}
	}

	protected void validateAging() {
		validateAxxIntegerColumn(QueuesTableModel.AGING, "$WIZARD.LANG_LAYER1_CONFIGURE_QUEUES_AGING_ERROR");
	}

	protected void validateWeight() {
		validateAxxIntegerColumn(QueuesTableModel.WEIGHT, "$WIZARD.LANG_LAYER1_CONFIGURE_QUEUES_WEIGHT_ERROR", 100, 100, "$WIZARD.LANG_LAYER1_CONFIGURE_QUEUES_WEIGHT_100_ERROR");
	}

	protected void validateYellow() {
		validateAxxIntegerColumn(QueuesTableModel.YELLOW_LIMIT, "$WIZARD.LANG_LAYER1_CONFIGURE_QUEUES_YELLOW_LIMIT_ERROR");
	}

	/**
	 * Checks only the values of the column's editable cells. The empty sum-error key turns the sum
	 * check off.
	 */
	protected void validateAxxIntegerColumn(final int column, final String error) {
		validateAxxIntegerColumn(column, error, Integer.MIN_VALUE, Integer.MAX_VALUE, "");
	}

	/**
	 * Adds error when any editable cell holds an illegal value. Adds sumError when the sum of the
	 * editable cells falls outside sumMin..sumMax. When no cell in the column is editable, the sum
	 * stays null and the sum check is skipped. For weights the range is exactly 100, so WFQ
	 * weights of 40, 30 and 20 (sum 90) add the 100 error.
	 */
	protected void validateAxxIntegerColumn(final int column, final String error, final int sumMin, final int sumMax, final String sumError) {
		pageValidationErrors.remove(error);
		pageValidationErrors.remove(sumError);
		Integer sum = null;
		for (int r = 0; r <= 7; r++) {
			if (queuesTable.isCellEditable(r, column)) {
				sum = sum == null ? new Integer(0) : sum;
				final AxxInteger i = (AxxInteger) queuesTable.getValueAt(r, column);
				if (!i.isLegal()) {
					pageValidationErrors.add(error);
				}
				sum += i.value();
			}
		}

		if (sum != null && sumError.length() > 0 && (sum.intValue() < sumMin || sum.intValue() > sumMax)) {
			pageValidationErrors.add(sumError);
		}
	}

	/**
	 * Sets the warning's visibility only and never adds a validation error. Rows whose Color Drop
	 * cell is not editable are ignored, even when both flags are set.
	 */
	private void validateWredColorDrop() {
		boolean isWredAndColorDropActive = false;

		for (int r = 0; r <= 7; r++) {
			if (queuesTable.isCellEditable(r, QueuesTableModel.COLOR_DROP)) {
				if ((Boolean) queuesTable.getValueAt(r, QueuesTableModel.COLOR_DROP) && ((Boolean) queuesTable.getValueAt(r, QueuesTableModel.WRED))) {
					isWredAndColorDropActive = true;
					break;
				}
			}
		}

		warningWredColorDrop.setVisible(isWredAndColorDropActive);
	}
}
