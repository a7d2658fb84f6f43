package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.security.AxxLoginMismatchException;

/**
 * Logon Dialog Window class. Displays a login screen with text fields and
 * accepts user input.
 * 
 * 
 */
public class LogonDialog extends BrandDialog {

    /**
     * No action has been signalled yet.
     */
    public static final int WAITING = 0;

    /**
     * Used to signal that the logon button was pressed.
     */
    public static final int LOGON = 1;

    /**
     * Used to signal that the cancel button was pressed.
     */
    public static final int CANCEL = 2;

    /**
     * Used to determine where keyboard input should go.
     */
    private JComponent focusComp;

    /**
     * Logon button.
     */
    private AxxButton logonButton = new AxxButton();

    /**
     * Cancel button.
     */
    private AxxButton exitButton = new AxxButton();

    /**
     * To contain labels and the respective input components to read user
     * credentials.
     */
    private Map compMap = null;

    /**
     * Callback to be used to signal a logon action.
     */
    private ILogonCallback callback = null;

    /**
     * Font for the input labels.
     */
    private Font inputFont = defaultFont;

    /**
     * The font for the logon components.
     */
    private Font compFont = defaultFont;

    /**
     * True if the dialog is used as an autologon dialog.
     */
    private boolean autoLogon = false;

    /**
     * Set while logging on, or if the user chooses to logon despite a login
     * mismatch.
     */
    private boolean loggingOn = false;

    /**
     * Main panel for the logon input fields.
     */
    private JPanel inputPanel;

    /**
     * Input panel bounds.
     */
    private Rectangle inputBounds;

    /**
     * Current state of the dialog.
     */
    private int state = WAITING;

    /**
     * Constructor.
     * 
     * @param logonComponents
     *            the components to be used to read input with.
     * @param logonCallback
     *            the callback to be invoked on a logon action
     * @param autoLogon
     *            if true, no active buttons will be present
     */
    public LogonDialog(LinkedHashMap logonComponents, ILogonCallback logonCallback, boolean autoLogon) {
        // With autoLogon set, the dialog has no buttons, and setConfig never calls addButtons.
        this.autoLogon = autoLogon;
        // set names of the logon and exit buttons explicitly
        MgtUtil.setName(logonButton, "Logon");
        MgtUtil.setName(exitButton, "Exit");
        if (autoLogon)
            hideStatusbarButtons = true;
        // May be null; createInput then shows its own logon and password fields instead.
        compMap = logonComponents;
        callback = logonCallback;
        setIgnoreSizeConfig(true);
        setConfigMode(6, 4);
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.client.gui.DesktopWindow#initUI()
     */
    public void initUI() {
        // A context set by the caller is kept. Only a missing one is replaced by a
        // LogonApplicationContext.
        if (appContext == null) { // use own context if none supplied
            appContext = new LogonApplicationContext();
            appContext.setDialogParent(getContentPane());
        }
        super.initUI();

        // Dialogs raised through the "System" context get this window as their parent. A missing
        // manager or context is only logged and does not stop the dialog.
        ApplicationManager am = ApplicationManager.getInstance();
        if (am != null) {
            ApplicationContext ac = am.getApplicationContext("System");
            if (ac != null) {
                ac.setDialogParent(getContentPane());
            } else {
                log.fatal("System ApplicationContext could not be found!");
            }
        } else {
            log.fatal("Application Manager is not running");
        }
    }

    /**
     * (non-Javadoc)
     * 
     * @see no.dravivio.client.gui.DesktopWindow#setConfig(no.dravivio.common.Env)
     */
    public void setConfig(Env e) {
        super.setConfig(e);

        // add input fields
        addInput(e.getEnv("input"));
        // Input fields are added first because addInput calls reinit, and reinit sets the logon
        // button's enabled state that is read below.
        if (!autoLogon) {
            // add buttons if the logon is not headless
            addButtons(e.getEnv("buttons"));
        }

        logonButton.setAutoRaise(false);
        exitButton.setAutoRaise(false);
        // The logon button stays disabled until the callback accepts the current field contents.
        // Key and combo listeners check this again later.
        logonButton.setEnabled(callback.canLogon(compMap));

        // Both buttons share one UI instance.
        AxxWindowButtonUI buttonUI = AxxWindowButtonUI.createUI();
        logonButton.setUI(buttonUI);
        exitButton.setUI(buttonUI);
        if (flat) {
            makeFlat(logonButton, true);
            makeFlat(exitButton, true);
        }
    }

    /**
     * Reads the fonts and the input panel bounds from the "input" settings. A missing "dim" or
     * "pos" throws, which is caught and logged, and the fields are still built with whatever
     * bounds were set.
     */
    private void addInput(Env e) {
        try {
            compFont = e.getFont("cfont", defaultFont);
            inputFont = e.getFont("font", defaultFont);

            Dimension dim = e.getDimension("dim", null);
            Point p = e.getPoint("pos", null);
            inputBounds = new Rectangle(0, 0, dim.width, dim.height);
            String align = e.getString("align", "center").toLowerCase();
            if ("center".equals(align)) {
                // "pos" marks the top centre. For example, width 300 at x 400 puts the panel's
                // left edge at 250. With "right", x 400 is the right edge and the left edge is at
                // 100. Any other align value leaves the panel at the origin.
                inputBounds.translate(p.x - inputBounds.width / 2, p.y);
            } else if ("left".equals(align)) {
                inputBounds.translate(p.x, p.y);
            } else if ("right".equals(align)) {
                inputBounds.translate(p.x - inputBounds.width, p.y);
            }
        } catch (Exception ex) {
            log.error("Failed creating login dialog", ex);
        }
        // This runs even when reading the settings failed. If no bounds were worked out, reinit
        // adds the panel without calling setBounds.
        reinit(compMap);
    }

    private JPanel createInput(Map compMap) {
        // status text depends on whether the user enters the credentials
        if (!autoLogon) {
            setStatusText(LogonDialogConstants.STR_STATUS_TEXT_INPUT);
        } else {
            setStatusText(LogonDialogConstants.STR_STATUS_TEXT_LOGON);
        }
        
        // This default map is also stored in the compMap field.
        if (compMap == null) {
            // user has not supplied custom components
            OrderedMap c = new OrderedMap();
            c.put(LogonDialogConstants.STR_LOGON, new JTextField());
            c.put(LogonDialogConstants.STR_PASSWORD, new JPasswordField());
            compMap = c;
            this.compMap = c;
        }
        
        JPanel inputPanel = new JPanel();
        inputPanel.setOpaque(false);
        inputPanel.setLayout(new GridBagLayout());
        JComponent lastComp = null;
        JComponent firstComp = null;
        int pos = 0;
        JComponent c = null;
        Iterator i = compMap.keySet().iterator();
        while (i.hasNext()) {
            String id = (String) i.next();
            c = (JComponent) compMap.get(id);
            if (firstComp == null)
                firstComp = c;
            String labelText = "";
            // An empty id gives an unlabelled row and an unnamed label. Otherwise the translated
            // text gets a capital first letter and a colon, so "password" becomes "Password:".
            if (id.length() > 0) {
                labelText = TranslationManager.getInstance().
                    getString(id);
                labelText = Character.toUpperCase(labelText.charAt(0)) 
                	+ labelText.substring(1) + ":";
            }
                
            JLabel label = new AliasedLabel();
            if (!labelText.equals(""))
                // only translate when text .NOT. empty
                MgtUtil.setName(label, TranslationManager.getInstance().
                		getString(id));
            label.setText(labelText);
            label.setFont(inputFont);
            label.setForeground(fgColor);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            Dimension d = label.getPreferredSize();
            // fix default gap size in label etc.
            label.setPreferredSize(new Dimension(d.width + labelText.length(), d.height));

            c.setFont(compFont);
            d = c.getPreferredSize();
            // A width of 10 keeps the preferred size out of the column width. The weight of 1.0
            // with HORIZONTAL fill then stretches the field across the panel.
            c.setPreferredSize(new Dimension(10, d.height));
            if (c instanceof JComboBox) {
                JComboBox combo = (JComboBox) c;
                // Typing in an editable combo reaches its editor component, not the combo, so the
                // key listener goes on the editor. The action listener catches selections from the
                // list.
                combo.getEditor().getEditorComponent().addKeyListener(keyModifyListener);
                combo.addActionListener(actionListener);
            } else if (c instanceof JLabel) {
                c.setForeground(fgColor);
            } else if (c instanceof JTextComponent) {
            	c.addFocusListener(selectAllTextListener);
            }

            c.addKeyListener(keyModifyListener);

            inputPanel.add(label, new GridBagConstraints(0, pos, 1, 1, 0.0,
                    0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 0), 0, 0));
            inputPanel.add(c, new GridBagConstraints(1, pos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 5, 5, 0), 0, 0));

            // focus the first component, or a password field
            if (focusComp == null || c instanceof JPasswordField)
                focusComp = c;
            // Each map entry takes one row: the label in column 0 and the component in column 1.
            pos++;
        }
        if (lastComp == null)
            lastComp = c;
        // Tab order: last input, then logon, then exit, then back to the first input.
        lastComp.setNextFocusableComponent(logonButton);
        exitButton.setNextFocusableComponent(firstComp);
        logonButton.setNextFocusableComponent(exitButton);
        return inputPanel;
    }

    /**
     * Initializes/reinitializes the logon dialog window on connection success
     * or failure. It will display a input field for the user name and
     * password and other applicable login data.
     * @param compMap cotaining labels and respective components.
     */
    public void reinit(Map compMap) {
        try {
            this.compMap = compMap;
            // The old panel goes first, together with its key and action listeners. Otherwise a
            // map that hands back the same component objects would collect duplicate listeners.
            cleanInputPanel();

            inputPanel = createInput(compMap);
            if (inputBounds != null)
                inputPanel.setBounds(inputBounds);
            centerPanel.add(inputPanel);
            centerPanel.validate();
            centerPanel.repaint();

            // This enables everything, and then narrows the logon button down to what canLogon
            // allows.
            setComponentsEnable(true);
            logonButton.setEnabled(callback.canLogon(this.compMap));
            // The focus request is queued so that it runs after the new panel has been validated
            // and painted.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (focusComp != null)
                        focusComp.requestFocus();
                }
            });
        } catch (Exception e) {
        	e.printStackTrace();
            log.error("Failed updating logon dialog", e);
        }
        // This is reset even if building failed, so a later waitOnAction blocks again.
        state = WAITING;
    }

    private void cleanInputPanel() {
        // remove input
        if (inputPanel != null) {
        	// Only the key listener is removed from each component, and the editor and action
        	// listeners only from combos. Labels are removed along with everything else.
        	Component[] comps = inputPanel.getComponents();
        	for (int i = 0; i < comps.length; i++) {
        		Component comp = comps[i];
            	comp.removeKeyListener(keyModifyListener);
            	if (comp instanceof JComboBox) {
            		JComboBox combo = (JComboBox) comp;
            		combo.getEditor().getEditorComponent().removeKeyListener(keyModifyListener);
            		combo.removeActionListener(actionListener);
            	} 
        	}

        	
            inputPanel.removeAll();
            centerPanel.remove(inputPanel);
            // This is cleared so that createInput picks the focus target anew.
            focusComp = null;
        }
    }

    private FocusListener selectAllTextListener = new FocusListener() {
        public void focusGained(FocusEvent e) {
            // Trims the text on entry, then selects all of it so that typing replaces it.
            JTextComponent c = ((JTextComponent) e.getComponent());
            String t = c.getText().trim();
            if (t != null)
                // always clear leading and trailing spaces from text
                c.setText(t);
            c.setSelectionStart(0);
            c.setSelectionEnd(c.getText().length());
        }

        public void focusLost(FocusEvent e) {
        }
    };

    
    /**
     * Button and menu key modifier listener. Presses button when the Enter key
     * is pressed only.
     */
    private KeyListener keyModifyListener = new KeyAdapter() {

        // Runs after every key that is not an action key, so the logon button follows the contents
        // as the user types.
        public void keyReleased(KeyEvent e) {
            // is this a key character
            if (e.isActionKey() == false) {
                // clear the selection of combo boxes with an empty editor
                JComboBox c = null;
                JComponent c2 = null;
                Iterator i = compMap.keySet().iterator();
                while (i.hasNext()) {
                    String id = (String) i.next();
                	c2 = (JComponent) compMap.get(id);
                	if (c2 instanceof JComboBox) {
                		c = (JComboBox) c2;
                		// An editable combo whose editor was emptied still holds its last
                		// selection. Clearing it lets canLogon see no value.
                		if ("".equals(c.getEditor().getItem())) {
                			c.setSelectedItem(null);
                		}
                	}
                }
                // update logon button
                logonButton.setEnabled(callback.canLogon(compMap)); 
            }
        }

        public void keyPressed(KeyEvent e) {
            // Enter on the focused exit button cancels. Enter anywhere else logs on, but only when
            // canLogon accepts the current input.
            if ((KeyEvent.getKeyText(e.getKeyCode()).equals("Enter"))
                    && (e.getComponent().equals(exitButton))) {
                exitButton_actionPerformed(null);
            } else if ((KeyEvent.getKeyText(e.getKeyCode()).equals("Enter"))
                    && callback.canLogon(compMap)) {
                logonButton_actionPerformed(null);
            }
        }
    };

    /**
     * ActionListener to listen for JComboBox selections
     */
    private ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Skipped during a logon, so a combo event cannot re-enable the button while the
            // components are meant to stay disabled.
            if (!loggingOn) {
                logonButton.setEnabled(callback.canLogon(compMap));
            }
        }
    };

    private void addButtons(Env e) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        logonButton.setFocusPainted(false);
        logonButton.setPreferredSize(new Dimension(70, 22));
        logonButton.setText(LogonDialogConstants.STR_LOGON);
        // setVisible makes this the default button.
        logonButton.setDefaultCapable(true);
        logonButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logonButton_actionPerformed(e);
            }
        });
        exitButton.setDefaultCapable(false);
        exitButton.setFocusPainted(false);
        exitButton.setPreferredSize(new Dimension(70, 22));
        exitButton.setText("$EXIT");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exitButton_actionPerformed(e);
            }
        });
        // Lets Enter on the focused exit button cancel through keyPressed.
        exitButton.addKeyListener(keyModifyListener);

        // Gap in pixels between the two buttons, 10 if not configured.
        int space = e.getInt("space", 10);
        buttonPanel.add(logonButton);
        buttonPanel.add(new AxxSpace(space, 0));
        buttonPanel.add(exitButton);
        add(buttonPanel, e);
    }

    /**
     * Enables or disables the input components and the buttons.
     * 
     * @param enable
     *            true if components become enabled, false otherwise.
     */
    public void setComponentsEnable(boolean enable) {
        // set all components as enabled
        Iterator i = compMap.keySet().iterator();
        while (i.hasNext()) {
            String id = (String) i.next();
            // read the components
            JComponent c = (JComponent) compMap.get(id);
            c.setEnabled(enable);
        }
        // Both buttons follow the flag, and the window's close button follows it too, so the user
        // cannot close the window while a logon runs.
        logonButton.setEnabled(enable);
        exitButton.setEnabled(enable);
        setCloseButtonEnabled(enable);
        logonButton.requestFocus();
    }

    public void setVisible(boolean vis) {
        super.setVisible(vis);
        // Set again on every call, whether the dialog is shown or hidden.
        setDefaultButton(logonButton);
        if (vis)
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (focusComp != null)
                        focusComp.requestFocus();
                }
            });
    }

    void exitButton_actionPerformed(ActionEvent e) {
        // dispose signals CANCEL a second time, which changes nothing.
        signalAction(CANCEL);
        dispose();
    }

    /**
     * Called when the logon button is pressed. First disable all components and
     * set status text. Signal a logon to the callback if applicable.
     * 
     * @param e
     */
    void logonButton_actionPerformed(ActionEvent e) {
        // Set before anything else, so the combo action listener leaves the logon button alone
        // while components are disabled.
        loggingOn = true;
        setStatusText(LogonDialogConstants.STR_STATUS_TEXT_LOGON);
        setComponentsEnable(false);
        try {
            setCursor(Cursor.WAIT_CURSOR);
            if (callback != null) {
                setStatusProgress(-2);
                // The logon runs on the calling thread, and the dialog stays disabled until it
                // returns or throws.
                callback.logon(compMap, this);
            }
        } catch (Exception ex) {
            // A thrown exception is handed to logonFailed, which resets the cursor and shows the
            // error.
            logonFailed(ex.getMessage(), ex);
        }
        // LOGON is signalled in every case, even after a failure or with no callback, so a thread
        // blocked in waitOnAction always resumes.
        signalAction(LOGON);
    }

    /**
     * Resets the layout as logon has failed.
     * 
     * @param error
     * @param ex
     */
    public boolean logonFailed(String error, Exception ex) {
        // The progress reset is queued on the event thread, so it can run after the dialogs below.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setStatusProgress(0);
            }
        });

        // A null or empty message becomes "Unknown reason", and its stack trace is printed.
        if (error == null || error.length() == 0) {
            error = "Unknown reason";
            ex.printStackTrace();
        }

        // reset layout
        setCursor(Cursor.DEFAULT_CURSOR);

        setStatusText(LogonDialogConstants.STR_STATUS_TEXT_LOGON_FAILED);
        // A mismatch asks the user. Answering yes keeps loggingOn true, meaning go on with the
        // logon. Every other exception shows an error and clears it.
        if (ex instanceof AxxLoginMismatchException) {
            // user info does not match NE info. could be two different users on
            // different sites
            if (showBooleanWarningDialog(error)) {
                loggingOn = true;
            } else {
                // do not logon, reinit with all components enabled
                loggingOn = false;
            }
            log.warn(error, ex);
        } else {
            // exception is more critical, display error dialog
            JOptionPane.showMessageDialog(getUI(), error,
                    TranslationManager.getInstance().getString(LogonDialogConstants.STR_STATUS_TEXT_LOGON_FAILED), JOptionPane.ERROR_MESSAGE);
            log.error(error, ex);
            loggingOn = false;
        }
        // true means the user chose to log on in spite of the mismatch.
        return loggingOn;
    }

    public void displayWarning(String header, String msg) {
        setCursor(Cursor.DEFAULT_CURSOR);
        JOptionPane.showMessageDialog(getUI(), msg,
        		header, JOptionPane.WARNING_MESSAGE);
        log.warn(msg);
    }

    /**
     * Will be called when the logon or cancel buttons are pushed.
     * 
     * @param state
     *            of the dialog
     */
    private void signalAction(int state) {
        // Stores the state and wakes every thread blocked in waitOnAction, under the same lock.
        synchronized (this) {
            this.state = state;
            notifyAll();
        }
    }

    /**
     * Wait for a logon or cancel action.
     * 
     * @return the current state
     */
    public int waitOnAction() {
        synchronized (this) {
            // Waits once only. If the wait is interrupted, that is swallowed and the state is
            // returned, which may still be WAITING.
            if (state == WAITING) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
        return state;
    }

    public void cleanUp() {
    	super.cleanUp();
        // Also detaches the listeners that createInput added to the input components.
        cleanInputPanel();
    }

    class ImagePanel extends JPanel {
        ImageIcon image;

        public void setImage(ImageIcon image) {
            this.image = image;
            // setImage must be called before the panel is painted, since paintComponent reads the
            // image.
            setPreferredSize(new Dimension(image.getIconWidth(), image
                    .getIconHeight()));
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Image img = image.getImage();
            Dimension d = getSize();
            // Centres the icon. A 200x100 panel with a 50x20 icon draws it at (75, 40).
            int x = d.width / 2 - image.getIconWidth() / 2;
            int y = d.height / 2 - image.getIconHeight() / 2;
            g.drawImage(img, x, y, null);
        }
    }

    /**
     * Disposes the window and signals a cancel.
     */
    public void dispose() {
        // Any way of closing the window wakes a waiting thread with CANCEL. This overwrites a
        // LOGON state set earlier.
        super.dispose();
        signalAction(CANCEL);
    }

    /**
     * Test main method
     * 
     * @param args
     */
    public static void main(String[] args) {
        // Test harness with three text fields, one of them filled in with "public", and no
        // callback.
        Client.preInit();
        OrderedMap comps = new OrderedMap();
        comps.put("$LogonDialog.USER", new JTextField());
        comps.put("$LogonDialog.COMMUNITY", new JTextField("public"));
        comps.put("$LogonDialog.IP", new JTextField());
        LogonDialog logonDialog = new LogonDialog(comps, null, false);
        logonDialog.setFrameType(JFrameWrapper.class);
        logonDialog.initConfig();
        logonDialog.setDefaultCloseOperation(DesktopWindow.EXIT_ON_CLOSE);
        logonDialog.setVisible(true);
    }

}
