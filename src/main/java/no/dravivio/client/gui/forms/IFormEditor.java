package no.dravivio.client.gui.forms;

import java.awt.event.ActionListener;

/**
 * Renders and edits the value of an attribute node in a form.
 */
public interface IFormEditor extends IFormRenderer {

    /**
     * @return the value as edited by the user
     */
    Object getCellEditorValue();

    /**
     * @param l told when the user has entered a value
     */
    void addActionListener(ActionListener l);

    /**
     * Removes a listener added with addActionListener, so it is no longer told of entered values.
     */
    void removeActionListener(ActionListener l);
}
