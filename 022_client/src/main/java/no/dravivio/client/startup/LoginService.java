package no.dravivio.client.startup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.util.MlcTelnetClient;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.im.common.DefaultLoginCallbackHandler;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.LaunchUtil;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.security.AxxLoginMismatchException;
import no.dravivio.mgt.security.AxxLoginWebUISupportedException;
import no.dravivio.mgt.security.LoginData;
import no.dravivio.ssh.client.EmbeddedSshClient;

/**
 * A service handling the user login at application startup.
 */
public class LoginService extends DefaultBaseService implements ILoginProgressListener {

  private final String LOGIN_METHODS = "loginMethods";
  private List<String> loginMethods;

  private static LoginDialog diag;
  private boolean isSilent;

  //Multiple contexts linked to multiple authentication methods could be in place
  private List<LoginContext> conts = new ArrayList<LoginContext>();
  private ExecutorService executor;
  private DefaultLoginCallbackHandler callbackHandler = new DefaultLoginCallbackHandler();

  private static LoginHistory history;
  private Map<String, LoginPrefs> neList;
  private LoginData loginData;

  //List of all exceptions occurred concurrently from different login methods
  private volatile List<Exception> exceptionList;
  //Indicate if the login was successful.
  private boolean loginSuccess = false;
  //Web UI notification flag of the NE, stored in the login history.
  private String webUINotificationFlg = "Notice";

  /**
   * Initializes the login service.
   */
  public void init(Properties props) {
    super.init(props);
    Properties cl = ApplicationRunner.getCommandLineProperties();
    String ip = cl.getProperty("ip");
    String user = cl.getProperty("user");
    String password = cl.getProperty("community");
    if (password == null) {
      password = cl.getProperty("password");
    }
    //  If an IP, user name and password is specified on the command line we are operating in silent mode.
    isSilent = ip != null && user != null && password != null;
    if (isSilent) {
      LoginPreferenceUtils.setDefaultAuthProtocol(cl.getProperty("auth", "MD5"));
      LoginPreferenceUtils.setDefaultPrivProtocol(cl.getProperty("priv", "None"));
    }

    // The IP is normalised through IPv6Address only when given; user and password may stay null
    // and are then filled from the dialog later.
    loginData = new LoginData(user, ip == null ? ip : new IPv6Address(ip).toString(), password == null ? null : password.toCharArray());
    // The property must be present; a missing value throws here. Each comma-separated entry
    // becomes one JAAS LoginContext name, e.g. "a,b" gives two contexts tried in parallel.
    loginMethods = Arrays.asList(props.getProperty(LOGIN_METHODS).split(","));
  }

  /**
   * Called on application startup. Executes an authentication as specifed in the startup file.
   */
  public void startup() {
    // One thread per login method, so every LoginTask in invokeAny can run at once and the first
    // to succeed wins.
    executor = Executors.newFixedThreadPool(loginMethods.size(), new ThreadFactory() {
      public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "Login");
        return t;
      }
    });
    login();
    state = 3;
  }

  /**
   * Performs the actual user authentication.
   */
  public void login() {
    // Loops until one attempt succeeds; each failure reopens the dialog and waits for new input.
    while (!loginSuccess) {
      prepareLoginContexts();
      try {
        // The handler monitor pairs with loginStarted, which updates the data and calls notifyAll
        // under the same lock.
        synchronized (callbackHandler) {
          if (!isSilent) {
            // In interactive mode this blocks until the dialog reports that the user pressed
            // login.
            callbackHandler.wait();
          }
          //hint: vector is synchronized arrayList
          exceptionList = new Vector<Exception>();
          List<Callable<Void>> loginTasks = new ArrayList<Callable<Void>>();
          for (LoginContext loginContext : conts) {
            loginTasks.add(new LoginTask(loginContext));
          }
          // Returns as soon as any one task completes without exception and throws only if every
          // task failed.
          executor.invokeAny(loginTasks);
          postLoginCheck();
          loginSucceeded();
        }

        // Leaving the loop explicitly even though loginSucceeded already sets the flag.
        break;
      } catch (Exception e) {
        // Without a recorded exception the message of the caught one is shown; an empty message
        // from a denied legal notice shows no error box.
        loginFailed(isLegalNoticeDenied() ? "" : exceptionList.isEmpty() ? e.getMessage() : exceptionList.get(0).getMessage());
      }
    }
  }

  /**
   * Validates if the login attempt was denied by the user.
   *
   * @return True if the login attempt was denied by the user.
   */
  private boolean isLegalNoticeDenied() {
    for (Exception exception : exceptionList) {
      // A denied legal notice is a user choice, not an error, so no failure dialog is shown for
      // it.
      if (exception.getMessage() != null && exception.getMessage().contains("Legal Notice is denied.")) {
        return true;
      }
    }

    return false;
  }

  /**
   * Method to process a login failure.
   *
   * @param message The login failure message.
   */
  private void loginFailed(final String message) {
    //Set login flag to false, indicating this login attempt failed.
    loginSuccess = false;
    //Change login state to non-silent mode.
    isSilent = false;
    try {
      // Waits for the UI update so the next attempt does not reopen the dialog before it is reset.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          diag.loginInProgress(false);
          if (message != null && message.length() > 0) {
            JOptionPane.showMessageDialog(null, message, "Login Failed", JOptionPane.ERROR_MESSAGE);
          }
        }
      });
    } catch (InvocationTargetException | InterruptedException e) {
      Logger.getLogger().warn(e);
    }
  }

  /**
   * Method to process a login success.
   */
  private void loginSucceeded() {

    try {
      //Assign true to loginSuccess, indicating the login succeed.
      loginSuccess = true;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (!isSilent) {
            diag.loginInProgress(false);
            diag.setVisible(false);
          }
        }

      });
      // Read after login, when the environment holds the connected equipment name.
      String neName = Env.getInstance().getString("EQUIPMENT.NAME");

      //Login History update
      history.updateHistory(loginData.getIp(), loginData.getUser(), neName, LoginPreferenceUtils.getDefaultAuthProtocol(),
          LoginPreferenceUtils.getDefaultPrivProtocol(), webUINotificationFlg, neList);

      // The history is ordered newest first, so index 0 is the NE just logged into.
      String[] neNames = history.getNeNames();
      if (neNames.length > 0) {
        //Update NE list and select the latest NE as default
        diag.updateNeList(neNames, neNames[0]);
      }

      addNeNameChangeListener();

    } catch (Exception e) {
      // Failures after a successful login are ignored
    } finally {
      // Runs even if history update fails; the connections and worker threads are no longer needed
      // after login.
      EmbeddedSshClient.getInstance().disconnect();
      MlcTelnetClient.getInstance().disconnect();
      executor.shutdown();
    }

  }

  private void addNeNameChangeListener() {
    NotificationFilter filter = new NotificationFilter() {
      private static final long serialVersionUID = 3953780532669065998L;

      public boolean match(Notification notification) {
        //Type id of the NE name change notification
        if (notification.getTypeId() == 36) {
          return true;
        }
        return false;
      }
    };

    NotificationHandler notificationHandler = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", false);
    if (notificationHandler != null) {
      notificationHandler.addNotificationListener(diag, filter, null);
    }

  }

  /**
   * Executes the activities that need to be executed once login is concluded.
   * @throws Exception The exceptions occurred from post login actions.
   */
  private void postLoginCheck() throws Exception {
    try {
      // Cleared so any failure reported from here reflects the post-login step, not earlier method
      // failures.
      exceptionList.clear();
      LaunchUtil.executeCode(2, null);
    } catch (Exception e) {
      //If postLogin failed due to NE type mismatches, ask the user whether to continue.
      if (e instanceof AxxLoginMismatchException) {
        LoginException loginException = new LoginException();
        exceptionList.add(loginException);
        // Declining the mismatch warning turns it into a failed login with this exception as the
        // first entry.
        int result = JOptionPane.showConfirmDialog(null, e.getMessage(), "Logon Warning", JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
        if (result != JOptionPane.OK_OPTION) {
          throw loginException;
        }
      } else if (e instanceof AxxLoginWebUISupportedException) {
        //  If postLogin failed due to the initiating NE supports web-interface access, an informational web-access
        //  dialog will be shown.
        //  If user continues to connect the NE to OMS by X-interface, return the info to the business layer.
        //  If user exits the login, throw out the login exception to set the flag of loginfailed false.
        LoginException loginException = new LoginException();
        exceptionList.add(loginException);
        //Show the web info dialog by default.
        webUINotificationFlg = "Notice";
        try {
          //Use the stored notification flag of this NE if there is one
          Map<String, LoginPrefs> nePrefsList = history.getNeParametersList();
          if (nePrefsList != null && nePrefsList.size() > 0) {
            LoginPrefs loginPrefs = nePrefsList.get(loginData.getIp());
            if (loginPrefs != null) {
              webUINotificationFlg = loginPrefs.getWebUINotificationFlg();
            }
          }
          AxxLoginWebUISupportedException ex = ((AxxLoginWebUISupportedException) e);
          if (!("Not-Notice".equals(webUINotificationFlg)) || ex.isSupported()) {
            //Get the dialog of the login dialog by reflection
            Class<LoginDialog> loginDialogClass = LoginDialog.class;
            // The dialog is used as owner of the web info dialog; any reflection failure is
            // swallowed and login continues.
            Field loginDialogField = loginDialogClass.getDeclaredField("loginDialog");
            loginDialogField.setAccessible(true);
            JDialog dialogRef = (JDialog) loginDialogField.get(diag);

            WebUIInfoDialog.ButtonValue result = WebUIInfoDialog.showDialog(ex.getMessage(), loginData.getIp(), ex.getProtocolType(),
                dialogRef, !ex.isSupported());
            if (WebUIInfoDialog.ButtonValue.EXIT.equals(result)) {
              throw loginException;
            } else if (WebUIInfoDialog.ButtonValue.CONTINUEWITHOUTSHOWAGAIN.equals(result)) {
              // Saved to history in loginSucceeded so the notice is not shown again for this NE.
              webUINotificationFlg = "Not-Notice";
            }
          }
        } catch (LoginException loginFailure) {
          // Rethrows the recorded exception so login() sees the same object as
          // exceptionList.get(0).
          throw loginException;
        } catch (Exception reflectFailue) {
          //Do nothing and continue
        }
      } else {
        exceptionList.add(e);
        throw e;
      }
    }
  }

  /**
   * Performs logout of user(s).
   */
  public void logout() {
    try {
      // One failing logout stops the remaining contexts from being logged out.
      for (LoginContext loginContext : conts) {
        loginContext.logout();
      }
    } catch (Exception e) {
      Logger.getLogger().warn(e);
    }
    // State and flags reset so login() can run its loop again.
    state = 0;
    isSilent = false;
    //Resets login flag to allow highlevel API call login again.
    loginSuccess = false;
  }

  /**
   * Creates the login contexts and shows the login dialog, or passes the command line data on in silent mode.
   */
  private void prepareLoginContexts() {
    // Contexts are rebuilt for every attempt; a context that fails to construct is logged and left
    // out.
    conts.clear();
    try {
      //Creates a LoginContext Object based on the authentication method specified.
      for (String loginMethod : loginMethods) {
        LoginContext loginContext = new LoginContext(loginMethod, callbackHandler);
        conts.add(loginContext);
      }

    } catch (Exception e) {
      Logger.getLogger().warn(e);
    }

    // The history is created once and shared across attempts.
    history = history == null ? new LoginHistory() : history;
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          // The dialog is built once, prefilled with command line values or else the last used IP
          // and user.
          if (diag == null) {
            diag = new LoginDialog(neList = history.getNeParametersList(), loginData.getIp() == null ? history.getLastIp() : loginData.getIp(),
                loginData.getUser() == null ? history.getLastUser() : loginData.getUser());
            diag.addLoginProgressListener(LoginService.this);
            diag.initUI();
          }

          if (!isSilent) {
            diag.setVisible(true);
          } else {
            // In silent mode the command line data goes straight to the handler since no wait
            // happens.
            callbackHandler.updateData(loginData);
          }
        }
      });
    } catch (InvocationTargetException | InterruptedException e) {
      Logger.getLogger().warn(e);
    }

  }

  /**
   * A helper class executing a login
   */
  private class LoginTask implements Callable<Void> {

    //A LoginContext object is used for authentication of the subject.
    private LoginContext loginContext;

    public LoginTask(LoginContext loginContext) {
      this.loginContext = loginContext;
    }

    /**
     * Executes the log in procedure.
     *
     * @return null
     * @throws Exception If any occurr during login.
     */
    public Void call() throws Exception {
      try {
        //The login method invokes the all the configured LoginModules to authenticate the Subject.
        loginContext.login();
      } catch (Exception e) {
        // Recorded before rethrowing because invokeAny hides individual task failures.
        exceptionList.add(e);
        throw e;
      } finally {
        // Disconnect the SSH and telnet clients.
        EmbeddedSshClient.getInstance().disconnect();
        MlcTelnetClient.getInstance().disconnect();
      }

      return null;
    }
  }

  /* Next methods are just required by the interface */
  public void loginFinished(String message, boolean result) {
  }

  public void loginStarted(LoginData data) {
    // Wakes the login loop blocked in callbackHandler.wait with the newly entered data.
    synchronized (callbackHandler) {
      loginData = data;
      callbackHandler.updateData(data);
      callbackHandler.notifyAll();
    }
  }
}
