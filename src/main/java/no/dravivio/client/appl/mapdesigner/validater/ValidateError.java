package no.dravivio.client.appl.mapdesigner.validater;

import com.loox.jloox.LxComponent;

import no.dravivio.client.gui.map.DataEvent;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;
import no.dravivio.common.IPlugin;

/**
 * Base for validation plugins; check and fix return false here and also serve as the row data of
 * the validate table.
 */
public class ValidateError implements IPlugin {

	// Error types
	public final static String WARN = "WARN";
	public final static String ERROR = "ERROR";
	public final static String INFO = "INFO";

	// Instance variables
	private String type;
	private String desc;
	private String action;
	private Object userData;

	/**
	 * @param action the action to perform
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @param desc the error description
	 */
	public void setDescription(String desc) {
		this.desc = desc;
	}

	/**
	 * @param type the error type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Create new ValidateError object with provided parameters.
	 */
	public ValidateError(String type, String description, String action) {
		this(type, description, action, null);
	}

	/**
	 * Create new ValidateError object with provided parameters.
	 */
	public ValidateError(String type, String description, String action, Object userData) {
		this.type = type;
		this.desc = description;
		this.action = action;
		this.userData = userData;
	}

	/**
	 * @return the error type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the error description
	 */
	public String getDescription() {
		return desc;
	}

	/**
	 * @return the desired action to perform
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @see no.dravivio.common.IPlugin#getPluginId()
	 */
	public String getPluginId() {
		return this.getClass().getName();
	}

	/**
	 * @see no.dravivio.common.IPlugin#getPluginVersion()
	 */
	public String getPluginVersion() {
		return null;
	}

	/**
	 * @see no.dravivio.common.IPlugin#getPluginBindings()
	 */
	public Class[] getPluginBindings() {
		return null;
	}

	/**
	 * @see no.dravivio.common.IPlugin#initPlugin()
	 */
	public void initPlugin() {
	}

	/**
	 * Returns false in this base class.
	 */
	public boolean check(MapModel model, MapObject object) {
		return false;
	}

	/**
	 * Returns false in this base class.
	 */
	public boolean fix(MapObject object) {
		return false;
	}

	/**
	 * @return the user data
	 */
	public Object getUserData() {
		return userData;
	}

	/**
	 * @param userData the user data
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	
	/**
	 * Returns true if the data event of the specified object is enabled and its class name,
	 * object id and resource id are all set.
	 * @param object
	 * @return true if the event is configured
	 */
	public boolean isEventConfigured(MapObject object) {
		// Assumes the object always has a data event whose class name, object id and resource id
		// are non-null; a null field throws here.
		DataEvent event = object.getDataEvent();
		return event.isEnabled() && !event.getClassname().equals("") && !event.getObjectId().equals("") && !event.getResourceId().equals("");
	}

	/**
	 * Returns true if the specified object is considered to be used as source for another object.
	 * This is the case if it is a group that does not propagate, or if it has a behavior,
	 * hyperlink, tooltip or menu set.
	 * @param object
	 * @return true if the object is in use
	 */
	public boolean isSourceInUse(MapObject object) {
		LxComponent comp = object.getComponent();
		// A non-propagating group counts as in use even with no menu, behavior, hyperlink or
		// tooltip.
		if (comp instanceof MapGroup && !((MapGroup)comp).isPropagate()) {
			return true;
		}
		return object.getMenu() != null || object.getBehavior() != null || object.getHyperlink() != null || object.getTooltip() != null;
	}


}
