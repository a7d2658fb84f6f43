package no.dravivio.client.gui.forms;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Renders the value of an attribute node in a form.
 */
public interface IFormRenderer {

    /**
     * Make (or update) the component showing the value of the node.
     *
     * @param container the container the component is put in (may be null)
     * @param model the form model
     * @param node the node to show
     * @param value the value to show (may be null)
     * @return the component
     */
    JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value);
}
