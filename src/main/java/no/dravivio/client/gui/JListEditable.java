package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MouseInputAdapter;

/**
 * List whose cells can be edited in place, as the cells of a table: a
 * click on a cell or F2 starts the editor, Enter (or moving the focus away)
 * ends the edit and puts the value into the model.
 * <p>
 * By default the texts of a DefaultListModel are edited with a text field.
 * Subclasses change when editing starts through {@link #init()}, by setting
 * their own {@link #mouseListener} and {@link #startEditing} first.
 */
public class JListEditable extends JList implements CellEditorListener
{
	private static final long serialVersionUID = -6066011591566087545L;

	/** Name of the action starting an edit. */
	private static final String START_EDITING = "startEditing";

	/** The editor of the cells. */
	protected ListCellEditor editor;
	/** The component of the edit in progress, or null. */
	protected Component editorComp;
	/** The index of the cell edited, or -1. */
	protected int editingIndex = -1;
	/** Ends the edit when the focus leaves the list and its editor. */
	protected CellEditorRemover editorRemover;
	/** Starts editing from the mouse. */
	protected EditableMouseListener mouseListener;
	/** Starts editing from the keyboard (F2). */
	protected AbstractAction startEditing;

	/**
	 * Mouse listener starting the edit of the cell clicked, and passing the
	 * mouse events to the editor component.
	 */
	protected class EditableMouseListener extends MouseInputAdapter
	{
		/** The component of the editor the events go to. */
		private Component dispatchComponent;

		/**
		 * Only the press starts an edit. Drags and the release go on to the editor component, so
		 * that mouse work inside the editor still reaches it.
		 */
		public void mousePressed(MouseEvent e)
		{
			adjustFocusAndSelection(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			repostEvent(e);
			// Forget the target so that later drags without a new press reach nothing.
			dispatchComponent = null;
		}

		public void mouseDragged(MouseEvent e)
		{
			repostEvent(e);
		}

		/**
		 * Starts editing the cell pressed, or takes the focus.
		 * @param e the mouse event
		 */
		public void adjustFocusAndSelection(MouseEvent e)
		{
			if (shouldIgnore(e))
			{
				return;
			}
			int index = locationToIndex(e.getPoint());
			if (index == -1)
			{
				return;
			}
			// On success the press is sent again to the component under the mouse inside the new
			// editor, so the same click also lands in the editor.
			if (editCellAt(index, e))
			{
				setDispatchComponent(e);
				repostEvent(e);
			}
			else if (isRequestFocusEnabled())
			{
				requestFocus();
			}
		}

		/**
		 * Tells whether an event is not for the list: not the left button, or the list is disabled.
		 * @param e the mouse event
		 * @return true to ignore it
		 */
		protected boolean shouldIgnore(MouseEvent e)
		{
			// Events already consumed are ignored too.
			return e.isConsumed() || !SwingUtilities.isLeftMouseButton(e) || !isEnabled();
		}

		/**
		 * Finds the component of the editor under the mouse.
		 * @param e the mouse event
		 */
		protected void setDispatchComponent(MouseEvent e)
		{
			if (editorComp == null)
			{
				dispatchComponent = null;
				return;
			}
			Point p = SwingUtilities.convertPoint(JListEditable.this, e.getPoint(), editorComp);
			dispatchComponent = SwingUtilities.getDeepestComponentAt(editorComp, p.x, p.y);
		}

		/**
		 * Passes a mouse event to the component of the editor.
		 * @param e the mouse event
		 * @return true if it was passed on
		 */
		protected boolean repostEvent(MouseEvent e)
		{
			if (dispatchComponent == null || !isEditing())
			{
				return false;
			}
			MouseEvent e2 = SwingUtilities.convertMouseEvent(JListEditable.this, e, dispatchComponent);
			dispatchComponent.dispatchEvent(e2);
			return true;
		}
	}

	/**
	 * Action starting the edit of the anchor cell (F2).
	 */
	protected class StartEditingAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e)
		{
			// The anchor is -1 when nothing is selected, and editCellAt rejects it.
			int index = getSelectionModel().getAnchorSelectionIndex();
			if (editCellAt(index, null) && editorComp != null)
			{
				editorComp.requestFocus();
			}
		}
	}

	/**
	 * Ends the edit when the permanent focus goes outside the list.
	 */
	protected class CellEditorRemover implements PropertyChangeListener
	{
		private KeyboardFocusManager focusManager;

		/**
		 * Creates the remover.
		 * @param fm the focus manager listened to
		 */
		public CellEditorRemover(KeyboardFocusManager fm)
		{
			this.focusManager = fm;
		}

		public void propertyChange(PropertyChangeEvent ev)
		{
			if (!isEditing())
			{
				return;
			}
			// Focus anywhere inside the list, the editor included, keeps the edit. A null owner
			// ends it like any component outside.
			Component c = focusManager.getPermanentFocusOwner();
			while (c != null)
			{
				if (c == JListEditable.this)
				{
					return;
				}
				c = c.getParent();
			}
			if (!editor.stopCellEditing())
			{
				editor.cancelCellEditing();
			}
		}
	}

	/**
	 * Default editor: the text of the cell in a text field.
	 */
	private static class TextCellEditor extends DefaultCellEditor implements ListCellEditor
	{
		private static final long serialVersionUID = 1L;

		TextCellEditor()
		{
			super(new JTextField());
			// A single click does not start editing: editCellAt passes the mouse event to
			// isCellEditable, which asks for two clicks. F2 passes null and skips that check.
			setClickCountToStart(2);
		}

		public Component getListCellEditorComponent(JList list, Object value, boolean isSelected, int index)
		{
			delegate.setValue(value);
			return getComponent();
		}
	}

	/**
	 * Creates an editable list of a model.
	 * @param model the model
	 */
	public JListEditable(ListModel model)
	{
		super(model);
		editor = new TextCellEditor();
		init();
	}

	/**
	 * Installs the mouse listener and the F2 key; subclasses set their own
	 * listener and action before calling this.
	 */
	protected void init()
	{
		// init runs from the constructor, so an override runs before the subclass's own field
		// initializers. Fields set in the override before calling super.init() are kept, and only
		// null ones get the defaults.
		if (mouseListener == null)
		{
			mouseListener = new EditableMouseListener();
		}
		if (startEditing == null)
		{
			startEditing = new StartEditingAction();
		}
		// Each call adds the listeners again, so init must run only once per list.
		addMouseListener(mouseListener);
		addMouseMotionListener(mouseListener);
		// F2 works only while the list itself has the focus.
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), START_EDITING);
		getActionMap().put(START_EDITING, startEditing);
	}

	/**
	 * Gets the editor of the cells.
	 * @return the editor
	 */
	public ListCellEditor getListCellEditor()
	{
		return editor;
	}

	/**
	 * Gets the component of the edit in progress.
	 * @return the component, or null
	 */
	public Component getEditorComponent()
	{
		return editorComp;
	}

	/**
	 * Tells whether a cell is being edited.
	 * @return true while editing
	 */
	public boolean isEditing()
	{
		return editorComp != null;
	}

	/**
	 * Tells whether a cell can be edited: only texts of a DefaultListModel can.
	 * @param index the index of the cell
	 * @return true if it can
	 */
	public boolean isCellEditable(int index)
	{
		// The index must be in range; editCellAt checks the bounds before calling this.
		return getModel() instanceof DefaultListModel && getModel().getElementAt(index) instanceof String;
	}

	/**
	 * Gets the editor component for a cell.
	 * @param index the index of the cell
	 * @return the component
	 */
	public Component prepareEditor(int index)
	{
		return editor.getListCellEditorComponent(this, getModel().getElementAt(index), isSelectedIndex(index), index);
	}

	/**
	 * Starts editing a cell if the editor agrees.
	 * @param index the index of the cell
	 * @param e the event starting the edit, null for the keyboard
	 * @return true if the cell is being edited
	 */
	public boolean editCellAt(int index, EventObject e)
	{
		// A running edit must stop first; if its editor refuses, the new cell is not edited.
		if (editor != null && isEditing() && !editor.stopCellEditing())
		{
			return false;
		}
		if (index < 0 || index >= getModel().getSize() || !isCellEditable(index))
		{
			return false;
		}
		// Installed once, on the first edit, on the focus manager current at that time.
		if (editorRemover == null)
		{
			KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			editorRemover = new CellEditorRemover(fm);
			fm.addPropertyChangeListener("permanentFocusOwner", editorRemover);
		}
		// A null event (the keyboard) skips the editor's own check, such as the click count.
		if (editor == null || (e != null && !editor.isCellEditable(e)))
		{
			return false;
		}
		// From here isEditing() is true; removeEditor undoes that if the editor gives no
		// component.
		editorComp = prepareEditor(index);
		if (editorComp == null)
		{
			removeEditor();
			return false;
		}
		// The editor is a child of the list, laid over the cell in list coordinates.
		editorComp.setBounds(getCellBounds(index, index));
		add(editorComp);
		editorComp.validate();
		editingIndex = index;
		// Registered for each edit and removed in removeEditor, so the list listens once per edit.
		editor.addCellEditorListener(this);
		return true;
	}

	/**
	 * Takes the editor away.
	 */
	public void removeEditor()
	{
		if (editor != null)
		{
			editor.removeCellEditorListener(this);
		}
		if (editorComp != null)
		{
			remove(editorComp);
			editorComp = null;
		}
		editingIndex = -1;
		repaint();
	}

	/**
	 * Puts the edited value into the model and takes the editor away.
	 */
	public void editingStopped(ChangeEvent e)
	{
		// The model may have shrunk or been replaced during the edit; the value is then dropped.
		if (editingIndex >= 0 && editingIndex < getModel().getSize() && getModel() instanceof DefaultListModel)
		{
			((DefaultListModel) getModel()).setElementAt(editor.getCellEditorValue(), editingIndex);
		}
		removeEditor();
		// Focus returns to the list after the editor component is gone.
		requestFocus();
	}

	/**
	 * Takes the editor away without changing the model.
	 */
	public void editingCanceled(ChangeEvent e)
	{
		removeEditor();
	}
}
