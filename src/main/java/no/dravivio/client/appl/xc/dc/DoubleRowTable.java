/*
 * Doubles the inherited row height and registers a renderer and an editor for CellWrapper values,
 * the two-value cells that XcDropTableModel builds.
 */
package no.dravivio.client.appl.xc.dc;

import no.dravivio.client.gui.renderers.CellWrapperEditor;
import no.dravivio.client.gui.renderers.CellWrapperRenderer;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.CellWrapper;

public class DoubleRowTable extends AxxTable {

    public DoubleRowTable() {
        super();

        // This reads the default height once in the constructor, so later font or height changes
        // are not doubled again.
        setRowHeight(getRowHeight() * 2);
        addRenderer(CellWrapper.class, new CellWrapperRenderer());
        addEditor(CellWrapper.class, new CellWrapperEditor(this));
    }

}
