package no.dravivio.common;

/**
 * PluginContainer creates implementations with a no-argument constructor and calls initPlugin()
 * once before first use.
 */
public interface IPlugin 
{
  /** Gets the id of this plugin
  * @return an id
  */
  public String getPluginId();

  /** Gets the version of this plugin
  * @return an id
  */
  public String getPluginVersion();

  /** Gets an array of the required bindings for this plugin
  * @return an array of class objects
  */
  public Class[] getPluginBindings();

  /** Inits the plugin. Sets up an init function for this plugin.
  */
  public void initPlugin();
}
