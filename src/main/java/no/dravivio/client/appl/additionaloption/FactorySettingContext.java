package no.dravivio.client.appl.additionaloption;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.gui.ApplicationContext;

/**
 * The Class FactorySettingContext.
 */
public class FactorySettingContext extends ApplicationContext{
		
	/**
	 * Instantiates a new factory setting context.
	 *
	 * @param name the name
	 * @param applicationClass the application class
	 */
	public FactorySettingContext(String name, Class<?> applicationClass) {
		super(name, (Class) applicationClass);
	}
	
	/**
	 * Default Constructor.
	 * Will call Factory Setting constructor.
	 */
	public FactorySettingContext(){
		this("FactorySetting", MLCraftFormViewer.class);		
	}
	
	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.ApplicationContext#initialize()
	 */
	@Override
	public void initialize() {
		FactorySettingAction action = new FactorySettingAction();
		action.setApplicationContext(this);
		super.add(action);
	}
}
