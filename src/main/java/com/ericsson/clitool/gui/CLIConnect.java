/*
 * Runs one Swing window with a terminal on one NE's CLI and drives that session. Show copies the
 * given properties and builds the frame on its first call. It then either connects at once or
 * opens the connect dialog. bindConnector opens an SSH transport, or Telnet if that fails, on a
 * daemon thread and hands it to the terminal on the event thread. The AutoExecutor listens to the
 * terminal and reports session states through fireStatusChange, which enables the actions and sets
 * the status text. exit stores the settings and drops the frame, terminal and executor, so a later
 * Show builds them again.
 */
package com.ericsson.clitool.gui;

import com.ericsson.clitool.auto.AutoExecutor;
import com.ericsson.clitool.auto.AutoExecutorImpl;
import com.ericsson.clitool.auto.AutoUtil;
import com.ericsson.clitool.auto.ExecutionEvent;
import com.ericsson.clitool.auto.ExecutorEventListener;
import com.ericsson.clitool.auto.ScriptCommand;
import com.ericsson.clitool.auto.ScriptUtil;
import com.ericsson.clitool.help.CLIScriptOutputStream;
import com.ericsson.clitool.util.CLIResourceHelper;
import com.ericsson.clitool.util.CLIToolUtils;
import com.maverick.ssh.PseudoTerminalModes;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshException;
import com.maverick.ssh.SshSession;
import com.sshtools.profile.ResourceProfile;
import com.sshtools.terminal.vt.TerminalProtocolTranport;
import com.sshtools.ui.swing.AppAction;
import com.sshtools.virtualsession.VirtualSession;
import com.sshtools.virtualsession.VirtualSessionAdapter;
import com.sshtools.virtualsession.VirtualSessionManager;
import com.sshtools.virtualsession.VirtualSessionManagerAdapter;
import com.sshtools.virtualsession.status.swing.SwingStatusLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import no.dravivio.common.Logger;
import no.dravivio.ssh.client.SshClientUtils;

import org.apache.commons.net.telnet.TelnetClient;

/**
 * Main window of the CLI tool: a terminal on the CLI of one NE, menus and a toolbar to connect,
 * pick and run script files and change the settings, and a status bar. There is one window a
 * process; the Craft opens it with {@link #Show(Properties)}.
 * <p>
 * The terminal logs in as view_user by SSH, or by Telnet where SSH fails; the login itself, the
 * enable and the scripts are run by an {@link AutoExecutor} from the prompts the NE sends.
 */
public class CLIConnect {
	/**
	 * Also the prefix of the window title; createTerminal appends the terminal's own title after "
	 * - ".
	 */
	private static final String TITLE = "CLI Tool";
	/**
	 * The SSH login user; the Telnet path sends no user and leaves the login to the executor.
	 */
	private static final String VIEW_USER = "view_user";
	// The ports of the NE's CLI, unless the system properties s_port and t_port set them (as
	// CliLoginModule does from its options)
	private static final int SSH_PORT = 22;
	private static final int TELNET_PORT = 23;
	/**
	 * In milliseconds, passed to both the SSH client helper and TelnetClient.setConnectTimeout.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	/**
	 * Read by loadSettings and written back by showSettings and exit.
	 */
	private static final String SETTINGS_FILE = "clitool.properties";
	/**
	 * Together with LOG_DIR, the default log file used when the stored settings name none.
	 */
	private static final String LOG_FILE = "clitool.log";
	private static final String LOG_DIR = "log";
	/**
	 * Looked up under the help base path; showHelp warns when it is not a file.
	 */
	private static final String HELP_FILE = "index.html";

	// Keys of the properties handed to Show, as OpenCLITerminalAction sets them.
	private static final String PRO_HOST = "host";
	private static final String PRO_LOGIN = "login";
	private static final String PRO_VU_PASSWORD = "vu_password";
	private static final String PRO_PASSWORD = "password";
	private static final String PRO_COMMANDS = "commands";
	private static final String PRO_SCRIPT_PATH = "scriptpath";
	private static final String PRO_HANDLER = "handler";

	/**
	 * Lazily created by getInstance and kept for the life of the process, even after exit disposes
	 * the frame.
	 */
	private static CLIConnect instance = null;
	private static final Logger logger = Logger.getLogger();

	private JFrame frame = null;
	/**
	 * Replaced, not merged, on every Show, so keys from an earlier call do not carry over.
	 */
	private Properties pros = new Properties();
	private CLIVirtualTerminal terminal = null;
	private AutoExecutor executor = null;
	/**
	 * Created in buildFrame before the status bar, whose protocol and connection cells are built
	 * on it.
	 */
	private SessionManager sessionManager = null;
	/**
	 * initialActions must run, as buildFrame does, before any action lookup through action().
	 */
	private final ActionFactory actionFactory = ActionFactory.getInstance();
	/**
	 * One shared listener for all menu items and toolbar buttons; it tells them apart by their
	 * Action.
	 */
	private final ActionHandler actionHandler = new ActionHandler();
	/**
	 * Empty until createTerminal adds the terminal to its centre.
	 */
	private JPanel terminalPane = null;
	private JMenu recentMenu = null;
	/**
	 * Kept so createTerminal can register it as a listener of the terminal's session.
	 */
	private ConnectMenuItem connectItem = null;
	private SwingStatusLabel stateLabel = null;

	/**
	 * Only held in memory: chooseFont changes these three fields and exit does not store them, but
	 * they outlive a close and reopen because the instance stays.
	 */
	private Font terminalFont = new Font(Font.MONOSPACED, Font.PLAIN, 13);
	private Color terminalForeground = Color.BLACK;
	private Color terminalBackground = Color.WHITE;

	private CLIConnect() {
	}

	/**
	 * Synchronized so two threads asking at once still get the same single instance.
	 */
	public static synchronized CLIConnect getInstance() {
		if (instance == null) {
			instance = new CLIConnect();
		}
		return instance;
	}

	/**
	 * @return the main window, null until the first Show
	 */
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * @return the connection properties: "host", and those the Craft handed over
	 */
	public Properties getPros() {
		return pros;
	}

	/**
	 * @return the terminal, null until the first connect
	 */
	public CLIVirtualTerminal getTerminal() {
		return terminal;
	}

	/**
	 * Shows the window with the given connection properties ("host", "login", "vu_password",
	 * "password", "commands", "scriptpath", "handler", "USER_DATA_DIR"). With a host and a
	 * view_user password it connects at once, otherwise it opens the connect dialog.
	 */
	public void Show(final Properties properties) {
		// Called from another thread, the call is re-posted to the event thread and this call
		// returns at once, before the window is shown.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					Show(properties);
				}
			});
			return;
		}
		// Takes a private copy, so later changes to the caller's Properties have no effect here.
		pros = new Properties();
		if (properties != null) {
			pros.putAll(properties);
		}
		CLIResourceHelper.init();
		// True on the first Show and again after exit, which sets frame to null; loading and
		// building then run once per window.
		if (frame == null) {
			loadSettings();
			buildFrame();
			CLIContext.getInstance().loadScriptHistoryFromDisk();
			refreshRecentMenu();
			// Keeps a state that an earlier window left in the context, and only sets NotLoggedIn
			// when none is stored yet.
			if (CLIContext.getInstance().getContext(CLIContext.CTX_SESSION_STATE) == null) {
				CLIContext.getInstance().setContext(CLIContext.CTX_SESSION_STATE, AutoExecutor.SessionState.NotLoggedIn);
			}
			CLIContext.getInstance().setCliconnet(this);
		}
		// Runs on every Show, also when the frame already exists, so new connection values reach
		// the context before connecting.
		applyProperties();
		frame.setVisible(true);
		frame.toFront();
		// Both values must be non-blank (see hasProperty); a blank view_user password sends the
		// user to the dialog instead.
		if (hasProperty(PRO_HOST) && hasProperty(PRO_VU_PASSWORD)) {
			CLIContext.getInstance().setContext(CLIContext.CTX_SESSION_STATE, AutoExecutor.SessionState.StartedLogin);
			// A terminal from an earlier connect is disconnected and cleared first, so the new
			// session starts on an empty screen.
			if (terminal != null) {
				restartTerminal();
			}
			bindConnector(pros);
		} else {
			showConnectDialog();
		}
	}

	/**
	 * Connects the terminal to the "host" of the properties, creating the terminal on the first
	 * call. The connection is made on its own thread; a failure is reported in a dialog.
	 */
	public void bindConnector(Properties properties) {
		// Reads the host from the argument, not from pros; a missing or blank host returns before
		// anything is created.
		final String host = properties.getProperty(PRO_HOST, "").trim();
		if (host.isEmpty()) {
			return;
		}
		if (terminal == null) {
			createTerminal();
		}
		// The commands must reach the executor before the transport connects, so they run after
		// this login.
		setPreCommands();
		executor.setSessionState(AutoExecutor.SessionState.StartedLogin);
		// Opening the transport can block for up to CONNECT_TIMEOUT per protocol, so it runs off
		// the event thread; daemon, so it cannot keep the process alive.
		Thread connector = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final CLITransport transport = CLITransport.open(host);
					// terminal.connect and initEOL run on the event thread, and initEOL only after
					// the terminal has its transport.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							terminal.connect(transport);
							executor.initEOL();
						}
					});
				} catch (final IOException e) {
					logger.error("Failed to connect to " + host, e);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Leaves StartedLogin, so fireStatusChange can disable Cancel Login
							// again.
							executor.setSessionState(AutoExecutor.SessionState.NotLoggedIn);
							CLIToolUtils.showMessageDialog(frame, "Failed to connect to " + host + ": " + e.getMessage(),
									"Connect", JOptionPane.ERROR_MESSAGE);
						}
					});
				}
			}
		}, "CLI connect " + host);
		connector.setDaemon(true);
		connector.start();
	}

	/**
	 * Ends the terminal's session and clears its screen, ready for a new connect.
	 */
	public void restartTerminal() {
		// Precondition: terminal is not null; Show only calls this after checking that.
		if (terminal.isConnected()) {
			terminal.disconnect(true, null);
		}
		// Puts the executor's prompt matching back to its default, so the next login is not
		// matched against the old NE's prompt.
		AutoUtil.restoreDefaultPrompt();
		terminal.reset();
	}

	/**
	 * Makes the script the newest entry of the recent scripts and the one Execute runs.
	 */
	public void updateScriptPath(String path) {
		// The history then drives the Recent Scripts menu, which is rebuilt right away.
		CLIContext.getInstance().saveToHistoryList(path);
		refreshRecentMenu();
		// Only the file name goes into the tooltip, e.g. "/scripts/setup.cli" gives "Execute
		// setup.cli".
		action(ActionFactory.EXECUTE).putValue(Action.SHORT_DESCRIPTION, "Execute " + new File(path).getName());
	}

	/**
	 * Enables the actions that fit the session state and shows the state in the status bar.
	 */
	public void fireStatusChange(final AutoExecutor.SessionState state) {
		// The executor may report from its own thread; the call is moved to the event thread
		// because it changes Swing components.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					fireStatusChange(state);
				}
			});
			return;
		}
		// Before the first Show or after exit there are no actions or labels to update.
		if (frame == null) {
			return;
		}
		// A null state is treated as NotLoggedIn, which enables Connect and disables Execute,
		// Paste and Cancel Login.
		AutoExecutor.SessionState s = state == null ? AutoExecutor.SessionState.NotLoggedIn : state;
		boolean executing = CLIToolUtils.isEnableInSessionState(s, AutoExecutor.SessionState.StartDoingFile,
				AutoExecutor.SessionState.DoingFile);
		boolean ready = CLIToolUtils.isEnableInSessionState(s, AutoExecutor.SessionState.ReadyForCommand);
		boolean loggingIn = CLIToolUtils.isEnableInSessionState(s, AutoExecutor.SessionState.StartedLogin,
				AutoExecutor.SessionState.StartedCenUserLogin, AutoExecutor.SessionState.WaitForCenUserPwdPrompt,
				AutoExecutor.SessionState.WaitForLocalPwdPrompt, AutoExecutor.SessionState.LoginOK,
				AutoExecutor.SessionState.SentEnable);
		// Connect stays usable while logging in or not logged in; only a running script disables
		// it.
		action(ActionFactory.CONNECT).setEnabled(!executing);
		action(ActionFactory.CANCEL_LOGIN).setEnabled(loggingIn);
		action(ActionFactory.EXECUTE).setEnabled(ready);
		action(ActionFactory.PASTE).setEnabled(ready);
		action(ActionFactory.PASTE_RUN).setEnabled(ready);
		action(ActionFactory.CLEAR_SCREEN).setEnabled(!executing);
		action(ActionFactory.SELECT_SCRIPT).setEnabled(!executing);
		action(ActionFactory.CLEAR_SCRIPT_HISTORY).setEnabled(!executing);
		action(ActionFactory.SELECT_LOG).setEnabled(!executing);
		// Also needs at least one history entry, matching refreshRecentMenu's own rule.
		recentMenu.setEnabled(!executing && CLIContext.getInstance().getHistoryListSize() > 0);
		// Checked in this order, so a state counted as executing shows "Executing script" even if
		// it also counts as ready or logging in.
		if (executing) {
			stateLabel.setText("Executing script");
		} else if (ready) {
			stateLabel.setText("Ready");
		} else if (loggingIn) {
			stateLabel.setText("Logging in");
		} else {
			stateLabel.setText("Not logged in");
		}
	}

	/**
	 * Null, empty and blank values all count as absent, e.g. "  " gives false.
	 */
	private boolean hasProperty(String key) {
		String value = pros.getProperty(key);
		return value != null && value.trim().length() > 0;
	}

	private Action action(String key) {
		return actionFactory.getActionBy(key);
	}

	/**
	 * Reads the stored settings, and gives the log file and the user their defaults.
	 */
	private void loadSettings() {
		// Must run before buildFrame, which takes the window size and location from these
		// settings.
		UIPropertiesUtil.loadProperties(CLIToolUtils.createSystemDefaultFile(SETTINGS_FILE, null));
		UIPropertiesUtil settings = UIPropertiesUtil.getInstance();
		// Only fills in missing values and keeps stored ones; the user becomes "" rather than
		// null, so later reads need no null check.
		if (settings.getLogFileDir() == null) {
			settings.setLogFileDir(CLIToolUtils.createSystemDefaultFile(LOG_FILE, LOG_DIR).getAbsolutePath());
		}
		if (settings.getUser() == null) {
			settings.setUser("");
		}
	}

	/**
	 * Puts what the Craft handed over where the connect dialog and the executor read it.
	 */
	private void applyProperties() {
		CLIContext ctx = CLIContext.getInstance();
		if (hasProperty(PRO_HOST)) {
			// Hands the trimmed host to the NE list the connect dialog offers.
			ctx.syncNEList(pros.getProperty(PRO_HOST).trim());
		}
		if (hasProperty(PRO_LOGIN)) {
			UIPropertiesUtil.getInstance().setUser(pros.getProperty(PRO_LOGIN).trim());
		}
		// Unlike the other keys this checks only for null, so an empty password still overwrites
		// the stored one.
		if (pros.getProperty(PRO_VU_PASSWORD) != null) {
			ctx.setContext(CLIContext.CTX_VIEWUSER_PASSWORD, pros.getProperty(PRO_VU_PASSWORD));
		}
		if (pros.getProperty(PRO_PASSWORD) != null) {
			ctx.setContext(CLIContext.CTX_PASSWORD, pros.getProperty(PRO_PASSWORD));
		}
		// The path becomes both the file Execute runs and the newest recent entry; it is not
		// checked as a file here.
		if (hasProperty(PRO_SCRIPT_PATH)) {
			String path = pros.getProperty(PRO_SCRIPT_PATH).trim();
			ctx.setContext(CLIContext.CTX_SCRIPT_FILE_DIR, path);
			updateScriptPath(path);
		}
		if (hasProperty(PRO_HANDLER)) {
			ctx.setContext(CLIContext.CTX_PREDEFINED_SCRIPT, pros.getProperty(PRO_HANDLER).trim());
		}
		if (hasProperty(PRO_COMMANDS)) {
			// Stored untrimmed; setPreCommands splits and trims it when connecting.
			ctx.setContext(CLIContext.CTX_PRECOMMANDS, pros.getProperty(PRO_COMMANDS));
		}
	}

	/**
	 * Hands the commands the Craft gave ("commands", separated by ';' or line breaks) to the
	 * executor, once, to run after the login.
	 */
	private void setPreCommands() {
		String commands = CLIContext.getInstance().getContextString(CLIContext.CTX_PRECOMMANDS);
		// A blank value returns early and leaves the executor's earlier pre-commands as they were.
		if (commands.trim().isEmpty()) {
			return;
		}
		List<ScriptCommand> cmds = new ArrayList<ScriptCommand>();
		// Splits on runs of ';', CR and LF, e.g. "show a; show b\nexit" gives "show a", "show b",
		// "exit"; empty pieces such as one before a leading ';' are skipped.
		for (String cmd : commands.split("[;\\r\\n]+")) {
			if (cmd.trim().length() > 0) {
				cmds.add(new ScriptCommand(ScriptCommand.CommandType.NormalCommand, null, cmd.trim()));
			}
		}
		executor.setPreCmds(cmds);
		// Clears the value so the commands are sent with this login only and not again on a later
		// reconnect.
		CLIContext.getInstance().setContext(CLIContext.CTX_PRECOMMANDS, "");
	}

	private void buildFrame() {
		// Must come before the icon and name changes below, which look the actions up by key.
		actionFactory.initialActions();
		CLIResourceHelper res = CLIResourceHelper.getInstance();
		action(ActionFactory.CONNECT).putValue(Action.SMALL_ICON, res.getReconnectIcon());
		action(ActionFactory.SELECT_SCRIPT).putValue(Action.SMALL_ICON, res.getScriptIcon());
		action(ActionFactory.SELECT_LOG).putValue(Action.SMALL_ICON, res.getLogIcon());
		action(ActionFactory.EXECUTE).putValue(Action.SMALL_ICON, res.getExecuteIcon());
		action(ActionFactory.CANCEL_EXECUTION).putValue(Action.SMALL_ICON, res.getCancelExecuteIcon());
		action(ActionFactory.SETTINGS).putValue(Action.SMALL_ICON, res.getSettingsIcon());
		action(ActionFactory.FONT).putValue(Action.SMALL_ICON, res.getFontIcon());
		action(ActionFactory.HELP).putValue(Action.SMALL_ICON, res.getHelpIcon());
		action(ActionFactory.ABOUT).putValue(Action.SMALL_ICON, res.getAboutIcon());
		action(ActionFactory.EXIT).putValue(Action.SMALL_ICON, res.getExitIcon());
		action(ActionFactory.CANCEL_LOGIN).putValue(Action.NAME, "Cancel Login");
		// Only the ExecutionListener turns this on, when a run reports Executing.
		action(ActionFactory.CANCEL_EXECUTION).setEnabled(false);

		sessionManager = new SessionManager();
		frame = new JFrame(TITLE);
		frame.setIconImage(res.getLogoImage());
		// Closing the window goes through exit, which can refuse after its confirm dialog; Swing
		// itself never closes it.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		// The menu bar sets recentMenu and connectItem, which refreshRecentMenu and createTerminal
		// use later.
		frame.setJMenuBar(createMenuBar());
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(createToolBar(), BorderLayout.NORTH);
		terminalPane = new JPanel(new BorderLayout());
		frame.getContentPane().add(terminalPane, BorderLayout.CENTER);
		frame.getContentPane().add(createStatusBar(), BorderLayout.SOUTH);
		frame.setSize(UIPropertiesUtil.getInstance().getSize());
		frame.setLocation(UIPropertiesUtil.getInstance().getLocation());
		// Set last, once every action has its icon and name.
		actionFactory.setCLITerminalActionReady(true);
	}

	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic(KeyEvent.VK_F);
		file.add(menuItem(ActionFactory.SELECT_SCRIPT, KeyEvent.VK_S));
		recentMenu = new JMenu("Recent Scripts");
		recentMenu.setMnemonic(KeyEvent.VK_R);
		file.add(recentMenu);
		file.add(menuItem(ActionFactory.CLEAR_SCRIPT_HISTORY, KeyEvent.VK_C));
		file.addSeparator();
		file.add(menuItem(ActionFactory.SELECT_LOG, KeyEvent.VK_L));
		file.addSeparator();
		file.add(menuItem(ActionFactory.EXIT, KeyEvent.VK_X));
		bar.add(file);

		JMenu connection = new JMenu("Connection");
		connection.setMnemonic(KeyEvent.VK_C);
		// Built from the CONNECT action directly instead of through menuItem, because the terminal
		// also gets this item as a session listener.
		connectItem = new ConnectMenuItem((AppAction) action(ActionFactory.CONNECT), KeyEvent.VK_C);
		connectItem.addActionListener(actionHandler);
		connection.add(connectItem);
		connection.add(menuItem(ActionFactory.CANCEL_LOGIN, KeyEvent.VK_L));
		connection.addSeparator();
		connection.add(menuItem(ActionFactory.EXECUTE, KeyEvent.VK_E));
		connection.add(menuItem(ActionFactory.CANCEL_EXECUTION, KeyEvent.VK_A));
		bar.add(connection);

		JMenu edit = new JMenu("Edit");
		edit.setMnemonic(KeyEvent.VK_E);
		edit.add(menuItem(ActionFactory.PASTE, KeyEvent.VK_P));
		edit.add(menuItem(ActionFactory.PASTE_RUN, KeyEvent.VK_R));
		edit.addSeparator();
		edit.add(menuItem(ActionFactory.CLEAR_SCREEN, KeyEvent.VK_C));
		bar.add(edit);

		JMenu tools = new JMenu("Tools");
		tools.setMnemonic(KeyEvent.VK_T);
		tools.add(menuItem(ActionFactory.SETTINGS, KeyEvent.VK_S));
		tools.add(menuItem(ActionFactory.FONT, KeyEvent.VK_F));
		bar.add(tools);

		JMenu help = new JMenu("Help");
		help.setMnemonic(KeyEvent.VK_H);
		help.add(menuItem(ActionFactory.HELP, KeyEvent.VK_H));
		help.add(menuItem(ActionFactory.ABOUT, KeyEvent.VK_A));
		bar.add(help);
		return bar;
	}

	private JMenuItem menuItem(String key, int mnemonic) {
		Action action = action(key);
		JMenuItem item = new CliActionMenuItem((AppAction) action, mnemonic);
		// Only actions that have an accelerator get a keyboard shortcut; the mnemonic is set
		// either way.
		KeyStroke accelerator = actionFactory.getAcceleratorBy(action);
		if (accelerator != null) {
			item.setAccelerator(accelerator);
		}
		item.addActionListener(actionHandler);
		return item;
	}

	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		// Each null entry adds a separator between button groups.
		for (String key : new String[] { ActionFactory.CONNECT, ActionFactory.SELECT_SCRIPT, ActionFactory.EXECUTE,
				ActionFactory.CANCEL_EXECUTION, null, ActionFactory.SETTINGS, ActionFactory.FONT, null, ActionFactory.HELP }) {
			if (key == null) {
				toolBar.addSeparator();
				continue;
			}
			JButton button = new JButton(action(key));
			button.setHideActionText(true);
			// The tooltip is the action's key string, not its short description.
			button.setToolTipText(key);
			// Non-focusable, so clicking a button leaves keyboard focus where it was.
			button.setFocusable(false);
			button.addActionListener(actionHandler);
			toolBar.add(button);
		}
		return toolBar;
	}

	/**
	 * The status bar: the session state, then the log file, protocol and connection cells, each
	 * as wide as its "weight" asks.
	 */
	private JPanel createStatusBar() {
		JPanel statusBar = new JPanel(new GridBagLayout());
		stateLabel = new SwingStatusLabel(1.0);
		JLabel[] cells = { stateLabel, new CLILogPathMoniter(), new CLIConnectionProtocolMoniter(sessionManager),
				new CLIConnectionStatusMoniter(sessionManager) };
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.gridy = 0;
		for (int i = 0; i < cells.length; i++) {
			// Cells without a Double "weight" get 0 and keep their preferred width; the remaining
			// width is shared by weight, so with weights 1.0, 0, 0, 0 the state cell takes it all.
			Object weight = cells[i].getClientProperty("weight");
			gc.gridx = i;
			gc.weightx = weight instanceof Double ? (Double) weight : 0.0;
			statusBar.add(cells[i], gc);
		}
		return statusBar;
	}

	private void createTerminal() {
		// Created on the first connect, not in buildFrame, and built in order: terminal, style,
		// executor, listeners, then pane and session manager.
		terminal = new CLIVirtualTerminal();
		terminal.init(sessionManager);
		applyTerminalStyle();
		// The executor wraps this terminal and is also stored in the context, where other parts of
		// the tool look it up.
		executor = new AutoExecutorImpl(terminal);
		executor.addExecutorEventListener(new ExecutionListener());
		CLIContext.getInstance().setExecutorRef(executor);
		// As a session listener the executor sees what the NE sends, which is how it follows the
		// prompts and moves through the login states.
		terminal.addVirtualSessionListener(executor);
		terminal.addVirtualSessionListener(connectItem);
		// Each terminal gets its own logger, which opens the log file on connect and closes it on
		// disconnect.
		terminal.addVirtualSessionListener(new SessionLogger());
		terminal.addVirtualSessionListener(new VirtualSessionAdapter() {
			@Override
			public void titleChanged(VirtualSession session, final String title) {
				// The session may report a title off the event thread; the frame check covers a
				// title that arrives after exit.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (frame != null) {
							frame.setTitle(TITLE + " - " + title);
						}
					}
				});
			}
		});
		terminalPane.add(terminal, BorderLayout.CENTER);
		// The pane was laid out while empty, so it must be revalidated for the terminal to show.
		terminalPane.revalidate();
		// Selecting the terminal here lets the status bar cells built on the session manager
		// follow it.
		sessionManager.addSession(terminal);
	}

	private void applyTerminalStyle() {
		// Precondition: terminal exists; chooseFont only calls this when it does, and
		// createTerminal calls it after creation.
		Component display = (Component) terminal.getDisplay();
		display.setFont(terminalFont);
		display.setForeground(terminalForeground);
		display.setBackground(terminalBackground);
		terminal.getDisplay().redisplay();
	}

	private void refreshRecentMenu() {
		// Null before buildFrame and after exit, when there is no menu to fill.
		if (recentMenu == null) {
			return;
		}
		recentMenu.removeAll();
		List<String> history = new ArrayList<String>();
		Object queue = CLIContext.getInstance().getContext(CLIContext.CTX_SCRIPTS_HISTORY_LIST);
		if (queue instanceof Iterable) {
			for (Object entry : (Iterable<?>) queue) {
				// Inserting each entry at the front reverses the stored order: entries a, b, c
				// come out as c, b, a.
				history.add(0, entry.toString());
			}
		}
		// Newest first
		for (final String path : history) {
			JMenuItem item = new JMenuItem(new File(path).getName());
			item.setToolTipText(path);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					selectScript(new File(path));
				}
			});
			recentMenu.add(item);
		}
		// An empty history disables the menu, so no empty submenu opens.
		recentMenu.setEnabled(!history.isEmpty());
	}

	private void selectScript(File script) {
		// Any path rejected by validFile gets an error dialog and leaves the current script
		// unchanged.
		if (!CLIUIValidator.validFile(script)) {
			CLIToolUtils.showMessageDialog(frame, CLIToolUtils.buildInvaildFileErrorMsg(script == null ? null : script.getPath()),
					"Select Script File", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Stored as an absolute path, so the chooser and Execute do not depend on the working
		// directory.
		CLIContext.getInstance().setContext(CLIContext.CTX_SCRIPT_FILE_DIR, script.getAbsolutePath());
		updateScriptPath(script.getAbsolutePath());
	}

	private void showConnectDialog() {
		// Application-modal, and onLoad gets the current terminal, which is null before the first
		// connect.
		SelectNEDialog dialog = new SelectNEDialog(this, "Connect", Dialog.ModalityType.APPLICATION_MODAL);
		dialog.onLoad(false, terminal, CLIContext.getInstance());
	}

	private void executeScript() {
		// The path is only used for the error text; availability is judged by ScriptUtil, and an
		// empty path shows the message built for null.
		String path = CLIContext.getInstance().getContextString(CLIContext.CTX_SCRIPT_FILE_DIR);
		if (!ScriptUtil.isScriptFileAvailable()) {
			CLIToolUtils.showMessageDialog(frame, CLIToolUtils.buildInvaildFileErrorMsg(path.isEmpty() ? null : path),
					"Execute", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The executor runs the script itself and reports its progress through ExecutionListener
		// and fireStatusChange.
		executor.initScriptExecution(path);
	}

	/**
	 * Sends the clipboard text to the NE: as typed, or with Run one command a line.
	 */
	private void paste(boolean run) {
		// With no connected terminal the clipboard is not read and nothing happens.
		if (terminal == null || !terminal.isConnected()) {
			return;
		}
		String text;
		try {
			text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException | IOException e) {
			logger.debug(e);
			return;
		}
		if (run) {
			// Splits on CRLF, CR or LF, each line going to the executor as its own command;
			// "a\r\n\r\nb" gives "a", "" and "b", while trailing empty lines are dropped by split.
			for (String line : text.split("\\r\\n|\\r|\\n")) {
				executor.sendCommand(line);
			}
		} else {
			try {
				OutputStream out = terminal.getTx().getOut();
				// Line ends become CR as the Enter key sends them, e.g. "ls\nshow\r\n" gives
				// "ls\rshow\r"; a lone CR stays as it is.
				out.write(text.replaceAll("\\r\\n|\\n", "\r").getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				logger.error("Paste failed", e);
			}
		}
	}

	private void clearScreen() {
		if (terminal == null) {
			return;
		}
		// Clears the local screen only; nothing is sent to the NE yet.
		terminal.reset();
		// A fresh prompt on the cleared screen
		if (terminal.isConnected()
				&& CLIContext.getInstance().getContext(CLIContext.CTX_SESSION_STATE) == AutoExecutor.SessionState.ReadyForCommand) {
			// Sent only in ReadyForCommand; during a login or a script run the screen is cleared
			// and nothing is sent.
			executor.sendCtrl('C');
		}
	}

	private void selectLogFile() {
		File logFile = ScriptUtil.getSelectedFileFromFileChooser(frame, UIPropertiesUtil.getInstance().getLogFileDir(), true,
				"Log file(.log), text file(.txt)", "log", "txt");
		// On a rejected file the dialog just returns and the log path stays as it was.
		if (!CLIUIValidator.validFile(logFile)) {
			return;
		}
		if (!logFile.canWrite()) {
			CLIToolUtils.showMessageDialog(frame, "Selected file is read-only.", "Select Log File", JOptionPane.WARNING_MESSAGE);
		} else {
			// SessionLogger compares this path on each chunk it receives and reopens onto the new
			// file from then on.
			UIPropertiesUtil.getInstance().setLogFileDir(logFile.getAbsolutePath());
		}
	}

	private void clearScriptHistory() {
		if (CLIToolUtils.showConfirmDialog(frame, "Do you want to clear the list of recent scripts?",
				ActionFactory.CLEAR_SCRIPT_HISTORY, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			// Refreshing afterwards empties and disables the Recent Scripts menu.
			CLIContext.getInstance().clearHistoryList();
			refreshRecentMenu();
		}
	}

	private void showSettings() {
		new SettingsDialog(frame, ActionFactory.SETTINGS, Dialog.ModalityType.APPLICATION_MODAL).onLoad();
		// Called once onLoad returns, so the values are stored whether the dialog changed them or
		// not.
		UIPropertiesUtil.getInstance().store("CLI Tool settings");
	}

	/**
	 * Lets the user pick the terminal's monospaced font, its size and style, and its colours.
	 */
	private void chooseFont() {
		final JComboBox<String> names = new JComboBox<String>(CLIToolUtils.getAllMonospacedFonts());
		names.setSelectedItem(terminalFont.getFamily());
		// Starts at the current size, limited to 6 to 72 points in steps of 1.
		final JSpinner size = new JSpinner(new SpinnerNumberModel(terminalFont.getSize(), 6, 72, 1));
		final JCheckBox bold = new JCheckBox("Bold", terminalFont.isBold());
		final JCheckBox italic = new JCheckBox("Italic", terminalFont.isItalic());
		// An array, so the colour listener below can change the chosen values; index 0 is the text
		// colour, 1 the background.
		final Color[] colors = { terminalForeground, terminalBackground };
		final JButton foreground = new JButton("Text Color...");
		final JButton background = new JButton("Background Color...");
		ActionListener colorChooser = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int i = e.getSource() == foreground ? 0 : 1;
				Color chosen = JColorChooser.showDialog(frame, ((JButton) e.getSource()).getText(), colors[i]);
				// Closing the colour chooser without a choice keeps the colour shown before.
				if (chosen != null) {
					colors[i] = chosen;
				}
			}
		};
		foreground.addActionListener(colorChooser);
		background.addActionListener(colorChooser);

		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		panel.add(new RightLabel("Font"));
		panel.add(names);
		panel.add(new RightLabel("Size"));
		panel.add(size);
		panel.add(bold);
		panel.add(italic);
		panel.add(foreground);
		panel.add(background);
		// Cancel or closing the dialog discards every change, colours included.
		if (JOptionPane.showConfirmDialog(frame, panel, ActionFactory.FONT, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			return;
		}
		Font font = CLIToolUtils.getFont((String) names.getSelectedItem(), (Integer) size.getValue(), bold.isSelected(),
				italic.isSelected());
		// When getFont gives null the old font stays, but the chosen colours are still applied.
		if (font != null) {
			terminalFont = font;
		}
		terminalForeground = colors[0];
		terminalBackground = colors[1];
		// Without a terminal the fields are only stored, and createTerminal applies them later.
		if (terminal != null) {
			applyTerminalStyle();
		}
	}

	/**
	 * Opens the help pages in the configured web browser, else in the desktop's.
	 */
	private void showHelp() {
		File help = new File(CLIResourceHelper.getInstance().getHelpBasePath(), HELP_FILE);
		if (!help.isFile()) {
			CLIToolUtils.showMessageDialog(frame, "The help is not installed (" + help.getAbsolutePath() + ").", "Help",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		String browser = CLIResourceHelper.getInstance().getDefaultWebBrowser();
		try {
			if (browser != null && browser.trim().length() > 0) {
				// A configured browser is started as its own process with the file URI as its only
				// argument.
				new ProcessBuilder(browser.trim(), help.toURI().toString()).start();
			} else {
				Desktop.getDesktop().browse(help.toURI());
			}
		} catch (IOException | UnsupportedOperationException e) {
			logger.error("Cannot open the help", e);
			CLIToolUtils.showMessageDialog(frame, "Cannot open the help: " + e.getMessage(), "Help", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Asks, then ends the session, saves the settings and the script history, and closes the
	 * window; the standalone tool also ends the process.
	 */
	private void exit() {
		// The user can refuse in the confirm dialog, and then the window stays open.
		if (!CLIToolUtils.confirmWhenExiting(frame)) {
			return;
		}
		if (terminal != null && terminal.isConnected()) {
			terminal.disconnect(true, null);
		}
		UIPropertiesUtil settings = UIPropertiesUtil.getInstance();
		// The window's place and size are stored here and read back by buildFrame on the next
		// build.
		settings.setLocation(frame.getLocation());
		settings.setSize(frame.getSize());
		settings.store("CLI Tool settings");
		// Also writes the script history, and drops the passwords
		CLIContext.getInstance().reset();
		frame.dispose();
		// Clearing these fields makes the next Show build a new frame and the next connect a new
		// terminal and executor.
		frame = null;
		terminal = null;
		executor = null;
		recentMenu = null;
		// Embedded in a host application the process keeps running and only the window closes.
		if (CLIResourceHelper.getInstance().isStandAlone()) {
			System.exit(0);
		}
	}

	/**
	 * Runs the action of the menu item or button that was used.
	 */
	private class ActionHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Every source is a button or menu item registered in this class, and its Action is
			// compared by identity with the factory's actions.
			Action a = ((AbstractButton) e.getSource()).getAction();
			if (a == action(ActionFactory.SELECT_SCRIPT)) {
				selectScript(ScriptUtil.getSelectedFileFromFileChooser(frame,
						CLIContext.getInstance().getContextString(CLIContext.CTX_SCRIPT_FILE_DIR), false,
						"Text file(.txt), cli file(.cli)", "txt", "cli"));
			} else if (a == action(ActionFactory.CLEAR_SCRIPT_HISTORY)) {
				clearScriptHistory();
			} else if (a == action(ActionFactory.SELECT_LOG)) {
				selectLogFile();
			} else if (a == action(ActionFactory.EXIT)) {
				exit();
			} else if (a == action(ActionFactory.CONNECT)) {
				showConnectDialog();
			} else if (a == action(ActionFactory.CANCEL_LOGIN)) {
				// Cancelling a login ends the whole connection, not just the login steps.
				if (terminal != null) {
					terminal.disconnect(true, null);
				}
			} else if (a == action(ActionFactory.EXECUTE)) {
				executeScript();
			} else if (a == action(ActionFactory.CANCEL_EXECUTION)) {
				// Reached only through the action, which ExecutionListener enables while a run is
				// Executing.
				executor.cancelExecution();
			} else if (a == action(ActionFactory.PASTE)) {
				paste(false);
			} else if (a == action(ActionFactory.PASTE_RUN)) {
				paste(true);
			} else if (a == action(ActionFactory.CLEAR_SCREEN)) {
				clearScreen();
			} else if (a == action(ActionFactory.SETTINGS)) {
				showSettings();
			} else if (a == action(ActionFactory.FONT)) {
				chooseFont();
			} else if (a == action(ActionFactory.HELP)) {
				showHelp();
			} else if (a == action(ActionFactory.ABOUT)) {
				// A new About dialog is made each time and is not kept.
				new CliAboutDialog(frame).setVisible(true);
			}
		}
	}

	/**
	 * Allows Cancel while a script runs, and shows how the last run ended.
	 */
	private class ExecutionListener implements ExecutorEventListener {
		@Override
		public void processExecutionEvent(final ExecutionEvent event) {
			// Events may come from the executor's thread, so the Swing changes are posted to the
			// event thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (frame == null) {
						return;
					}
					AutoExecutor.ExecutionState state = event.getExecutionState();
					// Cancel stays enabled only while the reported state is Executing, and is
					// disabled by any other state.
					action(ActionFactory.CANCEL_EXECUTION).setEnabled(state == AutoExecutor.ExecutionState.Executing);
					// Only the start of a run sets the text here; the other texts come from
					// fireStatusChange.
					if (state == AutoExecutor.ExecutionState.Executing) {
						stateLabel.setText("Executing script");
					}
				}
			});
		}
	}

	/**
	 * Writes what the NE sends to the log file, rolled over by size; a new log file chosen meanwhile
	 * is used from the next output on.
	 */
	private static class SessionLogger extends VirtualSessionAdapter {
		/**
		 * Null while no file is open, after a failed open, and after a failed write.
		 */
		private OutputStream log = null;
		private String logPath = null;

		@Override
		public synchronized void connected(VirtualSession session) {
			open();
		}

		@Override
		public synchronized void dataReceived(VirtualSession session, byte[] data, int len) {
			String path = UIPropertiesUtil.getInstance().getLogFileDir();
			// When the log path changes, the old file is closed and the new one opened before this
			// chunk is written, so the chunk goes to the new file.
			if (path != null && !path.equals(logPath)) {
				close();
				open();
			}
			if (log != null) {
				try {
					log.write(data, 0, len);
					log.flush();
				} catch (IOException e) {
					logger.error("Cannot write the log file " + logPath, e);
					// After a write error the stream stays closed: further output is dropped until
					// the path changes or the next connect opens it again.
					close();
				}
			}
		}

		@Override
		public synchronized void disconnected(VirtualSession session, Throwable exception) {
			close();
		}

		private void open() {
			// Kept even when the open fails, so dataReceived does not retry the same path on every
			// chunk.
			logPath = UIPropertiesUtil.getInstance().getLogFileDir();
			if (logPath == null) {
				return;
			}
			// Made absolute so getParentFile is never null for a bare file name, and mkdirs
			// creates missing folders.
			File file = new File(logPath).getAbsoluteFile();
			file.getParentFile().mkdirs();
			try {
				// The second argument opens the file in append mode, so each connect adds to the
				// earlier output.
				log = new CLIScriptOutputStream(file, true);
			} catch (IOException e) {
				logger.error("Cannot open the log file " + logPath, e);
			}
		}

		private void close() {
			if (log != null) {
				try {
					log.close();
				} catch (IOException e) {
					logger.debug(e);
				}
				// Set to null even when close throws, so the stream is never written to again.
				log = null;
			}
		}
	}

	/**
	 * The window's only session manager: the terminal is added and selected once it exists.
	 */
	private static class SessionManager implements VirtualSessionManager {
		/**
		 * Copy-on-write, so listeners can be added or removed while addSession is going through
		 * them.
		 */
		private final List<VirtualSessionManagerAdapter> listeners = new CopyOnWriteArrayList<VirtualSessionManagerAdapter>();
		private VirtualSession selected = null;

		@Override
		public VirtualSession getSelectedVirtualSession() {
			return selected;
		}

		@Override
		public void addVirtualSessionManagerListener(VirtualSessionManagerAdapter listener) {
			listeners.add(listener);
		}

		@Override
		public void removeVirtualSessionManagerListener(VirtualSessionManagerAdapter listener) {
			listeners.remove(listener);
		}

		void addSession(VirtualSession session) {
			// Listeners hear of the new session before it is selected, then of the selection once
			// getSelectedVirtualSession already gives it.
			for (VirtualSessionManagerAdapter l : listeners) {
				l.virtualSessionAdded(session);
			}
			selected = session;
			for (VirtualSessionManagerAdapter l : listeners) {
				l.virtualSessionSelected(session);
			}
		}
	}

	/**
	 * A terminal connection to a NE: an SSH shell as view_user, or where that fails a Telnet
	 * session.
	 */
	static final class CLITransport implements TerminalProtocolTranport {
		private final String protocol;
		/**
		 * Either an SshClient or a TelnetClient; isConnected and disconnect choose by this type.
		 */
		private final Object provider;
		private final ResourceProfile profile;
		private final InputStream in;
		private final OutputStream out;

		private CLITransport(String protocol, Object provider, String host, InputStream in, OutputStream out) {
			this.protocol = protocol;
			this.provider = provider;
			this.profile = new ResourceProfile(host);
			this.in = in;
			this.out = out;
		}

		static CLITransport open(String host) throws IOException {
			try {
				// Any IOException or SshException from SSH falls through to Telnet; only a Telnet
				// failure reaches the caller.
				return openSsh(host);
			} catch (IOException | SshException e) {
				logger.info("SSH to " + host + " failed (" + e.getMessage() + "), trying Telnet");
			}
			return openTelnet(host);
		}

		private static CLITransport openSsh(String host) throws IOException, SshException {
			// The port comes from the system property s_port when it is set, otherwise SSH_PORT.
			SshClient client = SshClientUtils.createSshClient(host, VIEW_USER, Integer.getInteger("s_port", SSH_PORT), CONNECT_TIMEOUT);
			try {
				SshSession session = client.openSessionChannel();
				// A vt100 pseudo-terminal of 80 columns by 24 rows is asked for before the shell
				// starts.
				session.requestPseudoTerminal("vt100", 80, 24, 0, 0, new PseudoTerminalModes(client));
				// A refused shell is turned into an SshException, so the client is disconnected
				// and Telnet is tried.
				if (!session.startShell()) {
					throw new SshException("The NE did not start a shell");
				}
				return new CLITransport("SSH", client, host, session.getInputStream(), session.getOutputStream());
			} catch (SshException e) {
				// The client is disconnected before the exception goes on, so a failed attempt
				// leaves no open SSH connection.
				client.disconnect();
				throw e;
			}
		}

		private static CLITransport openTelnet(String host) throws IOException {
			TelnetClient telnet = new TelnetClient("VT100");
			telnet.setConnectTimeout(CONNECT_TIMEOUT);
			// The port comes from the system property t_port when it is set, otherwise
			// TELNET_PORT.
			telnet.connect(host, Integer.getInteger("t_port", TELNET_PORT));
			return new CLITransport("Telnet", telnet, host, telnet.getInputStream(), telnet.getOutputStream());
		}

		@Override
		public boolean isConnected() {
			if (provider instanceof SshClient) {
				return ((SshClient) provider).isConnected();
			}
			return ((TelnetClient) provider).isConnected();
		}

		@Override
		public String getProtocolDescription() {
			return protocol;
		}

		@Override
		public Object getProvider() {
			return provider;
		}

		@Override
		public ResourceProfile getProfile() {
			return profile;
		}

		@Override
		public InputStream getInputStream() {
			return in;
		}

		@Override
		public OutputStream getOutputStream() {
			return out;
		}

		@Override
		public InputStream getErrorInputStream() {
			// No separate error stream is offered for either protocol.
			return null;
		}

		@Override
		public void disconnect() throws IOException {
			if (provider instanceof SshClient) {
				((SshClient) provider).disconnect();
			} else {
				((TelnetClient) provider).disconnect();
			}
		}
	}
}
