package no.dravivio.client.gui.table;

import javax.swing.table.TableColumn;

/**
 * A table column with a tooltip for its header and cells (may be a translatable
 * string, $xxxx).
 */
public class TooltipTableColumn extends TableColumn {

    private static final long serialVersionUID = 1L;

    /**
     * Null until it is set. It may hold a translatable string that starts with $.
     */
    private String tooltip;

    /**
     * @param modelIndex the index of the column in the table model
     */
    public TooltipTableColumn(int modelIndex) {
        super(modelIndex);
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }
}
