/*
 * Startup plugin whose only working hook, preLogin, ends the process whose id arrives as the "PID"
 * command-line property. It picks a Unix-style or Windows kill command from the operating system,
 * and every other lifecycle hook is empty or returns null.
 */
package no.dravivio.client.startup.plugins;

import java.io.IOException;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.util.SystemUtil;
import no.dravivio.mgt.IStartupCodeExecutionPlugin;
import no.dravivio.mgt.MOID;

import org.apache.commons.lang.StringUtils;

public class LaunchCodeExecution implements IStartupCodeExecutionPlugin {

    /**
     * The constant ID.
     */
    public static final String id="LaunchCodeExecution";
    public static final String PROCESS_KILL_CMD_1 = "taskkill.exe /F /PID ";
    public static final String PROCESS_KILL_CMD_2 = "kill -7 ";

    /**
     * Returns the same text as the id constant but as its own literal, so both must be changed
     * together.
     */
    public String getPluginId() {
        return "LaunchCodeExecution";
    }

    public String getPluginVersion() {
        return null;
    }

    public Class[] getPluginBindings() {
        return null;
    }

    public void initPlugin() {
    }

    public void preLogon(MOID eqMoid) throws Exception {
    }

    public void preDesktop(Object parameters) throws Exception {
    }

    /**
     * Kills the launcher process whose id was passed as the "PID" command line property.
     */
    public void preLogin(Object parameters) throws Exception {
        Properties props=ApplicationRunner.getCommandLineProperties();
        String craftPID=props.getProperty("PID");
        // A null or empty PID means there is no process to end, so the hook returns without
        // logging.
        if(StringUtils.isEmpty(craftPID)){
            return;
        }
        // isNumeric accepts only digits, so signs, spaces or separators are rejected before the
        // value is appended to a shell command; "1234" passes, "12 34" does not.
        if(!StringUtils.isNumeric(craftPID)){
            Logger.getLogger().error("The launcher's process id is not a number: " + craftPID);
            return;
        }
        try{
            String killCmd="";
            // Only Solaris and Linux get the kill prefix; any other OS result falls through to
            // taskkill.exe.
            if(OSUtil.isSolaris()|| OSUtil.isLinux()){
                killCmd = PROCESS_KILL_CMD_2;
            } else {
                killCmd = PROCESS_KILL_CMD_1;
            }

            Logger.getLogger().debug("The desktop will kill the process with id " + craftPID);
            // The command is the prefix followed by the digits, e.g. "taskkill.exe /F /PID 4321".
            // Only an IOException is caught here; any other exception propagates, as the method
            // declares throws Exception.
            String result=SystemUtil.exec(killCmd+craftPID);
            Logger.getLogger().debug("The process killed result is:"+result);
        }catch(IOException e){
            Logger.getLogger().error("The desktop killing launcher's process failed.",e);
        }
    }

    public void preLogout(Object parameters) {
    }

    public void postDesktop(Object parameters) throws Exception {
    }

    public void shutDown(Object parameters) {
    }

    public void preCheckVer(){
    }
}
