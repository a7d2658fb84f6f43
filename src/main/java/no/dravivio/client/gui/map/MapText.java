package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractTextArea;

/**
 * Text box of a map: lines of text in a font, color and alignment.
 */
public class MapText extends LxAbstractTextArea implements ITextContainer {

    private static final long serialVersionUID = 1L;

    /**
     * Empty; text, font, color and alignment come from the text area.
     */
    public MapText() {
    }
}
