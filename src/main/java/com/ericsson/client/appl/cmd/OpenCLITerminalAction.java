/*
 * Opens a CLI terminal window from an action parameter. execute copies the host and each
 * connection field that has a value into a Properties object and adds the user data directory. It
 * then passes the properties to CLIConnect's shared instance and returns null rather than a
 * result.
 */
package com.ericsson.client.appl.cmd;

import com.ericsson.clitool.gui.CLIConnect;

import java.util.Properties;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.lang.CommonConstants;
import no.dravivio.common.Globals;
import no.dravivio.common.val.AxxString;

/**
 * Open CLI Terminal
 * 
 **/
public class OpenCLITerminalAction extends AxxAction implements CommonConstants {
    private static final long serialVersionUID = 7331934683277324989L;

    /** Creates a new instance of OpenCLITerminalAction */
    public OpenCLITerminalAction () {
        super ("CLITerminal", "CLI", "Telnet.gif", "CLI Terminal", null, ' ');
    }

    /** 
     * Execute action
     */
    public AxxResult execute (AxxParam p) {
        
        // The parameter must be a TerminalURIParam; any other AxxParam causes a
        // ClassCastException.
        TerminalURIParam params = (TerminalURIParam) p;                
        
        java.util.Properties pros = new Properties();
        
        // setParams fills and returns the same Properties object it was given.
        pros = setParams(pros, params);
                
        pros.setProperty("USER_DATA_DIR", Globals.getUserDataDir().getAbsolutePath());
        CLIConnect.getInstance().Show(pros);
                
        return null;
    }
    
    private Properties setParams(Properties pros, TerminalURIParam params){
		// host is always copied, while every other field is copied only when its getValue() is
		// non-null.
		String host = params.host.toString ();
		pros.setProperty ("host", host);
                
                if(params.login.getValue() != null){
                    String login = params.login.toString();
                    pros.setProperty("login", login);
                }
                
                if(params.password_vu.getValue() != null){
                    // The property key is "vu_password" rather than the field name.
                    String password_vu = params.password_vu.toString();
                    pros.setProperty("vu_password", password_vu);
                }
                
                if(params.password.getValue() != null){
                    String password = params.password.toString();
                    pros.setProperty("password", password);
                }
                
                if(params.commands.getValue() != null){
                    String commands = params.commands.toString();
                    pros.setProperty("commands", commands);
                }
                
                if(params.scriptpath.getValue() != null){
                    String scriptPath = params.scriptpath.toString();
                    pros.setProperty("scriptpath", scriptPath);
                }
                
                // handler is passed only together with a script path and is dropped when
                // scriptpath has no value.
                if(params.handler.getValue() != null && params.scriptpath.getValue() != null){
                    String handler = params.handler.toString();
                    pros.setProperty("handler", handler);
                }
                
                return pros;
    }
    
    /** Parameter class */
    public static class TerminalURIParam extends AxxParam {
    	
        /** Protocol name */
        public AxxString protocol = AxxString.create (null, null, "telnet");
        /** Hostname */
        public AxxString host	   = AxxString.create (null, null, "");
        /** User name */
        public AxxString user	   = AxxString.create (null, null, "cli");
        /**
         * These optional settings are copied by setParams when set; protocol and user above are
         * not read by execute.
         */
        public AxxString login = AxxString.create(null, null, "");
        public AxxString password_vu = AxxString.create(null, null, "");
        public AxxString password = AxxString.create(null, null, "");
        public AxxString scriptpath = AxxString.create(null, null, "");
        public AxxString commands = AxxString.create(null, null, "");
        public AxxString handler = AxxString.create(null, null, "");
    }
}
