/*
 * Lists the X1 interface objects that are children of one managed object. setMOID must be called
 * before load, which queries the relation service and replaces the table rows with the results;
 * save writes nothing.
 */
package com.ericsson.client.appl.pdhime;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class X1TableModel extends AxxMBTableModel {
	private static final long serialVersionUID = 9176853830150080134L;
	private MOID moid;
	
	@Override
	public void load(DesktopWindow app) throws Exception {
        RelationService rs = MgtUtil.getInstance().getRelationService();
        String[] x1_mo = new String[1];
        x1_mo[0] = new String("com.ericsson.mlne.im.common.interfaces.X1");

        //Relations child-relation
        MOIDList li = new MOIDList();
        // A RelationNotFoundException leaves the list empty, so load then clears the table.
        try {
            RelationResult[] ret = rs.getReferencedMBeans("*", "parent", moid, "child", x1_mo, 7);
            for (int i = 0; i < ret.length; i++) {
                li.add(ret[i].getMOID());
            }
        } catch (RelationNotFoundException e) {
            // No children
        }
        

        // Rows are cleared only after the query succeeds, so any other failure propagates from
        // load and keeps the old rows.
        removeAll();
        Iterator it = li.iterator();
        while (it.hasNext()) {
        	Map x1 = (Map) it.next();
            add(x1);
        }

	}

	public void doSomeLogics(Object object) {
		
	}

	@Override
	public int add(Map row, int index) {
		
			return super.add(row, index);

	}
	
	public void setMOID(MOID moid) {
		this.moid = moid;

	}

   @Override
   public boolean save(DesktopWindow application) {
      // Nothing is written and success is always reported.
      return true;
   }

}
