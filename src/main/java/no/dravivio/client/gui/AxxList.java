package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * List of the client. Its cells can be edited in place by a
 * {@link ListCellEditor}, started by a mouse click on a cell; the list
 * itself listens to the editor to end the editing.
 */
public class AxxList extends JList implements CellEditorListener
{
	private static final long serialVersionUID = -3917211823690217307L;

	/** Selection colour while the list has the focus. */
	private static final Color SELECTION_BACKGROUND = UIManager.getColor("List.selectionBackground");
	/** Selection colour while the list has not the focus. */
	private static final Color UNFOCUSED_BACKGROUND = SystemColor.control;

	private ListCellEditor cellEditor;
	private Component editorComponent;
	private int editingIndex = -1;

	/** Shows the selection in the colour of focus or no focus. */
	private FocusListener focusListener = new FocusAdapter()
	{
		public void focusGained(FocusEvent e)
		{
			setSelectionBackground(SELECTION_BACKGROUND);
			repaint();
		}

		public void focusLost(FocusEvent e)
		{
			setSelectionBackground(UNFOCUSED_BACKGROUND);
			repaint();
		}
	};

	/** Starts editing the cell clicked. */
	private MouseAdapter editListener = new MouseAdapter()
	{
		public void mousePressed(MouseEvent e)
		{
			if (cellEditor == null || !isEnabled())
			{
				return;
			}
			int index = locationToIndex(e.getPoint());
			Rectangle r = index >= 0 ? getCellBounds(index, index) : null;
			if (r != null && r.contains(e.getPoint()))
			{
				editCellAt(index, e);
			}
		}
	};

	/**
	 * Creates an empty list.
	 */
	public AxxList()
	{
		super();
		addMouseListener(editListener);
	}

	/**
	 * Creates a list showing a model.
	 * @param model the model
	 */
	public AxxList(ListModel model)
	{
		super(model);
		addMouseListener(editListener);
	}

	/**
	 * Sets the editor of the cells; null makes the list read only.
	 * @param editor the editor
	 */
	public void setCellEditor(ListCellEditor editor)
	{
		removeEditor();
		this.cellEditor = editor;
	}

	/**
	 * Gets the editor of the cells.
	 * @return the editor, or null
	 */
	public ListCellEditor getCellEditor()
	{
		return cellEditor;
	}

	/**
	 * Tells whether a cell is being edited.
	 * @return true while an editor is shown
	 */
	public boolean isEditing()
	{
		return editorComponent != null;
	}

	/**
	 * Starts editing a cell, ending an edit in progress first.
	 * @param index the index of the cell
	 * @param e the event that started the edit, may be null
	 * @return true if the cell is being edited
	 */
	public boolean editCellAt(int index, EventObject e)
	{
		if (cellEditor == null || index < 0 || index >= getModel().getSize())
		{
			return false;
		}
		if (isEditing())
		{
			if (!cellEditor.stopCellEditing())
			{
				return false;
			}
			removeEditor();
		}
		if (!cellEditor.isCellEditable(e))
		{
			return false;
		}
		Object value = getModel().getElementAt(index);
		editorComponent = cellEditor.getListCellEditorComponent(this, value, isSelectedIndex(index), index);
		editingIndex = index;
		cellEditor.addCellEditorListener(this);
		editorComponent.setBounds(getCellBounds(index, index));
		add(editorComponent);
		editorComponent.validate();
		if (cellEditor.shouldSelectCell(e))
		{
			setSelectedIndex(index);
		}
		repaint();
		return true;
	}

	/**
	 * Ends the edit in progress, taking the editor away.
	 * @param e the event of the editor, may be null
	 */
	public void editingStopped(ChangeEvent e)
	{
		removeEditor();
	}

	/**
	 * Cancels the edit in progress, taking the editor away.
	 * @param e the event of the editor, may be null
	 */
	public void editingCanceled(ChangeEvent e)
	{
		removeEditor();
	}

	/**
	 * Takes the editor component away from the list.
	 */
	private void removeEditor()
	{
		if (editorComponent == null)
		{
			return;
		}
		cellEditor.removeCellEditorListener(this);
		remove(editorComponent);
		Rectangle r = editingIndex >= 0 && editingIndex < getModel().getSize() ?
				getCellBounds(editingIndex, editingIndex) : null;
		editorComponent = null;
		editingIndex = -1;
		if (r != null)
		{
			repaint(r);
		}
		else
		{
			repaint();
		}
	}

	/**
	 * Makes the selection show whether the list has the focus.
	 */
	public void installDefaultFocusListener()
	{
		removeFocusListener(focusListener);
		addFocusListener(focusListener);
	}
}
