package no.dravivio.client.appl.xc.bc;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.im.common.fabric.IEntityDomainManager;

/**
 * Holds all the data in a BroadCasting table.
 *
 */
public class XcBroadcastTableModel extends XcTableModel {
  /**
   * Shared empty model, stored under the null key so that getLegs(null) returns it without
   * creating a new model.
   */
  public static final LegTableModel NO_LEGS = new LegTableModel();
  public static final String POINT = "Point";
  
  private IdentityHashMap legs = new IdentityHashMap();
  private AbstractXcPanel panel;

  /**
   * When a leg model changes, its edited legs are written into the "Legs" column of the row
   * selected in the panel table.
   */
  private TableModelListener legListener = new TableModelListener() {
    public void tableChanged(TableModelEvent e) {
      LegTableModel model = (LegTableModel)e.getSource();
      int index = panel.getTable().getSelectedRow();

      if (model.hasChanges() && index != -1) {
        setValueAt(model.getEditedLegs(), "Legs", index);
      }
    }
  };
  
  /**
   * Construction for the table model.
   * 
   * @param   panel  - gui to forward messages to
   */
  public XcBroadcastTableModel(AbstractXcPanel panel, int type, IEntityDomainManager fabric) {
    super(panel, type,fabric);
    this.panel = panel;
    // Runs once at construction so the null key holds NO_LEGS from the start.
    removeAll();
  }
  
  /**
   * Removes all rows from the model.
   * 
   */
  public void removeAll() {
    super.removeAll();
    Iterator iter = legs.values().iterator();
    while(iter.hasNext()) {
      ((TableModel)iter.next()).removeTableModelListener(legListener); 
    }

    legs.clear();
    // Must run after clear, or getLegs(null) would build and register a new model.
    legs.put(null, NO_LEGS);
  }

  public TableModel getLegs(Map row) {
    TableModel ret = (TableModel)legs.get(row);

    // we need to load legs for the row
    if (ret == null) {      
      // Leg models are created lazily, one per row map, and keyed by that map itself, so a
      // change to the row's values does not lose its model.
      legs.put(row, ret = new LegTableModel(row));
      ret.addTableModelListener(legListener);
    }

    return ret;
  }
  
  /**
   * Returns B values: index 0 is the first plain leg, 1 the last plain leg after it, 2 the
   * continue leg, 3 the continue protection leg; an entry stays null when there is no such leg,
   * and all four are null if the row's legs were never loaded.
   */
  public String[] getB1BnC(Map row) {
    String[] ret = new String[4];
    LegTableModel model = (LegTableModel)legs.get(row);
    if (model != null) {
      Map[] rows = model.getRows();
      Map cont = model.getContinue();
      Map pc = model.getContinueProtection();
      ret[2] = (cont != null) ? cont.get("B").toString() : null;
      ret[3] = (pc != null) ? pc.get("B").toString() : null;
      
      for (int i = 0; i < rows.length; i++) {
        if (ret[0] == null && rows[i] != cont && rows[i] != pc) {
          ret[0] = rows[i].get("B").toString(); 
        }
        else if (rows[i] != cont && rows[i] != pc) {
          ret[1] = rows[i].get("B").toString();
        }
      }
    }
    
    return ret;
  }
 }
