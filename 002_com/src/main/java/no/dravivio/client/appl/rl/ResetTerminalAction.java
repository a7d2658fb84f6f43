/*
 * Asks the user to confirm a terminal reset, then writes new attribute values for one managed
 * object in the background and refreshes the current form viewer when the write ends. On OK,
 * execute calls getExecuted, which reads the object's property constraints, converts the parameter
 * environment into typed values through toAttributeList and starts a save thread. A second thread,
 * started by execute, shows the progress view and waits on the shared latch until the save thread
 * counts it down. It then refreshes unless told not to. The latch is replaced before getExecuted
 * runs, so the waiter never passes straight through a latch already released by an earlier reset.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValue;
import no.dravivio.mgt.MOID;

public class ResetTerminalAction extends AxxAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Single-count latch shared by the save thread and the refresh thread. Each thread reads the
	 * field when it reaches it, so the field must hold the new latch before either thread starts.
	 */
	private CountDownLatch doneSignal = new CountDownLatch(1);

	public ResetTerminalAction() {
		super("ResetTerminal", "", "");
	}

	@Override
	public AxxResult execute(AxxParam param) {
		final TerminalResetActionParam p = (TerminalResetActionParam) param;
		final MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
                MLCraftFormViewer.class);

		// The pattern matches the two characters backslash and n as typed in the message text, and
		// turns each such pair into a real line break.
		int res = appContext.showWarningDialog(p.message.value().replaceAll("\\\\n", "\n"), p.title.value(),
				JOptionPane.OK_CANCEL_OPTION);

		// In an OK/Cancel dialog, OK returns the same value as YES_OPTION (0). Cancel, or closing
		// the dialog, skips the reset and returns OK without saving.
		if (res == JOptionPane.YES_OPTION) {
			// Fresh latch for each reset so the refresh waits for this save
			doneSignal = new CountDownLatch(1);
			// Real save
            AxxResult result = getExecuted(p);
            // ERROR comes back only when the constraints cannot be read. In that case no save
            // thread was started, so no waiting thread is started either.
            if (result == ERROR) {
                return result;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        view.showProgressView();
                        // Waits on a background thread, off the caller, until the save thread
                        // counts down. This thread is only started when getExecuted started a
                        // save.
                        doneSignal.await();
                        // The refresh is skipped only when norefresh is exactly "true". Null,
                        // "false" or "TRUE" all lead to a refresh.
                        if (p.norefresh.value() != null) {
                            if (!p.norefresh.value().equals("true")) {
                                view.refresh();
                            }
                        } else {
                            view.refresh();
                        }
                    } catch (InterruptedException | InvocationTargetException e) {
                        appContext.error("Unable to wait for action to be performed.", e);
                        e.printStackTrace();
                    }

                }
            }).start();
            // Here result is the CANCEL that getExecuted returns after starting the save, not the
            // outcome of the save.
            return result;
		}

		return OK;
	}

	/**
	 * Returns ERROR when the constraints lookup fails. Otherwise it starts the save and returns
	 * CANCEL at once, without waiting for it.
	 */
	private AxxResult getExecuted(final TerminalResetActionParam p) {
		// Find the target MOID
		String moidStr = p.moid.value();
		final MOID moid = MOID.createMOID(moidStr);

		// Get all constraints for Moid
		final Map<String, PropertyConstraint> constraints;
		try {
			constraints = MgtUtil.getInstance().getConstraints(moid);
		} catch (Exception e) {
			appContext.error("Unable to get constraints for: " + moid, e);
			return ERROR;
		}

		// Build list of new attribute values
		final Env env = p.getEnv();
		// The map is complete before the save thread starts, so that thread only reads it.
		final Map<String, Object> attributes = toAttributeList(constraints, env);

		// Save asynch
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					save(moid, attributes);
				} catch (Exception e) {
					String error = "Unable to set attributes!";
					appContext.showErrorDialog(error + "\n" + e.getMessage());
					appContext.error(error, e);
				}
				// Counted down after the catch, so the waiting refresh thread is released even
				// when the save fails.
				doneSignal.countDown();
			}
		}).start();

		return CANCEL;
	}

	/**
	 * Protected, so a subclass can change how the map is written. Any exception thrown here
	 * reaches the save thread's catch.
	 */
	protected void save(MOID moid, Map<String, Object> attributes) throws Exception {
		MgtUtil.getInstance().setAttributes(moid, attributes);
	}

	public static class TerminalResetActionParam extends AxxParam {
		public AxxString message = AxxString.create(null, null, "Message");
		public AxxString title = AxxString.create(null, null, "Title");
		public AxxString norefresh = AxxString.create(null, null, "norefresh");
		public AxxString moid = AxxString.create(null, null, "Managed Object ID");
	}
	
	/**
	 * Builds the map to write from the environment. Keys named moid or warning are skipped, and
	 * keys without a constraint are dropped. Each remaining value is converted from its string
	 * form to the type of the constraint's current value.
	 */
	private Map<String, Object> toAttributeList(Map<String, PropertyConstraint> constraints, Env env) {

        Map<String, Object> attributes = new HashMap<String, Object>();

        // Loop over env keys
        Iterator<String> i = env.keyIterator();
        while (i.hasNext()) {
            String key = i.next();
            if (key.equals("moid") || key.equals("warning")) {
                continue;
            }

            // Get new string value
            String v = env.getObject(key).toString();

            PropertyConstraint pc = constraints.get(key);
            if (pc != null) {
                // The constraint's value serves as a type template for the new value.
                Object value = PropertyConstraint.getConstraintValue(pc);
                try {
                    // AxxEnum and AxxValue templates are updated in place, and that same object
                    // goes into the map. String, Integer, Boolean and Long templates are replaced
                    // by a new object.
                    if (value instanceof String) {
                        value = v;
                    } else if (value instanceof Integer) {
                        // For example, "42" with an Integer template gives 42. "abc" throws
                        // NumberFormatException, which the catch below logs, and the key is left
                        // out.
                        value = new Integer(v);
                    } else if (value instanceof AxxEnum) {
                        ((AxxEnum) value).setValue(v);
                    } else if (value instanceof Boolean) {
                        // Gives true only for "true" in any letter case. Every other string gives
                        // false, without an exception.
                        value = new Boolean(v);
                    } else if (value instanceof Long) {
                        value = new Long(v);
                    } else if (value instanceof AxxValue) {
                        ((AxxValue) value).setValue(v);
                        
                    } else {
                        // A template of any other type leaves the key out of the map.
                        value = null;
                        Logger.getLogger().error("Datatype not supported");
                    }

                    if (value != null) {
                        attributes.put(key, value);
                    }
                } catch (Throwable t) {
                    Logger.getLogger().warn("Unable to set attribute " + key, t);
                }
            }
        }

        return attributes;
    }
}
