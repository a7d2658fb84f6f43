package no.dravivio.client.appl.tedit;

import no.dravivio.client.gui.sdi.SDIWindow;

/**
 * Editor for plain text files. It is also used to show a longer text, such as a message or the
 * stack trace of an exception, in a window of its own: a TextEditor made with new and run
 * directly gets an application context of its own.
 */
public class TextEditor extends SDIWindow implements TextEditorConstants {

    public TextEditor() {
        super();
    }

    public void initUI() {
        // By default the generic commands of the context are the switches.
        initUI(TextEditorApplicationContext.ACTIONS);
    }

    public void initUI(String[] switches) {
        // A TextEditor made with new and run directly has no context, so it makes one and binds
        // itself to it before super.initUI builds the window.
        if (appContext == null) {
            TextEditorApplicationContext context = new TextEditorApplicationContext();
            context.initialize();
            context.setApplication(this);
        }
        super.initUI(switches);
        setTitle("$TextEditor.TITLE");
        setSize(640, 480);
    }

    /**
     * Shows the text, with the caret at its start.
     *
     * @param text the text
     */
    public void setText(String text) {
        textArea.setText(text);
        // Puts the caret at the start, so a long text opens at its beginning and not its end.
        textArea.setCaretPosition(0);
    }

    /**
     * @return the text shown
     */
    public String getText() {
        return textArea.getText();
    }
}
