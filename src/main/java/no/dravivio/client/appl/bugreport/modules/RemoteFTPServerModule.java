/*
 * Lets a bug report be uploaded to an FTP or SFTP server chosen in a Swing panel. getUI builds one
 * of two panels, depending on the FTP version. One is a combo box of servers read from an SNMP
 * table. The other has radio buttons for a stored remote server or a local server, with editable
 * address, user and password fields. getFTPSettings turns the current choice into a settings map
 * keyed by the FTP_* constants, asking for a password when needed and writing changed local
 * settings back to the FtpConfig managed object. That map then drives checkLoginStatus, getClient,
 * storeFile or openFTPStream and closeFTPStream, which share the ftpClient and sftpClient fields;
 * getUI must run before getFTPSettings.
 */
package no.dravivio.client.appl.bugreport.modules;

import com.ericsson.client.appl.gui.WzComboBox;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.xframework.UdpIpUtil;
import com.ericsson.mlcraft.im.common.ftp.client.MlcFTPClient;
import com.ericsson.mlcraft.im.common.ftp.client.MlcSFTPClient;
import com.jcraft.jsch.JSchException;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import no.dravivio.client.appl.bugreport.BugAdapter;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.OSUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;

import org.apache.commons.net.ftp.FTPReply;

/**
 * Remote FTP Server Plugin - Bug Report module
 *
 * Upload the Bug Report data to the specified FTP Server
 *
 */
public class RemoteFTPServerModule extends BugAdapter{

    // Flag used to enable or disable the feature.
    private boolean isFTPManagerSupported =  false;
    /**
     * Dirty flags set by the document listeners in getUI, and by the IP button for the address.
     * getFTPSettings writes back only the fields whose flag is set. Nothing shown resets them, so
     * once set they stay true for this instance.
     */
    private boolean isPwdChanged = false;
    private boolean isUserNameChanged = false;
    private boolean isIPAddressChanged = false;

    /**
     * Widgets created by getUI, but only in the branch it takes. In manager mode the radio buttons
     * and local fields stay null; in the other mode the combo box stays null.
     */
    private WzComboBox ftpComboBox                  =   null;
    private JRadioButton remoteRadioBtn                =   null;
    private JRadioButton localRadioBtn                 =   null;
    private JTextField localIPField                  =   null;
    private JTextField localUsrField                 =   null;
    private JPasswordField localPwdField                 =   null;

    /**
     * Reference to the FtpConfig managed object, looked up lazily and cached by
     * getFTPConfigAttRef.
     */
    private AttRef ftpConfigRef = null;
    /**
     * Snapshot of the FTPActive setting taken in getUI. The value 1 marks the remote server as
     * active and 2 the local one.
     */
    private AxxEnum ftpActiveEnum = null;
    /**
     * Connection shared by checkLoginStatus, getClient, connectForStore, the stream methods and
     * closeFTPConnection. Most of these reuse it while it is still connected.
     */
    private MlcFTPClient ftpClient = null;
    private MlcSFTPClient sftpClient = null;

    // FTP Params
    private static final String FTP_IPADDRESS = "IPAddress";
    private static final String FTP_USERNAME = "FTPUserName";
    private static final String FTP_PASSWORD = "FTPPassWord";
    private static final String FTP_PORT = "FTPPort";
    private static final String FTP_TYPE = "FTPType";
    /**
     * Put into the map only in manager mode; no shown method reads it back.
     */
    private static final String FTP_INDEX= "FTPIndex";

    // Configuration IDs
    private static final String FTP_ADDRESS1 = "FTPAddress1";
    private static final String FTP_ADDRESS2 = "FTPAddress2";

    /**
     * FtpConfig attribute ids. Address and user 1 describe the remote server; address, user and
     * password 2 describe the local server that the text fields edit.
     */
    private static final String FTP_USERNAME2 = "FTPUserName2";
    private static final String FTP_PASSWORD2 = "FTPPassword2";
    private static final String FTP_ACTIVE = "FTPActive";

    private static final String FTP_USERNAME1 = "FTPUserName1";

    /**
     * Extra map key, set to true by getPasswordFromDialog when the prompt is cancelled or closed.
     * connectForStore refuses to connect when it is present and true.
     */
    private static final String PASSWORD_IS_CANCELED = "PasswordInputCanceled";

    // For UI creation
    public static final Font FONT = new Font(DesktopWindow.getFont().getName(), Font.PLAIN, DesktopWindow.getFont().getSize());
    /**
     * Both fonts copy the name and size of the desktop window's font and differ only in style.
     */
    public static final Font FONT_BOLD = new Font(DesktopWindow.getFont().getName(), Font.BOLD, DesktopWindow.getFont().getSize());

    /**
     * This function will collect all relevant data for this module.
     */
    public boolean gatherData() {
        // NOP
        return true;
    }

    /**
     * Specifies the filename under which data for this Module will be stored
     * in the zip file
     */
    public String[] getFilename() {
        // NOP
        return null;
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * Returns the caption of the plugin.
     */
    public String getPluginCaption() {
        return "Upload To Remote FTP Server";
    }

    /**
     * Returns the plugin id.
     */
    public String getPluginId() {
        return "RemoteFTPServer";
    }

    /**
     * Returns the plugin version.
     */
    public String getPluginVersion() {
        return "1.0";
    }

    /**
     * Get plugin bindings
     */
    public Class[] getPluginBindings() {
        return null;
    }

    /**
     * Gets the order of the plugin
     *
     * @return int the order
     */
    public int getOrder() {
        return 1;
    }

    public void load(InputStream s) {

    }

    /**
     * Gets the UI and add the ftp manager components.
     *
     */
    public JComponent getUI() {
        JPanel jp = new JPanel();
        jp.setBackground(Color.WHITE);
        jp.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // isFTPManagerSupported() recomputes the flag and stores it in the field, which
        // getFTPSettings later reads directly. In this mode the panel holds only a label and a
        // combo box of servers.
        if (isFTPManagerSupported()){
            JLabel ftpLabel = new JLabel("FTP Server");
            ftpLabel.setFont(FONT_BOLD);
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(5, 2, 10, 10);
            gridBagConstraints.weightx = 0.1;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;

            jp.add(ftpLabel, gridBagConstraints);

            // Each entry shows in the list through FTPEntry.toString as "alias (address)".
            ftpComboBox = new WzComboBox(getFTPServerList());
            ftpComboBox.setWide(true);
            ftpComboBox.setPreferredSize(new Dimension(200, 20));
            ftpComboBox.setFont(FONT);
            ftpComboBox.setBackground(Color.WHITE);
            // A weight of 50 against the label's 0.1 gives almost all spare horizontal space to
            // the combo box column.
            gridBagConstraints.weightx = 50;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            jp.add(ftpComboBox, gridBagConstraints);

            // Returning here means the radio buttons and local fields are never created in manager
            // mode.
            return jp;
        }

        // Read once per getUI call. getFTPSettings compares against this snapshot to decide
        // whether to switch the active server.
        ftpActiveEnum = (AxxEnum)getFTPConfiguration(FTP_ACTIVE);
        ButtonGroup radioBtnGroup = new ButtonGroup();

        remoteRadioBtn = new JRadioButton("Remote FTP Server", true);
        remoteRadioBtn.setFont(FONT);
        // The stored setting overrides the constructor's true. If the read failed (null) or the
        // value is neither 1 nor 2, neither button starts selected.
        remoteRadioBtn.setSelected(ftpActiveEnum != null && ftpActiveEnum.value() == 1);
        // The layout is a four-row grid. Row 0 holds the remote button and its address label; row
        // 1 the local button, address field and IP button; rows 2 and 3 the user name and password
        // labels with their fields. The shared constraints object is reset before each add, since
        // GridBagLayout copies the constraints when a component is added.
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        remoteRadioBtn.setBackground(Color.WHITE);
        jp.add(remoteRadioBtn, gridBagConstraints);

        // If the attribute read fails, getFTPConfiguration returns null, and the concatenation
        // then shows the text "@ null".
        JLabel remoteFTPAddressLabel = new JLabel("@ " + getFTPConfiguration(FTP_ADDRESS1));
        remoteFTPAddressLabel.setFont(FONT);
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        remoteFTPAddressLabel.setBackground(Color.WHITE);
        jp.add(remoteFTPAddressLabel, gridBagConstraints);

        localRadioBtn = new JRadioButton("Local FTP Server", false);
        localRadioBtn.setFont(FONT);
        localRadioBtn.setSelected(ftpActiveEnum != null && ftpActiveEnum.value() == 2);
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        localRadioBtn.setBackground(Color.WHITE);
        jp.add(localRadioBtn, gridBagConstraints);

        // The attribute is cast to String. A null result from a failed read leaves the field
        // empty.
        localIPField = new JTextField((String)getFTPConfiguration(FTP_ADDRESS2));
        localIPField.setPreferredSize(new Dimension(120, 20));
        localIPField.setFont(FONT);
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        localIPField.setBackground(Color.WHITE);
        // Any edit marks the address as changed, including the setText done by the IP button,
        // since setText fires remove and insert events.
        localIPField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                isIPAddressChanged = true;
            }
            public void insertUpdate(DocumentEvent e) {
                isIPAddressChanged = true;
            }
            public void removeUpdate(DocumentEvent e) {
                isIPAddressChanged = true;
            }
        });
        jp.add(localIPField, gridBagConstraints);

        JButton ipButton = new JButton("Use PC IP Address");
        // Captures the field created by this call, so the button keeps writing to this panel's
        // field even if a later getUI replaces localIPField.
        final JTextField btnField = localIPField;
        ipButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        isIPAddressChanged = true;
                        // On Windows the local host address is used as is. On other systems it is
                        // replaced by the local address UdpIpUtil picks for reaching the network
                        // element, whose IPv4 address is read from the equipment object through
                        // SNMP.
                        String address = IPAddress.getLocalIPAddress();
                        if (!OSUtil.isWindows())
                        {
                            ManagedResource mr = SnmpUtil.getSnmpResource();
                            MOID eqRoot = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
                            IPAddress neIP = (IPAddress)mr.getAttribute(eqRoot, "IPAddress");
                            address = UdpIpUtil.instance().getLocalAddress(neIP.getIpv4InetAddress().getHostAddress());
                        }
                        btnField.setText(address);
                    }
                }
        );
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        ipButton.setBackground(Color.WHITE);
        jp.add(ipButton, gridBagConstraints);

        JLabel username = new JLabel("User Name ");
        username.setFont(FONT_BOLD);
        gridBagConstraints.insets = new Insets(1, 0, 1, 5);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        username.setBackground(Color.WHITE);
        jp.add(username, gridBagConstraints);

        localUsrField = new JTextField((String)getFTPConfiguration(FTP_USERNAME2));
        localUsrField.setPreferredSize(new Dimension(120, 20));
        localUsrField.setFont(FONT);
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        localUsrField.setBackground(Color.WHITE);
        // Edits to the user name set isUserNameChanged, so getFTPSettings writes the trimmed name
        // back as FTPUserName2.
        localUsrField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                isUserNameChanged = true;
            }
            public void insertUpdate(DocumentEvent e) {
                isUserNameChanged = true;
            }
            public void removeUpdate(DocumentEvent e) {
                isUserNameChanged = true;
            }
        });
        jp.add(localUsrField, gridBagConstraints);

        JLabel password = new JLabel("Password ");
        password.setFont(FONT_BOLD);
        gridBagConstraints.insets = new Insets(1, 0, 1, 5);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        password.setBackground(Color.WHITE);
        jp.add(password, gridBagConstraints);

        localPwdField = new JPasswordField((String)getFTPConfiguration(FTP_PASSWORD2));
        localPwdField.setPreferredSize(new Dimension(120, 20));
        localPwdField.setFont(FONT);
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        localPwdField.setBackground(Color.WHITE);
        // Editing the password sets isPwdChanged. This both skips the password prompt in
        // getFTPSettings and makes it write the password back as FTPPassword2.
        localPwdField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                isPwdChanged = true;
            }
            public void insertUpdate(DocumentEvent e) {
                isPwdChanged = true;
            }
            public void removeUpdate(DocumentEvent e) {
                isPwdChanged = true;
            }
        });
        jp.add(localPwdField, gridBagConstraints);

        // Grouping makes the two buttons mutually exclusive from here on; the initial selections
        // were made before grouping.
        radioBtnGroup.add(remoteRadioBtn);
        radioBtnGroup.add(localRadioBtn);
        return jp;
    }

    public void save(OutputStream s, String fileName)
            throws BugReportModuleException {
        // NOP
    }

    /**
     * If current systems supports FTPManager
     *
     */
    private boolean isFTPManagerSupported(){
        // A version above 1 selects manager mode, with the server list; otherwise the radio button
        // panel is used.
        isFTPManagerSupported = FtpUtil.getInstance().getFtpVersion() > 1;
        return isFTPManagerSupported;
    }

    /**
     * Gets a list of FTP Servers configured on the current station.
     *
     */
    public Vector<FTPEntry> getFTPServerList() {

        Vector<FTPEntry> v = new Vector<FTPEntry>();

        try {
            // Each row of xfDcnFTPConfigEntry becomes one FTPEntry, with columns read by position
            // in the order their names are listed. Any failure, including a cast failure on an
            // unexpected column type, is reported to applicationContext and the entries read so
            // far are returned, so the vector may be empty.
            SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
            SnmpAdapter snmpAdapter = resource.getAdapter();

            SnmpTable table = snmpAdapter.getTable("xfDcnFTPConfigEntry",
                    new String[]{
                            "xfDcnFTPConfigAlias",
                            "xfDcnFTPConfigAddress",
                            "xfDcnFTPConfigUser",
                            "xfDcnFTPConfigTCPPort",
                            "xfDcnFTPConfigProtocol",
                            "xfDcnFTPConfigIndex"
                    }, 50, null);

            int rows = table.getRowCount();

            for (int i = 0; i < rows; i++) {
                String alias = (String) table.getValueAt(i ,0);
                String address = (String) table.getValueAt(i , 1);
                String username = (String) table.getValueAt(i ,2);
                String port = (String) table.getValueAt(i , 3);
                // The protocol and index columns are unboxed from Integer; the first four columns
                // are cast to String.
                int protocol = (Integer) table.getValueAt(i , 4);
                int ftpIndex = (Integer) table.getValueAt(i, 5);

                FTPEntry entry = new FTPEntry(alias, address, username, port, protocol, ftpIndex);
                v.add( entry );
            }
        } catch (Exception e) {
            this.applicationContext.error(e);
        }

        return v;
    }

    /**
     * Get attribute value from FtpConfig object.
     *
     * @param attribute the attribute id
     */
    private Object getFTPConfiguration(String attribute) {
        Object obj = null;
        try {
            // Any failure, including a failed FtpConfig lookup, is logged and yields null, so
            // callers must handle a null value.
            obj = MgtUtil.getInstance().getMgtService().getAttribute(getFTPConfigAttRef().getMoid(), attribute);
        } catch (Exception e) {
            this.applicationContext.error("Get attribute " + attribute + " failed from NE. " + e);
        }

        return obj;
    }

    /**
     * Get AttRef of FtpConfig object.
     *
     * @throws OperationException
     * @throws MBeanException
     */
    private AttRef getFTPConfigAttRef() throws OperationException, MBeanException{

        // The reference is cached only after a successful lookup; a failed lookup leaves the field
        // null, so the next call tries again.
        if (ftpConfigRef != null) return ftpConfigRef;

        MOID neMOID = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
        ftpConfigRef = (AttRef) MgtUtil.getInstance().getMgtService().getAttribute(neMOID, "FtpConfig");

        return ftpConfigRef;
    }

    /**
     * Set attribute value of FtpConfig object.
     *
     * @param attribute the attribute id
     * @param value
     */
    private void setFTPConfiguration(String attribute, Object value) {
        try {
            Attribute attr = new Attribute(attribute, value);
            // Failures are only logged, so callers such as getFTPSettings carry on as if the write
            // succeeded.
            MgtUtil.getInstance().getMgtService().setAttribute(getFTPConfigAttRef().getMoid(), attr);
        } catch (Exception e) {
            this.applicationContext.error("Set attribute " + attribute + " failed to NE. " + e);
        }
    }

    /**
     * Internal inner class for FTP Entry
     *
     */
    public class FTPEntry implements Serializable {
        /**
         * One row of the server table. It is an inner class, so each instance belongs to an
         * instance of the module.
         */
        private static final long serialVersionUID = 1L;
        private String ftpAlias = null;
        private String ftpAddress = null;
        private String ftpUsername = null;
        /**
         * The defaults of port "21" and protocol 1 are always overwritten by the only constructor.
         */
        private String ftpPort = "21";
        private int ftpProtocol = 1;
        private int ftpIndex = 0;

        public FTPEntry(String ftpAlias, String ftpAddress, String ftpUsername,
                String ftpPort, int ftpProtocol, int ftpIndex) {
            this.ftpAddress = ftpAddress;
            this.ftpAlias = ftpAlias;
            this.ftpUsername = ftpUsername;
            this.ftpPort = ftpPort;
            this.ftpProtocol = ftpProtocol;
            this.ftpIndex = ftpIndex;
        }

        public String getFtpAlias() {
            return ftpAlias;
        }

        public int getFtpIndex() {
            return ftpIndex;
        }

        public void setFtpAlias(String ftpAlias) {
            this.ftpAlias = ftpAlias;
        }

        public String getFtpAddress() {
            return ftpAddress;
        }

        public void setFtpAddress(String ftpAddress) {
            this.ftpAddress = ftpAddress;
        }

        public String getFtpUsername() {
            return ftpUsername;
        }

        public void setFtpUsername(String ftpUsername) {
            this.ftpUsername = ftpUsername;
        }

        public String getFtpPort() {
            return ftpPort;
        }

        public void setFtpPort(String ftpPort) {
            this.ftpPort = ftpPort;
        }

        public int getFtpProtocol() {
            return ftpProtocol;
        }

        public void setFtpProtocol(int ftpProtocol) {
            this.ftpProtocol = ftpProtocol;
        }

        @Override
        public String toString() {
            // For displaying in the drop-down combo
            return this.getFtpAlias() + " (" + this.getFtpAddress() + ")";
        }
    }

    /**
     * getFTPSettings reads the widgets through these accessors. Each returns null until getUI has
     * created it, and stays null in the mode that does not use it.
     */
    public JComboBox<?> getFtpComboBox() {
        return ftpComboBox;
    }

    public JRadioButton getRemoteRadioBtn() {
        return remoteRadioBtn;
    }

    public JRadioButton getLocalRadioBtn() {
        return localRadioBtn;
    }

    public JTextField getLocalIPField() {
        return localIPField;
    }

    public JTextField getLocalUsrField() {
        return localUsrField;
    }

    public JPasswordField getLocalPwdField() {
        return localPwdField;
    }

    /**
     * Pop up a dialog for inputting the password instead of asking the user to 
     * enter the password in advance.
     *
     */
    private void getPasswordFromDialog(JComponent parent, Map<String, Object> configMap){
        // The message array makes the option pane show a prompt label above a password field, with
        // OK and Cancel buttons.
        JOptionPane ftpUIContainer = new JOptionPane();
        JPasswordField passwordField = new JPasswordField();
        Object[] ftpUIObjects= new Object[2];
        ftpUIObjects[0] = "Enter Password";
        ftpUIObjects[1] = passwordField;
        ftpUIContainer.setMessage(ftpUIObjects);
        ftpUIContainer.setOptionType(JOptionPane.OK_CANCEL_OPTION);

        // The dialog from createDialog is modal, so setVisible blocks until the user answers. It
        // has no owner and is positioned over the given parent.
        Dialog ftpPwdUI = ftpUIContainer.createDialog(null, "FTP/SFTP Password Required");
        ftpPwdUI.setLocationRelativeTo(parent);
        ftpPwdUI.setVisible(true);
        // OK stores the typed password. Cancel, or closing the window (which leaves the value
        // null), stores an empty password plus the cancel flag. Any other value leaves the map
        // without a password entry.
        if (ftpUIContainer.getValue() != null && ((Integer) ftpUIContainer.getValue()).intValue() == JOptionPane.OK_OPTION) {
            configMap.put(FTP_PASSWORD, new String(passwordField.getPassword()));
        } else if (ftpUIContainer.getValue() == null || ((Integer) ftpUIContainer.getValue()).intValue() == JOptionPane.CANCEL_OPTION) {
            // Closing the dialog counts as cancelling
            configMap.put(FTP_PASSWORD, "");
            configMap.put(PASSWORD_IS_CANCELED, true);
        }
    }

    /**
     * Gets the selected FTP Server and return all the configuration properties like
     * IP Address, Username, Password, Port, Protocol etc..
     *
     */
    public Map<String, Object> getFTPSettings(){
        Map<String, Object> map = new HashMap<String, Object>();
        // Reads the flag stored by getUI rather than recomputing it, so getUI must have run first.
        if (this.isFTPManagerSupported) {
            FTPEntry ftpEntry = (FTPEntry) getFtpComboBox().getSelectedItem();
            map.put(FTP_IPADDRESS, ftpEntry.getFtpAddress());
            map.put(FTP_USERNAME, ftpEntry.getFtpUsername());
            map.put(FTP_INDEX, ftpEntry.getFtpIndex());
            // Auto-fill the password with 'anonymous' if the username is 'anonymous'.
            if (ftpEntry.getFtpUsername().equalsIgnoreCase("anonymous")) {
                map.put(FTP_PASSWORD, "anonymous");
            } else {
                // Pop up a dialog for inputting the password instead of asking the user to enter the password in advance.
                getPasswordFromDialog((JComponent) this.applicationContext.getComponent().getParent(), map);
            }
            // Port and protocol come from the chosen table row, so SFTP servers are possible only
            // in this mode.
            map.put(FTP_PORT, ftpEntry.getFtpPort());
            map.put(FTP_TYPE, ftpEntry.getFtpProtocol());

            return map;
        }

        // The radio button mode always uses plain FTP (type 1) on port 21. The port is stored as a
        // String because the connect methods parse it with Integer.valueOf.
        map.put(FTP_PORT, "21");
        map.put(FTP_TYPE, 1);

        if (getRemoteRadioBtn().isSelected()) {
            // The remote server's address and user come from FtpConfig attributes 1, and its
            // password is always asked for.
            map.put(FTP_IPADDRESS, getFTPConfiguration(FTP_ADDRESS1));
            map.put(FTP_USERNAME, getFTPConfiguration(FTP_USERNAME1));
            // Pop up a dialog for inputting the password instead of asking the user to enter the password in advance.
            getPasswordFromDialog((JComponent) this.applicationContext.getComponent().getParent(), map);

            // Make the remote server the active one in the FTP configuration
            if (ftpActiveEnum != null && ftpActiveEnum.value() == 2) {
                setFTPConfiguration(FTP_ACTIVE, 1);
            }
        } else {
            // All three cases send the trimmed address and user. The password comes from the field
            // when the user is anonymous or the password was edited; otherwise the user is
            // prompted. For example, user "Anonymous" with an untouched password field sends the
            // password loaded from FTPPassword2, without a prompt.
            if (getLocalUsrField().getText().equalsIgnoreCase("anonymous")) {
                map.put(FTP_IPADDRESS, getLocalIPField().getText().trim());
                map.put(FTP_USERNAME, getLocalUsrField().getText().trim());
                map.put(FTP_PASSWORD, String.valueOf(getLocalPwdField().getPassword()));
            } else if (isPwdChanged) {
                map.put(FTP_IPADDRESS, getLocalIPField().getText().trim());
                map.put(FTP_USERNAME, getLocalUsrField().getText().trim());
                map.put(FTP_PASSWORD, String.valueOf(getLocalPwdField().getPassword()));
            } else {
                map.put(FTP_IPADDRESS, getLocalIPField().getText().trim());
                map.put(FTP_USERNAME, getLocalUsrField().getText().trim());
                // Pop up a dialog for inputting the password instead of asking the user to enter the password in advance.
                getPasswordFromDialog((JComponent) this.applicationContext.getComponent().getParent(), map);
            }

            // Make the local server the active one in the FTP configuration
            if (ftpActiveEnum != null && ftpActiveEnum.value() == 1) {
                // Marks the local server as active when the snapshot had the remote one.
                setFTPConfiguration(FTP_ACTIVE, 2);
            }

            // Write changed Ip Address/Username/Password back to the FTP configuration.
            if (isIPAddressChanged) {
                // Only edited fields are written back. The address and user are stored trimmed,
                // the password exactly as typed.
                setFTPConfiguration(FTP_ADDRESS2, getLocalIPField().getText().trim());
            }

            if (isUserNameChanged) {
                setFTPConfiguration(FTP_USERNAME2, getLocalUsrField().getText().trim());
            }

            if (isPwdChanged) {
                setFTPConfiguration(FTP_PASSWORD2, String.valueOf(getLocalPwdField().getPassword()));
            }
        }

        return map;
    }

    public void getBugReportData(String[] filenames)
            throws BugReportModuleException {
        // NOP
    }

    /**
     * Check whether login is successful or not.
     *
     * @param ftpConfigMap
     * @throws BugReportModuleException
     */
    public void checkLoginStatus(Map<String, Object> ftpConfigMap) throws BugReportModuleException{

        // The port must be a numeric String and the type an Integer, as getFTPSettings stores
        // them. Type 1 means FTP; any other value takes the SFTP path.
        String host = (String)ftpConfigMap.get(FTP_IPADDRESS);
        String username = (String)ftpConfigMap.get(FTP_USERNAME);
        String password = (String)ftpConfigMap.get(FTP_PASSWORD);
        int port = Integer.valueOf((String)ftpConfigMap.get(FTP_PORT));
        int ftpType = (Integer)ftpConfigMap.get(FTP_TYPE);

        if (ftpType == 1) {
            try{
                // Reuses a client that is still connected; otherwise it opens and logs in a new
                // one.
                if(this.ftpClient == null || !this.ftpClient.isConnected()){
                    this.ftpClient = getFTPClient(host, username, password, port);
                }

                // Write permission is verified, and the client is always disconnected afterwards,
                // so a later store opens a fresh connection.
                if(!this.ftpClient.checkRemoteWritePermission()){
                    this.ftpClient.disconnect();
                    throw new BugReportModuleException("Failed to create Bug Report on the selected server. Please check the user permissions.", this.getPluginId(), null);
                }

                this.ftpClient.disconnect();	
            }catch (BugReportModuleException brException) {
                // Rethrown unchanged so its specific message is not replaced by the generic
                // message the IOException catch uses.
                throw brException;
            }catch(IOException e){
                this.applicationContext.debug(e);
                throw new BugReportModuleException( "Can't write data to the selected server, please check the user access rights.", this.getPluginId(), e );
            }
        }else{
            // The shared SFTP client from getInstance, stored in the field so the disconnect below
            // and later calls use it.
            this.sftpClient = MlcSFTPClient.getInstance();
            try {
                this.sftpClient.connect(host, port, username, password);
            } catch (JSchException jschE) {
                // Only a JSchException with exactly this message is tolerated; any other connect
                // failure is reported as an unreachable server.
                if(!jschE.getMessage().equals("The connection has been started.")) {
                    throw new BugReportModuleException("Failed to create Bug Report on the selected server. Please check if the server is accessible.", this.getPluginId(), null);
                }
            }
            if(!this.sftpClient.checkRemoteWritePermission()){
                this.sftpClient.disconnect();
                throw new BugReportModuleException("Failed to create Bug Report on the selected server. Please check the user permissions.", this.getPluginId(), null);
            }
            this.sftpClient.disconnect();
        }
    }

    private MlcFTPClient getFTPClient(String host, String username, String password, int port) throws BugReportModuleException {
        MlcFTPClient client = null;
        try {
            client = new MlcFTPClient();

            client.connect(host, port);
            client.login(username, password);
            // The timeouts are 300000 ms (5 minutes) for connecting and 660000 ms (11 minutes) for
            // data.
            client.setConnectTimeout(5 * 60 * 1000);
            client.setDataTimeout(11 * 60 * 1000);

            // The reply code is that of the login command. Anything other than a 2xx reply, such
            // as 530, disconnects the client and throws.
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                this.applicationContext.debug("Can't connect to selected FTP server. " + client.getReplyString());
                client.disconnect();
                throw new BugReportModuleException( "Can't connect to the selected server, please check the username/password.", this.getPluginId(), null );
            }
            // Binary file type
            client.setFileType(2);
            client.setBufferSize(1024 * 100);
            // In passive mode the client opens each data connection to the server.
            client.enterLocalPassiveMode();
            return client;
        }catch (IOException exce) {
            this.applicationContext.debug(exce);
            throw new BugReportModuleException( "Can't connect to the selected server, please check if the server is accessible.", this.getPluginId(), exce);
        }
    }

    /**
     * Get the client to be cancelled
     *
     * @param ftpConfigMap
     * @param file the local file to be sent
     * @return the client to be cancelled
     * @throws BugReportModuleException
     */
    public Object getClient(Map<String, Object> ftpConfigMap, File file) throws BugReportModuleException{

        String host = (String)ftpConfigMap.get(FTP_IPADDRESS);
        String username = (String)ftpConfigMap.get(FTP_USERNAME);
        String password = (String)ftpConfigMap.get(FTP_PASSWORD);
        int port = Integer.valueOf((String)ftpConfigMap.get(FTP_PORT));
        int ftpType = (Integer)ftpConfigMap.get(FTP_TYPE);

        if(ftpType == 1){
            try{
                // Always opens and stores a new FTP connection in ftpClient. For SFTP it only
                // returns the shared client, without connecting.
                this.ftpClient = getFTPClient(host, username, password, port);
                return this.ftpClient;
            }catch (BugReportModuleException brException) {
                throw brException;
            }catch(Exception e){
                this.applicationContext.debug(e);
                throw new BugReportModuleException("Can't write data to the selected server, please check the user access rights.", this.getPluginId(), e);
            }
        }else{
            return MlcSFTPClient.getInstance();
        }
    }

    /**
     * Store the file on the specified FTP server.
     *
     * @param remoteFileName
     * @param localFile
     * @param ftpConfigMap
     * @throws BugReportModuleException
     */
    public void storeFile(String remoteFileName, InputStream localFile, Map<String, Object> ftpConfigMap) throws BugReportModuleException {

        // connectForStore throws before any transfer when the password prompt was cancelled. The
        // connection stays open afterwards, so closeFTPConnection must be called.
        int ftpType = connectForStore(ftpConfigMap);

        if(ftpType == 1){

            try{
                // A false return means the server rejected the transfer; it gets the same message
                // as an I/O failure.
                if (!this.ftpClient.storeFile(remoteFileName, localFile)) {
                    throw new BugReportModuleException(STORE_FILE_FAILED_MSG, this.getPluginId(), null);
                }

            }catch(IOException e){
                this.applicationContext.debug(e);
                throw new BugReportModuleException(STORE_FILE_FAILED_MSG, this.getPluginId(), e);
            }
        }else{
            try {
                this.sftpClient.storeFile(localFile, remoteFileName);
            }catch(Exception e){
                this.applicationContext.debug(e);
                throw new BugReportModuleException(STORE_FILE_FAILED_MSG, this.getPluginId(), e);
            }
        }
    }

    /**
     * Message used for every store failure in storeFile and the stream methods.
     */
    private static final String STORE_FILE_FAILED_MSG = "Can't write data to the selected server, please check the user access rights.";

    /**
     * Connects to the server of ftpConfigMap for a store, as storeFile and openFTPStream do: FTP
     * (type 1) reuses a connection left open by an earlier call, SFTP the shared MlcSFTPClient.
     *
     * @return the server's type
     */
    private int connectForStore(Map<String, Object> ftpConfigMap) throws BugReportModuleException {
        String host = (String)ftpConfigMap.get(FTP_IPADDRESS);
        String username = (String)ftpConfigMap.get(FTP_USERNAME);
        String password = (String)ftpConfigMap.get(FTP_PASSWORD);
        int port = Integer.valueOf((String)ftpConfigMap.get(FTP_PORT));
        // The cancel check runs after the map is parsed but before any connection is opened.
        int ftpType = (Integer)ftpConfigMap.get(FTP_TYPE);

        if (ftpConfigMap.get(PASSWORD_IS_CANCELED) != null && (Boolean)ftpConfigMap.get(PASSWORD_IS_CANCELED)) {
            throw new BugReportModuleException("Password is not provided", this.getPluginId(), null);
        }

        if(ftpType == 1){
            // An FTP connection left open, for example by getClient, is reused; SFTP calls connect
            // on the shared client every time.
            if(this.ftpClient == null || !this.ftpClient.isConnected()){
                this.ftpClient = getFTPClient(host, username, password, port);
            }
        }else{
            this.sftpClient = MlcSFTPClient.getInstance();
            try {
                this.sftpClient.connect(host, port, username, password);
            } catch (JSchException jschE) {
                // The connection may already exist; the error is ignored and storing is attempted anyway.
            }
        }
        return ftpType;
    }

    /**
     * Opens a stream that writes the file remoteFileName on the selected server (the bug report's
     * zip, which BugReport copies into it); closeFTPStream ends the transfer.
     */
    public OutputStream openFTPStream(Map<String, Object> ftpConfigMap, String remoteFileName) throws BugReportModuleException {
        // For FTP, storeFileStream returns null when the server refuses the transfer. The caller
        // must close the returned stream and then call closeFTPStream.
        if(connectForStore(ftpConfigMap) == 1){
            try{
                OutputStream out = this.ftpClient.storeFileStream(remoteFileName);
                if (out == null) {
                    throw new BugReportModuleException(STORE_FILE_FAILED_MSG, this.getPluginId(), null);
                }
                return out;
            }catch(IOException e){
                this.applicationContext.debug(e);
                throw new BugReportModuleException(STORE_FILE_FAILED_MSG, this.getPluginId(), e);
            }
        }else{
            try {
                // For SFTP the stream comes from the shared client's put for the remote name.
                return this.sftpClient.put(remoteFileName);
            }catch(Exception e){
                this.applicationContext.debug(e);
                throw new BugReportModuleException(STORE_FILE_FAILED_MSG, this.getPluginId(), e);
            }
        }
    }

    /**
     * Ends the transfer that openFTPStream started (its stream already closed) and disconnects.
     */
    public Map<String, Object> closeFTPStream(Map<String, Object> ftpConfigMap) throws BugReportModuleException {
        int ftpType = (Integer)ftpConfigMap.get(FTP_TYPE);
        try {
            // completePendingCommand reads the server's final reply for the FTP transfer; a
            // negative reply is reported as a store failure. For SFTP nothing is checked here.
            if (ftpType == 1 && this.ftpClient != null && this.ftpClient.isConnected() && !this.ftpClient.completePendingCommand()) {
                throw new BugReportModuleException(STORE_FILE_FAILED_MSG, this.getPluginId(), null);
            }
        } catch (IOException e) {
            this.applicationContext.debug(e);
            throw new BugReportModuleException(STORE_FILE_FAILED_MSG, this.getPluginId(), e);
        } finally {
            // Runs on success and failure alike, so the session is always ended.
            closeFTPConnection(ftpConfigMap);
        }
        return ftpConfigMap;
    }

    /**
     * Disconnect the ftp/sftp connection
     *
     */
    public void closeFTPConnection(Map<String, Object> ftpConfigMap){
        int ftpType = (Integer)ftpConfigMap.get(FTP_TYPE);

        // For FTP, logout and disconnect are attempted only on a live connection, and their errors
        // are just logged.
        if(ftpType == 1){
            if(this.ftpClient != null && this.ftpClient.isConnected()){
                try {
                    // Disconnect even when logout fails, to free up the session and allow another login.
                    this.ftpClient.logout();
                } catch (IOException e) {
                    this.applicationContext.debug(e);
                } finally{
                    try {
                        this.ftpClient.disconnect();
                    } catch (IOException e) {
                        this.applicationContext.debug(e);
                    }
                }
            }
        }else{
            // The SFTP branch disconnects whatever client connectForStore or checkLoginStatus last
            // stored in sftpClient.
            this.sftpClient.disconnect();
        }

        // Runs after either branch.
        BugReportFileTransferTool.getInstance().cleanFTPClients();
    }

    public void cancelModule() {
        // NOP
    }

    public void resetCancelStatus() {
        // NOP
    }
}
