/*
 * Declares the contract for an object that listens to a terminal session and drives login and
 * script-file execution over it, along with the state enums it moves through. Implementations get
 * session callbacks through the inherited listener methods, report execution progress to
 * registered ExecutorEventListener objects, and send commands or control characters back over the
 * session.
 */
package com.ericsson.clitool.auto;

import com.sshtools.virtualsession.VirtualSessionListener;

import java.util.List;

import org.apache.log4j.Logger;

public interface AutoExecutor extends VirtualSessionListener {
	enum SessionState {
		NotLoggedIn, StartedLogin, StartedCenUserLogin, WaitForCenUserPwdPrompt, LoginOK, WaitForLocalPwdPrompt, SentEnable, ReadyForCommand, StartDoingFile, DoingFile
	}

	enum ExecutionState {
		Finished, Executing, Timeout, ErrorCommand, ConnectionLost, UnkownFailed, FinishedWithError, Cancelling, Cancelled, AbortedByError, NoRunning
	}

	enum PromptType {
		Password, Command, PasswordOrCommand, Error, WrongPassword, CentralizedUser
	}

	enum DisplayType {
		GreetingMessage, SystemInfo, StateMessage, NormalResponse, Command, ErrorMessage
	}

	/**
	 * Interface fields are implicitly static and final, so every implementation shares this one
	 * root logger.
	 */
	static final Logger log = Logger.getRootLogger();

	public abstract boolean isReadCompleted(String data);
	public abstract void initScriptExecution(String scriptFilePath);
	public abstract void cancelExecution();
	public abstract void setPreCmds(List cmdList);
	public abstract void sendCtrl(char chr);
	public abstract void setSessionState(SessionState state);
	public abstract void sendCommand(String cmd);
	public abstract void addExecutorEventListener(ExecutorEventListener listener);
	public abstract void removeExecutorEventListener(ExecutorEventListener listener);
	public abstract void initEOL();
}
