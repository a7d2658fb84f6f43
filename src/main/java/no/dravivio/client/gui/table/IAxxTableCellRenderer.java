package no.dravivio.client.gui.table;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer of AxxTable; it can paint itself as the tooltip of a cell and
 * tells its preferred size, so the table shows the full value in the tooltip of
 * a cell that is too narrow.
 */
public interface IAxxTableCellRenderer extends TableCellRenderer {

    /**
     * Paint the cell as (part of) its tooltip.
     *
     * @param g the graphics of the tooltip
     */
    void paintTooltip(Graphics g);

    /**
     * @return the size the rendered cell needs
     */
    Dimension getPreferredSize();
}
