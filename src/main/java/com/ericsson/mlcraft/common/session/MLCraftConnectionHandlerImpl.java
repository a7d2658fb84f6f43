/*
 * Manages one client session to a network element over SNMP: startConnection sets up user-role
 * features, trap subscription rows on the element and periodic auto-confirm, and closeConnection
 * (also reached through shutdown) takes them down again. The constructor fixes the local address
 * used for SNMP traffic, and every trap row is named and indexed from that address plus the
 * configured trap port. neDisconnected records the viewer and browser addresses and shows a
 * ConnectionLost form. neConnected refreshes features and licensing, re-creates any missing trap
 * rows and reopens the recorded addresses unless installation mode is being handled.
 */
package com.ericsson.mlcraft.common.session;

import com.ericsson.client.appl.license.EnhanceLicenseManager;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.Poller;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.xframework.UdpIpUtil;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import no.dravivio.client.appl.browser.Browser;
import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.appl.viewer.Viewer;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.util.NetworkUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.cyberons.TrapReceiver;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.ShutdownListener;
import no.dravivio.mgt.relation.RelationService;

/**
 *
 * Class to handle MLCraft connection
 */
public class MLCraftConnectionHandlerImpl implements MLCraftConnectionHandler, ShutdownListener {
	private static final String MLCRAFT_INSTANCE_NAME = "MLCraft_";
	private static final String SECURITY_LEVEL = "SecurityLevel";
	private static final String SECURITY_NAME = "SecurityName";
	private static final String SECURITY_MODEL = "SecurityModel";
	private static final String MPMODEL = "MPModel";
	private static final String DOMAIN_OID = "1.3.6.1.6.1.1";
	private static final String ADDRESS_PARAMS = "AddressParams";
	private static final String TAG_LIST = "TagList";
	private static final String ADDRESS = "Address";
	private static final String DOMAIN = "Domain";
	private static final String INSTANCE_NAME = "InstanceName";
	private static final String STORAGE_TYPE = "StorageType";

	private static final int VOLATILE = 2;

	private SnmpResource snmpResource = null;
	protected static Logger log = Logger.getLogger();

	private static final String TRAP_VER_2C = "v2c";
	private static final String TRAP_VER_3 = "v3";
	private static final String CURR_TRAP_VER = "v3";
	private static final String TARGET_ADDR_OID = "snmpTargetAddrTDomain";
	private static final String TARGET_ADDR_TABLE_ENTRY = "snmpTargetAddrEntry";
	private static final String TARGET_PARAMS_OID = "snmpTargetParamsMPModel";
	private static final String TARGET_PARAMS_TABLE_ENTRY = "snmpTargetParamsEntry";
	/**
	 * Prefix of every trap table index built by getTrapIdx; the remaining components are appended
	 * after it.
	 */
	private static final String MLCRAFT_AS_HEX_IDX = "77.76.67.114.97.102.116.95."; // MLCraft_ in ascii
	private static final String CONFIRM_PING_ATTR = "ConfirmPingIP";
	private static final String CONFIRM_PING_IPV6_ATTR = "ConfirmPingIPv6";

	private MOID trapReceiverMoid = null;
	private MOID trapParamsMoid = null;
	/**
	 * Set by startAutoConfirm and cleared by stopAutoConfirm, so a second closeConnection finds it
	 * null and does nothing.
	 */
	private MLCraftAutoConfirm autoConfirm = null;
	private static final int AUTO_CONFIRM_INTERVAL = 10;
	private Feature feature = null;
	/**
	 * Written by neDisconnected and read by neConnected to reopen the viewer page that was open
	 * when the link dropped.
	 */
	private Address addressBeforeConnectionLost;
	/**
	 * Browser page to restore on reconnect; it is never overwritten with the ConnectionLost form's
	 * address.
	 */
	private Address browserAddressBeforeConnectionLost = null;
	private InstallationModeHandler installationModeHandler;

	/**
	 * The address passed to setLocalAddressForSnmpTraffic is the local interface chosen for the
	 * element's IP and port; all later trap methods read it back through
	 * getLocalAddressForSnmpTraffic, so construction must come before startConnection.
	 */
	public MLCraftConnectionHandlerImpl(SnmpResource sr) {
		snmpResource = sr;
		SnmpProperties config = (SnmpProperties) snmpResource.getProperties();
		NetworkUtil.setLocalAddressForSnmpTraffic(UdpIpUtil.instance().getLocalAddress(config.getIp(),
				config.getPort()));
		installationModeHandler = new InstallationModeHandler(snmpResource.getRID());
	}

	/**
	 * Returns the VACM group of the session user, or an empty string when both the lookup and the
	 * fallback by user name fail.
	 */
	private String getCurrentVacmGroupName() {
		ServiceLocator locator = ServiceLocator.getInstance();
		ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);

		String currentVacmGroupName = "";

		final String USER_ROLE_GUEST = "viewGroup";
		final String USER_ROLE_OPER = "operGroup";
		final String USER_ROLE_ADMIN_NET = "controlGroup";
		final String USER_ROLE_ADMIN_SYS = "adminGroup";

		try {
			SnmpProperties properties = (SnmpProperties) snmpResource.getProperties();
			String user = properties.getUser();

			String instance = "vacmSecurityToGroupEntry:3." + user.length();
			char[] idxArr = user.toCharArray();

			for (int i = 0; i < idxArr.length; i++) {
				instance = instance + "." + (int) idxArr[i];
			}

			MOID moidVacmSecurityToGroupEntry = new MOID("com.ericsson.mlne.im.fa.security.snmp_vacm.VacmSecurityToGroupTable",
					instance, snmpResource.getRID());

			// The entry is deleted and re-created in the management server before VacmGroupName is
			// read; if any of these calls throws, the name stays empty and the fallback below
			// runs.
			managementServer.delete(moidVacmSecurityToGroupEntry);
			managementServer.create(moidVacmSecurityToGroupEntry, null, null);
			currentVacmGroupName = (String) managementServer.getAttribute(moidVacmSecurityToGroupEntry, "VacmGroupName");
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}

		// Fallback maps four fixed user names to groups; any other user leaves the result empty,
		// which startConnection treats as not view-only.
		if (currentVacmGroupName.isEmpty()) {
			SnmpProperties properties = (SnmpProperties) snmpResource.getProperties();
			String user = properties.getUser();

			if ("view_user".equals(user)) {
				currentVacmGroupName = USER_ROLE_GUEST;
			} else if ("control_user".equals(user)) {
				currentVacmGroupName = USER_ROLE_ADMIN_NET;
			} else if ("oper_user".equals(user)) {
				currentVacmGroupName = USER_ROLE_OPER;
			} else if ("admin_user".equals(user)) {
				currentVacmGroupName = USER_ROLE_ADMIN_SYS;
			}
		}

		return currentVacmGroupName;
	}

	/**
	 * Order matters: features are set before the trap rows, the confirm ping address is written
	 * only for users outside viewGroup, and auto-confirm starts last.
	 */
	@Override
	public void startConnection(final ManagedResource res) {
		final boolean isViewGroup = getCurrentVacmGroupName().equals("viewGroup");
		feature = new Feature("view_only_user", null, "Enable/Disable View only user");
		feature.setEnabled(isViewGroup);
		feature.setLocked(false);
		res.addFeature(feature);

		WrapFeatruesAccordingUserRole(res);

		String hostAddr = NetworkUtil.getLocalAddressForSnmpTraffic();
		setTrapReceiver(hostAddr);
		setTrapParams(hostAddr);

		if (!isViewGroup) {
			setConfirmPing(hostAddr);
		}

		startAutoConfirm();
	}

	/**
	 * Reads the current user's role object through the UserPolicy SecurityUserRole reference and
	 * turns each read-only flag into a feature that is enabled and authorized only when the flag
	 * is false. The first failing read jumps to the catch, so features handled before it keep
	 * their new values and later ones are left unchanged.
	 */
	private void WrapFeatruesAccordingUserRole(final ManagedResource res){
		MOID userPolicyMoid = new MOID(
				"com.ericsson.mlne.im.fa.security.user_policy.UserPolicy",
				"UserPolicy", res.getRID());

		try {
			MgtUtil.create();

			AttRef currentUserRolesRef = (AttRef) MgtUtil
					.getInstance().getAttribute(userPolicyMoid,
							"SecurityUserRole");

			boolean securityReadOnly = (boolean) MgtUtil
					.getInstance().getAttribute(
							currentUserRolesRef.getMoid(),
							"SecurityReadOnly");
			AddSetFeature(res, "SecurityFeature" , true, !securityReadOnly, "Enable/Disable the security feature");
			boolean monitorLicenseReadOnly = (boolean) MgtUtil
					.getInstance().getAttribute(
							currentUserRolesRef.getMoid(),
							"MonitorLicenseReadOnly");
			AddSetFeature(res, "MonitorLicenseFeature" , true, !monitorLicenseReadOnly, "Enable/Disable the monitor license feature");
			
			boolean licenseReadOnly = (boolean) MgtUtil
					.getInstance().getAttribute(
							currentUserRolesRef.getMoid(),
							"LicenseReadOnly");
			AddSetFeature(res, "LicenseFeature" , true, !licenseReadOnly, "Enable/Disable the license feature");
			
			boolean softwareUpgradeReadOnly = (boolean) MgtUtil
					.getInstance().getAttribute(
							currentUserRolesRef.getMoid(),
							"SoftwareUpgradeReadOnly");
			AddSetFeature(res, "SoftwareUpgradeFeature" , true, !softwareUpgradeReadOnly, "Enable/Disable the software upgrade feature");
			
			boolean emergencyFallBackReadOnly = (boolean) MgtUtil
					.getInstance().getAttribute(
							currentUserRolesRef.getMoid(),
							"EmergencyFallBackReadOnly");
			AddSetFeature(res, "EmergencyFallBackFeature" , true, !emergencyFallBackReadOnly, "Enable/Disable the emergency fallBack feature");
			
			boolean factorySettingReadOnly = (boolean) MgtUtil
					.getInstance().getAttribute(
							currentUserRolesRef.getMoid(),
							"FactorySettingReadOnly");
			AddSetFeature(res, "FactorySettingFeature" , true, !factorySettingReadOnly, "Enable/Disable the factory setting feature");
			
			boolean sysTimeReadOnly = (boolean) MgtUtil
					.getInstance().getAttribute(
							currentUserRolesRef.getMoid(),
							"SysTimeReadOnly");
			AddSetFeature(res, "SysTimeFeature" , true, !sysTimeReadOnly, "Enable/Disable the set sys time feature");

			boolean readOnlyRef = (boolean) MgtUtil.getInstance().getAttribute(
					currentUserRolesRef.getMoid(), "AllReadOnly");

			AddSetFeature(res,"AllReadOnly", true, !readOnlyRef,"Enable/Disable all read only");
			
			// CraftLicInstalled is read from the NE object owning the role MOID; a local
			// connection forces the value to true.
			boolean rtcLicensing = (boolean) MgtUtil.getInstance().getAttribute(IMUtil.getInstance().getNe(currentUserRolesRef.getMoid()), "CraftLicInstalled");
			
			if (getIsLocallyConnected()) {
				rtcLicensing = true;
			}
			
			// The rtc feature is enabled when licensed and authorized when not; with rtcLicensing
			// false it is disabled and carries the missing-license text.
			AddLicFeature(res,"rtc", rtcLicensing, !rtcLicensing,"RTC Licensing Feature"," - License missing, supported via CLI");
			
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * Updates an existing feature in place when the key is already present, so repeated calls on
	 * reconnect do not add duplicates; otherwise creates and adds a new one.
	 */
	private void AddSetFeature(final ManagedResource res, final String key ,final boolean isEnabled,final boolean isAuthorized,final String desc){
		if(res.getFeatures(false).getFeature(key)!=null){
			res.getFeatures(false)
			.getFeature(key)
			.setAuthorized(isAuthorized);
			
			res.getFeatures(false)
			.getFeature(key)
			.setEnabled(isEnabled);
			
		}else{
			Feature newFeature = new Feature(key, null, desc);
			newFeature.setEnabled(isEnabled);
			newFeature.setAuthorized(isAuthorized);
			res.addFeature(newFeature);
		}
	}
	
	/**
	 * Always builds and adds a new Feature; unlike AddSetFeature it does not look for an existing
	 * one with the same key.
	 */
	private void AddLicFeature(final ManagedResource res, final String key, final boolean isEnabled,
			final boolean isAuthorized, final String desc, final String additionalText) {

		Feature newFeature = new Feature(key, null, desc, additionalText);
		newFeature.setEnabled(isEnabled);
		newFeature.setAuthorized(isAuthorized);
		newFeature.setDescription(desc);
		newFeature.setAdditionalText(additionalText);

		res.addFeature(newFeature);
	}

	/**
	 * Writes the local SNMP address into the NE's confirm-ping attribute, using the IPv6 attribute
	 * when the host parses as IPv6; failures are only logged.
	 */
	private void setConfirmPing(String host) {
		MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", snmpResource.getRID()));

		try {
			if (IPv6Address.isIpv6Address(host)) {
				snmpResource.setAttribute(neMoid, CONFIRM_PING_IPV6_ATTR, new IPv6Address(host));
			} else {
				snmpResource.setAttribute(neMoid, CONFIRM_PING_ATTR, new IPAddress(host));
			}
		} catch (Throwable t) {
			log.error("Failed to set confirm IP address!", t);
		}
	}

	@Override
    public void neConnected(final ManagedResource res, boolean rebooted) {
		log.debug("Connection state changed to connected, checking if node is in installation mode...");
		log.debug("Address before connection lost is " + addressBeforeConnectionLost);
		CacheManagerHandler.clearCaches();
		WrapFeatruesAccordingUserRole(res);
		MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", res.getRID()));
		refreshRTCLicensing(neMoid);

		// On reconnect the trap rows are keyed by the same local SNMP address used in
		// startConnection.
		String hostIp = NetworkUtil.getLocalAddressForSnmpTraffic();
		setTrapReceiver(hostIp);
		setTrapParams(hostIp);

		// ConnectionLostHelper.setDefaultConnectionLost is called on every reconnect, before the
		// system type is read and before any saved address is reopened.
		ConnectionLostHelper.setDefaultConnectionLost();

		// check if node is ANSI or ETSI
		try {
			ServiceLocator locator = ServiceLocator.getInstance();
			ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);

			AxxEnum systemType = (AxxEnum) managementServer.getAttribute(neMoid, "SystemType");

			String helpPath = Env.getInstance().getString("help_path");
			// Only the second segment of help_path is kept; "ETSI/X" becomes "ANSI/X" when
			// SystemType is 2, and a value without a slash yields "ANSI/" or "ETSI/".
			String[] helpPathParams = helpPath.split("/");
			String helpPathNEType = helpPathParams.length > 1 ? helpPath.split("/")[1] : "";

			if (systemType.value() == 2) // ANSI
			{
				Env.getInstance().set("help_path", "ANSI/" + helpPathNEType);
			} else // ETSI
			{
				Env.getInstance().set("help_path", "ETSI/" + helpPathNEType);
			}
		}
		catch (MBeanException e) {
			log.error("Couldn't determine if network element is ANSI or ETSI.");
		}
		catch (OperationException e) {
			log.error("Couldn't determine if network element is ANSI or ETSI.");
		}

		// handleInstallationMode is evaluated first on every reconnect; a saved address is
		// reopened only when it returns false and the address is non-http, or http on a
		// non-Windows system, mirroring the cases in which neDisconnected replaced the page.
		if (!installationModeHandler.handleInstallationMode() && addressBeforeConnectionLost != null &&
				(!addressBeforeConnectionLost.getProtocol().equals("http") ||
						(addressBeforeConnectionLost.getProtocol().equals("http") && !OSUtil.isWindows()))) {
			log.debug("Not in installation mode and we got a previous non http address. Opening that address "
					+ addressBeforeConnectionLost);
			// The viewer and browser are driven from the Swing event thread; the browser is
			// restored only if it exists and an address was saved for it.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
                public void run() {
					Viewer viewer = (Viewer) ApplicationManager.getInstance().getApplication(Viewer.class);
					viewer.handleAddress(addressBeforeConnectionLost);
					Browser browser = (Browser) ApplicationManager.getInstance().getApplication("Browser");
					if (browser != null && browserAddressBeforeConnectionLost != null) {
						browser.handleAddress(browserAddressBeforeConnectionLost);
					}
				}
			});
		}
	}

	/**
	 * Uses the feature set of the resource returned by SnmpUtil, not the one passed to
	 * neConnected; the license manager instance is destroyed even when no rtc feature is present.
	 */
	private void refreshRTCLicensing(final MOID neMoid) {
		Object o = ((SnmpResource) SnmpUtil.getSnmpResource()).getFeatures(false).get("rtc");
		if (o instanceof Feature) {
			boolean isLicInstalled = MLNEUtil.isCraftLicInstalled();
			((Feature) o).setEnabled(isLicInstalled);
			((Feature) o).setAuthorized(!isLicInstalled);
			Desktop.getInstance().updateFeatureDependentMenus();
		}
		EnhanceLicenseManager.destoryInstance();
	}

	@Override
    public void neDisconnected(final ManagedResource res) {
		Address address = ApplicationManager.getInstance().getApplication("Viewer").getAddress();
		Browser browser = (Browser) ApplicationManager.getInstance().getApplication("Browser");
		log.debug("Ne Disconnected. Address is " + address);

		try{
			MgtUtil.getInstance().delete(new MOID("com.ericsson.mlne.im.fa.security.user_policy.UserRoles", "UserRoles.UserPolicy", res.getRID()));
		}catch(Exception e){
			log.error("User Role is not cleared", e);
		}

		// When the viewer is already on ConnectionLost.form the saved address is left unchanged,
		// so a repeated disconnect does not overwrite the page to restore.
		if (address != null && !address.getPath().endsWith("ConnectionLost.form")) {
			addressBeforeConnectionLost = address;

			if (address != null && !address.getProtocol().equals("http")) {
				// For non-http pages the form is cleared, import and export are stopped and
				// ConnectionLost.form is opened, all later on the Swing event thread; the browser
				// gets the same form if it exists.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						Viewer viewer = (Viewer) ApplicationManager.getInstance().getApplication(Viewer.class);

						if (viewer != null && viewer.getCurrent() instanceof FormViewer) {
							FormViewer formViewer = (FormViewer) viewer.getCurrent();
							formViewer.clearForm();
						}

                        CommandManager.getInstance().execute("ImportConfiguration.ImportAction(stop:0)", null);
                        CommandManager.getInstance().execute("ExportConfiguration.ExportAction(stop:0)", null);

						CommandManager.getInstance().execute("Viewer.Open(address:'form://../res/forms/ConnectionLost.form')", null);
						Browser browser = (Browser) ApplicationManager.getInstance().getApplication("Browser");
						if (browser != null) {
							CommandManager.getInstance().execute("Browser.Open(address:'form://../res/forms/ConnectionLost.form')", null);
						}
					}
				});
			} else if (address != null && address.getProtocol().equals("http") && !OSUtil.isWindows()) {
				Viewer viewer = (Viewer) ApplicationManager.getInstance().getApplication(Viewer.class);

				if (viewer != null && viewer.getCurrent() instanceof FormViewer) {
					FormViewer formViewer = (FormViewer) viewer.getCurrent();
					formViewer.clearForm();
				}

                CommandManager.getInstance().execute("ImportConfiguration.ImportAction(stop:0)", null);
                CommandManager.getInstance().execute("ExportConfiguration.ExportAction(stop:0)", null);

				CommandManager.getInstance().execute("Viewer.Open(address:'form://../res/forms/ConnectionLost.form')", null);
			}
		}

		// The browser address is saved independently of the viewer branch above, whenever the
		// browser is not already showing ConnectionLost.form.
		if (browser != null) {
			Address browserAddress = browser.getAddress();

			if (!browserAddress.getPath().endsWith("ConnectionLost.form")) {
				browserAddressBeforeConnectionLost = browserAddress;
			}
		}
	}

	@Override
    public void closeConnection(ManagedResource res) {
		if (snmpResource.getAdapter().isConnected()) {
			String hostAddr = NetworkUtil.getLocalAddressForSnmpTraffic();

			removeTrapReceiver(hostAddr);
			removeTrapParams(hostAddr);
		}

		stopAutoConfirm();
		Poller.stopAll();

		MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(res.getRID());
		if (entityCache != null) {
			entityCache.entity_clear();
		}
	}

	/**
	 * Shutdown performs the same cleanup as closeConnection.
	 */
	public void shutdown(ManagedResource res)
	{
		closeConnection(res);
	}

	/**
	 * Creates the shared TrapReceiver if needed, then probes the element's target address table at
	 * this host's index and creates a receiver row only when the probe returns null. If the probe
	 * throws, no row is created. Errors in creation are logged as a warning and not passed on.
	 */
	private void setTrapReceiver(String ip) {
		try {
			if (snmpResource != null) {

				if (TrapReceiver.getInstance() == null) {
					TrapReceiver.createInstance(snmpResource.getProperties());
				}

				boolean createRow = false;

				try {
					String attr = TARGET_ADDR_OID + "." + getTrapIdx(ip);
					Object o = snmpResource.getAdapter().getAttribute(attr, null);

					if (o == null) {
						createRow = true;
					}
				} catch (Exception e) {
					// Lookup failed, no row is created
				}

				if (createRow) {
					String classname = "com.ericsson.mlcraft.im.common.trap.TrapReceiverEntry";
					String hostAddr = NetworkUtil.getLocalAddressForSnmpTraffic();

					AttributeList atts = new AttributeList();
					// InstanceName and AddressParams share the name "MLCraft_<ip>_<port>", which
					// ties this receiver row to the params row created by setTrapParams under the
					// same name.
					atts.add(new Attribute(INSTANCE_NAME, MLCRAFT_INSTANCE_NAME + ip + "_" + getTrapPort()));
					atts.add(new Attribute(DOMAIN, DOMAIN_OID));
					// The trap destination is always this client's local SNMP address and trap
					// port.
					atts.add(new Attribute(ADDRESS, hostAddr + ":" + getTrapPort()));
					atts.add(new Attribute(TAG_LIST, "trap"));
					atts.add(new Attribute(ADDRESS_PARAMS, MLCRAFT_INSTANCE_NAME + ip + "_"
							+ getTrapPort()));
					atts.add(new Attribute(STORAGE_TYPE, VOLATILE));

					// The returned MOID is kept so removeTrapReceiver can delete exactly this row.
					trapReceiverMoid = snmpResource.create(classname, null, atts);
				}
			}
		} catch (Exception e) {
			log.warn("MLCraft failed to subscribe for traps from the connected NE:" + e.toString());
		}
	}

	/**
	 * Trap port comes from the SNMP.trapPort profile property, 32000 when absent; a non-numeric
	 * value throws NumberFormatException, which setTrapReceiver and setTrapParams catch and log.
	 */
	private int getTrapPort() {
		final String PROPERTY__SNMP_TRAPPORT = "SNMP.trapPort";
		final String DEFAULT_TRAP_PORT = "32000";

		return Integer.parseInt(ApplicationRunner.getCurrentProfile().getProperty(PROPERTY__SNMP_TRAPPORT, DEFAULT_TRAP_PORT));
	}

	private boolean getIsLocallyConnected() {
		boolean isLocallyConnected = false;

		SnmpProperties properties = (SnmpProperties) snmpResource.getProperties();
		if (properties.getIp().equals("10.0.0.1")) {
			isLocallyConnected = true;
		}

		return isLocallyConnected;
	}

	private void setTrapParams(String ip) {
		// Both parameter sets are built, and the row is created from the one selected by
		// CURR_TRAP_VER.
		HashMap<String, HashMap<String, Comparable<?>>> trapVerToparams;
		trapVerToparams = new HashMap<String, HashMap<String, Comparable<?>>>();

		HashMap<String, Comparable<?>> trapParamsV2 = new HashMap<String, Comparable<?>>();
		HashMap<String, Comparable<?>> trapParamsV3 = new HashMap<String, Comparable<?>>();

		// SNMP V2 params.
		trapParamsV2.put("MPModel", new Integer(1)); // SNMPv2c
		trapParamsV2.put("SecurityModel", new Integer(2));
		trapParamsV2.put("SecurityName", new String("ext_trap"));
		trapParamsV2.put("SecurityLevel", new Integer(1)); // noAuthNoPriv

		// SNMP V3 params.
		trapParamsV3.put("MPModel", new Integer(3)); // SNMPv3
		trapParamsV3.put("SecurityModel", new Integer(3)); // USM

		SnmpProperties prop = (SnmpProperties) snmpResource.getProperties();
		// For v3 the security name is the session user, and the level depends on whether the
		// resource uses privacy.
		trapParamsV3.put("SecurityName", prop.getUser());

		if (snmpResource.getPrivacy()) {
			trapParamsV3.put("SecurityLevel", new Integer(3)); // authPriv
		} else {
			trapParamsV3.put("SecurityLevel", new Integer(2)); // authNoPriv
		}

		trapVerToparams.put(TRAP_VER_2C, trapParamsV2);
		trapVerToparams.put(TRAP_VER_3, trapParamsV3);

		try {
			if (snmpResource != null) {
				boolean createRow = false;

				// Same probe-then-create rule as setTrapReceiver, using the params table's MPModel
				// column at this host's index.
				try {
					Object o = snmpResource.getAdapter().getAttribute(TARGET_PARAMS_OID + "." + getTrapIdx(ip), null);

					if (o == null) {
						createRow = true;
					}
				} catch (Exception e) {
					// Lookup failed, no row is created
				}

				if (createRow) {
					HashMap<String, Comparable<?>> params = trapVerToparams.get(CURR_TRAP_VER);
					String classname = "com.ericsson.mlcraft.im.common.trap.TrapParamsEntry";
					String MPMODEL = "MPModel";
					String SECURITY_MODEL = "SecurityModel";
					String SECURITY_NAME = "SecurityName";
					String SECURITY_LEVEL = "SecurityLevel";

					AttributeList atts = new AttributeList();
					atts.add(new Attribute(INSTANCE_NAME, MLCRAFT_INSTANCE_NAME + ip + "_" + getTrapPort()));
					atts.add(new Attribute(MPMODEL, params.get(MPMODEL)));
					atts.add(new Attribute(SECURITY_MODEL, params.get(SECURITY_MODEL)));
					atts.add(new Attribute(SECURITY_NAME, params.get(SECURITY_NAME)));
					atts.add(new Attribute(SECURITY_LEVEL, params.get(SECURITY_LEVEL)));
					atts.add(new Attribute(STORAGE_TYPE, VOLATILE));

					// Kept so removeTrapParams can delete this row without rebuilding the MOID.
					trapParamsMoid = snmpResource.create(classname, null, atts);
				}
			}
		} catch (Exception e) {
			log.warn("MLCraft failed to subscribe for traps from the connected NE:" + e.toString());
		}
	}

	private void removeTrapReceiver(String host) {
		if (snmpResource != null) {
			// When this session did not create the row, for example because the probe found one
			// already present, a MOID is built from the table entry name and the host index so the
			// delete still targets the same row.
			if (trapReceiverMoid == null) {
				// No reference to the created TrapReceiverEntry exists, create
				// the moid and delete
				trapReceiverMoid = new MOID("com.ericsson.mlcraft.im.common.trap.TrapReceiverEntry", TARGET_ADDR_TABLE_ENTRY + ":"
						+ getTrapIdx(host), snmpResource.getRID());
			}

			// Delete failures are ignored so closeConnection continues with params removal and
			// cleanup.
			try {
				snmpResource.delete(trapReceiverMoid);
			} catch (Throwable t) {
			}

			// The shared TrapReceiver is shut down whenever the resource is set, whether or not
			// the delete succeeded.
			if (TrapReceiver.getInstance() != null) {
				TrapReceiver.getInstance().shutdown();
			}
		}
	}

	/**
	 * Mirrors removeTrapReceiver for the params row, rebuilding the MOID from the host index when
	 * none was stored.
	 */
	private void removeTrapParams(String host) {
		if (snmpResource != null) {
			if (trapParamsMoid == null) {
				// No reference to the created TrapParamsEntry exists, create
				// the moid and delete
				trapParamsMoid = new MOID("com.ericsson.mlcraft.im.common.trap.TrapParamsEntry", TARGET_PARAMS_TABLE_ENTRY + ":"
						+ getTrapIdx(host), snmpResource.getRID());
			}

			try {
				snmpResource.delete(trapParamsMoid);
			} catch (Throwable t) {
			}
		}
	}

	private void startAutoConfirm() {
		// Auto-confirm runs with an interval value of 10 against this session's SNMP resource
		// until stopAutoConfirm is called.
		autoConfirm = new MLCraftAutoConfirm(AUTO_CONFIRM_INTERVAL, snmpResource);
		autoConfirm.start();
	}

	private void stopAutoConfirm() {
		if (autoConfirm != null) {
			autoConfirm.stopAutoConfirm();
			autoConfirm = null;
		}
	}

	@Override
	public String getHostTrapIdx() {
		String hostAddr = NetworkUtil.getLocalAddressForSnmpTraffic();
		return getTrapIdx(hostAddr);
	}

	/**
	 * Builds the table index from "<host>_<port>": the fixed prefix, then each character code
	 * joined by dots. For host "1.2" and port 32000 the suffix is 49.46.50.95.51.50.48.48.48. The
	 * string always has at least one character, so reading the last element is in range.
	 */
	private String getTrapIdx(String host) {
		char[] idxArr = (host + "_" + getTrapPort()).toCharArray();
		StringBuilder idx = new StringBuilder(MLCRAFT_AS_HEX_IDX);

		for (int i = 0; i < (idxArr.length - 1); i++) {
			idx.append((int) idxArr[i]);
			idx.append(".");
		}
		idx.append((int) idxArr[idxArr.length - 1]);

		return idx.toString();
	}

	/**
	 * Looks up the ManagementServer service by name through the ServiceLocator singleton on each
	 * call.
	 */
	protected ManagementServer getManagementServer() {
		ServiceLocator locator = ServiceLocator.getInstance();
		ManagementServer server = (ManagementServer) locator.lookup("ManagementServer", true);
		return server;
	}

	/**
	 * Looks up the RelationService by name in the same way as getManagementServer.
	 */
	protected RelationService getRelationService() {
		ServiceLocator locator = ServiceLocator.getInstance();
		RelationService service = (RelationService) locator.lookup("RelationService", true);
		return service;
	}
}
