package no.dravivio.client.gui.table;

import java.util.Map;

import no.dravivio.client.gui.table.model.AxxPersistenceTableModel;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

/**
 * Model for tables of MOs.
 * Fetches primarily supplied Attributes defined in the MO.
 */
public class AxxMOIDTableModel extends AxxPersistenceTableModel
{
    /**
     * Parent MO
     */
    protected MOID parentMOID = null;
    /**
     * Management utility used to add, fetch, change and delete MOs.
     */
    protected MgtUtil mgtUtil = MgtUtil.getInstance();
    /**
     * Row MOIDs are kept as each row's user data; delete and set rely on that being present.
     */
    private AxxTableRowListener rowListener = new AxxTableRowListener() {
        public Map createRow(Map row) throws Exception {
            // After creating the MO, its attributes are fetched again with the filter so the row
            // shows the values the server actually stored.
            MOID moid = mgtUtil.add(parentMOID, row);
            Map newRow = mgtUtil.getAttributes(moid, filter);
            setUserData(newRow, moid);
            return newRow;
        }

        public boolean rowDeleted(Map row) throws Exception {
            mgtUtil.delete(parentMOID, (MOID)getUserData(row));
            return true;
        }

        public void setAttributes(Map row, Map attributes) throws Exception {
        	mgtUtil.setAttributes((MOID)getUserData(row), attributes);
        }

        public void rowReplaced(Map oldRow, Map newRow) throws Exception {
        }
    };

    /**
     * Empty, unpersisted table.
     */
    public AxxMOIDTableModel() {
    	this(null);
    }
    /**
     * Empty, unpersisted table.
     */
    public AxxMOIDTableModel(Filter filter) {
    	this(null, filter);
    }

    /**
     * Table with the given parent MO.
     * @param moid MOID of the parent MO. May be null.
     * @param filter Filter applied to table. May be null.
     */
    public AxxMOIDTableModel(MOID moid, Filter filter) {
        super(filter);
        setParentMOID(moid);
        addRowListener(rowListener);
    }

    /**
     * Set parent MOID.
     * @param parent Parent MOID
     */
    public void setParentMOID(MOID parent) {
        parentMOID = parent;
    }

    /**
     * Get parent MOID of this table.
     * @return MOID of the parent object for this table or null.
     */
    public MOID getParentMOID() {
        return parentMOID;
    }

    /**
     * Populate this table with the children of the given MO of the specified type,
     * fetching their attributes with the table filter.
     * @param moid Parent MO; also set as the parent of this table
     * @param type Type of MO
     * @throws Exception 
     */
    public void fetch(MOID moid, String type) throws Exception {
        // Fetching also replaces the table's parent, so later added rows are created under this
        // MO.
        parentMOID = moid;
		MOID rows[] = mgtUtil.getChildren(moid, type);
		// A null child array counts as no children; existing rows are not cleared first, so
		// repeated fetches append.
		if (rows != null) {
    		for (int i=0; i<rows.length; i++) {
    			add(mgtUtil.getAttributes(rows[i], filter), rows[i]);
    		}
    	}
    }

    /**
     * Populate this table with all children ("*") of the current parent MO.
     * @throws Exception Parent is unpopulated or not acessible 
     */
    public void fetch() throws Exception{
    	fetch(parentMOID, "*");
    }
}
