/*
 * Table model that folds pairs of row attributes into single CellWrapper cells when rows are
 * added. On conversion back to an AttributeList, it splits A, B and SncpStatus into two attributes
 * again. addTemporaryRow suppresses addLast while the superclass builds the row, wraps the row
 * itself and then adds it. setRows pairs each selected row's Id with its new values and sends them
 * in one batchSet call on the fabric.
 */
package no.dravivio.client.appl.xc.dc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.gui.table.CellWrapper;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.Filter;
import no.dravivio.common.AxxIterator;
import no.dravivio.im.common.fabric.IEntityDomainManager;
import no.dravivio.im.common.xc.XCFabricMBean;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class XcDropTableModel extends XcTableModel {
    /**
     * It is false only while super.addTemporaryRow runs, so any addLast call made during that call
     * adds nothing and returns -1.
     */
    private boolean addRow = true;          // Flag for addTemporaryRow() 
    
    public XcDropTableModel(AbstractXcPanel panel, int layerRate, IEntityDomainManager fabric) {
        super(panel, layerRate, fabric);
    }

    @Override
    public int add(Map map) {
        return add(map, null);
    }

    @Override
    public int add(Map map, Object obj) {
        // The caller's map is changed in place, so it must be mutable. For example, {A: x, A2: y}
        // becomes {A: CellWrapper[x, y]}.
        join("A", "A2", map);
        join("B", "B2", map);
        join("ANE", "ANE2", map);
        join("BNE", "BNE2", map);
        join("SncpStatus", "SncpStatusB", map);
        return super.add(map, obj);
    }

    @Override
    public int add(Map map, Object obj, int row) {
        
        join("A", "A2", map);
        join("B", "B2", map);
        join("ANE", "ANE2", map);
        join("BNE", "BNE2", map);
        join("SncpStatus", "SncpStatusB", map);
        return super.add(map, obj, row);
    }

    // join two data fields into one.
    private void join(String key1, String key2, Map map) {
        // If both keys are absent, key1 still receives CellWrapper[null, null], and removing key2
        // does nothing.
        map.put(key1, new CellWrapper(new Object[] {map.get(key1), map.get(key2)}));
        map.remove(key2);
    }
    
    @Override
    public int addLast(Map map) {
        int row = -1;
        
        if (addRow) {
            row = super.addLast(map);
        }
        return row;
    }

    @Override
    public Map addTemporaryRow(Map filter, Filter dropFilter) {
        addRow = false;
        // Here the returned row has not yet been wrapped or added to the model.
        Map row = super.addTemporaryRow(filter, dropFilter);
        Object value = row.get("A");
        // The single A value fills both halves of A and B, and SncpStatus gets two nulls. ANE and
        // BNE stay unwrapped in a temporary row.
        row.put("A", new CellWrapper(new Object[] {value, value}));
        row.put("B", new CellWrapper(new Object[] {value, value}));
        row.put("SncpStatus", new CellWrapper(new Object[] {null, null}));
        
        // The flag has to be restored before this addLast call, or the temporary row would never
        // reach the model.
        addRow = true;
        addLast(row);
        
        return row;
    }

    @Override
    protected AttributeList toAttributeList(Map map) {
        // ConvUtil converts the map first, with wrapped values included. The loop then replaces
        // each CellWrapper attribute, so {A: [x, y]} yields A=x and A2=y. CellWrapper entries
        // under any other key, such as ANE and BNE, are removed without replacement.
        AttributeList attrList = ConvUtil.toAttributeList(map);
        
        // break up the value of a cell if there are two values defined.
        for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            Object value = map.get(name);
            if (value instanceof CellWrapper) {
                Object[] data = ((CellWrapper)value).getData();
                attrList.removeAttribute(name);
                if (name.equals("A")) {
                    attrList.removeAttribute("A2");
                    attrList.add(new Attribute("A", data[0]));
                    attrList.add(new Attribute("A2", data[1]));
                } else if (name.equals("B")) {
                    attrList.removeAttribute("B2");
                    attrList.add(new Attribute("B", data[0]));
                    attrList.add(new Attribute("B2", data[1]));
                } else if (name.equals("SncpStatus")) {
                    attrList.removeAttribute("SncpStatusB");
                    attrList.add(new Attribute("SncpStatus", data[0]));
                    attrList.add(new Attribute("SncpStatusB", data[1]));
                }
            }
        }
        
        return attrList;
    }

    @Override
    protected AxxIterator setRows(ArrayList selectedRows, ArrayList newRows) throws Exception {
        // The two lists are matched by index, so newRows needs at least as many entries as
        // selectedRows. Each selected row must hold a MOID under "Id".
        MoAttributeList[] moLists = new MoAttributeList[selectedRows.size()];
        
        for (int i = 0; i < moLists.length; i++) {
            Map mapObj = (Map) selectedRows.get(i);
            MOID id = (MOID)mapObj.get("Id");
            moLists[i] = new MoAttributeList(id);
            
            Map map = (Map) newRows.get(i); 
            // This calls ConvUtil directly rather than the overridden toAttributeList, so the new
            // values are converted as they sit in each map.
            moLists[i].addAll(ConvUtil.toAttributeList(map));
        }
        
        // The fabric must be an XCFabricMBean. The iterator from batchSet is returned unchanged to
        // the caller.
        return ((XCFabricMBean)fabric).batchSet(moLists, appContext.getDesktopWindow());
    }
}
