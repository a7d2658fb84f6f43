/*
 * Builds a fixed-size message window with an icon, a translated text and one button per option
 * string, then shows it through run. The int-type constructor maps the type to an option-pane icon
 * from the current look and feel; both constructors hand everything to init. A button click passes
 * that button's label to the callback, if there is one, and then disposes the window unless
 * setAutoDispose(false) was called. The static helpers wrap the common single-button and question
 * cases.
 */
package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import no.dravivio.common.ICallback;
import no.dravivio.common.lang.TranslationManager;

public class MessageDialog extends DesktopWindow {

    /**
     * Same numeric values as the matching JOptionPane constants; any other value gets no icon.
     */
    public static final int ERROR_MESSAGE = 0;
    public static final int WARNING_MESSAGE = 2;
    public static final int INFORMATION_MESSAGE = 1;
    public static final int QUESTION_MESSAGE = 3;

    /**
     * Each string becomes one button label, and that label is what the callback receives.
     */
    public static final String[] OK_OPTION = {"Ok"};
    public static final String[] YES_NO_OPTIONS  = {"Yes", "No"};
    public static final String[] OK_CANCEL_OPTIONS  = {"Ok", "Cancel"};
    public static final String[] RETRY_CLOSE_OPTIONS  = {"Retry", "Close"};
    
    private JLabel iconLabel = new JLabel();
    private AxxMultilineLabel qLabel = new AxxMultilineLabel();
    private JPanel buttonPanel = new JPanel();
    private ICallback callback;
    /**
     * When true, each button click disposes the window after the callback has run.
     */
    private boolean autoDispose = true;

    public MessageDialog(String title, int type, String text, ICallback cb, String[] options,
            DesktopWindow parent) {
        Icon i = null;
        switch (type) {
            case ERROR_MESSAGE:
                i = (Icon) UIManager.get("OptionPane.errorIcon");
                break;
            case INFORMATION_MESSAGE:
                i = (Icon) UIManager.get("OptionPane.informationIcon");
                break;
            case WARNING_MESSAGE:
                i = (Icon) UIManager.get("OptionPane.warningIcon");
                break;
            case QUESTION_MESSAGE:
                i = (Icon) UIManager.get("OptionPane.questionIcon");
                break;
        }
        init(title, i, text, cb, options, parent);
    }

    /**
     * A null parent is replaced by Desktop.getInstance(), so init's "frame" branch is reached from
     * here only if that also returns null.
     */
    public MessageDialog(String title, Icon icon, String text, ICallback cb, String[] options,
            DesktopWindow parent) {
        if (parent == null)
            parent = Desktop.getInstance();
        init(title, icon, text, cb, options, parent);
    }

    public void setAutoDispose(boolean auto) {
        autoDispose = auto;
    }
    
    /**
     * Runs the callback before any dispose, so the callback still sees a live window.
     */
    ActionListener buttonAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (callback != null)
                callback.call(((JButton) e.getSource()).getText());
            if (autoDispose)
                dispose();
        }
    }; 

    /**
     * Left empty: the content is built in init, which both constructors call.
     */
    public void initUI() {
    }

    public void setText(String text) {
        // The text is looked up as a translation key before it is shown.
        qLabel.setText(TranslationManager.getInstance().getString(text));
    }

    private void init(String title, Icon icon, String text, ICallback cb,
            String[] options, DesktopWindow parent) {
        callback = cb;
        setTitle(title);
        setLayout(new GridBagLayout());
        iconLabel.setPreferredSize(new Dimension(60, 60));
        iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
        iconLabel.setIcon(icon);

        // The negative left inset of 40 pulls the 60x60 icon cell left, toward the window edge.
        add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, -40, 0, 0), 0, 0));

        add(qLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        setText(text);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        // The options array must not be null; an empty array adds no buttons.
        for (int i = 0; i < options.length; i++) {
            JButton button = new JButton(options[i]);
            button.addActionListener(buttonAction);
            buttonPanel.add(button);
        }

        // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the button row
        // spans the rest of its row below the icon and the text.
        add(buttonPanel, new GridBagConstraints(0, 1, 0, 0, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // A fixed 350x120 size is kept by ignoring the size config and turning off resizing.
        setSize(350, 120);
        setIgnoreSizeConfig(true);
        setResizable(false);
        if (parent != null)
            run(parent);
        else 
            run("frame");

        // Gives focus to the first option's button once the window is shown; skipped when there
        // are no options.
        if (buttonPanel.getComponentCount() > 0)
            buttonPanel.getComponent(0).requestFocus();
    }

    /**
     * With a null callback, pressing Ok only disposes the window.
     */
    public static DesktopWindow showWarningDialog(String title, String text,
            DesktopWindow parent) {
        return new MessageDialog(title, WARNING_MESSAGE, text, null, OK_OPTION, parent);
    }

    public static DesktopWindow showErrorDialog(String title, String text,
            DesktopWindow parent) {
        return new MessageDialog(title, ERROR_MESSAGE, text, null, OK_OPTION, parent);
    }

    public static DesktopWindow showInformationDialog(String title, String text,
            DesktopWindow parent) {
        return new MessageDialog(title, INFORMATION_MESSAGE, text, null, OK_OPTION, parent);
    }

    public static DesktopWindow showQuestionDialog(String title, String text,
            DesktopWindow parent, String[] options, ICallback callback) {
        return new MessageDialog(title, QUESTION_MESSAGE, text, callback, options, parent);
    }

    /**
     * The demo passes a null parent, so each dialog uses the int constructor and is shown through
     * run("frame").
     */
    public static void main(String[] args) {
        ICallback cb = new ICallback() {
            public void call(Object o) {
                System.out.println("You answered: " + o);
            }
        };
        showWarningDialog("Warning", "Fart detected. Explosion danger!", null);
        showErrorDialog("Error", "Unable to walk. Shoelaces tied together!", null);
        showInformationDialog("Information", "My lips are sealed!", null);
        showQuestionDialog("Question", "What time is it?", null, YES_NO_OPTIONS, cb);
    }
}
