package no.dravivio.client.appl.macroeditor;

import no.dravivio.client.gui.sdi.TextDocument;
import no.dravivio.client.macro.AxxMacro;

/**
 * A JavaScript macro being edited, shown with syntax coloring.
 */
public class MacroDocument extends TextDocument {
    private static final long serialVersionUID = 1L;

    public MacroDocument() {
        super();
        setColoring(true);
    }

    /**
     * @return a macro of the text of the document as it stands, saved or not, named after the
     *         document
     */
    public AxxMacro getMacro() {
        // A new macro is made on every call, so later edits to the document do not change one
        // already returned.
        AxxMacro macro = new AxxMacro();
        macro.setBody(getText());
        macro.setName(getName());
        return macro;
    }
}
