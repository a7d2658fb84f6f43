package no.dravivio.client.appl.xc;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import no.dravivio.client.appl.xc.cmd.UnprotectAction;
import no.dravivio.client.appl.xc.preview.AbstractPreviewModel;
import no.dravivio.client.appl.xc.preview.PreviewPanel;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.ClosePane;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.SplitPane;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.AxxTableRenderer;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.table.cmd.ClearSelection;
import no.dravivio.client.gui.table.cmd.InvertSelection;
import no.dravivio.client.gui.table.cmd.SelectAll;
import no.dravivio.client.gui.template.cmd.AddAction;
import no.dravivio.client.gui.text.FilterTextfield;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.SPCBKLM;
import no.dravivio.im.common.SPDCBKLM;
import no.dravivio.mgt.MOID;

/**
 * This class defines a frame that contains a filter panel that can use used to
 * filter data in the table.
 * 
 */
public class XcFreeList extends SplitPane implements XcClientConstants {
	private static final long serialVersionUID = 2069345001204320815L;

	/**
	 * Same key as STR_PREVIEW_FILTERTXT. It is shown in the combo when the selected item is not a
	 * MOID.
	 */
	public static final String PLEASE_SELECT_A_FILTER = "$XcClient.PREVIEW_FILTER_TXT";
	public static final String MODE_STRING = "textfield";
	public static final String MODE_COMBOBOX = "combobox";
	public static final String TYPE_ROOT = "root";
	public static final String TYPE_CHILD = "child";

	/**
	 * Left inset of 16 indents rows tagged TYPE_CHILD under their root entries in the filter
	 * combo.
	 */
	private static final Border INSET_BORDER = new EmptyBorder(1, 16, 1, 6);
	private static final Dimension PREF_SIZE = new Dimension(10, 10);

	private AxxTable table;
	private PreviewPanel preview;
	private ApplicationContext appContext;
	private IXcPanel panel;
	private FilterTextfield filter;
	private JComboBox filterCombo;
	private JPanel filterPanel;
	private CardLayout cardLayout;
	private String mode = MODE_STRING;

	/**
	 * Create a new cross connection free list.
	 * 
	 * @param appContext - The application context.
	 * @param panel - The XC client panel.
	 */
	public XcFreeList(ApplicationContext appContext, IXcPanel panel) {
		super(VERTICAL_SPLIT);
		this.appContext = appContext;
		this.panel = panel;

		JPanel topPanel = new JPanel(new BorderLayout());
		this.table = new FilterTable();
		this.preview = new PreviewPanel();

		AxxScrollPane scroll = new AxxScrollPane(this.table);
		scroll.setBorder(new EmptyBorder(0, 0, 0, 0));

		JScrollPane previewScroll = new JScrollPane(this.preview);
		previewScroll.setBorder(new EmptyBorder(0, 0, 0, 0));

		ClosePane close = new ClosePane(TranslationManager.getInstance().getString(STR_PREVIEW_TITLE), previewScroll);
		close.setBorder(new LineBorder(Color.red));
		// The preview pane stays permanently open, so its close button is hidden.
		close.getCloseButton().setVisible(false);
		this.filter = new FilterTextfield(this.table);
		this.filter.setEnabled(false);
		this.filter.setBorder(new FilterBorder());

		topPanel.add(scroll, BorderLayout.CENTER);
		this.filterPanel = new JPanel(this.cardLayout = new CardLayout());

		this.filterCombo = new JComboBox();
		this.filterCombo.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.filterCombo.setRenderer(new ComboRenderer());
		this.filterCombo.setMaximumRowCount(20);

		JPanel comboPanel = new JPanel(new BorderLayout());
		// The wrapper takes the combo's background so the icon area and the combo look like one
		// field.
		comboPanel.setBackground(this.filterCombo.getBackground());
		comboPanel.setBorder(new FilterBorder());

		JLabel icon = new JLabel(this.filter.getIcon());
		icon.setPreferredSize(new Dimension(20, 13));
		comboPanel.add(icon, BorderLayout.WEST);
		comboPanel.add(this.filterCombo, BorderLayout.CENTER);

		this.filterPanel.add(MODE_STRING, this.filter);
		this.filterPanel.add(MODE_COMBOBOX, comboPanel);
		topPanel.add(this.filterPanel, BorderLayout.SOUTH);

		this.setTopComponent(topPanel);
		this.setBottomComponent(close);

		// this makes the preview panel look a little better
		if (GUIUtil.IS_VISTA && GUIUtil.IS_UI_SKINNED) {
			((JComponent) close.getTitleComponent()).setBorder(new EmptyBorder(2, 0, 2, 0) {
				@Override
				public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
					g.setColor(SystemColor.controlHighlight);
					g.drawLine(0, 0, width, 0);
					g.drawLine(0, height - 2, width, height - 2);

					g.setColor(SystemColor.controlLtHighlight);
					g.drawLine(0, 1, width, 1);

					g.setColor(SystemColor.controlShadow);
					g.drawLine(0, height - 1, width, height - 1);
				}
			});
		} else {
			((JComponent) close.getTitleComponent()).setBorder(new EtchedBorder());
		}

		close.setFocusPainted(false);
		this.setBackground(SystemColor.control);
		this.setAttachOpposite(true);
		this.table.setTooltipsEnabled(false);

		this.table.addRenderer(GUIMOID.class, new GUIMOIDRenderer());
		this.table.addRenderer(AxxEnum.class, new AxxComboTableCell());
		this.table.setAlternateBackground(false);

		AxxPopupMenu popup = new AxxPopupMenu(true);
		popup.add(appContext.getAction(AddAction.class));
		AxxAction[] actions = panel.getActions();
		AxxAction a = appContext.getAction(UnprotectAction.class);
		
		// UnprotectAction is left out of this popup. Actions are compared by identity with the
		// instance held by appContext.
		for (int i=0; i < actions.length; i++) {
			if (actions[i] != a) {
				popup.add(actions[i]);
			}
		}
		popup.addSeparator();
		popup.add(new SelectAll(this.table));
		popup.add(new ClearSelection(this.table));
		popup.add(new InvertSelection(this.table));

		// The SetA/SetB style actions depend on the selection in both this list and the main
		// table. See selectionListener.
		this.table.getSelectionModel().addListSelectionListener(this.selectionListener);
		this.table.setPopupMenu(popup);
		this.table.addMouseListener(this.mouseListener);

		FreeListRenderer r = new FreeListRenderer();
		this.table.addRenderer(SPCBKLM.class, r);
		this.table.addRenderer(SPDCBKLM.class, r);
		this.table.addRenderer(AxxEnum.class, r);
	}

	/**
	 * Returns the preferred size.
	 * 
	 * @see SplitPane#getPreferredSize()
	 * @return The preferred size.
	 */
	@Override
	public Dimension getPreferredSize() {
		// A small preferred size lets the split pane shrink this list freely, so it does not claim
		// the space of its contents.
		return PREF_SIZE;
	}

	/**
	 * Returns all the selected rows.
	 * 
	 * @return All the selected rows.
	 */
	public Map[] getSelectedRows() {
		int[] rows = this.table.getSelectedRows();
		Map[] items = new Map[rows.length];
		TableModel model = this.table.getModel();

		// For any other model the array keeps its length but all entries stay null.
		if (model instanceof AxxTableModel) {
			for (int i = 0; i < items.length; i++) {
				items[i] = ((AxxTableModel) model).getRow(rows[i]);
			}
		}
		return items;
	}

	/**
	 * Returns the first selected row.
	 * 
	 * @return The first selected row.
	 */
	public Map getSelectedRow() {
		TableModel model = this.table.getModel();
		int sel = this.table.getSelectedRow();

		// Returns null when nothing is selected or when the model is not an AxxTableModel.
		if ((sel != -1) && (model instanceof AxxTableModel)) {
			return ((AxxTableModel) model).getRow(sel);
		}
		return null;
	}

	/**
	 * Returns the underlying table.
	 * 
	 * @return The internal table.
	 */
	public AxxTable getTable() {
		return this.table;
	}

	/**
	 * This method will set the preview model to display preview information in.
	 * 
	 * @param model
	 *            the model that will be used when creating a preview of the cross
	 *            connection
	 */
	public void setModel(AbstractPreviewModel model) {
		this.preview.setModel(model);
	}

	/**
	 * Set the table model to display the the free cross connections in
	 * 
	 * @param model
	 *            the new table model
	 */
	public void setModel(AxxTableModel model) {
		this.table.setModel(model);
		// Row filtering is bound to column "A", the same column FilterTable forces for sorting.
		model.setRowFilterColumn("A");
		this.filter.setEnabled(true);
	}

	/**
	 * Returns the filter expression.
	 * 
	 * @return The current filter expression.
	 */
	public Object getFilterExpression() {
		// Mode is compared by reference, so only the MODE_STRING constant itself selects the text
		// field.
		if (this.mode == MODE_STRING) {
			return this.filter.getFilterExpression();
		} else {
			return this.filterCombo.getSelectedItem();
		}
	}

	/**
	 * Sets the filter expression used in the table.
	 * 
	 * @param expr
	 *            the filter expression
	 */
	public void setFilterExpression(Object expr) {
		if (this.mode == MODE_STRING) {
			// null clears the text filter instead of failing on toString().
			if (expr == null) {
				expr = "";
			}

			this.filter.setFilterExpression(expr.toString());
		} else {
			// we are using a combo box - remove the action listener so that we
			// do not
			// cause the table to filter the currently selected item
			EventListener[] listeners = this.filterCombo.getListeners(ActionListener.class);

			// Listeners are detached while the selection changes and then reattached in the same
			// order. Without this, setSelectedItem would fire them and filter the table again.
			for (int i = 0; i < listeners.length; i++) {
				this.filterCombo.removeActionListener((ActionListener) listeners[i]);
			}

			// The combo's action listeners do not fire for this programmatic selection.
			this.filterCombo.setSelectedItem(expr);

			for (int i = 0; i < listeners.length; i++) {
				this.filterCombo.addActionListener((ActionListener) listeners[i]);
			}
		}
	}

	/**
	 * Sets whether the filter combobox is visible.
	 * 
	 * @param visible
	 *            True if the filter combobox should be visible.
	 */
	public void setFilterComboboxVisible(boolean visible) {
		this.filterCombo.setVisible(visible);
	}

	/**
	 * Set the model that is used by the filter combobox.
	 * 
	 * @param model The model used by the filter combobox.
	 */
	public void setFilterComboboxModel(ComboBoxModel model) {
		this.filterCombo.setModel(model);
	}

	/**
	 * Set the current filter mode. Should be one of MODE_COMBOBOX or MODE_STRING.
	 * 
	 * @param mode The filter mode.
	 */
	public void setFilterMode(String mode) {
		// The mode string is also the CardLayout card name, so only MODE_STRING or MODE_COMBOBOX
		// show a card.
		this.cardLayout.show(this.filterPanel, this.mode = mode);
	}

	/**
	 * Returns the filter mode. Will be one of MODE_COMBOBOX or MODE_STRING.
	 * 
	 * @return The filter mode.
	 */
	public String getFilterMode() {
		return this.mode;
	}

	/**
	 * Registers an action listener.
	 * 
	 * @param l the <code>ActionListener</code> that is to be notified
	 */
	public void addActionListener(ActionListener l) {
		this.filter.addActionListener(l);
		this.filterCombo.addActionListener(l);
	}

	/**
	 * Unregisters an action listener
	 * 
	 * @param l the <code>ActionListener</code> to remove
	 */
	public void removeActionListener(ActionListener l) {
		this.filter.removeActionListener(l);
		this.filterCombo.removeActionListener(l);
	}

	private class FilterTable extends AxxTable {
		@Override
		public void setSortColumn(String column, boolean ascending) {
			// The requested column and direction are ignored, so the list always stays sorted
			// ascending on "A".
			super.setSortColumn("A", true);
		}
	}

	private class FilterBorder extends EmptyBorder {
		private static final long serialVersionUID = 342844714855757078L;

		public FilterBorder() {
			super(2, 1, 3, 1);
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
			int w1 = c.getWidth();
			int h1 = c.getHeight();

			g.setColor(SystemColor.control);
			g.drawLine(0, 0, w1 - 1, 0);
			g.drawLine(0, h1 - 2, w1 - 1, h1 - 2);
			g.setColor(SystemColor.controlLtHighlight);
			g.drawLine(0, h1 - 1, w1 - 1, h1 - 1);
		}
	}

	private class ComboRenderer extends GUIMOIDRenderer {
		public ComboRenderer() {
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (value instanceof MOID) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				// User data is compared by reference against the TYPE_CHILD constant. Any other
				// value, including null, is drawn as a root entry.
				if (((GUIMOID) value).getUserData() == TYPE_CHILD) {
					this.setBorder(INSET_BORDER);
				} else {
					this.setBorder(GUIConstants.NO_CELL_BORDER);
				}
			} else {
				// Items that are not a MOID, such as a null selection, show the "select a filter"
				// prompt without an icon.
				this.setBorder(GUIConstants.NO_CELL_BORDER);
				this.setIcon(null);
				this.setText(TranslationManager.getInstance().getString(PLEASE_SELECT_A_FILTER));
			}

			return this;
		}
	}

	private class FreeListRenderer extends AxxTableRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Map map = ((AxxTableModel) table.getModel()).getRow(row);
			// Rows with MappingMode equal to 1 are greyed when not selected. A missing value
			// renders as normal text.
			Integer mode = (Integer) map.get("MappingMode");

			if (value instanceof AxxEnum) {
				value = ((AxxEnum) value).getLabel();
			}

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Selected rows keep the selection foreground set by the superclass.
			if (!isSelected) {
				this.setForeground((mode != null && (mode.intValue() == 1)) ? SystemColor.controlShadow : SystemColor.textText);
			}
			return this;
		}
	}
	
	private ListSelectionListener selectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// Waits until the selection has settled, so action states are not toggled on every
			// drag step.
			if (!e.getValueIsAdjusting()) {
				boolean freeSel = table.getSelectedRow() != -1;
				// Assumes the main AxxTable is registered in appContext. Both tables need a
				// selection before the assignment actions are enabled.
				AxxTable axxTable = (AxxTable) appContext.get(AxxTable.class);
				boolean tableSel = axxTable.getSelectedRow() != -1;
				appContext.setActionEnabled(new String[] { "SetA", "SetB", "SetProtection", "SetA1", "SetA2", "SetB1",
						"SetB2", 
						"AddLeg", "SetProtectionA", "SetProtectionB" }, freeSel && tableSel);
			}
		}
	};
	
	private MouseListener mouseListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			// A double click runs the panel's default action only if a row is selected and the
			// action is enabled.
			if ((e.getClickCount() >= 2) && (table.getSelectedRow() > -1)) {
				AxxAction action = panel.getDefaultAction();

				if (action.isEnabled()) {
					action.execute(null);
				}
			}
		}
	};
}
