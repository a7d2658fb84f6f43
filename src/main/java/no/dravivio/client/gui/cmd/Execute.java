/*
 * Launches external programs from the desktop. execute takes one of two inputs: a program id,
 * looked up in an ExternalApplications configuration for its file and parameters, or a file name
 * with space-separated parameters. Both become a command array whose entries are resolved against
 * the default context store before a process is started. The configuration is loaded lazily and
 * cached on the instance. Any failure is logged, shown in an error dialog and returned as an error
 * result; success returns OK without waiting for the process.
 */
package no.dravivio.client.gui.cmd;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;

import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.DefaultContextStore;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.UserMgtUtil;
import no.dravivio.common.ContextStore;
import no.dravivio.common.Env;
import no.dravivio.common.OSUtil;
import no.dravivio.common.val.AxxString;

/**
 * This class is used for calling external applications from on the desktop
 *
 *
 */
public class Execute extends AxxAction
{
	private static String configFile = "ExternalApplications.xml";
	/**
	 * Startup-specific configuration path, checked before the shared file under the config root.
	 */
	private static String configFile1 = Client.configRoot + Client.startupId + "/" + configFile;
	private static String configFile2 = Client.configRoot + configFile;

	/** Configuration for external applications */
	private Env config;
    
    /**
     * Ids that are launched as a browser plus a URL on non-Windows systems.
     */
    private String[] webId = { "web", "help", "companyweb" };

	public Execute()
	{
		super("Execute", "Execute", "Note.gif",
                "Execute an external application", "",'X');

	}

	/**
	 * With null parameters, or a parameter object that is not an ExecuteParam, nothing runs and OK
	 * is returned.
	 */
	public AxxResult execute(AxxParam params)
	{
		Exception exception = null;
		Process process = null;
		String errorString = null;
        String[] commands = null;

		// check the params
		if (params != null && params instanceof ExecuteParam) {
			ExecuteParam p = (ExecuteParam)params;
			String fileName = p.fileName.value();

			String id = p.id.value();
			String dir = p.dir.value();
			String pStr = p.params.value();

			if (id != null) {
				// Lookup order is the user's configuration, then the startup-specific file, then
				// the shared file; only the first one found is kept. If none is found, the error
				// is reported and the next call tries again.
				if (config == null) {
					config = UserMgtUtil.getInstance().getUserConfig(configFile, null);
					
					if (config == null) {
						File f = new File(configFile1);
						
						if (f.exists()) {
							config = new Env(configFile1, false);
						}
				        else {
	                        f = new File(configFile2);
	                        
	                        if (f.exists()) {
	                        	config = new Env(configFile2, false);
	                        }
	                    }
					}

	                if (config == null) {
	                    errorString = "Unable to run application.\n" +
	                        "Configuration for external applications was not found.";
	                }
				}

				if (config != null) {
					Env cf = config.getEnv("ExternalApplications." + id);
					if (cf != null) {
						fileName = cf.getString("file");
                        
                        String pa = cf.getString("params");
						// Parameters from the configuration replace the ones passed in; when the
						// entry has none, the passed parameters are kept.
						if (pa != null) {
                            pStr = pa;
						}

                        commands = constructCommand(fileName, pStr);
					}
					else {
						errorString = "Unknown external application id: " + id;
					}
				}
			}
			else {
				// Without an id the file name is used as the id, so a file named web, help or
				// companyweb also takes the browser path below.
				id = fileName;
				commands = constructCommand(fileName, pStr);
			}

			// Resolve context variables in the command
			
			ContextStore context = new DefaultContextStore();

			for (int i = 0; commands != null && i < commands.length; i++) {
				commands[i] = CommandManager.resolveContext(commands[i], context);
			}

			if (fileName != null && commands != null) {
				if (dir != null) {
					dir = CommandManager.resolveContext(dir, context);

					File directory = new File(dir);
					// The working directory must exist after context resolution; otherwise no
					// process starts.
					if (directory.exists()) {
						try {
                            ProcessBuilder pb = new ProcessBuilder(commands);
                            pb.directory(directory);
							process = pb.start();
						}
						catch (Exception ex) {
							exception = ex;
						}
					}
					else {
						errorString = "Directory does not exist: " + dir;
					}
				}
				else {
					appContext.debug("Executing: " + fileName);
                    
                    if(!OSUtil.isWindows()){

                        ProcessBuilder pb = null;
                        
                        if(Arrays.asList(webId).contains(id)){

                            //
                            //  Help is executed as 'browser url' => here we have two commands
                            //
                            if(commands.length != 2){
                                errorString = "Invalide parameters!\n" +
                                    "Failed to open help!";
                                return ERROR;
                            }
                            //
                            //  URL typical looks like "http://..." with quotes
                            //  => replace the "
                            // 
                            commands[1] = commands[1].replaceAll("\"", "");
                            try {
                                //
                                //  Use the simple and secure API
                                //  => we hope it's enough to wrap bad command exception
                                //
                                Desktop.getDesktop().browse(new URI(commands[1]));
                                //
                                //  Command OK => now help has been launched
                                //
                                return OK;
                            }
                            //
                            //  Purpose of try / catch is to emulate a fallback 
                            //
                            catch (Exception e) {
                                //
                                //  Desktop browsing failed, run the configured command instead
                                //
                                pb = new ProcessBuilder(commands[0], commands[1]);
                            }
                        }
                        else{
                            pb = new ProcessBuilder(commands);
                        }
                        //
                        //  what is important here is 'pb' exists now if no error occurs
                        // 
						try {
							process = pb.start();
						}
						catch (IOException e) {
							exception = e;
						}
                    }
                    else{
                        try {
    						ProcessBuilder pb = new ProcessBuilder(commands);
							process = pb.start();
                        }
						catch (Exception ex) {
							exception = ex;
                        }
					}
				}

				// A null process means no start succeeded. This message replaces any earlier one,
				// and an exception, if one was caught, is still logged with it.
				if (process == null) {
					errorString = "Unable to run external application\n" + fileName;
				}
			}
			else if (errorString == null) {
				errorString = "File name is empty!";
			}
		}

        //
        //  No error and no exception means success
        //
		if ((errorString == null) && (exception == null)) {
			return OK;
		}

		// failed -> show exception if available....
		if (exception != null) {
			// The exception goes to the log along with the message; the dialog below shows only
			// the message.
			appContext.error(errorString, exception);
		}
		else {
			appContext.error(errorString);
		}

		appContext.showErrorDialog(errorString);
		return AxxResult.error(errorString);
	}

//////////////////////////////////////////////////////////////////////////////
//
// Inner classes
//
//////////////////////////////////////////////////////////////////////////////

	public static class ExecuteParam extends AxxParam
	{
		public AxxString fileName = AxxString.create(null, null,
           	"File to execute");
		public AxxString id = AxxString.create(null, null,
           	"Id from ExternalApplications to execute");
		public AxxString dir = AxxString.create(null, null,
           	"Root directory to use");
		public AxxString params = AxxString.create(null, null,
           	"Parameters to pass to executable");
	}

    //
    //  Build the command array from the file name and its space separated arguments
    //
    private String[] constructCommand(String fileName, String args){

        String splitter = " ";
        String[] argsArr = null;
        String[] commands = null;
        int commandsLength = 1; 

        // A null file name gives a null array, which execute reports as File name is empty.
        if(fileName == null){
            return commands;
        }
        if(args != null){
            // Splitting on single spaces keeps empty tokens between repeated spaces, so args -a  b
            // become -a, an empty entry and b.
            argsArr = args.split(splitter);
            commandsLength += argsArr.length;
        }
        if(commandsLength > 0){
            commands = new String[commandsLength];
            // The file name is always the first entry. With args null the array holds only it, for
            // example [run].
            commands[0] = fileName;
            if (args != null){
                System.arraycopy(argsArr, 0, commands, 1, argsArr.length);
            }
        }
        return commands;
    }
}
