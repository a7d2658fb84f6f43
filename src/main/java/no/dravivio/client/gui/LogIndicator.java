package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBoxMenuItem;

import no.dravivio.client.appl.logviewer.LogViewerConstants;
import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.client.gui.table.AxxSeverityRenderer;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.user.CallbackObject;

/**
 * An indicator used to show that the log viewer has received log messages.
 * When the log viewer is opened this indicator is reset to indicate that
 * these messages have been discovered.
 */
public class LogIndicator extends AxxLabel implements ICleanUp,
		PropertyChangeListener, LogViewerConstants {

	private static final long serialVersionUID = 3796520621305678294L;
	// log levels from LogViewer
	private static final String [] levels = new String[] { "DEBUG", "INFO", "WARN", "ERROR", "FATAL" };
	private static final int NONE = -1;
	// tool tips
	private static final String NO_MESSAGES = "$LogViewer.NO_MESSAGES";
	private static final String NEW_MESSAGES = "$LogViewer.NEW_MESSAGES";

	private int level = NONE;

	private AxxPopupMenu popupMenu = new AxxPopupMenu(true);
	private CommandAction logViewerAction = new CommandAction("Open Log Viewer", null,
			"LogViewer.Run(views:single,onClose:hide)");
	/**
	 * When checked, opening the viewer by double-click resets the indicator.
	 */
	private JCheckBoxMenuItem clearOnOpen = new JCheckBoxMenuItem("Clear on open", true);

	/**
	 * Create new log indicator.
	 */
	public LogIndicator() {
		setHorizontalAlignment(CENTER);
		if (!GUIUtil.IS_XP_OR_LATER) { // if not Windows XP or later on Windows
			setPreferredSize(new Dimension(22, 18)); // force new size
		}
		if (MessageService.getInstance() != null) { // if message service is running
			MessageService.getInstance().addListener(logCallback); // let's listen to log messages
		} else {
			System.err.println("Missing MessageService!");
		}
		addMouseListener(mouseListener);
		initListeners();
		popupMenu.add(logViewerAction);
		popupMenu.addSeparator();
		popupMenu.add(clearOnOpen);
		setIcon(AxxSeverityRenderer.getIcon(""));
	}

	MouseListener mouseListener = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
				if ((e.getClickCount() >= 2)) { // double click
					logViewerAction.actionPerformed(null);
					// The LogViewer window may not exist until the action opens it, so listener
					// registration is retried here. It can register the same listener more than
					// once.
					initListeners();
					if (clearOnOpen.isSelected()) {
						setInfo(null, NO_MESSAGES);
					}
				}
			}
		}

		public void mouseReleased(MouseEvent e) {
			if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0) {
				popupMenu.show(LogIndicator.this, e.getX(), e.getY());
			}
		}
	};

	private void initListeners() {
		if (ApplicationManager.getInstance() != null) {
			// add this class as a property change listener of the log viewer window
			DesktopWindow dw = ApplicationManager.getInstance().getApplication("LogViewer");
			if (dw != null) {
				dw.addPropertyChangeListener(this);
			}
		}
	}

	/**
	 * Receives log messages and shows new severe levels.
	 */
	CallbackObject logCallback = new CallbackObject() {
		public void msg(Msg msg) {
			Object value = msg.getAttributes().get("Severity");
			int newLevel = getLevel(value);
			// Only an escalation updates the icon. For example, when level is WARN (2), a later
			// WARN or INFO leaves it unchanged, but ERROR (3) replaces it.
			if (newLevel != NONE && newLevel > level) { // if we've seen a new level
				// Reaching here with a higher level below 2 changes nothing, so DEBUG and INFO
				// never light the indicator.
				if (newLevel >= 2) { // if a severe exception has occurred
					setInfo(value.toString(), NEW_MESSAGES);
				}
			}
		}

		public void callback(Object object) {
		}
	};

	/**
	 * Sets the icon and tool tip for the indicator.
	 * @param levelStr the icon to indicate current level, or <TT>null</TT> to reset
	 * @param tooltip the new tool tip
	 */
	public void setInfo(String levelStr, String tooltip) {
		if (levelStr == null) {
			setIcon(AxxSeverityRenderer.getIcon(""));
			// Resetting to NONE (-1) lets any later severe message show again.
			level = NONE;
		} else {
			setIcon(AxxSeverityRenderer.getIcon(levelStr));
			// An unknown string gives NONE, so the next severe message will replace its icon.
			level = getLevel(levelStr);
		}
		setToolTipText(tooltip);
	}

	/**
	 * Returns the level for the given object
	 * @param object the object to get level for
	 * @return the level number or <TT>-1</TT> if not found
	 */
	public static int getLevel(Object object) {
		for (int i = 0; i < levels.length; i++) {
			// Matching is exact and case-sensitive. A null object throws NullPointerException.
			if (object.equals(levels[i])) {
				return i;
			}
		}
		return NONE;
	}

	public void cleanUp() {
		if (MessageService.getInstance() != null) { // there may not be a running message service
			MessageService.getInstance().removeListener(logCallback);
		}
		// Failures while detaching from the LogViewer window are ignored, so cleanup always
		// finishes.
		try {
			// remove listener of LogViewer window
			if (ApplicationManager.getInstance() != null) {
				DesktopWindow dw = ApplicationManager.getInstance().getApplication("LogViewer");
				if (dw != null) {
					dw.removePropertyChangeListener(this);
				}
			}
		} catch (Throwable t) {
			// ignore this
		}
	}

	/**
	 * Updates the indicator on property changes of the log viewer window.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		Object val = evt.getNewValue();
		// A null new value from the viewer window clears the indicator. Any other value is treated
		// as a level name.
		if (val == null) {
			setInfo(null, NO_MESSAGES);
		} else {
			final String s = val.toString();
			setInfo(s, NEW_MESSAGES);
		}
	}

}
