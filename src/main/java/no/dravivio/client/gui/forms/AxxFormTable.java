/*
 * Wraps an AxxTable in a scroll pane, with a validation message below it and a vertical toolbar of
 * row buttons beside it. Button clicks, keyboard shortcuts and popup menu items all go to
 * protected methods that act on the table and then call fireCallback with a command name, so each
 * registered ICallback learns what happened. updateGUI recomputes which buttons are enabled, and
 * whether the message shows, from the model's row count, deleted rows and added rows, checked
 * against maxRows and max_add_rows. add and updateGUI cast the table's current model to
 * AxxTableModel. While the panel is disabled, a glass pane swallows mouse input and the panel
 * paints at half opacity.
 */
package no.dravivio.client.gui.forms;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxToggleButton;
import no.dravivio.client.gui.AxxValidationMessage;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.cmd.ClearSelection;
import no.dravivio.client.gui.table.cmd.InvertSelection;
import no.dravivio.client.gui.table.cmd.SelectAll;
import no.dravivio.client.gui.template.cmd.CopyAction;
import no.dravivio.client.gui.template.cmd.PasteAction;
import no.dravivio.client.gui.toolbar.AxxBasicToolbar;
import no.dravivio.client.gui.toolbar.ToggleToolbarButton;
import no.dravivio.client.gui.toolbar.ToolbarButton;
import no.dravivio.client.gui.wfwizard.WorkflowTableModel;
import no.dravivio.common.ICallback;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

/**
 * AxxFormTable wraps an AxxTable and provides a panel containing buttons for
 * adding and deleting rows (if enabled).
 */
public class AxxFormTable extends JPanel implements ICleanUp {

	/**
	 * Sentinel meaning "no limit" for maxRows and max_add_rows.
	 */
	private static final int NONE = -1;

	protected ToolbarButton add = new ToolbarButton(null, ResourceService
			.getInstance().getImage("20x20/AddRow.png"));

	protected ToolbarButton delete = new ToolbarButton(null, ResourceService
			.getInstance().getImage("20x20/Delete.png"));

	protected ToggleToolbarButton cell = new ToggleToolbarButton(null,
			ResourceService.getInstance().getImage("20x20/TableCellSelect.gif"));

	protected ToolbarButton refresh = new ToolbarButton(null, ResourceService
			.getInstance().getImage("20x20/Refresh.png"));

	protected ToolbarButton copy = new ToolbarButton(null, ResourceService
			.getInstance().getImage("20x20/Copy.gif"));

	protected ToolbarButton paste = new ToolbarButton(null, ResourceService
			.getInstance().getImage("20x20/Paste.gif"));

	protected ToolbarButton undoDel = new ToolbarButton(null, ResourceService
			.getInstance().getImage("20x20/Rollback.gif"));

	protected AxxToggleButton edit = new AxxToggleButton(null, ResourceService
			.getInstance().getImage("20x20/Edit.gif"));

	protected AxxTable table = new AxxTable();

	/**
	 * Upper bound on live rows, which are all rows minus those marked deleted; updateGUI compares
	 * against it.
	 */
	private int maxRows = -1;

	protected AxxBasicToolbar panel;

	protected AxxScrollPane scrollPane;
	protected AxxValidationMessage msg = new AxxValidationMessage("Message to the user");

	/**
	 * Created on the first addButtonCallback; it is only read or changed inside synchronized
	 * methods, so access is guarded by this panel's lock.
	 */
	private ArrayList<ICallback> callbacks;

	/**
	 * Cap on the number of rows the model reports as added. NONE turns off both this check and the
	 * validation message.
	 */
	private int max_add_rows = -1;

	/**
	 * The empty mouse listener makes Swing deliver mouse events to this pane instead of to the
	 * components beneath it, so clicks on the disabled table and toolbar are absorbed.
	 */
	private class GlassPane extends JComponent {
		public GlassPane() {
			addMouseListener(new MouseAdapter() {});
		}
	}

	
	private GlassPane glassPane;

	/**
	 * Reacts only when a limit is set. The refresh is posted with invokeLater, so it runs after
	 * the current model event has been fully handled.
	 */
	private TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			if (maxRows != NONE || max_add_rows != NONE)
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updateGUI();
					}
				});
		}
	};

	/**
	 * setDeleteEnabled also checks the selection itself, so this boils down to "enabled exactly
	 * when a row is selected".
	 */
	private ListSelectionListener selectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			setDeleteEnabled(table.getSelectedRow() != -1);
		}
	};

	public AxxFormTable() {
		this(NONE, null);
	}

	public AxxFormTable(int maxRows) {
		this(maxRows, null);
	}

	/**
	 * The given inset surrounds the table. The toolbar always keeps a 5 pixel left gap and also
	 * takes the table's top inset when it is nonzero; for example, an inset top of 8 gives the
	 * toolbar insets (8, 5, 0, 0).
	 */
	public AxxFormTable(int maxRows, Insets inset) {
		super(new GridBagLayout());
		this.maxRows = maxRows;

		setOpaque(false);

		scrollPane = new AxxScrollPane(table);
		scrollPane.setBorder(new AxxFormBorder());

		scrollPane.setPreferredSize(new Dimension(10, 10));

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setOpaque(false);
		
		scrollPane = new AxxScrollPane(table);
		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		scrollPane.setPreferredSize(new Dimension(10, 10));
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		tablePanel.add(msg, BorderLayout.SOUTH);
		msg.setVisible(false);

		if (inset == null)
			inset = new Insets(0, 0, 0, 0);

		add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, inset, 0,
				0));

		panel = new AxxBasicToolbar(SwingConstants.VERTICAL);
		panel.setOpaque(false);

		Insets inset2 = new Insets(0, 5, 0, 0);

		if (inset.top != 0)
			inset2.top = inset.top;

		add(panel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, inset2, 0,
				0));

		add.setOpaque(false);
		delete.setOpaque(false);
		cell.setOpaque(false);
		add.setShowGrayIcon(false);
		delete.setShowGrayIcon(false);
		cell.setShowGrayIcon(false);

		add.setName("Button(add)");
		panel.add(add);
		delete.setName("Button(delete)");
		panel.add(delete);
		undoDel.setName("Button(UndoDel)");
		panel.add(undoDel);
		cell.setName("Button(cell)");
		panel.add(cell);

		// Grows the toolbar by a third of its preferred height, so a preferred height of 90
		// becomes 120.
		Dimension d = panel.getPreferredSize();
		d.height += (d.height / 3);
		panel.setMinimumSize(d);
		panel.setPreferredSize(d);

		add.setToolTipText("Add Row");
		delete.setToolTipText("Delete Row");
		cell.setToolTipText("Toggle between row and cell selection");
		undoDel.setToolTipText("Undo Delete");
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				add();
			}
		});
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				delete();
			}
		});
		cell.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				cellSelection();
			}
		});
		undoDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				undoDel();
				updateGUI();
				fireCallback("delete");
			}
		});
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				refresh();
			}
		});
		copy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				copy();
			}
		});
		paste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				paste();
			}
		});
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				edit();
			}
		});
		// Ctrl+N and Delete go through add() and delete(), so they obey the same visibility,
		// enabled and limit checks as the buttons.
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if ((e.getKeyCode() == KeyEvent.VK_N) && e.isControlDown())
					add();
				else if (e.getKeyCode() == KeyEvent.VK_DELETE)
					delete();
			}
		});
		table.getSelectionModel().addListSelectionListener(selectionListener);
		setDeleteEnabled(false);
		undoDel.setEnabled(false);

		AxxPopupMenu popup = new AxxPopupMenu(true);
		popup.add(new MyCopyAction());
		popup.add(new MyPasteAction());
		popup.addSeparator();
		popup.add(new SelectAll(table));
		popup.add(new ClearSelection(table));
		popup.add(new InvertSelection(table));
		table.setPopupMenu(popup);
		
		// Whenever the validation message starts or finishes animating, the table is scrolled so
		// the first cell of the selected row stays in view.
		msg.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String name = e.getPropertyName();
				if(name.equals(AxxValidationMessage.ANIMATION_STARTED) || name.equals(AxxValidationMessage.ANIMATION_COMPLETE)) {
					int row = table.getSelectedRow();
					table.scrollRectToVisible(table.getCellRect(row, 0, true));					
				}
			}
		});
	}

	/*
	 * hide the add button and instead add the copy/paste button
	 */
	public void setCopyPasteEnabled(boolean isCopyPasteTable) {
		// Removes the add button and appends copy and paste after whatever buttons remain; nothing
		// puts the add button back.
		panel.remove(add);
		copy.setOpaque(false);
		paste.setOpaque(false);
		copy.setShowGrayIcon(false);
		paste.setShowGrayIcon(false);

		copy.setName("Button(copy)");
		paste.setName("Button(paste)");
		panel.add(copy);
		panel.add(paste);
		copy.setToolTipText("Copy");
		paste.setToolTipText("Paste");

	}

	/*
	 * remove the add, delete and cell buttons and add the refresh button
	 */
	public void setRefreshEnabled() {
		// The refresh button has a listener from the constructor, but only this method places it
		// on the toolbar.
		panel.remove(add);
		panel.remove(delete);
		panel.remove(cell);
		refresh.setOpaque(false);
		refresh.setShowGrayIcon(false);
		refresh.setName("Button(refresh)");
		panel.add(refresh);
		refresh.setToolTipText("Refresh");
	}

	/*
	 * remove the add, delete and cell buttons and add the edit button
	 */
	public void setEditEnabled() {
		panel.remove(add);
		panel.remove(delete);
		panel.remove(cell);
		edit.setOpaque(false);
		edit.setShowGrayIcon(false);
		edit.setName("Button(edit)");
		panel.add(edit);
		edit.setToolTipText("Edit");
	}

	/**
	 * Toolbar visibility counts only the add, delete and cell buttons, so hiding all three hides
	 * copy, paste, refresh or edit as well.
	 */
	public void setAddVisible(boolean b) {
		add.setVisible(b);
		setPanelVisible(add.isVisible() || delete.isVisible()
				|| cell.isVisible());
	}

	public void setDeleteVisible(boolean b) {
		delete.setVisible(b);
		// Undo delete is shown or hidden together with delete.
		undoDel.setVisible(b);
		setPanelVisible(add.isVisible() || delete.isVisible()
				|| cell.isVisible());
	}

	public void setCellSelectionVisible(boolean b) {
		cell.setVisible(b);
		setPanelVisible(add.isVisible() || delete.isVisible()
				|| cell.isVisible());
	}

	public void setAddEnabled(boolean b) {
		add.setEnabled(b);
	}

	/**
	 * The selection is checked here too, so passing true with no selected row still leaves delete
	 * disabled.
	 */
	public void setDeleteEnabled(boolean b) {
		int row = table.getSelectedRow();
		delete.setEnabled(b && row != -1);
	}

	public void setUnoDeleteEnabled(boolean b) {
		undoDel.setEnabled(b);
	}

	public void setCellSelectionEnabled(boolean b) {
		cell.setEnabled(b);
	}

	protected boolean isAddSupported() {
		return add.isVisible() && add.isEnabled();
	}

	/**
	 * Adds a temporary row, then selects it and scrolls to it; no callback fires when adding is
	 * not allowed.
	 */
	protected void add() {
		if (isAddSupported()) {
			AxxTableModel model = (AxxTableModel) table.getModel();
			Map row = model.addTemporaryRow();
			int index = model.indexOf(row);
			table.setRowSelectionInterval(index, index);
			table.setVisibleRow(index);
			fireCallback("add");
		}
	}

	protected boolean isDeleteSupported() {
		return delete.isVisible() && delete.isEnabled();
	}

	/**
	 * Rows are only marked deleted and stay in the model, which is why updateGUI subtracts the
	 * deleted count before checking maxRows.
	 */
	protected void delete() {
			if (isDeleteSupported()) {
				table.markSelectedRowsAsDeleted();
				updateGUI();
				fireCallback("delete");
			}
	}

	/**
	 * Unlike add and delete, this runs without a supported check. The undo button's listener also
	 * calls updateGUI and fires "delete" after this, so one click fires "undoDel" and then
	 * "delete".
	 */
	protected void undoDel() {
		table.undoDeleteMark();
		updateGUI();
		fireCallback("undoDel");
	}

	protected void cellSelection() {
		getTable().setCellSelection(cell.isSelected());
		fireCallback("cellSelection");
	}

	/**
	 * Only a WorkflowTableModel is re-fetched; for any other model, only the callback fires.
	 */
	protected void refresh() {
		if (getTable().getModel() instanceof WorkflowTableModel) {
			((WorkflowTableModel) getTable().getModel()).fetch();
		}
		fireCallback("refresh");
	}

	protected void copy() {
		getTable().copy();
		fireCallback("copy");
	}

	protected void edit() {
		getTable().setEditable(edit.isSelected());
		fireCallback("edit");
	}

	protected void paste() {
		getTable().paste();
		fireCallback("paste");
	}

	public AxxTable getTable() {
		return table;
	}

	public AxxScrollPane getScrollPane() {
		return scrollPane;
	}

	public void setModel(AxxTableModel model) {
		// Remove it as a listener first just in case you 
		// try to set a model that sent a remove/insert event to table.
		TableModel oldModel = table.getModel();
		if (oldModel != null)
			model.removeTableModelListener(modelListener);

		// The listener is registered before the model is installed, and updateGUI runs straight
		// away, so the limits apply to the new rows at once.
		model.addTableModelListener(modelListener);
		table.setModel(model);

		updateGUI();
	}
	
	/**
	 * Example: maxRows 5 with 6 rows and 2 deleted gives 4 live rows, so add and undo delete are
	 * enabled. With only 1 deleted there are 5 live rows, so both are disabled, because undoing
	 * would go past the limit. With max_add_rows 3 and 3 rows added, add is disabled and the
	 * message is shown.
	 */
	protected void updateGUI() {
		AxxTableModel model = (AxxTableModel) table.getModel();
		int num = model.getRowCount();
		// The model's deleted-rows map must be a HashMap, or this cast throws ClassCastException.
		Map deleted = (HashMap) model.getDeletedRows();
		int delSize = deleted.size();
		
		boolean addEnabled = maxRows == NONE || maxRows > num - delSize;
		setUnoDeleteEnabled(addEnabled && model.hasDeletedRows());
		setAddEnabled(addEnabled);
		
		if (max_add_rows != NONE) {
			int added = model.getAddedRows().size();
			setAddEnabled(addEnabled && added < max_add_rows);
			msg.showMessage(added >= max_add_rows);
		}
		else {
			msg.showMessage(false);
		}
		
	}

	public void setPanelVisible(boolean b) {
		panel.setVisible(b);
	}

	public boolean isPanelVisible() {
		return panel.isVisible();
	}

	/**
	 * Callbacks run in registration order on the calling thread while the lock is held. A callback
	 * that adds or removes callbacks changes the list during iteration, and ArrayList's iterator
	 * rejects that with ConcurrentModificationException.
	 */
	public synchronized void fireCallback(String cmd) {
		if (callbacks != null) {
			Iterator<ICallback> i = callbacks.iterator();
			while (i.hasNext()) {
				ICallback cb = i.next();
				cb.call(cmd);
			}
		}
	}

	/**
	 * Duplicates are kept, so a callback registered twice is called twice; removeButtonCallback
	 * removes one occurrence at a time.
	 */
	public synchronized void addButtonCallback(ICallback cb) {
		if (callbacks == null)
			callbacks = new ArrayList<ICallback>();

		callbacks.add(cb);
	}

	public synchronized void removeButtonCallback(ICallback cb) {
		if (callbacks != null)
			callbacks.remove(cb);
	}

	/**
	 * The popup items go through the panel's own copy and paste, so the "copy" and "paste"
	 * callbacks fire the same way as for the buttons.
	 */
	private class MyCopyAction extends CopyAction {
		public AxxResult execute(AxxParam param) {
			AxxFormTable.this.copy();
			return OK;
		}
	}

	private class MyPasteAction extends PasteAction {
		public AxxResult execute(AxxParam param) {
			AxxFormTable.this.paste();
			return OK;
		}
	}

	/**
	 * For example, access 3 shows add and delete, 1 shows add only, and 0 hides both. The new
	 * maxRows takes effect only at the next updateGUI.
	 */
	public void setTableAccessRights(int access, int maxRows) {
		// bit 1: add access, bit 2: delete access
		setAddVisible((access & 1) != 0);
		setDeleteVisible((access & 2) != 0);
		this.maxRows = maxRows;
	}

	/**
	 * Zero disables add at once and keeps it disabled, because "added < 0" is never true; any
	 * other value waits for the next updateGUI.
	 */
	public void setMaxAddRows(int i) {
		max_add_rows = i;
		setAddEnabled(i != 0);
	}

	/**
	 * The text is treated as a key and looked up through TranslationManager before it is shown.
	 */
	public void setValidationText(String msgText) {
		msg.setText(TranslationManager.getInstance().getString(msgText));
	}

	/**
	 * Detaches the listener only from the model the table holds now.
	 */
	public void cleanUp() {
		getTable().getModel().removeTableModelListener(modelListener);
	}

	/**
	 * The enabled state is also applied to the table's editability.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		table.setEditable(b);
		if (!b) {
			// Disabling lays a glass pane over both grid columns at index 0, so it sits on top of
			// the table and toolbar. A second disable without enabling in between replaces the
			// existing pane.
			if (glassPane != null)
				remove(glassPane);
			glassPane = new GlassPane();
			add(glassPane, new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
			new Insets(0,0,0,0), 0, 0), 0);
		}
		else {
			// Enabling removes the overlay, so the table and toolbar get mouse input again.
			if(glassPane != null) {
				remove(glassPane);
				glassPane = null;
			}
		}
		repaint();
	}
	
	/**
	 * While disabled, the panel's own painting uses a 0.5 alpha SRC_OVER composite.
	 */
	protected void paintComponent(Graphics g) {
		if(!isEnabled()){
			((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		}
		super.paintComponent(g);
	};
	
	public int getMaxRows() {
		return maxRows;
	}

	/**
	 * Unlike setModel, this does not call updateGUI, so the button state lags until the next model
	 * event or button action.
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
}
