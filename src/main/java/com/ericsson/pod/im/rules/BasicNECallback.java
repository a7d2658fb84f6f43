package com.ericsson.pod.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlne.im.rules.BasicSettingsTimeHelper;
import com.ericsson.mlne.im.rules.WarningException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import junit.framework.Assert;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class BasicNECallback extends FormSaveCallback implements IMC {

	// Basic Settings constraints

	private static Logger log = Logger.getLogger();
	private static TranslationManager tm = TranslationManager.getInstance();
	private static final String ATTR_SNMP_MANAGER_TABLE = "SNMPManagerTable";
	private static final String PATTERN = "[\\p{ASCII}&&[^\\\\\"\\n\\r]]+";
	private static final String NE_NAME_PATTERN = "[\\p{Alnum}[-\\.]]+";
	private static final String NE_NAME_FIRST_CHAR_PATTERN = "[\\p{Alpha}]";
	private static final String NE_NAME_LAST_CHAR_PATTERN = "[^-\\.]";
	private static final int NE_NAME_MAXIMUM_LEN = 24;
	private static final int MAXIMUM_LEN = 255;
	private static final String ZERO_IP = "0.0.0.0";

	private ApplicationContext context;

	// Advanced Settings constraints
	private static final String ADVANCED_NE_CONF_VLAN_ID_RANGE = "The VLAN ID must be an integer in the range 1 - 4094";
	private static final String ADVANCED_NE_CONF_IPDSCP_RANGE = "The IP DSCP must be an integer in the range 0 - 63";
	private static final String ADVANCED_NE_CONF_VLAN_PCP_RANGE = "The VLAN PCP must be an integer in the range 0 - 7";

	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
		super.postSave(appContext, moList);
		BasicSettingsTimeHelper.rebootIfTimeOrTimeZoneIsEdited(appContext, moList);
	}

	/**
	 * <b>Description:</b> Internal exception to signal a failed check and show error message
	 */
	private class CheckFailedException extends Exception {
		private static final long serialVersionUID = 5308127638358871965L;
		private String msg = null;

		public CheckFailedException() {

		}

		public CheckFailedException(String msg) {
			this.msg = msg;
		}

		public String getMsg() {
			return msg;
		}
	}

	/*
	 * Allowed time ranges for Alarm Filter Time
	 * From 1.0 To 10.0 in intervals of 0.5 minutes, inclusively.
	 * Implementation hint: Multiplying every variable that you want to validate with a number that MUST give an integer after the multiplication.
	 * In this case we multiply with '2' and convert to integer, in order to validate that the value we provided was a valid Double from 1.0 to 10.0
	 * but also with intervals of 0.5
	 *
	 * For example if you provide something not valid such as 2.35, multiplying by 2 will leave after the point 0.7
	 * and that is something that you do not want to happen when multiplying with 2 because you accept only intervals of 0.5
	 */

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		context = appContext;
		boolean validate = true;

		// The checks run in this order, and the first failure stops the rest, so only one error
		// dialog is shown. The IP and gateway checks may open a confirmation dialog. A
		// CheckFailedException with a null message is used after the user declines, or after a
		// dialog has already been shown, so showErrorMsg shows nothing more.
		try {
			MoAttributeList eqRoot = null;
			MoAttributeList siteLANAttr = null;
			MoAttributeList CNEthernetTableAttr = null;
			//Get eqRoot MoAttributeList.
			for (MoAttributeList object : list) {
				// If any of the three lists is missing, its variable stays null and the check that
				// uses it throws NullPointerException, which the generic handler logs as a failed
				// validation.
				if (object.getObjectId().toString().equals("eqroot")) {
					eqRoot = object;
				} else if (object.getMOID().getClassname().equals("com.ericsson.mlne.im.EthernetConfigTable")) {
					siteLANAttr = object;
				} else if (object.getMOID().getClassname().equals("com.ericsson.pod.im.CNEthernetTable")) {
					CNEthernetTableAttr = object;
				}
			}
			checkNEName(appContext, eqRoot);
			checkNELocation(appContext, eqRoot);
			checkNEContact(appContext, eqRoot);
			checkNEIPAddressAndSubnetMask(appContext, eqRoot);
			checkDefaultGateway(appContext, eqRoot);
			checkAlarmFilterTime(appContext, eqRoot);
			checkPMStartTime(appContext, eqRoot);
			checkContinentAndCity(appContext, eqRoot);
			checkNTPServer(appContext, eqRoot);
			checkSNMPTrapReceivers(appContext, eqRoot);
			checkDHCPAddress(appContext, eqRoot);
			checkLANIPAddressAndSubnetMask(appContext, siteLANAttr);
			checkVlanid(appContext, CNEthernetTableAttr);
			checkVlanPcp(appContext, CNEthernetTableAttr);
			checkIPDscp(appContext, CNEthernetTableAttr);
			BasicSettingsTimeHelper.warnUserAboutTimeAndTimeZone(appContext);
		} catch (CheckFailedException e) {
			showErrorMsg(e.getMsg());
			validate = false;
		} catch (WarningException e) {
			// User has been warned, Do Nothing.
			return false;
		} catch (Exception e) {
			log.error(e);
			validate = false;
		}

		// The superclass validation runs only after every custom check has passed.
		if (validate) {
			// Run the basic validation
			validate = super.validate(appContext, list);
		}
		return validate;
	}

	private void showErrorMsg(String msg) {
		// This is set in validate, so this method is valid only after validate has been called.
		Assert.assertNotNull("Application can not be null", context);
		if (null == msg) {
			return;
		}
		context.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"), msg);
	}

	/**
	 * <b>Description:</b> check the NTP address is valid IP address or not
	 *
	 * @param appContext
	 * @param eqRoot
	 * @throws CheckFailedException
	 */
	private void checkNTPServer(ApplicationContext appContext, MoAttributeList eqRoot) throws CheckFailedException {
		Object ntpServer = eqRoot.getAttribute("DcnNTPAddress").getValue();
		// A null value means the field was not changed, so there is nothing to check. An empty
		// string is allowed and clears the server.
		if (ntpServer == null) {
			// no change occurred
			return;
		}
		// check string value empty or not
		if (ntpServer.toString().length() != 0) {
			// empty or not and validate correct or not
			if (!(IPv4v6Address.validate(ntpServer.toString()))
					&& !(IPAddress.validateHostname(ntpServer.toString()))) {
				throw new CheckFailedException("NTP Server Address must be a valid IP address, hostname or empty.");
			}
		}
	}

	/**
	 * <b>Description:</b> check the DHCP address is valid IP or not
	 *
	 * @param appContext
	 * @param eqRoot
	 * @throws CheckFailedException
	 */
	private void checkDHCPAddress(ApplicationContext appContext, MoAttributeList eqRoot) throws CheckFailedException {
		String dhcpAddress = (String) eqRoot.getAttribute("DHCPAddress").getValue();
		if (dhcpAddress == null) {
			// no change occurred
			return;
		}
		// check string value empty or not
		if (dhcpAddress.length() != 0) {
			// empty or not and validate correct or not
			if (!(IPv4v6Address.validate(dhcpAddress)) && !(IPAddress.validateHostname(dhcpAddress))) {
				throw new CheckFailedException("DHCP Relay Server Address must be a valid IP address, hostname or empty.");
			}
		}
	}

	/**
	 * <b>Description:</b> check if SNMP trap receivers have valid IP address and port
	 *
	 * @param appContext
	 * @param eqRoot
	 * @throws CheckFailedException
	 */
	private void checkSNMPTrapReceivers(ApplicationContext appContext, MoAttributeList eqRoot) throws CheckFailedException {

		AxxMBTableModel trapReceiverTable = (AxxMBTableModel) eqRoot.getAttribute(ATTR_SNMP_MANAGER_TABLE).getValue();
		// Added rows are merged into the edited-rows map, so one key set covers every row the user
		// touched. Their keys are row maps that carry "Id".
		Map editedTrapReceiverRows = trapReceiverTable.getEditedRows();
		Map addedTrapReceiverRows = trapReceiverTable.getAddedRows();
		editedTrapReceiverRows.putAll(addedTrapReceiverRows);
		Object[] rows = editedTrapReceiverRows.entrySet().toArray(); // rows which have been edited

		Map<MOID, Map<String, Object>> result = new HashMap<MOID, Map<String, Object>>();
		String ipKey = "IPAddress";
		String portKey = "Port";
		int ipAddressIndex = trapReceiverTable.getColumnIndex(ipKey);
		int portIndex = trapReceiverTable.getColumnIndex(portKey);
		int totalRowCount = trapReceiverTable.getRowCount();

		// Every row that is not deleted is indexed by its MOID. Touched rows are removed below,
		// leaving only the unchanged rows, which act as the saved set.
		for (int row = 0; row < totalRowCount; row++) {
			if (!trapReceiverTable.isRowDeleted(row)) {
				Map<String, Object> ipAndPort = new HashMap<String, Object>();
				ipAndPort.put(ipKey, trapReceiverTable.getValueAt(row, ipAddressIndex));
				ipAndPort.put(portKey, trapReceiverTable.getValueAt(row, portIndex));
				Map rowMap = trapReceiverTable.getRow(row);
				Object id = rowMap.get("Id");
				result.put(((MOID) trapReceiverTable.getRow(row).get("Id")), ipAndPort);
			}
		}
		Map<MOID, Map<String, Object>> tableDetails = Collections.synchronizedMap(result);

		// Remove edited entries
		for (int i = 0; i < rows.length; i++) {
			Map m = (Map) (((Map.Entry) rows[i]).getKey());
			MOID moid = (MOID) m.get("Id");
			tableDetails.remove(moid);
		}

		List<Object> IPAddressPortList = new ArrayList<Object>();
		// Add all combinations that we have not edited.
		for (MOID entryMoid : tableDetails.keySet()) {
			IPAddressPortList.add(tableDetails.get(entryMoid).get("IPAddress") + ":" + tableDetails.get(entryMoid).get("Port"));
		}

		List<Object> haveSavedIPAddressPort = new ArrayList<Object>();
		// Fail if we have unedited combinations (duplicate)
		for (Object combination : IPAddressPortList) {
			if (haveSavedIPAddressPort.contains(combination)) {
				throw new CheckFailedException("The combination of IP address and Port for SNMP Manager must be unique.");
			} else {
				haveSavedIPAddressPort.add(combination);
			}
		}

		// **** Validate the edited entries and check what we have
		// edited against those that are saved *****

		for (int i = 0; i < rows.length; i++) {
			Map m = (Map) (((Map.Entry) rows[i]).getKey());

			IPv4v6Address ipObj = (IPv4v6Address) m.get("IPAddress");
			// The address is rebuilt from its text before it is checked. Only IPv4 is accepted,
			// and the key is built from the IPv4 form so it matches the "ip:port" strings of the
			// unchanged rows.
			ipObj = new IPv4v6Address(ipObj.toString());
			if (!ipObj.isValidAddress()) {
				throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_SNMP_MANAGER_IP") + "' "
						+ tm.getString("$MLTN.NE_CONF_INVALID_IP"));
			} else {
				if (ipObj.IsIPv6Address()) {
					throw new CheckFailedException("\nThe node does not support IPv6.");
				}
			}

			AxxInteger snmpManagerPort = (AxxInteger) m.get("Port");
			IPAddress snmpManagerIP = ipObj.getIPv4Address();
			String IPAddressPort = snmpManagerIP.toString() + ":" + snmpManagerPort.value();

			// Touched rows are compared only against unchanged rows, not against each other.
			if (IPAddressPortList.contains(IPAddressPort)) {
				// If we have this combination in the saved set
				throw new CheckFailedException("The combination of IP address and Port for SNMP Manager must be unique.");
			}
		}
	}

	/**
	 * <b>Description:</b> check the default gateway IP belongs to the right class of IP
	 *
	 * @param appContext
	 * @param eqRoot
	 * @throws MBeanException
	 * @throws CheckFailedException
	 */

	private void checkDefaultGateway(ApplicationContext appContext, MoAttributeList eqRoot) throws MBeanException,
			CheckFailedException {
		Object defaultGateway = eqRoot.getAttribute("IPDefaultGateway").getValue();
		boolean defaultGatewayOK = IPAddress.validate(defaultGateway.toString());
		if (!defaultGatewayOK) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_DEFAULT_GATEWAY") + "' "
					+ tm.getString("$MLTN.NE_CONF_INVALID_IP"));
		} else {
			IPAddress defGatewayCurrent = (IPAddress) MgtUtil.getInstance().getMgtService()
					.getAttribute(eqRoot.getMOID(), "IPDefaultGateway");
			// The entered gateway is compared with the value currently on the node. Any change
			// asks for confirmation, and a result other than 0 aborts the save.
			if (!defGatewayCurrent.equals((IPAddress) defaultGateway)) {
				int res = appContext.showWarningDialog("'" + tm.getString("$MLTN.NE_CONF_DEFAULT_GATEWAY") + "': "
						+ tm.getString("$MLTN.NE_CONF_WARN_DEFAULT_GATEWAY_CHANGED"),
						tm.getString("$MLTN.NE_CONF_WARN"), 2);
				if (res != 0) {
					// User chose NO, abort
					throw new CheckFailedException();
				}

			}
		}
	}

	/**
	 * <b>Description:</b> check the nodes IP and subnet mask IP belongs to the right class of IP
	 *
	 * @param appContext
	 * @param eqRoot
	 * @throws CheckFailedException
	 */
	private void checkNEIPAddressAndSubnetMask(ApplicationContext appContext, MoAttributeList eqRoot)
			throws CheckFailedException {
		IPAddress ip = (IPAddress) eqRoot.getAttribute("IPAddress").getValue();
		// Check that the IP class is right
		if (!isValidIPAddress(ip.toString())) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_IP_ADDRESS") + "' "
					+ tm.getString("$MLTN.NE_CONF_INVALID_IP_RANGE"));
		}
		IPAddress subnetMask = (IPAddress) eqRoot.getAttribute("IPSubnetMask").getValue();

		if (!isValidNetMask(subnetMask.toString())) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_SUBNET_MASK") + "' "
					+ tm.getString("$MLTN.NE_CONF_INVALID_SUBNET_MASK"));
		}
		if (!isValidNetMaskAndHostIPCombination(ip.toString(), subnetMask.toString())) {
			throw new CheckFailedException(tm.getString("$MLTN.NE_CONF_INVALID_SUBNET_MASK_AND_IP_COMBINATION"));
		}

		// A failure to read the current address aborts the save rather than skipping the warning.
		try {
			IPAddress ipCurrent = (IPAddress) MgtUtil.getInstance().getMgtService()
					.getAttribute(eqRoot.getMOID(), "IPAddress");
			if (!ipCurrent.equals(ip)) {
				int res = appContext.showWarningDialog("'" + tm.getString("$MLTN.NE_CONF_IP_ADDRESS") + "': "
						+ tm.getString("$MLTN.NE_CONF_WARN_IP_ADDRESS_CHANGED"), tm.getString("$MLTN.NE_CONF_WARN"), 2);
				if (res != 0) {
					// User chose NO, abort
					throw new CheckFailedException();

				}
			}
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
			throw new CheckFailedException();
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
			throw new CheckFailedException();
		}
	}

	/**
	 * <b>Description:</b> check if the string is valid and it is no more than 255 chars
	 *
	 * @param appContext
	 * @param eqRoot
	 * @return true
	 * @throws CheckFailedException
	 */
	private boolean checkNEContact(ApplicationContext appContext, MoAttributeList eqRoot) throws CheckFailedException {
		String neContact = eqRoot.getAttribute("Contact").getValue().toString();
		int neContactLen = neContact.length();
		// An empty contact is accepted. Otherwise the value must be printable ASCII with no
		// backslash, double quote or line break, and at most 255 characters.
		if (neContactLen > 0) {
			if (!Pattern.matches(PATTERN, neContact)) {
				appContext.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"),
						"'" + tm.getString("$MLTN.NE_CONF_CONTACT") + "': "
								+ tm.getString("$MLTN.NE_CONF_INVALID_CHARACTER"));
				throw new CheckFailedException();
			}
		}
		if (neContactLen > MAXIMUM_LEN) {
			appContext.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"),
					"'" + tm.getString("$MLTN.NE_CONF_CONTACT") + "': " + tm.getString("$MLTN.NE_CONF_FIELD_TOO_LONG"));
			throw new CheckFailedException();
		}

		return true;

	}

	/**
	 * <b>Description:</b> check if the node location is correctly set and its length is invalid or not
	 *
	 * @param appContext
	 * @param eqRoot
	 * @throws CheckFailedException
	 */
	private void checkNELocation(ApplicationContext appContext, MoAttributeList eqRoot) throws CheckFailedException {
		String neLocation = eqRoot.getAttribute("NELocation").getValue().toString();
		int neLocationLen = neLocation.length();
		if (neLocationLen > 0) {
			if (!Pattern.matches(PATTERN, neLocation)) {
				appContext.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"),
						"'" + tm.getString("$MLTN.NE_CONF_LOCATION") + "': "
								+ tm.getString("$MLTN.NE_CONF_INVALID_CHARACTER"));
				throw new CheckFailedException();
			}
		}
		if (neLocationLen > MAXIMUM_LEN) {
			appContext.showErrorDialog(tm.getString("$MLTN.NE_CONF_ERR"),
					"'" + tm.getString("$MLTN.NE_CONF_LOCATION") + "': " + tm.getString("$MLTN.NE_CONF_FIELD_TOO_LONG"));
			throw new CheckFailedException();
		}
	}

	/**
	 * <b>Description:</b> check if the node name is correctly set and is valid by giving a suitable warning if any of the format rules is violated
	 *
	 * @param appContext
	 * @param eqRoot
	 * @throws CheckFailedException
	 */
	private void checkNEName(ApplicationContext appContext, MoAttributeList eqRoot) throws CheckFailedException {
		String neName = eqRoot.getAttribute("Name").getValue().toString();
		int neNameLen = neName.length();

		// An empty name is accepted. Otherwise it allows 1 to 24 letters, digits, hyphens and
		// dots, must start with a letter, and must not end with a hyphen or a dot.
		if (neNameLen == 0) {
			return; // Empty string allowed
		}

		if (neNameLen > NE_NAME_MAXIMUM_LEN) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_NAME") + "': "
					+ tm.getString("$MLTN.NE_CONF_NAME_TOO_LONG"));
		}

		if (!Pattern.matches(NE_NAME_PATTERN, neName)) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_NAME") + "': "
					+ tm.getString("$MLTN.NE_CONF_INVALID_NAME"));
		}

		if (!Pattern.matches(NE_NAME_FIRST_CHAR_PATTERN, neName.substring(0, 1))) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_NAME") + "': "
					+ tm.getString("$MLTN.NE_CONF_INVALID_NAME_FIRST_CHAR"));
		}

		if (!Pattern.matches(NE_NAME_LAST_CHAR_PATTERN, neName.substring(neNameLen - 1, neNameLen))) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_NAME") + "': "
					+ tm.getString("$MLTN.NE_CONF_INVALID_NAME_LAST_CHAR"));
		}
	}

	/**
	 * <b>Description:</b> IP address prefixes that are not allowed for the node
	 */
	private static final String[] invalidIPRanges = new String[] {
			"127",
			"224",
			"169.254"
	}; // following list shall be appended if more ranges are restricted.

	/**
	 * <b>Description:</b> check if the node IP address lies in an invalid range
	 *
	 * @param ipAddress
	 * @return true if the node IP doesn't lie in an invalid range
	 */
	private boolean isValidIPAddress(String ipAddress) {

		// This is a plain string prefix test, so "127" also rejects addresses such as 12.x only
		// when they begin with "127", and it rejects 127.x as well as 1270-style text.
		for (int i = 0; i < invalidIPRanges.length; i++) {
			if (ipAddress.startsWith(invalidIPRanges[i])) {
				return false;
			}
		}
		return true;

	}

	/**
	 * <b>Description:</b> check if the node assigned subnetmask is valid or not
	 *
	 * @param mask
	 * @return false if the a particular byte is in an invalid range
	 */
	private boolean isValidNetMask(String mask) {
		// The number of parts is not checked, so this accepts any count of dot-separated numbers.
		// A non-numeric part throws NumberFormatException, which validate logs and then treats as
		// a failed check.
		String tmpArray[] = mask.toString().split("\\.");
		int netMaskArray[] = new int[tmpArray.length];
		for (int i = 0; i < tmpArray.length; i++) {
			netMaskArray[i] = Integer.parseInt(tmpArray[i]);
		}
		// These are the only byte values whose set bits run from the top bit down.
		final int allowedNetMaskArray[] = { 255, 254, 252, 248, 240, 224, 192, 128, 0 };

		for (int byteNo = 0; byteNo < netMaskArray.length; byteNo++) {
			if (byteNo < netMaskArray.length - 1) {
				// a byte below 255 must only be followed by zero bytes
				if (netMaskArray[byteNo] < 255 && netMaskArray[byteNo + 1] > 0) {
					return false;
				}
			}
			boolean byteValueOK = false;
			for (int netMaskNo = 0; netMaskNo < allowedNetMaskArray.length; netMaskNo++) {
				if (netMaskArray[byteNo] == allowedNetMaskArray[netMaskNo]) {
					byteValueOK = true; // byte value is OK
					break;
				}
			}
			if (!byteValueOK) {
				return false; // byte value is not OK, netmask is not OK
			}
		}

		return true; // net mask is OK
	}

	/*
	 * <b>Description:</b> check net mask and host IP combination
	 *
	 * @param hostIP
	 *
	 * @param netMask
	 *
	 * @return false if the host IP is the network or broadcast address of its subnet
	 */
	private boolean isValidNetMaskAndHostIPCombination(String hostIP, String netMask) {

		// Both strings must have at least four dot-separated numeric parts; otherwise parsing
		// throws and validate fails with no dialog.
		String tmp_netMaskArray[] = netMask.split("\\.");
		String tmp_hostIPArray[] = hostIP.split("\\.");
		int netMaskArray[] = new int[4];
		int hostIPArray[] = new int[4];

		for (int i = 0; i < 4; i++) {
			netMaskArray[i] = Integer.parseInt(tmp_netMaskArray[i]);
		}
		for (int i = 0; i < 4; i++) {
			hostIPArray[i] = Integer.parseInt(tmp_hostIPArray[i]);
		}

		for (int byteNo = 0; byteNo < 4; byteNo++) {
			// The first mask byte below 255 is the one where the host part begins; a 254 last byte
			// is skipped. Only that byte is examined, and the method returns from inside it.
			if (netMaskArray[byteNo] < (byteNo < 3 ? 255 : 254)) {

				// Subnet boundaries in this byte depend on the netmask byte
				// (Ex:192 =>step is 63 => (0 , 64 , 128 , 192 , 256))
				int step = 255 - netMaskArray[byteNo];

				// The host byte is on a subnet start: it is the network address only if every
				// later byte is 0, so any nonzero later byte makes it a usable host.
				for (int subnetStart = 0; subnetStart < 255;) {
					if (hostIPArray[byteNo] == subnetStart) {

						if (byteNo < 3) {
							// Check the rest of the bytes
							for (int i = byteNo + 1; i < 4; i++) {
								if (hostIPArray[i] != 0) {
									return true;
								}

							}
						}
						return false;
					} else if (hostIPArray[byteNo] == subnetStart + step) {
						if (byteNo < 3) {
							// Check the rest of the bytes
							for (int i = byteNo + 1; i < 4; i++) {
								if (hostIPArray[i] != 255) {
									return true;
								}
							}
						}

						return false;
					}
					subnetStart += step + 1;
				}

				return true;
			}
		}

		return true;
	}

	/**
	 * <b>Description:</b> check if the alarm filter time is one of the permitted values
	 *
	 * @param appContext
	 * @param eqRoot
	 * @throws CheckFailedException
	 */
	private void checkAlarmFilterTime(ApplicationContext appContext, MoAttributeList eqRoot) throws CheckFailedException {
		boolean ok = true;
		Object o = eqRoot.getAttribute("AlarmFilterTime").getValue();
		Double alarmFilterTime = null;
		try {
			alarmFilterTime = new Double(o.toString());
			if (alarmFilterTime < 1 || alarmFilterTime > 10) {
				ok = false;
			}
		} catch (NumberFormatException nfe) {
			ok = false;
		}
		if (ok) {
			final Double doubledTime = new Double(alarmFilterTime.doubleValue() * 2);
			Integer doubledTimeWhole = new Integer(doubledTime.intValue());
			ok = doubledTime.doubleValue() == doubledTimeWhole.doubleValue();
		}
		if (!ok) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_ALARM_FILTER_TIME") + "' "
					+ tm.getString("$MLTN.NE_CONF_INVALID_ALARM_FILTER_TIME"));
		}
	}

	/**
	 * <b>Description:</b> check if the PM start time is valid
	 *
	 * @param appContext
	 * @param eqRoot
	 * @throws CheckFailedException
	 */
	private void checkPMStartTime(ApplicationContext appContext, MoAttributeList eqRoot) throws CheckFailedException {
		boolean ok = true;
		Object o = eqRoot.getAttribute("PMStartTime").getValue();
		String pmStartTime[] = o.toString().split(":");
		if (pmStartTime.length != 2) {
			ok = false;
		}
		if (ok) {
			final int allowedMinutesValues[] = { 0, 15, 30, 45 };
			try {
				int hours = new Integer(pmStartTime[0]).intValue();
				int minutes = new Integer(pmStartTime[1]).intValue();
				// The time must be in "H:MM" form, with an hour from 0 to 23 and a minute of 0,
				// 15, 30 or 45. binarySearch needs the allowed values to stay sorted.
				ok = (hours >= 0 && hours <= 23 && Arrays.binarySearch(allowedMinutesValues, minutes) >= 0);
			} catch (NumberFormatException nfe) {
				ok = false;
			}
		}
		if (!ok) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_PM_START_TIME") + "' "
					+ tm.getString("$MLTN.NE_CONF_INVALID_PM_START_TIME"));
		}
	}

	/**
	 * <b>Description:</b> check if the continent and city names are set as per their tables
	 *
	 * @param appContext
	 * @param eqRoot
	 * @throws CheckFailedException
	 */
	private void checkContinentAndCity(ApplicationContext appContext, MoAttributeList eqRoot) throws CheckFailedException {
		Object o = eqRoot.getAttribute("TimeContinent").getValue();
		AxxEnum continent = (AxxEnum) o;
		// A hash code of 0 is taken to mean that no entry was selected; this is checked only after
		// the enum is confirmed valid.
		boolean ret = !(continent.hashCode() == 0);
		boolean valid = true;
		if (!continent.isValid()) {
			valid = false;
		}
		if (!valid) {
			throw new CheckFailedException("Invalid value of Continent.");
		}
		if (!ret) {
			throw new CheckFailedException(tm.getString("$MLTN.NE_CONF_NO_CONTINENT_SELECTED"));
		}

		o = eqRoot.getAttribute("TimeCity").getValue();
		AxxEnum city = (AxxEnum) o;
		ret = !(city.hashCode() == 0);
		valid = true;
		if (!city.isValid()) {
			valid = false;
		}
		if (!valid) {
			throw new CheckFailedException("Invalid value of City.");
		}
		if (!ret) {
			throw new CheckFailedException(tm.getString("$MLTN.NE_CONF_NO_CITY_SELECTED"));
		}
	}

	/**
	 * <b>Description:</b> check if the LAN IP address and subnet mask are valid if their IP class is correct and user needs to get the warning for IP change
	 *
	 * @param appContext
	 * @param siteLANAttr
	 * @throws CheckFailedException
	 */
	private void checkLANIPAddressAndSubnetMask(ApplicationContext appContext, MoAttributeList siteLANAttr) throws CheckFailedException {

		IPAddress ip = (IPAddress) siteLANAttr.getAttribute("IPAddress").getValue();
		// Check that the IP class is right
		if (!isValidIPAddress(ip.toString())) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_LAN_IP_ADDRESS") + "' "
					+ tm.getString("$MLTN.NE_CONF_INVALID_IP_RANGE"));

		}
		IPAddress subnetMask = (IPAddress) siteLANAttr.getAttribute("SubnetMask").getValue();

		if (!isValidNetMask(subnetMask.toString())) {
			throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_LAN_SUBNET_MASK") + "' "
					+ tm.getString("$MLTN.NE_CONF_INVALID_SUBNET_MASK"));
		}
		// Here an IPAddress is compared with a String, so this test depends on how
		// IPAddress.equals treats a String.
		if (!(ip.equals(ZERO_IP))) {
			if (!isValidNetMaskAndHostIPCombination(ip.toString(), subnetMask.toString())) {
				throw new CheckFailedException(tm.getString("$MLTN.NE_CONF_INVALID_SUBNET_MASK_AND_IP_COMBINATION_LAN"));
			}
		}

		try {
			// The current LAN address is read from the SiteLAN object of the same resource, not
			// from the edited table object.
			RID rid = siteLANAttr.getResourceId();
			MOID siteLanMoid = new MOID("com.ericsson.pod.im.SiteLAN", "SiteLAN.eqroot", rid);
			IPAddress ipCurrent = (IPAddress) MgtUtil.getInstance().getAttribute(siteLanMoid, "IPAddress");
			if (!ipCurrent.equals(ip)) {
				int res = appContext.showWarningDialog("'" + tm.getString("$MLTN.NE_CONF_LAN_IP_ADDRESS") + "': "
						+ tm.getString("$MLTN.NE_CONF_WARN_IP_ADDRESS_CHANGED"), tm.getString("$MLTN.NE_CONF_WARN"), 2);
				if (res != 0) {
					// User chose no
					throw new CheckFailedException();
				}
			}
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
			throw new CheckFailedException();
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new CheckFailedException();
		}

	}

	// Advanced Parameters check methods

	private void checkVlanid(ApplicationContext appContext, MoAttributeList CNEthernetTableAttr) throws CheckFailedException {

		Object vlanid = CNEthernetTableAttr.getAttribute("VLANId").getValue();
		AxxInteger vlanIdValue = (AxxInteger) vlanid;
		boolean ok = false;
		// The allowed range is 1 to 4094. The message constant is passed to the translation
		// manager as its key.
		if ((vlanIdValue.value() >= 1) && (vlanIdValue.value() <= 4094)) {
			ok = true;
		} else {
			ok = false;
		}
		if (!ok) {
			throw new CheckFailedException(tm.getString(ADVANCED_NE_CONF_VLAN_ID_RANGE));
		}
	}

	private void checkVlanPcp(ApplicationContext appContext, MoAttributeList CNEthernetTableAttr) throws CheckFailedException {

		Object vlanPcp = CNEthernetTableAttr.getAttribute("VLANPcp").getValue();
		AxxInteger vlanPcpValue = (AxxInteger) vlanPcp;
		boolean ok = false;
		if ((vlanPcpValue.value() >= 0) && (vlanPcpValue.value() <= 7)) {
			ok = true;
		} else {
			ok = false;
		}
		if (!ok) {
			throw new CheckFailedException(tm.getString(ADVANCED_NE_CONF_VLAN_PCP_RANGE));
		}
	}

	private void checkIPDscp(ApplicationContext appContext, MoAttributeList CNEthernetTableAttr) throws CheckFailedException {

		Object ipDscp = CNEthernetTableAttr.getAttribute("IPDscp").getValue();
		AxxInteger ipDscpValue = (AxxInteger) ipDscp;
		boolean ok = false;
		if ((ipDscpValue.value() >= 0) && (ipDscpValue.value() <= 63)) {
			ok = true;
		} else {
			ok = false;
		}
		if (!ok) {
			throw new CheckFailedException(tm.getString(ADVANCED_NE_CONF_IPDSCP_RANGE));
		}
	}
}
