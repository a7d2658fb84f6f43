package no.dravivio.client.gui.table;

/**
 * Renders a bit integer as its text, in table cells and in the field of its editor's
 * combo box.
 */
public class AxxBitIntegerRenderer extends AxxBitArrayRenderer {

    /**
     * All rendering is inherited from AxxBitArrayRenderer.
     */
    private static final long serialVersionUID = 1L;
}
