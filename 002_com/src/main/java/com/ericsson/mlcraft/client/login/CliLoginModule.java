/*
 * Logs a non-local user into the equipment by racing an SSH login and a Telnet login against the
 * same host and keeping whichever succeeds first. initialize reads optional port overrides and
 * copies a command-line launcher property into the shared state. doLogin skips local users and
 * launcher runs; otherwise cliLogin hands both tasks to a short-lived thread pool through
 * invokeAny. Each task's call() turns a failed LoginResult into a thrown exception, so invokeAny
 * only yields a success. The winning reply is kept in loginMessage, and commit trims and wraps it
 * before showing it in a popup.
 */
package com.ericsson.mlcraft.client.login;

import com.ericsson.mlcraft.common.thread.DaemonThreadFactory;
import com.ericsson.mlcraft.common.util.ProcessedDialog;
import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlcraft.im.common.telnet.MlcTelnetClient;

import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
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

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.im.CraftLoginModule;
import no.dravivio.mgt.security.AxxLoginException;
import no.dravivio.ssh.client.EmbeddedSshClient;

public class CliLoginModule extends CraftLoginModule
{

    /**
     * Key used both to read the command-line properties and to store the value in sharedState; its
     * presence there makes doLogin return false.
     */
    private final String LAUNCHER = "launcher";

    /**
     * Replaced in initialize by the s_port option when that value parses as an int.
     */
    private int ssh_port = 22;

    private int telnet_port = 23;

    private final String ERROR_MESSAGE = "Unable to connect to equipment\n";

    /**
     * Set by cliLogin from the winning task's reply and read by commit.
     */
    private String loginMessage;

    @Override
    public void initialize(Subject subj, CallbackHandler callHandler, Map<String, ?> sharedState, Map<String, ?> opts)
    {
        super.initialize(subj, callHandler, sharedState, opts);

        // The option is turned into a string by concatenation, so Integer and String values both
        // parse. For example "2022" gives 2022, while "abc" is ignored and the port stays 22.
        Object temp = getOptions().get("s_port");
        if (temp != null) {
            try {
                ssh_port = Integer.parseInt(temp + "");
            } catch (NumberFormatException nfe) {
            }
        }

        temp = getOptions().get("t_port");
        if (temp != null) {
            try {
                telnet_port = Integer.parseInt(temp + "");
            } catch (NumberFormatException nfe) {
            }
        }
        
        // Copying the launcher value into sharedState is what lets doLogin see it later.
        Properties cl = ApplicationRunner.getCommandLineProperties();
        String launcher = cl.getProperty(LAUNCHER);
        if (launcher != null) {
            this.sharedState.put(LAUNCHER, launcher);
        }

    }

    private void cliLogin(String host, String user, String password) throws Exception
    {
        // A new scheduler is made for each login attempt. cleanUp in the finally block shuts its
        // pool down even when concurrentStart throws.
        final MultiLoginTaskScheduler mt = new MultiLoginTaskScheduler();
        try {
            mt.init();

            Collection<Callable<LoginResult>> col = new ArrayList<Callable<LoginResult>>();
            col.add(new SshLoginTask2(host, user, password));
            col.add(new TelnetLoginTask(host, user, password));

            // The result comes from whichever task finished first without throwing. If both tasks
            // fail, concurrentStart rethrows the cause of the ExecutionException.
            LoginResult result = mt.concurrentStart(col);

            loginMessage = result.login_message;
        } finally {
            mt.cleanUp();
        }

    }

	public boolean doLogin(String host, String user, String password) throws AxxLoginException {

        // Local users and launcher-started sessions return false without contacting the host.
        if (UserRoleUtil.isLocalUser(user) || sharedState.get(LAUNCHER) != null) {
            return false;
        }

        try {
            cliLogin(host, user, password);
        } catch (LoginException le) {
        	// A LoginException from a task, meaning wrong username or password, is reported as a
        	// credential failure for the host. Any other failure, such as ConnectException,
        	// TimeoutException or the busy reply, is passed on only by its message text.
        	throw new AxxLoginException(false, host, 1);
        } catch (Exception e) {
            throw new AxxLoginException(e.getMessage());
        }

        // succeeded is inherited state; commit shows the login message only when it is set.
        succeeded = true;
        return true;
    }

    public boolean commit() throws LoginException
    {
        // Returns true whether or not this module's login ran.
        if (succeeded) {
            showLoginSucceedMessage(loginMessage);
        }

        return true;
    }

    public boolean abort() throws LoginException
    {
        return true;
    }

    public boolean logout() throws LoginException
    {
        return true;
    }

    /**
     * Owns one executor per login attempt: init must be called before concurrentStart, and cleanUp
     * after it.
     */
    private class MultiLoginTaskScheduler
    {
    	private ExecutorService executor;
        private final ThreadFactory factory = new DaemonThreadFactory("Centralized Login");

        public void cleanUp() {
            executor.shutdownNow();
        }

        public void init() {
            // Core size 0, at most 10 threads and a SynchronousQueue give each submitted task its
            // own thread at once, so the SSH and Telnet tasks run in parallel. Idle threads end
            // after 60 seconds.
            executor = new ThreadPoolExecutor(0, 10, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), factory);
        }

        public <T> T concurrentStart(Collection<? extends Callable<T>> col) throws Exception {
            // A null or empty collection gives null here, where invokeAny would throw
            // IllegalArgumentException.
            if (col == null || col.size() == 0) {
                return null;
            }
            try {
                T result = executor.invokeAny(col);
                return result;
            } catch (InterruptedException e) {
            	return null;
            } catch (ExecutionException e) {
                // Unwraps the task's own exception, such as the LoginException for a wrong
                // password, so doLogin can map it separately from other failures.
                throw (Exception)e.getCause();
            }
        }

    }
    
    private class SshLoginTask2 extends CentralizedLoginTask {
        private EmbeddedSshClient sshClient;
        
        /**
         * Wait in milliseconds for the reply to the username.
         */
        private final int LONGEST_TIMEOUT = 70000;
        
        public SshLoginTask2(String host, String user, String password) {
            super(host, user, password);
        }

        @Override
        public void beforeLogin() {
            sshClient = EmbeddedSshClient.getInstance();
        }

        @Override
        public LoginResult doLogin() throws Exception {
            /*
             * Connect to SSH
             */
        	String reply = sshClient.connectAndGetReply(host, "cli", ssh_port, 20000, 2000);
            /*
             * Checkout if there are many users try to log in
             */
        	if (reply.contains("CLI master busy. Only one session allowed.")) {
                // A plain Exception rather than a LoginException, so doLogin reports it by its
                // message instead of as wrong credentials.
                return new LoginResult(false, null, new Exception("Connection failed! CLI master busy. Only one session allowed."));
            }
            /*
             * Checkout if the password is wrong
             */
            if (reply.endsWith("Password: ")) {
                // A reply that already ends in a password prompt right after connecting is treated
                // as a credential failure.
                return new LoginResult(false, null, new LoginException(ERROR_MESSAGE + host + " - Wrong username or password!"));
            }
            /*
             * All initial checkout passed. Do the real login
             */
            reply = sshClient.sendCommandAndGetResponse(user, LONGEST_TIMEOUT, 200);
            // The password gets a shorter wait. If the reply is only asterisks (a masked echo),
            // the code reads again for up to 70 seconds to reach the real prompt.
            reply = sshClient.sendCommandAndGetResponse(password, 5000, 1500);
            if (reply.matches("[*]+")) {
            	reply = sshClient.getResponse(70000, 1500);
            }
            /*
             * Checkout if login is succeeded
             */
            if (!reply.endsWith("level)>")) {
                // Success requires the final reply to end with "level)>"; any other ending counts
                // as wrong credentials.
                return new LoginResult(false, null, new LoginException(ERROR_MESSAGE + host + " - Wrong username or password!"));
            }
            
            // This reply becomes loginMessage and is later cut down by showLoginSucceedMessage.
            return new LoginResult(true, reply, null);
        }

        @Override
        public void afterLogin() {
            // Runs from call()'s finally block, so the connection is closed after success, failure
            // or an exception.
            sshClient.disconnect();
        }
        
    }
    
    /**
     * Telnet variant of the login, using the same busy, prompt and "level)>" checks as the SSH
     * task.
     */
    private class TelnetLoginTask extends CentralizedLoginTask {
        private MlcTelnetClient client;
        
        @Override
        public void beforeLogin() {
            client = MlcTelnetClient.getInstance();
        }
        
        @Override
        public LoginResult doLogin() throws Exception {
            /*
             * Connect to Telnet
             */
            client.connect(host, telnet_port, 20000);
            /*
             * Get initial response
             */
            byte[] res = client.getResponse(20000, 1500);
            /*
             * Command response while logging in
             */
            while (true) {
                // Repeats until transferCommands finds nothing more in the latest response. Each
                // returned pair is answered with sendCommand and a fresh response is read, so the
                // loop only ends once the host stops sending such bytes.
                List<byte[]> list = client.transferCommands(res, (byte)0xfd, (byte)0xfc);
                if (list.size() == 0) break;
                client.resetResponseCache();
                for (byte[] com : list) {
                    client.sendCommand(com[0], com[1]);
                }
                res = client.getResponse();
            }

            /*
             * checkout if there are many users trying to log in
             */
            Thread.sleep(2000);
            // After a 2-second pause, the whole cached response is checked, so both the busy text
            // and the User: prompt are looked for in the full banner.
            res = client.getCachedResponse();
            String replyMessage = new String(res, Charset.forName("UTF-8"));
            if (replyMessage.contains("CLI master busy. Only one session allowed.")) {
                return new LoginResult(false, null, new Exception("Connection failed! CLI master busy. Only one session allowed."));
            }

            // Anything other than a trailing "User:" prompt is reported as wrong credentials.
            if (!replyMessage.trim().endsWith("User:")) {
                return new LoginResult(false, null, new LoginException(ERROR_MESSAGE + host + " - Wrong username or password!"));
            }

            client.sendData(user);
            // Short pause between sending the username and sending the password.
            Thread.sleep(200);

            client.sendData(password);
            replyMessage = client.getStringResponse(20000, 1500);
            // A trailing asterisk means the masked password echo arrived first, so the code reads
            // again for up to 70 seconds.
            if (replyMessage.endsWith("*")) {
                replyMessage = client.getStringResponse(70000, 1500);
            }

            if (!replyMessage.endsWith("level)>")) {
                return new LoginResult(false, null, new LoginException(ERROR_MESSAGE + host + " - Wrong username or password!"));
            }
            
            return new LoginResult(true, replyMessage, null);
        }

        @Override
        public void afterLogin() {
            client.disconnect();
        }

        public TelnetLoginTask(String host, String user, String password) {
            super(host, user, password);
        }
        
    }

    /**
     * The exception is filled only when login_succeeded is false, and login_message only on
     * success.
     */
    private class LoginResult
    {
        private Exception exception;

        private boolean login_succeeded;

        private String login_message;

        public LoginResult(boolean login_succeeded, String login_message, Exception exception) {
            this.login_succeeded = login_succeeded;
            this.login_message = login_message;
            this.exception = exception;
        }
    }

    /**
     * call() runs beforeLogin, doLogin and afterLogin in that order, and afterLogin runs whatever
     * doLogin does.
     */
    private abstract class CentralizedLoginTask implements Callable<LoginResult>
    {
        protected final String host;

        protected final String user;

        protected final String password;

        public CentralizedLoginTask(String host, String user, String password) {
            this.host = host;
            this.user = user;
            this.password = password;
        }

        public abstract void beforeLogin();

        public abstract LoginResult doLogin() throws Exception;

        public abstract void afterLogin();

        @Override
        public final LoginResult call() throws Exception {
            beforeLogin();
            try {
                LoginResult result = doLogin();
                // Throwing the carried exception is what makes invokeAny drop this task and wait
                // for the other one.
                if (!result.login_succeeded) {
                    throw result.exception;
                }
                return result;
            } catch (ConnectException ce) {
                // ConnectException and TimeoutException keep their type but gain the error prefix.
                // For example "Connection refused" becomes "Unable to connect to
                // equipment\nConnection refused".
                throw new ConnectException(ERROR_MESSAGE + ce.getMessage());
            } catch (TimeoutException te) {
                throw new TimeoutException(ERROR_MESSAGE + te.getMessage());
            } catch (Exception e) {
                throw e;
            } finally {
                // Errors from disconnecting are swallowed so they cannot replace the login result
                // or exception.
                try {
                    afterLogin();
                } catch (Exception e) {
                
                }
            }
        }
    }
    
    /**
     * Example: "Last login: Mon# banner #prompt(level)>" gives a first part of "Last login: Mon"
     * plus a blank line and leaves "# banner #prompt(level)>". The two regexes cut this down to
     * "banner". The popup then shows "Last login: Mon\n\nbanner".
     */
    private void showLoginSucceedMessage(String message) {
    	if ((message == null) || (message.length() == 0)) {
    		return;
    	}
    	String _message = message;
    	int lastLoginIndex = message.indexOf("Last login:");
    	String lastLoginMessage = "";
    	// The text from "Last login:" up to the next '#', or to the end if there is none, becomes
    	// its own first paragraph. Parsing continues from that '#'.
    	if (lastLoginIndex != -1) {
    		int sharpIndexAfterLastLogin = message.indexOf('#', lastLoginIndex);
    		if (sharpIndexAfterLastLogin == -1) {
    			sharpIndexAfterLastLogin = message.length();
    		}
    		lastLoginMessage = message.substring(lastLoginIndex, sharpIndexAfterLastLogin) + "\n\n";
    		_message = message.substring(sharpIndexAfterLastLogin);
    	}
    	// Drops everything up to and including the first run of '#', plus the whitespace after it.
    	_message = _message.replaceFirst("^[^#]*[#]*\\s*", "");
        // Drops the last '#' run and all text after it, together with the whitespace before it.
        _message = _message.replaceFirst("\\s*[#]*[^#]*$", "");
        StringBuilder temp = new StringBuilder(_message);
        // Only single-line text is wrapped. At each 80-character step i, the first space (or a tab
        // if there is no space) found within the next 80 characters becomes a newline; if neither
        // exists, a newline is inserted at i. For example, a 100-character line with a space at 85
        // breaks at 85.
        if (temp.indexOf("\n") == -1) {
            for (int i = 80; i < temp.length(); i += 80) {
                int whiteSpaceIndex = temp.indexOf(" ", i);
                if (whiteSpaceIndex == -1) {
                    whiteSpaceIndex = temp.indexOf("\t", i);
                }
                if (whiteSpaceIndex != -1 && whiteSpaceIndex < i + 80) {
                    temp.replace(whiteSpaceIndex, whiteSpaceIndex + 1, "\n");
                } else if (whiteSpaceIndex == -1) {
                    temp.insert(i, "\n");
                }
            }
        }
        String formatted_message = lastLoginMessage + temp.toString();
        String notFetched_message = "Last login Time is not fetched." + "\r\n" + "Please fetch the time next time.";
        
        // Empty text shows nothing. Text that still contains '#' shows the fixed not-fetched
        // notice instead of the parsed message.
        if(!formatted_message.isEmpty()) {
        	if(!formatted_message.contains("#")) {
        		ProcessedDialog.popupMessage(formatted_message);
        	} else {
        		ProcessedDialog.popupMessage(notFetched_message);
        	}
        }
    }

}
