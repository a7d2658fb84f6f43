package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.appl.browser.Browser;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxHyperlink;
import no.dravivio.client.gui.JFrameWrapper;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.mgt.MOID;

/**
 * A link that executes a command. (Opens an application and shows an instance).
 */
public class CommandLink extends AxxHyperlink {
    
    private static final long serialVersionUID = -5818379529856506308L;
    
    private String command = null;
    
    
    public CommandLink(MOID moid, String label, String cmd) {
        super(label, null, false);

        // The stripped label is not used afterwards; the superclass already received the original
        // label.
        label = AttributeGroupUtil.stripHtml(label);
        
        // A null cmd throws NullPointerException here.
        if (cmd.equals("#DEFAULT")) {
            command = "Viewer.Open(address:'object://" + moid + "');";
        } else if (cmd.startsWith("#VIEW:")) {
            // Only the text between the first and second colon is used, e.g. "#VIEW:a:b" uses "a".
            String parts[] = cmd.split(":");
            command = "Viewer.Open(address:'" + parts[1] + "?\\'moid=" + moid + "\\'');";      
        } else if (cmd.startsWith("#EEM:")) {
            int begin = cmd.indexOf(":") + 1;
            // Everything after the first colon is kept, including any further colons.
            command = "Viewer.Open(address:'" + cmd.substring(begin) + "')"; 
        } else {
            command = cmd;
        }
        
        setForeground(Color.BLUE);
        
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The command is rewritten before each run, and the rewrite is kept for later
                // clicks.
                evaluateCommand();             
                CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());
            }
        });
        
    }
    
    /** Customize the command if the client is Browser.
     * if the command is new page the Context will be sent and the command remains unchanged.
     * Otherwise, is the call is same page the command will point to the same client.     */
    private void  evaluateCommand()  {
        // A command that already starts with Browser is left as it is.
        if (command.startsWith("Browser")) {
            // If command starts with Browser then no need to optimize for browser 
            return ;
        }
        JFrameWrapper jw = null;
        // The cast throws ClassCastException if the top-level ancestor is not a JFrameWrapper.
        jw = (JFrameWrapper) (Object) getTopLevelAncestor();
        if (jw != null && (Object) jw.getDesktopWindow() instanceof Browser) {
            if (command.contains("RL.OpenRLHop")) {
                String actionString = CommandManager.resolveContext(command, 
                    ApplicationManager.getInstance().getContext());
                Map<String, String> paramMap = 
                    CommandManager.getInstance().getParams(actionString);
                String openNew = paramMap.get("openNewWindow");
                
                // A hop asked to open in a new window keeps its command unchanged.
                if ("true".equals(openNew)) {
                    // Execute openRLHop on a new page will not set optimized
                    return ;
                }
                paramMap.remove("openNewWindow");
                
                StringBuilder commandBuilder = new StringBuilder();
                commandBuilder.append("RL.OpenRLHop(");
                Iterator<String> paramIter = paramMap.keySet().iterator();
                while (paramIter.hasNext()) {
                    String key = paramIter.next();
                    String value = paramMap.get(key);
                    // Parameters are written back in map order, each as key:'value'.
                    commandBuilder.append(key).append(":'").append(value).append("',");
                }
                // openNewWindow is always written last, naming the current browser context so the
                // hop opens there.
                commandBuilder.append("openNewWindow").append(":'")
                    .append(jw.getDesktopWindow().getApplicationContext().getName()).append("')");
                command = commandBuilder.toString();
            } else {
                // Only the first occurrence of Viewer is replaced with the context name.
                command = command.replaceFirst("Viewer", 
                    jw.getDesktopWindow().getApplicationContext().getName());
            }
        }
    }

}
