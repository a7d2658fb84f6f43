/*
 * Shows a window describing the application context. It lists the context's actions with their
 * parameter types, its active interfaces and its stored objects. ShowInfo makes one InfoViewer on
 * first execute and reuses it, handing it the current context and rebuilding its HTML each time.
 * Each action name is a hyperlink, and clicking it runs contextName.action through CommandManager
 * with ApplicationManager as context provider.
 */
package no.dravivio.client.gui.action;

import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;

public class ShowInfo extends AxxAction {

    InfoViewer viewer;

    public ShowInfo() {
        super("ShowInfo", "Show Information", "Display Application Context Information");
    }

    public AxxResult execute(AxxParam p) {
        // The viewer is built once, and later calls only show and refresh it.
        if (viewer == null) {
            viewer = new InfoViewer(appContext.getName());
            viewer.initUI();
        }
        viewer.setVisible(true);
        // The context is set before refresh, which reads it to build the page.
        viewer.setApplicationContext(appContext);
        viewer.refresh();
        return OK;
    }

    class InfoViewer extends DesktopWindow {

        private String title;
        private JEditorPane content;

        public InfoViewer(String title) {
            this.title = title;
        }

        public void initUI() {
            setSize(800, 800);

            setFrameType("frame");
            setTitle(title + " Application Context View");

            content = new JEditorPane();
            content.setContentType("text/html");
            content.setEditable(false);
            content.setCaretPosition(0);

            content.addHyperlinkListener(new HyperlinkListener() {

                public void hyperlinkUpdate(HyperlinkEvent e) {
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        // The href holds only the action id, so the context name is put in front
                        // to form a full store.command string.
                        CommandManager.getInstance().execute(appContext.getName() + "." + e.getDescription(), ApplicationManager.getInstance());
                    }
                }
            });

            setContentPane(new JScrollPane(content));
        }

        /**
         * After setText, the desktop font family and size are applied over every paragraph with
         * replace=true, so the HTML shows in the desktop's font. The caret is then moved back to
         * the top.
         */
        public void setContent(String text) {
            content.setText(text);
            SimpleAttributeSet set = new SimpleAttributeSet();
            StyleConstants.setFontFamily(set, DesktopWindow.getFont().getFamily());
            StyleConstants.setFontSize(set, DesktopWindow.getFont().getSize());
            HTMLDocument doc = (HTMLDocument) content.getDocument();
            if (doc != null) {
                doc.setParagraphAttributes(0, doc.getLength(), set, true);
            }
            content.setCaretPosition(0);
        }

        public void refresh() {
            StringBuffer b = new StringBuffer();
            b.append("<html>");
            b.append("<font color=red size=+2>");
            b.append(appContext.getName());
            b.append("</font><hr>");

            b.append("DesktopWindow: ");
            b.append(appContext.getDesktopWindow() + "<br><br>");

            b.append("Actions: <hr>");
            // Each action becomes a link whose href is its id, followed by its parameters in
            // brackets, e.g. "open(AxxString filename, AxxInteger delay)".
            Iterator i = appContext.getIdList().iterator();
            while (i.hasNext()) {
                String cmd = i.next().toString();
                b.append("<a href=\"");
                b.append(cmd);
                b.append("\">");
                b.append(cmd);
                b.append("</a>");

                // Every command in the id list is assumed to be an AxxAction.
                AxxAction a = (AxxAction) appContext.getCommand(cmd);
                b.append("(");

                // Params:
                AxxParam param = a.getParamData();
                if (param != null) {
                    Iterator v = param.getVariables().iterator();

                    while (v.hasNext()) {
                        String varName = (String) v.next();
                        // Only the simple class name is shown; for example
                        // "no.dravivio.common.val.AxxString" becomes "AxxString".
                        String className = param.getVariableClass(varName).getName();
                        className = className.substring(className.lastIndexOf('.') + 1);
                        b.append(className);
                        b.append(" ");
                        b.append(varName);
                        // The separator is written only between entries, so the list ends without
                        // a trailing comma.
                        if (v.hasNext()) {
                            b.append(", ");
                        }
                    }
                }

                b.append(")");
                b.append("<br>");
            }
            b.append("<p>Active interfaces:<hr>");
            i = appContext.getActiveStore().keySet().iterator();
            while (i.hasNext()) {
                b.append(i.next().toString());
                b.append("<br>");
            }

            b.append("<p>Objects:<hr>");
            i = appContext.getObjectStore().keySet().iterator();
            while (i.hasNext()) {
                String key = i.next().toString();
                b.append("<b>");
                b.append(key);
                b.append("</b>");
                b.append(" = ");
                // The value is shown through its string form.
                b.append(appContext.get(key));
                b.append("<br>");
            }

            setContent(b.toString());
        }
    }
}
