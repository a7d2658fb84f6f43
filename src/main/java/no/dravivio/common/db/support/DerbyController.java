/*
 * Starts and stops the embedded Derby database as set up by the rdbms properties and the current
 * service profile, and offers a console menu to do the same standalone. startDerby copies
 * Derby.properties into the system properties and boots the driver. It then either restores or
 * creates the database as DerbyRestore.properties asks, or opens it with create=true. stopDerby
 * asks Derby to shut down through its special shutdown URL. Both act only when no profile is
 * active or the profile sets derby.start.embedded to "true", and only for jdbc:derby URLs.
 */
package no.dravivio.common.db.support;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.db.InitializeException;

/**
* This class is able to control the Derby embedded RDBMS
*/
public class DerbyController {
	
	/**
	 * Paths are joined to Globals.configRoot by plain concatenation, so that root is expected to
	 * end in a separator.
	 */
	private static final String DERBY_PROPERTIES_FILE=Globals.configRoot+"Derby/Derby.properties";
	private static final String RDBMS_PROPERTIES_FILE=Globals.configRoot+"rdbms.properties";
	private static final String DERBY_PROPERTIES_RESTORE_FILE=Globals.configRoot+"Derby/DerbyRestore.properties";
	
	/* Loads Derby driver, which starts the DB */
	public static void startDerby(Properties rdbmsProps,Logger log) throws InitializeException {
		boolean start=true;
		ServiceProfile currentProfile=ApplicationRunner.getCurrentProfile();
		if(currentProfile!=null) {
			start=currentProfile.getProperty("derby.start.embedded","false").equals("true");
		}
		if(start) {
			String url=(String)rdbmsProps.get("connection.url");
			if(url!=null && url.startsWith("jdbc:derby")) {
				try {
					Properties dp=loadProperties(DERBY_PROPERTIES_FILE);
					// Derby reads these settings from system properties when it boots, so they are
					// set before the driver is instantiated below.
					System.getProperties().putAll(dp);
					String conCls=(String)rdbmsProps.get("connection.class");
					// Making a driver instance boots the embedded Derby engine, also again after a stop.
					Class.forName(conCls).getDeclaredConstructor().newInstance();
				} catch(ReflectiveOperationException cnfe) {
					throw new InitializeException("JDBC driver "+
						(String)rdbmsProps.get("connection.class")+" is not available",cnfe);
				}
				// connect in order to create db in case of initialisation of new database
				try {
					String usr=(String)rdbmsProps.get("connection.user");
					String pwd=(String)rdbmsProps.get("connection.password");
					// start with restore
					Properties rp=loadProperties(DERBY_PROPERTIES_RESTORE_FILE);
					// restoreFrom wins over createFrom; the chosen key is removed from rp and
					// becomes the first URL attribute. For example, {restoreFrom=/b, logDevice=/l}
					// gives url + ";restoreFrom=/b;logDevice=/l", with the remaining keys in
					// Properties' own order.
					if(rp.containsKey("restoreFrom") || rp.containsKey("createFrom")) {
						String restorePath=(String)rp.remove("restoreFrom");
						if(restorePath!=null) restorePath="restoreFrom="+restorePath;
						if(restorePath==null) {
							restorePath=(String)rp.remove("createFrom");
							restorePath="createFrom="+restorePath;
						}
						if(log!=null) log.info("Will now restore Derby database from location : "+restorePath+"...");
						try {
							// set up restore connection url
							StringBuffer sb=new StringBuffer();
							sb.append(";"+restorePath);
							Enumeration e=rp.propertyNames();
							while(e.hasMoreElements()) {
								String key=(String)e.nextElement();
								sb.append(";"+key+"="+rp.getProperty(key));
							}
							String conUrl=url+sb.toString();
							//Create connection and close it
							Connection con=DriverManager.getConnection(conUrl,usr,pwd);
							con.close();
							if(log!=null) log.info("Restore of Derby database done successfully from location : "+restorePath);
							// Save the remaining restore properties
							rp.save(new FileOutputStream(DERBY_PROPERTIES_RESTORE_FILE),"Restore properties for Derby database. "+
								"Toggle restoreFrom property in order to restore a backup.\n" +
								"#Usage:restoreFrom=<backup location path>\n\n" +
								"#restoreFrom=c:\\\\mybackups\\\\2006-01-01\\\\AxxTmn");
						} catch(Exception e) {
							String msg="Restore of Derby database failed! Verify that restore location ("+
								restorePath+") is correct."+
								"TNM server terminates.";
							if(log!=null) log.fatal(msg,e);
							// A failed restore ends the whole process with status -1 instead of
							// throwing.
							System.exit(-1);
						}
					} else {					
						// create=true creates the database if it does not exist and otherwise just
						// opens it.
						Connection con=DriverManager.getConnection(url+";create=true",usr,pwd);
						con.close();
					}
				} catch(Throwable e) {
					// Failures other than SQLException are wrapped in a new InitializeException,
					// including an InitializeException from loadProperties.
					if(!(e instanceof SQLException)) {
						throw new InitializeException("Error while starting Derby database",e);
					} else {
						// Check if we have multiple instances of Derby up and running
						SQLException se=(SQLException)e;
						String state=se.getSQLState();
						// XJ040 is Derby's state for a database that could not be started, taken
						// here as another instance holding it. Any other SQL state is ignored, and
						// startup continues.
						if(state.equals("XJ040")) {
							if(log!=null) log.fatal("Only one instance of Derby can run at the same time. Terminating TMN server");
							System.exit(-1);
						}
					}
				}
			}
		}
	}
	
	/* Stops Derby, which stops the DB */
	public static void stopDerby(Properties rdbmsProps,Logger log) {
		boolean stop=true;
		ServiceProfile currentProfile=ApplicationRunner.getCurrentProfile();
		if(currentProfile!=null) {
			stop=currentProfile.getProperty("derby.start.embedded","false").equals("true");
		}
		// connection.url must be present; without it this line throws a NullPointerException.
		if(stop && ((String)rdbmsProps.get("connection.url")).startsWith("jdbc:derby")) {
			try {
				if(log!=null) log.info("Shutting down Derby database...");
				String usr=(String)rdbmsProps.get("connection.user");
				String pwd=(String)rdbmsProps.get("connection.password");
				// Derby signals a successful engine shutdown by throwing an SQLException. A normal
				// return is therefore logged as an error, while any SQLException counts as
				// stopped.
				DriverManager.getConnection("jdbc:derby:;shutdown=true",usr,pwd);
				if(log!=null) log.error("Derby database did not shut down normally!");
			} catch(SQLException se) {
				if(log!=null) log.info("Derby database stopped");
			}
		}
	}	
	
	private static Properties loadProperties(String file) throws InitializeException {
		Properties rc=new Properties();
		File propFile=new File(file);
		// A missing file yields empty properties instead of an error; only a failed read throws.
		if(propFile.exists()) {
			try {
				rc.load(new FileInputStream(propFile));
			} catch(Exception e) {
				throw new InitializeException("Could not find "+file,e);
			}
		}
		return rc;
	}
	
	private static void print(String message) {
		System.out.println(message);
		System.out.flush();
	}
	
	/** One reader for all prompts, so that input read ahead (e.g. piped in) is not lost. */
	private static final BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
	
	private static String input(String prompt) throws IOException {
		System.out.print(prompt+": ");
		System.out.flush();
		String input=in.readLine();
		return input;
	}
	
	private static void mainLoop() {		
		boolean done=false;
		while(!done) {
			try {
				print("Menu ");
				print("1. Start Derby");
				print("2. Stop Derby");
				print("x. Exit");
				String cmd=input("\nChoice");
				// The end of the input exits, as x does.
				cmd=cmd==null ? "x" : cmd.trim();
				if(cmd.length()>0) {
					Properties p;
					// Only the first character of the trimmed input counts, so "12" acts as 1, and
					// an empty line just shows the menu again.
					switch(cmd.charAt(0)) {
						// Start Derby
						case '1':
							// load properties
							print("Starting Derby database standalone...");
							p=loadProperties(RDBMS_PROPERTIES_FILE);							
							startDerby(p,null);
							Thread.sleep(6000);
							print("Derby database is started");
							break;
						 // Stop Derby
						case '2':
							print("Shutting down Derby database...");
							p=loadProperties(RDBMS_PROPERTIES_FILE);							
							stopDerby(p,null);
							print("Derby database stopped");
							break;
						// Bye bye
						case 'x':
							// Exiting also shuts Derby down before the loop ends.
							print("Shutting down Derby database...");
							p=loadProperties(RDBMS_PROPERTIES_FILE);							
							stopDerby(p,null);
							print("Derby database stopped");
							print("Goodbye");
							done=true;
							break;
						// Bad syntax
						default:
							print("Wrong syntax of command.");
					}
				}
			} catch(Exception e) {
				// An exception from one choice is printed, and the loop goes on with the menu.
				e.printStackTrace();
				print("Verify that only one instance of Derby is running");			
			}
		}
	}	
	
	public static void main(String[] args) {
		mainLoop();
	}
	
}
