/*
 * Extends the MDI text editor window into a JavaScript macro editor with an output area below the
 * editing pane. initUI replaces the base split pane with a vertical split holding the editor and a
 * closable panel of three cards, Output, Errors and Shell, switched by a tab bar used as the
 * horizontal scroll bar. run executes the current document's macro with print streams that write
 * into the Output and Errors cards, then reports failures in the status text and, for script
 * errors, selects the failing line. getConfig and setConfig save and restore divider positions and
 * output visibility, and need initUI to have built the panes first.
 */
package no.dravivio.client.appl.macroeditor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;

import no.dravivio.client.appl.macroeditor.cmd.PauseAction;
import no.dravivio.client.appl.macroeditor.cmd.PlayAction;
import no.dravivio.client.appl.macroeditor.cmd.StopAction;
import no.dravivio.client.appl.macroeditor.cmd.ToggleOutputAction;
import no.dravivio.client.gui.AxxSimpleTabPage;
import no.dravivio.client.gui.AxxTabScrollBar;
import no.dravivio.client.gui.AxxTextArea;
import no.dravivio.client.gui.ClosePane;
import no.dravivio.client.gui.SplitPane;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.mdi.MDIWindow;
import no.dravivio.client.gui.sdi.DocumentCaretEvent;
import no.dravivio.client.gui.sdi.IDocument;
import no.dravivio.client.gui.sdi.SyntaxColoredDocument;
import no.dravivio.client.gui.sdi.TextDocumentListener;
import no.dravivio.client.gui.template.cmd.RedoAction;
import no.dravivio.client.gui.template.cmd.UndoAction;
import no.dravivio.client.macro.AxxMacro;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;

import org.mozilla.javascript.EcmaError;

public class MacroEditor extends MDIWindow {
    private static final String DIVIDER = "Divider";
    private static final String OUTPUT_DIVIDER = "OutputDivider";
    private static final String OUTPUT = "Output";
    private static final String ERRORS = "Errors";
    private static final String SHELL = "Shell";
    private static final String PROMPT = "shell> |";
    private static final String TOOLBAR_ID = "Macro";
    private SplitPane splitPane;
    private ClosePane closePane;
    private AxxTextArea output, errors, shell;
    /**
     * View menu check box that mirrors whether the output pane is shown; toggleOutput keeps the
     * two in step.
     */
    private JCheckBoxMenuItem outputItem;
    private CardLayout cardLayout;
    private JPanel panel;
    private AxxTabScrollBar scrollBar;
    private AxxMacro macro;
    private Toolbar macroBar;
    /**
     * Streams handed to the macro so that its output and error text land in the Output and Errors
     * cards.
     */
    private AxxPrintStream macroOut, macroErr;

    public void initUI() {
        setDocumentType(MacroDocument.class);
        super.initUI(MacroEditorApplicationContext.ACTIONS);
        setTitle("Macro Editor");
        setLocation(100, 100);
        setSize(800, 600);

        macroBar = new Toolbar(TOOLBAR_ID, TOOLBAR_ID);
        macroBar.add(appContext.getAction(PlayAction.class));
        macroBar.add(appContext.getAction(PauseAction.class));
        macroBar.add(appContext.getAction(StopAction.class));
        addToolbar(macroBar);

        // Pause and Stop start disabled, leaving only Play available when the window opens.
        appContext.getAction(PauseAction.class).setEnabled(false);
        appContext.getAction(StopAction.class).setEnabled(false);

        outputItem = new JCheckBoxMenuItem(appContext.getAction(ToggleOutputAction.class));
        // Math.min keeps the insert index within the menu's bounds when it has fewer than four
        // items.
        viewMenu.add(outputItem, Math.min(4, viewMenu.getItemCount()));

        cardLayout = new CardLayout();
        panel = new JPanel(cardLayout);
        panel.add(output = new AxxTextArea(), OUTPUT);
        Font font = textArea.getFont();
        output.setEditable(false);
        output.setFont(font);
        panel.add(errors = new AxxTextArea(), ERRORS);
        errors.setEditable(false);
        errors.setFont(font);
        panel.add(shell = new AxxTextArea(), SHELL);
        shell.setFont(font);
        shell.setEditable(false);
        shell.setText(PROMPT);

        scrollPane = new JScrollPane(panel);

        scrollBar = new AxxTabScrollBar(new String[] {OUTPUT, ERRORS, SHELL});
        // Picking a tab shows the card of the same name and retitles the close pane to match.
        scrollBar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AxxSimpleTabPage tab = scrollBar.getSelectedTab();
                String name = tab.getName();
                cardLayout.show(panel, name);
                closePane.setText(name);
            }
        });
        // Always showing the horizontal bar keeps the tab strip visible even when the content
        // needs no scrolling.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBar(scrollBar);
        closePane = new ClosePane(OUTPUT, scrollPane);
        // The close button hides the pane through toggleOutput(false), so the menu check box is
        // cleared as well.
        closePane.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleOutput(false);
            }
        });

        splitPane = getSplitPane();
        // The base split pane is taken out and re-added as the top half of a new vertical split,
        // with the output pane underneath.
        remove(splitPane);

        splitPane = new SplitPane(SplitPane.VERTICAL_SPLIT, splitPane, closePane);
        splitPane.setAttachOpposite(true);
        add(splitPane, BorderLayout.CENTER);

        macroOut = new AxxPrintStream(output);
        macroErr = new AxxPrintStream(errors);

        appContext.getAction(UndoAction.class).setEnabled(false);
        appContext.getAction(RedoAction.class).setEnabled(false);

        setListTitle("Macros"); //NOI18N

        // Context settings for the name of a new file, the macro folder under the resource root,
        // and the file extension.
        appContext.add("nofile", "Untitled.js");
        appContext.add("path", Globals.resourceRoot + "macros/");
        appContext.add("extension", ".js");

    }

    public Env getConfig() {
        Env env = super.getConfig();
        env.set(DIVIDER, new Integer(splitPane.getDividerLocation()));
        env.set(OUTPUT_DIVIDER, new Integer(scrollBar.getDividerLocation()));
        env.set(OUTPUT, new Boolean(outputItem.isSelected()));
        return env;
    }

    public void setConfig(Env env) {
        super.setConfig(env);
        // Defaults apply when no saved value exists: divider at 400, output divider at 150, output
        // shown.
        splitPane.setDividerLocation(env.getInt(DIVIDER, 400));
        scrollBar.setDividerLocation(env.getInt(OUTPUT_DIVIDER, 150));
        toggleOutput(env.getBoolean(OUTPUT, true));
    }


    public void run() {
        // The macro runs synchronously on the calling thread under a wait cursor; both panes are
        // cleared and Output is brought to the front first.
        macro = ((MacroDocument) getDocument()).getMacro();
        output.setText("");
        errors.setText("");
        scrollBar.setSelectedIndex(0);
        setCursor(Frame.WAIT_CURSOR);
        setStatusText("Running macro " + macro.getName() + "...");
        Object result = macro.run(macroOut, macroErr);
        // A Throwable result means the macro failed: the Errors tab is selected and the toolkit
        // beeps.
        if (result instanceof Throwable) {
            scrollBar.setSelectedIndex(1);
            Toolkit.getDefaultToolkit().beep();
            if (result instanceof EcmaError) {
                EcmaError ecma = (EcmaError) result;
                int line = ecma.getLineNumber();
                String msg = "Error at line " + line + ": " + ecma.getMessage();
                try {
                    textArea.select(textArea.getLineStartOffset(line - 1), textArea.getLineEndOffset(line - 1) - 1);
                    textArea.requestFocus();
                } catch (BadLocationException e) {
                    // highlighting the error line is optional
                }
                errors.setText(msg);
                setStatusText(msg);
            }
            else {
                setStatusText("Macro aborted with errors");
                errors.setText(result.toString());
            }
        }
        else {
            setStatusText("$READY");
        }
        setCursor(null);
    }

    public void stop() {
    }

    /**
     * Called after the menu item has already changed its own state, so it applies the check box
     * value to the pane.
     */
    public void toggleOutput() {
        toggleOutput(outputItem.isSelected());
    }

    private void toggleOutput(boolean enable) {
        closePane.setVisible(enable);
        outputItem.setSelected(enable);
    }

    protected IDocument createDocument() {
        SyntaxColoredDocument doc = (SyntaxColoredDocument) super.createDocument();
        // Only caret events matter: they move the text area caret to the event's dot, and other
        // changes are ignored.
        doc.addDocumentListener(new TextDocumentListener() {

            public void caretUpdate(DocumentCaretEvent e) {
                textArea.setCaretPosition(e.getDot());
            }

            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
            }

            public void removeUpdate(DocumentEvent e) {
            }
        });
        return (IDocument) doc;
    }
}
