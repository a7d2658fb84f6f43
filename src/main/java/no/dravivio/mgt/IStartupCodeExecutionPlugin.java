/*
 * Plugin contract with one callback per startup or shutdown stage; the integer constants 1 to 7
 * are the stage codes LaunchUtil.executeCode dispatches on, and startupCodeExecutionId names the
 * plugin container.
 */
package no.dravivio.mgt;

public interface IStartupCodeExecutionPlugin extends no.dravivio.common.IPlugin{
  static final String startupCodeExecutionId = "StartupCodeExecution";
  static final int preLogon = 1;
  static final int preDesktop = 2;
  static final int postDesktop = 3;
  static final int shutdown = 4;
  static final int preLogin = 5;
  static final int preLogout = 6;
  static final int preCheckVer = 7;
  public void preLogon(MOID moid)throws Exception;
  public void preDesktop(Object context)throws Exception;
  public void preLogin(Object context)throws Exception;
  public void preLogout(Object context);
  public void postDesktop(Object context)throws Exception;
  public void shutDown(Object context);
  public void preCheckVer();
}
