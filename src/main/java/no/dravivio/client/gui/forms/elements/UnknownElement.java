package no.dravivio.client.gui.forms.elements;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormRenderer;

/**
 * Placeholder shown in a form for a tag or value type that has no element: a red
 * question mark telling which tag it stands for in its tooltip.
 */
public class UnknownElement extends JLabel implements IFormRenderer {

    private static final long serialVersionUID = 1L;

    public UnknownElement() {
        super("?");
        setForeground(Color.red);
        setToolTipText("Unknown element");
    }

    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        // A null node keeps the tooltip set by the last call.
        if (node != null) {
            setToolTipText("Unknown element: " + node.getTag() + (node.getId() != null ? " (" + node.getId() + ")" : ""));
        }
        // The same label is returned on every call, so each instance can sit in only one container
        // at a time.
        return this;
    }
}
