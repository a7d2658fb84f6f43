/*
 * Runs an embedded Apache FtpServer as a managed bean whose settings live in two files: an Env
 * configuration (enable flag, root, default user name, startup flag) and a server properties file
 * (port, anonymous login, passive ports, user-manager file). onCreate picks those files,
 * preferring copies in the user data directory and copying the defaults there when they are
 * absent. initializeServer then builds the FtpServerFactory, listener, user manager and logging
 * ftplet, and creates the server. Setters write their value back to one of the files and rebuild
 * the affected part of the factory. Stopping drops the server and builds a new one from the files,
 * and every accessor reads the shared serverFactory.
 */
package no.dravivio.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxStringEnumConstraint;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ShutdownListener;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerConfigurationException;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FTP extends DefaultDynamicMBean implements FTPMBean {

	private static final long serialVersionUID = -7616713662713961235L;
	private static Logger log = Logger.getLogger(FTP.class);
	private FtpServer ftpServer;
	private FtpServerFactory serverFactory;
	private boolean running = false;
	private Env env = new Env();
	/**
	 * Key looked up in the current application profile to find the FTP configuration path; it is
	 * also the fallback name passed to Env when no configuration file exists.
	 */
	private String configPropertyId = "ftp.config";
	/**
	 * Path of the server properties file chosen in onCreate; initializeServer, saveProperty and
	 * getPasswordForUser all reread it from disk rather than caching it.
	 */
	private String propertiesFile;
	/**
	 * Path of the Env configuration in use; every Env setter in this class saves to it.
	 */
	private String configFile;
	private boolean hideIpV4Addresses = false;
	private boolean hideIpV6Addresses = false;
	private File userConfFile;
	private File userPropertyFile;
    private File userGenFile;
	/**
	 * Server properties as last loaded by initializeServer.
	 */
	private Properties p;	
    /**
     * Name under which the single listener is registered; the setters swap the listener by adding
     * a new one under this same key.
     */
    private final String DEFAULT_LISTENER = "default";
    private MLCraftFtplet ftplet; 
	/**
	 * Port probed by checkForOtherServer; initializeServer and getPort refresh it from the
	 * listener.
	 */
	private Integer port = 21;
    private String validPorts="not_specified";
    /**
     * Format for warnings when starting or stopping fails; %s receives the exception message.
     */
    private final String PERMINSSION_DENIED = "Cannot create a new instance. \"%s\". \nPlease refer to Customer Documentation for details";
    private String passivePorts;    

	/**
	 * Logs each FTP command, reply, connect, disconnect and login together with the session's
	 * client address.
	 */
	private class MLCraftFtplet extends DefaultFtplet {
		public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
			String line = request.getRequestLine();
			InetSocketAddress sockAddr = session.getClientAddress();
			String addr = "";
			if (sockAddr != null)
				addr = sockAddr.getAddress().getHostAddress().toString();

			// Masks the PASS argument so passwords never reach the log, e.g. a PASS command with
			// any password is logged as the command followed by ******.
			if (request.getCommand().equalsIgnoreCase("PASS")) line = request.getCommand()+" ******";			
			log.info(addr + ": " + line);
			// Returning null leaves the server's default command handling in place.
			return null;
		}
		
		public FtpletResult afterCommand(FtpSession session, FtpRequest request, FtpReply reply) throws FtpException, IOException {
			// Only replies that carry a code are logged, in the form 'Reply: <code> <message>'.
			if (reply != null) {
				Integer code = reply.getCode();
				if (code != null) {
					log.info("Reply: " + code.toString() + " " + reply.getMessage());
				}
			}
			return null;
		}

		public FtpletResult onConnect(FtpSession session) throws FtpException, IOException {
			InetSocketAddress sockAddr = session.getClientAddress();
			if (sockAddr != null)
				log.info(sockAddr.getAddress().getHostAddress().toString() + " connected.");
			return null;
		}
		
		public FtpletResult onDisconnect(FtpSession session) throws FtpException, IOException {
			InetSocketAddress sockAddr = session.getClientAddress();
			if (sockAddr != null)
				log.info(sockAddr.getAddress().getHostAddress().toString() + " disconnected.");
			return null;
		}

		public FtpletResult onLogin(FtpSession session, FtpRequest request) throws FtpException, IOException {
			InetSocketAddress sockAddr = session.getClientAddress();
			if (sockAddr != null && session != null && session.getUser() != null)
				log.info(sockAddr.getAddress().getHostAddress().toString() + " successfully logged in with user "+ session.getUser());
			return null;
		}
	}
	
	public FTP(MBeanInfo info) {
		super(info);
	}

	public void onCreate() {
		super.onCreate();
		// Registers the ftp_server feature, marked enabled and locked.
		Feature feature = new Feature("ftp_server",  null, "Whether FTP server is available in the system");
		feature.setEnabled(true);
		feature.setLocked(true);
		getContext().getResource().addFeature(feature);
		
		// Need to get the configuration for ftp
		//
		configFile = ApplicationRunner.getCurrentProfile().getProperty(configPropertyId);
		// Configuration is looked up in this order: the user data copy, then a fresh copy of the
		// default, then the default file itself, and finally the property id.
		File defaultConfFile = new File(configFile);		
		userConfFile = new File(Globals.getUserDataDir(), defaultConfFile.getName());
		//Loading configuration from user data directory
		if ( (userConfFile.exists()) && (env.loadLocal(defaultConfFile.getName())==0) ) {
			// A loadLocal result of 0 is taken as success; configFile then points at the user copy
			// so that later saves go there.
			configFile = userConfFile.getPath();
		//If not customized configuration, copying default configuration to user data directory and loading it from there
		} else if (defaultConfFile.exists()) {
			// Copying the default lets future edits land in the user data directory instead of the
			// default file.
			FileUtil.copyFile(defaultConfFile, userConfFile);
			if ((userConfFile.exists()) && (env.loadLocal(defaultConfFile.getName())==0) ) {
				configFile = userConfFile.getPath();
			//If copying fails, loading default configuration
			} else {
				env = new Env(configFile, false);
			}
		//If default configuration does not exist either, loading by configuration property id
		} else {
			env = new Env(configPropertyId, false);
		}
		
		// FTP defaults to enabled when the key is absent; when it is false, no server, listener or
		// shutdown hook is set up and serverFactory stays null.
		boolean enableftp = env.getBoolean("ftpenabled", true);
		hideIpV4Addresses = env.getBoolean("hideIPv4Addresses");
		hideIpV6Addresses = env.getBoolean("hideIPv6Addresses");
		if (enableftp) {			
			try {
				//Using customized server properties file if exists
				if (userConfFile.exists()) {
					// Server properties follow the same copy-or-default pattern, but only when a
					// user copy of the Env configuration exists; the configfile key names the file
					// in both directories.
					userPropertyFile = new File(Globals.getUserDataDir(), env.getString("configfile"));
					if (userPropertyFile.exists()) {
						propertiesFile = userPropertyFile.getAbsolutePath();
					//Copying default server properties file to user data dir and loading from there
					} else {				
						FileUtil.copyFile(new File(Globals.configRoot, env.getString("configfile")), userPropertyFile);
						if (userPropertyFile.exists()) {
							propertiesFile = userPropertyFile.getAbsolutePath();
						//If copying fails, loading default
						} else {
							propertiesFile = Globals.configRoot + env.getString("configfile");
						}
					}
				//Loading default server properties file if customized configuration does not exists
				} else {
					propertiesFile = Globals.configRoot + env.getString("configfile");				
				}
				// The startup flag is read first, and the server is started only if the flag is
				// set.
				boolean startFtpServerOnApplicationStartup = getStartupEnabled();
				initializeServer();
				if (startFtpServerOnApplicationStartup) setEnabled(new Boolean(startFtpServerOnApplicationStartup));				
				// Disables the server when the managed resource shuts down, which stops it and
				// rebuilds it through setEnabled.
				resource.addShutdownListener(new ShutdownListener() {
					public void shutdown(ManagedResource managedResource) {			
						FTP.this.setEnabled(Boolean.FALSE);
					}
				});					
			} catch (Throwable t) {
				// Any failure is logged and swallowed, so bean creation still completes.
				String msg = "Error when initializing ftpserver";
				Logger.getLogger().error(msg, new EnvironmentException(msg, t));
			}
		}			
	}
	
    /**
     * Probes localhost on the configured port with a 200 ms connect timeout. A successful connect
     * means something already listens there and raises FtpException; an IOException (refused or
     * timed out) means the port is free.
     */
    private void checkForOtherServer() throws FtpException {
        Socket sock = null;
        try {
            sock = new Socket();
            sock.bind(null);
            sock.connect(new InetSocketAddress("localhost", port
                    .intValue()), 200);
            throw new FtpException("An other server is running on port "+port);
        } catch (UnknownHostException e) {
        	throw new FtpException(e.getMessage(), e);        	
        } catch (IOException e) {
            log.debug("No other server running.");
        } finally {
            // Closes the probe socket on every path, including after the throw.
            if (sock != null) {
                try {
                    sock.close();
                } catch (IOException e) {
                    log.warn("Could not close test socket");
                }
            }
        }
    }
	
    /**
     * Builds a new FtpServerFactory and FtpServer from the properties file; it is called from
     * onCreate and after every stop, so in-memory settings are reloaded from disk each time.
     */
    private void initializeServer() {
		try {
			p = loadProperties(new File(propertiesFile));
			
			//copying the user manager file to the user data directory and saving its absolute path in the server properties file
			if (userPropertyFile != null) {
				// The user-manager file is copied only when a user copy of the server properties
				// exists; the stored path is rewritten only if the copy succeeds, so from then on
				// the properties file points at the copy.
				if(userPropertyFile.exists() ) {
					File defaultGenFile = new File(p.getProperty("config.user-manager.prop-file"));
                    userGenFile = new File(Globals.getUserDataDir(), defaultGenFile.getName());
					if (!userGenFile.exists()) {
						FileUtil.copyFile(new File(p.getProperty("config.user-manager.prop-file")), userGenFile);						
						if(userGenFile.exists()) {
							p.setProperty("config.user-manager.prop-file",userGenFile.getAbsolutePath() );
							p.store(new FileOutputStream(propertiesFile), propertiesFile);
						}
					}
				}
			}
			
            // A missing valid-ports key falls back to 'not_specified'.
            setValidPorts(p.getProperty("config.port.valid-ports","not_specified"));
			serverFactory = new  FtpServerFactory();
            ListenerFactory factory = new ListenerFactory();
			// config.port must be present and numeric; otherwise the exception ends the build
			// before createServer, and ftpServer is not reassigned.
			factory.setPort(new Integer(p.getProperty("config.port")));
			port = factory.getPort();
			serverFactory.addListener(DEFAULT_LISTENER, factory.createListener());
			
			ConnectionConfigFactory  connectionConfigFactory = new ConnectionConfigFactory();
			// new Boolean(String) is true only for 'true' in any case, so a missing key disables
			// anonymous login.
			connectionConfigFactory.setAnonymousLoginEnabled(new Boolean(p.getProperty("config.anonymous-login-enabled")));
			serverFactory.setConnectionConfig(connectionConfigFactory.createConnectionConfig());
			
			PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
			userManagerFactory.setFile(new File(p.getProperty("config.user-manager.prop-file")));
			// Passwords are stored in the user file as plain text, which getPasswordForUser relies
			// on when it reads them back.
			userManagerFactory.setPasswordEncryptor(new ClearTextPasswordEncryptor());
			serverFactory.setUserManager(userManagerFactory.createUserManager());
			DataConnectionConfigurationFactory dcf = new  DataConnectionConfigurationFactory();
			dcf.setPassivePorts(p.getProperty("config.data-connection.passive.ports"));
			// The listener is rebuilt from the one just added, keeping its port, given the
			// passive-port data configuration, and put back under the same name.
			ListenerFactory listenerFactory = new ListenerFactory(serverFactory.getListener(DEFAULT_LISTENER));
			listenerFactory.setDataConnectionConfiguration(dcf.createDataConnectionConfiguration());
			serverFactory.addListener(DEFAULT_LISTENER, listenerFactory.createListener());	

			ftplet = new MLCraftFtplet();
			Map<String, Ftplet> ftpletMap = new LinkedHashMap<String, Ftplet>();
			ftpletMap.put("default", ftplet);
			// A LinkedHashMap keeps ftplet order; only the logging ftplet is registered.
			serverFactory.setFtplets(ftpletMap);
			ftpServer = serverFactory.createServer();
			// The default user and root are applied after createServer, through the factory's user
			// manager.
			createDefaultUser();
			// setRoot also saves the root back to the Env configuration.
			setRoot(env.getString("root"));
        } catch (Throwable t) {
        	String msg = "Exception when trying to start ftp server";
			Logger.getLogger().error(msg, new ApplicationException(msg, t));
        }
    }
    
    /**
     * Creates the default user only when it is absent. The name comes from defaultUserName or
     * falls back to 'default', the password equals the name, and the home is the configured root.
     * For example, with no defaultUserName set, user 'default' with password 'default' is saved.
     */
    private void createDefaultUser() {
    	try {
			String defaultUserName = getDefaultUserName();
			if (defaultUserName == null) defaultUserName = "default";			
			if (!serverFactory.getUserManager().doesExist(defaultUserName)) {
				log.info("Creating user : "+defaultUserName);
				BaseUser user = new BaseUser();
				user.setName(defaultUserName);
				user.setPassword(defaultUserName);
				user.setEnabled(true);
				user.setHomeDirectory(env.getString("root"));
				serverFactory.getUserManager().save(user);
			}
    	} catch (Throwable t) {
        	String msg = "Could not create default user";
			Logger.getLogger().error(msg, new ApplicationException(msg, t));    		
    	}
    }
	
	/**
	 * Synchronized so that start and stop requests do not interleave.
	 */
	public synchronized void setEnabled(Boolean enable) {
		try {
	        if (enable) {
	            // A server that exists and is not stopped counts as running, so repeated enables
	            // only log.
	            if ((ftpServer != null) && (!ftpServer.isStopped())) {
	                log.info("FTP server already started");
	            } else {
	                log.info("Starting FTP server...");
	                // Rebuilds first if an earlier stop or a failed build left no server.
	                if (ftpServer == null) {
	                	initializeServer();
	                }
	                // The port probe runs before start, so an occupied port is reported through
	                // the FtpException warning below.
	                checkForOtherServer();
	                ftpServer.start();
	                log.info("FTP server started");
	            }
	        } else {
	        	log.info("Stopping FTP server...");
	            if (ftpServer != null) {
	                ftpServer.stop();
	                // The stopped server is dropped and a new one is built from the files, so a
	                // later enable starts a fresh instance with the current settings.
	                ftpServer = null;
	                initializeServer();
	            }
	            log.info("FTP server stopped");
	        }
		} catch (FtpException t) {
			// Both expected failure types are logged as warnings with the exception message,
			// anything else is logged as an error, and nothing is rethrown.
			log.warn(String.format(PERMINSSION_DENIED, t.getMessage()));
		} catch (FtpServerConfigurationException t) {
			log.warn(String.format(PERMINSSION_DENIED, t.getMessage()));			
		} catch (Throwable t) {
			log.error("FTP server status change failed", t);			
		}
	}
	
	/**
	 * Returns false whenever no server exists, for example after a failed build.
	 */
	public Boolean getEnabled() {
		return new Boolean(ftpServer != null && !ftpServer.isStopped());
	}

	/**
	 * Defaults to false when the key is absent.
	 */
	public Boolean getStartupEnabled() {
		return new Boolean(env.getBoolean("startFtpServerOnApplicationStartup", false));			
	}
	
	public void setStartupEnabled(Boolean startupEnabled) {
		env.set("startFtpServerOnApplicationStartup", startupEnabled);
		env.save(configFile);
	}
	
	public String getDefaultUserName() {
		return env.getString("defaultUserName");
	}

	public void setDefaultUserName(String userName) {
		try {
			String oldName = getDefaultUserName();
			// The user is looked up by the current name, so this must come before env.set below,
			// which changes what getDefaultUserName returns.
			BaseUser user = (BaseUser) serverFactory.getUserManager().getUserByName(oldName);
			user.setName(userName);
			
			//Preserving old password from the user properties file
			user.setPassword(getPasswordForUser(getDefaultUserName()));
			
			// The new name is stored only after the password is read, because getPasswordForUser
			// above still looked up the old name's key.
			env.set("defaultUserName", userName);
			env.save(configFile);
			serverFactory.getUserManager().save(user);
			// Saving under the new name adds an entry; the old entry is deleted only when the name
			// actually changed, so renaming to the same name keeps the user.
			if (!oldName.equals(userName)) {
				serverFactory.getUserManager().delete(oldName);
			}
		} catch (Throwable t) {
			String msg = "Error when setting the default user";
			Logger.getLogger().error(msg, new EnvironmentException(msg, t));
		}
	}

	public String getDefaultUserPassword() {
		return getPasswordForUser(getDefaultUserName());
	}
		
	/**
	 * Reads the password straight from the user-manager file named in the server properties, under
	 * key ftpserver.user.<name>.userpassword; for user 'default' that is
	 * ftpserver.user.default.userpassword. Returns null when the key is missing.
	 */
	private String getPasswordForUser(String userName) {
		Properties p = loadProperties(new File(propertiesFile));
		String userFile = p.getProperty("config.user-manager.prop-file");
		p = loadProperties(new File(userFile));
		String password = p.getProperty("ftpserver.user."+userName+".userpassword");
		return password;		
	}	
	
	/**
	 * Saving through the user manager writes the new password to its file.
	 */
	public void setDefaultUserPassword(String userPassword) {
		try {
			BaseUser user = (BaseUser) serverFactory.getUserManager().getUserByName(getDefaultUserName());
			user.setPassword(userPassword);
			serverFactory.getUserManager().save(user);
		} catch (Throwable t) {
			String msg = "Error when setting the default user password";
			Logger.getLogger().error(msg, new EnvironmentException(msg, t));
		}
	}

	/**
	 * Builds a two-value read-write/read-only enum and selects a value according to whether the
	 * default user holds a WritePermission. If the user can't be found, a single-value enum
	 * carrying a restart hint is returned instead, and any failure returns null.
	 */
	@SuppressWarnings("rawtypes")
	public AxxStringEnum getDefaultUserPermission() {
		AxxStringEnum e = null;
		AxxStringEnumConstraint constraint = new AxxStringEnumConstraint();
		constraint.addValue("true", "read-write", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		constraint.addValue("false", "read-only", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			User user = serverFactory.getUserManager().getUserByName(getDefaultUserName());
			AxxStringEnum[] values = constraint.getAxxValueSet();
			AxxStringEnum val = null;
			if (user != null) {
				List<Authority> authList = user.getAuthorities();
				// Value used when the user has no write permission
				val = values[0];
				for (Authority au: authList) {
					// Value used when the user has write permission
					if (au instanceof WritePermission) {
						val = values[1];
						break;
					}
				}
			} else {
				constraint = new AxxStringEnumConstraint();
				constraint.addValue("true", "Stop and restart ftp server!", "true"); //$NON-NLS-1$ //$NON-NLS-2$
				values = constraint.getAxxValueSet();
				val = values[0];
			}
			constraint.setDefaultValue(val);	
			e = new AxxStringEnum(constraint);
			e.selectLabel(val.getLabel());
		} catch (Throwable t) {
			String msg = "Error when trying to get default user permission";
			Logger.getLogger().error(msg, new EnvironmentException(msg, t));
		}
		return e;
	}

	/**
	 * Rebuilds the authority list from a copy. 'true' adds one WritePermission if none is held;
	 * any other value removes every WritePermission. Other authorities are kept.
	 */
	@SuppressWarnings("rawtypes")
	public void setDefaultUserPermission(AxxStringEnum permission) {
		try {
			BaseUser user = (BaseUser) serverFactory.getUserManager().getUserByName(getDefaultUserName());
			String val = (String)permission.getValue();
			// Boolean.valueOf is true only for 'true' ignoring case, so null or unknown values
			// mean read-only.
			boolean pr = Boolean.valueOf(val).booleanValue();
			List<Authority> list = new ArrayList<Authority>();
			for (Authority auth : user.getAuthorities()) {
				list.add(auth);
			}
			if (pr) {
				if (user.getAuthorities(WritePermission.class).size() == 0) {
					list.add(new WritePermission());
					user.setAuthorities(list);
				}
			} else {
				for (Iterator<Authority> it = list.iterator(); it.hasNext(); ) {
				    if (it.next() instanceof WritePermission) {
				        it.remove();
				    } 
				}
				user.setAuthorities(list);
			}
			serverFactory.getUserManager().save(user);
		} catch (Throwable t) {
			String msg = "Error when trying to set default user permission";
			Logger.getLogger().error(msg, new EnvironmentException(msg, t));
		}
	}

	/**
	 * Applies the root to every user in the user manager, not only the default user.
	 */
	public void setRoot(String datastoreRoot) {
		try {
			String[] users = serverFactory.getUserManager().getAllUserNames();
			for (int i = 0; i < users.length; i++) {
				BaseUser user = (BaseUser) serverFactory.getUserManager().getUserByName(users[i]);
				if (user != null) {
					//Make homeDir in user absolute. Related only to the user properties file
					String realRoot = FileUtil.isRelativePath(datastoreRoot) ? Globals.getHomeDir() + File.separator + datastoreRoot : datastoreRoot;						
					// A relative root such as 'ftproot' becomes the home directory joined with it,
					// e.g. <home>/ftproot; an absolute root passes through unchanged.
					user.setHomeDirectory(realRoot);
					serverFactory.getUserManager().save(user);
					
					//Set home directory in the configuration file
					env.set("root", datastoreRoot);
					env.save(configFile);
				}
			}
		} catch (Throwable t) {
			String msg = "Error when setting new home directory for current user on ftp server";
			Logger.getLogger().error(msg, new EnvironmentException(msg, t));
		}
	}

	/**
	 * With root 'ftproot' in the configuration and home '<home>/ftproot' on the user, the relative
	 * 'ftproot' is returned; an absolute configured root returns the user's home. Returns null
	 * when the user is missing or an error occurs.
	 */
	public String getRoot() {
		try {
			User user = serverFactory.getUserManager().getUserByName(getDefaultUserName());
			if (user != null) {					
				//Prefer the configured root when it is a relative path differing from the user's home directory
				String userHomeDirectory = user.getHomeDirectory();
				String envRoot = env.getString("root");
				if(!userHomeDirectory.equals(envRoot) && FileUtil.isRelativePath(envRoot)) {
					return env.getString("root");
				} else {
					return user.getHomeDirectory();
				}
			} else {
				String msg = "Could not retrive default user. Stop and restart ftp server!";
				Logger.getLogger().error(msg);
			}
		} catch (Throwable t) {
			String msg = "Error when retreiving home directory for default user on ftp server";
			Logger.getLogger().error(msg, new EnvironmentException(msg, t));
		}
		return null;
	}

	/**
	 * Rereads the whole properties file, changes one key and writes all keys back with the file
	 * path as header comment; if the file can't be read, the null Properties fails inside the try
	 * and is logged.
	 */
	private Properties saveProperty(String name, String value){
		Properties properties = loadProperties(new File(propertiesFile));
		try {
		   properties.setProperty(name, value);
		   properties.store(new FileOutputStream(propertiesFile), propertiesFile);
		} catch (Throwable t) {
			String msg = "Error when saving property '" + name +"'";
			Logger.getLogger().error(msg, new EnvironmentException(msg, t));			
		}
		return properties;
	}
	
	/**
	 * Stops a running server and saves the port. It then swaps in a listener with the new port
	 * that keeps the current data connection configuration, and restarts the server if it was
	 * running.
	 */
	public void setPort(Integer port) {
		try {
			boolean restartServer = false;;
			if (getEnabled()) {
				restartServer = true;
				setEnabled(false);
			}
			saveProperty("config.port", port.toString());
			ListenerFactory factory = new ListenerFactory();
			factory.setPort(port);
			factory.setDataConnectionConfiguration(serverFactory.getListener(DEFAULT_LISTENER).getDataConnectionConfiguration());
			serverFactory.addListener(DEFAULT_LISTENER, factory.createListener());
			if (restartServer) setEnabled(true);
		} catch (Throwable t) {
			String msg = "Error when setting new port on ftpserver";
			Logger.getLogger().error(msg, new EnvironmentException(msg, t));			
		}
	}
	
	/**
	 * Refreshes the cached port field from the listener on each call.
	 */
	public Integer getPort() {
		port = serverFactory.getListener(DEFAULT_LISTENER).getPort();
		return port;
	}
	
	public void setHost(String host) {
		// No host is used with the current FTP server implementation
	}

	public String getHost() {
		// No host is used with the current FTP server implementation
		return null;
	}
	
	/**
	 * Lists one enum entry per shown local address, numbered from 0 in discovery order, with
	 * labels such as '<address> (IPv4) - <interface name>'; an address type is skipped when its
	 * hide flag is set. The first label is preselected when any exist, and null is returned on
	 * failure.
	 */
	@SuppressWarnings("rawtypes")
	public AxxStringEnum getInterfaces() {
		try {
		String ip = null;
		AxxStringEnumConstraint ec = new AxxStringEnumConstraint();		 
		Enumeration<NetworkInterface> enumerator = NetworkInterface.getNetworkInterfaces();
		int count = 0;
		while (enumerator.hasMoreElements()) {
			NetworkInterface iface = enumerator.nextElement();
			String interfaceName = iface.getDisplayName();
			Enumeration<InetAddress> addresses = iface.getInetAddresses();
			while (addresses.hasMoreElements()) {
				InetAddress adr = addresses.nextElement();
				ip = null;
				// Addresses of other or hidden types leave ip null and are not counted, so keys
				// stay consecutive.
				if (!hideIpV4Addresses && adr instanceof Inet4Address) {
					ip = adr.getHostAddress() + " (IPv4)";
				} else if (!hideIpV6Addresses && adr instanceof Inet6Address) {
					ip = adr.getHostAddress() + " (IPv6)";
				}
				if (ip != null) {
			    	ec.addValue(String.valueOf(count), ip + " - " + interfaceName, "Interface " + count); //$NON-NLS-1$ //$NON-NLS-2$
			    	count++;
				}
		    }
		}		
		AxxStringEnum e = new AxxStringEnum(ec);
		String [] labels = ec.getLabels();
        if (labels.length > 0){
            e.selectLabel( labels[0] );
        }
		return e;
		} catch (Throwable t) {
			String msg = "Error when getting all network interfaces";
			Logger.getLogger().error(msg, new EnvironmentException(msg, t));
		}
		return null;
	}

	public String getCanonicalHost() {
		return serverFactory.getListener(DEFAULT_LISTENER).getServerAddress();
	}

	public Boolean getIsEmbeddedImplementation() {
		return Boolean.TRUE;
	}

	public String getImplementationInfo() {
		return "Simple FTP server implementation";
	}

	/**
	 * Reads the factory's current connection config, which setAnonymousLoginState replaces.
	 */
	public Boolean getAnonymousLoginState() {
		return serverFactory.getConnectionConfig().isAnonymousLoginEnabled();
	}
	
	/**
	 * Saves first so that a later rebuild in initializeServer keeps the new value, then replaces
	 * the factory's connection config.
	 */
	public void setAnonymousLoginState(Boolean allow) {
		try {
			saveProperty("config.anonymous-login-enabled", allow.toString());
			ConnectionConfigFactory  connectionConfigFactory = new ConnectionConfigFactory();
			connectionConfigFactory.setAnonymousLoginEnabled(allow);
			serverFactory.setConnectionConfig(connectionConfigFactory.createConnectionConfig());
		} catch (Throwable t) {
			String msg = "Error when changing anonymous login state on ftpserver";
			Logger.getLogger().error(msg, new ApplicationException(msg, t));					
		}	
	}	

	public void terminateImplementation() {
	}

	public void startImplementation() throws IOException {
	}

	public void unRegisterDownload(String name) {
	}

	public void unRegisterUpload(String name) {
	}

	public Map<?, ?> registerUpload(String name, String path) {
		return null;
	}

	public Map<?, ?> registerDownload(String name, String path, String target) {
		return null;
	}

	public String serverIP() {
		return null;
	}

	public String accessibleServerIP(String host) {
		return null;
	}
	
	public boolean isImplementationRunning() {
		return running;
	}

	public String retrieveFilesForEquipment(String entryType,String partNumber, String eqType) {
		return null;
	}
	
	/**
	 * Returns null when the file can't be opened or read, so callers get null rather than an empty
	 * Properties.
	 */
	private static Properties loadProperties(File file) {
	    Properties properties = new Properties();
	    try {
	        InputStream fileinputstream = new FileInputStream(file);
	        properties.load(fileinputstream);
	        fileinputstream.close();
	        return properties;
	    } catch(IOException ioexception) {
	    }
	    return null;
	}

	/**
	 * Follows the same stop, save, rebuild and restart sequence as setPort, and the value is
	 * trimmed before it is both saved and used. The replacement listener is copied from the
	 * current one, so its port is kept.
	 */
	public void setPassivePorts(String ports) {
		try {
			boolean restartServer = false;;
			if (getEnabled()) {
				restartServer = true;
				setEnabled(false);
			}
			
			saveProperty("config.data-connection.passive.ports", ports.trim());			
			
			DataConnectionConfigurationFactory dcf = new  DataConnectionConfigurationFactory();
			dcf.setPassivePorts(ports.trim());
			
			ListenerFactory listenerFactory = new ListenerFactory(serverFactory.getListener(DEFAULT_LISTENER));
			listenerFactory.setDataConnectionConfiguration(dcf.createDataConnectionConfiguration());
			serverFactory.addListener(DEFAULT_LISTENER, listenerFactory.createListener());
	
			if (restartServer) setEnabled(true);
		} catch (Throwable t) {
			String msg = "Error when setting new passive ports on ftpserver";
			Logger.getLogger().error(msg, new EnvironmentException(msg, t));			
		}		
	}

	public String getPassivePorts() {
		// Reads the value back from the live listener's data configuration and caches it in the
		// field.
		passivePorts = serverFactory.getListener(DEFAULT_LISTENER).getDataConnectionConfiguration().getPassivePorts();
		return passivePorts;
	}

    /**
     * Filled from config.port.valid-ports in initializeServer; the value is not checked anywhere
     * in this class.
     */
    public void setValidPorts(String validPorts) {
    	this.validPorts = validPorts;
    }

    public String getValidPorts() {
    	return validPorts;
    }
}
