package no.dravivio.client.appl.additionaloption;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.gui.ApplicationContext;

/**
 * The Class EmergencyFallbackContext.
 */
public class EmergencyFallbackContext extends ApplicationContext {
		
	/**
	 * Instantiates a new emergency fallback context.
	 *
	 * @param name the name
	 * @param applicationClass the application class
	 */
	public EmergencyFallbackContext(String name, Class<?> applicationClass) {
		super(name, (Class) applicationClass);
	}
	
	/**
	 * Default Constructor.
	 * Will call Emergency Fallback constructor.
	 */
	public EmergencyFallbackContext(){
		this("EmergencyFallback", MLCraftFormViewer.class);		
	}
	
	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.ApplicationContext#initialize()
	 */
	@Override
	public void initialize() {
		// Each initialize adds a new action bound to this context, which it uses to show error
		// dialogs.
		EmergencyFallbackAction action = new EmergencyFallbackAction();
		action.setApplicationContext(this);
		super.add(action);
	}
}
