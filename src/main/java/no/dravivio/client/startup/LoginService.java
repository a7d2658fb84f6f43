/*
 * Runs a repeating login cycle. Each cycle builds one JAAS LoginContext per configured method and
 * either shows the dialog or feeds command-line credentials when silent. It then waits on the
 * shared callback handler until loginStarted wakes it, and races all contexts on a thread pool,
 * accepting the first that succeeds. A post-login check follows, then history is recorded and the
 * pool shut down. Any failure shows an error and loops, and silent mode is dropped after the first
 * failure.
 */
package no.dravivio.client.startup;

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
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.im.common.DefaultLoginCallbackHandler;
import no.dravivio.mgt.LaunchUtil;
import no.dravivio.mgt.security.AxxLoginMismatchException;
import no.dravivio.mgt.security.LoginData;

public class LoginService extends DefaultBaseService implements ILoginProgressListener {
	private final String LOGIN_METHODS = "loginMethods";
	/**
	 * Filled from the comma-separated loginMethods property; each name yields one context per
	 * cycle and one pool thread.
	 */
	private List<String> loginMethods;

	private static LoginDialog diag;

	private boolean isSilent;
	private List<LoginContext> conts = new ArrayList<LoginContext>();
	private ExecutorService executor;
	private DefaultLoginCallbackHandler callbackHandler = new DefaultLoginCallbackHandler();
	private static LoginHistory history;
	private Map<String, LoginPrefs> neList;
	private LoginData loginData;
	/**
	 * Replaced each cycle and appended to from pool threads, hence a Vector behind a volatile
	 * reference.
	 */
	private volatile List<Exception> exceptionList;

	private boolean loginSuccess = false;
	@Override
	public void init(Properties props) {
		super.init(props);
		Properties cl = ApplicationRunner.getCommandLineProperties();
		String ip = cl.getProperty("ip");
		String user = cl.getProperty("user");
		String password = cl.getProperty("community");
		if (password == null) password = cl.getProperty("password");
		// Silent mode needs all three of ip, user and password; "community" takes precedence over
		// "password".
		isSilent = ip != null && user != null && password != null;
		if (isSilent) {
			LoginPreferenceUtils.setDefaultAuthProtocol(cl.getProperty("auth", "MD5"));
			LoginPreferenceUtils.setDefaultPrivProtocol(cl.getProperty("priv", "None"));
		}
		// Built even when not silent, so a command-line ip or user can prefill the dialog.
		loginData = new LoginData(user, ip, password == null ? null : password.toCharArray());
		// The loginMethods property must be present, since split is called on its value directly.
		loginMethods = Arrays.asList(props.getProperty(LOGIN_METHODS).split(","));

	}

	public void startup() {
		// Pool size equals the number of methods, so every LoginTask of a cycle runs at once; init
		// must have run first.
		executor = Executors.newFixedThreadPool(loginMethods.size(), new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "Login");
				return t;
			}
		});
		login();
		state = 3;
	}

	public void login() {

		while (!loginSuccess) {
			prepareLoginContexts();
			try {
				synchronized (callbackHandler) {
					if (!isSilent) {
						// wait releases the monitor so loginStarted can enter, store the submitted
						// data and notify this thread.
						callbackHandler.wait();
					}
					// Fresh list per cycle; on failure the catch shows the first recorded
					// exception's message, falling back to the thrown one.
					exceptionList = new Vector<>();
					List loginTasks = new ArrayList<>();
					for (LoginContext loginContext : conts) {
						loginTasks.add(new LoginTask(loginContext));
					}
					// invokeAny returns once any task finishes without throwing and cancels the
					// rest; if all fail it throws, which starts a new cycle.
					executor.invokeAny(loginTasks);

					postLoginCheck();
					loginSucceeded();
				}
				return;
			} catch (Exception e) {
				// ignore failure, start new login cycle.
				loginFailed(exceptionList.isEmpty() ? e.getMessage() : exceptionList.get(0).getMessage());
			}
		}
	}

	/**
	 * Clears silent mode so the next cycle shows the dialog, and blocks until the EDT has
	 * re-enabled the dialog and shown any non-empty message.
	 */
	private void loginFailed(String message) {
		loginSuccess = false;
		isSilent = false;
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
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
	 * Records this login's address and user with the EQUIPMENT.NAME value and current default
	 * protocols, then refreshes the dialog's list; the pool is shut down whether or not this
	 * succeeds.
	 */
	private void loginSucceeded() {
		try {
			loginSuccess = true;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (!isSilent) {
						diag.loginInProgress(false);
						diag.setVisible(false);
					}
				}
			});
			String neName = Env.getInstance().getString("EQUIPMENT.NAME");
			history.updateHistory(loginData.getIp(), loginData.getUser(), neName,
					LoginPreferenceUtils.getDefaultAuthProtocol(), LoginPreferenceUtils.getDefaultPrivProtocol(), neList);
			diag.updateNeList(history.getNeParametersList().values().toArray());
		} finally {
			executor.shutdown();
		}
	}

	/**
	 * A mismatch exception asks the user to confirm, and only Yes lets login proceed; No or any
	 * other failure is recorded and rethrown to restart the cycle.
	 */
	private void postLoginCheck() throws Exception {
		try {
			// Clearing first makes the shown message come from this check rather than from failed
			// contexts.
			exceptionList.clear();
			LaunchUtil.executeCode(2, null);
		} catch (Exception e) {
			if (!(e instanceof AxxLoginMismatchException)) {
				// no need to ask for confirmation if its not a mismatch case
				exceptionList.add(e);
				throw e;
			}
			LoginException loginException = new LoginException();
			exceptionList.add(loginException);
			int result = JOptionPane.showConfirmDialog(null, e.getMessage(), "Logon Warning", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if (result != JOptionPane.YES_OPTION) {
				// throw a login exception, so that a new login cycle
				// is triggered
				throw loginException;
			}
		}
	}
	/**
	 * Logs out each context of the last cycle; the first failing logout stops the loop and is only
	 * logged. Resetting the flags makes a later login show the dialog again.
	 */
	public void logout() {
		try {
			for (LoginContext lgc : conts) {
				lgc.logout();
			}
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		state = 0;
		isSilent = false;
		loginSuccess = false;
	}

	/**
	 * Creates fresh contexts each cycle sharing one callback handler; a constructor failure skips
	 * the remaining methods and is only logged.
	 */
	private void prepareLoginContexts() {
		conts.clear();
		try {
			for (String loginMeth : loginMethods) {
				LoginContext login = new LoginContext(loginMeth, callbackHandler);
				conts.add(login);
			}
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		// History is static and created only once, then reused across cycles.
		history = history == null ? new LoginHistory() : history;

		try {
			javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					// The static dialog is built once on the EDT, and neList is taken from history
					// at that point.
					if (diag == null) {
						diag = new LoginDialog(neList = history.getNeParametersList(),
								loginData.getIp() == null ? history.getLastIp() : loginData.getIp(),
								loginData.getUser() == null ? history.getLastUser() : loginData.getUser());
						diag.addLoginProgressListener(LoginService.this);
						diag.initUI();
					}
					if (!isSilent) {
						diag.setVisible(true);
					} else {
						// Silent mode pushes the command-line credentials straight to the handler,
						// matching login skipping its wait.
						callbackHandler.updateData(loginData);
					}
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			Logger.getLogger().warn(e);
		}
	}



	/**
	 * Called by the dialog when the user submits; runs under the handler's monitor so the waiting
	 * login thread sees the new data.
	 */
	@Override
	public void loginStarted(LoginData data) {
		synchronized (callbackHandler) {
			this.loginData = data;
			callbackHandler.updateData(data);
			callbackHandler.notifyAll();
		}
	}

	@Override
	public void loginFinished(String message, boolean result) {
	}

	/**
	 * Runs one context's login on a pool thread, recording any failure in the shared list before
	 * rethrowing so invokeAny counts the task as failed.
	 */
	private class LoginTask implements Callable {

		private LoginContext loginContext;
		public LoginTask(LoginContext loginContext) {
			this.loginContext = loginContext;
		}

		@Override
		public Object call() throws Exception {
			try {
				loginContext.login();
			} catch (Exception e) {
				exceptionList.add(e);
				throw e;
			}
			return null;
		}

	}

}
