/*
 * Buffers the pending changes to a table-valued workflow attribute in memory: new rows, edits to
 * rows and row deletions, each keyed by row MOID and read back through the three getters. addRow,
 * setValue and deleteRow decide which collection a change lands in, and clear empties all three
 * and resets the id counter.
 */
package no.dravivio.im.common.wfm.oldimpl;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import no.dravivio.im.common.wfm.WFTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public abstract class AbstractWFTable extends Committable implements WFTable {
	
    /**
     * Insertion-ordered, so pending rows are read back in the order they were added.
     */
    private Map addMap = new LinkedHashMap();
    private Map editMap = new LinkedHashMap();
    private Set deleteSet = new HashSet();
    /**
     * Sequence handed to createRowId for rows added without an Id; starts at 0 and is reset by
     * clear.
     */
    private int idSeqNum = 0;
	
	public AbstractWFTable(String name, String actGroup, Object defData) {
		super(name, actGroup, defData);
	}

	public AbstractWFTable(String name, String actGroup, Object defData, boolean isWorkflowAttribute) {
		super(name, actGroup, defData, isWorkflowAttribute);
	}
	
	public AbstractWFTable(String name, Object context, String actGroup, Object defData) {
		this(name, actGroup, defData);
	}

	public void clear() {
		super.clear();
        addMap.clear();
        editMap.clear();
        deleteSet.clear();
        idSeqNum = 0;
	}

	public void cleanUp() {
		clear();
		super.cleanUp();
	}
    
    public void setValue(Object value) {
        AttributeList newRow = (AttributeList) value;
        Attribute id = newRow.getAttribute("Id");
        if (id == null) {
            throw new RuntimeException("No ID in Attribute List");
        }
        MOID moid = (MOID) id.getValue();
        if (id == null) {
            throw new RuntimeException("No MOID value in ID attribute");
        }
        // An edit to a row still pending as an add is merged into that add, otherwise into an
        // earlier edit; only a row with neither gets the new list stored as its edit.
        AttributeList currentRow = (AttributeList) addMap.get(moid);
        if (currentRow == null) {
            currentRow = (AttributeList) editMap.get(moid);
        }
        if (currentRow == null) {
            editMap.put(moid, newRow);
        } 
        else {
            // Merge by attribute name: each incoming attribute replaces one of the same name and
            // the others stay, so a row with A=1, B=2 edited with B=3 ends up holding A=1, B=3 and
            // the Id.
            for (int i = 0; i < newRow.size(); i++) {
                Attribute newAtt = newRow.get(i);
                currentRow.removeAttribute(newAtt.getName());
                currentRow.add(newAtt);
            }
        }
    }

    
    public MOID addRow(AttributeList newRow) {
        MOID moid = (MOID) newRow.getValue("Id");
        if (moid == null) {
            moid = createRowId(newRow, idSeqNum++);
            newRow.add("Id", moid);
        }
        addMap.put(moid, newRow);
        return moid;
    } 
    
    public void deleteRow(MOID rowId) {
        if (rowId == null) {
            throw new RuntimeException("No MOID to delete. MOID is null");
        }
        // A row deleted while still only a pending add just disappears; otherwise any pending edit
        // is dropped and the MOID is queued for deletion.
        AttributeList addedRow = (AttributeList) addMap.remove(rowId);
        if (addedRow == null) {
            editMap.remove(rowId);
            deleteSet.add(rowId);
        }
    }
    
    public Map getAddMap() {
        return addMap;
    }
    public Map getEditMap() {
        return editMap;
    }
    public Set getDeleteSet() {
        return deleteSet;
    }


    
}
