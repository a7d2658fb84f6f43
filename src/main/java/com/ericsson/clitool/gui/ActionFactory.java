/*
 * Singleton registry of the Swing actions for the tool's menus and terminal: initialActions builds
 * one AppAction per display name, files each under that name in a lookup map, and pairs several of
 * them with keyboard shortcuts in a second map. Callers fetch actions by the name constants
 * through getActionBy and their shortcuts through getAcceleratorBy; both return null until
 * initialActions has run. A few actions are also exposed as public fields, and a readiness flag is
 * kept alongside for other code to set and read.
 */
package com.ericsson.clitool.gui;

import com.sshtools.ui.swing.AppAction;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ActionFactory {
	/**
	 * Each name constant is both the label passed to AppAction and the key in the actions map, so
	 * changing a value changes what is shown and how the action is looked up.
	 */
	public static final String CLEAR_SCREEN = "Clear Screen";
	public static final String PASTE_RUN 	= "Paste & Run";
	public static final String PASTE 		= "Paste";
	public static final String COPY_ALL 	= "Select All & Copy";
	public static final String COPY 		= "Copy";
	public static final String CANCEL_EXECUTION = "Cancel";

	/**
	 * initialActions reads these static names when it runs, so a reassignment only affects the
	 * label and map key if it happens before that call.
	 */
	public static String SELECT_SCRIPT = "Select Script File...";
	public static String SELECT_LOG = "Select Log File...";
	public static String CLEAR_SCRIPT_HISTORY = "Clear recent scripts list...";
	public static String EXIT = "Exit";
	public static String CONNECT = "Connect...";
	public static String EXECUTE = "Execute";
	public static String SETTINGS = "Settings";
	public static String FONT = "Font & Color";
	public static String HELP = "Help Contents...";
	public static String ABOUT = "About...";
	public static String SELECT_ALL = "Select All";
	public static String CANCEL_LOGIN = "CancelLogin";
	
	/**
	 * Public so callers can reach these actions directly; they stay null until initialActions is
	 * called.
	 */
	public AppAction selectScriptAction 	= null;
	public AppAction selectLogAction 		= null;
	private AppAction clearScriptHistoryAction 	= null;
	private AppAction exitAction 			= null;
	private AppAction connectAction 		= null;
	private AppAction executeAction 		= null;
	private AppAction settingsAction 		= null;
	private AppAction fontAction 			= null;
	private AppAction helpAction 			= null;
	private AppAction aboutAction 			= null;
	private AppAction selectAllAction 		= null;
	
	private AppAction copyAllAction 		= null;
	private AppAction copyAction 			= null;
	private AppAction pasteAction 			= null;
	private AppAction pasteRunAction 		= null;
	private AppAction clearOutputAction 	= null;
	private AppAction cancelLogin			= null ;
	
	public AppAction cancelExecution		= null;

	/**
	 * Keyed by the name constants and filled only by initialActions.
	 */
	private Map<String, Action> actions 	= new HashMap<String, Action>();
	/**
	 * Keyed by the action object itself. Only actions given a shortcut have an entry, so a lookup
	 * for any other action, such as cancelExecution, returns null.
	 */
	private Map<Action, KeyStroke> accelerators = new HashMap<Action, KeyStroke>();

	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private static ActionFactory instance = new ActionFactory();
	
	private boolean isCLITerminalActionReady  = false;
	
	private ActionFactory(){}

	public static ActionFactory getInstance() {
		return instance;
	}

	public Action getActionBy(String key) {
		return actions.get(key);
	}

	public KeyStroke getAcceleratorBy(Action action) {
		return accelerators.get(action);
	}

	public boolean isCLITerminalActionReady() {
		return isCLITerminalActionReady;
	}

	public void setCLITerminalActionReady(boolean isCLITerminalActionReady) {
		this.isCLITerminalActionReady = isCLITerminalActionReady;
	}

	/**
	 * Builds new action objects and rebuilds both maps from scratch. A second call replaces every
	 * action, so references taken after an earlier call no longer match the map entries or the
	 * accelerator keys.
	 */
	public void initialActions(){
		selectScriptAction = new AppAction(SELECT_SCRIPT);
		selectLogAction = new AppAction(SELECT_LOG);
		clearScriptHistoryAction = new AppAction(CLEAR_SCRIPT_HISTORY);
		exitAction 			= new AppAction(EXIT);
		connectAction 		= new AppAction(CONNECT);
		executeAction 		= new AppAction(EXECUTE);
		settingsAction 		= new AppAction(SETTINGS);
		fontAction 			= new AppAction(FONT);
		helpAction 			= new AppAction(HELP);
		aboutAction 		= new AppAction(ABOUT);
		selectAllAction 	= new AppAction(SELECT_ALL);

		copyAllAction 		= new AppAction(COPY_ALL);
		copyAction 			= new AppAction(COPY);
		pasteAction 		= new AppAction(PASTE);
		pasteRunAction 		= new AppAction(PASTE_RUN);
		clearOutputAction 	= new AppAction(CLEAR_SCREEN);
		cancelLogin			= new AppAction(CANCEL_LOGIN);
		
		cancelExecution 	= new AppAction(CANCEL_EXECUTION);

		actions.clear();
		actions.put(SELECT_SCRIPT, selectScriptAction);
		actions.put(SELECT_LOG, selectLogAction);
		actions.put(CLEAR_SCRIPT_HISTORY, clearScriptHistoryAction);
		actions.put(EXIT, 		 exitAction);
		actions.put(CONNECT, 	 connectAction);
		actions.put(EXECUTE, 	 executeAction);
		actions.put(SETTINGS, 	 settingsAction);
		actions.put(FONT, 	     fontAction);
		actions.put(HELP, 		 helpAction);
		actions.put(ABOUT, 		 aboutAction);
		actions.put(SELECT_ALL,  selectAllAction);

		actions.put(COPY_ALL,  	 copyAllAction);
		actions.put(COPY,  		 copyAction);
		actions.put(PASTE, 		 pasteAction);
		actions.put(PASTE_RUN, 	 pasteRunAction);
		actions.put(CLEAR_SCREEN, clearOutputAction);
		actions.put(CANCEL_LOGIN, cancelLogin);

		actions.put(CANCEL_EXECUTION, cancelExecution);
		
		// The final false makes each shortcut fire on key press rather than release. Paste is
		// Ctrl+V and paste & run is Ctrl+Shift+V, so the two differ only by Shift; copy and
		// copy-all both need Ctrl+Shift, leaving plain Ctrl+A for select all.
		accelerators.clear();
		accelerators.put(helpAction, 		   KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));
		accelerators.put(selectAllAction, 	   KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false));

		accelerators.put(copyAllAction, 	   KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false));
		accelerators.put(copyAction,		   KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false));
		accelerators.put(pasteAction, 		   KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false));
		accelerators.put(pasteRunAction, 	   KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false));
		accelerators.put(clearOutputAction, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false));
		accelerators.put(cancelLogin, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false));
	}
}
