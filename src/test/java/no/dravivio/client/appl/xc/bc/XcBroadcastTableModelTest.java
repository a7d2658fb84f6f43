/*
 * Writing a row's Legs column through setValueAt must not replace the leg table model that getLegs
 * handed out earlier for that row.
 */
package no.dravivio.client.appl.xc.bc;

import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

import no.dravivio.mgt.AttributeList;

import org.junit.Test;

public class XcBroadcastTableModelTest {

    @Test
    public void rowKeepsItsLegModelAfterItsLegsAreWritten() {
        XcBroadcastTableModel model = new XcBroadcastTableModel(null, 0, null);
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("Id", "bc1");
        model.add(row);
        TableModel legs = model.getLegs(row);

        ArrayList<Object> edited = new ArrayList<Object>();
        edited.add(new AttributeList());
        // Column Legs of row 0, the row added above, gets a list of one leg.
        model.setValueAt(edited, "Legs", 0);

        assertSame(legs, model.getLegs(row));
    }
}
