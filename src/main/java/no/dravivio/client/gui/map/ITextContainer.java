package no.dravivio.client.gui.map;

/**
 * A map element that shows text.
 */
public interface ITextContainer {

    /**
     * @param alignment LxAbstractTextArea.ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT.
     */
    void setAlignment(int alignment);
}
