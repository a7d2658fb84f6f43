/*
 * Runs the client's startup sequence: it answers login callbacks with Swing input fields in a
 * logon dialog, then builds the user context, system root and desktop window once login succeeds.
 * handle turns one round of callbacks into output text, queued warnings, direct answers, or
 * components keyed by prompt. It creates the dialog on the first round that has something to show
 * and blocks until the user acts; ilogonCallback then copies each component's value back into its
 * callback. The logonDialog and status fields are shared by all methods, and status points at the
 * dialog once it exists. runDesktop is meant to follow a successful login, and cleanUp disposes
 * any dialog still open.
 */
package no.dravivio.client.startup;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.FilteredAutoComboBox;
import no.dravivio.client.gui.ILogonCallback;
import no.dravivio.client.gui.IStatus;
import no.dravivio.client.gui.InfoDialog;
import no.dravivio.client.gui.MessageService;
import no.dravivio.client.gui.SplashScreen;
import no.dravivio.client.gui.TMLogonDialog;
import no.dravivio.client.gui.bookmark.BookmarkManager;
import no.dravivio.client.gui.help.HelpManager;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.util.ActiveUser;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.UserMgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.AxxException;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.util.SystemUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.security.AxxLoginMismatchException;
import no.dravivio.mgt.security.DialogTextOutputCallback;
import no.dravivio.mgt.security.NameChoiceCallback;
import no.dravivio.mgt.security.NeFormatCallback;
import no.dravivio.mgt.security.ObjectCallback;
import no.dravivio.mgt.security.RequiredNameCallback;
import no.dravivio.mgt.security.RequiredPasswordCallback;
import no.dravivio.mgt.security.ServerInstanceCallback;

public class AXXClientStartup implements CallbackHandler, ICleanUp
{
  private static Logger log = Logger.getLogger(
      "client.startup.AXXClientStartup");

  private String desktopId;
  /**
   * Suffix of the class name queried as system root in runDesktop, for example "AXXTMN" gives
   * "no.dravivio.im.AXXTMN".
   */
  private String rootClass;

  /**
   * Null until the first handle round that yields components or warnings; built on the event
   * dispatch thread.
   */
  private TMLogonDialog logonDialog;
  /**
   * Last value returned by the dialog's waitOnAction; handle treats 2 as a cancelled logon.
   */
  private int logonAction;

  /**
   * Starts as the standard-output status and is replaced by the dialog when it is created, so
   * later status text, including runDesktop's, appears in the dialog.
   */
  private IStatus status = IStatus.systemOutStatus;

  /**
   * The PID from the command line is appended to one of these in startDesktop; the second is used
   * on Solaris or Linux, the first elsewhere.
   */
  public static final String PROCESS_KILL_CMD_1 = "taskkill.exe /F /PID ";
  public static final String PROCESS_KILL_CMD_2 = "kill -7 ";

  public AXXClientStartup(ServiceProperties props)
  {
    this.desktopId = props.getProperty("desktop", "AXXTMN");

    this.rootClass = props.getProperty("systemroot.classname", "AXXTMN");

    // Must follow the assignment of desktopId, because initSystemName builds its Env keys from
    // that field.
    initSystemName(desktopId, "1.2");

  }

  public IStatus getStatus()
  {
    return status;
  }

  public TMLogonDialog getLogonDialog()
  {
    return logonDialog;
  }

  /**
   * Throws IOException for an unknown output message type or a cancelled logon, and
   * UnsupportedCallbackException for any callback type not listed below.
   */
  public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
  {
    // Maps each input callback's prompt to its component; final because the combo box listener and
    // the dialog-building Runnable both read it.
    final OrderedMap comps = new OrderedMap();
    // Set to false by every input or object callback, and decides whether the dialog is
    // reinitialised and whether this call waits for the user.
    boolean onlyOutput = true;
    // Keyed by name, so two warnings with the same name keep only the last message, and the
    // HashMap does not keep callback order.
    Map warnings = new HashMap();

    for (int i = 0; i < callbacks.length; i++)
    {
      if (callbacks[i] instanceof DialogTextOutputCallback)
      {
        DialogTextOutputCallback dtoc = (DialogTextOutputCallback)callbacks[i];
        String name = dtoc.getName();
        String msg = dtoc.getMessage();
        warnings.put(name, msg);
      }
      else if (callbacks[i] instanceof TextOutputCallback)
      {
        TextOutputCallback toc = (TextOutputCallback)callbacks[i];
        // An unknown message type aborts the whole round before any dialog work.
        switch (toc.getMessageType())
        {
          case TextOutputCallback.INFORMATION:
            status.setStatusText(toc.getMessage());
            break;
          case TextOutputCallback.WARNING:
            status.setStatusText("WARNING: " + toc.getMessage());
            break;
          case TextOutputCallback.ERROR:
            status.setStatusText("ERROR: " + toc.getMessage());
            break;
          default:
            throw new IOException("Unsupported message type: " + toc.getMessageType());
        }
      }
      else if (callbacks[i] instanceof ServerInstanceCallback)
      {
        onlyOutput = false;
        // Cast to NameCallback, so this branch has to come before the generic NameCallback branch
        // for the host default to apply.
        NameCallback nc = (NameCallback)callbacks[i];

        JTextFieldCallback comp = new JTextFieldCallback(nc, true);
        String host = nc.getDefaultName();
        // The component's constructor has already shown the default name, or empty text when it is
        // null; this replaces it with the host, falling back to localhost.
        if (host == null)
        {
          host = "localhost";
        }
        comp.setText(host);

        comps.put(nc.getPrompt(), comp);
      }
      else if (callbacks[i] instanceof NameChoiceCallback)
      {
        onlyOutput = false;

        NameChoiceCallback nc = (NameChoiceCallback)callbacks[i];
        JComboBoxCallback comp = new JComboBoxCallback(nc, true);
        // On selection, scans the Login preferences node for CRAFT.NESECTION.0, .1, and so on
        // until one equals the chosen item, then copies CRAFT.IPSECTION with the same index into
        // the field stored under the translated IP prompt. For example, with NESECTION.0 "A" and
        // NESECTION.1 "B", choosing "B" copies IPSECTION.1.
        comp.addItemListener(new ItemListener()
        {
          public void itemStateChanged(ItemEvent e)
          {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
              String selected = e.getItem().toString();
              Preferences userRoot = Preferences.userRoot();
              Preferences loginNode = userRoot.node("Login");
              for (int idx = 0; idx >= 0; idx++)
              {
                String val = loginNode.get("CRAFT.NESECTION." + idx, null);
                if (selected.equals(val))
                {
                  String ip = loginNode.get("CRAFT.IPSECTION." + idx, null);
                  JTextFieldCallback ipTextFild = (JTextFieldCallback)comps.get(TranslationManager.getInstance().getString("$LogonDialog.IP_VAL"));
                  ipTextFild.setText(ip);
                  return;
                }
                // A missing key marks the end of the stored entries, so the scan stops without
                // changing the IP field.
                if (val == null)
                {
                  return;
                }
              }
            }
          }
        });
        comps.put(nc.getPrompt(), comp);
      }
      else if (callbacks[i] instanceof NameCallback)
      {
        onlyOutput = false;
        NameCallback nc = (NameCallback)callbacks[i];
        boolean required = nc instanceof RequiredNameCallback;
        JTextFieldCallback comp = new JTextFieldCallback(nc, required);
        comps.put(nc.getPrompt(), comp);
      }
      else if (callbacks[i] instanceof PasswordCallback)
      {
        onlyOutput = false;
        PasswordCallback pc = (PasswordCallback)callbacks[i];
        boolean required = pc instanceof RequiredPasswordCallback;
        JPasswordFieldCallback comp = new JPasswordFieldCallback(pc, required);
        comps.put(pc.getPrompt(), comp);
      }
      else if (callbacks[i] instanceof ObjectCallback)
      {
        onlyOutput = false;
        // Object callbacks are answered at once and add no component, so a round containing only
        // them returns at the empty check below.
        ObjectCallback oc = (ObjectCallback)callbacks[i];
        Class clazz = oc.getWantedClass();
        // Exact class equality, so a subclass of either wanted class falls through to the
        // exception.
        if (clazz.equals(CallbackObject.class))
        {
          oc.setObject(MessageService.getInstance());
        }
        else if (clazz.equals(Focus.class))
        {
          oc.setObject(new FocusImpl());
        }
        else
        {
          throw new UnsupportedCallbackException(callbacks[i],
                                                 "Unrecognized ObjectCallback");
        }
      }
      else
      {
        throw new UnsupportedCallbackException(callbacks[i],
                                               "Unrecognized Callback");
      }
    }

    // Nothing to display, such as a round of status text or object callbacks only, so no dialog is
    // created or awaited.
    if (comps.isEmpty() && warnings.isEmpty())
    {
      return;
    }

    // Only the null case builds a dialog; a disposed dialog enters this branch but gets neither
    // creation nor reinit.
    if (logonDialog == null || logonDialog.isDisposed())
    {
      // Copied into a final local so the anonymous Runnable can read it.
      final boolean dialogOnlyOutput = onlyOutput;
      if (logonDialog == null)
      {
        try
        {
          // invokeAndWait blocks this thread until the dialog is built and visible, so logonDialog
          // is set before the warning and wait steps below use it.
          SwingUtilities.invokeAndWait(new Runnable()
          {
            public void run()
            {
              logonDialog = new TMLogonDialog(comps, ilogonCallback,
                                              dialogOnlyOutput);
              logonDialog.setFrameType("frame");
              // Closing the logon window exits the application until logonSuccess or startDesktop
              // switch it to dispose-on-close.
              logonDialog.setDefaultCloseOperation(DesktopWindow.EXIT_ON_CLOSE);
              logonDialog.initUI();
              // A configuration failure is only logged; the dialog is still shown.
              try
              {
                logonDialog.initConfig();
              }
              catch (Exception e)
              {
                log.error("failed initConfig on logon", e);
              }
              status = logonDialog;

              logonDialog.setVisible(true);
              SplashScreen.setComponent(logonDialog);
            }
          });
        }
        catch (Exception e)
        {
          log.error("Logon dialog creation failed!", e);
        }
      }
    }
    else if (!onlyOutput)
    {
      // Later rounds swap new fields into the existing dialog; rounds with only output keep the
      // current fields.
      logonDialog.reinit(comps);
    }

    // Runs after the dialog exists because displayWarning delegates to it.
    Iterator iter = warnings.entrySet().iterator();
    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)iter.next();
      displayWarning(entry.getKey().toString(), entry.getValue().toString());
    }

    if (!onlyOutput)
    {
      // Blocks the calling thread until the user acts.
      logonAction = logonDialog.waitOnAction();

      // 2 means the user cancelled the logon
      if (logonAction == 2)
      {
        throw new IOException("Login canceled");
      }

    }
  }

  public int getLogonAction()
  {
    return logonAction;
  }

  public void setLogonAction(int action)
  {
    logonAction = action;
  }

  /**
   * Returns true only when the user agrees to go on. The dialog decides when it exists; otherwise
   * a login mismatch asks Yes/No, and any other error is shown only when the command-line property
   * loginfeedback equals "yes" ignoring case (for example "YES"), and then returns false.
   */
  public boolean logonFailed(String error, Exception ex)
  {
    if (logonDialog != null)
    {
      return logonDialog.logonFailed(error, ex);
    }

    if (ex instanceof AxxLoginMismatchException)
    {
      int result = showConfirmMessageWithAlwaysOnTop(error, "Logon Warning",
          JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (result == JOptionPane.YES_OPTION)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else
    {
      String loginfeedback = (String) ApplicationRunner.getCommandLineProperties().get("loginfeedback");
      if (loginfeedback != null && loginfeedback.toLowerCase().equals("yes"))
      {
        showConfirmMessageWithAlwaysOnTop(error, "Logon error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }

  }

  /**
   * Requires a created dialog; handle only calls it after the creation step.
   */
  public void displayWarning(String header, String msg)
  {
    logonDialog.displayWarning(header, msg);
  }

  /**
   * Order matters: user context, then system root, bookmarks and desktop. The subject is attached
   * only when it carries a UserPrincipal. A system root failure is logged and startup continues.
   * The logon dialog is disposed last, so it stays the status display until the desktop is up.
   */
  public void runDesktop(Subject sub)
  {
    status.setStatusText("$LogonDialog.STARTING_DESKTOP");
    MgtUtil.create();
    HelpManager.create();
    ActiveUser activeUser = new ActiveUser();
    ApplicationManager.getInstance().addContext("user", activeUser);
    if (SubjectUtil.getPrincipal(sub, UserPrincipal.class) != null)
    {
      activeUser.setSubject(sub);
      UserMgtUtil.getInstance().setActiveUser(activeUser);
      // Setup environment for user
      activeUser.initEnvironment();
    }
    try
    {
      initSystemRoot("no.dravivio.im." + rootClass);
    }
    catch (Exception e)
    {
      log.error("Failed init system root", e);
    }

    BookmarkManager.create();
    startDesktop(desktopId);
    JComponent.setDefaultLocale(Locale.ENGLISH);
    if (logonDialog != null)
    {
      logonDialog.dispose();
    }
  }

  /**
   * Shows a modal option pane on top of other windows, owned by a hidden frame with a blank 1x1
   * icon. setVisible returns only after the pane closes. Returns the chosen option, or
   * CLOSED_OPTION when the pane was closed or its value is not an Integer.
   */
  private int showConfirmMessageWithAlwaysOnTop(Object message, String title, int optionType, int messageType)
  {
    JComponent.setDefaultLocale(Locale.ENGLISH);

    JFrame dummyFrame = new JFrame();
    Image icon = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE);

    dummyFrame.setIconImage(icon);

    JOptionPane optionPane = new JOptionPane(message, messageType, optionType);
    JDialog dialog = optionPane.createDialog(dummyFrame, title);
    dialog.setAlwaysOnTop(true);
    dialog.setVisible(true);
    dialog.dispose();

    Object selectedValue = optionPane.getValue();
    if (selectedValue == null)
    {
      return JOptionPane.CLOSED_OPTION;
    }

    if (selectedValue instanceof Integer)
    {
      return ((Integer)selectedValue).intValue();
    }
    return JOptionPane.CLOSED_OPTION;
  }

  /**
   * Reads the table configuration on the calling thread, then on the event dispatch thread opens
   * the desktop, gives dialogs a parent, optionally ends the process whose PID is given on the
   * command line, relaxes the logon window's close action and shows the readme.
   */
  private void startDesktop(final String desktopId)
  {
    TableManager.getInstance().readConfig();
    // Create Desktop window
    try
    {
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          Desktop desktop = (Desktop)ApplicationManager.getInstance()
              .runApplication("Desktop", "Desktop", null);
          desktop.setDefaultCloseOperation(DesktopWindow.EXIT_ON_CLOSE);
          SplashScreen.setComponent(desktop);

          // Dialogs of the System and Mgt contexts are parented to the desktop's content pane.
          ApplicationContext sysAC = ApplicationManager.getInstance()
              .getApplicationContext("System");
          sysAC.setDialogParent(desktop.getContentPane());
          ApplicationContext mgtAC = ApplicationManager.getInstance()
              .getApplicationContext("Mgt");
          mgtAC.setDialogParent(desktop.getContentPane());
          try
          {
            String pid = ApplicationRunner.getCommandLineProperties().getProperty("PID");
            if (pid != null)
            {
              String killCmd = (OSUtil.isSolaris() || OSUtil.isLinux()) ?
                               PROCESS_KILL_CMD_2 : PROCESS_KILL_CMD_1;
              log.debug("The desktop will kill the process with id " + pid);
              String result = SystemUtil.exec(killCmd + pid);
              log.debug("The process killed result is:" + result);
            }
          }
          catch (IOException e)
          {
            log.error("The desktop killing launcher's process failed.", e);
          }
          if (logonDialog != null)
          {
            logonDialog.setDefaultCloseOperation(DesktopWindow.
                                                 DISPOSE_ON_CLOSE);
          }
          // The readme name is built from the startup id, for example id "X" gives "X_README.TXT".
          InfoDialog.show("Readme", Client.startupId + "_README.TXT", true, desktop);

        }
      });
    }
    catch (Exception e)
    {
      log.error("Unable to start desktop!", e);
    }
  }

  /**
   * With the default desktop id this sets SYSTEM.NAME and AXXTMN.NAME to "AXXTMN" and
   * AXXTMN.VERSION to "1.2".
   */
  private void initSystemName(String name, String version)
  {
    Env.getInstance().set("SYSTEM.NAME", name);
    Env.getInstance().set(desktopId + ".NAME", name);
    Env.getInstance().set(desktopId + ".VERSION", version);
  }

  /**
   * Queries the management service with a MOID holding only the class name, uses the first match,
   * and publishes it under TREE.ROOT, TREE plus the simple class name, and TREE plus SYSTEM.NAME.
   * Throws AxxException when the query finds nothing.
   */
  private void initSystemRoot(String rootClass) throws Exception
  {
    MOID rootMoid = new MOID(rootClass, null, null);
    MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(rootMoid);
    if (list != null && list.size() > 0)
    {
      rootMoid = list.getMOID(0);
      if (log.isDebugEnabled())
      {
        log.debug("Using root object: " + rootMoid);
      }
      Env.getInstance().set("TREE.ROOT", rootMoid);
      if (log.isDebugEnabled())
      {
        log.debug(desktopId + " will use root: " + rootMoid);
      }
      String cName = rootMoid.getClassname();
      // Strips the package: "no.dravivio.im.AXXTMN" gives "AXXTMN", and a name without a dot stays
      // whole, since lastIndexOf returns -1.
      int p = cName.lastIndexOf('.');
      cName = cName.substring(p + 1);
      Env.getInstance().set("TREE." + cName, rootMoid);
      String systemName = Env.getInstance().getString("SYSTEM.NAME");
      Env.getInstance().set("TREE." + systemName, rootMoid);
    }
    else
    {
      rootMoid = null;
      throw new AxxException("Unable to find system root: " + rootClass);
    }
  }

  /**
   * Text field bound to a NameCallback; its initial text is the callback's default name, or empty
   * when there is none.
   */
  private static class JTextFieldCallback extends JTextField implements
      CallbackComponent
  {
    private NameCallback callback;
    private boolean required;

    public JTextFieldCallback(NameCallback callback, boolean required)
    {
      this.callback = callback;
      this.required = required;
      MgtUtil.setName(this, callback.getPrompt());
      setCallback(callback);
    }

    public void setCallback(NameCallback callback)
    {
      String defaultName = callback.getDefaultName();
      if (defaultName == null)
      {
        defaultName = "";
      }
      setText(defaultName);
      this.callback = callback;
    }

    public void updateCallback()
    {
      String text = getText();
      // Empty text is not written back, so the callback keeps whatever name it already had.
      if (!"".equals(text))
      {
        callback.setName(text);
      }
    }

    public boolean isRequired()
    {
      return required;
    }

    public boolean hasData()
    {
      return !"".equals(getText());
    }
  }

  /**
   * Password field bound to a PasswordCallback; paste is overridden with an empty body, so pasting
   * does nothing.
   */
  private static class JPasswordFieldCallback extends JPasswordField implements
      CallbackComponent
  {
    private PasswordCallback callback;
    private boolean required;

    public JPasswordFieldCallback(PasswordCallback callback, boolean required)
    {
      this.callback = callback;
      this.required = required;
      MgtUtil.setName(this, callback.getPrompt());
    }

    public void paste()
    {
      // Pasting into the password field is disabled
    }

    public void updateCallback() throws LoginException
    {
      char[] password = getPassword();
      // Copies the full current contents on each call; hasData is true once at least one character
      // is typed.
      callback.setPassword(password);
    }

    public boolean isRequired()
    {
      return required;
    }

    public boolean hasData()
    {
      return getPassword().length > 0;
    }
  }

  /**
   * Editable filtered combo box over the callback's choices; its width is fixed at 190 and the
   * preferred height is kept.
   */
  private static class JComboBoxCallback extends FilteredAutoComboBox implements
      CallbackComponent
  {
    private NameChoiceCallback callback;
    private boolean required;

    public JComboBoxCallback(NameChoiceCallback callback, boolean isRequired)
    {
      super(callback.getChoices().toArray());

      String defVal = callback.getDefaultName();
      if (defVal != null)
      {
        setSelectedItem(defVal);
      }

      // Preserve preferred height.
      int height = getPreferredSize().height;
      setPreferredSize(new Dimension(190, height));
      setMaximumSize(new Dimension(190, height));
      setMinimumSize(new Dimension(190, height));

      required = isRequired;
      this.callback = callback;
      MgtUtil.setName(this, callback.getPrompt());
    }

    /**
     * True when either the editor text or the selected item is non-empty.
     */
    public boolean hasData()
    {
      String editorItem = (String)getEditor().getItem();
      Object obj = getSelectedItem();
      String chosen = "";
      if (obj != null)
      {
        chosen = obj.toString();
      }
      boolean hasData = !"".equals(editorItem) || !"".equals(chosen);
      return hasData;
    }

    public boolean isRequired()
    {
      return required;
    }

    public void updateCallback()
    {
      String editorItem = (String)getEditor().getItem();
      // Writes the editor text, even when empty, unlike the plain text field.
      callback.setName(editorItem);
    }
  }

  /**
   * Row of three radio buttons whose action command is their label; the one matching the
   * callback's current selection starts selected. Selecting a button tells the logon dialog to
   * switch its NE input type, which is why this is an inner class with access to logonDialog.
   */
  private class NE_IP_SelectionCallback extends JPanel implements
      CallbackComponent
  {
    private ButtonGroup buttonGroup = new ButtonGroup();
    private boolean required;
    private NeFormatCallback callback;
    private boolean initialed = false;

    private NE_IP_SelectionCallback(NeFormatCallback callback, boolean required)
    {
      super();
      this.required = required;
      // Assigned before addButton runs, since addButton reads callback.getSelection().
      this.callback = callback;
      addButton("Name-IP", 0);
      addButton("IP-Name", 1);
      addButton("IP", 2);
      this.setOpaque(false);
      GridBagLayout gl = new GridBagLayout();
      this.setLayout(gl);
    }

    /**
     * Enables or disables only the buttons, not the panel itself.
     */
    public void setEnabled(boolean enabled)
    {
      Enumeration<AbstractButton> buttons = buttonGroup.getElements();
      while (buttons.hasMoreElements())
      {
        buttons.nextElement().setEnabled(enabled);
      }
    }

    private void addButton(String text, int x)
    {
      JRadioButton button = new JRadioButton(text);
      button.setForeground(SystemColor.text);
      button.setOpaque(false);
      button.setFont(new Font("Tahoma", Font.PLAIN, 12));
      button.setActionCommand(text);
      if (callback.getSelection().equals(text))
      {
        button.setSelected(true);
      }
      button.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          if (e.getStateChange() == ItemEvent.SELECTED)
          {
            JRadioButton button = (JRadioButton)e.getItem();
            logonDialog.updateNE(TMLogonDialog.NEInputType.getInputType(button.
                getText()));
          }
        }
      });
      buttonGroup.add(button);

      // gridx is the button's index, so the three buttons sit in one row with 10 pixels below.
      GridBagConstraints gc = new GridBagConstraints(x, 0, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
          new Insets(0, 0, 10, 0), 0, 0);
      this.add(button, gc);
    }

    public void updateCallback() throws LoginException
    {
      ButtonModel selectedOb = buttonGroup.getSelection();
      String selection = selectedOb.getActionCommand();
      callback.setSelection(selection);
    }

    public boolean isRequired()
    {
      return required;
    }

    /**
     * On the first call only, selects each unselected button in turn and then reselects the one
     * that was selected before, so each button fires a selection event once; later calls just
     * report whether any button is selected.
     */
    public boolean hasData()
    {
      if (!initialed)
      {
        initialed = true;
        ButtonModel model = buttonGroup.getSelection();
        Enumeration<AbstractButton> buttons = buttonGroup.getElements();
        while (buttons.hasMoreElements())
        {
          ButtonModel buttonModel = buttons.nextElement().getModel();
          if (!buttonGroup.isSelected(buttonModel))
          {
            buttonGroup.setSelected(buttonModel, true);
          }
        }
        buttonGroup.setSelected(model, true);
      }
      return buttonGroup.getSelection() != null;
    }
  }

  /**
   * Passed to the dialog: canLogon is false while any required component is empty, and logon
   * writes every component's value into its callback. Map entries that are not CallbackComponent
   * are skipped; cancelLogon does nothing.
   */
  private ILogonCallback ilogonCallback = new ILogonCallback()
  {

    public void cancelLogon()
    {
    }

    public boolean canLogon(Map logonComponents)
    {
      Iterator iter = logonComponents.values().iterator();
      while (iter.hasNext())
      {
        Object o = iter.next();
        if (o instanceof CallbackComponent)
        {
          CallbackComponent comp = (CallbackComponent)o;
          if (comp.isRequired() && !comp.hasData())
          {
            return false;
          }
        }
      }
      return true;
    }

    public void logon(Map logonComponents, IStatus status) throws Exception
    {
      Iterator iter = logonComponents.values().iterator();
      while (iter.hasNext())
      {
        Object o = iter.next();
        if (o instanceof CallbackComponent)
        {
          CallbackComponent comp = (CallbackComponent)o;
          comp.updateCallback();
        }
      }
    }
  };

  /**
   * Hides and disposes the dialog when it is still open; does nothing when none was created.
   */
  public void cleanUp()
  {
    if (logonDialog != null && !logonDialog.isDisposed())
    {
      logonDialog.setVisible(false);
      logonDialog.dispose();
    }
  }

  /**
   * After login, closing the logon window disposes it instead of exiting the application.
   */
  public void logonSuccess()
  {
    if (logonDialog != null)
    {
      logonDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }
  }

  /**
   * Shared by the input components so ilogonCallback can check and submit them without knowing
   * their type.
   */
  private static interface CallbackComponent
  {
    public void updateCallback() throws LoginException;

    public boolean isRequired();

    public boolean hasData();
  }
}
