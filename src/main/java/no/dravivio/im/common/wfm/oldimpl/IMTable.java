/*
 * Presents a management table, reached through an MBean proxy for getMOID, as a workflow
 * attribute: reading returns a fresh row iterator, optionally filtered and transformed, while
 * changes are buffered as pending adds, edits and deletes keyed by row MOID. commit replays them
 * against the MBean in a fixed order, deletions, then additions, then edits, logging and counting
 * each failure instead of stopping. New rows get local MOIDs from a counter so they can be edited
 * or deleted before they reach the server.
 */
package no.dravivio.im.common.wfm.oldimpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.im.common.wfm.TableView;
import no.dravivio.im.common.wfm.WFTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;

public class IMTable extends IMAttribute implements TableView, WFTable {

    /**
     * Unwraps MoAttributeList items into their plain AttributeList and passes anything else
     * through unchanged, for use as the read transformer.
     */
    public class MoAttributeListTransformer implements Transformer {

        public Object transform(Object input) {
            if (input instanceof MoAttributeList) {
                return ((MoAttributeList)input).getAttributeList();
            }
            return input;
        }
        
    }
	
    private Map addMap = new HashMap();
    private Map editMap = new HashMap();
    private Set deleteSet = new HashSet();
    /**
     * Counter for the local '#n' row ids; clear does not reset it, so ids stay distinct across
     * clears of one instance.
     */
    private int idSeqNum = 0;
    
	private String[] columns = null;
    private Predicate predicate = null;
    private Transformer transformer = null;
    private String moidClass = "noclass";
	
	public IMTable(String name, String group, MOID root, String imAtt, String[] columns, String moidClass) {
		super(name, null, group, root, imAtt, null);
		this.columns = columns;
        this.moidClass = moidClass;
	}

	public IMTable(String name, Object context, String group, MOID root, String imAtt, String[] columns, String moidClass) {
		super(name, context, group, root, imAtt);
		this.columns = columns;
        this.moidClass = moidClass;
	}

	public void clear() {
		super.clear();
        addMap.clear();
        editMap.clear();
        deleteSet.clear();
	}

	public void cleanUp() {
		clear();
		super.cleanUp();
	}

	public String getLabel() {
		return Committable.prettyPrint(getMOID());
	}

    public void setTransformer(Transformer transformer) {
        this.transformer = transformer;
    }
    public void setPredicate(Predicate predicate) {
        this.predicate = predicate;
    }
	public String[] getColumns() {
		return columns;
	}
    
    /**
     * A table value is set one row at a time; the list must carry an Id attribute naming the row
     * to change.
     */
    public void setValue(Object value) {
        AttributeList newList = (AttributeList) value;
        editRow(newList);
    }
    
	private void add(AxxMBTableMBean tableBean, AttributeList attList) throws OperationException, MBeanException {
        // A pending row can get its Id back when an edit carrying Id is merged into it, so it is
        // stripped here before the row is sent.
        attList.removeAttribute("Id");
		tableBean.addRow(attList);
	}

    /**
     * True here; a subclass returning false makes edit delete and re-add rows instead of setting
     * attributes.
     */
    public boolean isTableModifiable() {
        return true;
    }
    
	/**
	 * Sets the changed attributes on an existing row, or replaces the row
	 * when the table cannot be modified in place.
	 */
	private void edit(AxxMBTableMBean tableMBean, MOID moid, AttributeList attList) throws Exception {
        if (isTableModifiable()) {
            ManagementServer serv = getManagementServer();
            attList.removeAttribute("Id");
            serv.setAttributes(moid, attList);
        }
        else {
            tableMBean.deleteRow(moid);
            tableMBean.addRow(attList);
        }
	}
	
	/**
	 * Returns true only when every delete, add and edit succeeded; the pending collections are not
	 * emptied here.
	 */
	public boolean commit(IStatusFeedback fb) {
		int errorCount = 0;
		fb.setStatusText("Updating " + getMOID().getObjectId().toString() + " table");
		AxxMBTableMBean tableBean = null;
		ManagementServer serv = getManagementServer();
		MOID tableMoid = getMOID();
		try {
			tableBean = (AxxMBTableMBean) MBeanProxy.createInstance(tableMoid, serv);
		}
		catch (Exception e1) {
            log.error("Could not create MBean proxy", e1);
		}
		// Deleting rows
		for (Iterator iter = deleteSet.iterator(); iter.hasNext();) {
			MOID moid = (MOID) iter.next();
			if (log.isDebugEnabled()) {
				fb.setStatusText("Deleting row: " + moid.getObjectId().toString());							
			}
			try {
				tableBean.deleteRow(moid);
			}
			catch (Exception e) {
                String msg = "Could not delete row " + IMAttribute.prettyPrint(moid); 
				log.error(msg, e);
                fb.setStatusText(msg);
                errorCount++;
			}
		}
		// Adding rows
		for (Iterator iter = addMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			AttributeList atts = (AttributeList) entry.getValue();
			if (log.isDebugEnabled()) {
				fb.setStatusText("Adding row. Values:"+prettyPrint(atts));											
			}
			try {
                addImplicitCreatableAttributes(atts);
				add(tableBean, atts);
			}
			catch (Exception e) {
                log.error("Could not add new table row. Attributes: "+atts.toString(), e);
                fb.setStatusText("Could not add new table row. Please see log for more details. "+e.getMessage());
                errorCount++;
			}
		}
		// Modifying rows
		for (Iterator iter = editMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			MOID moid = (MOID) entry.getKey();
			AttributeList atts = (AttributeList) entry.getValue();
			if (log.isDebugEnabled()) {
				fb.setStatusText("Modifing row: " + moid.getObjectId().toString());
				fb.setStatusText("New Values:"+prettyPrint(atts));											
			}
			try {
				edit(tableBean, moid, atts);
			}
			catch (Exception e) {
                log.error("Could not modify table row. Values: "+atts.toString(), e);
                fb.setStatusText("Could not modify table row. Please see log for more details. "+e.getMessage());
                errorCount++;
			}
		}
		return errorCount == 0;
	}
	
    /**
     * Hook for subclasses to put extra attributes a new row needs into its list before it is
     * added; does nothing here.
     */
    protected void addImplicitCreatableAttributes(AttributeList attList) {
    }
    
    public boolean isDirty() {
        return !addMap.isEmpty() || !editMap.isEmpty() || !deleteSet.isEmpty();
    }
    
    /**
     * Each call loads a new iterator from the server, so pending changes are not reflected in it.
     */
    public Object getValue() {
        AxxIterator it = loadTable();
    	return it;
    }

    protected AxxIterator loadTable() {
        MOID tableMoid = null;
        AxxIterator it = null;
        try {
            String[] cols = getColumns();
            AxxMBTableMBean table = getMBeanTable();
            it =  table.getRowIterator(cols);
            // The predicate wraps the raw iterator and the transformer wraps that, so the
            // predicate sees rows as the table MBean returns them.
            if (predicate != null && transformer != null) {
                it = new AxxIteratorWrapper(new AxxIteratorWrapper(it, predicate), transformer);
            }
            else if (predicate != null) {
                it = new AxxIteratorWrapper(it, predicate);
            }
            else if (transformer != null) {
                it = new AxxIteratorWrapper(it, transformer);
            }
            return it;
        }
        catch (ClassNotFoundException e) {
            throw new RuntimeException("Could not load MBean table "+ tableMoid, e);
        }
    }    

    /**
     * Static variant for any table MOID: no predicate or transformer, and any failure, including
     * proxy creation, becomes a RuntimeException.
     */
    public static AxxIterator loadTable(MOID tableMoid, String[] atts, ManagementServer server) {
        AxxIterator it = null;
        try {
            AxxMBTableMBean table = (AxxMBTableMBean)MBeanProxy.createInstance(tableMoid, server);
            it = table.getRowIterator(atts);
            return it;            
        }
        catch (Exception e) {
            throw new RuntimeException("Could not load MBean table "+ tableMoid, e);
        }
    }    

    protected AttributeList cloneAttributeList(AttributeList list) {
        AttributeList clone = new AttributeList(list.size());
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Attribute att = (no.dravivio.mgt.Attribute) iter.next();
            clone.add(att);
        }
        return clone;
    }

    /**
     * Reads at most one row and closes the iterator in every case; returns null when it has no
     * rows.
     */
    public Object getValueInFirstRow(String attName, AxxIterator it) {
        Object res = null;
    
        Object[] rows = it.next_n(1);
        if (rows != null && rows.length > 0) {
                AttributeList l = (AttributeList)rows[0];
                res = l.getAttribute(attName).getValue();
        }
        it.close();
        return res;
    }
    
    /**
     * Returns a list holding only the first row's Id attribute, or null when the iterator is
     * empty; the iterator is closed in both cases.
     */
    public AttributeList getFirstRowId(AxxIterator it) {
        AttributeList res = null;
    
        Object[] rows = it.next_n(1);
        if (rows != null && rows.length > 0) {
            AttributeList l = (AttributeList)rows[0];
            Attribute moidAtt = l.getAttribute("Id");
            res = new AttributeList();
            res.add(moidAtt);
        }
        it.close();
        return res;
    }

    
    /**
     * Any caller-supplied Id is discarded; the new local MOID is the map key and the return value,
     * and is not put back into the row.
     */
    public MOID addRow(AttributeList newRow) {
        MOID moid = createMoid();
        newRow.removeAttribute("Id");
        addMap.put(moid, newRow);
        return moid;
    } 
    
    public void editRow(AttributeList newRow) {
        Attribute id = newRow.getAttribute("Id");
        if (id == null) {
            throw new RuntimeException("No ID in Attribute List");
        }
        MOID moid = (MOID) id.getValue();
        if (id == null) {
            throw new RuntimeException("No MOID value in ID attribute");
        }
        // Edits to a row already queued for deletion are ignored.
        if (!deleteSet.contains(moid)) {
            // A pending add absorbs the edit, so addRow followed by editRow with B=3 still commits
            // as a single add carrying B=3.
            AttributeList currentRow = (AttributeList) addMap.get(moid);
            if (currentRow == null) {
                currentRow = (AttributeList) editMap.get(moid);
            }
            if (currentRow == null) {
                editMap.put(moid, newRow);
            } 
            else {
                for (int i = 0; i < newRow.size(); i++) {
                    Attribute newAtt = newRow.get(i);
                    currentRow.removeAttribute(newAtt.getName());
                    currentRow.add(newAtt);
                }
            }
        }
    }

    public void deleteRow(MOID moid) {
        if (moid == null) {
            throw new RuntimeException("No MOID to delete. MOID is null");
        }
        // Deleting a row that is still only a pending add cancels it and nothing is sent;
        // otherwise its pending edit is dropped and the delete is queued.
        AttributeList addedRow = (AttributeList) addMap.remove(moid);
        if (addedRow == null) {
            editMap.remove(moid);
            deleteSet.add(moid);
        }
    }

    private MOID createMoid() {
        // With the counter at 2 the object id is '#2' and the counter moves to 3.
        MOID moid = new MOID(getMoidClass(), "#"+idSeqNum, getRID() );
        idSeqNum++;
        return moid;
    }
    
    
	public String getMoidClass() {
		return moidClass;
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

    public AxxMBTableMBean getMBeanTable() throws ClassNotFoundException {
        MOID tableMoid = getMOID();
        ManagementServer server = getManagementServer();
        AxxMBTableMBean table = (AxxMBTableMBean)MBeanProxy.createInstance(tableMoid, server);
        return table;
    }

    /**
     * Union of attribute names over pending adds and edits, sorted, with Id placed first; rows
     * {Id, B} and {A} give [Id, A, B]. Id is inserted even if no row had it, and no pending rows
     * give an empty list.
     */
    public List getAllColumnNames() {
        Set cols = new HashSet();
        
        for (Iterator iter = addMap.values().iterator(); iter.hasNext();) {
            AttributeList attList = (AttributeList) iter.next();
            String[] names = attList.getNames();
            cols.addAll(Arrays.asList(names));
        }
        for (Iterator iter = editMap.values().iterator(); iter.hasNext();) {
            AttributeList attList = (AttributeList) iter.next();
            String[] names = attList.getNames();
            cols.addAll(Arrays.asList(names));
        }
        ArrayList l = null;
        if (cols.size() > 0) {
            cols.remove("Id");
            l = new ArrayList(cols);
            Collections.sort(l);
            l.add(0, "Id");
        }
        else {
            l = new ArrayList();
        }
        return l;
    }
    
    /**
     * Ignores both arguments; the id comes from the table's own counter.
     */
    public MOID createRowId(AttributeList row, int seqNum) {
        return createMoid();
    }

	
}
