package com.ericsson.mlcraft.common.util;

import com.ericsson.mlcraft.IMC;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.relation.RoleNotFoundException;

public class MLTN_EEMLaunchHelper implements IMC {

	private static final Logger log = Logger.getLogger();
	/**
	 * Shared helper; instance() builds it on first use and builds a new one whenever the
	 * resource's RID does not equal the stored rid.
	 */
	private static MLTN_EEMLaunchHelper theOne = null;
	private static final int MLTN_RACK_LAUNCH = 1;
	private static final String ROOT_MOID_ID = "eqroot";
	private static final String ATTR_MOC = "Moc";
	private static final String ATTR_MOI = "Moi";
	private static final char MOID_ID_SEPERATOR = ':';
	private static final String XEEM_MODE = "xEEMmode";
	private static final String XMLEA_SRV = "xMLEAsrv";
	private static final String XMLEA_USER = "xMLEAuser";
	private static final String XMLEA_PWD = "xMLEApwd";
	private static final String MLEA_SRV = "MLEAsrv";
	private static final String MLEA_USER = "MLEAuser";
	private static final String MLEA_PWD = "MLEApwd";
	private static final String EEM_MODE = "mode";
	private static final String DATE_FORMAT = "dateFormat";
	private static final String DATE_FORMAT_EU = "EU";
	private static final String DATE_FORMAT_US = "US";
	private String rid;

	private MLTN_EEMLaunchHelper() {
	}

	private static TranslationManager tm = TranslationManager.getInstance();

	// Examples, from getMoi the result will be 3/20 for this pattern
	private static final Pattern slotMoiPattern = Pattern.compile("^[0-9]+/([0-9]+).*");
	// Example, getMoi result will be 3/2/2 and 3/12/2+2 (from ../../..+..) for
	// this pattern
	private static final Pattern subSlotMoiPattern = Pattern.compile("^[0-9]+/[0-9]+[\\+0-9]*.([0-9]+).*");

	private SnmpResource res;

	/**
	 * Returns the shared helper, replacing it with one for res when the RID comparison fails, so
	 * later URLs use that resource's address and credentials.
	 */
	public static MLTN_EEMLaunchHelper instance(SnmpResource res) {
		if (theOne == null) {
			theOne = new MLTN_EEMLaunchHelper(res);
		} else if (!res.getRID().equals(theOne.rid)) {
			theOne = new MLTN_EEMLaunchHelper(res);
		}
		return theOne;
	}

	private MLTN_EEMLaunchHelper(SnmpResource res) {
		this.res = res;
		this.rid = res.getRID().getId();
	}

	/**
	 * Returns the text after the last c, or "" when c is missing or is the first character.
	 * Example: "a:b:3" gives "3", ":3" gives "".
	 */
	private String getLastOfChar(char c, String s) {
		String retVal = "";
		int idx = s.lastIndexOf(c);
		if ((idx > 0) && (idx < s.length())) {
			retVal = s.substring(idx + 1);
		}
		return retVal;
	}

	/**
	 * Parses an int, returning 0 if the string is not a number.
	 */
	private int StringToInt(String s) {
		// Unparsable or empty input gives 0, so a missing index reads as 0 rather than failing.
		int i = 0;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {

		}
		return i;
	}

	private boolean isRootId(String id) {
		return id.equals(ROOT_MOID_ID);
	}

	private static Random randomInstance;

	/**
	 * Built once and shared. SHA1PRNG is seeded with the current time, and plain Random is the
	 * fallback when that algorithm is unavailable.
	 */
	private Random getRandom() {
		if (randomInstance == null) {
			try {
				randomInstance = SecureRandom.getInstance("SHA1PRNG");
				randomInstance.setSeed(System.currentTimeMillis());
			} catch (final NoSuchAlgorithmException nsae) {
				randomInstance = new Random();
			}
		}
		return randomInstance;
	}

	/**
	 * Each character becomes a shifted map character plus the map character of its random shift. A
	 * one-character layout marker is then inserted, and the output has 2 * length + 2 characters.
	 */
	private String encryptEemPasswd(String passwd) {
		final String encMap = "RQJrT0uIKp8sAMhyiS3qzU1nPl9aYCvoOB5EHxmwVbNcX27ZLkeG6jFgt4fDWd";
		final ArrayList<String> cChars = new ArrayList<String>(passwd.length());
		final ArrayList<String> zChars = new ArrayList<String>(passwd.length());
		final StringBuffer encPasswd = new StringBuffer();
		final Random rnd = getRandom();
		for (int pos = 0; pos < passwd.length(); pos++) {
			// A character not in the map gives -1. The +62 below keeps the sum non-negative, so
			// charAt stays in range.
			final int keyIndex = encMap.indexOf(passwd.charAt(pos));
			final int shift = rnd.nextInt(62);
			final int shiftedIndex = (keyIndex + shift + 62) % 62;
			final char cChar = encMap.charAt(shiftedIndex);
			final char zChar = encMap.charAt(shift);
			cChars.add(new StringBuffer().append(cChar).toString());
			zChars.add(new StringBuffer().append(zChar).toString());
		}
		final int combination = rnd.nextInt(3);
		// combPos is between 1 and min(2 * length, 61), and never above the current buffer length,
		// so the insert below cannot fail. An empty password gives 1. With length 4 it is 1..8 in
		// a 9-character buffer.
		final int combPos = 1 + rnd.nextInt(Math.max(1, Math.min(passwd.length() * 2, encMap.length() - 1)));
		// The leading character is the map entry at combPos, which records where the marker goes.
		encPasswd.append(encMap.charAt(combPos));
		switch (combination) {
		case 0:
			for (int i = 0; i < cChars.size(); i++) {
				encPasswd.append(cChars.get(i));
			}
			for (int i = 0; i < zChars.size(); i++) {
				encPasswd.append(zChars.get(i));
			}
			break;
		case 1:
			for (int i = 0; i < zChars.size(); i++) {
				encPasswd.append(zChars.get(i));
			}
			for (int i = 0; i < cChars.size(); i++) {
				encPasswd.append(cChars.get(i));
			}
			break;
		case 2:
			for (int i = 0; i < cChars.size(); i++) {
				encPasswd.append(cChars.get(i));
				encPasswd.append(zChars.get(i));
			}
			break;
		}
		// The marker is the map entry at index combination (0, 1 or 2). It tells which of the
		// three layouts above was used.
		encPasswd.insert(combPos, encMap.charAt(combination));
		return encPasswd.toString();
	}

	/**
	 * Get the external URL (the address) with a proper query string (the
	 * parameters) without interpreting MOID address out of current view.
	 *
	 * @return the external URL for the managed element
	 */
	public String getExternalURLBase() {
		String target = rid;
		SnmpProperties config = res.getAdapter().getConfig();
		String user = config.getUser();
		String passwd = config.getPassword();
		String encPasswd = encryptEemPasswd(passwd);
		String url = "http://" + target + "/" + "?user=" + user + "&pwd=" + encPasswd + "&mode=remote";
		return url;
	}

	/**
	 * @return the base URL for the top view level of the managed element
	 */
	public String getLaunchBase() {
		String target = rid;
		SnmpProperties config = res.getAdapter().getConfig();
		String user = config.getUser();
		String passwd = config.getPassword();
		String encPasswd = encryptEemPasswd(passwd);
		// Ends in "/1/" so that buildURL can append the slot path directly.
		String launchBase = "http://" + target + "/launch.php" + "?user=" + user + "&pwd=" + encPasswd
				+ "&width=1280" + "&launchType=embedded" + "&pageMenu=hide" + "&launchInstance=127.0.0.1/"
				+ MLTN_RACK_LAUNCH + "/";
		return launchBase;
	}

	/**
	 * Builds an URL that starts the EEM for the given MOID. The launch base is
	 * followed by <Slot>[:<SubSlot>][/<Moc>:<InterfaceNo>], the optional launch
	 * view, the MLEA parameters and the date format.
	 *
	 * @param   moid The moid for that EEM URL shall be set up
	 * @param	view the name of the view that should be started. null if the view should depend on the launching element
	 * @return   the EEM Launch URL for an MOID, or an error text if no slot is known
	 */
	private String buildURL(MOID moid, String view, long slot, long subSlot, long interfaceNo) {
		// The slot path is appended only when no error text replaces the URL. Root IDs get no slot
		// path at all.
		String idx = moid.getObjectId().getId();
		String retVal = getLaunchBase();
		// i is used only in the error text.
		int i = StringToInt(getLastOfChar(MOID_ID_SEPERATOR, idx));
		boolean error = false;
		String launchView = view == null ? "" : "&launchView=" + view;
		if (isRootId(idx)) {
			retVal += launchView;
		} else {
			// Slot -1 means no slot was found. The result is then an error text, and the MLEA and
			// date parameters are left off.
			if (slot != -1) {
				// interfaceNo 255, like subSlot 15 below, is treated as "none".
				if ((interfaceNo >= 0) && (interfaceNo != 255)) {
					String moc = "";
					try {
						moc = (String) getManagementServer().getAttribute(moid, ATTR_MOC);
						// '/' would add a path segment to the URL, so it is replaced. If the
						// lookup fails, moc stays "" and the URL is still built. Example: slot 3,
						// subSlot 2, moc "E1", interface 0 give "3:2/E1:0".
						moc = moc.replace('/', '_');
					} catch (MBeanException e) {
						log.error(e);
					} catch (OperationException e) {
						log.error(e);
					}
					if (subSlot != -1 && subSlot != 15) {
						// Interface with SubSlot has been selected
						retVal += (slot + ":" + subSlot + "/" + moc + ":" + interfaceNo + launchView);
					} else {
						// Interface with SubSlot has not been selected
						retVal += (slot + "/" + moc + ":" + interfaceNo + launchView);
					}
				} else {
					if (idx.startsWith("FAU")) {
						// IDs starting with "FAU" always launch slot 99, whatever slot was passed.
						slot = 99;
					}
					
					if (subSlot != -1 && subSlot != 15) {
						// Module with SubSlot has been selected
						retVal += (slot + ":" + subSlot + launchView);
					} else {
						// Module with SubSlot has not been selected
						retVal += (slot + launchView);
					}
				}
			} else {
				long root = StaticSnmpIdxHelper.instance().getChassisIdx();
				retVal = "Failed to create URL for idx=" + idx + ", i=" + i + ", slot=" + slot + ", root=" + root + "!";
				error = true;
			}
		}  
		if (!error) {
			retVal += getMLEALaunchString();
			retVal += getDateFormatString();
		}
		return retVal;
	}

	/**
	 * Gets the interface order on the slot: the position of the MOID among the
	 * sorted interfaces of the same class and Moc on its parent module.
	 * 
	 * @param moid the interface or port
	 * @return the order, or -1 if none
	 */
	private int getIfOrder(MOID moid) {
		// Returns the zero-based position of moid among the same-class, same-Moc children of its
		// parent module, sorted by MOID. Example: if it sorts second of three, the result is 1.
		int order = -1;
		ManagementServer server = this.getManagementServer();
		String[] moduleClass = { "com.ericsson.mlne.im.common.physical.Module" };
		String[] interfaceClass = { "com.ericsson.mlne.im.common.interfaces.Interface" };
		if (server.isInstanceOf(moid, "com.ericsson.mlne.im.common.interfaces.Interface")
				|| server.isInstanceOf(moid, "com.ericsson.mlne.im.common.physical.Port")) {
			try {
				String interfaceMoc = (String) server.getAttribute(moid, ATTR_MOC);
				// Find parent module
				RelationResult[] relations = this.getRelationService().getReferencedMBeans("*", "child", moid, "parent",
						moduleClass, 7);
				if (relations.length > 0 && interfaceMoc != null) {
					MOID module = relations[0].getRelation().getRole("parent");
					// Find interfaces on module
					interfaceClass[0] = moid.getClassname();
					relations = this.getRelationService().getReferencedMBeans("*", "parent", module, "child",
							interfaceClass, 7);
					ArrayList<MOID> list = new ArrayList<MOID>(relations.length);
					for (int i = 0; i < relations.length; i++) {
						MOID thisIfMoid = relations[i].getRelation().getRole("child");
						String thisIfMoc = (String) server.getAttribute(thisIfMoid, ATTR_MOC);
						if (interfaceMoc.equals(thisIfMoc)) {
							list.add(thisIfMoid);
						}
					}
					Collections.sort(list);
					for (Iterator<MOID> iter = list.iterator(); iter.hasNext();) {
						MOID thisIfMoid = iter.next();
						order++;
						if (thisIfMoid.equals(moid)) {
							return order;
						}
					}
				}
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			} catch (RelationNotFoundException e) {
				log.error(e);
			} catch (RoleNotFoundException e) {
				log.error(e);
			}
		}
		return -1;
	}

	/**
	 * Returns the relation service.
	 *
	 * @return the relation service.
	 */
	private RelationService getRelationService() {
		ServiceLocator locator = ServiceLocator.getInstance();
		RelationService service = (RelationService) locator.lookup("RelationService", true);
		return service;
	}
	
	protected ManagementServer getManagementServer() {
		ServiceLocator locator = ServiceLocator.getInstance();
		ManagementServer server = (ManagementServer) locator.lookup("ManagementServer", true);
		return server;
	}

	/**
	 * Gets the slot number for a given MOID.
	 *
	 * @param m
	 * @return slot number or -1 if none
	 */
	private long getSlotNo(MOID m) {
		long slotNo = -1;
		try {
			// Example: Moi "3/20" gives 20, the second number. If the Moi does not match, or the
			// lookup fails, the result is -1.
			String moi = (String) getManagementServer().getAttribute(m, ATTR_MOI);
			Matcher slotMatcher = MLTN_EEMLaunchHelper.slotMoiPattern.matcher(moi);
			if (slotMatcher.matches()) {
				String slotNoStr = slotMatcher.group(1);
				slotNo = Long.parseLong(slotNoStr);
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return slotNo;
	}

	/**
	 * Gets the subslot number for a given MOID.
	 *
	 * @param m
	 * @return subslot number or -1 if none
	 */
	private long getSubSlotNo(MOID m) {
		long subSlotNo = -1;
		try {
			// Example: "3/2/2" gives 2, and "3/12/2+2" also gives 2. A Moi with only two numbers,
			// such as "3/20", does not match and gives -1.
			String moi = (String) getManagementServer().getAttribute(m, ATTR_MOI);
			Matcher subSlotMatcher = MLTN_EEMLaunchHelper.subSlotMoiPattern.matcher(moi);
			if (subSlotMatcher.matches()) {
				String subSlotNoStr = subSlotMatcher.group(1);
				subSlotNo = Long.parseLong(subSlotNoStr);
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return subSlotNo;
	}

	/**
	 * Gets the index for a given identifier.
	 *
	 * @param id - the Id path of the MOID.
	 * @return the index of the MOID or 0 for none.
	 */
	public int getIndex(String id) {
		// Returns 0 when the ID has no separator after its first character, or when the tail is
		// not a number.
		int idx = StringToInt(getLastOfChar(MOID_ID_SEPERATOR, id));
		return idx;
	}

	/**
	 * Builds the launch URL for a MOID.
	 *
	 * @param m
	 *            The MOID object reference
	 * @param view
	 *            the view to launch, or null
	 *
	 * @return The URL path
	 */
	public String getURL(MOID m, String view) {
		String id = m.getObjectId().getId();
		int idx = getIndex(m.getObjectId().getId());
		// Root and static indices take slot and subslot from StaticSnmpIdxHelper. Other MOs read
		// them from their Moi attribute.
		if (!isRootId(id) && !StaticSnmpIdxHelper.instance().isStaticIdx(idx)) {
			// Handle MO
			long slot = getSlotNo(m);
			long subSlot = getSubSlotNo(m);
			long interfaceNo = getIfOrder(m);
			return buildURL(m, view, slot, subSlot, interfaceNo);
		} else {
			// Handle STATIC MO
			long slot = StaticSnmpIdxHelper.instance().getSlotNo(idx);
			long subSlot = StaticSnmpIdxHelper.instance().getSubSlotNo(idx);
			long ifNr = getIfOrder(m);
			return buildURL(m, view, slot, subSlot, ifNr);
		}
	}

	/**
	 * Builds the launch URL for a MOID without a launch view.
	 * 
	 * @param m
	 * @return the launch URL
	 */
	public String getURLBase(MOID m) {
		return getURL(m, null);
	}

	/**
	 * Gets the additional mode and MLEA parameters from the command line.
	 *
	 * @return additional parameters to the launching URL
	 */
	private String getMLEALaunchString() {
		String result = "";
		// The mode is added on its own. Server and user are added only as a pair, and the password
		// only together with them.
		Properties commandLine = ApplicationRunner.getCommandLineProperties();
		if (commandLine.containsKey(XEEM_MODE)) {
			result += "&" + EEM_MODE + "=" + commandLine.get(XEEM_MODE);
		}
		if (commandLine.containsKey(XMLEA_SRV) && commandLine.containsKey(XMLEA_USER)) {
			result += "&" + MLEA_SRV + "=" + (String) commandLine.get(XMLEA_SRV);
			result += "&" + MLEA_USER + "=" + (String) commandLine.get(XMLEA_USER);
			if (commandLine.containsKey(XMLEA_PWD)) {
				result += "&" + MLEA_PWD + "=" + (String) commandLine.get(XMLEA_PWD);
			}
		}
		return result;
	}

	/**
	 * Returns the date format parameter for the launching URL.
	 *
	 * @return the date format parameter
	 */
	private String getDateFormatString() {
		// US only for Locale.US; every other locale gives EU.
		String dateFormat = tm.getLocale() == Locale.US ? DATE_FORMAT_US : DATE_FORMAT_EU;
		return "&" + DATE_FORMAT + "=" + dateFormat;
	}
}
