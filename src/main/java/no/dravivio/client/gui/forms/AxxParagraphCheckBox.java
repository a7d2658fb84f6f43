package no.dravivio.client.gui.forms;

import javax.swing.JCheckBox;

/**
 * A paragraph (title, text and icon) with a check box in front; a click anywhere
 * on the paragraph toggles the check box.
 */
public class AxxParagraphCheckBox extends AbstractAxxParagraphButton {

    private static final long serialVersionUID = 1L;

    public AxxParagraphCheckBox() {
        super(new AxxFormCheckBox());
    }

    /**
     * @return the check box of the paragraph
     */
    public JCheckBox getCheckBox() {
        // The constructor hands super an AxxFormCheckBox, which this cast relies on.
        return (JCheckBox) getButton();
    }
}
