/*
 * Shows a modal dialog for picking the network element to connect to and editing an automation
 * script before connecting. It has a Connect tab for the NE address, view_user password, enable
 * user and password, and a Script tab with a text area and Load/Save buttons. Field values come
 * from UIPropertiesUtil and the shared CLIContext, and go back to them when the user connects. A
 * snapshot taken by loadData lets Cancel or closing the window ask before discarding edits. A
 * successful connect stores the host, marks the session as logging in, restarts any open terminal
 * and binds the connector.
 */
package com.ericsson.clitool.gui;

import com.ericsson.clitool.auto.AutoExecutor;
import com.ericsson.clitool.auto.ScriptCommand;
import com.ericsson.clitool.auto.ScriptUtil;
import com.ericsson.clitool.gui.component.AutoCompleteCB;
import com.ericsson.clitool.gui.component.CLIIPAddrEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Owned by a CLIConnect, whose frame parents and centers the dialog and whose properties, terminal
 * and connector are used on connect.
 */
class SelectNEDialog extends JDialog {

    private static final long serialVersionUID = -8095727758123886429L;

    /****************** Components on UI **************************/
    private AutoCompleteCB neTxt = null;
    private JTextField userTxt = new JTextField();
    private JPasswordField pwdTxt = new JPasswordField();
    private JPasswordField viewPwdTxt = new JPasswordField();
    private JButton connectBtn = new JButton("Connect");
    private JButton cancelBtn = new JButton("Cancel");
    private JLabel logLabel = new JLabel("<html><u>Select Log File...</u></html>");
    private JButton loadBtn = new JButton("Load");
    private JButton saveBtn = new JButton("Save");
    /****************** UI END ************************************/

    private JPanel mainPane = new JPanel();
    /**
     * Snapshot of the texts recordUIData found when loadData last ran; hasInputChanged compares
     * against it and restoreOriginalData writes it back.
     */
    private List<String> originalValues = new ArrayList<String>(); 

    private CLIConnect cliConnect;

    // tab
    private JTabbedPane tabPane = new JTabbedPane();

    // connect panel
    private JPanel nePane = new JPanel();

    // script panel
    private JPanel scriptPane = new JPanel();
    private JTextArea scriptArea = new JTextArea();

    /**
     * The dialog is disposed rather than hidden on close, so each use needs a new instance or a
     * fresh onLoad call.
     */
    public SelectNEDialog(CLIConnect cliConnect, String title,
            Dialog.ModalityType modalityType) {
        super(cliConnect.getFrame(), title, modalityType);
        this.cliConnect = cliConnect;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        initUI();
        setFocusable(true);
        // Each time the dialog is shown, focus moves to the NE box and its text is selected, so
        // typing a new address replaces the old one.
        this.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                neTxt.requestFocusInWindow();
                neTxt.getEditor().selectAll();
            }
        });
    }

    /**
     * Refreshes the fields from properties and context before sizing, so pack measures the current
     * values; the dialog is then centered on the owner frame.
     */
    public void onLoad() {
        loadData();
        pack();
        setLocationRelativeTo(cliConnect.getFrame());
        setVisible(true);
    }

    @Override
    protected JRootPane createRootPane() {
        // Enter is bound on the root pane for the whole focused window, so it works from any
        // field. It runs Cancel when the Cancel button is the default button and Connect in every
        // other case.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        JRootPane rootPane = super.createRootPane();
        rootPane.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (cancelBtn.isDefaultButton()) {
                    actionCancel();
                } else {
                    actionConnect();
                }
            }
        }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Called by actionConnect before anything is stored. An invalid editor gives the message "'NE'
     * field could not be empty."; otherwise the trimmed selected item must still pass
     * CLIUIValidator.validNE. Either failure throws InvalidDataException, which keeps the dialog
     * open.
     */
    void validateInput() throws InvalidDataException {
        CLIIPAddrEditor neEditor = (CLIIPAddrEditor) neTxt.getEditor();
        String emptyInput = null;
        if (!neEditor.isValid()) {
            emptyInput = "NE";
        }

        if (emptyInput != null) {
            emptyInput = "'" + emptyInput + "' ";
            throw new InvalidDataException(emptyInput
                    + "field could not be empty.");
        }
        if (!CLIUIValidator.validNE(neTxt.getSelectedItem().toString().trim())) {
            throw new InvalidDataException("NE IP Address contains an invalid IP address.");
        }
    }

    private void initUI() {

        // The NE combo box must exist before initConnectPanel places it and before the
        // constructor's shown-listener uses it. Its editor starts with the stored IP list.
        neTxt = new AutoCompleteCB(new CLIIPAddrEditor(
                UIPropertiesUtil.getInstance().readIPList()));
        neTxt.setFocusable(true);

        // The dialog has a fixed 380 by 230 size and cannot be resized, so new rows in the Connect
        // grid must fit this height.
        setPreferredSize(new Dimension(380, 230));
        setResizable(false);
        add(mainPane);
        mainPane.setLayout(new BorderLayout());

        // init connectPanel
        initConnectPanel();
        // init script panel
        initScriptPanel();

        // initialize the tab
        tabPane.addTab("Connect", nePane);
        tabPane.addTab("Script", scriptPane);

        mainPane.add(tabPane, BorderLayout.CENTER);

        JPanel btnPane = new JPanel();
        btnPane.setLayout(new FlowLayout(FlowLayout.TRAILING));
        logLabel.setForeground(Color.BLUE);
        btnPane.add(connectBtn);
        btnPane.add(cancelBtn);

        logLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        JPanel bottomPane = new JPanel();

        bottomPane.add(logLabel, BorderLayout.EAST);
        bottomPane.add(btnPane, BorderLayout.WEST);

        mainPane.add(bottomPane, BorderLayout.SOUTH);

        // Listeners are attached before loadData, so the tab change listener is already in place
        // when loadData selects the Connect tab.
        initListeners();
        loadData();
    }

    private void initConnectPanel() {
        nePane.setLayout(new GridBagLayout());
        JLabel neLbl = new RightLabel("NE (IP address)");
        JLabel userLbl = new RightLabel("User");
        // for enable to user password mapping
        JLabel userLblForEnable = new RightLabel("User (enable)");
        JLabel pwdLbl = new RightLabel("Password");
        JLabel viewPwdLbl = new RightLabel("Password");

        neTxt.setToolTipText("Supports both IPV4 and IPV6");
        userTxt.setToolTipText("Supports both local(for enable command) and centralized user");
        pwdTxt.setToolTipText("Allow empty for enable but mandatory for centralized user");
        viewPwdTxt.setToolTipText("Input local view_user's passowrd");
        connectBtn.setToolTipText("Save configration and connect to node");
        cancelBtn.setToolTipText("Cancel to save configration");

        // Column 0 holds the right-aligned labels and column 1 the inputs, one row per field. Only
        // the NE row has horizontal weights, which split any extra width between its label and
        // box.
        nePane.add(neLbl, new GridBagConstraints(0, 0, 1, 1, 0.05, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        nePane.add(neTxt, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 3, 20), 0, 0));

        nePane.add(userLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // The view user name is a fixed label, not an input; only that user's password can be
        // edited in row 2.
        nePane.add(new JLabel("view_user"), new GridBagConstraints(1, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(3, 10, 3, 10), 0, 0));
        nePane.add(viewPwdLbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        nePane.add(viewPwdTxt, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(3, 10, 3, 20), 0, 0));

        nePane.add(userLblForEnable, new GridBagConstraints(0, 3, 1, 1, 0.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        nePane.add(userTxt, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(3, 10, 3, 20), 0, 0));
        nePane.add(pwdLbl, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        nePane.add(pwdTxt, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(3, 10, 3, 20), 0, 0));

        // Tabbing past Cancel jumps back to the NE box, which closes the focus cycle of the
        // Connect tab.
        cancelBtn.setNextFocusableComponent(neTxt);
    }

    private void initScriptPanel() {
        scriptPane.setLayout(new GridBagLayout());

        scriptPane.setLayout(new BorderLayout());

        JScrollPane scroller4Script = new JScrollPane();
        scroller4Script.setViewportView(scriptArea);
        scriptArea.setAutoscrolls(true);
        scriptPane.add(scroller4Script, BorderLayout.CENTER);
        JPanel scriptBtnPane = new JPanel();
        scriptBtnPane.setLayout(new FlowLayout(FlowLayout.TRAILING));
        scriptBtnPane.add(loadBtn);
        scriptBtnPane.add(saveBtn);
        scriptPane.add(scriptBtnPane, BorderLayout.SOUTH);
    }

    /**
     * The "Script_file_dir" context entry holds the full path of the current script file, not a
     * directory. On a read error the exception is swallowed and the area keeps its earlier text.
     */
    private void showScriptFileContent() {
        if (ScriptUtil.isScriptFileAvailable()) {
            String path = (String) CLIContext.getInstance().getContext(
                    "Script_file_dir");
            File file = new File(path);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The buffer is sized from the file length cast to int, and the bytes are decoded
                // as UTF-8, the same charset the Save button writes.
                byte[] data = new byte[(int) file.length()];
                fis.read(data);
                scriptArea.setText(new String(data, "UTF-8"));
                // setText fires the document listener, which turns the text blue, so the colour is
                // reset here to show that the text matches the file.
                markScriptEdited(false);
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            scriptArea.setText("");
        }
    }

    /**
     * Collects the text of each JTextField that is a direct child of mainPane, in component order.
     * restoreOriginalData walks the same order, so the two lists line up by index.
     */
    private List<String> recordUIData() {
        List<String> currValues = new ArrayList<String>();
        for (Component comp : mainPane.getComponents()) {
            if (comp instanceof JTextField) {
                currValues.add(((JTextField) comp).getText());
            }
        }
        return currValues;
    }

    /**
     * If the Script tab is open, its content is reloaded first. Switching to tab 0 then fires the
     * tab change listener, which runs loadData once more; that second call finds tab 0 already
     * selected and stops.
     */
    private void loadData() {
        readPropertiesAndContext();
        originalValues = recordUIData();
        if (tabPane.getSelectedIndex() == 1) {
            showScriptFileContent();
        }
        tabPane.setSelectedIndex(0);
    }

    /**
     * Compares by index over the length of the snapshot. The first differing entry returns true,
     * and equal lists, including two empty lists, return false.
     */
    private boolean hasInputChanged() {
        List<String> currValues = recordUIData();
        int size = originalValues.size();
        for (int i = 0; i < size; i++) {
            if (!originalValues.get(i).equals(currValues.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void restoreOriginalData() {
        int i = 0;
        for (Component comp : mainPane.getComponents()) {
            if (comp instanceof JTextField) {
                ((JTextField) comp).setText(originalValues.get(i));
                i++;
            }
        }
    }

    /**
     * The enable user goes to UIPropertiesUtil. Both passwords go only to CLIContext, under the
     * keys readPropertiesAndContext reads back, so the dialog shows them again when reopened.
     */
    private void savePropertiesAndContexts() {
        UIPropertiesUtil.getInstance().setUser(userTxt.getText());
        CLIContext.getInstance().setContext("Password",
                new String(pwdTxt.getPassword()));
        CLIContext.getInstance().setContext("viewuser_Password",
                new String(viewPwdTxt.getPassword()));
    }

    private void readPropertiesAndContext() {
        logLabel.setToolTipText(UIPropertiesUtil.getInstance().getLogFileDir());

        // The address list is reloaded every time, so addresses stored since the last load appear.
        // The selection is only replaced when a "host" entry exists in the context.
        neTxt.setDataList(UIPropertiesUtil.getInstance().readIPList());
        Object selectedNE = CLIContext.getInstance().getContext(
                "host");
        if (selectedNE != null) {
            neTxt.setSelectedItem(selectedNE.toString());
        }
        userTxt.setText(UIPropertiesUtil.getInstance().getUser());
        pwdTxt.setText((String) CLIContext.getInstance().getContext(
                "Password"));
        viewPwdTxt.setText((String) CLIContext.getInstance().getContext(
                "viewuser_Password"));
    }

    /**
     * The host property is set only after validation passes. On invalid input the error is shown
     * and the method returns before any state changes. The steps are: save fields, set the session
     * state to StartedLogin, restart an existing terminal, then bind the connector with the
     * updated properties and close.
     */
    private void actionConnect() {
        try {
            validateInput();
            cliConnect.getPros().setProperty(
                    "host",
                    neTxt.getSelectedItem().toString().trim());
        } catch (InvalidDataException ex) {
            JOptionPane.showMessageDialog(mainPane, ex.getMessage(),
                    "Invalid input", JOptionPane.ERROR_MESSAGE);
            return;
        }
        savePropertiesAndContexts();
        CLIContext.getInstance().setContext("Session_state", AutoExecutor.SessionState.StartedLogin);

        // A terminal that is already open is restarted so the new connection does not reuse the
        // old session.
        if (cliConnect.getTerminal() != null) {
            cliConnect.restartTerminal();
        }
        cliConnect.bindConnector(cliConnect.getPros());
        dispose();
    }

    private void actionCancel() {
        // The dialog closes only when nothing changed or the user agrees to drop the changes.
        if (isCloseWithoutSave()) {
            dispose();
        }
    }

    private void initListeners() {
        connectBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                actionConnect();
            }
        });
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                actionCancel();
            }
        });

        // for script panel
        loadBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The chooser starts from the current script path and accepts .txt and .cli files.
                // Nothing changes unless CLIUIValidator accepts the chosen file.
                File scriptFile = ScriptUtil
                        .getSelectedFileFromFileChooser(
                                tabPane,
                                (String) CLIContext.getInstance().getContext(
                                        "Script_file_dir"), false,
                                "Text file(.txt), cli file(.cli)", "txt", "cli");
                if (CLIUIValidator.validFile(scriptFile)) {
                    cliConnect.updateScriptPath(scriptFile.getAbsolutePath());
                    // The context path must be updated before showScriptFileContent, which reads
                    // the file named by that entry.
                    CLIContext.getInstance().setContext("Script_file_dir", scriptFile.getAbsolutePath());
                    showScriptFileContent();

                    ArrayList<ScriptCommand> infos = ScriptUtil
                            .getPreambleInfos(scriptFile.getAbsolutePath());
                    AutoExecutor.SessionState session = (AutoExecutor.SessionState) CLIContext
                            .getInstance().getContext("Session_state");
                    // Preamble settings are offered only before any login has started and only
                    // when the script has preamble entries. The user sees them listed and they are
                    // imported only on Yes.
                    if (session.ordinal() == AutoExecutor.SessionState.NotLoggedIn.ordinal() &&
                    		!ScriptUtil.noPreambleInfos(infos)) {
                        int choose = JOptionPane.showConfirmDialog(tabPane, ScriptUtil.appendPreambleInfo(infos),
                                "Select Script File", JOptionPane.YES_NO_OPTION);
                        if (choose == JOptionPane.YES_OPTION) {
                            ScriptUtil.importSettings(infos);
                        }
                    }
                }
            }
        });

        saveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                String path = (String) CLIContext.getInstance().getContext(
                        "Script_file_dir");
                // Saving does nothing when no script path has been set or it is blank, so a script
                // typed before any Load is not written.
                if (path != null && path.trim().length() > 0) {
                    Writer fw = null;
                    try {
                        fw = new OutputStreamWriter(new FileOutputStream(new File(path)), "UTF-8");
                        // The text is written as UTF-8, matching the charset used when loading.
                        fw.write(scriptArea.getText().replace("(?!\\r)\\n", "\r\n"));
                        // Resets the colour to black only after the write call returned without an
                        // exception.
                        markScriptEdited(false);
                    } catch (IOException e) {
                        JOptionPane.showMessageDialog(tabPane,
                                "Failed to save script file: " + e.getMessage(),
                                "Save Script", JOptionPane.ERROR_MESSAGE);
                    } finally {
                        if (fw != null) {
                            try {
                                fw.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        });

        // Any insert, removal or attribute change turns the text dark blue, which marks it as
        // differing from the file on disk.
        scriptArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent event) {
                markScriptEdited(true);
            }

            @Override
            public void insertUpdate(DocumentEvent event) {
                markScriptEdited(true);
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                markScriptEdited(true);
            }
        });

        // Entering the Connect tab reloads all fields from properties and context, which replaces
        // values typed but not connected. Entering the Script tab rereads the file, which drops
        // unsaved script edits.
        tabPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (tabPane.getSelectedIndex() == 0) {
                    loadData();
                } else if (tabPane.getSelectedIndex() == 1) {
                    showScriptFileContent();
                    markScriptEdited(false);
                }
            }
        });

        logLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The chooser starts at the current log path and takes .log and .txt files. A
                // read-only file only triggers a warning and leaves the stored log path as it was.
                File logFile = ScriptUtil.getSelectedFileFromFileChooser(
                        mainPane,
                        UIPropertiesUtil.getInstance().getLogFileDir(), true,
                        "Log file(.log), text file(.txt)", "log", "txt");
                if (CLIUIValidator.validFile(logFile)) {
                    if (!logFile.canWrite()) {
                        JOptionPane.showMessageDialog(cliConnect.getFrame(),
                                "Selected file is read-only.",
                                "Select Log File", JOptionPane.WARNING_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(cliConnect.getFrame(),
                                "Load log file successful.", "Select Log File",
                                JOptionPane.INFORMATION_MESSAGE);
                        // A writable file becomes the new log path, and the link's tooltip is
                        // refreshed to show it.
                        UIPropertiesUtil.getInstance().setLogFileDir(
                                logFile.getAbsolutePath());
                        logLabel.setToolTipText(UIPropertiesUtil.getInstance()
                                .getLogFileDir());
                    }
                }
            }
        });
    }

    /**
     * true gives the dark blue used for unsaved script text; false returns the text to black.
     */
    private void markScriptEdited(boolean enable) {
        if (enable) {
            scriptArea.setForeground(new Color(31, 49, 122));
        } else {
            scriptArea.setForeground(Color.BLACK);
        }
    }

    /**
     * Returns true when the dialog may close. If anything changed, Yes restores the snapshot and
     * returns true, and No returns false so the dialog stays open.
     */
    private boolean isCloseWithoutSave() {
        if (hasInputChanged()) {
            int choose = JOptionPane
                    .showConfirmDialog(mainPane,
                            "Do you want to continue? All changes will be lost.",
                            "Cancel Warning", JOptionPane.YES_NO_OPTION);
            if (choose == JOptionPane.YES_OPTION) {
                restoreOriginalData();
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    protected void processWindowEvent(WindowEvent e) {
        // Routing the close button through actionCancel gives it the same confirmation as the
        // Cancel button. The dialog is disposed only when actionCancel allows it.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            actionCancel();
        }
    }
}
