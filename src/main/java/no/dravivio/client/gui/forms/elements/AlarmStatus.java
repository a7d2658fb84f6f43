/*
 * Shows one alarm count for a managed object as a clickable pair of hyperlinks: a title label
 * placed directly in the parent form and a count cell inside this panel. The first
 * getFormComponent call runs create, which reads the node's type, MOID, title, tooltip and
 * command, builds both links and colours the count by severity. A single-thread executor started
 * by the constructor re-reads the count from the fault manager every five seconds and pushes it to
 * the count link on the Swing event thread. cleanUp stops that executor, and a shared mouse
 * listener highlights both links together on hover.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.security.AccessControlException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.fm.FaultManagerMBean;
import no.dravivio.bs.fm.SeverityInfo;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.funcfac.CompositeColor;
import no.dravivio.mgt.funcfac.FunctionException;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;
import no.dravivio.mgt.notification.Severity;

/**
 * Displays alarm number and label (optional).
 * 
 * <TABLE CELLPADDING=3 CELLSPACING=1 BORDER=0>
 * <TR CLASS=HEADING> <TD colspan="4">Form specification for AlarmStatus</TD></TR>
 * <TR> <TD>{@link no.dravivio.client.gui.forms.IFormElementSpecification#IS_SYMBOL}</TD><TD>String</TD><TD>-</TD><TD>Yes</TD><TD>Name</TD></TR>
 * <TR> <TD>{@link no.dravivio.client.gui.forms.IFormElementSpecification#name}</TD><TD>String</TD><TD>-</TD><TD>No</TD><TD>Identifier for component</TD></TR>
 * <TR> <TD>{@link no.dravivio.client.gui.forms.IFormElementSpecification#x}</TD><TD>int</TD><TD>-</TD><TD>Yes</TD><TD>Grid x value</TD></TR>
 * <TR> <TD>{@link no.dravivio.client.gui.forms.IFormElementSpecification#y}</TD><TD>int</TD><TD>-</TD><TD>Yes</TD><TD>Grid y value</TD></TR>
 * <TR> <TD>{@link no.dravivio.client.gui.forms.IFormElementSpecification#title}</TD><TD>String</TD><TD>-</TD><TD>Yes</TD><TD>Descriptive label</TD></TR>
 * <TR> <TD>{@link no.dravivio.client.gui.forms.IFormElementSpecification#tooltip}</TD><TD>String</TD><TD>-</TD><TD>No</TD><TD>Popup text</TD></TR>
 * <TR> <TD>{@link no.dravivio.client.gui.forms.IFormElementSpecification#command}</TD><TD>String</TD><TD>-</TD><TD>No</TD><TD>Activate action linked to the button</TD></TR>
 * <TR> <TD>{@link no.dravivio.client.gui.forms.IFormElementSpecification#type}</TD><TD>String</TD><TD>-</TD><TD>Yes</TD><TD>Type of alarm, Critical, Major, Indeterminate, Minor, Warning, Cleared or Total</TD></TR></TABLE>
 */
public class AlarmStatus extends JPanel implements IFormElement, ICleanUp {

	private static final long serialVersionUID = 1L;
	 // synchronization object
    private Object syncObject = new Object();
	/** Alarm type. */
	private Object alarmType = null;
	/** Alarm colour. */
	private Object alarmColour = null;
	/**
	 * Title link added directly to the parent container, not to this panel.
	 */
	private Hyperlink hlDescription;
	/**
	 * Count link placed in the centre of this panel.
	 */
	private Hyperlink hlStatus;
	/**
	 * Managed object whose alarm counts are shown; also used in the default command.
	 */
	private MOID moid = null;
	private boolean initialized = false;
	/**
	 * Owned by this element and stopped in cleanUp.
	 */
	private ExecutorService executorService;

	/**
	 * Critical alarm.
	 */
	public final String TYPE_CRITICAL = "Critical";
	/**
	 * Major alarm.
	 */
	public final String TYPE_MAJOR = "Major";
	/**
	 * Indeterminate alarm.
	 */
	public final String TYPE_INDETERMINATE = "Indeterminate";
	/**
	 * Minor alarm.
	 */
	public final String TYPE_MINOR = "Minor";
	/**
	 * Warning alarm.
	 */
	public final String TYPE_WARNING = "Warning";
	/**
	 * Cleared alarm.
	 */
	public final String TYPE_CLEARED = "Cleared";
	/**
	 * All active alarms.
	 */
	public final String TOTAL_ALARMS = "Total";

	public AlarmStatus() {
        // Polling starts here, before create has built hlStatus or set alarmType and moid.
        this.executorService = startPolling(5); 
		setOpaque(false);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getConstraints(AxxFormNode node) {
		// The row comes from the node's "y" property, with -2 used when it is missing or
		// unparsable; the count panel always takes column 1, with the title in column 0.
		int y = FormUtil.getInt((String) node.getProperty("y"), -2);
		return new GridBagConstraints(1, y, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0);
	}

	/**
	 * {@inheritDoc}
	 */
	public JComponent getFormComponent(Component container, AxxFormModel model,
			AxxFormNode node, Object value) {
        synchronized (syncObject) { 
            if (!initialized) {
                // First call builds the components; later calls only rename and return the same
                // panel.
                return create((Container) container, model, node);
            } 
            MgtUtil.setComponentName(node, this);

            return this;
        } 
	}

	public JComponent create(Container parent, AxxFormModel model, AxxFormNode node) {
		setLayout(new BorderLayout());

		// alarmType must be set before getCommand runs, because getAlarmSeverity reads this field
		// to choose the filter.
		alarmType = node.getProperty("type");
		moid = node.getMOID();
		String text = (String) node.getProperty("title");
		String tooltip = (String) node.getProperty("tooltip");
		String command = getCommand(node);


		// Column 0 with gridy -1 (GridBagConstraints.RELATIVE) puts the title in the parent's grid
		// next to the panel positioned by getConstraints.
		GridBagConstraints c = new GridBagConstraints(0, -1, 1, 1, 0.0, 0.0, 
	            GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0);
		this.hlDescription = new Hyperlink(text, SwingConstants.RIGHT);
		this.hlDescription.setToolTipText(tooltip);
		this.hlDescription.setCommand(command);
		this.hlDescription.setModel(model);
		// A width of 50 is forced on the title, keeping its preferred and minimum height.
		this.hlDescription.setPreferredSize(new Dimension(50,
				this.hlDescription.getPreferredSize().height));
		this.hlDescription.setMinimumSize(new Dimension(50,
				this.hlDescription.getPreferredSize().height));

		// The first count is fetched synchronously so the cell is filled before the first poll.
		this.hlStatus = new Hyperlink("" + getAlarmStatus(alarmType, moid),
				SwingConstants.CENTER);
		
		// Total gets no severity colour and stays transparent; every other type is painted opaque
		// with its severity colour.
		if (!alarmType.equals(TOTAL_ALARMS)) {
			setAlarmColour(createAlarmColour(alarmType));
			this.hlStatus.setOpaque(true);
		}
		this.hlStatus.setPreferredSize(new Dimension(50,
				this.hlStatus.getPreferredSize().height));
		this.hlStatus.setMinimumSize(new Dimension(50,
				this.hlStatus.getPreferredSize().height));
		this.hlStatus.setToolTipText(tooltip);
		this.hlStatus.setCommand(command);
		this.hlStatus.setModel(model);

		// One listener instance on both links, so hovering either one highlights the pair.
		MouseListenerHelper helper = new MouseListenerHelper();
		this.hlDescription.addMouseListener(helper);
		this.hlStatus.addMouseListener(helper);

		parent.add(this.hlDescription, c);
		this.hlStatus.setEnableMouseTracking(false);
		this.hlDescription.setFocusPainted(false);
		this.hlStatus.setFocusPainted(false);
		this.add(this.hlStatus, BorderLayout.CENTER);

		setBorder(null);
		this.setOpaque(false);
		initialized = true;
		return (JComponent) this;
	}

	/**
	 * Returns the count for the type, or 0 when the fault manager has no info for the object, the
	 * type matches no constant, or access is denied (logged as a warning).
	 */
	private int getAlarmStatus(Object almType, MOID ne) {
		FaultManagerMBean manager = BSLookup.getFaultManager();

		try {
			SeverityInfo info = manager.getSeverityInfo(ne);
			if (info == null) {
				return 0;
			}

			if (almType.equals(TYPE_CRITICAL)) {
				return info.getCritical();
			}
			if (almType.equals(TYPE_MAJOR)) {
				return info.getMajor();
			}
			if (almType.equals(TYPE_INDETERMINATE)) {
				return info.getInderterminate();
			}
			if (almType.equals(TYPE_MINOR)) {
				return info.getMinor();
			}
			if (almType.equals(TYPE_WARNING)) {
				return info.getWarning();
			}
			if (almType.equals(TYPE_CLEARED)) {
				return info.getCleared();
			}
			if (almType.equals(TOTAL_ALARMS)) {
				return info.getTotalNumberOfAlarms();
			}
		} catch (AccessControlException ace) {
			Logger.getLogger().warn("Failed refreshing alarm status", ace);
		}

		return 0;
	}

	/**
	 * Maps the type to its numeric severity, or -1 for null and for anything not listed, including
	 * "Total"; getCommand uses -1 to choose the unfiltered list.
	 */
	private int getAlarmSeverity() {
		int severity = -1;
		if (alarmType != null) {
			if (alarmType.equals(TYPE_CRITICAL)) {
				severity = ((Severity) Severity.SEVERITY_CRITICAL
						.createValue(TYPE_CRITICAL)).value();
			} else if (alarmType.equals(TYPE_MAJOR)) {
				severity = ((Severity) Severity.SEVERITY_MAJOR
						.createValue(TYPE_MAJOR)).value();
			} else if (alarmType.equals(TYPE_INDETERMINATE)) {
				severity = ((Severity) Severity.SEVERITY_INDETERMINATE
						.createValue(TYPE_INDETERMINATE)).value();
			} else if (alarmType.equals(TYPE_MINOR)) {
				severity = ((Severity) Severity.SEVERITY_MINOR
						.createValue(TYPE_MINOR)).value();
			} else if (alarmType.equals(TYPE_WARNING)) {
				severity = ((Severity) Severity.SEVERITY_WARNING
						.createValue(TYPE_WARNING)).value();
			} else if (alarmType.equals(TYPE_CLEARED)) {
				severity = ((Severity) Severity.SEVERITY_CLEARED
						.createValue(TYPE_CLEARED)).value();
			}
		}
		return severity;
	}

	/**
	 * SEVERITY_CLEARED only serves to build a Severity from the type string, which the "Standard
	 * Alarm Coloring" function maps to a colour; returns null for a null type or on
	 * FunctionException.
	 */
	private Object createAlarmColour(Object almType) {
		Object acol = null;

		if ((almType != null)) {
			try {
				FunctionFactoryMBean fac = (FunctionFactoryMBean) IMLookup
						.getFunctionFactoryMBean();
				Severity sev = (Severity) Severity.SEVERITY_CLEARED
						.createValue(almType);
				acol = fac.getValue("Standard Alarm Coloring", sev);
			} catch (FunctionException ex) {
				Logger.getLogger().error(
						"Unable to get the alarm colour for alarmtype "
								+ almType.toString() + ". " + ex);
			}
		}
		return acol;
	}

	/**
	 * A composite colour supplies its own text colour; a plain Color only sets the background, so
	 * the text keeps the title's foreground.
	 */
	private Color getAlarmForegroundColour() {
		Color foregroundColour = null;
		if (alarmColour instanceof CompositeColor) {
			foregroundColour = ((CompositeColor) alarmColour)
					.getForegroundColor();
		} else if (alarmColour instanceof Color) {
			foregroundColour = this.hlDescription.getForeground();
		}
		return foregroundColour;
	}

	private Color getAlarmBackgroundColour() {
		Color backgroundColour = null;
		if (alarmColour instanceof CompositeColor) {
			backgroundColour = ((CompositeColor) alarmColour)
					.getBackgroundColor();
		} else if (alarmColour instanceof Color) {
			backgroundColour = (Color) alarmColour;
		}
		return backgroundColour;
	}

	/**
	 * A null colour is ignored, leaving the link's default colours and alarmColour unchanged.
	 */
	private void setAlarmColour(Object colour) {
		if (colour != null) {
			alarmColour = colour;
			this.hlStatus.setBackground(getAlarmBackgroundColour());
			this.hlStatus.setForeground(getAlarmForegroundColour());
		}
	}

	/**
	 * An explicit "command" property wins; otherwise a notification-list command scoped to the
	 * node's object is built. For "Total" the severity is -1, giving the name "All on <label>"
	 * with an empty filter; for "Major" the name becomes "Severity Major, <label>" with the filter
	 * "(Severity = n)", where n is the major severity value.
	 */
	private String getCommand(AxxFormNode node) {
		String command = (String) node.getProperty("command");
		if (command == null) {
			MOID cmd_moid = node.getMOID();

			if (getAlarmSeverity() == -1) {
				command = "NotificationList.NeScope(filterType:expression,"
							+ "name:'All on " + GUIMOID.getInstance(cmd_moid).getLabel()
							+ "',filter:,moid:'" + cmd_moid + "',ne:'" + cmd_moid + "')";
			} else {
				command = "NotificationList.NeScope(filterType:expression,"
							+ "name:'Severity " + alarmType + ", " + 
							GUIMOID.getInstance(cmd_moid).getLabel()
							+ "',filter:(Severity = " + getAlarmSeverity() + ")"
							+ ",ne:'" + cmd_moid + "',moid:'" + cmd_moid + "')";

			}
		}
		return command;
	}

	/**
	 * shutdownNow interrupts the polling thread; the loop sees the interrupt flag and exits.
	 */
	public void cleanUp() {
	    this.executorService.shutdownNow();
    }

	/**
	 * Hover effects apply only while the title link is enabled, and then to both links together.
	 */
	private class MouseListenerHelper extends MouseInputAdapter {
		public MouseListenerHelper() {
		}

		public void mouseEntered(MouseEvent event) {
			if (AlarmStatus.this.hlDescription.isEnabled()) {
				AlarmStatus.this.hlDescription.setActive(true);
				AlarmStatus.this.hlStatus.setActive(true);
				AlarmStatus.this.hlStatus.setCursor(Cursor
						.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		}

		public void mouseExited(MouseEvent event) {
			if (AlarmStatus.this.hlDescription.isEnabled()) {
				AlarmStatus.this.hlDescription.setActive(false);
				AlarmStatus.this.hlStatus.setActive(false);
				// Clearing the cursor lets the count link go back to its parent's cursor.
				AlarmStatus.this.hlStatus.setCursor(null);
			}
		}
	}
	
	/** Starts a background task that refreshes the displayed alarm count
	 *  from the fault manager every five seconds until interrupted. */
    public ExecutorService startPolling(final int sleepTime) {
        // A dedicated single thread keeps the sleep loop off the event thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            public void run() {
                while (true) {
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    try {
                        // The interval is always five seconds.
                        TimeUnit.SECONDS.sleep(5L);
                        // The count is fetched and written inside invokeLater, so both the
                        // fault-manager call and the Swing update happen on the event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                hlStatus.setCenterTetxt(String.valueOf(getAlarmStatus(alarmType,moid)));
                                // Turns the underline off after each refresh.
                                hlStatus.setUnderlineAlwaysOn(false);
                            }
                        });
                    } catch (InterruptedException x) {
                        // The interrupt flag is set again because sleep clears it, so the check at
                        // the top of the loop can stop the thread.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        });
        return executor;
    }
}
