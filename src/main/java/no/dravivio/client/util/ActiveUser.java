package no.dravivio.client.util;

import java.io.StringReader;
import java.security.PermissionCollection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;

import no.dravivio.common.Env;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.as.UserProperties;
import no.dravivio.common.security.RolePrincipal;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.coreim.usermgt.UserMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.security.FeaturePermission;

/**
 * The user logged in to the client: name, role and permissions from the login
 * subject, and the user's own properties: those the login gave (the subject's
 * UserProperties) and, unless the user's configuration is local, those stored with
 * the user in the user management ("user.properties" resource of the user). As a context provider
 * ("user") it gives "name", "role" and the user properties.
 */
public class ActiveUser implements IContextProvider {

    private static Logger log = Logger.getLogger(ActiveUser.class);

    /**
     * The resource of the user object holding the user's properties.
     */
    private static final String USER_PROPERTIES = "user.properties";

    /**
     * The login's user property: "true" when the user's configurations are local files
     * (UserMgtUtil.setActiveUser).
     */
    private static final String LOCAL_CONFIG = "user.localconfig";

    /**
     * The feature allowing a user to set a new password without giving the old one.
     */
    private static final String CHANGE_PASSWORD_WITHOUT_OLD = "change_password_without_old";

    private Subject subject;
    private String name;
    private String role;
    private Properties properties = new Properties();

    /**
     * Take the user from the login subject.
     *
     * @param subject the subject holding the user's principals
     */
    public void setSubject(Subject subject) {
        this.subject = subject;
        // A subject without these principals leaves name and role null.
        UserPrincipal user = (UserPrincipal) SubjectUtil.getPrincipal(subject, UserPrincipal.class);
        name = user != null ? user.getName() : null;
        RolePrincipal rolePrincipal = (RolePrincipal) SubjectUtil.getPrincipal(subject, RolePrincipal.class);
        role = rolePrincipal != null ? rolePrincipal.getName() : null;
        // Replaced, not merged, so no properties of an earlier subject remain.
        properties = new Properties();
        putLoginProperties();
    }

    /**
     * Put the properties that the login gave the user (the subject's UserProperties, such as
     * "user.localconfig" of the craft's login) into the user's properties.
     */
    private void putLoginProperties() {
        if (subject == null) {
            return;
        }
        for (Iterator i = subject.getPublicCredentials(UserProperties.class).iterator(); i.hasNext();) {
            // Several UserProperties are merged in iteration order; a later key overwrites an
            // earlier one.
            properties.putAll((UserProperties) i.next());
        }
    }

    /**
     * Load the user's properties and put the user into the environment ("user.name",
     * "user.role" and the user properties).
     */
    public void initEnvironment() {
        // Rebuilt on each call from the login properties.
        properties = new Properties();
        putLoginProperties();
        // a user with local configuration (the craft's login) has no user object to read from
        if (!"true".equals(properties.get(LOCAL_CONFIG))) {
            try {
                String text = getUserMBean().getResource(USER_PROPERTIES);
                if (text != null) {
                    // Stored properties are loaded over the login ones; a key in both takes the
                    // stored value.
                    properties.load(new StringReader(text));
                }
            } catch (Throwable t) {
                log.warn("Unable to read the properties of user " + name, t);
            }
        }
        Env env = Env.getInstance();
        // A null name or role is not set, so an earlier environment value stays.
        if (name != null) {
            env.set("user.name", name);
        }
        if (role != null) {
            env.set("user.role", role);
        }
        for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            // Property keys go in unchanged, so a property named "user.name" or "user.role"
            // overrides the value set above.
            env.set(key, properties.getProperty(key));
        }
    }

    /**
     * @return the user's properties (empty until initEnvironment)
     */
    public Map getUserProperties() {
        return properties;
    }

    /**
     * @return the managed object of the user in the user management
     * @throws ClassNotFoundException if the user class is not known to the management system
     */
    public UserMBean getUserMBean() throws ClassNotFoundException {
        MOID moid = new MOID("no.dravivio.coreim.usermgt.User", name, new RID("DBResource"));
        return (UserMBean) MgtUtil.getInstance().getMBeanProxy(moid);
    }

    /**
     * @param featureId a feature (null or empty: no feature needed)
     * @return true if the user may use the feature: by the permissions of the user
     *         when the login gave them, else as the feature is enabled for the user
     *         on the current network element
     */
    public boolean isAuthorized(String featureId) {
        // No feature needed means always allowed.
        if (featureId == null || featureId.length() == 0) {
            return true;
        }
        UserPrincipal user = subject != null ?
                (UserPrincipal) SubjectUtil.getPrincipal(subject, UserPrincipal.class) : null;
        PermissionCollection perms = user != null ? user.getPermissionCollection() : null;
        // Permissions from the login decide alone; the management system is asked only when there
        // are none.
        if (perms != null) {
            return perms.implies(new FeaturePermission(featureId, null));
        }
        MgtUtil util = MgtUtil.getInstance();
        // Without a MgtUtil instance the feature is refused.
        return util != null && util.isFeatureEnabled(featureId);
    }

    /**
     * @return true if the user may set a new password without giving the old one
     */
    public boolean canChangePasswordWithoutOld() {
        return isAuthorized(CHANGE_PASSWORD_WITHOUT_OLD);
    }

    /**
     * @param id "name", "role" or a user property
     * @return the value, null if unknown
     */
    public String getContext(String id) {
        if ("name".equals(id)) {
            return name;
        } else if ("role".equals(id)) {
            return role;
        }
        return properties.getProperty(id);
    }
}
