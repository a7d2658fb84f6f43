/*
 * After a form save, this flushes preferences and rebuilds the desktop title so that its order
 * follows the IP-first preference. The title is expected in the form "first (second) - rest". If
 * that parsing or the title calls fail, the user is asked whether to reconnect, because the new
 * preference only takes effect after a restart.
 */
package com.ericsson.mlcraft.im.common.performance.craft;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.mgt.MoAttributeList;

public class MLCraftPreferencesCallback extends FormSaveCallback
{
    private static final String MSG_TITLE = "MINI-LINK Craft Restart";
    
    private static final String MSG_CONTEXT = "Get IP or Ne Name failed. Preferences will be valid after  MINI-LINK Craft Restart. Do you want to restart it now?";
    
    public MLCraftPreferencesCallback ()
    {
        super ();
    }
    
    @Override
    public void postSave (ApplicationContext appContext, MoAttributeList[] moList)
    {
        super.postSave (appContext, moList);
        LoginPreferenceUtils.flush();
        
        // new Boolean(String) is true only for "true" in any letter case; any other text, null
        // included, gives false.
        Boolean defaultIp = new Boolean (LoginPreferenceUtils.getDefaultPerfsTitleIp());
        //Get craft title again and set title again
        try {
                String desktopTitle = Desktop.getInstance ().getTitle ();
                String[] titleArray = desktopTitle.split(" - ");
                String craftVer = titleArray[1];
                String ipAndName = titleArray[0];
                
                // The current title is read as the opposite order of the new preference: when
                // IP-first is true, the IP comes from inside the parentheses, otherwise from
                // before them; a missing "(" makes indexOf return -1 and substring throw.
                String ip = !defaultIp.booleanValue () ? ipAndName.substring(0, ipAndName.indexOf("(")) : ipAndName.substring(ipAndName.indexOf("(") + 1, ipAndName.indexOf(")"));
                String name = !defaultIp.booleanValue () ? ipAndName.substring(ipAndName.indexOf("(") + 1, ipAndName.indexOf(")")) : ipAndName.substring(0, ipAndName.indexOf("("));
                
                String title = "";
                
                title = defaultIp.booleanValue () ? ip.trim () + " (" + name.trim () + ") - " : name.trim () + " (" + ip.trim () + ") - ";
                title = title + craftVer;
                Desktop.getInstance ().setTitle (title);
                Desktop.getInstance ().setSystemTrayTooltip (title);
           } 
          catch (Exception e) 
           {
             // Any exception above lands here; choosing Yes runs the "Reconnect" action of the
             // "Desktop" application context with a null argument.
             int result = JOptionPane.showConfirmDialog (appContext.getComponent(), MSG_CONTEXT, MSG_TITLE, JOptionPane.YES_NO_OPTION);
             if (result == JOptionPane.YES_OPTION) {
                ApplicationContext desktopContext = ApplicationManager.getInstance().getApplicationContext("Desktop");
                desktopContext.getAction("Reconnect").execute(null);
                }
           }
    }
    
}
