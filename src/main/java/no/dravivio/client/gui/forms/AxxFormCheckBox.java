package no.dravivio.client.gui.forms;

import javax.swing.JCheckBox;

/**
 * Check box used inside form elements; it is transparent so that the background
 * of the form shows through.
 */
public class AxxFormCheckBox extends JCheckBox {

    private static final long serialVersionUID = 1L;

    public AxxFormCheckBox() {
        // The same as a null text: a check box with no label that is still transparent.
        this(null);
    }

    /**
     * @param text the text of the check box
     */
    public AxxFormCheckBox(String text) {
        super(text);
        setOpaque(false);
    }
}
