/*
 * Cell editor delegate that stores the edited value and forwards each CellEditor decision to its
 * BaseEditor. Action and item events from the editing component end editing.
 */
package no.dravivio.client.gui.renderers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.Icon;
import javax.swing.event.CellEditorListener;

public class BaseEditorDelegate implements ActionListener, ItemListener, CellEditor, Serializable
{
	protected Object value;
	protected BaseEditor baseEditor = null;

	public BaseEditorDelegate(BaseEditor baseEditor) {this.baseEditor = baseEditor;}

	public Object getCellEditorValue() {return value;}

	public void setValue(Object value) {this.value = value;}

	public boolean isCellEditable(EventObject anEvent) {return baseEditor.isCellEditable(anEvent);}

	public boolean shouldSelectCell(EventObject anEvent) {return baseEditor.shouldSelectCell(anEvent);}

	public boolean startCellEditing(EventObject anEvent) {return baseEditor.startCellEditing(anEvent);}

	public boolean stopCellEditing() {return baseEditor.stopCellEditing();}

	public void cancelCellEditing() {baseEditor.cancelCellEditing();}

	/**
	 * Both event callbacks stop editing, so a single action or item change commits the edit
	 * through the BaseEditor.
	 */
	public void actionPerformed(ActionEvent e) {stopCellEditing();}

	/**
	 * Gives no icon for any value.
	 */
	public Icon getIcon(Object val) {return null;}

	public void itemStateChanged(ItemEvent e) {stopCellEditing();}

	/**
	 * Listeners cannot be registered on the delegate; both methods throw
	 * UnsupportedOperationException.
	 */
	public void addCellEditorListener(CellEditorListener l) {throw new UnsupportedOperationException();}

	public void removeCellEditorListener(CellEditorListener l) {throw new UnsupportedOperationException();}
}
