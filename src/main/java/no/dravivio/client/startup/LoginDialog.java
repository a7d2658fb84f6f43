/*
 * Builds and runs an undecorated, draggable login window that sits on an undecorated popup frame,
 * and passes each validated logon to the registered progress listeners. The constructor creates
 * the text fields and the NE picker and can lock IP and user from the command-line properties.
 * initUI must run before setVisible or loginInProgress, because it creates the protocol combo
 * boxes, the buttons and the progress bar that those methods use. A shared document listener
 * enables Logon only while IP, user and password are all non-empty. Logon validates the input,
 * saves the chosen SNMP protocols, locks the inputs and sends a LoginData to each listener.
 */
package no.dravivio.client.startup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicProgressBarUI;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.AliasedLabel;
import no.dravivio.client.gui.ClientUtil;
import no.dravivio.client.gui.ExitButton;
import no.dravivio.client.gui.FilteredAutoComboBox;
import no.dravivio.client.gui.text.FontSetting;
import no.dravivio.client.util.CopyRight;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.build.Release;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.im.LoginDataValidator;
import no.dravivio.mgt.security.AxxLoginException;
import no.dravivio.mgt.security.LoginData;

public class LoginDialog {
    private static final Color TITLE_COLOR = Color.decode("#6c6c6c");

    /**
     * Input-map key that links the Escape keystroke to the exit action registered in initUI.
     */
    private final String APPLICATION_EXIT_KEY = "Application_Exit_Key";

    private final Color BACK_GROUND_COLOR = Color.decode("#f7f7f7");

    private JButton exit;

    /**
     * Hidden-border owner frame of the dialog; it carries the tray icon, and closing it exits the
     * program.
     */
    private JFrame fatherFrame = new JFrame();

    private JDialog loginDialog = new JDialog(fatherFrame);

    private FilteredAutoComboBox neList;

    /**
     * The same map handed to the constructor; Import may change it in place, after which the
     * picker is refilled from its values.
     */
    private Map<String, LoginPrefs> neParamlist;

    private JTextField ip_host;

    private JTextField user;

    private JPasswordField password;

    /**
     * Press position inside the dialog, recorded by mousePressed and used as the reference point
     * for each drag event.
     */
    private Point clickPoint;

    private JProgressBar progBar = new JProgressBar();

    private JPanel logoPanel;

    private JPanel title;

    private JPanel centerPanel;

    private JPanel inputPanel = new JPanel();

    private JPanel buttonPanel = new JPanel();

    private JButton logonButton;

    private JButton importButton;

    private JComboBox<String> authProtocol = null;

    private JComboBox<String> privProtocol = null;

    private final Dimension minSize = new Dimension(600, 550);

    /**
     * Set while Import runs so that the picker's item listener ignores the selection events caused
     * by reloading its data.
     */
    private boolean importing = false;

    /**
     * Read by the Escape action, so that Escape cannot close the program during a logon.
     */
    private boolean loginInProgress = false;

    /**
     * True once the command line has locked the IP field and the picker; loginInProgress then
     * leaves them disabled.
     */
    private boolean disableIp = false;

    private boolean disableUser = false;

    /**
     * Each listener receives loginStarted, in the order added, every time Logon passes validation.
     */
    private List<ILoginProgressListener> progressListeners = new ArrayList<ILoginProgressListener>();

    /**
     * Properties returned by ApplicationRunner.getCommandLineProperties; the keys "secure", "ip"
     * and "user" are read from them.
     */
    private Properties cl;

    /**
     * Starts with an empty NE map and no preset IP or user.
     */
    public LoginDialog() {
        this(new HashMap<String, LoginPrefs>(), null, null);
    }

    public void addLoginProgressListener(ILoginProgressListener listener) {
        progressListeners.add(listener);
    }

    public void removeLoginProgressListener(ILoginProgressListener listener) {
        progressListeners.remove(listener);
    }

    /**
     * neNamelist must not be null, because its values fill the NE picker right away. The
     * no-argument constructor passes an empty map.
     */
    public LoginDialog(Map<String, LoginPrefs> neNamelist, String ip, String userStr) {
        ip_host = new JTextField(ip);
        ip_host.setName("JTF_IP_HOST");
        neParamlist = neNamelist;
        neList = new FilteredAutoComboBox(neNamelist.values().toArray());
        user = new JTextField(userStr);
        user.setName("JTF_USERNAME");
        password = new JPasswordField();
        password.setName("JPF_PASSWD");
        // The listener field dl is already set here, because instance field initializers run
        // before the constructor body.
        ip_host.getDocument().addDocumentListener(dl);
        user.getDocument().addDocumentListener(dl);
        password.getDocument().addDocumentListener(dl);
        cl = ApplicationRunner.getCommandLineProperties();
        // IP and user are only locked when the "secure" key is present; "ip" and "user" alone have
        // no effect.
        if (isSecureEnabled()) {
            disableIpAndHost();
        }
    }

    private boolean isSecureEnabled() {
        return cl.containsKey("secure");
    }

    private void disableIpAndHost() {
        if (cl.containsKey("ip")) {
            ip_host.setEnabled(false);
            String ipToMatch = cl.getProperty("ip").replace(".", "-");
            // The picker's item listener is added later in initInputPanel, so this selection does
            // not call updateUi or overwrite ip_host.
            for (int i = 0; i < neList.getItemCount(); i++) {
                if (((LoginPrefs) neList.getItemAt(i)).getIpAddress().contains(ipToMatch)) {
                    neList.setSelectedIndex(i);
                    break;
                }
            }
            // The picker is disabled even when no entry matched.
            neList.setEnabled(false);
            disableIp = true;
        }
        if (cl.containsKey("user")) {
            user.setEnabled(false);
            disableUser = true;
        }
    }

    /**
     * Toggles every input between editable and locked; fields locked by the command line are
     * skipped, so they stay disabled after a logon ends.
     */
    void loginInProgress(boolean inProgress) {
        if (!disableIp) {
            ip_host.setEnabled(!inProgress);
            neList.setEnabled(!inProgress);
        }
        if (!disableUser) {
            user.setEnabled(!inProgress);
        }
        loginInProgress = inProgress;
        importButton.setVisible(!inProgress);
        exit.setEnabled(!inProgress);
        logonButton.setVisible(!inProgress);
        logonButton.setEnabled(!inProgress);
        password.setEnabled(!inProgress);
        authProtocol.setEnabled(!inProgress);
        privProtocol.setEnabled(!inProgress);
        progBar.setVisible(inProgress);
    }

    /**
     * Centers the given size on the screen, e.g. a 600x550 dialog on a 1920x1080 screen goes to
     * (660, 265).
     */
    private Point calculateLocation(Dimension d) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        return new Point(screen.width / 2 - d.width / 2, screen.height / 2 - d.height / 2);
    }

    /**
     * Builds four rows with GridBagLayout: title with the exit button, logo, input panel (the only
     * row with vertical weight) and the button panel.
     */
    public void initUI() {
        fatherFrame.setUndecorated(true);
        ImageIcon captionIcon = CopyRight.getSystemTrayIcon();
        fatherFrame.setIconImage(captionIcon.getImage());
        fatherFrame.setType(Window.Type.POPUP);

        // The window listener sends the close request to exitProgram, which disposes both windows
        // before the client exits.
        fatherFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        fatherFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exitProgram();
            }
        });
        Dimension d = calculateSize();
        loginDialog.setName("Dialog(LoginDialog)");
        loginDialog.setPreferredSize(d);
        loginDialog.setResizable(false);
        loginDialog.setLocation(calculateLocation(d));
        loginDialog.setUndecorated(true);
        loginDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Escape anywhere in the focused window runs the exit action, which does nothing while a
        // logon is in progress.
        loginDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), APPLICATION_EXIT_KEY);

        loginDialog.getRootPane().getActionMap().put(APPLICATION_EXIT_KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (!loginInProgress) {
                    exitProgram();
                }
            }
        });
        setDragable(loginDialog);
        Container con = loginDialog.getContentPane();
        con.setBackground(BACK_GROUND_COLOR);
        JComponent contentComponent = (JComponent) con;
        contentComponent.setBorder(new LineBorder(Color.GRAY));
        con.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTH;
        initTitle();
        con.add(title, gc);
        gc.gridy++;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.BOTH;
        // The negative top inset pulls the logo up by 25 pixels so that it overlaps the title row.
        gc.insets = new Insets(-25, 0, 0, 0);

        logoPanel = CopyRight.getLogo(42);
        con.add(logoPanel, gc);
        gc.gridy++;
        gc.weighty = 1;
        gc.insets = new Insets(30, 0, 0, 0);
        initInputPanel();
        con.add(centerPanel, gc);
        gc.gridy++;

        gc.insets = new Insets(0, 0, 0, 0);
        initBottomAndButtons();
        con.add(buttonPanel, gc);
    }

    /**
     * Couples the two combo boxes: AES256 privacy is offered only with SHA2-512 authentication,
     * and choosing AES256 cuts the authentication list down to SHA2-512. Each box's first model is
     * chosen from the other box's last saved value, e.g. a saved privacy of AES256 leaves
     * authentication with SHA2-512 only.
     */
    private void initAuthAndPrivProtocol() {
        String AES256 = "AES256";
        String SHA2 = "SHA2-512";
        ComboBoxModel<String> privProtocolModelForSHA2 = new DefaultComboBoxModel<String>(new String[] { "None", "DES",
                "AES128", "AES256" });
        ComboBoxModel<String> privProtocolModelForOther = new DefaultComboBoxModel<String>(new String[] { "None", "DES",
                "AES128" });

        ComboBoxModel<String> authProtocolModelForAES256 = new DefaultComboBoxModel<String>(new String[] { SHA2 });
        ComboBoxModel<String> authProtocolModelForOther = new DefaultComboBoxModel<String>(new String[] { "MD5",
                "SHA1", SHA2 });
        String lastAuthProtocol = LoginPreferenceUtils.getDefaultAuthProtocol();
        String lastPrivProtocol = LoginPreferenceUtils.getDefaultPrivProtocol();

        // If the saved value is missing from the chosen model, setSelectedItem on a non-editable
        // JComboBox leaves the selection unchanged.
        authProtocol = new JComboBox<String>(lastPrivProtocol.equals(AES256) ? authProtocolModelForAES256
                : authProtocolModelForOther);
        authProtocol.setSelectedItem(lastAuthProtocol);
        privProtocol = new JComboBox<String>(lastAuthProtocol.equals(SHA2) ? privProtocolModelForSHA2
                : privProtocolModelForOther);
        privProtocol.setSelectedItem(lastPrivProtocol);

        // Listeners are added after the initial selections, so building the boxes fires neither of
        // them.
        authProtocol.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    privProtocol.setModel(SHA2.equals(e.getItem()) ? privProtocolModelForSHA2
                            : privProtocolModelForOther);
                }
            }
        });
        privProtocol.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    authProtocol.setModel(AES256.equals(e.getItem()) ? authProtocolModelForAES256
                            : authProtocolModelForOther);
                    // The Logon button exists by the time this runs, since only later selections
                    // reach this listener.
                    logonButton.setEnabled(checkEmptyInput());
                }
            }
        });

    }

    /**
     * Every call reselects the saved protocols, so changes that were not saved by a logon are
     * dropped when the dialog is shown again.
     */
    public void setVisible(boolean v) {
        if (v) {
            // pack runs only when showing, so the layout is sized to the preferred size set in
            // initUI.
            loginDialog.pack();
        }
        authProtocol.setSelectedItem(LoginPreferenceUtils.getDefaultAuthProtocol());
        privProtocol.setSelectedItem(LoginPreferenceUtils.getDefaultPrivProtocol());
        loginDialog.setVisible(v);
        fatherFrame.setVisible(v);

        loginDialog.toFront();
        ip_host.requestFocusInWindow();
        // Hiding clears the password, so a later showing never keeps an old one.
        if (!v) {
            password.setText("");
        }
    }

    /**
     * Dragging anywhere on the window surface moves the login dialog by the pointer's offset from
     * the press point; pressing at (100,20) and dragging to (110,25) moves it by (10,5). Both
     * points are in window coordinates, so each event applies only the movement since the window
     * was last placed.
     */
    private void setDragable(final Window win) {
        win.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                clickPoint = e.getPoint();
            }
        });
        win.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {

                Point p = e.getPoint();
                Point oLocation = loginDialog.getLocation();
                loginDialog.setLocation(oLocation.x + (p.x - clickPoint.x), oLocation.y + (p.y - clickPoint.y));
            }
        });
    }

    /**
     * Hides the dialog first, which also clears the password, then disposes both windows before
     * ClientUtil.exit.
     */
    private void exitProgram() {
        setVisible(false);
        loginDialog.dispose();
        fatherFrame.dispose();
        ClientUtil.exit();
    }

    /**
     * The title row holds only the exit button, anchored to the right with a 5-pixel top and right
     * margin.
     */
    private void initTitle() {
        title = new JPanel(new GridBagLayout());
        title.setVisible(true);
        GridBagConstraints gc = new GridBagConstraints();
        exit = new ExitButton(Color.GRAY, Color.GRAY);
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exitProgram();
            }
        });
        gc.gridx++;
        gc.weightx = 0.1;
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new Insets(5, 0, 0, 5);
        title.add(exit, gc);
        title.setOpaque(false);
    }

    /**
     * Width is a third of the screen height and height a fifth of the screen width, each raised to
     * at least minSize; on 1920x1080 this gives 360x384, which becomes 600x550.
     */
    private Dimension calculateSize() {
        Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
        int width = sd.width;
        int height = sd.height;
        sd.width = height / 3;
        sd.width = sd.width < minSize.width ? minSize.width : sd.width;
        sd.height = width / 5;
        sd.height = sd.height < minSize.height ? minSize.height : sd.height;
        return sd;
    }

    /**
     * Shared by the IP, user and password documents; inserts and removals recompute whether Logon
     * is enabled, while attribute changes are ignored.
     */
    private DocumentListener dl = new DocumentListener() {

        @Override
        public void removeUpdate(DocumentEvent e) {
            logonButton.setEnabled(checkEmptyInput());
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            logonButton.setEnabled(checkEmptyInput());
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    };

    /**
     * Returns true only when all three text fields hold at least one character; the combo boxes
     * are not checked.
     */
    private boolean checkEmptyInput() {
        JTextComponent[] inputs = { ip_host, user, password };
        for (JTextComponent com : inputs) {
            String text = com.getText();
            if (text == null || text.length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The protocol boxes must exist before the rows are built, so initAuthAndPrivProtocol runs
     * first.
     */
    private void initInputPanel() {
        centerPanel = new JPanel();
        centerPanel.setOpaque(false);
        centerPanel.setLayout(new BorderLayout());
        GridBagConstraints gc = new GridBagConstraints();
        inputPanel.setLayout(new GridBagLayout());
        inputPanel.setOpaque(false);
        initAuthAndPrivProtocol();
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 0;
        gc.weighty = 0;
        // labels and inputComs are matched by index: row i gets labels[i] in column 0 and
        // inputComs[i] in column 1, so both arrays must keep the same order and length.
        String[] labels = { "NE Filter:", "IP/Host:", "User:", "Password:", "SNMP Authentication:", "SNMP Privacy:" };
        Component[] inputComs = { neList, ip_host, user, password, authProtocol, privProtocol };
        gc.gridx = 0;
        for (int i = 0; i < labels.length; i++) {
            gc.gridy = i;
            gc.insets = new Insets(0, 30, 0, 10);
            inputPanel.add(createLabel(labels[i]), gc);
        }
        gc.weightx = 1;
        gc.gridx = 1;
        for (int i = 0; i < inputComs.length; i++) {
            gc.gridy = i;
            gc.insets = new Insets(4, 0, 4, 150);
            inputComs[i].setFont(FontSetting.getAttValueFont(2));
            inputComs[i].setPreferredSize(new Dimension(100, 26));
            inputPanel.add(inputComs[i], gc);
            JComponent com = (JComponent) inputComs[i];
            com.setBorder(new LineBorder(Color.GRAY));
            // For the picker, focus goes to its editor component, so the listener is placed there
            // but changes the border of the picker itself.
            if (inputComs[i] instanceof FilteredAutoComboBox) {
                FilteredAutoComboBox fac = (FilteredAutoComboBox) inputComs[i];
                fac.getEditor().getEditorComponent().addFocusListener(new MyFocusListener(fac));
            } else {
                inputComs[i].addFocusListener(new MyFocusListener(com));
            }
        }
        // Choosing an NE copies its IP and protocols into the form, except while Import is
        // reloading the list.
        neList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!importing && e.getStateChange() == ItemEvent.SELECTED) {
                    updateUi((LoginPrefs) e.getItem());
                }
            }
        });
        centerPanel.add(inputPanel);
    }

    /**
     * Gives the component a 2-pixel highlight border while it has focus and puts the 1-pixel gray
     * border back when focus leaves.
     */
    private class MyFocusListener implements FocusListener {
        private final Color FOCUS_COLOR = Color.decode("#02acd8");
        private JComponent com;

        private MyFocusListener(JComponent com) {
            this.com = com;
        }

        private Border defaultBorder = new LineBorder(Color.GRAY);
        private Border focusBorder = BorderFactory.createLineBorder(FOCUS_COLOR, 2);

        public void focusLost(FocusEvent e) {

            com.setBorder(defaultBorder);
        }

        public void focusGained(FocusEvent e) {
            com.setBorder(focusBorder);
        }
    }

    /**
     * A null selection leaves the form unchanged.
     */
    private void updateUi(LoginPrefs newSelection) {
        if (newSelection != null) {
            ip_host.setText(newSelection.getIpAddress());
            // Authentication is set before privacy: choosing SHA2-512 first switches the privacy
            // model to the list that contains AES256, so an AES256 entry can then be selected
            // instead of being ignored.
            authProtocol.setSelectedItem(newSelection.getAuthProtocol());
            privProtocol.setSelectedItem(newSelection.getPrivProtocol());
        }
    }

    private JLabel createLabel(String labelText) {
        JLabel label = new AliasedLabel();
        label.setText(labelText);
        label.setFont(FontSetting.getAttValueFont(2));
        label.setForeground(TITLE_COLOR);
        label.setHorizontalAlignment(JLabel.RIGHT);
        return label;
    }

    private JButton createButton(String buttonText) {
        JButton button = new JButton(buttonText);
        button.setText(buttonText);
        button.setFont(FontSetting.getAttValueFont(2));
        button.setOpaque(true);
        button.setPreferredSize(new Dimension(90, 30));
        return button;
    }

    private void initBottomAndButtons() {
        logonButton = createButton("Logon");
        logonButton.setName("Button(Logon)");
        importButton = createButton("Import");
        importButton.setName("Button(Import)");
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.NONE;
        // Import is anchored east in column 0 and Logon west in column 1, so the two meet at the
        // center with 15 pixels each side.
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new Insets(0, 0, 0, 15);
        buttonPanel.add(importButton, gc);
        gc.gridx++;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 15, 0, 0);
        buttonPanel.add(logonButton, gc);

        // Shown only while loginInProgress(true) is in effect; its indeterminate animation carries
        // the text "Logging on...".
        progBar.setVisible(false);
        progBar.setString("Logging on...");
        progBar.setStringPainted(true);
        progBar.setIndeterminate(true);
        progBar.setFont(FontSetting.getAttValueFont(2));
        progBar.setUI(new BasicProgressBarUI() {
            @Override
            protected Color getSelectionForeground() {
                return Color.BLACK;
            }

            @Override
            protected Color getSelectionBackground() {
                return Color.BLACK;
            }
        });
        gc.gridy++;
        gc.gridx = 0;
        gc.gridwidth = 3;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 100, 0, 100);
        buttonPanel.add(progBar, gc);

        JLabel copyRightText = new JLabel(CopyRight.getCopyRightText());
        copyRightText.setForeground(TITLE_COLOR);
        copyRightText.setFont(FontSetting.getAttValueFont(0));
        gc.gridy++;
        gc.gridx = 0;
        gc.gridwidth = 3;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = new Insets(0, 0, 5, 0);
        buttonPanel.add(copyRightText, gc);
        gc.gridy++;
        gc.insets = new Insets(0, 0, 10, 0);
        String version = Release.getIcs();
        JLabel versionText = new JLabel("Version: " + version);
        versionText.setForeground(TITLE_COLOR);
        versionText.setFont(FontSetting.getAttValueFont(0));
        buttonPanel.add(versionText, gc);

        // The default button lets Enter start a logon from any field.
        loginDialog.getRootPane().setDefaultButton(logonButton);
        logonButton.setEnabled(checkEmptyInput());
        logonButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disabled first so that repeated clicks cannot start a second logon. If
                // validation fails it stays disabled until a text edit or a privacy selection runs
                // checkEmptyInput again.
                logonButton.setEnabled(false);
                if (preLogonCheck()) {
                    saveAuthAndPrivProtocol();
                    loginInProgress(true);
                    LoginData data = new LoginData(user.getText(), ip_host.getText(), password.getPassword());
                    for (ILoginProgressListener listener : progressListeners) {
                        listener.loginStarted(data);
                    }
                }
            }
        });
        // The importing flag stays set while handle runs and the data is reloaded, and it is
        // cleared afterwards whether or not an exception was caught.
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importing = true;
                try {
                    // Receives the dialog's own map; the picker is refilled from that map only
                    // when handle returns true.
                    boolean changed = ImportHandler.handle(neParamlist);
                    if (changed) {
                        neList.setData(neParamlist.values().toArray());
                    }
                } catch (Exception e1) {
                }
                importing = false;
            }
        });
    }

    /**
     * Stores the current selections as the defaults that setVisible and the next
     * initAuthAndPrivProtocol preselect.
     */
    private void saveAuthAndPrivProtocol() {
        LoginPreferenceUtils.setDefaultAuthProtocol((String) authProtocol.getSelectedItem());
        LoginPreferenceUtils.setDefaultPrivProtocol((String) privProtocol.getSelectedItem());
    }

    /**
     * Replaces the picker's entries without changing neParamlist.
     */
    public void updateNeList(Object[] items) {
        neList.setData(items);
    }

    /**
     * Returns true when LoginDataValidator accepts the fields; otherwise it shows the exception
     * message in an error dialog over the login dialog and returns false.
     */
    private boolean preLogonCheck() {
        try {
            LoginDataValidator.preLoginValidate(ip_host.getText(), user.getText(), password.getText(), privProtocol
                    .getSelectedItem().toString());
            return true;
        } catch (AxxLoginException e) {
            JOptionPane.showMessageDialog(loginDialog, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }

}
