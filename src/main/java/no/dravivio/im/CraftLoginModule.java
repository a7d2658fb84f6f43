/*
 * Prompts for an equipment address, user name and password, connects to that equipment through the
 * management server's craft bean, and equips the login subject with principals, credentials and
 * environment entries. prepareLoginData builds the prompts from the user preferences node "Login"
 * and a static cache of the last attempt, fills the data map and pre-validates the input. doLogin
 * connects under a system subject, and commit or abort then copies shared state into that cache.
 * Remembered choices are stored as "name - ip" strings; while a prompt is being prepared they are
 * split into parallel NE-name and IP sections in preferences, then regrouped. logout removes the
 * connected equipment from the craft bean.
 */
package no.dravivio.im;

import java.security.AccessControlContext;
import java.security.Principal;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.login.LoginException;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.as.UserProperties;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.lm.AllLicensedLicenseService;
import no.dravivio.common.security.RolePrincipal;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.common.user.DefaultUserContext;
import no.dravivio.common.user.UserContext;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.LaunchUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.impl.DBResource;
import no.dravivio.mgt.security.AxxLoginException;
import no.dravivio.mgt.security.NameChoiceCallback;
import no.dravivio.mgt.security.NeFormatCallback;
import no.dravivio.mgt.security.RequiredPasswordCallback;

import org.apache.commons.lang.StringUtils;

public class CraftLoginModule extends DefaultLoginModule {

	/**
	 * Key for the regrouped "name - ip" choices, written into the data map by prepareLoginData and
	 * read back from sharedState by commit.
	 */
	private static final String CHOICES = "CHOICES";

	protected static final String INPUT_TYPE = "INPUT_TYPE";

	// remember values from previous logins
	private static final Map cached_status = new HashMap();

	// have to make this instance var, it's used
	// by all methods in this module.
	protected boolean succeeded = false;

	protected static Logger log = Logger.getLogger();

	/**
	 * Equipment object id returned by connect in doLogin; commit reads its "Name" attribute, and
	 * logoutUser clears it once the equipment has been removed.
	 */
	protected MOID eqMoid;

	/**
	 * Maps integer values of the equipment's "Role" attribute to role principal names; doLogin
	 * falls back to entry 4 for any value that is not listed.
	 */
	protected static Map roleMap = new HashMap();

	{
		// Instance initializer, so it runs on every construction and writes the same four entries
		// into the static map again.
		roleMap.put(new Integer(1), "SystemAdministrator");
		roleMap.put(new Integer(2), "NetworkAdministrator");
		roleMap.put(new Integer(3), "Operator");
		roleMap.put(new Integer(4), "Guest");
	}

	private static final String SERVICE_LICENSEMANAGER = "LicenseManager";

	private static final String SERVICE_MANAGEMENTSERVER = "ManagementServer";

	private static final String CRAFT_CLASS = "no.dravivio.im.AXXCraft";

	private static final String NULL_STRING = "null";

	private static final String EMPTY_STRING = "";

	private static final String SPACE_EMPTY_STRING = " ";

	private static final String SERVICE_PROPERTY_DEFAULT_USER = "Login.Default.User";

	private static final String SERVICE_PROPERTY_DEFAULT_ADDR = "Login.Default.Address";

	private static final String STR_NE_INPUT_TYPE = "CRAFT.NEINPUTTYPE";

	private static final String STR_DEFAULT_NE_TYPE_VAL = "Name-IP";

	private static final String STR_IPNAME_NE_TYPE_VAL = "IP-Name";

	// these are the best default values for now
	// to cover those rare cases with NE-disconnected
	private String defIPhasNEpart = NULL_STRING;

	private String defIPhasIPpart = EMPTY_STRING;

	/**
	 * Matches any dotted 127.x.y.z address with one to three digits per field; getIpPart reduces
	 * such addresses to 127.0.0.1. The single static matcher is reset before each use.
	 */
	private final static Matcher loopback = Pattern.compile(
			"^127\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$").matcher("");

	// Consider NE name may be duplicated.
	private int identifier = 0;

	/**
	 * Size of duplicatedNames when identifier was last restarted; when a newly duplicated name
	 * grows the set, the size no longer matches and numbering restarts at 1.
	 */
	private int instantFlag = 0;

	/**
	 * NE names seen more than once while the address choices are being built, used to number
	 * repeated names with "(n)" suffixes.
	 */
	private Collection<String> duplicatedNames = new HashSet<String>();

	/**
	 * Binds a license service that reports everything as licensed under "LicenseManager", once for
	 * every module instance created.
	 */
	public CraftLoginModule() {
		ServiceLocator sl = ServiceLocator.getInstance();
		sl.bind(SERVICE_LICENSEMANAGER, new AllLicensedLicenseService());
	}

	/**
	 * Builds a fresh, mutable subject whose user and role principals are both "system", and which
	 * carries the current user context as a public credential when one exists; doLogin runs the
	 * equipment connect as this subject.
	 */
	private static Subject getSystemSubject() {
		// let the service have a local copy of the current user context,
		// if it has one
		UserContext userCtx = DefaultUserContext.getUserContext();
		Subject systemSubject = new Subject(false, new HashSet(), new HashSet(),
				new HashSet());
		Set princ = systemSubject.getPrincipals();

		princ.add(new UserPrincipal("system"));
		princ.add(new RolePrincipal("system"));

		if (userCtx != null) {
			systemSubject.getPublicCredentials().add(userCtx);
		}

		return systemSubject;
	}

	// this is where data is gathered for the prompts etc that
	// goes out to the users
	@Override
	public void prepareLoginData(Map<String, Object> data) throws Exception {

		// Order matters: the IP choice callback must be prepared before the displayed-IP callback,
		// because it sets defIPhasIPpart, which prepareDisplayIPCallback reads.
		Collection<Callback> callbacks = new ArrayList<Callback>();
		NameChoiceCallback loginIPCallback = prepareLoginIPCallback(data);
		NameCallback loginDispalyIPCallback = prepareDisplayIPCallback(data);
		NameCallback loginUserCallback = prepareLoginUserCallback(data);
		RequiredPasswordCallback loginPasswordCallback = prepareLoginPasswordCallback();
		callbacks.add(loginIPCallback);
		callbacks.add(loginDispalyIPCallback);
		callbacks.add(loginUserCallback);
		callbacks.add(loginPasswordCallback);

		CallbackHandler callbackHandler = getCallbackHandler();
		callbackHandler.handle(callbacks.toArray(new Callback[callbacks.size()]));

		loginIPCallback.getName();
		String ipAddress = getIpPart(loginDispalyIPCallback.getName());
		char[] pwdChars = loginPasswordCallback.getPassword();
		// Converts the password only when one was entered, so a missing password is stored as
		// null.
		String password = pwdChars != null ? new String(pwdChars) : null;

		setPropertiesValue(STR_NE_INPUT_TYPE, STR_DEFAULT_NE_TYPE_VAL);
		data.put(INPUT_TYPE, STR_DEFAULT_NE_TYPE_VAL);
		data.put("host", trimIP(ipAddress));
		// A null user name is stored as a single space.
		data.put("user", loginUserCallback.getName() == null ? SPACE_EMPTY_STRING
				: loginUserCallback.getName());
		data.put("password", password);
		// The NE and IP sections written by prepareLoginIPCallback are regrouped first and only
		// then deleted, so they never persist past this prompt.
		Collection<String> c = regroupChoices();
		removeDataFromPerfs();

		// Resets the duplicate-name counters so the next prompt numbers repeated names from (1)
		// again.
		if (identifier > 0) {
			identifier = 0;
			instantFlag = 0;
			duplicatedNames.clear();
		}
		data.put(CHOICES, c);

		// On validation failure the normalized host and the exception are placed in the data map
		// before the exception is rethrown.
		try {
			LoginDataValidator.preLoginValidate(ipAddress, loginUserCallback.getName(), password);
		} catch (AxxLoginException e) {
			data.put("host", trimIP(ipAddress));
			data.put("Validation_Failure", e);
			throw e;
		}

	}

	/**
	 * Builds the address choice callback from the stored "CRAFT.IP" choices, choosing the initial
	 * selection from the last attempt or else from the stored or supplied host.
	 */
	private NameChoiceCallback prepareLoginIPCallback(Map<String, Object> data) {

		Collection<String> choices = null;

		choices = getPrefsList("CRAFT.IP");
		String defIP = null;

		if (cached_status.get("host") == null) {
			// the ip choice to be displayed initially is from
			// properties, find the corresponding name
			defIP = getDefaultValue("CRAFT.IP");
			defIP = (String) (data.get("host") == null ? defIP : data.get("host"));
		} else {
			// the ip choice to be displayed initialy is the last tried,
			// i.e. it won't be high up in the list until it has been
			// used as input for the addChoices method
			defIP = (String) cached_status.get("host");
		}

		// IP address combo Name part.
		Collection<String> ipList = new ArrayList<String>();

		// NE Name part.
		Collection<String> neList = new ArrayList<String>();

		for (String s : choices) {
			String ipPart = getIpPart(s, STR_DEFAULT_NE_TYPE_VAL);
			String neNamePart = getIpPart(s, STR_IPNAME_NE_TYPE_VAL);
			if (neList.contains(neNamePart)) {
				duplicatedNames.add(neNamePart);
				int flag = duplicatedNames.size();
				if (flag != instantFlag) {
					identifier = 0;
					instantFlag = flag;
				}
				identifier += 1;
				neNamePart += "(" + identifier + ")";
			}
			ipList.add(ipPart);
			neList.add(neNamePart);
		}

		// Replaces a bare default address with the full stored choice whose IP half equals it; if
		// none matches, defIP stays the bare address.
		for (String s : choices) {
			String ipPart = getIpPart(s);
			if (StringUtils.equals(defIP, ipPart)) {
				defIP = s;
				break;
			}
		}
		// Writes the aligned sections with the default selected and records both halves of the
		// default; a bare address yields the same value for both halves.
		if (defIP != null) {
			setPrefsList("CRAFT.IPSECTION", ipList, getIpPart(defIP, STR_DEFAULT_NE_TYPE_VAL));
			setPrefsList("CRAFT.NESECTION", neList, getIpPart(defIP, STR_IPNAME_NE_TYPE_VAL));
			defIPhasIPpart = getIpPart(defIP, STR_DEFAULT_NE_TYPE_VAL);
			defIPhasNEpart = getIpPart(defIP, STR_IPNAME_NE_TYPE_VAL);
		}

		NameChoiceCallback ipCallback;
		// Without a default the callback has no initial text; otherwise it shows the NE half, or a
		// single space when defIP is the literal "null" or the NE half is empty.
		ipCallback = defIP == null ? new NameChoiceCallback(TranslationManager.getInstance()
				.getString("$LogonDialog.IP")) : new NameChoiceCallback(TranslationManager
				.getInstance().getString("$LogonDialog.IP"),
				defIP.equalsIgnoreCase(NULL_STRING) || EMPTY_STRING.equals(defIPhasNEpart) ? SPACE_EMPTY_STRING : defIPhasNEpart);
		// Consider ECs and SMs access, there are scenarios that IP address
		// is not bound with NE name:
		if (choices.isEmpty()) {
			// When nothing is stored, a profile default address or a single space is offered
			// instead, so the list is never empty.
			String defAddr = ApplicationRunner.getCurrentProfile().getProperty(
					SERVICE_PROPERTY_DEFAULT_ADDR, null);
			if (defAddr != null) {
				choices.add(defAddr);
			} else if (choices.isEmpty() && defAddr == null) {
				String empty = SPACE_EMPTY_STRING;
				choices.add(empty);
			}
		}
		// When no placeholder was added, the counts match and the suffixed NE names are shown in
		// place of the full strings; a placeholder makes the counts differ, so it is shown as it
		// is.
		if (choices.size() == ipList.size()) {
			choices = neList;
		}

		// Reversed so that the last entry in stored order comes first; commit appends the address
		// just used at the end.
		List<String> reverseOrder = new ArrayList<String>(choices);
		Collections.reverse(reverseOrder);
		ipCallback.addChoices(reverseOrder);
		return ipCallback;
	}

	/**
	 * The default user comes from the last attempt if cached; otherwise from preferences, then the
	 * data map, then the profile's "Login.Default.User" when the value is blank. A stored "null"
	 * becomes " " and then the profile value, or "".
	 */
	private NameCallback prepareLoginUserCallback(Map<String, Object> data) {
		String defUser = null;
		if (cached_status.get("user") == null) {
			defUser = getDefaultValue("CRAFT.USER");

			defUser = (String) (data.get("user") == null ? defUser : data.get("user"));
			// bit ugly, but it works...
			if (defUser == null || defUser.equalsIgnoreCase(NULL_STRING)) {
				defUser = SPACE_EMPTY_STRING;
			}
			if (EMPTY_STRING.equals(defUser) || SPACE_EMPTY_STRING.equals(defUser)) {
				// here we pick up a configured default user
				// from the current profile.
				defUser = ApplicationRunner.getCurrentProfile().getProperty(
						SERVICE_PROPERTY_DEFAULT_USER, EMPTY_STRING);
			}
		} else {
			defUser = (String) cached_status.get("user");
		}
		// An empty default is shown as a single space.
		return new NameCallback(TranslationManager.getInstance().getString("$LogonDialog.USER"),
				EMPTY_STRING.equals(defUser) ? SPACE_EMPTY_STRING : defUser);
	}

	/**
	 * Prefills the free-text address field with the IP half of the selected default choice.
	 */
	private NameCallback prepareDisplayIPCallback(Map<String, Object> data) {
		return new NameCallback(
				TranslationManager.getInstance().getString("$LogonDialog.IP_VAL"),
				EMPTY_STRING.equals(defIPhasIPpart) ? SPACE_EMPTY_STRING : defIPhasIPpart);
	}

	private RequiredPasswordCallback prepareLoginPasswordCallback() {
		return new RequiredPasswordCallback(TranslationManager.getInstance().getString(
				"$LogonDialog.PASSWORD"), false);
	}

	/**
	 * Selection is taken from the last attempt, then the stored input type, then "Name-IP".
	 */
	private NeFormatCallback prepareNeFormatCallback() {
		String inputType = null;
		if (cached_status.get("INPUT_TYPE") == null) {
			// fall back to the stored input type, or the default one
			inputType = getPropertiesValue(STR_NE_INPUT_TYPE);
			inputType = inputType == null ? STR_DEFAULT_NE_TYPE_VAL : inputType;

		} else {
			inputType = (String) cached_status.get("INPUT_TYPE");
		}

		NeFormatCallback neFormatCallback = new NeFormatCallback();
		neFormatCallback.setSelection(inputType);
		return neFormatCallback;
	}

	@Override
	public boolean doLogin(final String host, final String user, final String password)
			throws AxxLoginException {

		MOID rootMoid = null;
		MOID craftMoid = null;

		ServiceLocator sl = ServiceLocator.getInstance();
		// Looks up the management server, then finds the craft bean through a MOID built from the
		// craft class name and the DB resource id.
		final ManagementServer ms = (ManagementServer) sl.lookup(SERVICE_MANAGEMENTSERVER, true);
		// TODO: still not happy with using MOID here, using a temp var
		// for hiding the extra parameters
		MOID moid = new MOID(CRAFT_CLASS, null, DBResource.DB_RID);
		/*
		 * get the craft bean from the repository.
		 */
		AXXCraftMBean cb_ = (AXXCraftMBean) MBeanProxy.findInstance(moid, ms);
		// Copied into a final local so the privileged action can call it.
		final AXXCraftMBean rootBean = cb_;

		craftMoid = rootBean.getId();

		// Connects to the equipment, runs launch code 1 for it and resynchronizes its alarms, then
		// returns the craft bean's own id as the tree root.
		PrivilegedExceptionAction<MOID> action = new PrivilegedExceptionAction<MOID>() {
			@Override
			public MOID run() throws Exception {
				eqMoid = rootBean.connect(user, password, host);
				LaunchUtil.executeCode(1, eqMoid);
				rootBean.resynchAlarms(eqMoid);
				return rootBean.getId();
			}
		};

		// Runs the connect as the system subject; AxxLoginException passes through unchanged,
		// while any other throwable is wrapped in one that keeps its message and cause.
		try {
			Subject subject = getSystemSubject();
			AccessControlContext ctx = SubjectUtil.createContext(subject);
			rootMoid = (MOID) SubjectUtil.doActionAs(action, subject, ctx);
		} catch (AxxLoginException le) {
			throw le;
		} catch (Throwable ex) {
			String msg = ex.getMessage() == null ? "" : ex.getMessage();
			AxxLoginException le = new AxxLoginException("Unable to connect to equipment\n" + msg);
			le.initCause(ex);
			throw le;
		}

		// A null equipment id is fatal unless the host is the literal "disconnected", in which
		// case the craft bean's id is used as both equipment and root.
		if (eqMoid == null) {
			String err = "Unable to connect to equipment!";
			if (!host.equals("disconnected"))
				throw new AxxLoginException(err);
			else {
				eqMoid = craftMoid;
				rootMoid = eqMoid;
			}
		}

		// Read by commit and abort as their return value.
		succeeded = true;

		Subject sub = getSubject();
		sub.getPublicCredentials().add(new LocalSession(host));

		// Reuses the subject's first UserProperties credential, or adds a new one, and marks the
		// session as a local configuration.
		Set<UserProperties> ups = sub.getPublicCredentials(UserProperties.class);
		UserProperties up = null;
		if (ups == null || ups.isEmpty()) {
			up = new UserProperties();
			sub.getPublicCredentials().add(up);
		} else {
			up = ups.iterator().next();
		}
		up.put("user.localconfig", "true");

		if (user != null) {
			// the user's context, as the TMN login gives it: the signature of the user's alarm
			// operations (Management.ack), with the callback of the login's context
			UserContext loginCtx = DefaultUserContext.getDefaultUserContext();
			sub.getPublicCredentials().add(new DefaultUserContext(user, loginCtx == null ? null : loginCtx.getCallback()));
			try {
				// Reads the equipment's Role attribute: 2 gives NetworkAdministrator, while an
				// unlisted value such as 7 gives Guest.
				Integer roleEnum = (Integer) ((AxxEnum) ms.getAttribute(eqMoid, "Role")).getValue();
				String roleName = (String) roleMap.get(roleEnum);
				if (roleName == null) {
					// unknown role value, fall back to guest
					roleName = (String) roleMap.get(new Integer(4));
				}
				sub.getPrincipals().add(new UserPrincipal(user));
				RolePrincipal role = new RolePrincipal(roleName);
				sub.getPrincipals().add(role);
				// The global subject is set only when the role lookup succeeds; a failure is
				// logged and the login still succeeds.
				SubjectUtil.setGlobalSubject(sub);
			} catch (AttributeNotFoundException e) {
				log.debug("could not associate user with role", e);
			} catch (Exception e) {
				// log the error, but keep going
				log.error("could not associate user with role", e);
			}
		}
		initEnvParameters(ms, rootMoid, eqMoid, host);
		return true;
	}

	/**
	 * Publishes the root and equipment ids and the host into Env under several keys. rootMoid must
	 * not be null, since its class name is read at once.
	 */
	public static void initEnvParameters(ManagementServer ms, MOID rootMoid, MOID eqMoid, String ip) {

		Env.getInstance().set("TREE.ROOT", rootMoid);

		// For "no.dravivio.im.AXXCraft" the short name is "AXXCraft", giving the key
		// "TREE.AXXCraft".
		String cName = rootMoid.getClassname();
		int p = cName.lastIndexOf('.');

		cName = cName.substring(p + 1);

		Env.getInstance().set("TREE." + cName, rootMoid);

		String systemName = Env.getInstance().getString("SYSTEM.NAME");
		Env.getInstance().set("TREE." + systemName, rootMoid);

		// backward compatible entries
		Env.getInstance().set("EQUIPMENT.MOID", eqMoid);
		Env.getInstance().set("EQUIPMENT.IP", ip);
		Env.getInstance().set("equipment.moid", eqMoid);
		Env.getInstance().set("equipment.ip", ip);
		Env.getInstance().set("TREE.EQUIPMENT", eqMoid);

		Env.getInstance().set("clients.preventNESelection", new Boolean(true));

		if (eqMoid != null) {

			String eqId = null;
			Object obj = null;
			try {
				obj = ms.getAttribute(eqMoid, "ProdName");
				log.debug("ProdName: " + obj);
			} catch (MBeanException e) {
				// Will use default values instead
				log.error("Unable  to find 'ProdName' for equipment.", e);
			}

			if (obj != null) {
				eqId = obj.toString();
			}

			// Falls back to the short class name when ProdName is missing or empty, for example
			// "AXXCraft".
			if (eqId == null || eqId.length() == 0) {
				eqId = eqMoid.getClassname();
				eqId = eqId.substring(eqId.lastIndexOf('.') + 1);
			}

			String eqType = ms.getEquipmentType(eqMoid.getResourceId());
			Env.getInstance().set("EQUIPMENT.TYPE", eqType);
			Env.getInstance().set("EQUIPMENT.ID", eqId);
		}
	}

	/**
	 * Stores and flushes a value in the "Login" preferences node; a flush failure is only logged.
	 */
	protected void setPropertiesValue(String key, String value) {
		Preferences pre = Preferences.userRoot().node("Login");
		pre.put(key, value);
		try {
			pre.flush();
		} catch (BackingStoreException e) {
			log.error(e);
		}
	}

	private String getPropertiesValue(String key) {
		return Preferences.userRoot().node("Login").get(key, null);
	}

	// Normalizes an address: IPv6 via IPv6Address, IPv4 by dropping leading zeros;
	// returns the input unchanged if it cannot be parsed.
	private String trimIP(String ip) {
		StringBuilder newIP = new StringBuilder();
		try {
			if (IPv6Address.isIpv6Address(ip)) {
				IPv6Address ipv6addr = new IPv6Address(ip);
				// An IPv6 string that yields no InetAddress is returned as it was given.
				if (ipv6addr.getIpv6InetAddress() == null) {
					return ip;
				}
				return ipv6addr.toString();
			} else {
				String[] tokens = null;
				tokens = ip.split("\\.");
				int size = tokens.length;
				for (int i = 0; i < size; i++) {
					int current = Integer.parseInt(tokens[i]);
					newIP.append(String.valueOf(current));
					if (i != (size - 1)) {
						newIP.append(".");
					}
				}
			}
		} catch (Exception e) {
			return ip;
		}
		return newIP.toString();
	}

	private String getIpPart(String ne, String neTypeInput) {
		String[] parts = ne.split(" - ");
		String dns = null;
		if (parts.length > 1) {
			dns = fetchValidIpPart(ne, "IP-Name".equalsIgnoreCase(neTypeInput));
		} else {
			dns = parts[0].trim();
		}
		loopback.reset(dns);
		return "localhost".equals(dns.toLowerCase()) || loopback.matches() ? "127.0.0.1" : dns;
	}

	private String fetchValidIpPart(String ne, boolean fromHead) {
		String[] parts = ne.split(" - ");
		int size = parts.length;
		if (size <= 1) {
			return ne;
		}

		if (fromHead) {
			return parts[0];
		} else {
			return parts[size - 1];
		}
	}

	/**
	 * Takes the last segment, which is the IP half of a stored "name - ip" choice.
	 */
	protected String getIpPart(String ne) {
		return getIpPart(ne, STR_DEFAULT_NE_TYPE_VAL);
	}

	@Override
	public boolean commit() throws LoginException {
		// Caches the attempt whether or not the login succeeded, so the next prompt starts from
		// these values.
		cacheLoginData();
		if (succeeded) {
			String name = null;
			try {
				ServiceLocator sl = ServiceLocator.getInstance();
				ManagementServer ms;
				ms = (ManagementServer) sl.lookup(SERVICE_MANAGEMENTSERVER, true);
				// A failed name lookup leaves name null, so the entry is then saved as "ip - ip".
				name = (String) ms.getAttribute(eqMoid, "Name");
			} catch (Exception e) {
				e.printStackTrace();
				log.warn("Get NE name failed", e);
			}

			@SuppressWarnings("unchecked")
			Collection<String> choices = (Collection<String>) sharedState.get(CHOICES);
			if (choices != null) {
				String ip = (String) sharedState.get("host");
				Iterator<String> iter = choices.iterator();
				// Removes every remembered choice with the same IP, so an address is kept only
				// once.
				while (iter.hasNext()) {
					String s = iter.next();
					if (StringUtils.equals(ip, getIpPart(s))) {
						iter.remove();
					}
				}
				choices.add((StringUtils.isEmpty(name) ? ip : name) + ' ' + '-' + ' ' + ip);
				clearPrefsList("CRAFT.IP");
				setPrefsList("CRAFT.IP", choices, ip);
			}
			// Saves the user with an empty list and that user selected, and clears any stored
			// password entries.
			setPrefsList("CRAFT.USER", new ArrayList<String>(), (String) sharedState.get("user"));
			clearPrefsList("CRAFT.PASSWORD");

		}
		String neInputType = (String) sharedState.get(INPUT_TYPE);
		// The stored input type is always reset to "Name-IP".
		setPropertiesValue(STR_NE_INPUT_TYPE, STR_DEFAULT_NE_TYPE_VAL);
		return succeeded;
	}

	private Collection<String> regroupChoices() {
		Collection<String> choices = new ArrayList<String>();
		Preferences userRoot = Preferences.userRoot();
		Preferences loginNode = userRoot.node("Login");

		for (int idx = 0; idx >= 0; idx++) {
			String nesection = loginNode.get("CRAFT.NESECTION." + idx, null);
			String ipsection = loginNode.get("CRAFT.IPSECTION." + idx, null);
			if (nesection != null && ipsection != null) {
				// strip the "(n)" suffix added for duplicated NE names
				String s = ")";
				if (nesection.endsWith(s)) {
					// Cuts the name at its last "(" to drop the numbering suffix.
					nesection = nesection.substring(0, nesection.lastIndexOf("("));
				}

				String choice = nesection + " - " + ipsection;
				choices.add(choice);
			} else {
				break;
			}
		}

		return choices;
	}

	@Override
	public boolean abort() throws LoginException {
		cacheLoginData();
		return succeeded;
	}

	/**
	 * The cache is static, so these values outlive this module instance and the prepare methods
	 * prefer them on the next login.
	 */
	protected void cacheLoginData() {
		cached_status.put("host", sharedState.get("host"));
		cached_status.put("user", sharedState.get("user"));
		cached_status.put(INPUT_TYPE, sharedState.get(INPUT_TYPE));
		cached_status.put(CHOICES, sharedState.get(CHOICES));
	}

	@Override
	public boolean logout() throws LoginException {
		logoutUser();
		return true;
	}

	/**
	 * Deletes the section lists, then asks the craft bean to remove the equipment by resource id;
	 * eqMoid is cleared only when that completes without an exception.
	 */
	protected void logoutUser() {
		removeDataFromPerfs();
		if (eqMoid != null) {
			try {
				ServiceLocator sl = ServiceLocator.getInstance();
				ManagementServer ms;
				ms = (ManagementServer) sl.lookup(SERVICE_MANAGEMENTSERVER, true);
				MOID rootMoid = new MOID("no.dravivio.im.AXXCraft", null, null);
				AXXCraftMBean rootBean = (AXXCraftMBean) MBeanProxy.findInstance(rootMoid, ms);
				if (rootBean != null) {
					rootBean.removeEquipment(eqMoid.getResourceId());
				}
				eqMoid = null;
			} catch (Exception ex) {
				log.error("Exception when removing equipment", ex);
			}
		}
	}

	/**
	 * Removes every key in "Login" that starts with id and returns the removed values; on a store
	 * failure it returns what it collected up to that point.
	 */
	protected Set<String> removePrefsList(String id) {
		Set<String> result = new HashSet<String>();
		Preferences prefs = getLoginPrefs();

		try {
			String[] keys = prefs.keys();

			for (String k : keys) {
				if (k.startsWith(id)) {
					result.add(prefs.get(k, null));
					prefs.remove(k);
				}
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
			log.warn("Clear " + id + " failed.", e);
		}
		return result;
	}

	private Preferences getLoginPrefs() {
		Preferences userRoot = Preferences.userRoot();
		Preferences loginNode = userRoot.node("Login");
		return loginNode;
	}

	private void removeDataFromPerfs() {
		removePrefsList("CRAFT.NESECTION");
		removePrefsList("CRAFT.IPSECTION");
	}
}
