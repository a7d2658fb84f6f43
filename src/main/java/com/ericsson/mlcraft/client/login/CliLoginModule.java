/*
 * A JAAS login module that checks a user against the equipment's command-line interface by running
 * an SSH login and a Telnet login at the same time and taking whichever succeeds first. Ports come
 * from module options or system properties, and initialize writes the chosen values back to system
 * properties for later instances. A static flag, checked and set under the class lock, makes only
 * the first doLogin of a session contact the equipment; initialize and logout clear it. The
 * winning task's captured text is kept and shown in a dialog when commit runs.
 */
package com.ericsson.mlcraft.client.login;

import com.ericsson.mlcraft.common.thread.DaemonThreadFactory;
import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlcraft.common.util.cache.CircularCharCache;

import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.swing.JOptionPane;

import no.dravivio.client.util.MlcTelnetClient;
import no.dravivio.im.CraftLoginModule;
import no.dravivio.mgt.security.AxxLoginException;
import no.dravivio.ssh.client.EmbeddedSshClient;

/**
 * 
 * <pre>
 *
 * <code>CliLoginModule</code>
 * 
 * Login through command lines.
 * 
 * Synchronization
 * A static flag field is used here, so that only the first instance performs the actual login.
 * The flag is reset when the module is initialized and on logout.
 * 
 * </pre>
 */
public class CliLoginModule extends CraftLoginModule
{
	/**
	 * Shared by every instance; set only after a CLI login returns normally, so later doLogin
	 * calls skip the network until it is cleared.
	 */
	private static volatile boolean already = false;
	/**
	 * Defaults, used when neither options nor system properties give a parseable port.
	 */
	private int ssh_port = 22;
	private int telnet_port = 23;
	private final String ERROR_MESSAGE = "Unable to connect to equipment\n";
	/**
	 * Session text captured by the winning task up to the CLI prompt; commit shows it.
	 */
	private String loginMessage;

	@Override
	public void initialize(Subject subj, CallbackHandler callHandler, Map<String, ?> sharedState, Map<String, ?> opts)
	{
		already = false;

		super.initialize(subj, callHandler, sharedState, opts);

		// The option is turned into text by concatenation before parsing, so a non-numeric value
		// keeps the current port.
		Object portOption = getOptions().get("s_port");

		if (portOption != null)
		{
			try
			{
				ssh_port = Integer.parseInt(portOption + "");
			}
			catch (NumberFormatException e)
			{
				// to use default;
			}
		}

		portOption = getOptions().get("t_port");

		if (portOption != null)
		{
			try
			{
				telnet_port = Integer.parseInt(portOption + "");
			}
			catch (NumberFormatException e)
			{
				// to use default;
			}
		}

		// Publishing the ports as system properties lets the no-argument constructor of later
		// instances start from them.
		System.setProperty("s_port", "" + ssh_port);
		System.setProperty("t_port", "" + telnet_port);
	}

	public CliLoginModule()
	{
		try
		{
			// Integer.parseInt also throws NumberFormatException for null, so an unset property
			// keeps the default as well.
			ssh_port = Integer.parseInt(System.getProperty("s_port"));
		}
		catch (NumberFormatException e)
		{
			// use default;
		}

		try
		{
			telnet_port = Integer.parseInt(System.getProperty("t_port"));
		}
		catch (NumberFormatException e)
		{
			// use default;
		}
	}

	/**
	 * Runs both protocol tasks and keeps the message of the first successful one; if both fail,
	 * concurrentStart rethrows one task's failure, and the executor is shut down in every case.
	 */
	private void cliLogin(final String host, final String user, final String password) throws Exception
	{
		MultiLoginTaskScheduler mt = new MultiLoginTaskScheduler();

		try
		{
			mt.init();

			Collection<Callable<LoginResult>> col = new ArrayList<Callable<LoginResult>>();

			// add ssh login
			col.add(new SshLoginTask2(host, user, password));

			// add telnet login
			col.add(new TelnetLoginTask(host, user, password));

			// invokeAny returns the first result that completes without throwing and cancels the
			// task still running.
			LoginResult result = mt.concurrentStart(col);

			loginMessage = result.login_message;
		}
		finally
		{
			mt.cleanUp();
		}
	}

	/**
	 * Local users get false without any network access; other users either trigger a CLI login or,
	 * once the flag is set, succeed without one.
	 */
	public boolean doLogin(String host, String user, String password) throws AxxLoginException
	{
		// Craft local users are authenticated locally and never through CLI
		if (UserRoleUtil.isLocalUser(user))
		{
			return false;
		}

		synchronized (CliLoginModule.class)
		{
			// A LoginException means wrong credentials and becomes an AxxLoginException for the
			// host; any other failure, such as a busy CLI or a refused connection, passes on only
			// its message.
			try
			{
				// The flag is set only after cliLogin returns normally, so a failed attempt lets
				// the next call try again.
				if (already == false)
				{
					cliLogin(host, user, password);
					already = true;
				}
			}
			catch (LoginException e)
			{
				// Cli returned login failure; throw appropriate exception
				throw new AxxLoginException(false, host, 1);
			}
			catch (Exception e)
			{
				// Cli returned some other exception
				throw new AxxLoginException(e.getMessage());
			}
		}
		
		// On an instance that skipped the login, loginMessage stays null, and commit shows
		// nothing.
		succeeded = true;

		return true;
	}

	@Override
	public boolean commit() throws LoginException
	{
		if (succeeded)
		{
			showLoginSucceedMessage(loginMessage);
		}

		return true;
	}

	@Override
	public boolean abort() throws LoginException
	{
		// Abort keeps the static flag as it is.
		return true;
	}

	@Override
	public boolean logout() throws LoginException
	{
		// Clearing the flag makes the next doLogin contact the equipment again.
		already = false;

		return true;
	}

	/**
	 * Owns the executor for one login attempt; init must run before concurrentStart, and cleanUp
	 * afterwards.
	 */
	private class MultiLoginTaskScheduler
	{
		private ExecutorService executor;
		// thread factory used to create threads
		private final ThreadFactory factory = new DaemonThreadFactory("Centralized Login");

		public MultiLoginTaskScheduler()
		{
		}

		public void cleanUp()
		{
			executor.shutdownNow();
		}

		public void init()
		{
			// With zero core threads and a SynchronousQueue, each task gets a new daemon thread,
			// up to ten, and idle threads end after 60 seconds.
			executor = new ThreadPoolExecutor(0, 10, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), factory);
		}

		public <T> T concurrentStart(Collection<? extends Callable<T>> col) throws Exception
		{
			if (col == null || col.size() == 0)
			{
				// illegal argument, just return null
				return null;
			}

			// An interrupted wait ends the try and returns null.
			try
			{
				T result = executor.invokeAny(col);

				return result;
			}
			catch (InterruptedException e)
			{
				// fall through and return null
			}
			catch (ExecutionException e)
			{
				// The cause is rethrown unwrapped, so callers see the task's own LoginException or
				// connection error.
				throw (Exception) e.getCause();
			}

			return null;
		}
	}
	
	/**
	 * Shows a window with the login message from the NE. If the message has no line breaks, a new line is inserted every 80 chars,
	 * at whitespace where there is one.
	 */
	private void showLoginSucceedMessage(String message)
	{
		if (message == null || message.length() == 0)
			return;
		
		String _message = message;
		
		// Parse out last login time before splitting the message into different lines
		int lastLoginIndex = message.indexOf("Last login:");
		// The text from "Last login:" up to the next '#', or to the end, goes to the top of the
		// dialog followed by a blank line; the banner is then read from that '#' onwards.
		String lastLoginMessage = "";
		if (lastLoginIndex != -1)
		{
			int sharpIndexAfterLastLogin = message.indexOf('#', lastLoginIndex);
			if (sharpIndexAfterLastLogin == -1)
				sharpIndexAfterLastLogin = message.length();
			
			lastLoginMessage = message.substring(lastLoginIndex, sharpIndexAfterLastLogin) + "\n\n";
			
			_message = message.substring(sharpIndexAfterLastLogin);
		}

		// strip the text up to and including the leading '#' banner and from the trailing '#' banner on
		_message = _message.replaceFirst("^[^#]*[#]*\\s*", "").replaceFirst("\\s*[#]*[^#]*$", "");
		
		StringBuilder wrappedMessage = new StringBuilder(_message);

		// Wrapping happens only when the message contains no newline at all.
		if (wrappedMessage.indexOf("\n") == -1)
		{
			// At each multiple of 80, the first space at or after it (or the first tab, only when
			// no space remains) becomes a newline if it lies within the next 80 characters. With
			// no space or tab left, a newline is inserted at that position. For example, a
			// 200-character line with spaces at 85 and 170 gets newlines at 85 and 170.
			for (int i = 80; i < wrappedMessage.length(); i += 80)
			{
				int whiteSpaceIndex = wrappedMessage.indexOf(" ", i);

				if (whiteSpaceIndex == -1)
					whiteSpaceIndex = wrappedMessage.indexOf("\t", i);

				if (whiteSpaceIndex != -1 && whiteSpaceIndex < (i + 80))
				{
					wrappedMessage.replace(whiteSpaceIndex, whiteSpaceIndex + 1, "\n");
				}
				else if (whiteSpaceIndex == -1)
				{
					wrappedMessage.insert(i, "\n");
				}
			}
		}

		String formatted_message = lastLoginMessage + wrappedMessage.toString();
		String  notFetched_message = "Last login Time is not fetched.\r\nPlease fetch the time next time.";
		if( !formatted_message.isEmpty() )
		{
			// If the joined text still contains '#', the fixed not-fetched notice is shown
			// instead.
			if ( !formatted_message.contains("#"))
			{
				JOptionPane.showMessageDialog(null, formatted_message, "MINI-LINK Craft", JOptionPane.INFORMATION_MESSAGE);   
			}
			else
			{
				JOptionPane.showMessageDialog(null, notFetched_message, "MINI-LINK Craft", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Carries the captured session text on success, or the exception to report on failure.
	 */
	private class LoginResult
	{
		private Exception exception;
		private boolean login_succeeded;
		private String login_message;

		public LoginResult(boolean login_succeeded, String login_message, Exception exception)
		{
			this.login_succeeded = login_succeeded;
			this.login_message = login_message;
			this.exception = exception;
		}
	}

	/**
	 * One protocol attempt: call runs beforeLogin, doLogin and afterLogin in that order, and turns
	 * a failed result into a thrown exception.
	 */
	private abstract class CentralizedLoginTask implements Callable<LoginResult>
	{
		protected final String host;
		protected final String user;
		protected final String password;

		public CentralizedLoginTask(String host, String user, String password)
		{
			this.host = host;
			this.user = user;
			this.password = password;
		}

		public abstract void beforeLogin();

		public abstract LoginResult doLogin() throws Exception;

		public abstract void afterLogin();

		public final LoginResult call() throws Exception
		{
			beforeLogin();

			try
			{
				LoginResult result = doLogin();

				// A failed result is thrown, so that invokeAny waits for the other protocol
				if (!result.login_succeeded)
				{
					throw result.exception;
				}

				return result;
			}
			catch (ConnectException e)
			{
				// Connection and timeout errors are rethrown as the same type, with the common
				// connect-failure text put in front.
				throw new ConnectException(ERROR_MESSAGE + e.getMessage());
			}
			catch (TimeoutException e)
			{
				throw new TimeoutException(ERROR_MESSAGE + e.getMessage());
			}
			catch (Exception e)
			{
				throw e;
			}
			finally
			{
				try
				{
					// afterLogin runs whatever the outcome, and its own failures are swallowed so
					// they don't replace the login result.
					afterLogin();
				}
				catch (Exception e)
				{
					// ignore
				}
			}
		}
	}

	private class SshLoginTask2 extends CentralizedLoginTask
	{
		private EmbeddedSshClient sshClient;
		private final int LONGEST_TIMEOUT = 70000;
		/**
		 * Collects the session output pushed after each read; every check below tests the text
		 * that get returns.
		 */
		private CircularCharCache replayCache = new CircularCharCache(1000);

		public SshLoginTask2(String host, String user, String password)
		{
			super(host, user, password);
		}

		public void beforeLogin()
		{
			sshClient = EmbeddedSshClient.getInstance();
		}

		public LoginResult doLogin() throws Exception
		{
			// The SSH session is opened as the fixed user "cli", and the real user name and
			// password are then sent as typed input.
			replayCache.push(sshClient.connectAndGetReply(host, "cli", ssh_port, 20000, 2000));
			

			/*
			 * notify a possible connection problem, e.g. CLI master busy
			 */

			if (replayCache.get().contains("CLI master busy. Only one session allowed."))
			{
				return new LoginResult(false, null, new Exception("Connection failed! CLI master busy. Only one session allowed."));
			}

			// A password prompt right after connecting counts as wrong credentials.
			if(replayCache.get().endsWith("Password: "))
			{
				return new LoginResult(false, null, new LoginException(ERROR_MESSAGE + host + " - Wrong username or password!"));
			}

			replayCache.push(sshClient.sendCommandAndGetResponse(user, LONGEST_TIMEOUT, 200));
			replayCache.push(sshClient.sendCommandAndGetResponse(password, 5000, 1500));

			// Read the login message, which ends with "level)>", for up to 20 reads.
			// The password is resent when prompted again.
			for (int readCnt = 0; readCnt < 20; readCnt++)
			{
				if (replayCache.get().endsWith("level)>"))
				{
					return new LoginResult(true, replayCache.get(), null);
				}
				else if(replayCache.get().endsWith("Password: "))
				{
					replayCache.push(sshClient.sendCommandAndGetResponse(password, 5000, 100));
				}
				else if (replayCache.get().contains("Invalid username or password, access refused"))
				{
					return new LoginResult(false, null , new LoginException(ERROR_MESSAGE + host + " - Wrong username or password!"));
				}
				else
				{
					replayCache.push(sshClient.getResponse(5000, 100));
				}
			}
			
			// Twenty reads without the prompt also count as wrong credentials.
			return new LoginResult(false, null, new LoginException(ERROR_MESSAGE + host + " - Wrong username or password!"));
		}

		public void afterLogin()
		{
		}
	}

	private class TelnetLoginTask extends CentralizedLoginTask
	{
		private MlcTelnetClient client;
		private CircularCharCache replayCache = new CircularCharCache(1000);

		public TelnetLoginTask(String host, String user, String password)
		{
			super(host, user, password);
		}

		public void beforeLogin()
		{
			client = MlcTelnetClient.getInstance();
		}

		public LoginResult doLogin() throws Exception
		{
			boolean handled = false;
			client.connect(host, telnet_port, 20000);
			byte[] res = client.getResponse(20000, 500);
			List<byte[]> list;

			// transferCommands builds replies to the option negotiation found in res, using the
			// two given byte values. The loop answers each batch until a response needs no reply,
			// or a read timeout ends it early.
			while ((list = client.transferCommands(res, (byte) 0xfd, (byte) 0xfc)).size() != 0)
			{
				client.resetResponseCache();

				for (byte[] command : list)
				{
					client.sendCommand(command[0], command[1]);
				}

				try
				{
					res = client.getResponse();
				}
				catch (TimeoutException e)
				{
					// On timeout the text after the first newline of the last response is kept,
					// and handled skips both the cache read and the User: prompt check below.
					String str = new String(res);
					int index = str.indexOf("\n");
					String newStr = str.substring(index);
					replayCache.push(newStr);
					handled = true;
					break;
				}
			}

			// Wait for the rest of the response and read it from the response cache
			if(!handled)
			{
				// The fixed three-second pause gives the rest of the greeting time to arrive
				// before the cached response is read.
				Thread.sleep(3000);
                res = client.getCachedResponse();
				
				replayCache.push(new String(res, Charset.forName("UTF-8")));
			}			

			/*
			 * notify a possible connection problem, e.g. CLI master busy
			 */
			if (replayCache.get().contains("CLI master busy. Only one session allowed."))
			{
				return new LoginResult(false, null, new Exception("Connection failed! CLI master busy. Only one session allowed."));
			}

			/*
			 * the user prompt must be present before the credentials are sent
			 */
			if(!replayCache.get().trim().endsWith("User:") && !handled)
			{
				return new LoginResult(false, null, new LoginException(ERROR_MESSAGE + host + " - Wrong username or password!"));
			}			
			
			client.sendData(user);
			// A one-second pause separates the user name from the password.
			Thread.sleep(1000);
			client.sendData(password);

			// Read the login message, which ends with "level)>", for up to 20 reads.
			// The password is resent when prompted again.
			replayCache.push(client.getStringResponse(5000, 100));			
			for (int readCnt = 0; readCnt < 20; readCnt++)
			{
				if (replayCache.get().endsWith("level)>"))
				{
					return new LoginResult(true, replayCache.get(), null);
				}
				else if(replayCache.get().endsWith("Password: "))
				{
					client.sendData(password);
					replayCache.push(client.getStringResponse(5000, 100));
				}
				else if (replayCache.get().contains("Invalid username or password, access refused"))
				{
					return new LoginResult(false, null , new LoginException(ERROR_MESSAGE + host + " - Wrong username or password!"));
				}
				else
				{
				    		replayCache.push(client.getStringResponse(5000, 100));
				}
			}
			// Twenty reads without reaching the prompt end the Telnet attempt as wrong
			// credentials.
			return new LoginResult(false, null, new LoginException(ERROR_MESSAGE + host + " - Wrong username or password!"));
		}

		public void afterLogin()
		{
		}
	}
}
