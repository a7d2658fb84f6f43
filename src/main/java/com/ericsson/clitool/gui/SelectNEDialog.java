/*
 * Shows a dialog with two tabs: one gathers the NE address, the view_user password and an enable
 * user and password, and one edits the script file whose path the shared CLIContext keeps under
 * Script_file_dir. The constructor builds the widgets and loads their values once, and each onLoad
 * call reloads them from UIPropertiesUtil, the context and the command-line properties before
 * showing the dialog. Connect drops any stored virtual terminal, validates the address and writes
 * the values back. It then marks the session as StartedLogin and asks CLIConnect to bind a
 * connector. Cancel, the window close box and Enter on the Cancel button ask for confirmation when
 * recorded field texts differ from the snapshot taken at load.
 */
package com.ericsson.clitool.gui;

import com.ericsson.clitool.auto.AutoExecutor;
import com.ericsson.clitool.auto.ScriptCommand;
import com.ericsson.clitool.auto.ScriptUtil;
import com.ericsson.clitool.gui.component.AutoCompleteCB;
import com.ericsson.clitool.gui.component.CLIIPAddrEditor;
import com.ericsson.clitool.util.CLIToolUtils;
import com.ericsson.clitool.util.OSUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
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

import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.as.ApplicationRunner;

/**
 * The window for ne setting. set ne ip address, user, password <br>
 */
class SelectNEDialog extends JDialog
{

    /**
     * serial uid
     */
    private static final long serialVersionUID = -8095727758123886429L;

    // text fields
    private AutoCompleteCB neTxt = null;

    /**
     * User for enable. It is taken from the command line and then disabled when run with secure
     * and user, and is taken from UIPropertiesUtil when secure is absent.
     */
    private JTextField userTxt = new JTextField();

    /**
     * Password for the enable user. It is kept only in the context under Password, never in
     * UIPropertiesUtil.
     */
    private JPasswordField pwdTxt = new JPasswordField();

    /**
     * Password of the fixed view_user account, kept in the context under viewuser_Password. It is
     * first in the focus order and gets focus whenever the dialog itself gains focus.
     */
    private JPasswordField viewPwdTxt = new JPasswordField();

    private JButton connectBtn = new JButton("Connect");

    private JButton cancelBtn = new JButton("Cancel");

    /**
     * Works as a link: clicking opens a log file chooser, and its tooltip shows the current log
     * file path.
     */
    private JLabel logLabel = new JLabel("<html><u>Select Log File...</u></html>");

    private JButton loadBtn = new JButton("Load");

    private JButton saveBtn = new JButton("Save");

    private JPanel mainPane = new JPanel();

    /**
     * Snapshot made by loadData through recordUIData. hasInputChanged compares against it by
     * index, and restoreOriginalData writes it back in the same order.
     */
    private List<String> originalValues = new ArrayList<String>();

    private CLIConnect cliConnect;

    private JTabbedPane tabPane = new JTabbedPane();

    private JPanel nePane = new JPanel();

    private JPanel scriptPane = new JPanel();

    private JTextArea scriptArea = new JTextArea();

    private Logger logger = Logger.getLogger();

    /**
     * Set when the user accepts a script's preamble settings. The next switch to the Connect tab
     * reloads the fields and clears it.
     */
    private boolean isScriptLoaded = false;

    /**
     * Stored only by the three-argument onLoad, together with cliContext. While it is null,
     * disConnect does nothing.
     */
    private CLIVirtualTerminal virtualTerminal;

    private CLIContext cliContext;

    /**
     * 
     * Constructor
     * 
     * @param cliConnect
     *            window connect instance
     * 
     * @param name
     *            name of dialog
     * 
     * @param modelType
     *            modelType
     * 
     */
    public SelectNEDialog(CLIConnect cliConnect, String name, Dialog.ModalityType modelType)
    {
        // The CLIConnect frame is the owner, and onLoad later centres the dialog over that same
        // frame.
        super(cliConnect.getFrame(), name, modelType);
        this.cliConnect = cliConnect;

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setAutoRequestFocus(true);
        initUI();
        setFocusable(true);
        // request focus
        addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent arg0)
                {
                    // Sends focus on to the view_user password field whenever the dialog window
                    // gains focus.
                    viewPwdTxt.requestFocusInWindow();
                }

                @Override
                public void focusLost(FocusEvent arg0)
                {
                }
            });
        // set focus traversal policy
        ArrayList<Component> comps = new ArrayList<Component>();
        // Tab order runs: view password, enable user, enable password, Connect, Cancel, and then
        // the NE box on systems other than Linux. The policy wraps from the last entry back to the
        // first.
        comps.add(viewPwdTxt);
        comps.add(userTxt);
        comps.add(pwdTxt);
        comps.add(connectBtn);
        comps.add(cancelBtn);
        // On Linux initUI makes the NE box disabled and not editable, so it is kept out of the
        // cycle.
        if (!OSUtil.isLinux())
        {
            comps.add(neTxt);
        }
        setFocusTraversalPolicy(new SelectNEDialogFocusTraversalPolicy(comps));
    }

    /**
     * On load.
     * 
     * @param clearPassword whether clear password field
     */
    public void onLoad(boolean clearPassword)
    {
        // Values are reloaded and a new snapshot is taken before the script is shown and its
        // colour reset to unedited. pack and centring run before setVisible, which blocks here
        // until the dialog closes when the modality type is modal.
        loadData(clearPassword);
        showScriptFileContent();
        this.markScriptEdited(false);
        pack();
        setLocationRelativeTo(cliConnect.getFrame());
        setVisible(true);
    }

    /**
     * On load with new parameter
     * 
     * @param clearPassword
     *            whether clear password field
     * @param virtualTerminal
     *            virtual terminal
     * @param cliContext
     *            cli context
     */
    public void onLoad(boolean clearPassword, CLIVirtualTerminal virtualTerminal, CLIContext cliContext)
    {
        // Stores the terminal and context that disConnect uses, then delegates to the
        // one-argument onLoad.
        this.virtualTerminal = virtualTerminal;
        this.cliContext = cliContext;
        // Both values must be set before the call, because actionConnect reaches disConnect only
        // after the dialog is shown.
        onLoad(clearPassword);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected JRootPane createRootPane()
    {
        // override enter key
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

        JRootPane rootPane = super.createRootPane();
        // The binding is registered for the whole focused window. Enter runs Cancel only when the
        // Cancel button owns focus, and runs Connect in every other case.
        rootPane.registerKeyboardAction(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {

                    // If current focus is on cancel button,
                    // just close the dialog.
                    // otherwise, click connect button.
                    if (cancelBtn.isFocusOwner())
                    {
                        actionCancel();
                    }
                    else
                    {
                        actionConnect();
                    }
                }

            }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    // validate ip input
    void validateInput() throws InvalidDataException
    {
        // The cast holds because initUI always builds neTxt around a CLIIPAddrEditor.
        CLIIPAddrEditor neEditor = (CLIIPAddrEditor) neTxt.getEditor();

        String emptyInput = null;

        // An editor that reports invalid is shown as an empty NE field. Both checks throw
        // InvalidDataException, which actionConnect shows as an error dialog while keeping the
        // dialog open.
        if (!neEditor.isValid())
        {
            emptyInput = "NE";
        }
        // Check if empty
        if (emptyInput != null)
        {
            emptyInput = "'" + emptyInput + "' ";
            throw new InvalidDataException(emptyInput + "field can not be empty.");
        }

        // validate address format
        if (!CLIUIValidator.validNE(neTxt.getSelectedItem().toString().trim()))
        {
            // The format check uses the trimmed selected item, which is the same text
            // actionConnect stores as host.
            throw new InvalidDataException("NE IP Address contains an invalid IP address.");
        }
    }

    private void initUI()
    {
        // On Linux the only NE choice is the host property of CLIConnect, and the box is locked.
        // Elsewhere the choices come from the saved IP list.
        if (OSUtils.isLinux())
        {
            List<String> neList = new ArrayList<String>();
            neList.add(cliConnect.getPros().getProperty("host"));
            neTxt = new AutoCompleteCB(new CLIIPAddrEditor(neList));
        }
        else
        {
            neTxt = new AutoCompleteCB(new CLIIPAddrEditor(UIPropertiesUtil.getInstance().readIPList()));
        }
        neTxt.setFocusable(true);
        if (OSUtils.isLinux())
        {
            neTxt.setEditable(false);
            neTxt.setEnabled(false);
        }
        // set min/pref size
        setPreferredSize(new Dimension(390, 260));
        setMinimumSize(new Dimension(390, 260));
        // The size is fixed at 390 by 260, and pack in onLoad keeps this preferred size.
        setResizable(false);

        add(mainPane);
        // init main panel
        mainPane.setLayout(new BorderLayout());

        initConnectPanel();
        initScriptPanel();
        nePane.setBorder(BorderFactory.createEmptyBorder());
        scriptPane.setBorder(BorderFactory.createEmptyBorder());

        // add tabs
        tabPane.addTab("Connect", nePane);
        tabPane.addTab("Script Editor", scriptPane);
        mainPane.add(tabPane, BorderLayout.CENTER);

        // init buttons
        JPanel btnPane = new JPanel();
        btnPane.setLayout(new FlowLayout(FlowLayout.TRAILING));

        logLabel.setForeground(Color.BLUE);
        // add labels and texts
        btnPane.add(connectBtn);
        btnPane.add(cancelBtn);
        logLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        JPanel bottomPane = new JPanel();

        bottomPane.add(logLabel, BorderLayout.EAST);
        bottomPane.add(btnPane, BorderLayout.WEST);
        mainPane.add(bottomPane, BorderLayout.SOUTH);

        // add listeners
        initListeners();

        // Runs after initListeners, so the tab reset in loadData reaches the tab listener. That
        // listener does nothing here because isScriptLoaded is still false.
        loadData(false);
    }

    private void initConnectPanel()
    {
        // Lays out five rows in two columns: labels in column 0 and fields in column 1. The
        // view_user row shows a fixed label in place of a text field, so that user name cannot be
        // edited.
        nePane.setLayout(new GridBagLayout());
        JLabel neLbl = new RightLabel("NE (IP address)");
        JLabel userLbl = new RightLabel("User");
        JLabel userLblForEnable = new RightLabel("User (enable)");
        JLabel pwdLbl = new RightLabel("Password");
        JLabel viewPwdLbl = new RightLabel("Password");
        neTxt.setToolTipText("Supports both IPV4 and IPV6");
        userTxt.setToolTipText("Supports both local(for enable command) and centralized user");
        pwdTxt.setToolTipText("Allow empty for enable but mandatory for centralized user");
        viewPwdTxt.setToolTipText("Input local view_user's passowrd");
        connectBtn.setToolTipText("Save configuration and connect to node");
        cancelBtn.setToolTipText("Cancel to save configuration");

        // Only row 0 sets weightx, 0.05 for the label column and 0.1 for the field column. Spare
        // width is therefore split one third to labels and two thirds to fields.
        nePane.add(neLbl, new GridBagConstraints(0, 0, 1, 1, 0.05D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        nePane.add(neTxt, new GridBagConstraints(1, 0, 1, 1, 0.1D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10,
                3, 20), 0, 0));
        nePane.add(userLbl, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
                0, 0), 0, 0));
        nePane.add(new JLabel("view_user"), new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(3, 10, 3, 10), 0, 0));
        nePane.add(viewPwdLbl, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,
                0, 0, 0), 0, 0));
        nePane.add(viewPwdTxt, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3,
                10, 3, 20), 0, 0));
        nePane.add(userLblForEnable, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        nePane.add(userTxt, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 3,
                20), 0, 0));
        nePane.add(pwdLbl, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
                0), 0, 0));
        nePane.add(pwdTxt, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 3,
                20), 0, 0));
    }

    private void initScriptPanel()
    {
        // The script text fills the centre inside a scroll pane, and Load and Save sit at the
        // bottom right.
        scriptPane.setLayout(new BorderLayout());
        JScrollPane scroller4Script = new JScrollPane();
        scroller4Script.setViewportView(scriptArea);
        scriptArea.setAutoscrolls(true);
        scroller4Script.setBorder(BorderFactory.createEmptyBorder());
        scriptPane.add(scroller4Script, BorderLayout.CENTER);

        loadBtn.setToolTipText("Load script from file");
        saveBtn.setToolTipText("Save script to the selected script file");
        JPanel scriptBtnPane = new JPanel();
        scriptBtnPane.setLayout(new FlowLayout(FlowLayout.TRAILING));
        scriptBtnPane.add(loadBtn);
        scriptBtnPane.add(saveBtn);
        scriptPane.add(scriptBtnPane, BorderLayout.SOUTH);
    }

    private void showScriptFileContent()
    {
        // When ScriptUtil reports a file, the whole file at the context path is read into the
        // area.
        if (ScriptUtil.isScriptFileAvailable())
        {
            String path = (String) CLIContext.getInstance().getContext("Script_file_dir");
            File file = new File(path);
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(file);
                // The buffer is sized to the file length and filled by a single read. Decoding as
                // UTF-8 uses the count the read returned, not the buffer length.
                byte[] data = new byte[(int) file.length()];
                int readSize = fis.read(data);
                this.scriptArea.setText(new String(data, 0, readSize, "UTF-8"));
                // Needed because setText fires document events, and the document listener turns
                // those into the edited colour.
                markScriptEdited(false);
            }
            catch (IOException e)
            {
                logger.error("Open script file failed", e);
            }
            finally
            {
                if (fis != null)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (IOException e)
                    {
                        logger.debug(e);
                    }
                }
            }
        }
        else
        {
            // With no script file, the area shows a sample script with CRLF line ends. It lists
            // the preamble variables and a few commands.
            this.scriptArea.setText("#Examples:\r\n$NE_IP_ADDRESS=203.0.113.6\r\n$USER_NAME=xxx\r\n$PASSWORD=xxx\r\n$VIEW_USER_PASSWORD=xxx\r\nshow version\r\nconfigure\r\nexit");
        }
    }

    private List<String> recordUIData()
    {
        // Collects, in component order, the text of each JTextField that is a direct child of
        // mainPane. Password fields count because they extend JTextField, but nested panels are
        // not searched.
        List<String> currValues = new ArrayList<String>();
        for (Component comp : mainPane.getComponents())
        {
            if (comp instanceof JTextField)
            {
                currValues.add(((JTextField) comp).getText());
            }
        }
        return currValues;
    }

    private void loadData(boolean clearPassword)
    {
        // Values are read first so the snapshot matches what the fields now hold.
        readPropertiesAndContext(clearPassword);
        originalValues = recordUIData();
        // If the Script Editor tab is showing, the script is reloaded from file before switching
        // back, which replaces any unsaved text in the area.
        if (tabPane.getSelectedIndex() == 1)
        {
            showScriptFileContent();
        }
        tabPane.setSelectedIndex(0);
    }

    private boolean hasInputChanged()
    {
        List<String> currValues = recordUIData();
        // Loops over the snapshot's size and returns true at the first index whose text differs.
        // With no recorded fields it returns false.
        int size = originalValues.size();
        for (int i = 0; i < size; i++)
        {
            if (!originalValues.get(i).equals(currValues.get(i)))
            {
                return true;
            }
        }
        return false;
    }

    private void restoreOriginalData()
    {
        // Walks the components in the same order as recordUIData, so index i matches the snapshot
        // entry for each field.
        int i = 0;
        for (Component comp : mainPane.getComponents())
        {
            if (comp instanceof JTextField)
            {
                ((JTextField) comp).setText(originalValues.get(i));
                i++;
            }
        }
    }

    private void savePropertiesAndContexts()
    {

        // save current values to properties and context
        UIPropertiesUtil.getInstance().setUser(userTxt.getText());
        // The user goes to UIPropertiesUtil, but both passwords go only to the context.
        // readPropertiesAndContext fills the fields from there unless told to clear them.
        CLIContext.getInstance().setContext("Password", new String(pwdTxt.getPassword()));
        CLIContext.getInstance().setContext("viewuser_Password", new String(viewPwdTxt.getPassword()));
    }

    private void readPropertiesAndContext(boolean clearPassword)
    {
    	
        // The tooltip shows the log path so the link label reveals the current log file on hover.
        logLabel.setToolTipText(UIPropertiesUtil.getInstance().getLogFileDir());
        
        if (!OSUtils.isLinux())
        {
            // The IP list is refreshed only off Linux, where the box was built from that list.
            neTxt.setDataList(UIPropertiesUtil.getInstance().readIPList());
        }
        // Preselects the NE last stored under host in the context, if there is one.
        Object selectedNE = CLIContext.getInstance().getContext("host");
        if (selectedNE != null)
        {
            neTxt.setSelectedItem(selectedNE.toString());
        }
        Properties commandLine = ApplicationRunner.getCommandLineProperties();
        // With secure on the command line, a given user is placed in the field and locked, and a
        // given ip only locks the NE box. The saved user is used only when secure is absent.
        if (commandLine.containsKey("secure"))
        {
            if (commandLine.containsKey("user"))
            {
                userTxt.setText(commandLine.getProperty("user"));
                userTxt.setEnabled(false);
            }
            if (commandLine.containsKey("ip"))
            {
                neTxt.setEnabled(false);
            }
        }
        else
        {
            userTxt.setText(UIPropertiesUtil.getInstance().getUser());
        }
        // When clearPassword is true, both password fields are blanked. Otherwise they show the
        // context values, and a missing value leaves the field empty.
        pwdTxt.setText(clearPassword ? "" : (String) CLIContext.getInstance().getContext("Password"));
        viewPwdTxt.setText(clearPassword ? "" : (String) CLIContext.getInstance().getContext("viewuser_Password"));
    }

    private void actionConnect()
    {
    	// Runs before validation, so even rejected input leaves any stored terminal disconnected
    	// and the session NotLoggedIn.
    	disConnect();
    	
        try
        {
            validateInput();
            // The trimmed address becomes the host property that bindConnector receives below.
            cliConnect.getPros().setProperty("host", neTxt.getSelectedItem().toString().trim());
        }
        catch (InvalidDataException ex)
        {
            // On invalid input nothing is saved and the dialog stays open.
            CLIToolUtils.showMessageDialog(mainPane, ex.getMessage(), "Invalid input", JOptionPane.ERROR_MESSAGE);
            return;
        }
        savePropertiesAndContexts();
        //restart connection
        CLIContext.getInstance().setContext("Session_state", AutoExecutor.SessionState.StartedLogin);
        // The terminal is restarted only when getTerminal() already holds one. A first connect just
        // binds the connector.
        if(cliConnect.getTerminal()!= null){
          cliConnect.restartTerminal();
        }
        // The connector is bound with the updated properties, and then the dialog closes.
        cliConnect.bindConnector(cliConnect.getPros());
        dispose();
    }

    private void actionCancel()
    {
        // Closes only when nothing changed or the user confirms losing the changes.
        if (isCloseWithoutSave())
        {
            dispose();
        }
    }

    private void initListeners()
    {
        connectBtn.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent arg0)
                {
                    actionConnect();
                }
            });

        cancelBtn.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent arg0)
                {
                    actionCancel();
                }
            });

        // load script
        this.loadBtn.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent arg0)
                {
                    // get File from file chooser
                    File scriptFile = ScriptUtil.getSelectedFileFromFileChooser(tabPane, (String) CLIContext.getInstance().getContext(
                            "Script_file_dir"), false, "Text file(.txt), cli file(.cli)", "txt", "cli");
                    // validFile screens the chosen file. The path goes to CLIConnect and the
                    // context before showScriptFileContent reads it.
                    if (CLIUIValidator.validFile(scriptFile))
                    {
                        //update script context to script tab
                        cliConnect.updateScriptPath(scriptFile.getAbsolutePath());
                        CLIContext.getInstance().setContext("Script_file_dir", scriptFile.getAbsolutePath());
                        showScriptFileContent();

                        // script preamble info
                        List<ScriptCommand> infos = ScriptUtil.getPreambleInfos(scriptFile.getAbsolutePath());
                        // The session state is read from the context, where actionConnect and
                        // disConnect write it.
                        AutoExecutor.SessionState session = (AutoExecutor.SessionState) CLIContext.getInstance().getContext("Session_state");
                        // Preamble settings are offered only when not logged in and the script has
                        // preamble lines. Accepting imports them and sets isScriptLoaded, so
                        // returning to the Connect tab reloads the fields.
                        if (session.ordinal() == AutoExecutor.SessionState.NotLoggedIn.ordinal())
                        {
                            if (!ScriptUtil.noPreambleInfos(infos))
                            {
                                int choose = CLIToolUtils.showConfirmDialog(null, ScriptUtil.appendPreambleInfo(infos),
                                        "Select Script File", JOptionPane.YES_NO_OPTION);
                                if (choose == JOptionPane.YES_OPTION)
                                {
                                    ScriptUtil.importSettings(infos);
                                    isScriptLoaded = true;
                                }
                            }
                        }
                    }
                }
            });

        // save script
        this.saveBtn.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    // Saves to the path last loaded. With no path or a blank path the button does
                    // nothing.
                    String path = (String) CLIContext.getInstance().getContext("Script_file_dir");
                    if (path != null && path.trim().length() > 0)
                    {
                        // Each LF not preceded by CR becomes CRLF, so "a\nb\r\nc" is written as
                        // "a\r\nb\r\nc". The colour is reset only after the write succeeds.
                        try (Writer fw = new OutputStreamWriter(new FileOutputStream(new File(path)), "UTF-8");)
                        {
                            // change the linux end \n to windows end:\r\n
                            fw.write(scriptArea.getText().replaceAll("(?<!\\r)\\n", "\r\n"));
                            markScriptEdited(false);
                        }
                        catch (IOException e)
                        {
                            logger.error("Save failed", e);
                        }
                    }
                }
            });

        // detect if script modified
        this.scriptArea.getDocument().addDocumentListener(new DocumentListener()
            {

                // Every kind of document change marks the script as edited.
                @Override
                public void changedUpdate(DocumentEvent arg0)
                {
                    markScriptEdited(true);
                }

                @Override
                public void insertUpdate(DocumentEvent arg0)
                {
                    markScriptEdited(true);
                }

                @Override
                public void removeUpdate(DocumentEvent arg0)
                {
                    markScriptEdited(true);
                }
            });

        // reload info
        this.tabPane.addChangeListener(new ChangeListener()
            {

                @Override
                public void stateChanged(ChangeEvent arg0)
                {
                    // The fields are reloaded only on the switch to Connect after a preamble
                    // import, and the flag is cleared so later switches skip the reload.
                    if (tabPane.getSelectedIndex() == 0 && isScriptLoaded)
                    {
                        loadData(false);
                        isScriptLoaded = false;
                    }

                }
            });

        this.logLabel.addMouseListener(new SelectLogFileLinkActionListener());
    }

    /**
     * MouseListener for link label.
     *
     */
    class SelectLogFileLinkActionListener extends MouseAdapter
    {
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseClicked(MouseEvent e)
        {
            // The chooser opens at the current log file path and accepts .log and .txt files.
            File logFile = ScriptUtil.getSelectedFileFromFileChooser(mainPane, UIPropertiesUtil.getInstance().getLogFileDir(), true,
                    "Log file(.log), text file(.txt)", "log", "txt");

            if (CLIUIValidator.validFile(logFile))
            {
                // A read-only file produces a warning and keeps the old path. A writable one is
                // stored, and the tooltip is refreshed.
                if (!logFile.canWrite())
                {
                    CLIToolUtils.showMessageDialog(null, "Selected file is read-only.", "Select Log File", JOptionPane.WARNING_MESSAGE);
                }
                else
                {
                    CLIToolUtils.showMessageDialog(null, "Load log file successful.", "Select Log File", JOptionPane.INFORMATION_MESSAGE);
                    UIPropertiesUtil.getInstance().setLogFileDir(logFile.getAbsolutePath());
                    SelectNEDialog.this.logLabel.setToolTipText(UIPropertiesUtil.getInstance().getLogFileDir());
                }
            }
        }
    }
    private void markScriptEdited(boolean enable)
    {
        // Dark blue marks an edited script and black an unchanged one. The colour is the only
        // edited marker.
        if (enable)
        {
            scriptArea.setForeground(new Color(31, 49, 122));
        }
        else
        {
            scriptArea.setForeground(Color.BLACK);
        }
    }

    private boolean isCloseWithoutSave()
    {
        // On confirmation the snapshot is written back before returning true. Declining returns
        // false and keeps the dialog open.
        if (hasInputChanged())
        {
            int choose = CLIToolUtils.showConfirmDialog(mainPane, "Do you want to continue? All changes will be lost.", "Cancel Warning", JOptionPane.YES_NO_OPTION);
            if (choose == JOptionPane.YES_OPTION)
            {
                restoreOriginalData();
                return true;
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void processWindowEvent(WindowEvent e)
    {
        // Only WINDOW_CLOSING is handled here, and it is routed through actionCancel so the close
        // box asks for confirmation just like Cancel.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            actionCancel();
        }
    }

    /**
     * 
     * Traversal order of controls
     * 
     *
     */
    class SelectNEDialogFocusTraversalPolicy extends FocusTraversalPolicy
    {
        /**
         * The ordered list passed in by the dialog constructor.
         */
        private ArrayList<Component> comps;

        public SelectNEDialogFocusTraversalPolicy(ArrayList<Component> comps)
        {
            this.comps = comps;
        }

        /**
         * {@inheritDoc}
         */
        public Component getComponentAfter(Container aContainer, Component aComponent)
        {
            // An unlisted component gives index -1 and so yields entry 0. The last entry wraps
            // around to the first.
            int compIdx = comps.indexOf(aComponent);
            if (compIdx == comps.size() - 1)
            {
                return getFirstComponent(aContainer);
            }
            return comps.get(compIdx + 1);
        }

        /**
         * {@inheritDoc}
         */
        public Component getComponentBefore(Container aContainer, Component aComponent)
        {
            // Index 0 and an unlisted component (index -1) both wrap around to the last entry.
            int compIdx = comps.indexOf(aComponent);
            if (compIdx > 0)
            {
                return comps.get(compIdx - 1);
            }
            return getLastComponent(aContainer);
        }

        /**
         * {@inheritDoc}
         */
        public Component getFirstComponent(Container aContainer)
        {
            // Entry 0, which is the view_user password field.
            return comps.get(0);
        }

        /**
         * {@inheritDoc}
         */
        public Component getLastComponent(Container aContainer)
        {
            // Cancel on Linux, and the NE box elsewhere.
            return comps.get(comps.size() - 1);
        }

        /**
         * {@inheritDoc}
         */
        public Component getDefaultComponent(Container aContainer)
        {
            // The same as the first component, so the view_user password gets initial focus.
            return comps.get(0);
        }
    }

	private void disConnect() {
		// Does nothing unless the three-argument onLoad stored a terminal. A connected terminal is
		// disconnected, and in either case the stored context is set to NotLoggedIn.
		if (virtualTerminal != null) {
			if (virtualTerminal.isConnected()) {
				virtualTerminal.disconnect(true, null);
			}
			cliContext.setContext("Session_state", AutoExecutor.SessionState.NotLoggedIn);
		}
	}
}
