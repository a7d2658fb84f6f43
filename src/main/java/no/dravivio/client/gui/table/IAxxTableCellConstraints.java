package no.dravivio.client.gui.table;

/**
 * A cell renderer or editor that adapts to the constraint of the cell's property
 * (e.g. its unit, value range or whether it may be edited).
 */
public interface IAxxTableCellConstraints {

    /**
     * @param constraints the constraint of the cell to render (may be null)
     */
    void setRendererConstraints(PropertyConstraint constraints);

    /**
     * @param constraints the constraint of the cell to edit (may be null)
     */
    void setEditorConstraints(PropertyConstraint constraints);
}
