/*
 * Drives a terminal session through login, enable and script-file execution by reacting to each
 * completed chunk of received text. dataReceived passes output that ends at a prompt to
 * SessionStateProcess, which picks the reply by the current SessionState and the kind of prompt
 * seen. The reply can be a password, a user name, an enable command, the next script command or a
 * control character. Script commands come from an iterator that is filled from a file or set
 * directly, and doNextCommand consumes meta commands until it sends one real command. The session
 * state is mirrored into CLIContext under "Session_state", and execution outcomes are written to
 * the terminal and announced to listeners.
 */
package com.ericsson.clitool.auto;

import com.ericsson.clitool.gui.CLIContext;
import com.ericsson.clitool.gui.CLITerminalPanel;
import com.ericsson.clitool.gui.CLIVirtualTerminal;
import com.ericsson.clitool.gui.UIPropertiesUtil;
import com.sshtools.terminal.vt.VirtualTerminal;
import com.sshtools.virtualsession.VirtualSession;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import no.dravivio.common.Logger;
import no.dravivio.ssh.client.SshClientUtils;

public class AutoExecutorImpl implements AutoExecutor {
	/**
	 * Starts at StartedLogin, so the first password or centralized-user prompt begins login; the
	 * constructor publishes this value to the shared context.
	 */
	private SessionState sessionState = SessionState.StartedLogin;
	private ExecutionState exeState = ExecutionState.Finished;
	private VirtualTerminal vt = null;
	/**
	 * An empty iterator means no script is pending; hasNext() on it is how the state machine
	 * decides whether to run commands, and resetScripts puts back an empty one to stop a run.
	 */
	private Iterator<ScriptCommand> scriptsIter = new ArrayList<ScriptCommand>().iterator();
	/**
	 * Counts enable password prompts answered; reaching a command prompt after 3 or more is
	 * reported as a failed enable.
	 */
	private int enableTryCount = 0;
	private UIPropertiesUtil uiProp = UIPropertiesUtil.getInstance();

	/**
	 * Null until connected() runs; sendCtrl throws IllegalStateException before then.
	 */
	private OutputStream requestOut = null;
	/**
	 * While true, refreshTimeout leaves timeout untouched, so a TIMEOUT meta command's value wins
	 * over the UI setting until releaseTimeout.
	 */
	private boolean isMetaTimeoutOn = false;
	/**
	 * Seconds allowed between two script commands; sendScriptCommand multiplies by 1000L, so 60
	 * becomes 60000 ms.
	 */
	private int timeout = 60;
	@SuppressWarnings("unused")
	private int runningCmdCount = 0;
	private byte[] carriageReturn = SshClientUtils.DEFAULT_CARRIAGE_RETURN;

	/**
	 * Set by a DELAY meta command so the next sent command skips the default script delay once.
	 */
	private boolean isMetaDelayUsed = false;
	
	/**
	 * Milliseconds at which the last script command was sent; 0 means none yet in this run, so the
	 * next command goes out without a timeout check.
	 */
	private long lastScriptCmdTimeInMS = 0;

	private static final Logger logger = Logger.getLogger();
	
	private List<ExecutorEventListener> executionListener = new ArrayList<ExecutorEventListener>();

	public AutoExecutorImpl(final VirtualTerminal vt) {
		this.vt = vt;
		CLIContext.getInstance().setContext("Session_state", this.sessionState);
		
	}

	@Override
	public void connected(final VirtualSession session) {
		// Requires vt to be a CLIVirtualTerminal, otherwise a ClassCastException is thrown here.
		final CLIVirtualTerminal CLIvt = (CLIVirtualTerminal) this.vt;
		this.requestOut = CLIvt.getTx().getOut();
		// Polls once a second on its own thread until the session or its transport reports
		// disconnected, then resets to NotLoggedIn; an interrupt is only logged and polling goes
		// on.
		Thread connectionMonitor = new Thread(new Runnable() {

			private static final int loopWaitTime = 1000;

			@Override
			public void run() {
				do {
					try {
						Thread.sleep(loopWaitTime);
					} catch (InterruptedException e) {
						logger.debug(e);
					}

				} while (session.isConnected() && session.getTransport().isConnected());
				setSessionState(SessionState.NotLoggedIn);
			}
		});
		connectionMonitor.start();
	}

	@Override
	public void dataReceived(final VirtualSession session, final byte[] data, final int len) {
		// Decodes with the platform default charset; a chunk that does not end at a password or
		// command prompt is not processed.
		String rec = new String(data, 0, len);
		if (isReadCompleted(rec)) {
			SessionStateProcess(rec, this.sessionState);
		}
	}

	@Override
	public void dataSent(final VirtualSession session, final byte[] data, final int len) {
	}

	@Override
	public void disconnected(final VirtualSession session, final Throwable exception) {
		setSessionState(SessionState.NotLoggedIn);
	}

	@Override
	public void titleChanged(final VirtualSession session, final String title) {
	}

	@Override
	public void initScriptExecution(final String scriptFilePath) {
		setSessionState(SessionState.StartDoingFile);
		initScriptsInter(scriptFilePath);
		if (this.scriptsIter.hasNext()) {
			setSessionState(SessionState.DoingFile);
			showMsgLn("Script file execution started", DisplayType.GreetingMessage);
			exeState = ExecutionState.Executing;
			fireExecutorEvent();
		} else {
			showMsgLn("Script file does not have any executable command", DisplayType.GreetingMessage);
			setSessionState(SessionState.ReadyForCommand);
		}
		// Writes Ctrl-C (byte 3); the next command prompt received in DoingFile makes
		// SessionStateProcess send the first script command.
		sendCtrl('C');
	}

	@Override
	public boolean isReadCompleted(final String data) {
		return AutoUtil.isResponseComplete(data, PromptType.PasswordOrCommand);
	}

	@Override
	public synchronized void setSessionState(final SessionState state) {
		this.sessionState = state;
		CLIContext.getInstance().setContext("Session_state", state);
		switch (state) {
		case ReadyForCommand:
			// When context key "NA" holds "NA", entering ReadyForCommand clears it, loads the file
			// named by "Script_file_dir" and switches to StartDoingFile; that recursive call hits
			// the default branch, so it does not repeat.
			if ("NA".equals(CLIContext.getInstance().getContext("NA"))) {
				CLIContext.getInstance().setContext("NA", "");
				Object scriptFileDir = CLIContext.getInstance().getContext("Script_file_dir");
				initScriptsInter((String) scriptFileDir);
				setSessionState(SessionState.StartDoingFile);
				if (this.scriptsIter.hasNext()) {
					showMsgLn("Script file execution started", DisplayType.GreetingMessage);
				}
			}

			break;
		default:
			break;
		}
	}
	
	public int getRunningCmdCount(){
		return runningCmdCount;
	}

	@Override
	public void setPreCmds(final List cmdList) {
		// The raw list must hold ScriptCommand objects, or doNextCommand throws ClassCastException
		// when it takes one.
		this.scriptsIter = cmdList.iterator();
	}

	@Override
	public void sendCtrl(final char chr) {
		char c = String.valueOf(chr).charAt(0);
		// Maps A..Z to control codes by c - 'A' + 1, so 'C' gives 3 and 'Z' gives 26; any other
		// character throws, and write failures are only logged.
		if (c >= 'A' && c <= 'Z') {
			if (this.requestOut == null) {
				throw new IllegalStateException("Illegal request!");
			}
			try {
				this.requestOut.write(c - 'A' + 1);
				this.requestOut.flush();
			} catch (IOException e) {
				logger.error(e);
			}
		} else {
			throw new IllegalStateException("Wrong ctrl character!");
		}
	}

	private void fireExecutionTimeout() {
		// Clearing pending commands first means nothing more is sent after the timeout.
		resetScripts();
		exeState = ExecutionState.Timeout;
		exitExecute();
	}

	private void showMsgLn(String text, final DisplayType msgType) {
		showMsg(AutoUtil.DEFAULT_EOL + text + AutoUtil.DEFAULT_EOL, msgType);
	}

	private boolean isErrorFound(String data) {
		return AutoUtil.checkResponse(data).getPromptType() == PromptType.Error;
	}

	private void failedEnable() {
		showMsgLn("Enable Failed", DisplayType.ErrorMessage);
		sendCtrl('C');
	}

	private void sendLocalLoginPwd() {
		// State is set before sending so the reply is handled in WaitForLocalPwdPrompt, where a
		// repeated password prompt sends the same password again.
		setSessionState(SessionState.WaitForLocalPwdPrompt);
		sendCommand(CLIContext.getInstance().getContextString("viewuser_Password"));
	}

	private void sendCentralizedUsername() {
		String userName = UIPropertiesUtil.getInstance().getUser();
		// Without a user name the centralized prompt cannot be answered, so the session is
		// disconnected and login starts over.
		if (userName.isEmpty()) {
			showMsgLn(
					"Login failed, you must provide the user name while the target node is using the centralized Login Authentication method",
					DisplayType.ErrorMessage);
			this.vt.disconnect(true, null);
			setSessionState(SessionState.NotLoggedIn);
		} else {
			sendCommand(userName);
			setSessionState(SessionState.StartedCenUserLogin);
		}

	}

	private void sendCentralizedLoginPwd() {
		setSessionState(SessionState.WaitForCenUserPwdPrompt);
		sendCommand(CLIContext.getInstance().getContextString("Password"));
	}

	private void sendEnablePwd() {
		sendCommand(CLIContext.getInstance().getContextString("Password"));
	}

	private void loginGreeting() {
		showMsgLn("Login Successfully", DisplayType.GreetingMessage);
	}

	private void enableGreeting() {
		showMsgLn("Enable Successfully", DisplayType.GreetingMessage);
		sendCtrl('C');
	}

	private void showMsg(final String text, final DisplayType msgType) {
		// Only writes into the local emulation; nothing is sent to the remote side.
		final String out = AutoUtil.getDisplayString(text, msgType);
		this.vt.getEmulation().writeString(out);
	}

	private void resetScripts() {
		this.scriptsIter = new ArrayList<ScriptCommand>().iterator();
	}

	private void refreshTimeout() {
		String to = UIPropertiesUtil.getInstance().getTimeout();
		if (!this.isMetaTimeoutOn) {
			// Only an all-digit UI value replaces timeout; other text keeps the previous value,
			// and digits beyond int range throw NumberFormatException.
			if (to.matches("\\d+")) {
				this.timeout = Integer.valueOf(to);
			}
		}
	}

	private void lockTimeout(String tout) {
		this.isMetaTimeoutOn = true;
		// tout must be an integer string, or NumberFormatException propagates out of
		// doNextCommand.
		this.timeout = Integer.valueOf(tout);
	}

	private void releaseTimeout() {
		// Zeroing the timestamp makes the first command of the next run skip the timeout check.
		this.lastScriptCmdTimeInMS = 0;
		this.isMetaTimeoutOn = false;
		refreshTimeout();
	}

	private void exitExecute() {
		// Listeners receive NoRunning here, so the run's outcome reaches them only as the terminal
		// message; afterwards input is re-enabled and the timeout unlocked.
		AutoUtil.restoreDefaultPrompt();
		switch (exeState) {
		case Finished:
			showMsgLn("Script file execution finished", DisplayType.GreetingMessage);
			break;
		case FinishedWithError:
			showMsgLn("Script file execution finished with error(s)", DisplayType.ErrorMessage);
			break;
		case AbortedByError:
			showMsgLn("Script file execution aborted due to error found", DisplayType.ErrorMessage);
			break;
		case Timeout:
			showMsgLn("Script file execution aborted due to timeout", DisplayType.ErrorMessage);
			break;
		case Cancelled:
			showMsgLn("Script file execution is cancelled", DisplayType.ErrorMessage);
			break;
		default:
			break;
		}
		exeState = ExecutionState.NoRunning;
		fireExecutorEvent();
		setUserAccess(true);
		releaseTimeout();
		sendCtrl('C');
	}

	private boolean isPasswordPrompted(String data) {
		return AutoUtil.isResponseComplete(data, PromptType.Password);
	}

	private boolean isCentralizedUserPrompted(String data) {
		return AutoUtil.isResponseComplete(data, PromptType.CentralizedUser);
	}

	private boolean isCommandPrompted(String data) {
		return AutoUtil.isResponseComplete(data, PromptType.Command);
	}

	@Override
	public void sendCommand(final String cmd) {
		// Ends the command with the bytes chosen by initEOL, CR LF unless it has set a bare CR.
		SshClientUtils.sendCommand(this.requestOut, cmd, carriageReturn);
	}

	private void sendScriptCommand(final String cmd) {
		// Refreshed before each command so UI changes apply mid-run unless a TIMEOUT meta command
		// holds the value.
		refreshTimeout();
		if (lastScriptCmdTimeInMS != 0) {
			// With timeout 60, a command due 61000 ms after the previous one aborts the run
			// unsent; at 59000 ms it is sent and the timestamp moves on.
			if(Calendar.getInstance().getTimeInMillis() - lastScriptCmdTimeInMS > this.timeout*1000L){
				fireExecutionTimeout();
			}else{
				sendCommand(cmd);
				lastScriptCmdTimeInMS = Calendar.getInstance().getTimeInMillis();
			}
		} else {
			sendCommand(cmd);
			lastScriptCmdTimeInMS = Calendar.getInstance().getTimeInMillis();
		}

	}

	private void initScriptsInter(final String file) {
		List<ScriptCommand> commands = com.ericsson.clitool.auto.ScriptUtil.getRunnableCmds(file);
		// Replaces any pending iterator, discarding commands left from a previous run.
		this.scriptsIter = commands.iterator();
	}

	private void SessionStateProcess(final String recData, final SessionState state) {
		switch (state) {
		case ReadyForCommand:
			if (isPasswordPrompted(recData)) {

			}
			break;
		case NotLoggedIn:
		case StartedLogin:
			// Whitespace-only chunks are ignored while logging in.
			if (recData.trim().isEmpty()) {
				break;
			}
			if (isPasswordPrompted(recData)) {
				sendLocalLoginPwd();
			} else if (isCentralizedUserPrompted(recData)) {
				sendCentralizedUsername();
			}
			break;
		case WaitForLocalPwdPrompt:
			if (isPasswordPrompted(recData)) {
				sendLocalLoginPwd();
			} else if (isCommandPrompted(recData)) {
				loginGreeting();
				String pwd = (String) CLIContext.getInstance().getContext("Password");
				// Enable is tried only when context "Password" is non-blank; user "control_user"
				// sends plain enable, anyone else "enable user <name>".
				if (pwd != null && pwd.trim().length() > 0) {
					enableTryCount = 0;
					setSessionState(SessionState.SentEnable);
					if (UIPropertiesUtil.getInstance().getUser().equals("control_user")) {
						sendCommand("enable");
					} else {
						sendCommand("enable user " + UIPropertiesUtil.getInstance().getUser());
					}
				} else {
					setSessionState(SessionState.ReadyForCommand);
					sendCtrl('C');
				}

			}
			break;
		case StartedCenUserLogin:
			if (isPasswordPrompted(recData)) {
				sendCentralizedLoginPwd();
			}
			break;
		case WaitForCenUserPwdPrompt:
			if (isPasswordPrompted(recData)) {
				sendCentralizedLoginPwd();
			} else if (isCommandPrompted(recData)) {
				loginGreeting();
				sendCtrl('C');
				setSessionState(SessionState.ReadyForCommand);
			}
			break;
		case SentEnable:
			if (isPasswordPrompted(recData)) {
				sendEnablePwd();
				// Each enable password prompt counts as one try.
				enableTryCount++;
			} else if (isErrorFound(recData)) {
				failedEnable();
				sendCtrl('C');
				setSessionState(SessionState.ReadyForCommand);
			} else if (isCommandPrompted(recData)) {
				// One password prompt then a command prompt leaves the count at 1 and succeeds;
				// after three prompts the enable is reported as failed.
				if (enableTryCount < 3) {
					enableGreeting();
				} else {
					// Failed
					failedEnable();
					sendCtrl('C');
				}
				setSessionState(SessionState.ReadyForCommand);
				// A script loaded before enable finishes, e.g. via setPreCmds, starts here: the
				// next prompt in StartDoingFile sends its first command.
				if (this.scriptsIter.hasNext()) {
					setSessionState(SessionState.StartDoingFile);
				}
			}
			break;
		case StartDoingFile:
		case DoingFile:
			// Blocks terminal input for each chunk handled while a file runs; exitExecute enables
			// it again.
			setUserAccess(false);
			// A password prompt with commands pending sends the next one, so a Password-type
			// script entry can answer it.
			if (isPasswordPrompted(recData) && this.scriptsIter.hasNext()) {
				if (this.scriptsIter.hasNext()) {
					doNextCommand();
				} else {
					sendCtrl('Z');

				}
			} else if (this.exeState == ExecutionState.Cancelling) {
				resetScripts();
				exeState = ExecutionState.Cancelled;
				showMsgLn("Script file execution is cancelling...", DisplayType.ErrorMessage);
			} else if (isErrorFound(recData)) {
				// With stop-on-error the run aborts; otherwise it is marked FinishedWithError and
				// continues with the next command.
				if (uiProp.enableStopOnError()) {
					resetScripts();
					setSessionState(SessionState.ReadyForCommand);
					exeState = ExecutionState.AbortedByError;
					exitExecute();
				} else {
					exeState = ExecutionState.FinishedWithError;
					if (this.scriptsIter.hasNext()) {
						doNextCommand();
					} else {
						exitExecute();
					}
				}
			} else if (isCommandPrompted(recData)) {
				if (this.scriptsIter.hasNext()) {
					doNextCommand();
				} else {
					// Reach the end of execution
					setSessionState(SessionState.ReadyForCommand);
					// Only Executing becomes Finished, so FinishedWithError or Cancelled survive
					// to exitExecute's message.
					if (this.exeState == ExecutionState.Executing) {
						exeState = ExecutionState.Finished;
					}
					exitExecute();
					sendCtrl('C');
				}
			} else {
				// Any other chunk received while a file runs is answered with Ctrl-C.
				sendCtrl('C');
			}
			break;
		default:
			break;
		}
	}

	private void setUserAccess(final boolean access) {
		CLIVirtualTerminal cliVT = (CLIVirtualTerminal) this.vt;
		final CLITerminalPanel cliTerminalP = (CLITerminalPanel) cliVT.getDisplay();
		// invokeLater moves the enable change to the Swing event thread, since this runs on
		// session threads.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				cliTerminalP.setEnabled(access);
			}
		});

	}

	private void doNextCommand() {

		// The script delay is parsed as milliseconds for Thread.sleep; non-numeric text throws
		// NumberFormatException.
		int defaultDelay = Integer.parseInt(UIPropertiesUtil.getInstance().getScriptDelay().toString());

		// Applies meta commands as it meets them and stops after the first normal or password
		// command, so one command goes out per prompt received.
		while (scriptsIter.hasNext()) {

			ScriptCommand cmd = scriptsIter.next();

			ScriptCommand.CommandType commandType = cmd.getCommandType();

			if (commandType == ScriptCommand.CommandType.NormalCommand || commandType == ScriptCommand.CommandType.Password) {
				// The default delay runs before each sent command unless a DELAY meta command ran
				// since the last one; the flag is consumed here.
				if (!isMetaDelayUsed) {
					try {
						Thread.sleep(defaultDelay);
					} catch (InterruptedException e) {
						logger.error(e);
					}
				} else {
					setMetaDelayUsed(false);
				}
				sendScriptCommand(cmd.getParams()[0]);
				if (commandType != ScriptCommand.CommandType.Password) {
					// Password entries are left out of the standard output echo.
					System.out.println(cmd.getParams()[0]);
				}
				break;
			} else if (commandType == ScriptCommand.CommandType.MetaCommand) {

				switch (cmd.getMetaCmdType()) {
				case TIMEOUT:
					lockTimeout(cmd.getParams()[1]);
					break;
				case TOP_LEVEL:
					// Sends Ctrl-Z and stops this pass; remaining commands continue on the next
					// prompt.
					sendCtrl('Z');
					return;
				case DELAY:
					try {
						// The flag is set before sleeping, so even an unparsable delay skips the
						// next default delay.
						setMetaDelayUsed(true);
						Thread.sleep(Integer.valueOf(cmd.getParams()[1]));
					} catch (NumberFormatException | InterruptedException e) {
						logger.error(e);
					}
					break;
				case EXPECT:
					// Changes the prompt AutoUtil matches to params[0]; exitExecute restores the
					// default.
					AutoUtil.resetPrompt(cmd.getParams()[0]);

					break;
				default:
					// An unhandled meta type sends Ctrl-C and stops this pass.
					sendCtrl('C');
					return;

				}

			}

		}
	}

	private void setMetaDelayUsed(final boolean used) {
		isMetaDelayUsed = used;

	}

	@Override
	public void cancelExecution() {
		this.exeState = ExecutionState.Cancelling;
		// Reads the state from the context and passes empty data; in StartDoingFile or DoingFile
		// this reaches the Cancelling branch at once.
		SessionStateProcess("", (SessionState) CLIContext.getInstance().getContext("Session_state"));
	}

	@Override
	public void addExecutorEventListener(ExecutorEventListener listener) {
		executionListener.add(listener);
	}

	@Override
	public void removeExecutorEventListener(ExecutorEventListener listener) {
		executionListener.remove(listener);
	}

	private void fireExecutorEvent() {
		// One event carrying the current exeState is shared by every listener, called in the order
		// added.
		ExecutionEvent event = new ExecutionEvent(this.exeState);
		for (ExecutorEventListener listener : executionListener) {
			listener.processExecutionEvent(event);
		}
	}

	@Override
	public void initEOL() {
		// EOL mode 2 uses a bare carriage return, anything else CR LF
		this.carriageReturn = this.vt.getEmulation().getEOL() == 2 ? new byte[] { '\r' } : new byte[] { '\r', '\n' };
	}
}
