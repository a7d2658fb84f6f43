/*
 * Shows an exception value in a table cell as white text on red with an icon, and opens its stack
 * trace in a text editor when editing starts. The renderer picks the icon by exception type. The
 * editor returns no component; instead it schedules OpenStackTrace on the event thread.
 * OpenStackTrace prints the trace to a string and shows it in a TextEditor, created on first use
 * through the CommandManager and kept in app for reuse.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import no.dravivio.client.appl.tedit.TextEditor;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.resource.ResourceService;

public class AxxExceptionTableCell extends AxxTableRendererEditor {

    private static final Color color = Color.red;

    private TextEditor app = null;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        label.setOpaque(true);

        // Selected cells take the base class's styling instead of red.
        if (!isSelected) {
            label.setBackground(color);
            label.setForeground(Color.white);
        } else {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        if (value instanceof AxxRuntimeException) {
            label.setText(((AxxRuntimeException) value).getMessage());

            // The checks run in order, so if one type extends another, the first match sets the
            // icon.
            if (value instanceof CommunicationException) {
                label.setIcon(ResourceService.getInstance().getImage("tiny/CommunicationError.gif"));
            } else if (value instanceof ApplicationException) {
                label.setIcon(ResourceService.getInstance().getImage("tiny/Program.gif"));
            } else if (value instanceof EnvironmentException) {
                label.setIcon(ResourceService.getInstance().getImage("tiny/Environment.gif"));
            } else if (value instanceof RemoteException) {
                label.setIcon(ResourceService.getInstance().getImage("tiny/Remote3.gif"));
            } else {
                label.setIcon(ResourceService.getInstance().getImage("tiny/Note.gif"));
            }
        } else {
            // A value that is not an AxxRuntimeException shows its class name; a null value shows
            // empty text.
            label.setText(value == null ? "" : value.getClass().getName());
        }

        // The focus border needs the cell selected and the AxxTable showing cell focus; the table
        // is cast to AxxTable.
        if (!hasFocus) {
            label.setBorder(GUIConstants.NO_CELL_BORDER);
        } else if (isSelected && ((AxxTable) table).isShowCellFocus()) {
            label.setBorder(GUIConstants.FOCUS_CELL_BORDER);
        }

        return label;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The value is cast to Exception; null opens nothing.
        Exception e = (Exception) value;
        if (e != null) {
            // Deferred so the editor call returns before the window opens.
            SwingUtilities.invokeLater(new OpenStackTrace(e));
        }
        return null;
    }

    public Object getCellEditorValue() {
        return null;
    }

    private class OpenStackTrace implements Runnable {

        Exception ex;

        public OpenStackTrace(Exception ex) {
            this.ex = ex;
        }

        public void run() {
            StringWriter out = new StringWriter();
            PrintWriter stream = new PrintWriter(out, true);
            this.ex.printStackTrace(stream);
            // The editor window is created only for the first trace and reused afterwards; each
            // later trace replaces its text.
            if (app == null) {
                app = (TextEditor) CommandManager.getInstance().execute(
                        "TextEditor.Run(views:single,onClose:hide,name:'Exception Stack')", null).getResultObject();
            }
            app.setText(out.getBuffer().toString());
            // Makes the window visible again if it was hidden after an earlier trace.
            app.setVisible(true);
        }
    }
}
