/*
 * Asks the user to confirm and, on OK, converts the action environment's entries to typed
 * attribute values and writes them to the managed object on a background thread. A second thread
 * shows the viewer's progress view and waits on a one-count latch. The save thread counts that
 * latch down after its attempt, whether or not the save threw. The waiting thread then refreshes
 * the viewer unless norefresh is "true".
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
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValue;
import no.dravivio.mgt.MOID;

/**
 *
 *        Asks the user for confirmation, then sets the attributes given in the
 *        action environment on the given managed object on the mgt server and
 *        refreshes the form viewer afterwards.
 * 
 */
 public class ResetTerminalAction extends AxxAction {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Counted down once by the save thread started in getExecuted and awaited by the refresh
	 * thread in execute; a CountDownLatch cannot be reset, so its single count is consumed by the
	 * first save.
	 */
	private CountDownLatch doneSignal = new CountDownLatch(1);
     
	public ResetTerminalAction() {
		super("ResetTerminal", "", "");
	}

	@Override
	public AxxResult execute(AxxParam param) {
		final TerminalResetActionParam p = (TerminalResetActionParam) param;
		final MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		
		int res=-1;
		
		Object options[] = {"OK", "Cancel"};
		// A "$" prefix marks a translation key that is looked up; otherwise the literal text is
		// shown with each backslash-n pair (the regex \\\\n matches one backslash then n) turned
		// into a real newline.
		if(p.message.value().startsWith("$")) {
			String msg = TranslationManager.getInstance().getString(p.message.value());
			res = AxxJOptionPane.showOptionDialog(null,
						msg, "Warning",
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, options, options[0]);
		}
		else {
			res = AxxJOptionPane.showOptionDialog(null,
						p.message.value().replaceAll("\\\\n", "\n"), "Warning",
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, options, options[0]);
		}
		// OK is option index 0, equal to JOptionPane.OK_OPTION (0); Cancel (1) or closing the
		// dialog (-1) skips the save and returns OK.
		if (res == JOptionPane.OK_OPTION) {
			
			// getExecuted returns ERROR only when constraints cannot be fetched; otherwise the
			// save thread is already started and CANCEL comes back, which execute returns
			// unchanged.
			final AxxResult result = getExecuted(p);
			// Without a save nothing counts the latch down, so no refresh thread is started.
			if (result == ERROR) {
				return result;
			}
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						view.showProgressView(); 
						// Blocks only this helper thread, not the caller, until the save thread
						// has finished.
						doneSignal.await();
						//checks if the action has a norefresh tag or not.
						//if norefresh has a value, wont refresh.
						if(p.norefresh.value() != null) {
							// Only the exact string "true" skips the refresh; null, "false" or
							// "TRUE" all refresh.
							if(!p.norefresh.value().equals("true")) {
								view.refresh();        
							}
						}
						else {
							view.refresh();
						}
					} catch (InterruptedException | InvocationTargetException e) {
						appContext.error("Unable to wait for action to be performed.", e);
						Logger.getLogger().warn(e);
					}
				}
			}).start();            	                       
            return result;
            
			
		}
		
		return OK;
	}
	
	
	/**
	 * Collects the attributes and saves them on a background thread.
	 */
	private AxxResult getExecuted(TerminalResetActionParam p) {
		
		String moidStr = p.moid.value();
		final MOID moid = MOID.createMOID(moidStr);

		// Constraints are read first because each constraint's current value decides the Java type
		// that the matching environment string is converted to.
		Map<String, PropertyConstraint> constraints;
		try {
			constraints = MgtUtil.getInstance().getConstraints(moid);
		} catch (Exception e1) {
			appContext.error("Unable to get constraints for: " + moid, e1);
			return ERROR;
		}

		Env env = p.getEnv();
		
		
		final Map<String, Object> attributes = toAttributeList(constraints, env);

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
				doneSignal.countDown();
			}
		}).start();
		
		
		// Returned while the save may still be running; its outcome is reported only through the
		// error dialog and the latch.
		return CANCEL;
	}
	
	/**
	 * Calls MBean server to perform the actual update.
	 * 
	 * @param moid
	 * @param attributes
	 * @throws Exception
	 */
	protected void save(MOID moid, Map<String, Object> attributes) throws Exception{
		MgtUtil.getInstance().setAttributes(moid, attributes);
	}

	/**
	 * Checks if the user is allowed execute the action.
	 * 
	 * Users with the guest user feature enabled are not allowed.
	 */
	public boolean isAuthorized(AxxParam param) {
		boolean isViewUser = true;
		
		// The feature name comes from a translation key; when that feature is enabled the action
		// is refused.
		String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
		isViewUser = MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
		
		return !isViewUser;
	}

	public static class TerminalResetActionParam extends AxxParam {
		
		public AxxString message = AxxString.create(null, null, "Message");
		
		public AxxString title = AxxString.create(null, null, "Title");
		public AxxString norefresh = AxxString.create(null, null, "norefresh");
		public AxxString moid = AxxString.create(null, null, "Managed Object ID");
	}
	
	/**
	 * Keeps every environment entry except "moid" and "warning" that has a constraint, converted
	 * to the type of the constraint's current value. Keys without a constraint are skipped, and
	 * unsupported types or failed conversions are logged and left out. For example, an Integer
	 * current value with env string "5" yields Integer 5, while "abc" throws
	 * NumberFormatException, which is caught, so that key is omitted.
	 */
	private Map<String, Object> toAttributeList(Map<String, PropertyConstraint> constraints, Env env){
		Map<String, Object> attributes = new HashMap<String, Object>();
		
		for (Iterator<String> i = env.keyIterator(); i.hasNext();) {
			String key = i.next();
			if (!"moid".equals(key) && !"warning".equals(key)) {
				Object oldValue;
				String v = env.getObject(key).toString();
				oldValue = null;
				//getting default value
				PropertyConstraint pc = constraints.get(key);
				if (pc!=null){
					oldValue = PropertyConstraint.getConstraintValue(pc);
				}
				try {
					Object value = v;
					if(pc == null) {
						// will not try to set attribute
						continue;
					}
					if (oldValue instanceof String) {
						value = v;
					} else if (oldValue instanceof Integer) {
						value = new Integer(v);
					} else if (oldValue instanceof AxxEnum) {
						((AxxEnum) oldValue).setValue(v);
						// Enum and other value types are updated in place on the constraint's own
						// value object, and that same object goes into the map.
						value = oldValue;
					} else if (oldValue instanceof Boolean) {
						value = new Boolean(v);
					}else if(oldValue instanceof Long){
						value = new Long(v);
					}else if (oldValue instanceof AxxValue){
						((AxxValue) oldValue).setValue(v);
						value = oldValue;
					}else {
						value = null;
						Logger.getLogger().error("Datatype not supported");
					}
					if (value != null){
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
