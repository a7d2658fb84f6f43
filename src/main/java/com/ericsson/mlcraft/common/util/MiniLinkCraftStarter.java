/*
 * Starts the MINI-LINK Craft launcher from the working directory as a separate process, optionally
 * passing IP address, user and password as flag and value pairs. It returns the started Process,
 * or null if launching fails.
 */
package com.ericsson.mlcraft.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import no.dravivio.common.OSUtil;

public class MiniLinkCraftStarter
{
    /**
     * Start MINI-LINK Craft with default parameters.
     * @return Process
     */
    public static Process start()
    {
        return start(null, null, null);
    }
    
    public static Process start(String ip, String user, String password)
    {
        ip = transformParam(ip, "ip");
        user = transformParam(user, "user");
        password = transformParam(password, "password");
        try
        {
            String cmd = "";
            Properties props = System.getProperties();
            if (OSUtil.isSolaris() || OSUtil.isLinux())
            {
                cmd = props.getProperty("user.dir") + "/mlcraftlauncher";
            }
            else
            {
                String installRoot = "\"" + props.getProperty("user.dir");
                cmd = installRoot + "\\" + "MINI-LINK Craft Launcher.exe" + "\"";
            }
            List<String> command = new ArrayList<String>();
            command.add(cmd);
            for (String arg : new String[] { ip, user, password })
            {
                // Splitting at the first space only turns "-password a b" into "-password" and "a
                // b", so a value with spaces stays one argument.
                command.addAll(Arrays.asList(arg.split(" ", 2)));
            }
            ProcessBuilder pb = new ProcessBuilder(command);
            return pb.start();
        }
        catch (Exception e)
        {
            // Any failure, including an I/O error from start, gives null, so callers must check
            // the result.
            return null;
        }
    }
    
    private static String transformParam(String param, String name)
    {
        if (param == null || param.length() == 0)
        {
            return "";
        }
        else
        {
            return "-" + name + " " + param;
        }
    }
}
