/*
 * Shows a dialog for importing a list of network elements from a properties file, merging it into
 * the saved list of craft addresses, and handing the result back through a callback. Setup builds
 * the input rows and the three buttons from configuration. Load then runs on a worker thread: it
 * parses and checks each entry, merges with or replaces the stored entries, rewrites the "Login"
 * user preferences, and calls refreshList. Any other thread can follow the outcome by polling
 * waitOnAction, which reads the state field that signalAction updates under the dialog's monitor.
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.file.filters.GenericFileFilter;
import no.dravivio.common.Env;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.security.AxxLoginMismatchException;

import org.apache.commons.lang.StringUtils;

public class RecordDialog extends BrandDialog {
   // signalling

   public static final int WAITING = 0;

   public static final int IMPORT = 1;

   public static final int CANCEL = 2;

   private JComponent focusComp;

   private AxxButton browseButton = new AxxButton();

   private AxxButton loadButton = new AxxButton();

   private AxxButton exitButton = new AxxButton();

   /**
    * Maps each label key to its input component. It is a LinkedHashMap, so rows are laid out in
    * insertion order: path first, then mode.
    */
   private Map compMap = null;

   private Font inputFont = defaultFont;

   private Font compFont = defaultFont;

   private boolean loggingOn = false;

   private JPanel inputPanel;

   /**
    * Absolute bounds of the input panel inside centerPanel, worked out from the "input"
    * configuration. It stays null if that configuration could not be read.
    */
   private Rectangle inputBounds;

   private int state = WAITING;

   private JTextField path = new JTextField();

   private ModePanel mode = new ModePanel();

   private ImpLogonDialog.IImportCallback callback;

   /**
    * Accepts four dot-separated groups of one to three digits, such as 10.0.0.1.
    */
   private static Pattern ipPattern = Pattern.compile("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$");

   /**
    * Accepts letters, digits, hyphens and dots. Any dotted IP also matches this pattern.
    */
   private static Pattern hostPattern = Pattern.compile("^[0-9a-zA-Z\\-\\.]+$");

   /**
    * One matcher shared by all instances, re-pointed with reset before each use. It recognises any
    * 127.x.x.x address so it can be folded into 127.0.0.1.
    */
   private static final Matcher loopback = Pattern.compile("^127\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$").matcher("");

   /**
    * Static, so every RecordDialog instance shares the same chooser and its current directory.
    */
   private static JFileChooser chooser = new PropertyFileChooser();

   public RecordDialog(ImpLogonDialog.IImportCallback callback) {
      super();
      this.callback = callback;
      compMap = new LinkedHashMap<String, JComponent>();
      compMap.put(TranslationManager.getInstance().getString("$RecordDialog.PATH"), path);
      compMap.put(TranslationManager.getInstance().getString("$RecordDialog.MODE"), mode);
      setIgnoreSizeConfig(true);
      // Layout and focus are not built here. setConfig later builds the rows from compMap through
      // addInput and reinit.
      setConfigMode(6, 4);
   }

   @Override
   public void initUI() {
      // Creates an import context only when none has been set, and makes this dialog's content
      // pane its dialog parent before the superclass initialises the UI.
      if (appContext == null) {
         appContext = new ImportApplicationContext();
         appContext.setDialogParent(getContentPane());
      }
      super.initUI();
      ApplicationManager am = ApplicationManager.getInstance();
      if (am != null) {
         ApplicationContext ac = am.getApplicationContext("System");

         if (ac != null) {
            // Points the shared "System" context's dialogs at this content pane, so they open
            // relative to this dialog. A missing manager or context is only logged.
            ac.setDialogParent(getContentPane());
         } else
            log.fatal("System ApplicationContext could not be found!");
      } else {
         log.fatal("Application Manager is not running");
      }

   }

   public void setConfig(Env e) {
      super.setConfig(e);

      // The input section must come first: it creates the rows, and createInput wires the last
      // row's focus to loadButton. addButtons then lays out the buttons.
      addInput(e.getEnv("input"));
      addButtons(e.getEnv("buttons"));
      browseButton.setAutoRaise(false);
      loadButton.setAutoRaise(false);
      exitButton.setAutoRaise(false);

      // One UI delegate is shared by all three buttons, so they look the same. Flat styling is
      // applied only when the inherited flat flag is set.
      AxxWindowButtonUI buttonUI = AxxWindowButtonUI.createUI();
      browseButton.setUI(buttonUI);
      loadButton.setUI(buttonUI);
      exitButton.setUI(buttonUI);
      if (flat) {
         makeFlat(browseButton, true);
         makeFlat(loadButton, true);
         makeFlat(exitButton, true);
      }
   }

   private void addInput(Env e) {

      try {
         compFont = e.getFont("cfont", defaultFont);
         inputFont = e.getFont("font", defaultFont);
         Dimension dim = e.getDimension("dim", null);
         Point p = e.getPoint("pos", null);

         // The "pos" point is an anchor, and "align" decides which edge of the box sits on it.
         // With pos.x 300 and width 200, center gives x 200, left gives 300 and right gives 100; y
         // is always pos.y. A missing dim or pos throws, which is logged, and inputBounds then
         // stays null.
         inputBounds = new Rectangle(0, 0, dim.width, dim.height);
         String align = e.getString("align", "center").toLowerCase();
         if ("center".equals(align))
            inputBounds.translate(p.x - inputBounds.width / 2, p.y);
         else if ("left".equals(align))
            inputBounds.translate(p.x, p.y);
         else if ("right".equals(align))
            inputBounds.translate(p.x - inputBounds.width, p.y);
      } catch (Exception ex) {
         log.error("Failed creating login dialog", ex);
      }
      // Rebuilds the rows even when reading the configuration failed, so the inputs appear with
      // default fonts.
      reinit(compMap);

   }

   /**
    * Builds a two-column GridBag panel with a right-aligned label and a stretching component for
    * each map entry. It also picks the component that gets initial focus and closes the keyboard
    * focus cycle through the buttons.
    */
   private JPanel createInput(Map compMap) {
      setStatusText("$RecordDialog.STATUS_TEXT_INPUT");
      if (compMap == null) {
         // use default
         LinkedHashMap c = new LinkedHashMap<String, JComponent>();

         compMap = c;
      }
      // layout the panel
      JPanel inputPanel = new JPanel();
      inputPanel.setOpaque(false);
      inputPanel.setLayout(new GridBagLayout());

      JComponent lastComp = null;
      JComponent firstComp = null;
      int pos = 0;
      JComponent c = null;
      for (Iterator i = compMap.keySet().iterator(); i.hasNext();) {
         String id = (String) i.next();
         c = (JComponent) compMap.get(id);
         if (firstComp == null)
            firstComp = c;
         String labelText = "";
         if (id.length() > 0) {
            labelText = TranslationManager.getInstance().getString(id);
            // Label text is the translated key with its first letter uppercased and a colon added.
            // An empty key gives an empty label.
            labelText = Character.toUpperCase(labelText.charAt(0)) + labelText.substring(1) + ":";
         }
         JLabel label = new AliasedLabel();
         label.setText(labelText);
         label.setFont(inputFont);
         label.setForeground(fgColor);
         label.setHorizontalAlignment(JLabel.RIGHT);
         Dimension d = label.getPreferredSize();
         // Widens the label by one pixel per character of its text. For example, "Path:" (5
         // characters) gets 5 extra pixels.
         label.setPreferredSize(new Dimension(d.width + labelText.length(), d.height));

         c.setFont(compFont);
         d = c.getPreferredSize();
         // The width is cut to 10 so the preferred size does not drive the column. The 1.0 weightx
         // on the component constraint then stretches it across the free width.
         c.setPreferredSize(new Dimension(10, d.height));

         if (c instanceof JComboBox) {
            JComboBox combo = (JComboBox) c;
            // For a combo box, the key listener goes on the editor component, because that is what
            // receives typing when the combo is editable.
            combo.getEditor().getEditorComponent().addKeyListener(keyModifyListener);
            combo.addActionListener(actionListener);
         } else if (c instanceof JTextComponent) {
            c.addFocusListener(selectAllTextListener);
         } else {
            // default
            c.setForeground(fgColor);
         }
         // Every row gets the key listener, so each keystroke re-evaluates whether Load may be
         // enabled.
         c.addKeyListener(keyModifyListener);

         inputPanel.add(label, new GridBagConstraints(0, pos, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
         inputPanel.add(c, new GridBagConstraints(1, pos, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
         // The first component gets initial focus, except that each JPasswordField takes it over,
         // so the last password field wins.
         if (focusComp == null || c instanceof JPasswordField) {
            focusComp = c;
         }
         pos++;
      }
      if (lastComp == null) {
         lastComp = c;
      }
      // Closes the tab cycle: last input, then Load, Browse, Exit, and back to the first input.
      lastComp.setNextFocusableComponent(loadButton);
      loadButton.setNextFocusableComponent(browseButton);
      browseButton.setNextFocusableComponent(exitButton);
      exitButton.setNextFocusableComponent(firstComp);

      return inputPanel;
   }

   public void reinit(Map compMap) {
      try {
         cleanInputPanel();
         // The panel is always built from the compMap field filled in the constructor.
         inputPanel = createInput(this.compMap);

         if (inputBounds != null)
            inputPanel.setBounds(inputBounds);
         centerPanel.add(inputPanel);
         centerPanel.validate();
         centerPanel.repaint();
         setComponentsEnable(true);
         // Focus is requested later on the event thread so it is applied after the new panel has
         // been validated.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               if (null != focusComp) {
                  focusComp.requestFocus();
               }
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
         log.error("Failed updating logon dialog", e);
      }
      // Reset after every rebuild, so a poller sees WAITING again even if a previous run was
      // cancelled.
      state = WAITING;
   }

   /**
    * Detaches the shared listeners from the panel's direct children before discarding them, so
    * they do not hold references to old components. Clearing focusComp lets the next createInput
    * choose again.
    */
   private void cleanInputPanel() {
      if (inputPanel != null) {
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
         focusComp = null;
      }
   }

   //focus listener to select all text in field when focused
   private FocusListener selectAllTextListener = new FocusListener() {

      public void focusGained(FocusEvent e) {
         JTextComponent c = (JTextComponent) e.getComponent();
         // Trims the field's content in place and then selects all of it, so typing replaces the
         // old value.
         String t = c.getText().trim();
         if (t != null)
            c.setText(t);
         c.setSelectionStart(0);
         c.setSelectionEnd(c.getText().length());
      };

      public void focusLost(FocusEvent e) {
      }
   };

   private KeyListener keyModifyListener = new KeyAdapter() {

      public void keyReleased(KeyEvent e) {
         // Action keys such as arrows and function keys cannot change the text, so they skip the
         // check. Other keys toggle Load and its status hint based on whether the path is
         // non-blank.
         if (!e.isActionKey()) {
            loadButton.setEnabled(canLoad());
            if (canLoad())
               setStatusText("$RecordDialog.STATUS_TEXT_LOAD");
            else
               setStatusText("$RecordDialog.STATUS_TEXT_INPUT");
         }
      }

      public void keyPressed(KeyEvent e) {
         // Enter pressed while the Exit button has focus closes the dialog, the same as clicking
         // it.
         if (KeyEvent.getKeyText(e.getKeyCode()).equals("Enter") && e.getComponent().equals(exitButton))
            exitButton_actionPerformed(null);
         else if (KeyEvent.getKeyText(e.getKeyCode()).equals("Enter")) {
         }
      }

   };

   private ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      }
   };

   /**
    * Load is allowed only when the path field has some non-whitespace text. It does not check that
    * the file exists.
    */
   private boolean canLoad() {
      return !path.getText().trim().equals("");
   }

   private void addButtons(Env e) {
      // layout the panel
      JPanel buttonPanel = new JPanel();
      buttonPanel.setOpaque(false);
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
      loadButton.setFocusPainted(false);
      loadButton.setPreferredSize(new Dimension(60, 22));
      loadButton.setText("$RecordDialog.LOAD");
      loadButton.setDefaultCapable(true);
      // Load starts disabled. Key releases, Browse and setComponentsEnable turn it on once a path
      // is present.
      loadButton.setEnabled(false);
      loadButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            loadButton_actionPerformed(e);

         }

      });

      browseButton.setFocusPainted(false);
      browseButton.setPreferredSize(new Dimension(60, 22));
      browseButton.setText("$RecordDialog.BROWSE");
      browseButton.setDefaultCapable(true);
      browseButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            browseButton_actionPerformed(e);
         }
      });
      exitButton.setDefaultCapable(false);
      exitButton.setFocusPainted(false);
      exitButton.setPreferredSize(new Dimension(60, 22));
      exitButton.setText("$EXIT");
      exitButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            exitButton_actionPerformed(e);
         }

      });
      exitButton.addKeyListener(keyModifyListener);

      // The gap between buttons comes from the "space" setting, default 10 pixels. The visual
      // order is Browse, Load, Exit.
      int space = e.getInt("space", 10);
      buttonPanel.add(browseButton);
      buttonPanel.add(new AxxSpace(space, 0));
      buttonPanel.add(loadButton);
      buttonPanel.add(new AxxSpace(space, 0));
      buttonPanel.add(exitButton);
      // Added through the inherited add(component, Env), which places the panel from the "buttons"
      // configuration.
      add(buttonPanel, e);
   }

   public void setComponentsEnable(boolean enable) {
      browseButton.setEnabled(enable);
      // Even when enabling, Load stays disabled until the path is non-blank.
      loadButton.setEnabled(enable && canLoad());
      exitButton.setEnabled(enable);
      setCloseButtonEnabled(enable);
      browseButton.requestFocus();
   }

   public void setVisible(boolean vis) {
      // Browse is the default button, so Enter in the dialog opens the chooser unless focus is on
      // a button that handles Enter itself.
      setDefaultButton(browseButton);
      if (vis) {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               if (null != focusComp) {
                  focusComp.requestFocus();
               }
            }
         });
      }
      super.setVisible(vis);
   }

   void exitButton_actionPerformed(ActionEvent e) {
      // Cancel is signalled before dispose. dispose signals CANCEL again, so a poller sees CANCEL
      // either way.
      signalAction(CANCEL);
      dispose();
   }

   void browseButton_actionPerformed(ActionEvent e) {
      setStatusText("$RecordDialog.OPENDIALOG");
      int option = chooser.showOpenDialog(getUI());
      // Any result other than cancel copies the chosen file's absolute path into the field. The
      // button state and status are then recomputed from the field, which may still hold an
      // earlier path.
      if (option != JFileChooser.CANCEL_OPTION) {
         path.setText(chooser.getSelectedFile().getAbsolutePath());
      }
      if (canLoad()) {
         loadButton.setEnabled(true);
         setStatusText("$RecordDialog.STATUS_TEXT_LOAD");
      } else {
         loadButton.setEnabled(false);
         setStatusText("$RecordDialog.STATUS_TEXT_INPUT");
      }
   }

   void loadButton_actionPerformed(ActionEvent e) {
      if (!"".equals(path.getText().trim())) {
         setStatusText("$RecordDialog.STARTING");
         // Holds the three counts filled in by mergeList (already known, newly added, total). They
         // are used as arguments of the final status message.
         final Integer[] statistic = new Integer[3];

         // Runs off the event thread so reading the file and writing preferences do not block the
         // UI. setComponentsEnable(false) below disables the buttons while it runs.
         Thread loader = new Thread(new Runnable() {
            public void run() {
               String error = null;
               boolean continued = false;
               try {
                  // Reads the stored entries before the old keys are removed further down.
                  Set<String> choices = getPrefsList("CRAFT.IP");
                  // A progress value of -2 is passed to the inherited status bar while loading.
                  setStatusProgress(-2);
                  setStatusText("$RecordDialog.LOADING_FILE");
                  Properties neList = new Properties();
                  neList.load(new FileInputStream(new File(path.getText().trim())));
                  Set<String> list = new HashSet<String>();
                  Matcher ipMatcher = ipPattern.matcher("");
                  Matcher aliasMather = hostPattern.matcher("");
                  Matcher hostMatcher = hostPattern.matcher("");

                  // Each property key is an address or host name, and its value is an optional
                  // display name.
                  for (Object k : neList.keySet()) {
                     String ip = k.toString();
                     String host = neList.getProperty(ip);
                     loopback.reset(ip);
                     ip = "localhost".equals(ip.toLowerCase()) || loopback.matches() ? "127.0.0.1" : ip;
                     ipMatcher.reset(ip);
                     aliasMather.reset(ip);
                     hostMatcher.reset(host);

                     boolean empty = StringUtils.isEmpty(host);
                     if ((ipMatcher.matches() || aliasMather.matches()) && (empty || hostMatcher.matches())) {
                        list.add(ip + " - " + (empty ? ip : host));
                     } else {
                        log.warn(String.format("Bad NE list data[%s=%s]", ip, empty ? "" : host));
                        error = TranslationManager.getInstance().getString("$RecordDialog.ERROR_IMPORTING");
                        // A bad entry is skipped, not fatal. The error message is kept and shown
                        // once in the finally block after the import has finished.
                        continue;
                     }
                  }
                  setStatusText("$RecordDialog.LOADING_COMPLETE");

                  if (!mode.isAppend()) {
                     // In replace mode, the stored entries are dropped so only the file's entries
                     // are kept.
                     choices = Collections.emptySet();
                  }
                  list = mergeList(choices, list, statistic);
                  setStatusText("$RecordDialog.REFRESHING_COMPLETE");

                  // The default is read before removePrefsList, because that call also deletes the
                  // id.DEFAULT key.
                  String defVal = getDefaultValue("CRAFT.IP");
                  removePrefsList("CRAFT.IP");
                  defVal = setPrefsList("CRAFT.IP", list, defVal);
                  setStatusText("$RecordDialog.IMPORTING_OK");
                  // setPrefsList returns the bare default, such as an address. This loop swaps it
                  // for the first full list entry containing it, which is what refreshList
                  // receives.
                  for (String s : list) {
                     if (s.contains(defVal)) {
                        defVal = s;
                        break;
                     }
                  }
                  callback.refreshList(list, defVal);
                  setStatusText(TranslationManager.getInstance().getFormattedString("$RecordDialog.STATUS_IMPORTED", (Object[]) statistic));
               } catch (FileNotFoundException e1) {
                  continued = showWarningDialog("Source file doesn't exist", "$RecordDialog.ERROR_FILE_EXIST", e1);
               } catch (IOException e1) {
                  continued = showWarningDialog("Read source file failed", "$RecordDialog.ERROR_FILE_READ", e1);
               } catch (BackingStoreException e1) {
                  continued = showWarningDialog("Update NE list failed", "$RecordDialog.ERROR_UPDATE", e1);
               } finally {
                  // continued is true only when a warning dialog was shown and the user chose to
                  // go on. In that case progress is left where the dialog set it and the dialog
                  // stays open.
                  if (!continued) {
                     setStatusProgress(100);
                  }
                  if (error != null) {
                     // Errors from bad entries ask the user as well. Declining, or any run that
                     // reaches here without continued set, disposes the dialog and signals CANCEL.
                     continued = showWarningDialog(null, error, null);
                  }
                  if (!continued) {
                     dispose();
                  }
               }
            }

            // Logs the exception if there is one, then asks a yes/no warning. Yes re-enables the
            // buttons and returns true so the dialog is kept.
            private boolean showWarningDialog(String logMsg, String msg, Exception e) {
               setStatusProgress(100);
               if (e != null) {
                  log.warn(logMsg, e);
               }
               if (showBooleanWarningDialog(msg)) {
                  setComponentsEnable(true);
                  return true;
               } else {
                  return false;
               }
            }
         });
         loader.start();
         setComponentsEnable(false);
      }
   }

   /**
    * Merges stored and new entries keyed by address, where a new entry replaces a stored one for
    * the same address. Example: stored {A, B} and new {B, C} give total 4 and merged size 3, so
    * the counts are 1 already known, 1 added and 3 in total. Output entries are written name
    * first, as "name - address".
    */
   private Set<String> mergeList(Set<String> choices, Set<String> list, Integer[] statistics) {
      Set<String> merged = new HashSet<String>();
      HashMap<String, String> oldNe = makeNeMap(choices, false);
      HashMap<String, String> newNe = makeNeMap(list, true);
      int total = oldNe.size() + newNe.size();
      oldNe.putAll(newNe);
      int size = oldNe.size();
      statistics[0] = total - size;
      statistics[1] = newNe.size() - (total - size);
      statistics[2] = size;

      for (String ip : oldNe.keySet()) {
         String key = ip;
         String value = oldNe.get(key);
         // An empty name falls back to the address, giving "address - address".
         if (!StringUtils.isEmpty(value)) {
            merged.add(value + " - " + key);
         } else {
            merged.add(key + " - " + key);
         }
      }
      return merged;
   }

   /**
    * Splits each "x - y" entry on " - ". Stored entries are name first and new entries are address
    * first, so ipFirst chooses which part becomes the map key. Entries without the separator map
    * to themselves, and any parts after the second are ignored.
    */
   private HashMap<String, String> makeNeMap(Set<String> choices, boolean ipFirst) {
      HashMap<String, String> map = new HashMap<String, String>();
      for (String s : choices) {
         String[] parts = s.split(" - ");
         if (parts.length > 1) {
            if (ipFirst) {
               map.put(parts[0], parts[1]);
            } else {
               map.put(parts[1], parts[0]);
            }
         } else {
            map.put(parts[0], parts[0]);
         }
      }
      return map;
   }

   /**
    * Handles a failed load: progress is reset on the event thread and the cursor restored. It
    * returns true only for AxxLoginMismatchException when the user agrees to continue; every other
    * failure shows an error box and returns false.
    */
   public boolean loadFailed(String error, Exception ex) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            setStatusProgress(0);
         }
      });

      if (error == null || error.length() == 0) {
         error = "Unknown reason";
         // A missing message is replaced by "Unknown reason", and the exception's stack trace is
         // printed.
         ex.printStackTrace();
      }
      setCursor(Cursor.DEFAULT_CURSOR);
      setStatusText("$LogonDialog.STATUS_TEXT_LOGON_FAILED");
      if (ex instanceof AxxLoginMismatchException) {
         // display a dialog asking if we should continue
         if (showBooleanWarningDialog(error)) {
            loggingOn = true;
         } else {
            loggingOn = false;
         }
         log.warn(error, ex);
      } else {
         JOptionPane.showMessageDialog(getUI(), error, TranslationManager.getInstance().getString("$LogonDialog.STATUS_TEXT_LOGON_FAILED"), JOptionPane.ERROR_MESSAGE);
         log.error(error, ex);
         loggingOn = false;
      }
      return loggingOn;
   }

   public void displayWarning(String header, String msg) {
      setCursor(Cursor.DEFAULT_CURSOR);
      JOptionPane.showMessageDialog(getUI(), msg, header, JOptionPane.WARNING_MESSAGE);
      log.warn(msg);
   }

   /**
    * Updates the state and wakes any thread blocked in waitOnAction. Both must hold the dialog's
    * monitor.
    */
   private void signalAction(int state) {
      synchronized (this) {
         this.state = state;
         notifyAll();
      }
   }

   /**
    * Waits at most 25 ms, and only while the state is WAITING, then returns the current state.
    * Callers are expected to call it in a loop until the value is no longer WAITING.
    */
   public int waitOnAction() {
      synchronized (this) {
         if (state == WAITING)
            try {
               wait(25);
            } catch (InterruptedException e) {
            }
      }
      return state;
   }

   public void cleanUp() {
      super.cleanUp();
      cleanInputPanel();

   }

   /**
    * Draws its icon centred in the panel. setImage must be called before the first paint, because
    * paintComponent reads the icon without a check.
    */
   class ImagePanel extends JPanel {

      private static final long serialVersionUID = -5582538877070346945L;

      ImageIcon image;

      public void setImage(ImageIcon image) {
         this.image = image;
         // The preferred size matches the icon, so layouts give it room for the whole image.
         setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
      }

      public void paintComponent(Graphics g) {
         super.paintComponent(g);
         Image img = image.getImage();
         Dimension d = getSize();
         int x, y;
         // Centres the image. For a 200x100 panel and a 50x20 icon, it is drawn at (75, 40).
         x = d.width / 2 - image.getIconWidth() / 2;
         y = d.height / 2 - image.getIconHeight() / 2;
         g.drawImage(img, x, y, null);
      }
   }

   public void dispose() {
      super.dispose();
      // Signalling after super.dispose means every way of closing the dialog, not just Exit,
      // releases pollers with CANCEL.
      signalAction(CANCEL);
   }

   /**
    * Launches a LogonDialog on its own with user, community and IP fields, and exits the process
    * when it is closed. Client.preInit runs first.
    */
   public static void main(String[] args) {
      Client.preInit();
      LinkedHashMap comps = new LinkedHashMap<String, JComponent>();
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
    * All lists and defaults are kept in the current user's preference node "Login".
    */
   private Preferences getLoginPrefs() {
      Preferences userRoot = Preferences.userRoot();
      Preferences loginNode = userRoot.node("Login");
      return loginNode;
   }

   /**
    * Writes the non-empty values as id.0, id.1, and so on, without gaps, so getPrefsList can read
    * them back until the first missing index. If defVal is blank or absent from the values, the
    * first stored value's second part (the address of a "name - address" entry) becomes the
    * default. The first value follows the collection's iteration order, which a HashSet does not
    * fix.
    */
   protected String setPrefsList(String id, Collection<String> vals, String defVal) throws BackingStoreException {
      if (id == null || "".equals(id)) {
         throw new IllegalArgumentException("The parameter 'id' is mandatory");
      }

      Preferences prefs = getLoginPrefs();
      if (vals != null) {
         // The default counts as present if it appears anywhere in the collection's string form,
         // even as part of a longer entry.
         boolean hasDefault = (defVal != null && defVal.trim().length() > 0) ? vals.toString().contains(defVal) : false;
         int idx = 0;
         for (Iterator iter = vals.iterator(); iter.hasNext();) {
            String val = (String) iter.next();
            if (val != null && !"".equals(val)) {
               if (!hasDefault && idx == 0) {
                  String[] parts = val.split(" - ");
                  if (parts.length > 1) {
                     defVal = parts[1];
                  } else {
                     defVal = parts[0];
                  }
               }
               prefs.put(id + "." + idx, val);
               idx++;
            }
         }
      }
      if (defVal != null && !"".equals(defVal)) {
         prefs.put(id + ".DEFAULT", defVal);
      }

      // Flushes so the new list reaches the backing store at once. A failure surfaces as
      // BackingStoreException to the caller.
      prefs.flush();
      return defVal;
   }

   /**
    * Reads id.0, id.1, and so on, stopping at the first missing index. An empty node gives an
    * empty set.
    */
   protected Set<String> getPrefsList(String id) {
      Set<String> result = new HashSet<String>();
      Preferences prefs = getLoginPrefs();
      int idx = 0;
      while (idx >= 0) {
         String val = prefs.get(id + "." + idx, null);
         if (val != null) {
            idx++;
            result.add(val);
         } else {
            idx = -1;
         }
      }

      return result;
   }

   /**
    * Deletes every key beginning with id, including id.DEFAULT, and returns the deleted values. A
    * backing-store failure is logged and whatever was collected so far is returned.
    */
   protected Set<String> removePrefsList(String id) {
      Set<String> result = new HashSet<String>();
      Preferences prefs = getLoginPrefs();
      // clear old values
      try {
         String[] keys = prefs.keys();
         for (String k : keys) {
            if (k.startsWith(id)) {
               result.add(prefs.get(k, null));
               prefs.remove(k);
            }
         }
      } catch (BackingStoreException e) {
         e.printStackTrace();
         log.warn("Clear " + id + " failed.", e);
      }
      return result;
   }

   /**
    * Returns null when no default has been stored for id.
    */
   protected String getDefaultValue(String id) {
      Preferences prefs = getLoginPrefs();
      String defVal = prefs.get(id + ".DEFAULT", null);
      return defVal;
   }

   static class PropertyFileChooser extends JFileChooser {

      private static final long serialVersionUID = -5344270753501609872L;

      public PropertyFileChooser() {
         // Shows only .properties files. The all-files filter is turned off so it cannot be
         // selected.
         setFileFilter(new GenericFileFilter("properties".split(","), "properties file"));
         setAcceptAllFileFilterUsed(false);
      }
   }
}
