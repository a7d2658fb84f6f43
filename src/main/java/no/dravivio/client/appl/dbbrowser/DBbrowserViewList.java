package no.dravivio.client.appl.dbbrowser;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import no.dravivio.client.gui.JListEditable;
import no.dravivio.common.ICleanUp;

/**
 * Editable list that starts editing only on F2 or a second single click on the same cell.
 */
public class DBbrowserViewList extends JListEditable implements ICleanUp {
	protected int oldIndex = -1;
  	protected int newIndex = -1;
  	protected boolean validF2 = false;
	protected TimeThread timeThread = null;
	/**
	* Default ctor;
	* @param dataModel ListModel; the model for this JList.
	**/
	public DBbrowserViewList(ListModel dataModel) {
		super(dataModel);
	}

	public void resetIndexes() {
    	oldIndex = -1;
    	newIndex = -1;
    }

    protected void resetOldIndex() {
    	oldIndex = -1;
    }

    /**
    * Creates and initializes the mouseListener instance and startEditing instance.
    * The mouseListener tries to start the cell editor on a single click
    * and requests focus for the list on other clicks.
    * The startEditing instance is basically the same as in superclass.
    **/
    protected void init() {
    	mouseListener = new EditableMouseListener() {
			/**
			*    Tracks the clicked index on a single click and starts editing
			*    when the same cell is clicked again; otherwise requests focus.
			*/
			public void adjustFocusAndSelection(MouseEvent e) {
				if (shouldIgnore(e)) {
				    return;
				}
				Point p = e.getPoint();
				int index = locationToIndex(p);
				// Clicks outside every cell are ignored.
				if (index == -1) {
				    return;
				}
				if (e.getClickCount() == 1) {
					//one click -> start editing an area
					oldIndex = newIndex;
					newIndex = index;
					if (editCellAt(index, e)) {
					    setDispatchComponent(e);
					    repostEvent(e);
					}
				} else if (isRequestFocusEnabled()) {
					requestFocus();
				}
			}
		};
		startEditing = new StartEditingAction() {
			/**
			*  Starts editing the anchor row.
			*/
			public void actionPerformed(ActionEvent e) {
				DBbrowserViewList list = (DBbrowserViewList)e.getSource();
				if (!list.hasFocus()) {
					CellEditor cellEditor = list.getListCellEditor();
					if (cellEditor != null && !cellEditor.stopCellEditing()) {
					    return;
					}
					list.requestFocus();
					return;
				}
				ListSelectionModel rsm = list.getSelectionModel();
				int anchorRow = rsm.getAnchorSelectionIndex();
				
				// The flag is set only around this call, so only this F2 path bypasses the
				// repeated-click check.
				list.setF2EditValid(true);
				
				list.editCellAt(anchorRow, null);
		        Component editorComp = list.getEditorComponent();
		        if (editorComp != null) {
				    editorComp.requestFocus();
				}
				list.setF2EditValid(false);
				}
		};
        super.init();
    }
    /**
    *   Programmatically starts editing the cell at <code>index</code>, if possible.
    *   Editing starts only for an F2 request or a second single click on the same cell.
    *
    *   @param index  the index of the cell to be edited
    *   @param e  event that caused the editCellAt() to be called.
    */
    public boolean editCellAt(int index, EventObject e) {
		// Commits any edit in progress first; if it refuses to stop, the new edit is abandoned.
		if(editor != null && !editor.stopCellEditing()) {
		    return false;
		}
		if(index < 0 || index >= getModel().getSize()) {
	        return false;
		}
		if(!isCellEditable(index)) {
	        return false;
		}
		if (editorRemover == null) {
		  KeyboardFocusManager fm =
	          KeyboardFocusManager.getCurrentKeyboardFocusManager();
		  editorRemover = new CellEditorRemover(fm);
		  fm.addPropertyChangeListener("permanentFocusOwner", editorRemover);
		}
		// Example: clicking cell 3 and then cell 3 again gives oldIndex 3 and newIndex 3, so
		// editing starts.
		if(editor != null && (isF2EditValid() || (newIndex == oldIndex && oldIndex != -1))) {
		    editorComp = prepareEditor(index);
		    if (editorComp == null) {
				removeEditor();
				return false;
		    }
		    editorComp.setBounds(getCellBounds(index, index));
	    	add(editorComp);
		    editorComp.validate();
				
		    editingIndex = index;
		    editor.addCellEditorListener(this);
			
			// Clears the previous index so a third click does not start another edit.
			resetOldIndex();
			// A new thread on each edit; start() runs the 1000 ms sleep on a separate thread
			// rather than the calling thread.
			timeThread = new TimeThread();
			timeThread.start();
		    return true;
		}
		return false;
    }
	
	public void setF2EditValid(boolean valid) {
		validF2 = valid;
	}
	
	public boolean isF2EditValid() {
		return (validF2);
	}
		
	private class TimeThread extends Thread {
		public TimeThread() {
		}
		
		public void run() {
			try {
				sleep(1000);
			} catch(Exception ex) {
				ex.printStackTrace();
	  		}
		}
	}
	/**
	*	@see no.dravivio.common.ICleanUp
	*/
	public void cleanUp() { 
		if (timeThread != null) {
			timeThread.stop();
			timeThread = null;
    	}
    }
}
