/*
 * Builds and runs an undecorated, draggable Swing login window with an NE filter list, host, user,
 * password and SNMP authentication and privacy choices. The constructor creates only the text
 * fields and the NE list. initUI must run before setVisible or loginInProgress, because it creates
 * the buttons, protocol boxes and layout those methods use. Pressing Logon validates the input,
 * saves the chosen protocols as defaults, switches to a progress state and hands a LoginData to
 * each registered ILoginProgressListener. The exit button, Escape and closing the owner frame all
 * unregister from the notification handler and end the client, and incoming notifications can
 * reload the NE list from login history.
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicProgressBarUI;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.AliasedLabel;
import no.dravivio.client.gui.AxxFilterComboBox;
import no.dravivio.client.gui.ClientUtil;
import no.dravivio.client.gui.ExitButton;
import no.dravivio.client.gui.text.FontSetting;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.build.CopyRight;
import no.dravivio.common.build.Release;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.im.LoginDataValidator;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.security.AxxLoginException;
import no.dravivio.mgt.security.LoginData;

/**
 * Also a NotificationListener, so handleNotification can refresh the NE list. exitProgram removes
 * it from the NotificationHandler.
 */
public class LoginDialog implements NotificationListener {
    /**
     * Text colour for labels, inputs, buttons and the progress bar text. It is also the Logon
     * button colour while the button is enabled.
     */
    private static final Color TITLE_COLOR = Color.decode("#4e4e4e");

    /**
     * Logon button text colour while the button is disabled. The property listener on the button
     * switches between this colour and TITLE_COLOR.
     */
    private static final Color DISABLE_COLOR = Color.decode("#767676");

    /**
     * Key that links the Escape keystroke in the root pane input map to the exit action in its
     * action map.
     */
    private final String APPLICATION_EXIT_KEY = "Application_Exit_Key";

    /**
     * Matches the "enabled" property name that Swing fires from setEnabled, which the Logon button
     * property listener filters on.
     */
    private final String PROPERTYN_ENABLE = "enabled";

    private final Color BACK_GROUND_COLOR = Color.decode("#f2f2f2");

    private JButton exit;

    /**
     * Hidden owner frame for the dialog. It carries the window icon and the window-closing hook,
     * and setVisible shows and hides it together with the dialog.
     */
    private JFrame fatherFrame = new JFrame();

    private JDialog loginDialog = new JDialog(fatherFrame);

    private AxxFilterComboBox neList;

    /**
     * Login preferences keyed by the text the NE list shows inside parentheses. ImportHandler may
     * refill this map in place.
     */
    private Map<String, LoginPrefs> neParamlist;

    private JTextField ip_host;

    private JTextField user;

    private JPasswordField password;

    /**
     * Mouse position recorded on press. Each drag event moves the dialog by its offset from this
     * point.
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

    /**
     * Created in initAuthAndPrivProtocol and reached from initUI. It stays null until then.
     */
    private JComboBox<String> authProtocol = null;

    private JComboBox<String> privProtocol = null;

    private final Dimension minSize = new Dimension(600, 550);

    /**
     * True while an import refills the NE list, so that list input events do not overwrite the
     * form.
     */
    private boolean importing = false;

    /**
     * Mirrors the progress state set by loginInProgress. While it is true, Escape does not exit.
     */
    private boolean loginInProgress = false;

    /**
     * Set in secure mode when the command line fixes the host. It keeps the host field and NE list
     * disabled after a login ends.
     */
    private boolean disableIp = false;

    private boolean disableUser = false;

    /**
     * Listeners get loginStarted in the order they were added, with one LoginData per Logon press
     * that passes validation.
     */
    private List<ILoginProgressListener> progressListeners = new ArrayList<ILoginProgressListener>();

    /**
     * Command-line properties that decide secure mode and which fields are locked.
     */
    private Properties cl;

    /**
     * Re-evaluates Logon availability on every edit of host, user or password. It uses the
     * logonButton field, so initUI must have built that button before the first edit.
     */
    private DocumentListener dl = new DocumentListener() {
        @Override
        public void removeUpdate(DocumentEvent e) { logonButton.setEnabled(checkEmptyInput()); }

        @Override
        public void insertUpdate(DocumentEvent e) { logonButton.setEnabled(checkEmptyInput()); }

        // Plain text documents do not fire attribute changes, so there is nothing to recompute
        // here.
        @Override
        public void changedUpdate(DocumentEvent e) {}
    };

    /**
     * Empty NE list and blank host and user fields.
     */
    public LoginDialog() {
        this(null, null, null);
    }

    public void addLoginProgressListener(ILoginProgressListener listener) {
        progressListeners.add(listener);
    }

    public void removeLoginProgressListener(ILoginProgressListener listener) {
        progressListeners.remove(listener);
    }

    /**
     * Map entries become the NE list items, and ip and userStr prefill their fields. If the
     * command line contains "secure", host and user may be locked at once.
     */
    public LoginDialog(Map<String, LoginPrefs> neNamelist, String ip, String userStr) {
        ip_host = new JTextField(ip);
        ip_host.setName("JTF_IP_HOST");

        neParamlist = neNamelist;
        // A null map gives an empty list, while neParamlist keeps the null.
        String[] temp = calculateNameListStrs(neNamelist);
        neList = new AxxFilterComboBox(temp);
        user = new JTextField(userStr);
        user.setName("JTF_USERNAME");

        password = new JPasswordField();
        password.setName("JPF_PASSWD");

        /* install the doc listener */
        ip_host.getDocument().addDocumentListener(dl);
        user.getDocument().addDocumentListener(dl);
        password.getDocument().addDocumentListener(dl);

        /* if the secure option is enabled */
        cl = ApplicationRunner.getCommandLineProperties();
        if (isSecureEnabled()) {
            disableIpAndHost();
        }
    }

    /**
     * Uses each LoginPrefs toString as a list item, in the map's value iteration order. A null or
     * empty map gives a zero-length array.
     */
    private String[] calculateNameListStrs(Map<String, LoginPrefs> neNamelist) {
        String[] temp = neNamelist == null || neNamelist.size() == 0 ? new String[0] : new String[neNamelist.size()];

        if (temp.length > 0) {
            LoginPrefs[] prefs = neNamelist.values().toArray(new LoginPrefs[0]);
            for (int i = 0; i < temp.length; i++) {
                temp[i] = prefs[i].toString();
            }
        }
        return temp;
    }

    /**
     * Only the presence of the "secure" key counts. Its value is ignored.
     */
    private boolean isSecureEnabled() {
        return cl.containsKey("secure");
    }

    /**
     * In secure mode, a host or user given on the command line is locked. The flags keep
     * loginInProgress from re-enabling these fields later.
     */
    private void disableIpAndHost() {
        if (cl.containsKey("ip")) {
            ip_host.setEnabled(false);
            neList.setEnabled(false);
            disableIp = true;
        }
        if (cl.containsKey("user")) {
            user.setEnabled(false);
            disableUser = true;
        }
    }

    /**
     * Package-private progress switch. true disables every input and the exit button, hides Import
     * and Logon, and shows the progress bar. false reverses all of this except for fields locked
     * in secure mode.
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

        // Logon is hidden and disabled together, so neither the default Enter key nor a click can
        // start a second login.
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
     * Centres a window of size d on the primary screen. For example, a 1920x1080 screen and a
     * 600x550 dialog give (660, 265).
     */
    private Point calculateLocation(Dimension d) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        return new Point(screen.width / 2 - d.width / 2, screen.height / 2 - d.height / 2);
    }

    /**
     * Builds the whole window. It stacks four GridBag rows in the content pane: title with the
     * exit button, logo, the input form, and the button and footer area. Only the form row has
     * weighty 1, so extra height goes to the form.
     */
    public void initUI() {
        fatherFrame.setUndecorated(true);

        ImageIcon captionIcon = CopyRight.getSystemTrayIcon();

        fatherFrame.setIconImage(captionIcon.getImage());
        // Undecorated POPUP frame that only owns the dialog and supplies its icon. Its close
        // request goes through exitProgram.
        fatherFrame.setType(Window.Type.POPUP);
        fatherFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        fatherFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) { exitProgram(); }
        });

        // Size is computed from the screen once here and then fixed, because the dialog is not
        // resizable.
        Dimension d = calculateSize();

        loginDialog.setName("Dialog(LoginDialog)");
        loginDialog.setPreferredSize(d);
        loginDialog.setResizable(false);
        loginDialog.setLocation(calculateLocation(d));

        loginDialog.setUndecorated(true);

        loginDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Escape anywhere in the dialog runs the exit action, which does nothing while a login is
        // running.
        loginDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), APPLICATION_EXIT_KEY);
        loginDialog.getRootPane().getActionMap().put(APPLICATION_EXIT_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!loginInProgress) {
                    exitProgram();
                }
            }
        });

        setDragable(loginDialog);

        Container con = loginDialog.getContentPane();
        con.setBackground(BACK_GROUND_COLOR);

        // The content pane is assumed to be a JComponent so that it can take the grey line border.
        JComponent temp = (JComponent) con;

        temp.setBorder(new LineBorder(Color.GRAY));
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

        /* negative top inset pulls the logo up under the title bar */
        gc.insets = new Insets(-25, 0, 0, 0);
        con.add(logoPanel = CopyRight.getLogo(42, Release.getProductName(), Release.getRelease()), gc);

        gc.gridy++;
        gc.weighty = 1;
        // A 30-pixel gap separates the form from the logo row.
        gc.insets = new Insets(30, 0, 0, 0);
        initInputPanel();
        con.add(centerPanel, gc);

        gc.gridy++;
        gc.insets = new Insets(0, 0, 0, 0);
        initBottomAndButtons();
        con.add(buttonPanel, gc);

        /* make sure the popup prefs file exists */
        File popupPrefsPropFile = new File(Globals.getUserDataDir(), "/Popup.prefs.properties");
        if (!popupPrefsPropFile.exists()) {
            try {
                popupPrefsPropFile.createNewFile();
                popupPrefsPropFile.setReadable(true);
                popupPrefsPropFile.setWritable(true);
            } catch (IOException e) {
                Logger.getLogger().warn(e);
            }
        }
    }

    /**
     * Keeps the two SNMP choices consistent by swapping whole models. Choosing SHA2-512
     * authentication adds AES256 to the privacy list. Choosing AES256 privacy reduces
     * authentication to SHA2-512 alone. The initial models follow the last saved pair, so a saved
     * SHA2-512 and AES256 pair opens with both restricted lists.
     */
    private void initAuthAndPrivProtocol() {
        final String AES256 = "AES256";
        final String SHA2 = "SHA2-512";

        /* create four combox models */
        final ComboBoxModel<String> privProtocolModelForSHA2 = new DefaultComboBoxModel<String>(new String[] { "None",
                "DES", "AES128", "AES256" });
        final ComboBoxModel<String> privProtocolModelForOther = new DefaultComboBoxModel<String>(new String[] { "None",
                "DES", "AES128" });
        final ComboBoxModel<String> authProtocolModelForAES256 = new DefaultComboBoxModel<String>(
                new String[] { SHA2 });
        final ComboBoxModel<String> authProtocolModelForOther = new DefaultComboBoxModel<String>(new String[] { "MD5",
                "SHA1", SHA2 });

        /* get last default protocols */
        String lastAuthProtocol = LoginPreferenceUtils.getDefaultAuthProtocol();
        String lastPrivProtocol = LoginPreferenceUtils.getDefaultPrivProtocol();

        // The authentication list depends on the saved privacy protocol, and the privacy list on
        // the saved authentication protocol. This way the saved selections exist in the models
        // they are set on.
        authProtocol = new JComboBox<String>(lastPrivProtocol.equals(AES256) ? authProtocolModelForAES256
                : authProtocolModelForOther);
        authProtocol.setSelectedItem(lastAuthProtocol);

        privProtocol = new JComboBox<String>(lastAuthProtocol.equals(SHA2) ? privProtocolModelForSHA2
                : privProtocolModelForOther);
        privProtocol.setSelectedItem(lastPrivProtocol);

        /* add listener to these two protocol combox */
        authProtocol.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    privProtocol.setModel(SHA2.equals(e.getItem()) ? privProtocolModelForSHA2 : privProtocolModelForOther);
                }
            }
        });

        privProtocol.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    authProtocol.setModel(AES256.equals(e.getItem()) ? authProtocolModelForAES256 : authProtocolModelForOther);

                    /* If privProtocol is "AES256" then AuthProtocol can only be SHA2-512. */
                    logonButton.setEnabled(checkEmptyInput());
                }
            }
        });
    }

    /**
     * Showing reapplies the saved protocol defaults and packs to the preferred size before
     * display. Hiding clears the password. Focus is requested for the host field in both cases.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            authProtocol.setSelectedItem(LoginPreferenceUtils.getDefaultAuthProtocol());
            privProtocol.setSelectedItem(LoginPreferenceUtils.getDefaultPrivProtocol());
            loginDialog.pack();
        }

        loginDialog.setVisible(visible);
        fatherFrame.setVisible(visible);
        // toFront is called whether the dialog is being shown or hidden.
        loginDialog.toFront();

        if (visible) {
            loginDialog.repaint();
        }
        ip_host.requestFocusInWindow();

        if (!visible) {
            password.setText("");
        }
    }

    /**
     * Lets the undecorated dialog be dragged by any area that passes mouse events to the window.
     * Event points are relative to the dialog, so the offset from the press point equals the
     * distance the pointer moved.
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
                // For example, a press at (10,10) and a drag event at (15,12) move the dialog 5
                // right and 2 down.
                loginDialog.setLocation(oLocation.x + (p.x - clickPoint.x), oLocation.y + (p.y - clickPoint.y));
            }
        });
    }

    /**
     * Hides the window, which also clears the password. It removes this listener if a
     * NotificationHandler is registered, disposes both windows and then leaves the application
     * through ClientUtil.exit.
     */
    private void exitProgram() {
        setVisible(false);

        final NotificationHandler nh = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler",
                false);
        if (nh != null)
            nh.removeNotificationListener(this);

        loginDialog.dispose();
        fatherFrame.dispose();
        ClientUtil.exit();
    }

    /**
     * Title row that holds only the exit button, right-aligned with a 5-pixel margin. The panel is
     * transparent so the content pane background shows through.
     */
    private void initTitle() {
        title = new JPanel(new GridBagLayout());
        title.setVisible(true);
        GridBagConstraints gc = new GridBagConstraints();

        exit = new ExitButton(Color.GRAY, Color.GRAY);
        exit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                exitProgram();
            }
        });

        // gridx starts at GridBagConstraints.RELATIVE (-1), so this increment places the button in
        // column 0.
        gc.gridx++;
        gc.weightx = 0.1;
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new Insets(5, 0, 0, 5);
        title.add(exit, gc);

        title.setOpaque(false);
    }

    /**
     * Width is a third of the screen height and height a fifth of the screen width, each raised to
     * at least minSize. For example, a 1920x1080 screen gives 360 and 384, which become 600x550.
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
     * True only when host, user and password all contain text. The NE filter and protocol choices
     * are not checked.
     */
    private boolean checkEmptyInput() {
        JTextComponent[] inputs = new JTextComponent[3];
        inputs[0] = ip_host;
        inputs[1] = user;
        inputs[2] = password;

        for (JTextComponent com : inputs) {
            String temp = com.getText();
            if (temp == null || temp.length() == 0)
                return false;

        }
        return true;
    }

    /**
     * Builds the form as two columns. Column 0 holds right-aligned labels and column 1 the
     * matching inputs, in the same row order, so the labels and inputComs arrays must keep the
     * same length and order. initAuthAndPrivProtocol must run first because its boxes are part of
     * inputComs.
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

        String[] labels = new String[] { "NE Filter:", "IP/Host:", "User:", "Password:", "SNMP Authentication:",
                "SNMP Privacy:" };
        Component[] inputComs = new Component[] { neList, ip_host, user, password, authProtocol, privProtocol };

        /* add labels */
        gc.gridx = 0;
        for (int i = 0; i < labels.length; i++) {
            gc.gridy = i;
            gc.insets = new Insets(0, 30, 0, 10);
            inputPanel.add(createLabel(labels[i]), gc);
        }

        /* add inputs */
        gc.weightx = 1.0;
        gc.gridx = 1;
        for (int i = 0; i < inputComs.length; i++) {
            gc.gridy = i;
            gc.insets = new Insets(4, 0, 4, 150);
            inputComs[i].setFont(FontSetting.getAttValueFont(2));
            inputComs[i].setPreferredSize(new Dimension(100, 26));
            inputComs[i].setForeground(TITLE_COLOR);

            inputPanel.add(inputComs[i], gc);

            // Every input is cast to JComponent here for the border and the focus highlight.
            JComponent com = (JComponent) inputComs[i];

            com.setBorder(new LineBorder(Color.GRAY));

            if (inputComs[i] instanceof AxxFilterComboBox) {
                AxxFilterComboBox fac = (AxxFilterComboBox) inputComs[i];
                fac.addFocusListener(new MyFocusListener(fac));
            } else {
                inputComs[i].addFocusListener(new MyFocusListener(com));
            }
        }

        // When a list entry is chosen (event type 2), the text inside the first parentheses is
        // taken as the neParamlist key. For example, "Site (abc)" looks up "abc" and fills host
        // and protocols from that entry. Events during an import are ignored.
        neList.addInputListener(new AxxFilterComboBox.InputListener() {
            @Override
            public void inputChanged(final AxxFilterComboBox.InputEvent e) {
                if (!importing && e.getType() == 2) {
                    String name = e.getInput();
                    name = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
                    LoginDialog.this.updateUi(neParamlist.get(name));
                }
            }
        });

        centerPanel.add(inputPanel);
    }

    /**
     * A null selection, for example a key missing from the map, leaves the form unchanged. The
     * user and password fields are never touched here.
     */
    private void updateUi(LoginPrefs newSelection) {
        if (newSelection != null) {
            this.ip_host.setText(newSelection.getIpAddress());
            authProtocol.setSelectedItem(newSelection.getAuthProtocol());
            privProtocol.setSelectedItem(newSelection.getPrivProtocol());
        }
    }

    private JLabel createLabel(String labelText) {
        JLabel label = new AliasedLabel();
        label.setText(labelText);
        label.setFont(FontSetting.getAttValueHildaFont(2));
        label.setForeground(TITLE_COLOR);
        label.setHorizontalAlignment(SwingConstants.RIGHT);

        return label;
    }

    /**
     * Shared button style with a fixed 90x30 preferred size and title-colour text.
     */
    private JButton createButton(String buttonText) {
        JButton button = new JButton(buttonText);

        button.setText(buttonText);
        button.setFont(FontSetting.getAttTitleHildaFont(2));
        button.setOpaque(true);
        button.setPreferredSize(new Dimension(90, 30));
        button.setForeground(TITLE_COLOR);
        return button;
    }

    private void initBottomAndButtons() {
        logonButton = createButton("Logon");
        logonButton.setName("Button(Logon)");
        // Starts grey, because the enabled-state listener that recolours the button is attached
        // only further down.
        logonButton.setForeground(DISABLE_COLOR);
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
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new Insets(0, 0, 0, 15);
        buttonPanel.add(importButton, gc);

        gc.gridx++;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 15, 0, 0);
        buttonPanel.add(logonButton, gc);

        progBar.setVisible(false);

        progBar.setString("Logging on...");
        progBar.setStringPainted(true);
        progBar.setIndeterminate(true);

        progBar.setFont(FontSetting.getAttValueHildaFont(2));

        // Makes the "Logging on..." text the title colour both over the filled part of the bar and
        // over the empty part.
        progBar.setUI(new BasicProgressBarUI() {
            @Override
            protected Color getSelectionForeground() {
                return TITLE_COLOR;
            }

            @Override
            protected Color getSelectionBackground() {
                return TITLE_COLOR;
            }
        });

        progBar.setForeground(Color.decode("#0082f0"));

        gc.gridy++;
        gc.gridx = 0;
        gc.gridwidth = 3;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 100, 0, 100);
        buttonPanel.add(progBar, gc);

        JLabel copyRightText = new JLabel(CopyRight.getCopyRightText());
        copyRightText.setForeground(TITLE_COLOR);
        copyRightText.setFont(FontSetting.getAttValueHildaFont(0));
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

        final String version = Release.getIcs();

        JLabel versionText = new JLabel("Version: " + version);
        versionText.setForeground(TITLE_COLOR);
        versionText.setFont(FontSetting.getAttValueHildaFont(0));
        buttonPanel.add(versionText, gc);

        // Logon is the default button, so Enter triggers it while it is enabled.
        loginDialog.getRootPane().setDefaultButton(logonButton);
        logonButton.setEnabled(checkEmptyInput());

        // Disables Logon first, then trims the host in place. Only if validation passes does it
        // save the protocols as new defaults, enter progress mode and notify listeners. The host
        // is normalised through IPv6Address before it goes into LoginData.
        logonButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                logonButton.setEnabled(false);
                ip_host.setText(ip_host.getText().trim());
                if (preLogonCheck()) {
                    saveAuthAndPrivProtocol();
                    loginInProgress(true);
                    LoginData data = new LoginData(user.getText(), formatIpv6Addr(ip_host.getText()),
                            password.getPassword());
                    for (ILoginProgressListener listener : progressListeners) {
                        listener.loginStarted(data);
                    }
                }
            }
        });

        logonButton.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                if (event.getPropertyName().equals(PROPERTYN_ENABLE)) {
                    if (((Boolean) event.getNewValue())) {
                        logonButton.setForeground(TITLE_COLOR);
                    } else {
                        logonButton.setForeground(DISABLE_COLOR);
                    }
                }
            }
        });

        // Sets importing around ImportHandler.handle so that list events fired while the NE list
        // is refilled do not change the form. After a successful import the list is rebuilt from
        // neParamlist with the first entry selected.
        importButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                importing = true;
                try {
                    if (ImportHandler.handle(neParamlist)) {
                        String[] newList = calculateNameListStrs(neParamlist);
                        neList.updateAllData(newList, newList[0]);
                    }
                } catch (final Exception ex) {
                }
                importing = false;
            }
        });
    }

    /**
     * Passes the host text through IPv6Address and returns its string form, which is the address
     * that goes into LoginData.
     */
    private String formatIpv6Addr(String ipAddr) {
        return new IPv6Address(ipAddr).toString();
    }

    /**
     * Stores the current choices as the defaults that setVisible and initAuthAndPrivProtocol read
     * back.
     */
    private void saveAuthAndPrivProtocol() {
        LoginPreferenceUtils.setDefaultAuthProtocol((String) authProtocol.getSelectedItem());
        LoginPreferenceUtils.setDefaultPrivProtocol((String) privProtocol.getSelectedItem());
    }

    /**
     * Replaces all NE list entries and selects the given entry.
     */
    public void updateNeList(String[] items, String seletect) { neList.updateAllData(items, seletect); }

    /**
     * Lets LoginDataValidator check host, user, password and privacy protocol. Its
     * AxxLoginException message is shown in a modal error box over the dialog, and the method then
     * returns false.
     */
    private boolean preLogonCheck() {
        try {
            LoginDataValidator.preLoginValidate(ip_host.getText(), user.getText(), password.getText(),
                    privProtocol.getSelectedItem().toString());
            return true;
        } catch (AxxLoginException e) {
            JOptionPane.showMessageDialog(loginDialog, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Highlights the focused input with a 2-pixel coloured border and restores the 1-pixel grey
     * border that initInputPanel set when focus leaves.
     */
    private class MyFocusListener implements FocusListener {
        private final Color FOCUS_COLOR = Color.decode("#02acd8");

        private JComponent com;

        private MyFocusListener(JComponent com) {
            this.com = com;
        }

        private Border defaultBorder = new LineBorder(Color.GRAY);

        private Border focusBorder = BorderFactory.createLineBorder(FOCUS_COLOR, 2);

        @Override
        public void focusLost(FocusEvent e) {
            com.setBorder(defaultBorder);
        }

        @Override
        public void focusGained(FocusEvent e) {
            com.setBorder(focusBorder);
        }
    }

    @Override
    public void handleNotification(final Notification notification, final Object handback) {
        // For example, with "abc" notified and the filter text "abc (x)", the names match and the
        // list is left alone.
        final String last_ne_name = (String) notification.get("new_name");
        // The NE filter text is compared up to the first " (", or whole when it holds no " (";
        // a null "new_name" throws on equals.
        // The list is reloaded from login history only when the notified name differs from the one
        // shown.
        final String input = neList.getInput();
        final int cut = input.indexOf(" (");
        if (!last_ne_name.equals(cut < 0 ? input : input.substring(0, cut)))
        {
            // The reloaded list selects the first history name. An empty history leaves the
            // current list unchanged.
            LoginHistory history = new LoginHistory();
            String[] temp = history.getNeNames();
            if (temp.length > 0)
                updateNeList(temp, temp[0]);
        }
    }

    /**
     * Handles each notification in list order with the same handback, exactly as single
     * notifications are handled.
     */
    public void handleNotifications(final List<Notification> notifications, final Object handback) {
        for (final Notification notif : notifications) {
            handleNotification(notif, handback);
        }
    }
}
