package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import no.dravivio.client.appl.tedit.TextEditor;
import no.dravivio.client.gui.action.CommandManager;

/**
 * Renderer and editor of message cells, whose text may have several lines. The
 * cell shows the text on one line; editing (a double click) opens the whole text
 * in the text editor.
 */
public class AxxMessageCell extends AxxTableRendererEditor {

    /**
     * A message that may be long, e.g. with a stack trace; shown by AxxMessageCell.
     */
    public static class LongMessage {
        private String message;

        public LongMessage(String message) {
            this.message = message;
        }

        public String toString() {
            return message;
        }
    }

    private boolean showAllLines;
    private TextEditor app = null;

    /**
     * A cell showing the first line of the text.
     */
    public AxxMessageCell() {
        this(false);
    }

    /**
     * @param showAllLines true to show all lines of the text on one line (separated
     *        by " | "), false to show the first line (followed by "..." if there are more)
     */
    public AxxMessageCell(boolean showAllLines) {
        this.showAllLines = showAllLines;
    }

    public String getText(Object value) {
        // Trimming first means trailing or leading line breaks do not count as lines, so "a\n"
        // shows as "a".
        String text = super.getText(value).trim();
        int nl = text.indexOf('\n');
        if (nl == -1) {
            return text;
        }
        if (showAllLines) {
            // "a \r\n b\nc" becomes "a | b | c"; the whitespace around each break is dropped too.
            return text.replaceAll("\\s*\r?\n\\s*", " | ");
        }
        return text.substring(0, nl).trim() + " ...";
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null value opens no window.
        if (value != null) {
            final String text = value.toString();
            // The window is opened later on the event thread, after the table has finished its
            // call.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The text editor window is created once and hidden on close, so
                    // every message is shown in the same window.
                    if (app == null) {
                        app = (TextEditor) CommandManager.getInstance().execute(
                                "TextEditor.Run(views:single,onClose:hide,name:'Message')", null).getResultObject();
                    }
                    app.setText(text);
                    app.setVisible(true);
                }
            });
        }
        // With no editor component, the table does not enter editing; the text is only shown in
        // the editor window.
        return null;
    }

    public Object getCellEditorValue() {
        // Nothing is ever written back to the table.
        return null;
    }
}
