/*
 * Runs the startup plugin's callback for one stage: it gets the plugin container, picks the plugin
 * named by the current profile's StartupPlugin.name property, and calls the method that matches
 * the stage code.
 */
package no.dravivio.mgt;

public class LaunchUtil {
  
  public static void executeCode (int stage, Object parameters) throws Exception {
    no.dravivio.common.PluginContainer ctr = 
        no.dravivio.common.PluginManager.getInstance().getPluginContainer(
        IStartupCodeExecutionPlugin.startupCodeExecutionId,
        IStartupCodeExecutionPlugin.class.getName(),
        null,
        "*.startup.plugins");
    java.util.Properties props = 
      no.dravivio.common.as.ApplicationRunner.getCurrentProfile().getProperties();
    String codePluginCls = props.getProperty("StartupPlugin.name");
    IStartupCodeExecutionPlugin plugin = (IStartupCodeExecutionPlugin)ctr.getPlugin(codePluginCls);
    // When no plugin is configured or found, the call does nothing.
    if (plugin != null) {
      // A stage code with no matching case is ignored, and exceptions thrown by the callbacks pass
      // to the caller.
      switch (stage) {
      case IStartupCodeExecutionPlugin.preLogon:
        // Only this stage casts its parameter, to MOID, so any other type fails here with
        // ClassCastException.
        plugin.preLogon((MOID)parameters);
        break;
      case IStartupCodeExecutionPlugin.preDesktop:
        plugin.preDesktop(parameters);
        break;
      case IStartupCodeExecutionPlugin.postDesktop:
        plugin.postDesktop(parameters);
        break;
      case IStartupCodeExecutionPlugin.shutdown:
        plugin.shutDown(parameters);
        break;
   
      case IStartupCodeExecutionPlugin.preLogin:
        plugin.preLogin(parameters);
        break;
      case IStartupCodeExecutionPlugin.preLogout:
        plugin.preLogout(parameters);
        break;
      case IStartupCodeExecutionPlugin.preCheckVer:
        plugin.preCheckVer();
        break;
      }
    }
  }
}
