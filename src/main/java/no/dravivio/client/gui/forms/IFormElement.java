package no.dravivio.client.gui.forms;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * The GUI element of a form tag (e.g. group, label, attribute, table): makes the
 * component that shows a node of the form. It is a renderer too: FormUtil takes the
 * components named in FormElements.xml only if they are IFormRenderers.
 */
public interface IFormElement extends IFormRenderer {

    /**
     * Make (or update) the component showing the node.
     *
     * @param container the container the component is put in (may be null)
     * @param model the form model
     * @param node the node to show
     * @param value the value of the node (may be null)
     * @return the component
     */
    JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value);

    /**
     * @param node the node shown by the component
     * @return the layout constraints of the component in its container
     */
    Object getConstraints(AxxFormNode node);
}
