package no.dravivio.mgt.security;

import java.io.IOException;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ConnectorFactory;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.Session;
import no.dravivio.common.as.SessionId;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.security.RolePrincipal;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.user.DefaultCallback;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.impl.DBResource;
import no.dravivio.mgt.server.ClientMgtService;
import no.dravivio.mgt.server.IClientMgtService;
import no.dravivio.mgt.server.rmi.RIDPermission;
import no.dravivio.mgt.server.rmi.RMIConnectorFactory;
import no.dravivio.mgt.server.rmi.RMIPortConfig;
import no.dravivio.mgt.server.rmi.RemoteSession;
import no.dravivio.mgt.server.rmi.RemoteSessionFactory;

/**
 * A login module for the remote connection to the management server.
 * <p>
 *
 * Upon successful login the following credentials will be available in the
 * returned <code>Subject</code>:
 * </p><p>
 * A public credential of type {@link Session}; a wrapper around the
 * application server session for the user<p>
 * Which principals are added and what roles they hold depends on the
 * authentication done by the remote instance of the application server.
 *
 */
public class RMILoginModule extends AbstractLoginModule {

  /**
   * Whether the login was successful. {@code commit()} acts on this field.
   */
  private boolean succeeded = false;

  /**
   * Whether commit has succeeded; if succeeded is <code>true</code> <b>and</b>
   * commitSucceeded is <code>true</code>, this module's Subject will contain
   * a User or Role Principal.
   */
  private boolean commitSucceeded = false;

  private static String DEFAULT_HOST = "localhost";
  private static int DEFAULT_PORT = 13170;
  private static Logger log = Logger.getLogger();

  private RemoteSession session;

  private transient String previousUserId = null;
  private transient String previousHost = null;

  private static final String PREFS_USERS = "TMN.user";
  private static final String PREFS_SERVER = "TMN.host";

  /**
   * Authenticate a user.
   * <p>
   *
   * The operating system's current user is tried first. If that fails, the
   * command line options are used when user, password and host are all
   * given; otherwise the user is asked for name, password and server through
   * the callback handler.
   * </p><p>
   *
   * Default for the server hostname is {@link #DEFAULT_HOST}, unless another
   * is given by the current profile or the stored preferences.
   * </p>
   *
   * @throws LoginException thrown if login failed because of missing input
   * required by the current CallbackHandler.
   * @return true if the authentication succeeded, otherwise false.
   *
   */
  public synchronized boolean login() throws LoginException {

    // first phase: attempt to use the operating systems' current user

    Subject authorized = null;
    // Becomes true only when every value comes from the command line; it is passed into each
    // AxxLoginException so the caller can tell a login without user interaction from an
    // interactive one.
    boolean quietLogin = false;  // may be set to true later

    try {
      Subject osSubject = ApplicationRunner.getOsSubject();
      if (osSubject != null) {
        String server = getDefaultHost();
        // A host from the profile or preferences may already carry a port, as in "host:1099"; the
        // default port is appended only when no colon is present.
        if (server.indexOf(':') == -1) {
          server += ":" + getDefaultPort();
        }
        authorized = login(quietLogin, osSubject, null, server, 
                           new DefaultCallback());
        // The operating system login replaces the module subject and becomes the global subject.
        // Because authorized is then non-null, the command line and prompt phases below are
        // skipped.
        updateSubject(authorized);
        SubjectUtil.setGlobalSubject(getSubject());
      }
    }
    catch (LoginException le) {
      log.debug("Failed os principal for login", le);
      // it is ok, we might be running as client and work with normal
      // login options
    }

    // second phase: try if the commandline options are conclusive

    if (authorized == null) {
      Properties cmdLine = ApplicationRunner.getCommandLineProperties();
  
      String cmdUser = cmdLine.getProperty("user", null);
      String cmdPw = cmdLine.getProperty("password", null);
      String cmdHost = cmdLine.getProperty("host", null);
      String cmdRid = cmdLine.getProperty("ne", null);
      // A "password" key with no value yields an empty password rather than null, so an empty
      // password on the command line still counts toward a quiet login.
      if (cmdPw == null && cmdLine.containsKey("password")) {
        cmdPw = "";
      }
  
      ObjectCallback logging = new ObjectCallback(CallbackObject.class);
  
      try {
        CallbackHandler callbackHandler = getCallbackHandler();
        if ( callbackHandler == null) {
          throw new LoginException("Callback required, handler missing");
        }
  
        // if all parameters are present in the commandline options...
  
        if ( cmdUser != null && cmdPw != null && cmdHost != null &&
              (cmdRid == null || !"".equals(cmdRid)) ) {
          // A quiet login needs user, password and host. An "ne" option that is present but empty
          // does not qualify and falls through to the prompts, where the network element is asked
          // for.
          quietLogin = true;
  
          Callback[] callbacks = new Callback[]{logging};
  
          // Only the logging callback is handled here, so the handler can supply the
          // CallbackObject without showing any input fields.
          callbackHandler.handle(callbacks);
  
          performLogin(quietLogin, logging, cmdUser, cmdHost, cmdRid, 
                       new Password(cmdPw));
        } else {
  
          // otherwise, create input callbacks and ask user for the missing
          // information
  
          // defaulting the user name
  
          String defUser = previousUserId;
          if ( defUser == null ) {
            // The previous user id from this module instance takes precedence over the stored
            // preference. An empty default produces a callback with no preset name.
            defUser = getDefaultValue(PREFS_USERS);
          }
          NameChoiceCallback name =
            (defUser == null || 0 == defUser.length()) ?
               new NameChoiceCallback("user id"):
               new NameChoiceCallback("user id", defUser) ;
  
          // making drop-down available for user names
  
          Collection<String> users = getPrefsList(PREFS_USERS);
          name.addChoices(users);
  
          // password callback
  
          PasswordCallback passwd = new PasswordCallback("password", false);
  
          // defaulting host name
  
          String defaultHost = previousHost;
          if ( previousHost == null ) {
            defaultHost = getDefaultHost();
          }
  
          // making drop-down available for servers
  
          Collection<String> servers = getPrefsList(PREFS_SERVER);
          NameChoiceCallback host =
              new NameChoiceCallback("server", defaultHost, servers);
  
          // if a network element was specified, make it as default and only
          // choice..
  
          NameCallback ne = null;
  
          Callback[] callbacks;
          // The "ne" field is offered only when the option was given on the command line. With a
          // value, that value becomes the default; when empty, the user must type it.
          if ( cmdRid != null ) {
            if ( !"".equals(cmdRid) ) {
              ne = new NameCallback("ne", cmdRid);
            } else {
              ne = new NameCallback("ne");
            }
            callbacks = new Callback[] {name, passwd, host, ne, logging};
          } else {
            callbacks = new Callback[] {name, passwd, host, logging};
          }
  
          // handle all callbacks in one request
  
          callbackHandler.handle(callbacks);
  
          String username = name.getName();
          String server = host.getName();
          previousUserId = username;
  
          // updating server and user list, in case name are new
  
          if ( !users.contains(username) ) {
            users.add(username);
          }
  
          // replacing the empty name, in case the user just chose default
  
          if ( server == null || "".equals(server.trim()) ) {
            server = getDefaultHost();
          } else {
            previousHost = server;
            if ( !servers.contains(server) ) {
              servers.add(server);
            }
          }
  
          // appending the default port if none is given
          
          if ( server.indexOf(':') == -1 ) {
            server +=":"+getDefaultPort();
          }
          
          Password password = new Password(passwd.getPassword());
  
          performLogin(quietLogin, logging, username, server, 
                       (ne==null? null : ne.getName()), password);
          
          //update user- and server-list
          setPrefsList(PREFS_USERS, users, previousUserId);
          setPrefsList(PREFS_SERVER, servers, previousHost);
        }
      } catch (IOException ioe) {
        String msg = ioe.toString();
        log.warn(msg, ioe);
        // The code 0 is used for I/O and callback failures here, while a server that cannot be
        // reached uses 4.
        LoginException le = new AxxLoginException(quietLogin, msg, 0);
        le.initCause(ioe);
        throw le;
      } catch (UnsupportedCallbackException uce) {
        LoginException le =
          new AxxLoginException(quietLogin,
                                "Error: "+uce.getCallback().toString()+
                                " not available to garner authentication " +
                                "information from the user", 0);
        le.initCause(uce);
        throw le;
      }
      log.info("Login: "+getSubject() + (succeeded?"success":"failed"));
    }
    return succeeded;
  }

  private void performLogin(boolean quietLogin, ObjectCallback logging, 
                            String username, String server, 
                            String neRid,
                            Password password) throws LoginException {
    
    Set<Principal> principals = new HashSet<Principal>();
    Set<Object> pubCreds = new HashSet<Object>();
    Set<Object> privCreds = new HashSet<Object>();

    UserPrincipal userPrincipal;
    if ( username != null ) {
      // A non-empty network element limits the user principal to that RID plus the database
      // resource; otherwise the principal has no permission collection.
      if (neRid != null && !"".equals(neRid)) {
        SequencialPermissionCollection pc=new SequencialPermissionCollection();
        pc.add(new RIDPermission(new RID(neRid)));
        pc.add(new RIDPermission(DBResource.DB_RID)); // add db-resource
        userPrincipal = new UserPrincipal(username, pc);
      } else {
        userPrincipal = new UserPrincipal(username);
      }
      principals.add(userPrincipal);
    }

    // adding provided credentials to the subject

    privCreds.add(password);

    // The subject is left writable, not read-only, because the server adds principals and
    // credentials during authentication.
    Subject toAuth = new Subject(false, principals, pubCreds, privCreds);

    Subject authorized = login(quietLogin, toAuth, password, server,
                               ((CallbackObject)logging.getObject()));
    
    updateSubject(authorized);
    Subject subject = getSubject();
    SubjectUtil.setGlobalSubject(subject);
  }

  /**
   * Performs the actual login.
   * 
   * @param quietLogin true for logins without user interaction
   * @param toAuth unauthenticated subject with login user- and rid-
   *     principal and credentials added. 
   * @param password the password obtained out-of-band
   * @param server host and port to connect to
   * @param cb callback to allow server to send notifications to the user
   *
   * @return a subject with principals matching the server-sent
   *   authentication.
   */
  protected Subject login(boolean quietLogin, Subject toAuth, 
                          Password password,
                          String server, CallbackObject cb)
      throws LoginException{

    
    Properties env = new Properties();
    env.setProperty("protocol", "rmi");
    env.setProperty("java.naming.factory.initial",
        "com.sun.jndi.rmi.registry.RegistryContextFactory");

    Map<String,?> options = getOptions();
    // Module options are applied after the defaults, so they can override the protocol and the
    // JNDI factory.
    env.putAll(options);

    String protocol = env.getProperty("protocol");

    // Login may be called directly without a port in the server string, so the default port is
    // appended here as well.
    if (server.indexOf(':') == -1) {
      server += ":" + getDefaultPort();
    }
    
    RemoteSessionFactory sFactory;
    try {
      InitialContext initial = new InitialContext(env);
      String url = protocol + "://" + server + "/" +
          ClientMgtService.sessionFactoryName;
      sFactory = (RemoteSessionFactory)initial.lookup(url);
    } catch (NamingException ne) {
      String msg = "Failed to access server on "+server;
      log.debug(msg, ne);
      // The code 4 marks a server that could not be looked up, as opposed to an authentication
      // failure.
      AxxLoginException ex = new AxxLoginException(quietLogin, msg, 4);
      ex.initCause(ne);
      throw ex;
    }

    try {
	
      Subject authorized = sFactory.authenticate(toAuth, password);
      session = sFactory.createSession(authorized);
      
      // A wrapper for the method calls unique to the server session, is
      // used to avoid having the RemoteSession as a credential in the subject.
      SessionWrapper wrapper = new SessionWrapper(authorized, session);
      // The wrapper, not the RemoteSession, is added as a public credential, so the RemoteSession
      // itself never goes into the subject.
      authorized.getPublicCredentials().add(wrapper);
      
      ServiceLocator sl = ServiceLocator.getInstance();
      ConnectorFactory cfac =
          (ConnectorFactory)sl.lookup("ConnectorFactory", false);

      // The first login binds the connector factory. Later logins reuse the bound instance with
      // its original session and callback, but still call startup on it.
      if (cfac == null) {
        cfac = new RMIConnectorFactory(session, cb);
        cfac.init(env);
        sl.bind("ConnectorFactory", (BaseService)cfac); 
      }
      cfac.startup();

      // The succeeded flag is set before the pinger is registered. If setPinger throws a
      // RemoteException, login fails while succeeded stays true.
      succeeded = true;
      RMIPortConfig.getInstance().setRMIRegistryConnectionString(server);

      CallbackObject client = new CallbackObjectImpl();
      SessionId sessionId = session.getSessionId();
      IClientMgtService mgtService =
        (IClientMgtService)sl.lookup("ClientMgtService", true);
      mgtService.setPinger(client, sessionId);

      return authorized;
    } catch (RemoteException re) {
      // The server may wrap its cause in another RemoteException, so one extra level is unwrapped
      // to reach a message the user can read.
      Throwable cause = re.getCause();
      if (cause instanceof RemoteException) {
        cause = cause.getCause();
      }
      String msg = cause != null ? cause.getMessage() : re.getMessage();
      AxxLoginException lex = new AxxLoginException(quietLogin, msg, 0);
      lex.initCause(re);
      throw lex;
    }
  }

  /**
   * This commits the authentication. The commit succeeds only if the login
   * succeeded and the subject holds a user or role principal.
   *
   * @return true if this method succeeded, otherwise false.
   * @see #abort
   */
  public boolean commit() throws LoginException {
    if (!succeeded) {
      commitSucceeded = false;
    } else {
      Subject subject = getSubject();
      if ( SubjectUtil.getPrincipal(subject, UserPrincipal.class) == null &&
           SubjectUtil.getPrincipal(subject, RolePrincipal.class)== null) {
        commitSucceeded = false;
      } else {
        commitSucceeded = true;
      }
    }
    return commitSucceeded;
  }

  /**
   * Overall authentication failed and no commit will take place. Clean up
   * internal state, logging out if the commit had succeeded.
   *
   * @return true if abort was handled, false if the login had not succeeded.
   */
  public boolean abort() throws LoginException {
    if (!succeeded) {
      return false;
    }
    // At this point succeeded is always true. If commit did not succeed, the login state is just
    // reset; otherwise the remote session is ended by logout.
    if (succeeded && !commitSucceeded) {
      succeeded = false;
    } else { // succeeded was true, but the global login failed
      logout();
    }
    return true;
  }

  /**
   * Explicitly logs a user out. If a user session has been created, the remote
   * instance of the server is informed that the user disconnects.
   *
   * @return true if the remote session was ended, otherwise false.
   */
  public synchronized boolean logout() throws LoginException {
    boolean result = false;
    if (succeeded) {
      if (session != null) {
        try {
          session.endSession();
          result = true;
        } catch (IOException ce) {
          // A failed endSession still drops the session reference and shuts down the connector
          // factory; only the return value reports the failure.
          result = false;
        }
        session = null;
      }
      // The connector factory is shut down even without a remote session.

      ServiceLocator sl = ServiceLocator.getInstance();
      ConnectorFactory cfac =
          (ConnectorFactory)sl.lookup("ConnectorFactory", false);

      if (cfac != null) {
        cfac.shutdown();
      }
    }
    return result;
  }

  /**
   * Most members return fixed placeholder values; only endSession and the license calls reach the
   * remote session.
   */
  class SessionWrapper implements Session {
    private RemoteSession remote;
    private Subject sub;
    
    public SessionWrapper(Subject sub, RemoteSession remote) {
      this.remote = remote;
      this.sub = sub;
    }
    
    public SessionId getId() {
      // The session id is read from the authenticated subject's public credentials, not from the
      // remote session.
      return (SessionId)SubjectUtil.getPubCred(sub, SessionId.class);
    }

    public Subject getSubject() {
      return sub;
    }

    public void cleanup() {}

    public int getNotifQueue() {
      return 0;
    }

    public int getNotifSubscriptions() {
      return 0;
    }

    public Date getLoginTime() {
      return null;
    }
    
    public String getClientName() {
      return "";
    }

    public String getLicenses() {
      return null;
    }

    public void endSession() throws Exception {
      remote.endSession();
    }

    public void endSession(boolean informClient, String logMessage)
    {
      try {
        remote.endSession();
      }
      catch (RemoteException e) {
        log.error("endSession", e);
      }
    }

    public boolean acquireLicense(String feature) throws Exception {
      return remote.acquireLicense(feature);
    }

    public void releaseLicense(String feature) throws Exception {
      remote.releaseLicense(feature);
    }

    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("Session ["+remote+"]");
      return sb.toString();
    }
  }

  /**
   * Lookup order is the profile "host", then the stored server preference, then "localhost".
   */
  private String getDefaultHost() {
    String host = null;
    Properties options = ApplicationRunner.getCurrentProfile();
    if (options != null) {
      host = options.getProperty("host", null);
    }
    if ( host == null ) {
      host = getDefaultValue(PREFS_SERVER);
    }
    if ( host == null ) {
      host = DEFAULT_HOST;
    }
    return host;
  }

  private int getDefaultPort() {
    int port = DEFAULT_PORT;
    Properties options = ApplicationRunner.getCurrentProfile();
    if (options != null) {
      String portStr = options.getProperty("RMIRegistry.port");
      try {
        // A missing or non-numeric RMIRegistry.port leaves the default port unchanged, because
        // parseInt throws and the exception is swallowed.
        port = Integer.parseInt(portStr);
      }
      catch (Exception e) {}
    }
    return port;
  }
}
