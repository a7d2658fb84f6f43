/*
 * Sends one command to several applications at once. execute reads the command and the target list
 * from an OpenParam and builds an action name of the form appId.command for each target. Each name
 * is run through the CommandManager singleton with no parameters. The targets are every registered
 * application, the one with desktop focus, or a comma-separated list of ids.
 */
package no.dravivio.client.gui.cmd;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.val.AxxString;

/**
 * The Broadcast class is used to broadcast an action to all possible applications
 *
 * 
 */
public class Broadcast extends AxxAction
{
	public Broadcast()
	{
		super("Broadcast", "Broadcast", "Synchronize.gif",
				"Broadcast action to all applications",
				"control alt B",
				'B');
	}

	/**
	 * Returns null when the broadcast ran or when no parameters were given, and an error result
	 * only when the command is missing. The results of the dispatched actions are not collected.
	 */
	public AxxResult execute(AxxParam params)
	{
        AxxResult result = null;

		if (params != null) {
            //
            // Fetch Command parameter, null (not specified) is not accepted
            //
            String cmd = ((OpenParam)params).command.value();
            if (cmd != null)
            {
                ApplicationManager am = ApplicationManager.getInstance();
                //
                // According to the apps parameter we can have one, none or all applications
                // as target for this cmd
                //
                String appList = ((OpenParam)params).apps.value();
                // A missing list and the literal ALL both mean every application whose id is a key
                // in the manager's application map.
                if (appList == null || "ALL".equals(appList)) {
                    Map apps = am.getApplications();
                    Iterator i = apps.keySet().iterator();
                    //
                    // ALL, go for all registered applications
                    //
                    while (i.hasNext()) {
                        String appId = (String)i.next();
                        String action = appId + "." + cmd;
                        CommandManager.getInstance().execute(action, null);
                    }
                }
                else if ("ACTIVE".equals(appList))
                {
                    Desktop d = Desktop.getInstance();
                    // With no desktop or no focused window, nothing is dispatched and the call
                    // still returns null.
                    if (d != null)
                    {
                        DesktopWindow dw = d.getAppFocus();
                        if (dw != null)
                        {
                            String appId = dw.getId();
                            String action = appId + "." + cmd;
                            CommandManager.getInstance().execute(action, null);
                        }
                    }
                }
                else if (appList != null)
                {
                    //
                    // One or more applications should receive this cmd (delimiter , (comma))
                    //
                    StringTokenizer st = new StringTokenizer(appList, ",");
                    while (st.hasMoreTokens())
                    {
                        // Tokens are not trimmed. With apps mail,map and command Refresh this runs
                        // mail.Refresh and map.Refresh, but with apps mail, map the second id
                        // keeps its leading space.
                        String appId = st.nextToken();
                        String action = appId + "." + cmd;
                        CommandManager.getInstance().execute(action, null);
                    }
                }
            }
            else
            {
                result = AxxResult.error("Missing 'command' parameter!");
            }
		}

		return result;
	}

//////////////////////////////////////////////////////////////////////////////
//
// Inner classes
//
//////////////////////////////////////////////////////////////////////////////

    /**
     * Param for the Broadcast action
     *
     *
     */
    public static class OpenParam extends AxxParam
    {
        public AxxString command = AxxString.create("", null,
            "The command to broadcast");
        public AxxString apps = AxxString.create("", null,
            "The applications to broadcast to");
    }
}
