/*
 * Authenticates a user locally and sets up a local session. The user and password come from the
 * command line when both are given; otherwise they are asked for through the callback handler,
 * which also always supplies the user's callback object. A subject holding the user principal and
 * password is authorized, becomes the module's subject, and gains a user context and a
 * LocalSession as public credentials before being set as the global subject. Commit and abort only
 * report whether login reached its end.
 */
package no.dravivio.mgt.security;

import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.Session;
import no.dravivio.common.as.SessionId;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.lm.AllLicensedLicenseService;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.user.DefaultUserContext;

/**
 * A simple login module that prompts the user for name and password before
 * local authorization and sets up a local user context and session.
 */
public class TMNLoginModule extends AbstractLoginModule {

  /* Whether the login was successful. commit acts on this field */
  private boolean succeeded = false;

  private static Logger log = Logger.getLogger();

  /**
   * Each new module binds a license service under "LicenseManager", so every construction replaces
   * the earlier binding.
   */
  public TMNLoginModule() {
    ServiceLocator sl = ServiceLocator.getInstance();
    sl.bind("LicenseManager", new AllLicensedLicenseService());
  }

  public boolean login() throws LoginException {

    ObjectCallback logging = new ObjectCallback(CallbackObject.class);

    Properties cl = ApplicationRunner.getCommandLineProperties();

    String username = cl.getProperty("user");
    String passwordStr = cl.getProperty("password");
    boolean quietlogin = (username == null || passwordStr == null);
    
    // When the command line gives a user, it becomes the prompt's default name.
    NameCallback name = username==null? new RequiredNameCallback("user name"):
                                        new RequiredNameCallback("user name",
                                                                 username);
    PasswordCallback passwd = new PasswordCallback("password", false);
    CallbackHandler callbackHandler = this.getCallbackHandler();

    Password password;
    try {
      // With both values on the command line, the handler is asked only for the callback object,
      // so the user is never prompted.
      if ( username != null && passwordStr != null ) {
        Callback[] callbacks = new Callback[]{logging};
        // A null handler throws NullPointerException here, which the generic catch below turns
        // into an AxxLoginException.
        callbackHandler.handle(callbacks);
        password = new Password(passwordStr);
      } else {
        Callback[] callbacks = new Callback[]{name, passwd, logging};
        callbackHandler.handle(callbacks);
        password = new Password(passwd.getPassword());
        username = name.getName();
      }

      CallbackObject cb = (CallbackObject)logging.getObject();

      Set princ = new HashSet();
      Set priv = new HashSet();
      Set pub = new HashSet();

      // The principal is left out when no name was obtained, but the password is stored as a
      // private credential in either case.
      if (username != null) {
        princ.add(new UserPrincipal(username));
      }
      priv.add(password);

      Subject toAuthorize = new Subject(false, princ, pub, priv);

      // The subject returned by authorize replaces the one built above, so later steps use its
      // principals.
      toAuthorize = AuthorizationUtil.getAuthorizationUtil().authorize(toAuthorize,
          ServiceLocator.getInstance());

      updateSubject(toAuthorize);

      Subject subject = getSubject();
      DefaultUserContext context = new DefaultUserContext(name.getName(), cb);
      subject.getPublicCredentials().add(context);
      LocalSession session = new LocalSession(name.getName());
      subject.getPublicCredentials().add(session);
      SubjectUtil.setGlobalSubject(subject);

      succeeded = true;
    } catch (SecurityException se) {
      String msg = se.getMessage();
      AxxLoginException le = new AxxLoginException(quietlogin,
                                                   msg, 
                                                   1);
      le.initCause(se);
      throw le;
    } catch (Exception e) {
      String msg = e.toString();
      log.error(msg, e);
      AxxLoginException le = new AxxLoginException(quietlogin,
                                                   msg, 
                                                   1);
      le.initCause(e);
      throw le;      
    }
    // Every failure above throws, so this line is only reached with succeeded set to true.
    log.info("Login: user=" + name.getName() + " " + 
             (succeeded?"success":"failed"));

    return succeeded;
  }

  /**
   * No further checks on the subject are made; commit simply reports whether login finished.
   */
  public boolean commit() {
    return succeeded;
  }

  public boolean abort() {
    return succeeded;
  }

  /**
   * Nothing is ended or released, so logout always reports success.
   */
  public boolean logout() {
    return true;
  }

  /**
   * Session kept only in memory: its id comes from the user name, and its login time is taken when
   * it is built.
   */
  class LocalSession implements Session {
    private SessionId id;
    private Date created;

    public LocalSession(String user) {
      created = new Date();
      id = new SessionId(user);
    }

    public SessionId getId() {
      return id;
    }

    public Subject getSubject() {
      // Returns the module's current subject instead of keeping a copy of its own.
      return TMNLoginModule.this.getSubject();
    }

    public void cleanup() {}

    public int getNotifQueue() {
      return 0;
    }

    public int getNotifSubscriptions() {
      return 0;
    }

    public Date getLoginTime() {
      return created;
    }

    public String getLicenses() {
      return null;
    }

    public void endSession() throws Exception {
      cleanup();
    }

    public void endSession(boolean informClient, String logMessage) {
      cleanup();
    }

    /**
     * Every feature is granted; no license count is tracked.
     */
    public boolean acquireLicense(String feature) throws Exception {
      return true;
    }

    public void releaseLicense(String feature) throws Exception {}

    public String getClientName() {
      return "local";
    }
  }
}
