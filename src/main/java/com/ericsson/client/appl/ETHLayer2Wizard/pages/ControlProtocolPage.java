/*
 * Shows a Layer 2 control protocol table for the UNI switch ports of the selected layer 2
 * connection, plus a customer BPDU combo box that is visible only in provider mode. pageInit
 * builds the combo, whose start value createCbpdu reads from the first UNI port while also setting
 * configuredComponent, and it builds the table. loadData then fills ports and reloads the model
 * with one column per port and one row per supported protocol. The model listens to itself: on a
 * cell edit, tableChanged finds the switch port from the column name and stores the new
 * disposition. A combo change writes the chosen value to every port in ports.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.Layer2ControlProtocol;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzComboBox;
import com.ericsson.client.appl.gui.WzIdTranslatorCellRenderer;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTableModel;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.AxxMultilineLabel;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;

@PluginData(id = "L2_CONTROL")
public class ControlProtocolPage extends Layer2ConnectionPage {

	public static final String   TITLE            = "Configure Layer 2 Control Protocols";
	/**
	 * DESCRIPTION_SWP differs from DESCRIPTION only in its last words, saying interface instead of
	 * switch port. The choice follows the automatic switch port assignment setting.
	 */
	public static final String   DESCRIPTION      = "<html>Configure Layer 2 Control Protocol for the UNIs. <b>Customer Bridge Protocol Data Unit</b> is common for all UNIs while other Layer 2 control protocols are set individually for each switch port.<br>Click <b>Next</b> to continue.";
	public static final String DESCRIPTION_SWP = "<html>Configure Layer 2 Control Protocol for the UNIs. <b>Customer Bridge Protocol Data Unit</b> is common for all UNIs while other Layer 2 control protocols are set individually for each interface.<br>Click <b>Next</b> to continue.";
	public static final String PATH_ICON_SMALL    = "hw/VLAN.gif";
	public static final String PATH_ICON          = "VLAN.gif";

	protected ControlProtocolModel controlProtocolModel;
	protected WzTable controlProtocolTable;
	WzComboBox cbpduComboBox;
	protected WzPanel cbpdu;
	/**
	 * Read once in the constructor, so the description, table texts and column names all follow
	 * the same setting.
	 */
	private Boolean isAutoSwPortAssignmentSupported;

	/**
	 * The UNI ports of the configured connection. It is null until loadData runs, and the table's
	 * port columns follow its order.
	 */
	protected List<SwitchPort> ports;

	public ControlProtocolPage() {
		super("L2_CONTROL", TITLE, EthernetUtil.isAutoSwPortAssignmentSupported() ? DESCRIPTION_SWP : DESCRIPTION, PATH_ICON, PATH_ICON_SMALL, "WIZ.L2.CfgLayer2ControlProtocols", true, true);
		isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
	}

	/*
	 * In provider mode the UNIs are described as CE-UNIs and CN-UNIs
	 */
	@Override
	public String getDescription() {
		String desc = super.getDescription();
		if (isProviderMode()) {
			// replaceAll takes a regex, but "UNIs" has no special characters, so every occurrence
			// is replaced literally: "for the UNIs" becomes "for the CE-UNIs and CN-UNIs".
			desc = desc.replaceAll("UNIs", "CE-UNIs and CN-UNIs");
		}
		return desc;
	}

	@Override
	public void pageInit() {
		final WzPanel center = new WzPanel();
		cbpdu = new WzPanel();
		final WzLabel cbpduLabel = new WzLabel(
				"Customer Bridge Protocol Data Unit", WzLabel.WzLabelType.SETABLE);
		// createCbpdu also sets configuredComponent from the wizard store, so the selected
		// connection must be stored before pageInit runs.
		cbpduComboBox = new WzComboBox(createCbpdu());
		Dimension dc = cbpduComboBox.getMinimumSize();
		// Only the width is changed. The height from the combo's own minimum size is kept.
		dc.width = 70;
		cbpduComboBox.setMinimumSize(dc);
		cbpduComboBox.addItemListener(itemListenerCbpdu);
		cbpduComboBox.setToolTipText(tm.getString(
				"$EthernetWizardTooltips.LANG_LAYER2_CONTROL_PROTOCOL_CBPDU_TOOLTIP"));
		final WzLabel cbpduInfo = new WzLabel("<html><b>Note:</b> Common for all UNIs",
				WzLabel.WzLabelType.NONE);
		cbpdu.add(cbpduLabel, new WzBagConstraints(0, 0, 0.0, 0.0, 2));
		cbpdu.add(cbpduComboBox,
				new WzBagConstraints(1, 0, 0.0, 1.0, 2, 0,
				0));
		cbpdu.add(cbpduInfo, new WzBagConstraints(0, 1, 0.0, 0.0, 2, 0, 0));

		final WzLabel protoclTableTitle;
		if (isAutoSwPortAssignmentSupported) {
			protoclTableTitle = new WzLabel("$WIZARD.LANG_LAYER2_CONTROL_PROTOCOL_TABLE_TITLE_SWP",
					WzLabel.WzLabelType.TABLE_HEADER);
		} else {
			protoclTableTitle = new WzLabel("$WIZARD.LANG_LAYER2_CONTROL_PROTOCOL_TABLE_TITLE",
					WzLabel.WzLabelType.TABLE_HEADER);
		}

		final AxxMultilineLabel protoclTableDescription;
		Object[] strParameters = new Object[1];
		// The single format parameter names the port type shown in the table description.
		strParameters[0] = (isProviderMode() ? "CE-UNI or CN-UNI" : "UNI");
		if (isAutoSwPortAssignmentSupported) {
			protoclTableDescription = new AxxMultilineLabel(
					tm.getFormattedString("$WIZARD.LANG_LAYER2_CONTROL_PROTOCOL_TABLE_DESCRIPTION_SWP", strParameters),
					true);
		} else {
			protoclTableDescription = new AxxMultilineLabel(
					tm.getFormattedString("$WIZARD.LANG_LAYER2_CONTROL_PROTOCOL_TABLE_DESCRIPTION",
							strParameters), true);
		}

		controlProtocolModel = new ControlProtocolModel();
		controlProtocolTable = new WzTable();
		final WzScrollPane protocolTablePane = new WzScrollPane(
				controlProtocolTable);
		protocolTablePane.setMinimumSize(new Dimension(-1, 200));

		controlProtocolTable.setModel(controlProtocolModel);
		// The model listens to its own events, so every edited cell is written back to its switch
		// port in tableChanged.
		controlProtocolModel.addTableModelListener(controlProtocolModel);

		WzBagConstraints cc = new WzBagConstraints(0, 1, 0.0, 0.0,
				0);
		cc.insets = new Insets(0, 0, 0, 0);
		center.add(cbpdu, cc);

		center.add(protoclTableTitle, new WzBagConstraints(0, 9, 1.0, 0.0,
				0, 18,
				25, 0));
		center.add(protoclTableDescription, new WzBagConstraints(0, 10, 0.0, 0.0,
				2, 18,
				0, 0));
		center.add(protocolTablePane, new WzBagConstraints(0, 11, 1.0, 1.0,
				2, 18));

		addCenter(center);
	}

	/**
	 * Java combos fire a DESELECTED and a SELECTED event for one change, so cbpduChanged may run
	 * twice. It reads the current model value each time, so both runs store the same value.
	 */
	ItemListener  itemListenerCbpdu  = new ItemListener() {

										 @Override
										 public void itemStateChanged(
												 final ItemEvent itemEvent) {
											 cbpduChanged();
										 }
									 };

	/**
	 * Copies the combo's current enum into every port in ports. It relies on loadData having set
	 * ports first.
	 */
	private void cbpduChanged() {
		final AxxEnumComboBoxModel model = (AxxEnumComboBoxModel) cbpduComboBox
				.getModel();
		final AxxEnum cbpduEnum = model.getEnum();

		for (SwitchPort sp : ports) {
			sp.setCustomerBpduDispositionProviderMode(cbpduEnum);
		}
	}

	@Override
	public void loadData() {
		// Must come before load(), which builds its columns and rows from ports.
		ports = configuredComponent
				.getUniPorts();
		controlProtocolModel.load();

				// The common BPDU setting is shown only in provider mode.
				cbpdu.setVisible(isProviderMode());

	}

	/**
	 * Starts with value 1. If the connection has any UNI ports, it takes the first port's provider
	 * mode disposition, because the loop breaks after one port. With no UNI ports, 1 is kept.
	 */
	private AxxEnum createCbpdu() {
		configuredComponent = (Layer2Connection) get("SelectedConnectionOverview");
		int cbpdu = 1;
		final List<SwitchPort> vlanPorts = configuredComponent
				.getUniPorts();
		for (Iterator portIterator = vlanPorts.iterator(); portIterator
				.hasNext();) {
			final SwitchPort sp = (SwitchPort) portIterator.next();
			cbpdu = sp.getCustomerBpduDispositionProviderMode().value();
			break;
		}
		final AxxEnum cb = new AxxEnum(cbpdu, "LAYER_2_CONTROL_PROTOCOL_BPDU_PROVIDER_MODE");
		return cb;
	}

	protected class ControlProtocolModel extends WzTableModel implements
	TableModelListener {

		private static final long serialVersionUID = -8523247706471676386L;
		/**
		 * Column 0 holds the protocol id, and port columns start at index 1.
		 */
		public static final int COLUMN_PROTOCAL = 0;

		public ControlProtocolModel() {
			super(mgr, "TableControlProtocol", null);
			// The protocol column is read only and shows ids as names through
			// ProtocolNameRenderer.
			addColumn("Protocol", false, Integer.class, new ProtocolNameRenderer());
		}

		/**
		 * Drops all rows and every column except the protocol column, from both the view's column
		 * model and the model, so load can add port columns afresh.
		 */
		public void clear() {
			super.removeAll();

			TableColumnModel cm = controlProtocolTable.getColumnModel();
			// Removing index 1 again and again works because the later columns shift down, so each
			// port column goes in turn.
			while (cm.getColumnCount() > 1) {
				cm.removeColumn(cm.getColumn(1));
			}

			while (getColumnCount() > 1) {
				removeColumn(1);
			}
		}

		public void load() {
			clear();

			for (SwitchPort sp : ports) {
				if (isAutoSwPortAssignmentSupported) {
					// This column name is what tableChanged later parses to find the port. It is
					// the interface connection's name in auto-assignment mode and the switch
					// port's toString otherwise.
					addColumn(sp.getInterfaceConnection().toString(), true, AxxEnum.class);
				} else {
					addColumn(sp.toString(), true, AxxEnum.class);
				}
			}

			for (Integer protocol : Layer2ControlProtocol.getSupportedProtocols()) {
				int ci = 0;

				// One row per protocol: cell 0 holds the protocol id, followed by one disposition
				// per port in ports order. For example, three ports give four cells.
				Object[] data = new Object[ports.size() + 1];
				data[ci++] = protocol;

				for (SwitchPort sp : ports) {
					data[ci++] = sp.getControlProtocol().getDisposition(protocol);
				}

				add(data);
			}

			// Rebuilds the view columns from the model and reattaches the model, so the new port
			// columns appear.
			controlProtocolTable.createDefaultColumnsFromModel();
			controlProtocolTable.setModel(this);
		}

		@Override
		public void tableChanged(TableModelEvent e) {
			// Only UPDATE events are handled. Row inserts and deletes made by load and clear are
			// ignored.
			switch (e.getType()) {
			case TableModelEvent.UPDATE :
				if (getRowCount() > 0) {
					final ControlProtocolModel source = (ControlProtocolModel) e.getSource();

					int row = e.getFirstRow();
					SwitchPort sp = null;
					if (isAutoSwPortAssignmentSupported) {
						// Finds the interface connection by the column name and then the switch
						// port bound to it.
						final AbstractInterfaceConnection interConn = AbstractInterfaceConnection.getByName(source.getColumnName(e.getColumn()).toString());
						sp = SwitchPort.getByConnection(interConn);
					} else {
						// column names of switch ports carry the port number after a 12 character prefix
						Integer port = Integer.parseInt(source.getColumnName(e.getColumn()).substring(12).toString());
						sp = SwitchPort.getByNumber(port.intValue());
					}
					// The protocol id comes from column 0 of the edited row, which pairs the cell
					// with its protocol.
					Integer protocol = (Integer) source.getValueAt(row, ControlProtocolModel.COLUMN_PROTOCAL);
					Object value = source.getValueAt(row, e.getColumn());

					sp.getControlProtocol().setDisposition(protocol, (AxxEnum) value);
				}
				break;
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Column 0 is never editable. Port cells are editable only when their disposition
			// constraint offers more than one label.
			return column > 0 && hasMoreThanOneChoice(row, column);
		}

		private boolean hasMoreThanOneChoice(int row, int column) {
			AxxEnumConstraint c =
					(AxxEnumConstraint) ((AxxEnum) getValueAt(row, column)).getConstraint();

			return c.getLabels().length > 1;
		}
	}

	protected class ProtocolNameRenderer extends WzIdTranslatorCellRenderer {

		private static final long serialVersionUID = 2455982547179488330L;

		@Override
		protected String translate(int id) {
			// Turns the protocol id in column 0 into its display name.
			return Layer2ControlProtocol.getProtocolName(id);
		}
	}
}
