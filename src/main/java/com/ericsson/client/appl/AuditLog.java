/*
 * Shows a network element's audit log as a five-column table, read either from a local file or
 * from a file the element uploads on demand. handleAddress dispatches on the address's action
 * parameter. Opening a file goes through openLocalAuditLogFile. Viewing starts a
 * ThreadedFtpHandler thread that validates the chosen FTP server and calls viewAuditLog, which
 * checks write access and resolves the audit log MO. It then points the element's active audit-log
 * FTP at a temporary or selected server, commands the upload and polls its status; loadFile parses
 * the transferred file into the table and deletes it. Fields such as ftpConfig, isValidFtp,
 * useUploadFtpServer, initFlag and lastAddress carry state between these steps and across
 * refreshes.
 */
package com.ericsson.client.appl;

import com.ericsson.client.appl.cmd.MLCraftReportSaveAction;
import com.ericsson.client.appl.gui.WzComboBox;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.common.ftp.client.MlcFTPClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import no.dravivio.client.appl.bugreport.modules.RemoteFTPServerModule;
import no.dravivio.client.gui.AxxParagraph;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.EntryBorder;
import no.dravivio.client.gui.ICustomUI;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.TooltipTableColumn;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.TableWindow;
import no.dravivio.client.gui.template.cmd.FindAction;
import no.dravivio.client.gui.template.cmd.SaveAsAction;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.cyberons.DictionaryEntry;
import no.dravivio.il.cyberons.MIBContainer;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Table window that also implements the file, refresh and database operation interfaces. open,
 * clear and load do nothing, save(String) writes the last loaded log text, and save() stores the
 * combo box choice on the element.
 */
@SuppressWarnings("serial")
public class AuditLog extends TableWindow implements ICustomUI, IFileOperations, IRefreshOperations, IDbOperations {

	/**
	 * Class names of the FTP and SFTP UI proxy MOs, used to check and start the temporary servers;
	 * only the FTP one is read for the local Root directory.
	 */
	private static final String FTPUIPROXY = "com.ericsson.mlcraft.im.common.ftp.FtpUiProxy";
    private static final String SFTPUIPROXY = "com.ericsson.mlcraft.im.common.ftp.SFtpUiProxy";
    /**
     * Upper bound in milliseconds on polling the upload status; with one-second sleeps this allows
     * about 60 status reads.
     */
    private static final int FTP_TRANSFER_TIMEOUT = 60000;
    /**
     * Column names, also used as the keys of each row map built in loadFile, so both uses must
     * stay identical.
     */
    private static final String STRING_SEQUENCE = "Sequence Number";
    private static final String STRING_TIME = "Time Stamp";
    private static final String STRING_USER = "User";
    private static final String STRING_IP = "IP Address";
    private static final String STRING_OPERATION = "Operation";
    /**
     * Equipment type passed to the MIB lookup when the management service reports none for the
     * element.
     */
    private final String eqId = "MLTN";

    /**
     * Prefix of the warning shown to users without write access; the user name and an exclamation
     * mark are appended.
     */
    private static final String VIEW_USER_NOACCESS = "WARNING!!!Audit log can't be accessed if logged in as a ";
    /**
     * Values of the address's action parameter that handleAddress dispatches on; any other value
     * only clears the view.
     */
    private static final String VIEW_AUDIT_LOG_ACTION = "view_audit_log";
    private static final String OPEN_AUDIT_LOG_FILE_ACTION = "open_audit_log_file";

    private AxxParagraph header = null;
    private JPanel centerPanel = null;
    private JPanel ftpPanel = null;
    private JButton button = null;
    private JLabel labelFtp = null;
    private JCheckBox checkbox = null;

    /**
     * Connection settings for one FTP/SFTP server, keyed by the FTP_* constants; filled by
     * getSelectedFTPServer or getFTPSettings and passed whole to the plugin for login, download
     * and delete.
     */
    private Map<String, Object> ftpConfig = null;

    /**
     * Bold desktop font enlarged by four points, used for the selection panel's header title.
     */
    private static final Font TITLE_FONT = new Font(DesktopWindow.getFont()
            .getName(), Font.BOLD, DesktopWindow.getFont().getSize() + 4);
    /**
     * Table background colour from the look and feel, read once when the class loads and applied
     * to the selection panel.
     */
    private static Color bg = UIManager.getColor("Table.background");

    /**
     * Audit log MO resolved from the element's AuditLogMBean reference; its FileName, Command and
     * Status attributes drive the upload.
     */
    private MOID auditLogMoid;
    private MOID neMoid;
    /**
     * Text of the last parsed file with platform line separators, written out by save(String);
     * reset to null on each new address.
     */
    private String logFileText;
    /**
     * When true, fail logs exceptions instead of showing dialogs; set while the page is hidden and
     * cleared by handleAddress.
     */
    private boolean isSilent = false;
    /**
     * True when FtpUtil reports an FTP version above 1; selects the FTP-manager upload path and
     * combo-box based settings.
     */
    private boolean isFtpManagerSupported = false;

    /**
     * Address whose audit log MO was last resolved; viewAuditLog reads AuditLogMBean again only
     * for a different address, and refresh clears it to force that.
     */
    private Address lastAddress = null;
    private Logger log = Logger.getLogger();
    private MIBContainer mibs = MIBContainer.getInstance();
    private boolean hasWriteAccess = false;
    private RemoteFTPServerModule plugin = null;
    /**
     * Keys of ftpConfig; the plugin receives the map with these keys.
     */
    private static final String FTP_IPADDRESS = "IPAddress";
    private static final String FTP_USERNAME = "FTPUserName";
    private static final String FTP_PASSWORD = "FTPPassWord";
    private static final String FTP_INDEX = "FTPIndex";
    private static final String FTP_PORT = "FTPPort";
    private static final String FTP_TYPE = "FTPType";
    /**
     * Key set to true in ftpConfig when the password dialog is cancelled or closed.
     */
    private static final String PASSWORD_IS_CANCELED = "PasswordInputCanceled";
    /**
     * False only when the handled address carries refresh=true; lets a refresh skip logging in
     * again to a server already found valid.
     */
    private boolean initFlag = true;
    /**
     * True after a log was loaded from a local file, so a refresh reopens the file path instead of
     * uploading again.
     */
    private boolean openFromFile = false;

    /**
     * Result of the last FTP validation, written by the handler thread; a refresh with a valid
     * server goes straight to viewAuditLog.
     */
    private boolean isValidFtp = false;
    /**
     * True when the user's chosen server receives the upload instead of a temporary server; also
     * decides whether the file is read and deleted remotely or on the local disk.
     */
    private boolean useUploadFtpServer = false;

    private WzComboBox ftpComboBox = null;

    /**
     * Fonts for the selection panel's labels and combo box, matching the desktop font at normal
     * size.
     */
    public static final Font FONT_BOLD = new Font(DesktopWindow.getFont()
            .getName(), Font.BOLD, DesktopWindow.getFont().getSize());
    public static final Font FONT = new Font(DesktopWindow.getFont().getName(),
            Font.PLAIN, DesktopWindow.getFont().getSize());

    /**
     * Sets up the window once: actions, a table without popup menu, the plugin that lists and
     * connects to FTP servers, and the report save action, which stays disabled until the combo
     * box selection changes.
     */
    @Override
    public void initUI() {
        super.initUI(AuditLogApplicationContext.AUDITLOG_ACTIONS);

        setTitle("Audit Log");
        table.setPopupMenu(null);
        table.setTooltipsEnabled(true);

        setMainFocus(table);

        // Default element MO; handleAddress replaces it with the MO of each address it receives.
        neMoid = IMLookup.getMo("com.ericsson.mlne.im.MLNE").getId();

        appContext.setContextSensitiveHelp(null, null, null,
                appContext.getBaseContextId());

        plugin = new RemoteFTPServerModule();
        plugin.setApplicationContext(getApplicationContext());

        // Save As appears on the toolbar only when the application context registered it.
        if(appContext.getAction(SaveAsAction.class) != null){
        	getToolbar().add(appContext.getAction(SaveAsAction.class));
        }
        appContext.add(new MLCraftReportSaveAction());
        appContext.setActionEnabled(MLCraftReportSaveAction.class, false);
    }

    public String getTitle() {
        return "Audit Log";
    }

    @Override
    protected String[] getActions() {
        return AuditLogApplicationContext.AUDITLOG_ACTIONS;
    }

    /**
     * Resets the view and state for a new address, recomputes access and FTP support, then
     * dispatches on the action parameter; the element MO and the silent flag are reset before
     * either action runs.
     */
    @Override
    public Address handleAddress(Address address) {
        lastAddress = address;
        isSilent = false;
        logFileText = null;
        appContext.setActionEnabled(SaveAsAction.class, false);
        appContext.setActionEnabled(FindAction.class, false);
        appContext.getDesktopWindow().setTitle("Browser");
        table.setModel(new AxxTableModel());
        neMoid = address.getMOID();

        // Write access to the security feature gates both the upload in beginUpload and the FTP
        // selection panel after a cancelled file choice.
        hasWriteAccess = UserRoleUtil.hasWriteAccess(neMoid, "SecurityFeature");

        isFtpManagerSupported = FtpUtil.getInstance().getFtpVersion() > 1;

        // refresh=true is set by refresh() and marks a reload of the same address.
        if (address.getParam("refresh") != null
                && "true".equals(address.getParam("refresh"))) {
            initFlag = false;
        } else {
            initFlag = true;
        }

        if (VIEW_AUDIT_LOG_ACTION.equals(address.getParam("action")))
            viewAuditFromReportHandling(address);
        else if (OPEN_AUDIT_LOG_FILE_ACTION.equals(address.getParam("action"))) {
            String fileName = address.getParam("filename");
            openLocalAuditLogFile(address, fileName);
        }
        this.address = address;
        return address;
    }

    /**
     * Rebuilds ftpConfig from the server index in the address's selectedFtpIndex parameter;
     * without FTP manager support the new map stays empty.
     */
    private void fetchFtpConfig(Address address) {

        ftpConfig = new HashMap<String, Object>();

        String selectedFtpIndex = null;
        if (isFtpManagerSupported) {
            selectedFtpIndex = address.getParam("selectedFtpIndex");
            getSelectedFTPServer(Integer.valueOf(selectedFtpIndex));
        }
    }

    /**
     * Reads address, user name, port and protocol of one FTP manager table row into ftpConfig,
     * e.g. index 3 addresses row xfDcnFTPConfigEntry:3. An anonymous user gets the password
     * anonymous; any other user is asked through a dialog. Any exception, including a missing
     * attribute value, is reported through fail.
     */
    private void getSelectedFTPServer(int selectedFtpIndex) {
        try {
            MOID ftpManagerTableMoid = new MOID(
                    "com.ericsson.mlne.im.fa.dcn.FTPManagerTable",
                    "xfDcnFTPConfigEntry:" + String.valueOf(selectedFtpIndex),
                    neMoid.getResourceId());

            Filter f = new Filter(0, new String[] { "Address",
                    "UserName", "Port", "Protocol" });
            Map<String, Object> selectFTPConfig = MgtUtil.getInstance()
                    .getAttributes(ftpManagerTableMoid, f);
            ftpConfig
                    .put(FTP_IPADDRESS, selectFTPConfig.get("Address").toString());
            ftpConfig.put(FTP_USERNAME, selectFTPConfig.get("UserName")
                    .toString());
            ftpConfig.put(FTP_INDEX, selectedFtpIndex);
            if ("anonymous".equalsIgnoreCase(selectFTPConfig.get("UserName")
                    .toString()))
                ftpConfig.put(FTP_PASSWORD, "anonymous");
            else {
                getPasswordFromDialog();
            }
            ftpConfig.put(FTP_PORT, selectFTPConfig.get("Port").toString());
            // The protocol is stored as the enum's numeric value, like the one getFTPSettings
            // takes from the combo box entry.
            ftpConfig.put(FTP_TYPE, ((AxxEnum) selectFTPConfig.get("Protocol"))
                    .value());

        } catch (Exception e) {
            appContext.error(e);
            fail("Audit Log Failed to fetch selected FTP server.", e);
        }

    }

    /**
     * Shows a modal OK/Cancel dialog with a password field and records the outcome in ftpConfig.
     * Option value 0 is OK and stores the typed password; 2 is Cancel and null means the dialog
     * was closed, both storing an empty password and setting the cancel flag.
     */
    private void getPasswordFromDialog() {
        JOptionPane passwordPane = new JOptionPane();
        JPasswordField passwordField = new JPasswordField();
        Object[] messages = { "Enter Password", passwordField };
        passwordPane.setMessage(messages);
        passwordPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
        Dialog passwordDialog = passwordPane.createDialog(null,
                "FTP/SFTP Password Required");
        passwordDialog.setLocationRelativeTo(appContext.getComponent()
                .getParent());
        passwordDialog.setVisible(true);
        if (passwordPane.getValue() != null
                && ((Integer) passwordPane.getValue()).intValue() == 0) {
            ftpConfig.put(FTP_PASSWORD, new String(passwordField.getPassword()));
        } else if (passwordPane.getValue() == null
                || ((Integer) passwordPane.getValue()).intValue() == 2) {
            ftpConfig.put(FTP_PASSWORD, "");
            ftpConfig.put(PASSWORD_IS_CANCELED, true);
        }
    }

    /**
     * Entry for the view action: takes useUploadFtpServer from the address and runs validation and
     * loading on a worker thread with initConfig true, so server settings come from the address
     * parameters instead of the combo box.
     */
    private void viewAuditFromReportHandling(Address address) {
        toFront();

        String flag = address.getParam("useUploadFtpServer");
        if (flag != null && "true".equalsIgnoreCase(flag)) {
            useUploadFtpServer = true;
            table.setViewText("Validating the FTP connection ...");
        } else
            useUploadFtpServer = false;
        ThreadedFtpHandler validator = new ThreadedFtpHandler(true);
        validator.start();
    }

    /**
     * Runs on the handler thread. Stops with a warning for users without write access and with a
     * message when the SFTP versions of node and client do not match; otherwise resolves the audit
     * log MO for a new address and starts the upload.
     */
    private void viewAuditLog(Address address) {
        boolean success = true;
        String userName = "";
        try {
            // The user name only fills the warning text; if it can't be read the warning shows an
            // empty name.
            userName = (String) MgtUtil.getInstance().getMgtService()
                    .invoke(address.getMOID(), "getUserName", null, null);
        } catch (Exception ungettableAttributeEx) {
            ungettableAttributeEx.printStackTrace();
        }
        if (!hasWriteAccess) {
            table.setViewText(VIEW_USER_NOACCESS + userName + "!");
            showMessageDialog(VIEW_USER_NOACCESS + userName + "!");

            // Enable the button now, since we halt the loading process here.
            if (button != null)
                button.setEnabled(true);

            return;
        }

        table.setViewText("Loading Audit Log...");

        // Check SFTP compatibility with the node
        boolean compatible = FtpUtil.getInstance().sftpCompatabilityWithNode();
        if (!compatible) {
            table.setViewText("SFTP Unsupported");
            showMessageDialog("SFTP version mismatch between Network Element and Craft.\nChange Default FTP Protocol to view Audit Log.");
            button.setEnabled(true);
            return;
        }

        // Resolving only on a new address keeps auditLogMoid from the earlier call when the same
        // address is viewed again.
        if (address != null && !address.equals(lastAddress)) {
            lastAddress = address;
            try {
                AttRef alMBean = (AttRef) MgtUtil.getInstance().getAttribute(
                        address.getMOID(), "AuditLogMBean");
                auditLogMoid = alMBean.getMoid();
            } catch (Exception e) {
                fail("Audit Log Failed.", e);
                success = false;
            }
        }

        if (success)
            beginUpload();
    }

    /**
     * Removes the selection panel and the table scroll pane and titles the desktop from the
     * filename parameter; loadFile or initFtpSelectionPanel adds the scroll pane back.
     */
    private void clearPanel(Address address1) {
        this.address = address1;
        if (centerPanel != null) {
            getContentPane().remove(centerPanel);
        }

        table.setViewText("");
        String fileName = address.getParam("filename");
        if (fileName != null && fileName.length() > 0) {
            File file = new File(fileName);
            appContext.getDesktopWindow().setTitle(
                    "Audit Log - " + file.getAbsolutePath());
        } else
            appContext.getDesktopWindow().setTitle("Browser");
        getContentPane().remove(scrollPane);
        repaint();
    }

    /**
     * Puts the scroll pane back after clearPanel removed it; loadFile calls this first so the
     * table is visible again.
     */
    private void resetScrolPanel() {
        getContentPane().add(scrollPane);

    }

    /**
     * Handles the open action. A refresh of a view that was not loaded from a file and had a valid
     * server goes straight to viewAuditLog. Otherwise a non-empty name is loaded as a full path,
     * an empty name opens a file chooser, and a null name leaves the cleared panel. Cancelling the
     * chooser shows the FTP selection panel to users with write access.
     */
    private void openLocalAuditLogFile(Address address, String testFilename) {
        if (!initFlag && !openFromFile && isValidFtp)
            viewAuditLog(address);
        else {
            clearPanel(address);
            if (testFilename != null) {
                if (testFilename.length() > 0) {
                    // read file from the filesystem for auditlog report.
                    File file = new File(testFilename);
                    address.setParam("filename", file.getAbsolutePath());
                    appContext.getDesktopWindow().setTitle(
                            "Audit Log - " + file.getAbsolutePath());
                    // fullPath true skips the FTP Root prefix, and deleteInputFile false keeps the
                    // user's own file on disk.
                    loadFile(testFilename, true, false);
                    openFromFile = true;
                    return;
                }

                // let the user select a log file if none already selected
                JFileChooser fc = new JFileChooser();
                int returnVal = fc.showOpenDialog(content);
                File file = fc.getSelectedFile();
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    loadFile(file.getAbsolutePath(), true, false); // read file from
                                                                   // the filesystem
                    address.setParam("filename", file.getAbsolutePath());
                    appContext.getDesktopWindow().setTitle(
                            "Audit Log - " + file.getAbsolutePath());
                    openFromFile = true;
                } else {
                    openFromFile = false;
                    appContext.getDesktopWindow().setTitle("Browser");
                    if (hasWriteAccess) {
                        // show the FTP selection panel
                        initFtpSelectionPanel();
                    } else {
                        resetScrolPanel();
                        table.setViewText("No file selected!");
                    }
                }
            }
        }
    }

    /**
     * Builds the panel shown above the table: row 1 holds the View Audit Log button with the Use
     * Upload FTP Server label and checkbox to its right, row 3 the Upload FTP Server label and a
     * combo box two cells wide. The combo box starts on the server currently active for audit
     * logs.
     */
    private void initFtpSelectionPanel() {
        centerPanel = new JPanel();

        header = new AxxParagraph(null, "Audit Log",
                "Please select the FTP server where the audit log is stored and click 'View Audit Log' button.");
        header.setTitleFont(TITLE_FONT);

        centerPanel.setLayout(new BorderLayout(10, 10));
        centerPanel.setOpaque(true);
        centerPanel.setBackground(Color.white);
        centerPanel.add(header, BorderLayout.NORTH);

        ftpPanel = new JPanel();
        ftpPanel.setLayout(new GridBagLayout());
        ftpPanel.setOpaque(true);
        ftpPanel.setBackground(Color.white);
        GridBagConstraints c = new GridBagConstraints();

        button = new JButton("View Audit Log");
        button.setBackground(Color.WHITE);
        button.addActionListener(new ViewAuditLogListener());
        button.setToolTipText("Click this button to view the audit log.");
        c.gridx = 1;
        c.gridy = 1;
        c.insets = new Insets(10, 5, 10, 10);
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.BOTH;
        ftpPanel.add(button, c);

        // Fresh constraints so the BOTH fill set for the button does not carry over to the label.
        c = new GridBagConstraints();
        JLabel label = new JLabel(" Use Upload FTP Server");
        label.setFont(FONT_BOLD);
        c.gridx = 2;
        c.gridy = 1;
        c.insets = new Insets(10, 40, 10, 5);
        c.anchor = GridBagConstraints.WEST;
        ftpPanel.add(label, c);

        checkbox = new JCheckBox();
        checkbox.setBackground(Color.white);
        checkbox.setSelected(false);
        checkbox.setToolTipText("Specifies whether to use the selected remote FTP server to upload.");

        c.gridx = 3;
        c.gridy = 1;
        c.insets = new Insets(10, 5, 10, 0);
        c.anchor = GridBagConstraints.WEST;
        ftpPanel.add(checkbox, c);

        // for FTP select combobox
        labelFtp = new JLabel("Upload FTP Server");
        labelFtp.setFont(FONT_BOLD);
        c.fill = GridBagConstraints.NONE;
        c.gridx = 1;
        c.gridy = 3;
        c.insets = new Insets(10, 5, 10, 10);
        c.anchor = GridBagConstraints.EAST;
        ftpPanel.add(labelFtp, c);

        // The selection is set before the item listener is added, so this initial choice does not
        // colour the panel or enable the report save action.
        ftpComboBox = new WzComboBox(plugin.getFTPServerList());
        setSelectedFtpServer(ftpComboBox);
        addItemChangeListener();
        ftpComboBox.setWide(true);
        ftpComboBox.setPreferredSize(new Dimension(200, 20));
        ftpComboBox.setFont(FONT);
        ftpComboBox.setBackground(Color.WHITE);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 2;
        c.gridy = 3;
        c.insets = new Insets(10, 5, 10, 10);
        c.gridwidth = 2;
        ftpPanel.add(ftpComboBox, c);

        centerPanel.add(ftpPanel, BorderLayout.WEST);

        centerPanel.setBorder(new EntryBorder());
        centerPanel.setBackground(bg);
        getContentPane().add(centerPanel, BorderLayout.NORTH);
        getContentPane().add(scrollPane);
    }

    /**
     * Any change of the combo box selection colours the label and combo box blue and enables the
     * report save action; save() turns them black again.
     */
    private void addItemChangeListener() {

        ftpComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                labelFtp.setForeground(Color.blue);
                ftpComboBox.setForeground(Color.blue);
                appContext.setActionEnabled(MLCraftReportSaveAction.class, true);
            }

        });

    }

    /**
     * Null until initFtpSelectionPanel has built the panel.
     */
    public WzComboBox getFtpComboBox() {
        return ftpComboBox;
    }

    /**
     * Selects the entry whose FTP index equals the element's AuditLogActiveFTP value; with no
     * match the combo box keeps its default selection. Read failures are reported through fail.
     */
    private void setSelectedFtpServer(WzComboBox comboBox) {

        Integer oldServerId = null;
        try {
            oldServerId = ((AxxEnum) MgtUtil.getInstance().getMgtService()
                    .getAttribute(neMoid, "AuditLogActiveFTP")).value();
            comboBox.setToolTipText("Specifies the FTP/SFTP server to upload the audit log.");
            for (int i = 0; i < comboBox.getItemCount(); i++) {

                RemoteFTPServerModule.FTPEntry ftpEntry = (RemoteFTPServerModule.FTPEntry) comboBox
                        .getItemAt(i);
                if (ftpEntry.getFtpIndex() == oldServerId.intValue()) {
                    comboBox.setSelectedIndex(i);
                    break;
                }

            }

        } catch (OperationException e) {
            fail("Failed to set selected FTP", e);
        } catch (MBeanException e) {
            fail("Failed to set selected FTP", e);
        }
    }

    /**
     * Button handler on the event thread: disables the button until loading ends or fails, empties
     * the table, reads the combo box settings when the checkbox is ticked, which may prompt for a
     * password, and starts a handler thread with initConfig false.
     */
    private class ViewAuditLogListener implements ActionListener, IMC {

        public void actionPerformed(ActionEvent e) {

            JButton button = (JButton) e.getSource();

            button.setEnabled(false);
            if (table.getModel() != null) {
                ((AxxTableModel) table.getModel()).removeAll();
                table.getParent().repaint();
            }
            if (checkbox.isSelected()) {
                useUploadFtpServer = true;
                table.setViewText("Validating the FTP connection ...");
                getFTPSettings();
            } else
                useUploadFtpServer = false;
            ThreadedFtpHandler validator = new ThreadedFtpHandler(false);
            validator.start();
        }
    }

    /**
     * Copies the selected combo box entry into ftpConfig; an existing map is reused, so entries
     * not written here stay. Without FTP manager support nothing is copied.
     */
    public void getFTPSettings() {
        if (ftpConfig == null)
            ftpConfig = new HashMap<String, Object>();

        if (isFtpManagerSupported) {
            RemoteFTPServerModule.FTPEntry ftpEntry = (RemoteFTPServerModule.FTPEntry) getFtpComboBox()
                    .getSelectedItem();
            ftpConfig.put(FTP_IPADDRESS, ftpEntry.getFtpAddress());
            ftpConfig.put(FTP_USERNAME, ftpEntry.getFtpUsername());
            ftpConfig.put(FTP_INDEX, ftpEntry.getFtpIndex());
            if (ftpEntry.getFtpUsername().equalsIgnoreCase("anonymous"))
                ftpConfig.put(FTP_PASSWORD, "anonymous");
            else
                getPasswordFromDialog();
            ftpConfig.put(FTP_PORT, ftpEntry.getFtpPort());
            ftpConfig.put(FTP_TYPE, ftpEntry.getFtpProtocol());
        }
    }

    /**
     * Worker thread that validates the chosen server when needed and then loads the log, so the
     * FTP login and upload polling run outside the thread that started it.
     */
    private class ThreadedFtpHandler extends Thread {

        /**
         * True when ftpConfig must be rebuilt from the address parameters instead of taken as
         * already filled from the combo box.
         */
        public boolean initConfig = false;

        public ThreadedFtpHandler(boolean initConfig) {
            this.initConfig = initConfig;
        }

        /**
         * Without the upload server a temporary server is used, so validity is set directly;
         * loading continues only when the server is valid.
         */
        @Override
        public void run() {
            if (useUploadFtpServer)
                validate();
            else
                // a temporary FTP server is used, so nothing to validate
                isValidFtp = true;
            if (isValidFtp)
                viewAuditLog(address);
        }

        /**
         * Logs in to the server in ftpConfig unless this is a refresh of a server already valid.
         * On failure isValidFtp becomes false and the message is reworded, e.g. text containing
         * create Bug Report then reads view audit log.
         */
        public void validate() {
            try {

                if (initFlag || !isValidFtp) {
                    if (initConfig)
                        fetchFtpConfig(address);
                    plugin.checkLoginStatus(ftpConfig);
                }
                isValidFtp = true;
            } catch (Exception e1) {
                isValidFtp = false;
                // only for status message use replacing here
                String message = e1.getMessage();
                if (message != null && message.contains("create Bug Report"))
                    message = e1.getMessage().replace("create Bug Report",
                            "view audit log");
                fail(message, e1);
            }
        }
    }

    /**
     * Called from viewAuditLog once the audit log MO is known.
     */
    private void beginUpload() {

        // Only users with write access upload; the FTP manager version
        // decides which upload method is used.
        if (hasWriteAccess) {
            if (isFtpManagerSupported)
                doUploadV2();
            else
                doUpload();
        }
    }

    /**
     * Common failure path: re-enables the view button, puts the failed status text into the table
     * view and tells the user. While silent the exception is logged instead; with a null exception
     * while silent only the status text changes.
     */
    private void fail(String msg, Exception e) {

        if (button != null)
            button.setEnabled(true);

        if (e != null)
            if (isSilent)
                log.error(msg, e);
        table.setViewText("Loading Audit Log...failed");
        if (!isSilent)
            showMessageDialog(msg);
    }

    /**
     * Starts the default-protocol temporary server only if neither the FTP nor the SFTP proxy
     * reports Enabled; exceptions, including a missing Enabled value, go to the caller.
     */
    private void startTempServer() throws Exception {
        boolean isFTPStarted = false, isSFTPStarted = false;
        MOID ftpMoid = new MOID(FTPUIPROXY, "ftpUiProxy",
                neMoid.getResourceId());

        MOID sftpMoid = new MOID(SFTPUIPROXY, "sftpUiProxy",
                neMoid.getResourceId());

        isFTPStarted = (Boolean) MgtUtil.getInstance().getAttribute(ftpMoid, "Enabled");

        isSFTPStarted = (Boolean) MgtUtil.getInstance().getAttribute(sftpMoid,  "Enabled");

        // Only start server if neither are started
        if (!isSFTPStarted && !isFTPStarted)
            FtpUtil.getInstance().startServer(FtpUtil.getInstance().getDefaultFtpProtocol());

    }

    /**
     * Starts the temporary server when no upload server is chosen and resolves the audit log MO
     * again; any exception is only logged at debug level.
     */
    private boolean isOKtoUpload() {

        try {
            if (!useUploadFtpServer)
                startTempServer();
            if (address != null && !address.equals(lastAddress)) {
                lastAddress = address;
            }

            AttRef alMBean = (AttRef) MgtUtil.getInstance().getAttribute(
                    address.getMOID(), "AuditLogMBean");
            auditLogMoid = alMBean.getMoid();

        } catch (Exception e) {
            log.debug(e);

        }

        return true;
    }

    /**
     * Adds a temporary FTP manager row and makes its index the element's active audit-log FTP for
     * one upload. The finally block restores the previous index, when it was read, and removes the
     * temporary row, also after a failure.
     */
    private void uploadByTempFTP() {
        MOID tempFTP = FtpUtil.getInstance().addTemporaryRow();
        if (tempFTP != null) {
            Integer newServerID = Util.getIndex(tempFTP);
            Integer oldServerId = null;
            try {
                oldServerId = ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "AuditLogActiveFTP")).value();
                MgtUtil.getInstance().getMgtService().setAttribute(neMoid, new Attribute("AuditLogActiveFTP", newServerID));

                doUploadAction();

            } catch (OperationException e) {
                log.debug(e);
                fail("Unable to retrieve Audit Log. Communication error.", e);
            } catch (MBeanException e) {
                log.debug(e);
                fail("Unable to retrieve Audit Log. Communication error.", e);
            } finally {
                if (oldServerId != null) {
                    try {
                        MgtUtil.getInstance().getMgtService().setAttribute(neMoid, new Attribute("AuditLogActiveFTP", oldServerId));
                    } catch (OperationException e) {
                        log.error("Unable to restore active FTP for audit log", e);
                    } catch (MBeanException e) {
                        log.error("Unable to restore active FTP for audit log", e);
                    }
                }
                FtpUtil.getInstance().removeTemporaryRow(tempFTP);
            }
        } else {
            fail("Unable to create temporary FTP server.\nPlease try again later.", null);
        }
    }

    /**
     * Same swap of AuditLogActiveFTP as uploadByTempFTP, but to the index held in ftpConfig and
     * with no row to remove afterwards.
     */
    private void uploadBySelectedFTP() {
        Integer oldServerId = null;
        try {
            oldServerId = ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "AuditLogActiveFTP")).value();
            MgtUtil.getInstance().getMgtService().setAttribute(neMoid, new Attribute("AuditLogActiveFTP", ftpConfig.get(FTP_INDEX)));
            doUploadAction();
        } catch (OperationException e) {
            log.debug(e);
            fail("Unable to retrieve Audit Log. Communication error.", e);
        } catch (MBeanException e) {
            log.debug(e);
            fail("Unable to retrieve Audit Log. Communication error.", e);
        } finally {
            if (oldServerId != null) {
                try {
                    MgtUtil.getInstance().getMgtService().setAttribute(neMoid, new Attribute("AuditLogActiveFTP", oldServerId));
                } catch (OperationException e) {
                    log.error("Unable to restore active FTP for audit log", e);
                } catch (MBeanException e) {
                    log.error("Unable to restore active FTP for audit log", e);
                }
            }
        }
    }

    /**
     * FTP-manager path: a chosen server is used directly; otherwise a temporary row is needed, and
     * when the manager table is full the user is told to delete a server and the window is closed.
     */
    private void doUploadV2() {
        if (useUploadFtpServer) {
            uploadBySelectedFTP();
        } else {
            if (FtpUtil.getInstance().isFTPMangerFull()) {
                appContext.showErrorDialog(
                        "Audit Log",
                        "Cann't add a temporary FTP Server to generate the Audit Log. Please delete one FTP Server using the FTP Manager.");

                getDesktopParent().dispose();

            } else {
                uploadByTempFTP();
            }

        }
    }

    /**
     * Asks the audit log MO to send its log and waits for it. A name such as auditlog_-123456.txt
     * goes to FileName, then Command 1 starts the transfer, and Status is read once per second for
     * up to FTP_TRANSFER_TIMEOUT. Only status 2 leads to loadFile, which reads and deletes that
     * file.
     */
    private void doUploadAction() {
        String filename = null;

        if (!isOKtoUpload()) {
            button.setEnabled(true);
            return;
        }
        Integer status = null;

        Random rnd = new Random(System.currentTimeMillis());
        filename = "auditlog_" + rnd.nextInt() + ".txt";

        try {
            Attribute attr = new Attribute("FileName", filename);
            // loadFile later looks for the file under this same name, so the name written here and
            // the one passed there must match.
            MgtUtil.getInstance().getMgtService().setAttribute(auditLogMoid, attr);

            attr = new Attribute("Command", 1);
            MgtUtil.getInstance().getMgtService().setAttribute(auditLogMoid, attr);

            long startTime = System.currentTimeMillis();
            boolean done = false;
            // Timing example: a transfer finishing after 5 s ends the loop on about the fifth
            // read; one still at status 1 after 60 s leaves done false and is reported as a
            // timeout.
            while (!done
                    && System.currentTimeMillis() - startTime < FTP_TRANSFER_TIMEOUT) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Logger.getLogger().warn(e);
                }

                status = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(auditLogMoid, "Status");

                if (status == null) {
                    fail("Unable to retrieve Audit Log. Couldn't get Audit Log status.\nPlease try again later.", null);
                    return;
                }

                switch (status.intValue()) {
                case 1: // inProgress.
                    break;
                case 2: // Completed, log file sent successfully.
                    done = true;
                    break;
                case 3: // failed.
                    fail("Unable to retrieve Audit Log. Transfer failed for unknown reason.", null);
                    return;
                case 4: // cancelled.
                    fail("Unable to retrieve Audit Log. Transfer aborted.", null);
                    return;
                case 10: // filenameError.
                    fail("Unable to retrieve Audit Log. The file name in xfAuditLogFileName is badly formed.", null);
                    return;
                case 11: // commandValueError.
                    fail("Unable to retrieve Audit Log. The value of xfAuditLogCommand is out of range.", null);
                    return;
                case 12: // noLogFileToSend.
                    fail("Unable to retrieve Audit Log. There is no log file to send.", null);
                    return;
                // Codes without their own case get their label from the FTP_STATUS enum constraint
                // for the message.
                default: // unknown.
                    ConstraintRepository cr = ConstraintRepositoryImpl
                            .getInstance();
                    AxxEnumConstraint constraint = (AxxEnumConstraint) cr
                            .getConstraint("FTP_STATUS");
                    fail("Unable to retrieve Audit Log. "
                            + constraint.getLabel(status.intValue())
                            + "\nPlease try again later.", null);
                    return;
                }
            }

            if (!done) {
                fail("Unable to retrieve Audit Log. FTP transfer time out.\nPlease try again later.", null);
                return;
            }

        } catch (OperationException e) {
            fail("Unable to retrieve Audit Log. Communication error.", e);
            return;
        } catch (MBeanException e) {
            fail("Unable to retrieve Audit Log. Configuration error.", e);
            return;
        }

        // Try to read the generated file from the FTP server
        loadFile(filename, false, true);

    }

    /**
     * Upload without FTP manager support: writes address, password and user name from ftpConfig
     * into the FtpConfig MO's FTPAddress2, FTPPassword2 and FTPUserName2, sets FTPActive to 2,
     * then runs the same FileName, Command and Status sequence as doUploadAction.
     */
    private void doUpload() {
        String filename = null;

        if (!isOKtoUpload()) {
            button.setEnabled(true);
            return;
        }

        Integer status = null;
        try {
            Random rnd = new Random(System.currentTimeMillis());
            filename = "auditlog_" + rnd.nextInt() + ".txt";

            // FtpConfig is a reference attribute; its MOID is the target of the next four writes.
            AttRef ftpConfigRef = (AttRef) MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "FtpConfig");

            // This local String hides the address field for the rest of the try block.
            String address = ftpConfig.get(FTP_IPADDRESS).toString();
            Attribute attr = new Attribute("FTPAddress2", address);
            MgtUtil.getInstance().getMgtService().setAttribute(ftpConfigRef.getMoid(), attr);

            attr = new Attribute("FTPPassword2", ftpConfig.get(FTP_PASSWORD).toString());
            MgtUtil.getInstance().getMgtService().setAttribute(ftpConfigRef.getMoid(), attr);

            attr = new Attribute("FTPUserName2", ftpConfig.get(FTP_USERNAME).toString());
            MgtUtil.getInstance().getMgtService().setAttribute(ftpConfigRef.getMoid(), attr);

            attr = new Attribute("FTPActive", 2);
            MgtUtil.getInstance().getMgtService().setAttribute(ftpConfigRef.getMoid(), attr);

            attr = new Attribute("FileName", filename);
            MgtUtil.getInstance().getMgtService().setAttribute(auditLogMoid, attr);

            attr = new Attribute("Command", 1);
            MgtUtil.getInstance().getMgtService().setAttribute(auditLogMoid, attr);

            long startTime = System.currentTimeMillis();
            boolean done = false;
            while (!done
                    && System.currentTimeMillis() - startTime < FTP_TRANSFER_TIMEOUT) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Logger.getLogger().warn(e);
                }
                status = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(auditLogMoid, "Status");
                if (status == null) {
                    fail("Unable to retrieve Audit Log. Couldn't get Audit Log status.\nPlease try again later.", null);
                    return;
                }

                switch (status.intValue()) {
                case 1: // inProgress.
                    break;
                case 2: // Completed, log file sent successfully.
                    done = true;
                    break;
                case 3: // failed.
                    fail("Unable to retrieve Audit Log. Transfer failed for unknown reason.", null);
                    return;
                case 4: // cancelled.
                    fail("Unable to retrieve Audit Log. Transfer aborted.", null);
                    return;
                case 10: // filenameError.
                    fail("Unable to retrieve Audit Log. The file name in xfAuditLogFileName is badly formed.", null);
                    return;
                case 11: // commandValueError.
                    fail("Unable to retrieve Audit Log. The value of xfAuditLogCommand is out of range.", null);
                    return;
                case 12: // noLogFileToSend.
                    fail("Unable to retrieve Audit Log. There is no log file to send.", null);
                    return;
                default: // unknown.
                    ConstraintRepository cr = ConstraintRepositoryImpl.getInstance();
                    AxxEnumConstraint constraint = (AxxEnumConstraint) cr.getConstraint("FTP_STATUS");
                    fail("Unable to retrieve Audit Log. " + constraint.getLabel(status.intValue()) + "\nPlease try again later.", null);
                    return;
                }
            }

            if (!done) {
                fail("Unable to retrieve Audit Log. FTP transfer time out.\nPlease try again later.", null);
                return;
            }
        } catch (OperationException e) {
            fail("Unable to retrieve Audit Log. Communication error.", e);
            return;
        } catch (MBeanException e) {
            fail("Unable to retrieve Audit Log. Configuration error.", e);
            return;
        }

        // Try to read the generated file from the FTP server file
        loadFile(filename, false, true);
    }

    /**
     * Opens a client for the server in ftpConfig and requests the file's stream; on error fail
     * reports it and null is returned, which loadFile treats as nothing to show.
     */
    private InputStream downloadAuditLog(String fileName) {
        MlcFTPClient remoteFtpClient = null;
        InputStream in = null;
        try {
            remoteFtpClient = (MlcFTPClient) plugin
                    .getClient(ftpConfig, null);
            in = remoteFtpClient.retrieveFileStream(fileName);
        } catch (Exception e) {
            fail("Unable to retrieve Audit Log " + fileName
                    + ". Configuration error.", e);
        } finally {
            plugin.closeFTPConnection(ftpConfig);
        }
        return in;
    }

    /**
     * Opens a local file for reading. A bare name from a temporary-server upload is prefixed with
     * the FTP proxy's Root, resolved against the home directory when relative, e.g. Root logs
     * under home /h gives /h/logs/auditlog_5.txt on a system using / as separator. Returns null
     * after reporting through fail.
     */
    private BufferedReader loadFileFromLocal(String filename, boolean fullPath) {
        if (!fullPath && !useUploadFtpServer) {
            MOID ftpMoid = new MOID(FTPUIPROXY, "ftpUiProxy",
                    neMoid.getResourceId());
            String dir = "";
            try {
                dir = (String) MgtUtil.getInstance().getMgtService().getAttribute(ftpMoid, "Root");
                dir = FileUtil.isRelativePath(dir) ? Globals.getHomeDir()
                        + File.separator + dir : dir;
                filename = dir + "/" + filename;
            } catch (OperationException e) {
                fail("Could not read FTP settings (Operation)", e);
                return null;
            } catch (MBeanException e) {
                fail("Could not read FTP settings (MBean)", e);
                return null;
            }
        }

        BufferedReader input = null;
        try {

            input = new BufferedReader(new FileReader(filename));
        } catch (FileNotFoundException e) {
            fail("Failed to load file " + filename + ".\nPlease try again later.", e);
            return null;
        }
        return input;
    }

    /**
     * Reads the log, parses each tab-separated line into a row and, when no line was malformed,
     * shows the rows in a new table model with Save As and Find enabled. A line without exactly
     * five fields stops parsing and leaves the current model in place. With deleteInputFile the
     * source is removed afterwards, including after a malformed line.
     */
    private void loadFile(String filename, boolean fullPath,
            boolean deleteInputFile) {

        resetScrolPanel();
        BufferedReader input = null;
        // Only a bare name combined with the upload server is fetched over FTP; full paths and
        // temporary-server names are read from disk.
        if (!fullPath && useUploadFtpServer) {
            InputStream in = downloadAuditLog(filename);
            if (in != null)
                input = new BufferedReader(new InputStreamReader(in));
        } else {
            input = loadFileFromLocal(filename, fullPath);
        }
        if (input == null)
            return;

        StringBuilder contents = new StringBuilder();
        @SuppressWarnings("unchecked")
        Map<String, String>[] rows = new Map[1000];
        int rowCount = 0;
        try {
            String line = null;
            while ((line = input.readLine()) != null) {
                // Fields are sequence number, time stamp, user, IP address and operation, in that
                // order.
                String[] cols = line.toString().split("\t");
                if (cols.length == 5) {
                    // The equipment type is fetched for each line; when the service returns null
                    // the eqId constant is used for the lookup.
                    String equipmentID = MgtUtil.getInstance()
                            .getMgtService()
                            .getEquipmentType(neMoid.getResourceId());
                    // Only an operation containing a space is translated: its first word is looked
                    // up as an OID and, if the entry has a non-empty name, the entry's OID text is
                    // replaced by that name in both the raw line and the column, e.g. 1.2.3 5
                    // becomes foo 5 for an entry named foo.
                    if (cols[4].contains(" ")) {
                        DictionaryEntry entry = mibs
                                .lookupOID((equipmentID != null) ? equipmentID
                                        : eqId, cols[4].split(" ")[0]);
                        if (entry != null) {
                            String oid = entry.getOID();
                            String converted = entry.getName();
                            if (converted != null
                                    && !converted.equals("")) {
                                line = line.replace(oid, converted);
                                cols[4] = cols[4].replace(oid, converted);
                            }
                        }
                    }
                    Map<String, String> row = new HashMap<String, String>();
                    row.put(STRING_SEQUENCE, cols[0]);
                    row.put(STRING_TIME, cols[1]);
                    row.put(STRING_USER, cols[2]);
                    row.put(STRING_IP, cols[3]);
                    row.put(STRING_OPERATION, cols[4]);
                    if (rowCount == rows.length)
                        rows = Arrays.copyOf(rows, rows.length * 2);
                    rows[rowCount] = row;
                    rowCount++;
                } else {
                    fail("Audit Log file corrupted.\nPlease try again later.", null);
                    // -1 marks a corrupt file; the row loop below then adds nothing and the table
                    // model is not replaced.
                    rowCount = -1;
                    break;
                }
                // add line separator manually as readLine strips CR LF characters
                contents.append(line);
                contents.append(System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            fail("Couldn't read from Audit Log file.", e);
            return;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    fail("file input stream closing error", e);
                }
            }
        }
        // Keeps the lines read before any malformed one, with translated names, for save(String).
        logFileText = contents.toString();

        AxxTableModel model = new AxxTableModel();
        model.addColumn(STRING_SEQUENCE);
        model.addColumn(STRING_TIME);
        model.addColumn(STRING_USER);
        model.addColumn(STRING_IP);
        model.addColumn(STRING_OPERATION);

        for (int i = 0; i < rowCount; i++) {
            model.add(rows[i]);
        }

        if (rowCount > -1) {
            table.setModel(model);
            // Preferred widths in pixels, widest for the operation text.
            table.getColumnModel().getColumn(0).setPreferredWidth(100);
            table.getColumnModel().getColumn(1).setPreferredWidth(140);
            table.getColumnModel().getColumn(2).setPreferredWidth(80);
            table.getColumnModel().getColumn(3).setPreferredWidth(100);
            table.getColumnModel().getColumn(4).setPreferredWidth(300);
            appContext.setActionEnabled(SaveAsAction.class, true);
            appContext.setActionEnabled(FindAction.class, true);

            setTableToolTips();
        }

        if (deleteInputFile)
            deleteLoadedFile(filename);

        if (button != null)
            button.setEnabled(true);
    }

    /**
     * Sets a hover text for each of the five columns; the casts need the column model to hold
     * TooltipTableColumn instances.
     */
    private void setTableToolTips() {
        String str = "";
        TooltipTableColumn tl = (TooltipTableColumn) table.getColumnModel().getColumn(0);
        str = "Displays the sequence number of audit log";
        tl.setTooltip(str);

        tl = (TooltipTableColumn) table.getColumnModel().getColumn(1);
        str = "Displays the time stamp of audit log";
        tl.setTooltip(str);

        tl = (TooltipTableColumn) table.getColumnModel().getColumn(2);
        str = "Displays the user of audit log";
        tl.setTooltip(str);

        tl = (TooltipTableColumn) table.getColumnModel().getColumn(3);
        str = "Displays the IP address of audit log";
        tl.setTooltip(str);

        tl = (TooltipTableColumn) table.getColumnModel().getColumn(4);
        str = "Displays the operation of audit log";
        tl.setTooltip(str);
    }

    /**
     * Deletes the transferred file where loadFile read it: under the FTP proxy's Root for a
     * temporary server, or on the upload server through a new client whose connection is closed in
     * finally. Failures are reported through fail.
     */
    private void deleteLoadedFile(String fileName) {
        if (!useUploadFtpServer) {
            MOID ftpMoid = new MOID(FTPUIPROXY, "ftpUiProxy",
                    neMoid.getResourceId());
            String dir = "";
            try {
                dir = (String) MgtUtil.getInstance().getMgtService().getAttribute(ftpMoid, "Root");
                dir = FileUtil.isRelativePath(dir) ? Globals.getHomeDir()
                        + File.separator + dir : dir;
                fileName = dir + "/" + fileName;
                boolean deleted = new File(fileName).delete();

                if (!deleted) {
                    fail("Couldn't delete log file", null);
                }
            } catch (OperationException e) {
                fail("Could not read FTP settings (Operation)", e);
            } catch (MBeanException e) {
                fail("Could not read FTP settings (MBean)", e);
            }

        } else {
            MlcFTPClient remoteFtpClient = null;
            try {
                remoteFtpClient = (MlcFTPClient) plugin
                        .getClient(ftpConfig, null);
                remoteFtpClient.delete(fileName);
            } catch (Exception e) {
                fail("Unable to delete Audit Log " + fileName
                        + ". Configuration error.", e);
            } finally {
                plugin.closeFTPConnection(ftpConfig);
            }
        }
    }

    public void open(String id) throws IOException {
    }

    /**
     * Writes the last loaded log text to the file named by id, replacing its content, with status
     * progress 20 then 100; does nothing before a log has been loaded.
     */
    public void save(String id) throws IOException {
        if (logFileText == null)
            return;
        setStatusProgress(20);
        Writer output = null;
        try {
            output = new BufferedWriter(new FileWriter(id));
            output.write(logFileText);
        } catch (IOException e) {
            fail("Could not save to file", e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    fail("file output stream closing error", e);
                }
            }
        }
        setStatusProgress(100);
    }

    /**
     * Hiding the page switches fail to logging and empties the table; the next handleAddress
     * clears isSilent again.
     */
    @Override
    public void pageWillBecomeInvisible() {
        isSilent = true;
        table.setModel(new AxxTableModel());
    }

    /**
     * lastAddress is cleared so viewAuditLog reads the AuditLogMBean again. If no address was ever
     * handled, address is null and setParam throws.
     */
    @Override
    public void refresh() {
        Address address = lastAddress;
        // refresh=true makes handleAddress clear initFlag, so an open action can reuse a valid
        // server and validation can skip the login.
        address.setParam("refresh", "true");
        lastAddress = null;
        handleAddress(address);
    }

    @Override
    public void clear() {
    }

    @Override
    public void load(Object source) {
    }

    /**
     * Stores the combo box's server index as the element's AuditLogActiveFTP and disables the
     * report save action until the selection changes again. The label colours return to black only
     * when called on the event thread, queued with invokeLater.
     */
    public void save() {
        if (isFtpManagerSupported) {
            try {
                RemoteFTPServerModule.FTPEntry ftpEntry = (RemoteFTPServerModule.FTPEntry) getFtpComboBox()
                        .getSelectedItem();
                MgtUtil.getInstance().getMgtService().setAttribute(neMoid, new Attribute("AuditLogActiveFTP", ftpEntry.getFtpIndex()));
            } catch (Exception e1) {
                log.error("Failed to set active FTP", e1);
                if (!isSilent)
                    showMessageDialog("Failed to set active FTP");
                return;
            }

            appContext.setActionEnabled(MLCraftReportSaveAction.class, false);

            if (SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        labelFtp.setForeground(Color.black);
                        ftpComboBox.setForeground(Color.black);
                    }

                });

            }
        }

    }

    /**
     * Returns false in every case, so this window never reports pending edits.
     */
    @Override
    public boolean isEdited() {
        return false;
    }
}
