package no.dravivio.client.gui.map;

import no.dravivio.common.IPlugin;

/**
 * Base class for behaviors having a behavior id.
 */
public abstract class Behavior implements IPlugin, IBehavior {
    
    /**
     * The behavior id (descriptive name).
     */
    private String id;
    
    /**
     * Commands exposed.
     */
    private String[] ops;
    
    /**
     * Defaults to an empty string, not null.
     */
    private String template = "";
    
    /**
     * Constructor.
     * @param id behavior id (descriptive name).
     * @param ops commands exposed
     */
    public Behavior(String id, String[] ops) {
    	// The id also serves as the plugin id.
    	this.id = id;
        // May be null, as AttributeBehavior passes; getCommands returns it unchanged.
        this.ops = ops;
    }
    
	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.map.IBehavior#getCommands()
	 */
	public String[] getCommands() {
		return ops;
	}
    
    /* (non-Javadoc)
     * @see no.dravivio.client.gui.map.IBehavior#getTemplate()
     */
    public String getTemplate() {
        return template;
    }
    
    /* (non-Javadoc)
     * @see no.dravivio.client.gui.map.IBehavior#setTemplate(java.lang.String)
     */
    public void setTemplate(String id) {
        this.template = id;
    }
    
    /* (non-Javadoc)
     * @see no.dravivio.common.IPlugin#getPluginId()
     */
    public String getPluginId() {
    	return id;
    }
    
    public String getPluginVersion() {
        // The same fixed version for every behavior.
        return "1.0";
    }
    
	/**
	 * Returns null for every behavior.
	 */
	public Class[] getPluginBindings() {
    	return null;
    }
    
    public void initPlugin() {
    }
}
