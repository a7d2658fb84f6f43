/*
 * Table for File values where cell selection is always off, adding is always enabled and handled
 * by the "add" callback, and deleting is not supported.
 */
package no.dravivio.client.gui.forms.elements;

/**
 * Table that is specialized for editing File objects
 */
public class FileTable extends Table {
	
	private static final long serialVersionUID = 3590400920857426620L;

	public FileTable() {
		add.setToolTipText("Load File");
	}
	
	public void setCellSelectionVisible(boolean visible) {
		super.setCellSelectionVisible(false);
	}
	
	public void setCellSelectionEnabled(boolean enable) {
		super.setCellSelectionEnabled(false);
	}
	
	public void setAddEnabled(boolean enable) {
		super.setAddEnabled(true);
	}
	
	protected boolean isDeleteSupported() {
		return false;
	}
	
	protected void add() {
		fireCallback("add");
	}
}
