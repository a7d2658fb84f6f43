/*
 * Exports stored login entries to a properties file the user picks. The command checks that the
 * desktop service is registered, then starts a thread that shows a file chooser with a timestamped
 * default name. An approved .properties path is stored in SavedPath and saveOp is queued on the
 * application context. When run, saveOp appends one line per CRAFT.IP.n entry from the Login node
 * of the user preferences. SavedPath must be set before the operation is queued, because saveOp
 * reads it only when it runs.
 */
package no.dravivio.client.gui.cmd;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.DesktopConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.ICommand;
import no.dravivio.client.startup.DesktopService;
import no.dravivio.common.as.ServiceLocator;

public class ExportLogin extends AxxAction implements ICommand, DesktopConstants {

	public static final String ExportLoginConfig = "Export NE List";
	public static final String ExportLoginError  = "Error in Export Login Configuration";
	private static final String EXPORT_LOGIN_ERROR_TITLE = "Export Login - ERROR";
	private static final String EXPORT_LOGIN_ERROR_FAILURE = "Export Login Configuration failure. The system cannot find the path specified!";
	/**
	 * Shared between the chooser thread and saveOp; stays empty until a file is approved.
	 */
	private String SavedPath = "";

	public ExportLogin() {
		super("ExportLogin",ExportLoginConfig,
				null, ExportLoginConfig,
				"", null);

	}

	public AxxResult execute(AxxParam param) {
	   return ExportLoginConfig();
	}
	
	public AxxResult ExportLoginConfig() {
		ServiceLocator sl = ServiceLocator.getInstance();
		// The service is only checked for presence; without it an error result is returned and no
		// dialog appears.
		DesktopService ds = (DesktopService) sl.lookup("DesktopService", false);
		if (ds != null) {
		   Thread t = new Thread("Export Login") {
		      public void run() {
		         final JFileChooser fc = new JFileChooser();
		         fc.setFileFilter(new FileNameExtensionFilter("Property file", "properties"));
		         fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		         fc.setAcceptAllFileFilterUsed(false);
		         //Create file name as Network Element List _ Current Date Time	
		         Date date = new Date();
		         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		         String currentTime = df.format(date);
		         String fileName = "Network Element List_" + currentTime + ".properties";
		         fc.setSelectedFile(new File(fileName));
		         
		         // Cancelling or closing the chooser leaves SavedPath unchanged and queues
		         // nothing.
		         int result = fc.showDialog(null, "Export");
		         if (result == JFileChooser.APPROVE_OPTION) {
			            try {
			               File file = fc.getSelectedFile();
			               // A name without the .properties suffix is rejected through the same
			               // catch that shows the error dialog and ends the thread.
			               if (!file.getName().endsWith(".properties")) {
			                  throw new IOException("Invalid file name.");
			               }
			               
			        	   SavedPath = file.getAbsolutePath(); 
			        	   appContext.addOp(saveOp);
			               
			            } catch (IOException ioe) {
			               JOptionPane.showMessageDialog(null, ioe.getMessage(),
			                                             "Error", JOptionPane.ERROR_MESSAGE);
			               return;
			            }
		         }	         
		      }
		  };
		  t.start();
		  return AxxResult.OK;
		}
		else {
			return AxxResult.error(ExportLoginError);
		}
	}
	   
	   AppOperation saveOp = new AppOperation() {
		   private BufferedWriter bufferWritter;
		   private FileWriter fileWritter;
		   private String enter = "\r\n";
	         public Object execute() {
	           
	            try {
	            	// Opened in append mode, so exporting to an existing file adds lines after its
	            	// current content.
	            	fileWritter = new FileWriter(SavedPath,true);
	            	bufferWritter = new BufferedWriter(fileWritter);
		        	Preferences userRoot = Preferences.userRoot();
		        	Preferences loginNode = userRoot.node("Login");
		        	
		        	// Finds the highest numeric suffix after the last dot of any key. With keys
		        	// CRAFT.IP.0, CRAFT.IP.3 and Title the result is 3; Title has no dot, so the
		        	// whole key is parsed, fails, and is skipped.
		        	String[] keys = loginNode.keys();
		        	int idx = 0;
					for (int i = 0; i<keys.length; i++) {
						String key = keys[i];
						String indexStr = key.substring(key.lastIndexOf(".") + 1);
						try {
							int index = Integer.valueOf(indexStr);
							if (index > idx) {
								idx = index;
							}
						} catch (NumberFormatException e) {
						}
					}
					
		        	// Reads every index from 0 up to the highest one found, gaps included, so the
		        	// example above writes four lines, each ending in CRLF.
		        	for (int j = 0; j<= idx; j++) {
		        		String value = loginNode.get("CRAFT.IP." + j, null);
		        		bufferWritter.write(value + enter);
		        	} 
		        	
		        	bufferWritter.flush();
		        	bufferWritter.close();
		        	fileWritter.close();
	            	
	            } catch (IOException e) {
	            	appContext.showErrorDialog(EXPORT_LOGIN_ERROR_TITLE, EXPORT_LOGIN_ERROR_FAILURE);
	            } catch (BackingStoreException e) {
	            	appContext.showErrorDialog(EXPORT_LOGIN_ERROR_TITLE, e.getMessage());
				} catch (Exception e2) {
					appContext.showErrorDialog(EXPORT_LOGIN_ERROR_TITLE, e2.getMessage());
				}
	            
	            return null;
	         }
	      };
	   
}
