/*
 * Builds a logon window whose input rows come from an ordered map of label keys to Swing
 * components, and reports the user's choice to a waiting thread. setConfig reads layout from an
 * Env; addInput positions the input panel and calls reinit, which rebuilds the rows through
 * createInput and wires shared key, action and focus listeners that re-ask the ILogonCallback
 * whether logon is allowed. A logon, exit or close ends in signalAction, which stores LOGON or
 * CANCEL in state and wakes a thread blocked in waitOnAction. When the map holds a
 * FilteredAutoComboBox, updateNE rebuilds its model from the original "name - ip" entries,
 * reformatted per NEInputType, and the import dialog can replace that data.
 */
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.security.AxxLoginMismatchException;

public class TMLogonDialog extends BrandDialog
{
    /**
     * Codes kept in state: reinit resets it to WAITING, signalAction sets LOGON or CANCEL, and
     * waitOnAction returns it.
     */
    public static final int WAITING = 0;
    public static final int LOGON = 1;
    public static final int CANCEL = 2;
    /**
     * Component that gets focus after a rebuild or when shown; createInput picks the first row,
     * but any password field replaces it.
     */
    private JComponent focusComp;
    private AxxButton logonButton = new AxxButton();
    private AxxButton importButton = new AxxButton();
    private AxxButton exitButton = new AxxButton();
    /**
     * comboBoxNE is the last combo found in the map; neModel is the model on screen, while
     * neOriginalModel keeps the full entries that every reformat reads from, so switching formats
     * never works on already reformatted text.
     */
    private FilteredAutoComboBox comboBoxNE;
    private FilteredAutoComboBox.FilteredComboBoxModel neModel;
    private FilteredAutoComboBox.FilteredComboBoxModel neOriginalModel;
    private no.dravivio.client.gui.TMLogonDialog.NEInputType currentInputType;
    /**
     * Selection remembered by recordOldSelectedItem before the model is swapped; an index of -1
     * means none is known.
     */
    private String lastNESelected = null;
    private int lastNESelectedIndex;
    /**
     * Label key to input component; the map's key order gives the row order, and createInput puts
     * a default map here when it is null.
     */
    private Map compMap = null;
    private ILogonCallback callback = null;
    private Font inputFont = defaultFont;
    private Font compFont = defaultFont;
    private boolean autoLogon = false;
    /**
     * True while a logon runs, so the combo action listener does not re-enable the logon button;
     * logonFailed also sets it from the user's answer.
     */
    private boolean loggingOn = false;
    private JPanel inputPanel;
    private Rectangle inputBounds;
    private int state = WAITING;
    /**
     * Replaced by a new dialog on each import click.
     */
    private static ImportDialog importDialog = new ImportDialog(null);

    public TMLogonDialog(OrderedMap logonComponents, ILogonCallback logonCallback, boolean autoLogon)
    {
        super();

        this.autoLogon = autoLogon;
        MgtUtil.setName(this.logonButton, "Logon");
        MgtUtil.setName(this.exitButton, "Exit");
        MgtUtil.setName(this.importButton, "Import");

        // With auto logon the status bar buttons are hidden, and setConfig also skips building the
        // button row.
        if (autoLogon)
	{

            hideStatusbarButtons = true;

        }

        compMap = logonComponents;
        callback = logonCallback;
        setIgnoreSizeConfig(true);

        setConfigMode(6, 4);
    }

    @Override
    public void initUI()
    {
        // The context is created only when none is set, and before super.initUI() so that call
        // already finds it.
        if (appContext == null)
        {
            appContext = new TMLogonApplicationContext();
            appContext.setDialogParent(getContentPane());
        }
        super.initUI();

        {
            // Points the shared System context's dialogs at this window; if the manager or context
            // is missing, only a fatal log entry is written and setup goes on.
            ApplicationManager am = ApplicationManager.getInstance();

            if (am != null)
            {
                ApplicationContext ac = am.getApplicationContext("System");
                if (ac != null)
                {
                    ac.setDialogParent(getContentPane());
                }
                else
                {
                    log.fatal("System ApplicationContext could not be found!");
                }
            }
            else
            {
                log.fatal("Application Manager is not running");

            }
        }
    }

    public void setConfig(Env e)
    {
        super.setConfig(e);
        // The input panel is built first because addInput ends in reinit; the callback must be
        // non-null here since canLogon is called on it below.
        addInput(e.getEnv("input"));
        if (!autoLogon)
            addButtons(e.getEnv("buttons"));
        logonButton.setAutoRaise(false);
        importButton.setAutoRaise(false);
        exitButton.setAutoRaise(false);
        logonButton.setEnabled(callback.canLogon(compMap));

        {
            // One UI instance is shared by all three buttons.
            AxxWindowButtonUI buttonUI = AxxWindowButtonUI.createUI();
            logonButton.setUI(buttonUI);
            importButton.setUI(buttonUI);
            exitButton.setUI(buttonUI);
        }
        if (flat)
        {
            makeFlat(logonButton, true);
            makeFlat(importButton, true);
            makeFlat(exitButton, true);

        }
    }

    /**
     * Reads fonts, size and anchor point, then aligns the panel on the anchor; a missing dim or
     * pos throws inside the try, is logged, and reinit still runs with inputBounds unchanged, so
     * the panel may get no explicit bounds.
     */
    private void addInput(Env e)
    {
        try
        {
            compFont = e.getFont("cfont", defaultFont);
            inputFont = e.getFont("font", defaultFont);
            Dimension dim = e.getDimension("dim", null);
            Point p = e.getPoint("pos", null);

            inputBounds = new Rectangle(0, 0, dim.width, dim.height);
            String align = e.getString("align", "center").toLowerCase();

            // Example: dim 200x80 at pos (300,50): center gives x = 300 - 100 = 200, left gives x
            // = 300, right gives x = 100; y is 50 in all. Any other align leaves the panel at
            // (0,0).
            if ("center".equals(align))
            {
                inputBounds.translate(p.x - inputBounds.width / 2, p.y);
            }
            else if ("left".equals(align))
            {
                inputBounds.translate(p.x, p.y);
            }
            else if ("right".equals(align))
            {
                inputBounds.translate(p.x - inputBounds.width, p.y);
            }

        }
        catch (Exception ex)
        {
            log.error("Failed creating login dialog", ex);
        }
        reinit(compMap);
    }

    /**
     * Lays out one GridBag row per map entry, label in column 0 and component in column 1, rows
     * numbered from 1, and returns the panel for reinit to place.
     */
    private JPanel createInput(Map compMap)
    {
        if (!autoLogon)
        {
            setStatusText("$LogonDialog.STATUS_TEXT_INPUT");
        }
        else
        {
            setStatusText("$LogonDialog.STATUS_TEXT_LOGON");
        }
        // A null map is replaced by a logon and a password field and stored in the field too, so
        // the listeners and setComponentsEnable iterate the same map.
        if (compMap == null)
        {
            OrderedMap c = new OrderedMap();
            c.put("$LogonDialog.LOGON", new JTextField());
            c.put("$LogonDialog.PASSWORD", new JPasswordField());
            compMap = c;
            this.compMap = c;
        }

        JPanel inputPanel = new JPanel();

        inputPanel.setOpaque(false);

        inputPanel.setLayout(new GridBagLayout());
        JComponent lastComp = null;
        JComponent firstComp = null;
        int pos = 1;
        JComponent c = null;

        for (Iterator i = compMap.keySet().iterator(); i.hasNext();)
        {
            String id = (String)i.next();
            c = (JComponent)compMap.get(id);
            if (firstComp == null)
                firstComp = c;
            String labelText = "";
            // An empty key gives a row without label text or name; otherwise the translation is
            // capitalised and given a colon, e.g. "user" becomes "User:".
            if (id.length() > 0)
            {
                labelText = TranslationManager.getInstance().getString(id);
                labelText = Character.toUpperCase(labelText.charAt(0)) + labelText.substring(1) + ':';

            }

            JLabel label = new AliasedLabel();

            if (!labelText.equals(""))
            {
                MgtUtil.setName(label, TranslationManager.getInstance().getString(id));
            }
            label.setText(labelText);
            label.setFont(inputFont);
            label.setForeground(fgColor);
            label.setHorizontalAlignment(JLabel.RIGHT);
            c.setFont(this.compFont);
            // Keystrokes in an editable combo go to its editor component, so the key listener is
            // added there as well; the combo becomes comboBoxNE and its model is kept as the
            // original for later reformatting.
            if (c instanceof JComboBox)
            {
                JComboBox combo = (JComboBox)c;
                combo.getEditor().getEditorComponent().addKeyListener(keyModifyListener);
                combo.addActionListener(actionListener);
                comboBoxNE = (FilteredAutoComboBox)c;
                neOriginalModel = neModel = (FilteredAutoComboBox.FilteredComboBoxModel)comboBoxNE.getModel();
                lastNESelectedIndex = -1;
            }
            else if (c instanceof JLabel)
            {
                c.setForeground(fgColor);
            }
            else if (c instanceof JTextComponent)
            {
                c.addFocusListener(selectAllTextListener);
            }
            c.addKeyListener(keyModifyListener);
            inputPanel.add(label, new GridBagConstraints(0, pos, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
            inputPanel.add(c, new GridBagConstraints(1, pos, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

            // A password field always takes the focus target, so with several of them the last one
            // wins.
            if (focusComp == null || c instanceof JPasswordField)
            {
                focusComp = c;

            }

            pos++;
        }
        // lastComp ends as the last row's component, from which Tab moves on to import, logon and
        // exit; the map must therefore hold at least one entry.
        if (lastComp == null)
        {
            lastComp = c;

        }

        lastComp.setNextFocusableComponent(importButton);
        importButton.setNextFocusableComponent(logonButton);
        logonButton.setNextFocusableComponent(exitButton);
        return inputPanel;


    }

    /**
     * Order matters: the old selection is recorded from the current model before it is replaced,
     * the combo is marked as receiving system input, then model and autocomplete list are rebuilt
     * and the selection restored in the new format.
     */
    public void updateNE(NEInputType currSelectedType)
    {
        this.currentInputType = currSelectedType;
        recordOldSelectedItem();
        comboBoxNE.setSystemInput(true);
        updateModel(currSelectedType);
        updateDataList(currSelectedType);
        setNESelectedItem(currSelectedType);
    }

    /**
     * Removes the old panel and its listeners before building a new one so listeners do not pile
     * up. setComponentsEnable(true) also enables logon, so the button is re-evaluated right after.
     * Focus is requested later on the event thread, after pending layout. state returns to WAITING
     * even when rebuilding throws.
     */
    public void reinit(Map compMap)
    {

        try
        {
            this.compMap = compMap;
            cleanInputPanel();
            inputPanel = createInput(compMap);
            if (inputBounds != null)
            {
                inputPanel.setBounds(inputBounds);
            }
            centerPanel.add(inputPanel);
            centerPanel.validate();
            centerPanel.repaint();
            setComponentsEnable(true);
            logonButton.setEnabled(callback.canLogon(this.compMap));

            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (focusComp != null)
                    {
                        focusComp.requestFocus();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            log.error("Failed updating logon dialog", e);
        }
        state = WAITING;

    }

    /**
     * Detaches the key listener from every child and the editor key listener and action listener
     * from combos, then clears focusComp so the next createInput chooses afresh.
     */
    private void cleanInputPanel()
    {
        if (inputPanel != null)
        {
            Component comps[] = inputPanel.getComponents();
            for (int i = 0; i < comps.length; i++)
            {
                Component comp = comps[i];
                comp.removeKeyListener(keyModifyListener);
                if (comp instanceof JComboBox)
                {
                    JComboBox combo = (JComboBox)comp;
                    combo.getEditor().getEditorComponent().removeKeyListener(keyModifyListener);
                    combo.removeActionListener(actionListener);
                }
            }
            inputPanel.removeAll();
            centerPanel.remove(inputPanel);
            focusComp = null;
        }
    }

    /**
     * On focus the text is trimmed and fully selected, e.g. " admin " becomes "admin" with all
     * five letters selected, so typing replaces it.
     */
    private FocusListener selectAllTextListener = new FocusListener()
    {
        public void focusGained(FocusEvent e)
        {
            JTextComponent c = (JTextComponent)e.getComponent();
            String t = c.getText().trim();
            if (t != null)
            {
                c.setText(t);
            }
            c.setSelectionStart(0);
            c.setSelectionEnd(c.getText().length());
        }

        public void focusLost(FocusEvent e)
        {
        }
    };
    /**
     * After a non-action key is released, a combo whose editor text is empty gets its selection
     * cleared so canLogon sees no item; then the logon button is re-evaluated.
     */
    private KeyListener keyModifyListener = new KeyAdapter()
    {
        public void keyReleased(KeyEvent e)
        {

            if (!e.isActionKey())
            {
                JComponent c = null;
                for (Iterator i = compMap.keySet().iterator(); i.hasNext();)
                {
                    String id = (String)i.next();
                    c = (JComponent)compMap.get(id);
                    if (c instanceof JComboBox)
                    {
                        if ("".equals(((JComboBox)c).getEditor().getItem()))
                        {
                            ((JComboBox)c).setSelectedItem(null);
                        }
                    }
                }
                logonButton.setEnabled(callback.canLogon(compMap));
            }
        }

        // Enter on the exit button exits; Enter anywhere else starts a logon only when canLogon
        // allows it.
        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_ENTER &&
                    e.getComponent().equals(exitButton))
            {
                exitButton_actionPerformed(null);
            }
            else if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                if (callback.canLogon(compMap))
                {
                    logonButton_actionPerformed(null);
                }
            }

        }

    };
    /**
     * Combo selection changes re-check the logon button, except while a logon is running.
     */
    private ActionListener actionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            if (!loggingOn)
            {
                logonButton.setEnabled(callback.canLogon(compMap));
            }
        }

    };

    /**
     * Builds the import, logon and exit row with a gap of "space" pixels between buttons (10 when
     * unset) and adds it where the Env says.
     */
    private void addButtons(Env e)
    {
        JPanel buttonPanel = new JPanel();

        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        importButton.setFocusPainted(false);
        importButton.setPreferredSize(new Dimension(60, 22));
        importButton.setText("$LogonDialog.IMPORT");
        importButton.setToolTipText(getString("$LogonDialog.IMPORT_TOOLTIP"));
        importButton.setDefaultCapable(true);
        importButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                importButton_actionPerformed(e);
            }

        });

        logonButton.setFocusPainted(false);
        logonButton.setPreferredSize(new Dimension(60, 22));
        logonButton.setText("$LogonDialog.LOGON");
        logonButton.setToolTipText(getString("$LogonDialog.LOGON_TOOLTIP"));
        logonButton.setDefaultCapable(true);
        logonButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                logonButton_actionPerformed(null);
            }

        });
        logonButton.addKeyListener(keyModifyListener);

        exitButton.setDefaultCapable(false);
        exitButton.setFocusPainted(false);
        exitButton.setPreferredSize(new Dimension(60, 22));
        exitButton.setText("$EXIT");
        exitButton.setToolTipText(getString("$EXIT_TOOLTIP"));
        exitButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                exitButton_actionPerformed(e);
            }

        });
        exitButton.addKeyListener(keyModifyListener);

        int space = e.getInt("space", 10);

        buttonPanel.add(importButton);
        buttonPanel.add(new AxxSpace(space, 0));
        buttonPanel.add(logonButton);
        buttonPanel.add(new AxxSpace(space, 0));
        buttonPanel.add(exitButton);

        add(buttonPanel, e);
    }

    /**
     * Turns every map component, the three buttons and the close button on or off together, then
     * moves focus to the logon button.
     */
    public void setComponentsEnable(boolean enable)
    {
        for (Iterator i = compMap.keySet().iterator(); i.hasNext();)
        {
            String id = (String)i.next();
            JComponent c = (JComponent)compMap.get(id);
            c.setEnabled(enable);
        }
        importButton.setEnabled(enable);
        logonButton.setEnabled(enable);
        exitButton.setEnabled(enable);
        setCloseButtonEnabled(enable);
        logonButton.requestFocus();

    }

    /**
     * The default button is set on every call so Enter triggers logon; focus is requested later,
     * once the window is shown.
     */
    public void setVisible(boolean vis)
    {
        super.setVisible(vis);
        setDefaultButton(logonButton);
        if (vis)
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (focusComp != null)
                    {
                        focusComp.requestFocus();
                    }
                }
            });
    }

    /**
     * dispose saves the window's configuration (the user file TMLogonDialog.app.xml) before it
     * ends the program (EXIT_ON_CLOSE) or signals CANCEL, so the login thread, which ends the
     * program on CANCEL, does not end it while the file is being written.
     */
    void exitButton_actionPerformed(ActionEvent e)
    {
        dispose();
    }


    /**
     * loggingOn suppresses the combo action listener from re-enabling logon while a logon is in
     * progress. On an exception the fields are enabled again and LOGON is not signalled, unless
     * logonFailed returns true (the user chose to go on). If the callback is null, LOGON is still
     * signalled.
     */
    void logonButton_actionPerformed(ActionEvent e)
    {
        loggingOn = true;
        setStatusText("$LogonDialog.STATUS_TEXT_LOGON");
        setComponentsEnable(false);

        try
        {
            // The callback runs on the calling thread and gets this dialog, so it can report back
            // through logonFailed or displayWarning.
            setCursor(Cursor.WAIT_CURSOR);
            if (callback != null)
            {
                setStatusProgress(-2);
                callback.logon(compMap, this);
            }
        }
        catch (Exception ex)
        {
            // A true answer from logonFailed counts as a successful logon; otherwise the fields
            // are enabled again and the input prompt is restored.
            if (logonFailed(ex.getMessage(), ex))
            {
                signalAction(LOGON);
                return;
            }
            setStatusText("$LogonDialog.STATUS_TEXT_LOGON_FAILED");

            setComponentsEnable(true);
            setStatusText("$LogonDialog.STATUS_TEXT_INPUT");
            return;
        }
        signalAction(LOGON);
    }

    /**
     * Opens a fresh import dialog each time whose callback pushes the imported entries into every
     * combo in the map.
     */
    void importButton_actionPerformed(ActionEvent e)
    {

        try
        {
            importDialog = new ImportDialog(new IImportCallback()
            {
                @Override
                public void refreshList(Set<String> list, String defVal)
                {
                    if (!defVal.isEmpty())
                    {
                        Set<String> neNameList = new HashSet<String>();
                        for (String l : list)
                        {
                            String[] parts = l.split(" - ");
                            String neName = null;
                            if (parts.length > 1)
                            {
                                neName = fetchValidIpPart(l, "IP-Name".equalsIgnoreCase("IP-Name") ? true : false);
                                if (!neName.isEmpty())
                                    neNameList.add(neName);
                            }
                        }
                        list = neNameList;
                    }
                    // The new data becomes the original model, the filter is cleared and updateNE
                    // reformats it; if updateNE was never called, currentInputType is null and
                    // entries take the IP-only form.
                    for (Object c : compMap.values())
                    {
                        if (c instanceof JComboBox)
                        {
                            ((FilteredAutoComboBox)c).setData(list.toArray());
                            neOriginalModel = (FilteredAutoComboBox.FilteredComboBoxModel)((FilteredAutoComboBox)c).getModel();
                            ((FilteredAutoComboBox)c).setFilter(null, true);
                            updateNE(currentInputType);
                            ((FilteredAutoComboBox)c).setPopupVisible(true);
                        }
                    }
                }
            });

            // The parent is set only around setFrameType, so the import window is owned by this
            // one while later windows are not.
            JDialogWrapper.setParent(this, true);
            importDialog.setFrameType("dialog");
            JDialogWrapper.setParent(null, false);

            importDialog.getFrame();
            importDialog.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
            importDialog.initUI();
            // A config failure is logged but the import dialog is still shown.
            try
            {
                importDialog.initConfig();
            }
            catch (Exception ee)
            {
                log.error("failed initConfig on logon", ee);
            }
            importDialog.setVisible(true);

        }
        catch (Exception ee)
        {
            log.error("Logon dialog creation failed!", ee);
        }

    }

    private String fetchValidIpPart(String ne, boolean fromHead)
    {
        String[] parts = ne.split(" - ");
        int size = parts.length;
        if (size <= 1)
            return ne;
        if (fromHead)
        {
            return parts[0];
        }
        else
        {
            return parts[size - 1];
        }
    }

    /**
     * Resets progress later on the event thread and restores the cursor. An empty message becomes
     * "Unknown reason". A login mismatch asks a yes/no question whose answer is returned, so yes
     * lets the logon proceed; any other exception shows an error box and returns false. The result
     * is also kept in loggingOn.
     */
    public boolean logonFailed(final String error, Exception ex)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setStatusProgress(0);
            }
        });
        String error1 = error;
        if (error1 == null || error1.length() == 0)
        {
            error1 = "Unknown reason";
            ex.printStackTrace();
        }
        setCursor(Cursor.DEFAULT_CURSOR);
        if (ex instanceof AxxLoginMismatchException)
        {
            if (showBooleanWarningDialog(error1))
                loggingOn = true;
            else
                loggingOn = false;
            log.warn(error1, ex);
        }
        else
        {
            setStatusText("$LogonDialog.STATUS_TEXT_LOGON_FAILED");
            JOptionPane.showMessageDialog(getUI(), error1, TranslationManager.getInstance().getString("$LogonDialog.STATUS_TEXT_LOGON_FAILED"), JOptionPane.ERROR_MESSAGE);
            log.error(error1, ex);
            loggingOn = false;
        }
        if (!loggingOn)
            setStatusText("$LogonDialog.STATUS_TEXT_LOGON_FAILED");
        return loggingOn;
    }

    /**
     * Restores the normal cursor before the modal warning so it is not shown with a wait cursor.
     */
    public void displayWarning(String header, String msg)
    {
        setCursor(Cursor.DEFAULT_CURSOR);

        JOptionPane.showMessageDialog(getUI(), msg, header, JOptionPane.WARNING_MESSAGE);
        log.warn(msg);
    }

    /**
     * The state is written under the same lock the waiter uses, then every waiting thread is
     * woken.
     */
    private void signalAction(int state)
    {
        synchronized (this)
        {
            this.state = state;
            this.notifyAll();
        }
    }

    /**
     * Blocks until the next signalAction, so it must be called before the action happens; an
     * interrupt returns whatever state holds, which may still be WAITING.
     */
    public int waitOnAction()
    {
        synchronized (this)
        {
            try
            {
                this.wait();
            }
            catch (InterruptedException e)
            {
            }
            ;
        }
        return this.state;
    }

    /**
     * Also detaches this dialog's input listeners after the base cleanup.
     */
    @Override
    public void cleanUp()
    {
        super.cleanUp();
        cleanInputPanel();
    }

    /**
     * Draws its icon centred; setImage must be called before it is painted.
     */
    class ImagePanel extends JPanel
    {
        ImageIcon image;

        public void setImage(ImageIcon image)
        {
            this.image = image;
            setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
        }

        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            Image img = image.getImage();
            Dimension d = getSize();
            // Example: a 200x100 panel with a 50x20 icon draws it at x = 100 - 25 = 75, y = 50 -
            // 10 = 40.
            int x = d.width / 2 - image.getIconWidth() / 2;
            int y = d.height / 2 - image.getIconHeight() / 2;
            g.drawImage(img, x, y, null);
        }
    }

    /**
     * Clears the stored login lists, closes the window, then signals CANCEL, so a thread in
     * waitOnAction returns whenever the window goes away.
     */
    public void dispose()
    {
        removePrefsList("CRAFT.IPSECTION");
        removePrefsList("CRAFT.NESECTION");

        super.dispose();
        signalAction(CANCEL);
    }

    /**
     * Runs a LogonDialog standalone with user, community and IP text rows, no callback, and ends
     * the program when it closes.
     */
    public static void main(String[] args)
    {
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

    /**
     * Returns null when there is no combo or no model.
     */
    private String getNESelectedItem()
    {
        return isEmptyNE() ? null : (String)neModel.getSelectedItem();
    }

    /**
     * Deletes every key under the "Login" preference node that starts with id and returns their
     * values; flush writes the removal out. On a store failure the error is logged and the values
     * gathered so far are returned.
     */
    protected Set<String> removePrefsList(String id)
    {
        Set<String> result = new HashSet<String>();
        Preferences prefs = getLoginPrefs();
        try
        {
            String[] keys = prefs.keys();
            for (String k : keys)
            {
                if (k.startsWith(id))
                {
                    result.add(prefs.get(k, null));
                    prefs.remove(k);
                }
            }
            prefs.flush();
        }
        catch (BackingStoreException e)
        {
            e.printStackTrace();
            log.warn("Clear " + id + " failed.", e);
        }

        return result;
    }

    private Preferences getLoginPrefs()
    {
        final Preferences userRoot = Preferences.userRoot();
        final Preferences loginNode = userRoot.node("Login");
        return loginNode;

    }

    /**
     * With nothing recorded, the original selection is converted to the new format; otherwise the
     * old index is reused when it fits the new model, which works because every model is built
     * from the originals in the same order; else the old text is selected. The caret goes to 0 so
     * an entry's start stays visible.
     */
    private void setNESelectedItem(NEInputType type)
    {
        if (lastNESelected == null)
        {
            String oriItem = (String)neOriginalModel.getSelectedItem();
            String newItem = type == NEInputType.NAME_IP ? oriItem : type == NEInputType.IP_NAME ? change2IPName(oriItem) : fetchIP(oriItem);
            comboBoxNE.setSelectedItem(oriItem == null ? null : newItem);
        }
        else if (lastNESelectedIndex >= 0 && neModel.getTotalSize() > lastNESelectedIndex)
        {
            comboBoxNE.setSelectedIndex(lastNESelectedIndex);
        }
        else
        {
            comboBoxNE.setSelectedItem(lastNESelected);
        }
        ((FilteredAutoComboBox.AutoTextField)comboBoxNE.getEditor().getEditorComponent()).setCaretPosition(0);
    }

    /**
     * IPv6 text is checked by the IPv6 validator; everything else goes to the IPv4 one.
     */
    private boolean isIPAddress(String ip)
    {
        if (IPv6Address.isIpv6Address(ip))
        {
            return IPv6Address.validate(ip);
        }
        else
        {
            return IPAddress.validate(ip);
        }
    }

    /**
     * Text that is not exactly two parts repeats itself: "NodeB" becomes "NodeB - NodeB".
     */
    private String change2IPName(String fullName)
    {
        return this.fetchIP(fullName) + " - " + this.fetchName(fullName);
    }

    private String fetchIP(String fullNE)
    {
        // The second part is used only when it validates as an address; "NodeA - bad" comes back
        // whole.
        return this.isMiddleLineMode(fullNE) && isIPAddress(fullNE.split(" - ")[1]) ? fullNE.split(" - ")[1] : fullNE;
    }

    private String fetchName(String fullNE)
    {
        return isMiddleLineMode(fullNE) ? fullNE.split(" - ")[0] : fullNE;
    }

    /**
     * True only for exactly two parts: "a - b" is, while "a - b - c" and null are not.
     */
    private boolean isMiddleLineMode(String fullNE)
    {
        return fullNE != null && fullNE.split(" - ").length == 2;
    }

    private void updateModel(NEInputType type)
    {
        // The new model holds every original entry converted to the given format.
        neModel = comboBoxNE.new FilteredComboBoxModel(getAllModelItems(type), false);
        comboBoxNE.setModel(neModel);
    }

    /**
     * Keeps the editor's autocomplete list in step with the rebuilt model.
     */
    private void updateDataList(NEInputType type)
    {
        FilteredAutoComboBox.AutoTextField autoField = (FilteredAutoComboBox.AutoTextField)comboBoxNE.getEditor().getEditorComponent();
        autoField.updateDataList(getAllModelItemsList(type));
    }

    /**
     * Index and text come from the model on screen, before updateModel replaces it.
     */
    private void recordOldSelectedItem()
    {
        if (!isEmptyNE())
        {
            lastNESelectedIndex = neModel.getIndexOf(getNESelectedItem());
            lastNESelected = getNESelectedItem();
        }
    }

    private Object[] getAllModelItems(NEInputType type)
    {
        return getAllModelItemsList(type).toArray();
    }

    /**
     * Converts each original entry in order; NAME_IP keeps it, IP_NAME swaps the parts, and any
     * other type, null included, takes the IP-only form. Throws when no combo model was ever
     * recorded.
     */
    private List<String> getAllModelItemsList(NEInputType type)
    {
        if (neOriginalModel == null)
        {
            throw new RuntimeException("neOriginalModel object never finished initializtion");
        }

        List<String> list = new ArrayList<String>();
        int size = neOriginalModel.getTotalSize();

        for (int i = 0; i < size; i++)
        {
            String fullTmp = (String)neOriginalModel.getElementAtTotal(i);
            list.add(type == NEInputType.NAME_IP ? fullTmp : type == NEInputType.IP_NAME ? change2IPName(fullTmp) : fetchIP(fullTmp));
        }

        return list;
    }

    private boolean isEmptyNE()
    {
        return comboBoxNE == null || comboBoxNE.getModel() == null;
    }

    /**
     * Each constant shows as translated text; getInputType maps that text back by comparison and
     * falls back to NAME_IP for anything unknown.
     */
    public enum NEInputType
    {NAME_IP, IP_NAME, IP;

        @Override
        public String toString()
        {
            String str;
            switch (this)
            {
                case IP_NAME:
                    str = getString("$LogonDialog.IP_NAME");
                    break;
                case IP:
                    str = getString("$LogonDialog.IP_VAL");
                    break;
                default:
                    str = getString("$LogonDialog.NAME_IP");
                    break;
            }

            return str;

        }

        public static NEInputType getInputType(String name)
        {
            if (IP.toString().equals(name))
            {
                return IP;
            }
            if (IP_NAME.toString().equals(name))
            {
                return IP_NAME;
            }
            return NAME_IP;

        }

    }

    /**
     * Static so the enum can translate its labels too.
     */
    private static String getString(String propKey)
    {
        return TranslationManager.getInstance().getString(propKey);
    }

    /**
     * notify the logon dialog to update ne list and refresh itself.
     */
    interface IImportCallback
    {
        /**
         * The default value must not be null, since a non-empty one switches the list to the
         * first-part form.
         */
        public void refreshList(Set<String> list, String defaultValue);
    }


}
