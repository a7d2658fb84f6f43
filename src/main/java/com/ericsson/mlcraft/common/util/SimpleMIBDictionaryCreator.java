/*
 * Builds a Java-serialized SNMP MIB dictionary with the Mibble loader, from a built-in MIB list or
 * from a list file. main reads the equipment id, root directory and optional list file from its
 * arguments, and must set mainPath before constructing the creator, because the ML_MIBS paths are
 * joined at construction. compileMIB loads every listed file into the shared MibLoader.
 * createCompleteDictionary then walks every loaded Mib, wraps each OID-valued symbol in a MibInfo
 * and registers it in the shared dictionary. save serializes that dictionary, so the calls must
 * run in the order compile, create, save.
 */
package com.ericsson.mlcraft.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.percederberg.mibble.Mib;
import net.percederberg.mibble.MibLoader;
import net.percederberg.mibble.MibLoaderException;
import net.percederberg.mibble.MibLoaderLog;
import net.percederberg.mibble.MibSymbol;
import net.percederberg.mibble.MibTypeSymbol;
import net.percederberg.mibble.MibValue;
import net.percederberg.mibble.MibValueSymbol;
import net.percederberg.mibble.snmp.SnmpAccess;
import net.percederberg.mibble.snmp.SnmpObjectType;
import net.percederberg.mibble.value.ObjectIdentifierValue;

import no.dravivio.il.cyberons.DictionaryEntry;
import no.dravivio.il.cyberons.SimpleMIBDictionary;

import org.apache.log4j.Appender;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SimpleMIBDictionaryCreator {

	/**
	 * Dictionary under construction; only the register overloads add to it, and save writes it out
	 * as one serialized object.
	 */
	SimpleMIBDictionary dict = new SimpleMIBDictionary();
	/**
	 * Shared loader: compileMIB loads into it and createCompleteDictionary reads back every Mib it
	 * holds, so both must use this instance.
	 */
	MibLoader compiler = new MibLoader();

	private SAXParser theParser;

	/**
	 * Receives the value attribute of each snmpOID or refSnmpOID element read by
	 * loadNameValidator; being a set, a value repeated in the XML is stored once.
	 */
	private final HashSet<String> oidSet = new HashSet<String>();
	/**
	 * Maps a referenced type name to the syntax recorded in its place. "GAUGE" is also a
	 * SYNTAX_MAP key, so a column declared as Unsigned32 gets syntax "GAUGE" and is registered
	 * with that key's integer code.
	 */
	private final Map<String, String> noBaseSyntax = new HashMap<String, String>();

	{
		noBaseSyntax.put("Unsigned32", "GAUGE");
		noBaseSyntax.put("VlanIndex", "GAUGE");
		noBaseSyntax.put("Gauge32", "GAUGE");
		noBaseSyntax.put("XfCounterThreshold15Min", "GAUGE");
	}

	/**
	 * Root prefix for every MIB path; static so main can replace it before the instance fields
	 * below are built from it.
	 */
	private static String mainPath = "C:\\stage\\git_feat_rep\\dist_setup_MINI-LINK_Craft_15A\\target";
	/**
	 * Each subdirectory starts with a separator and is appended to mainPath directly, so mainPath
	 * must not end with one.
	 */
	private static String standardMibsPath = "\\res\\mibs\\MLTN\\mlcraft_standard_mibs\\";
	private static String atmMibsPath = "\\res\\mibs\\MLTN\\atm_mib_external_19603-\\";
	private static String basicNodeMibsPath = "\\res\\mibs\\MLTN\\basic_node_mib_external_19603-\\";
	private static String mcrMibsPath = "\\res\\mibs\\MLTN\\mcr_mib_external_19603-\\";
	private static String radioLinkMibsPath = "\\res\\mibs\\MLTN\\radio_link_mib_external_19603-\\";
	private static String stm1MibsPath = "\\res\\mibs\\MLTN\\stm1_mib_external_19603-\\";
	private static String ethernetMibsPath = "\\res\\mibs\\MLTN\\ethernet_mib_external_19603-\\";
	private static String sau3MibsPath = "\\res\\mibs\\MLTN\\sau3_mib_external_19603-\\";
	private static String sxu3bMibsPath = "\\res\\mibs\\MLTN\\sxu3b_mib_external_19603-\\";
	private static String cn500MibsPath = "\\res\\mibs\\MLTN\\cn500_mib_external_19603-\\";
	private static String rpsbMibsPath = "\\res\\mibs\\MLTN\\rps_mib_external_19603-\\";

	/**
	 * Full paths in load order, used when the equipment id is MLTN and no list file is given; the
	 * first file that fails to load stops the rest.
	 */
	private final String[] ML_MIBS = new String[] {

	mainPath + standardMibsPath + "rfc2578.smi",
	mainPath + standardMibsPath + "rfc2579.smi",

	mainPath + standardMibsPath + "SNMPv2-MIB.mi2",
	mainPath + standardMibsPath + "IANAifType-MIB.mi2",

	mainPath + standardMibsPath + "rfc4001_INET-ADDRESS-MIB.mib",

	mainPath + standardMibsPath + "IF-MIB.smi",

	mainPath + standardMibsPath + "IP-MIB.mi2",

	mainPath + standardMibsPath + "TCP-MIB.mi2",
	mainPath + standardMibsPath + "UDP-MIB.mi2",
	mainPath + standardMibsPath + "rfc1212.smi",
	mainPath + standardMibsPath + "rfc1155.smi",

	mainPath + standardMibsPath + "rfc1213.smi",
	mainPath + standardMibsPath + "SNMP-IEEE802-TM-MIB.mi2",

	mainPath + standardMibsPath + "rfc1659-RS-232-MIB.mib",
	mainPath + standardMibsPath + "rfc2856.mi2",

	mainPath + standardMibsPath + "rfc4878_DOT3-OAM-MIB.mi2",
	mainPath + standardMibsPath + "OSPF-MIB.mi2",
	mainPath + standardMibsPath + "BGP4-MIB.mi2",
	mainPath + standardMibsPath + "PerfHist-TC-MIB.mi2",
	mainPath + standardMibsPath + "rfc4805.mib",
	mainPath + standardMibsPath + "DS3-MIB.mi2",

	mainPath + standardMibsPath + "SNMP-FRAMEWORK-MIB.mi2",
	mainPath + standardMibsPath + "SNMP-TARGET-MIB.mi2",
	mainPath + standardMibsPath + "SNMP-USER-BASED-SM-MIB.mi2",
	mainPath + standardMibsPath + "SNMP-VIEW-BASED-ACM-MIB.mi2",
	mainPath + standardMibsPath + "SNMP-COMMUNITY-MIB.mi2", 
	mainPath + standardMibsPath + "rfc2580.smi",

	mainPath + standardMibsPath + "ENTITY-MIB.mi2",
	mainPath + standardMibsPath + "rfc2864.smi",
	mainPath + standardMibsPath + "rfc3592.smi",
	mainPath + standardMibsPath + "rfc2819-RMON.mi2",
	mainPath + standardMibsPath + "RMON2-MIB.mi2",
	mainPath + standardMibsPath + "rfc4188.mi2",
	mainPath + standardMibsPath + "rfc4318-RSTP.mi2",
	mainPath + standardMibsPath + "rfc4363-P-BRIDGE-MIB.mi2",
	mainPath + standardMibsPath + "rfc4363-Q-BRIDGE-MIB.mi2",
	mainPath + standardMibsPath + "IEEE8023-LAG-MIB.mi2",
	mainPath + standardMibsPath + "IANA-RTPROTO-MIB.mi2",
	mainPath + standardMibsPath + "IP-FORWARD-MIB.mi2",
	mainPath + standardMibsPath + "ERICSSON-ALARM-IRP-MIB-v12.mi2",
	mainPath + standardMibsPath + "rfc3705_HC-PerfHist-TC-MIB.mib",
	mainPath + standardMibsPath + "rfc4268_ENTITY-STATE-TC-MIB.mi2",
	mainPath + standardMibsPath + "IANA-ADDRESS-FAMILY-NUMBERS-MIB.mi2",
	mainPath + standardMibsPath + "IEEE8021-TC-MIB.mi2",
	mainPath + standardMibsPath + "IEEE-LLDP-MIB.mi2",
	mainPath + standardMibsPath + "IEEE8021-CFM-MIB.mi2",
	mainPath + standardMibsPath + "IEEE8021-CFM-V2-MIB.mi2",
	mainPath + standardMibsPath + "MEF-SOAM-TC-MIB.mi2",
	mainPath + standardMibsPath + "MEF-SOAM-FM-MIB.mi2",
	mainPath + standardMibsPath + "ATM-TC-MIB.mi2",
	mainPath + standardMibsPath + "rfc2515-ATM-MIB.mi2",
	mainPath + standardMibsPath + "IMA-MIB.mi2",
	mainPath + standardMibsPath + "rfc2452.mib",
	mainPath + standardMibsPath + "rfc2454.mib",

	mainPath + standardMibsPath + "draft-ietf-ospf-ospfv3-mib-05-zebos7801.mi2",

	//
	// MINI-LINK Specific MIBs
	//

	mainPath + basicNodeMibsPath + "3_19603-crxr10201_1_top.mi2",
	mainPath + basicNodeMibsPath + "14_19603-crxr10201_1_sync.mi2",
	mainPath + basicNodeMibsPath + "10_19603-crxr10201_1_software.mi2",
	mainPath + basicNodeMibsPath + "11_19603-crxr10201_1_ds1_extension.mi2",
	mainPath + basicNodeMibsPath + "13_19603-crxr10201_1_traffic_routing.mi2",
	mainPath + basicNodeMibsPath + "15_19603-crxr10201_1_dcn.mi2",
	mainPath + basicNodeMibsPath + "18_19603-crxr10201_1_password.mi2",
	mainPath + basicNodeMibsPath + "23_19603-crxr10201_1_ds3_extension.mi2",
	mainPath + basicNodeMibsPath + "24_19603-crxr10201_1_e2.mi2",
	mainPath + basicNodeMibsPath + "25_19603-crxr10201_1_logic_ext.mi2",
	mainPath + basicNodeMibsPath + "26_19603-crxr10201_1_protection.mi2",
	mainPath + basicNodeMibsPath + "27_19603-crxr10201_1_ifx.mi2",
	mainPath + basicNodeMibsPath + "28_19603-crxr10201_1_dcn_e1.mi2",
	mainPath + basicNodeMibsPath + "29_19603-crxr10201_1_licensing.mi2",
	mainPath + basicNodeMibsPath + "30_19603-crxr10201_1_ethernet_bridge.mi2",
	mainPath + basicNodeMibsPath + "31_19603-crxr10201_1_ethernet_interfaces.mi2",
	mainPath + basicNodeMibsPath + "32_19603-crxr10201_1_ces.mi2",
	mainPath + basicNodeMibsPath + "33_19603-crxr10201_1_ptp1588v2.mi2",
	mainPath + basicNodeMibsPath + "34_19603-crxr10201_1_ethernet_bridge_alarm.mi2",
	mainPath + basicNodeMibsPath + "35_19603-crxr10201_1_igmp_mld_snooping.mi2",
	
	mainPath + basicNodeMibsPath + "4_19603-crxr10201_1_sysids.mi2",
	mainPath + basicNodeMibsPath + "5_19603-crxr10201_1_ne.mi2",
	mainPath + basicNodeMibsPath + "6_19603-crxr10201_1_auxio.mi2",
	mainPath + basicNodeMibsPath + "7_19603-crxr10201_1_module.mi2",
	mainPath + basicNodeMibsPath + "8_19603-crxr10201_1_irp_log.mi2",
	mainPath + basicNodeMibsPath + "9_19603-crxr10201_1_target_extension.mi2",
	
	mainPath + mcrMibsPath + "2_19603-crh109172_1_mcr.mi2",
	mainPath + mcrMibsPath + "3_19603-crh109172_1_tmu.mi2",
	mainPath + mcrMibsPath + "4_19603-crh109172_1_pcu.mi2",
	// RADIO LINK
	mainPath + radioLinkMibsPath + "3_19603-cxc1327551_1_ptp_terminal.mi2",
	mainPath + radioLinkMibsPath + "4_19603-cxc1327551_1_ptp_modem.mi2",
	mainPath + radioLinkMibsPath + "5_19603-cxc1327551_1_ptp_rau.mi2",
	mainPath + radioLinkMibsPath + "6_19603-cxc1327551_1_ptp_node.mi2",
	// STM
	mainPath + stm1MibsPath + "4_19603-crhr109002_1_stm1_private.mi2",
	mainPath + stm1MibsPath + "3_19603-crhr109002_1_stm1_extension.mi2",
	// ETHERNET
	mainPath + ethernetMibsPath + "1_19603-crhr109003_1_bridge.mi2",
	mainPath + atmMibsPath + "1_19603-crhf109001_1_xf_aau.mi2",
	//
	// SAU3
	mainPath + sau3MibsPath + "1_19603-XF-SAU-MIB.mib",
	mainPath + sau3MibsPath + "2_19603-XF-TERMINALSERVER-MIB.mib",

	// SXU3B
	mainPath + sxu3bMibsPath + "4_19603-cxc1726149_1_adm_alarm_status.mi2",
	mainPath + sxu3bMibsPath + "1_19603-cxc1726149_1_sdh_tc.mi2",
	mainPath + sxu3bMibsPath + "2_19603-cxc1726149_1_adm_config.mi2",
	mainPath + sxu3bMibsPath + "3_19603-cxc1726149_1_adm_perf.mi2",
	mainPath + sxu3bMibsPath + "5_19603-cxc1726149_1_cc.mi2",
	mainPath + sxu3bMibsPath + "7_19603-cxc1726149_1_gfp.mi2",
	mainPath + sxu3bMibsPath + "6_19603-cxc1726149_1_if_protection.mi2",
	mainPath + sxu3bMibsPath + "8_19603-cxc1726149_1_vcat.mi2",

	// cn500
	mainPath + cn500MibsPath + "1_19603-CXC1726153_2_CN500.mib",

	// RPS-B
	mainPath + rpsbMibsPath + "1_19603-cxc1734014_1_rps.mi2"

	};

	final boolean DEBUG = false;

	/**
	 * When true, createCompleteDictionary first runs loadNameValidator.
	 */
	static boolean STRIPPED = false;
	static String EQID = "MLTN";
	/**
	 * Derived from EQID at class load; main recomputes MIBS and COMPLETE_OUT itself when it
	 * changes EQID, since these initializers do not run again.
	 */
	static String MIBS = EQID + ".gzip";
	static String COMPLETE_OUT = EQID + ".axd";

	/**
	 * Syntax name to integer code; a name found here selects the int register overload, and any
	 * other name, including the empty string, is stored as text. The map is static but is filled
	 * by an instance initializer, so it is empty until the first creator is constructed.
	 */
	static HashMap<String, Integer> SYNTAX_MAP = new HashMap<String, Integer>();

	{

		SYNTAX_MAP.put("INTEGER32", new Integer(2));
		SYNTAX_MAP.put("INTEGER", new Integer(1));
		SYNTAX_MAP.put("UNSIGNEDINTEGER32", new Integer(56));
		SYNTAX_MAP.put("OCTETSTRING", new Integer(4));
		SYNTAX_MAP.put("COUNTER32", new Integer(65));
		SYNTAX_MAP.put("COUNTER64", new Integer(70));
		SYNTAX_MAP.put("GAUGE", new Integer(66));
		SYNTAX_MAP.put("TIMETICKS", new Integer(67));
		SYNTAX_MAP.put("OPAQUE", new Integer(68));
		SYNTAX_MAP.put("OID", new Integer(6));
		SYNTAX_MAP.put("OBJECT IDENTIFIER", new Integer(101));
		SYNTAX_MAP.put("OCTET STRING", new Integer(100));
	}

	/**
	 * Resolves the list through getMibList, so an equipment id other than MLTN loads nothing and
	 * leaves the compiler empty.
	 */
	private void compileMIB(final String eqId) {
		final String[] mibList = getMibList(eqId);
		compileMIB(eqId, mibList);

	}

	/**
	 * Uses a fresh loader rather than the shared one and adds the file's own directory to its
	 * search path, so imports from files in that folder can be resolved; any exception returns
	 * null.
	 */
	public Mib loadMib(File file) {
		MibLoader loader = new MibLoader();
		try {
			loader.addDir(file.getParentFile());
			return loader.load(file);
		} catch (Exception ex) {
			return null;
		}
	}

	/*
	 * Loads the supplied list of mibs into the compiler.
	 */
	public void compileMIB(final String eqId, final String[] mibList) {
		// Declared outside the loop so the catch blocks can name the file that failed. A failure
		// ends the loop, but files loaded before it stay in the compiler and the run goes on with
		// them.
		int i = 0;
		try {
			// The directory is only printed, not added to the loader's search path; each file is
			// loaded by its full path.
			File mib_dir = new File(mainPath + "\\res\\mibs\\MLTN\\");
			System.out.println("Using " + mib_dir + " as mibs root dir ");

			for (i = 0; i < mibList.length; i++) {
				compiler.load(new File(mibList[i]));
			}

		} catch (MibLoaderException mle) {
			System.err.println(new StringBuilder().append("MibLoaderException when compiling ").append(mibList[i]).toString());
			// The loader log holds one entry per problem; each is printed with its line number and
			// message before the stack trace.
			Iterator<?> iterator = mle.getLog().entries();
			while (iterator.hasNext()) {
				MibLoaderLog.LogEntry entry = (MibLoaderLog.LogEntry) iterator.next();
				System.err.println(new StringBuilder().append("Line:").append(entry.getLineNumber()).append(":").append(entry.getMessage()).toString());
			}
			mle.printStackTrace();

		} catch (IOException ioe) {
			System.err.println(new StringBuilder().append("IOException when compiling ").append(mibList[i]).toString());
			ioe.printStackTrace();
		}
	}

	/*
	 * Collects the symbols of a Mib that have an object identifier value.
	 */
	public LinkedList<MibInfo> extractOids(Mib mib) {
		// Symbols without an OID value are dropped. The cast to MibValueSymbol below holds because
		// extractOid returns non-null only for a MibValueSymbol.
		Iterator<?> iter = mib.getAllSymbols().iterator();
		LinkedList<MibInfo> mibinfo = new LinkedList<MibInfo>();
		while (iter.hasNext()) {
			MibSymbol symbol = (MibSymbol) iter.next();
			MibValue value = extractOid(symbol);
			if (value != null) {
				mibinfo.add(new MibInfo(symbol, value, (MibValueSymbol) symbol));
			}
		}
		return mibinfo;
	}

	/*
	 * Name, OID, access and syntax of a single mib symbol.
	 */
	public class MibInfo {
		/**
		 * Access and syntax stay null unless the symbol's type is an SnmpObjectType;
		 * createCompleteDictionary turns those nulls into empty strings.
		 */
		private final String name;
		private final MibValue oid;
		private boolean children = false;
		private SnmpAccess access = null;
		private String syntax = null;
		private MibValueSymbol mibValueSymbol = null;

		public MibInfo(final MibSymbol symbol, final MibValue oid, final MibValueSymbol valueSymbol) {
			this.name = ((MibValueSymbol) symbol).getName();
			this.oid = oid;
			this.mibValueSymbol = valueSymbol;
			if (valueSymbol.getType() instanceof SnmpObjectType) {
				final SnmpObjectType type = ((SnmpObjectType) valueSymbol.getType());
				this.access = type.getAccess();

				// Referenced types listed in noBaseSyntax are replaced by their base syntax
				final MibTypeSymbol reference_symbol = type.getSyntax().getReferenceSymbol();
				// A syntax with no named reference symbol, or one whose name is not in
				// noBaseSyntax, keeps the syntax's own name.
				final String reference = (reference_symbol != null ? reference_symbol.getName() : null);
				if (reference != null && noBaseSyntax.get(reference) != null) {
					this.syntax = noBaseSyntax.get(reference);
				} else {
					this.syntax = type.getSyntax().getName();
				}

			}
			// Set from the symbol's child count; createCompleteDictionary combines it with isTable
			// to decide whether child names are collected.
			this.children = ((MibValueSymbol) symbol).getChildCount() > 0;
		}

		public String getName() {
			return name;
		}

		public MibValue getOid() {
			return oid;
		}

		public SnmpAccess getAccess() {
			return access;
		}

		public String getSyntax() {
			return syntax;
		}

		public boolean hasChildren() {
			return children;
		}

		public MibValueSymbol getValueSymbol() {
			return mibValueSymbol;
		}
	}

	/**
	 * Returns the value only for a value symbol whose value is an ObjectIdentifierValue; type
	 * symbols and value symbols holding any other value give null.
	 */
	public ObjectIdentifierValue extractOid(final MibSymbol symbol) {
		if (symbol instanceof MibValueSymbol) {
			final MibValue value = ((MibValueSymbol) symbol).getValue();
			if (value instanceof ObjectIdentifierValue) {
				return (ObjectIdentifierValue) value;
			}
		}
		return null;
	}

	/*
	 * Builds the dictionary from all loaded mibs.
	 */
	private void createCompleteDictionary() {
		if (STRIPPED) {
			loadNameValidator();
		}

		// success counts every MibInfo passed to register, including names that register then
		// rejects as duplicates.
		int success = 0;
		int failed = 0;

		// Covers every Mib the shared loader holds, so the result depends on what compileMIB
		// managed to load.
		final Mib[] allMIBs = this.compiler.getAllMibs();

		int allNonAccess = 0;
		int firstNonAccess = 0;
		for (final Mib mib : allMIBs) {
			final LinkedList<MibInfo> nodes_objects = extractOids(mib);
			for (final MibInfo info : nodes_objects) {

				// Missing syntax or access become empty strings, so the map lookup and register
				// always get non-null text.
				final String syntax = (info.getSyntax() != null ? info.getSyntax() : "");
				final String access = (info.getAccess() != null ? info.getAccess().toString() : "");
				String[] childNames = null;

				String OID = info.getOid().toString();

				// Tables that have children, and every table row, record their child names in the
				// order getChildren returns them; other symbols pass null.
				if ((info.hasChildren() && info.getValueSymbol().isTable()) || info.getValueSymbol().isTableRow()) {
					childNames = new String[info.getValueSymbol().getChildCount()];
					MibValueSymbol[] children = info.getValueSymbol().getChildren();
					for (int i = 0; i < children.length; i++) {
						childNames[i] = children[i].getName();
					}
				} else if (info.getValueSymbol().isScalar()) {
					// Not yet a true SNMP scalar OID value, so we patch it...
					if (!OID.substring(OID.lastIndexOf(".")).endsWith(".0")) {
						OID = OID.concat(".0");
					}
				}

				// A syntax found in SYNTAX_MAP is stored as its integer code; any other syntax is
				// stored by name.
				final Integer known_syntax = SYNTAX_MAP.get(syntax);
				if (known_syntax != null) {
					register(info.getName(), OID, known_syntax, childNames, access);
				} else {
					register(info.getName(), OID, syntax, childNames, access);
				}
				success++;
			}

		}
		System.out.println("Result: " + success + " success");
		System.out.println("        " + failed + " failed");
		System.out.println("        " + allNonAccess + " nonAccess");
		System.out.println("        " + firstNonAccess + " first");
	}

	/**
	 * The temporary entry exists only to compare child counts. A new name is registered; an
	 * existing one is replaced only when the new entry has strictly more children, so with 3
	 * stored children a 5-child definition wins and another 3-child one is reported as a
	 * duplicate. With equal counts the first Mib walked keeps the entry.
	 */
	private void register(String entryName, String entryOid, int known_syntax, String[] childrenNames, String access) {
		DictionaryEntry entry = new DictionaryEntry(entryName, entryOid, known_syntax, childrenNames, access);
		myPrinter(entryName, entryOid, String.valueOf(known_syntax), "", childrenNames, access);
		final DictionaryEntry theEntry = this.dict.lookupNode(entryName);
		if (theEntry == null) {
			this.dict.register(entryName, entryOid, known_syntax, childrenNames, access);
		} else {
			if (entry.getChildren().length > theEntry.getChildren().length) {
				this.dict.register(entryName, entryOid, known_syntax, childrenNames, access);
			} else {
				System.out.println("Duplicate definition of " + entryName);
			}
		}
	}

	/**
	 * Empty hook called by both register overloads before the duplicate check, with the syntax as
	 * text in one of two slots and an empty string in the other; a subclass can override it to see
	 * every candidate entry.
	 */
	public void myPrinter(String entryName, String entryOid, String known_syntax, String baseSyntax, String[] childrenNames, String access) {
	}

	/**
	 * Same duplicate rule as the integer overload, but the syntax is stored as its name.
	 */
	public void register(String entryName, String entryOid, String baseSyntax, String[] childrenNames, String access) {
		DictionaryEntry entry = new DictionaryEntry(entryName, entryOid, baseSyntax, childrenNames, access);
		myPrinter(entryName, entryOid, "", baseSyntax, childrenNames, access);
		final DictionaryEntry theEntry = this.dict.lookupNode(entryName);
		if (theEntry == null) {
			this.dict.register(entryName, entryOid, baseSyntax, childrenNames, access);
		} else {
			if (entry.getChildren().length > theEntry.getChildren().length) {
				this.dict.register(entryName, entryOid, baseSyntax, childrenNames, access);
			} else {
				System.out.println("Duplicate definition of " + entryName);
			}
		}
	}

	/*
	 * Writes the mib dictionary to a file.
	 */
	private void save(final String fileName) {
		// Java object serialization of the whole dictionary to a path relative to the working
		// directory. An IOException is printed and swallowed, and the "Saved" line is printed
		// either way.
		try {
			final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
			out.writeObject(this.dict);
			out.flush();
			out.close();
		} catch (final IOException ex) {
			System.out.println("setMibs caught IOException : " + ex.getMessage());
		}
		System.out.println("Saved file " + fileName);
	}

	/*
	 * Parses an XML file and collects its OID values into the oidSet.
	 */
	private void loadNameValidator() {
		final File file = new File("");
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			// The parser will not resolve external general or parameter entities while reading the
			// file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.theParser = factory.newSAXParser();
			// Any exception, from setup, I/O or parsing, is printed and swallowed, leaving oidSet
			// with whatever was collected before it.
			this.theParser.parse(file, new TopHandler());
		} catch (final Exception ex) {
			System.out.println("Exception:" + ex.getMessage());
		}
	}

	/**
	 * Only start tags matter. The qualified name must be exactly snmpOID or refSnmpOID, so a
	 * namespace-prefixed tag does not match, and such an element without a value attribute is
	 * reported and skipped.
	 */
	private class TopHandler extends DefaultHandler {
		@Override
		public void startElement(final String namespaceURI, final String sName, final String qName, final Attributes atts) throws SAXException {

			if (qName.equals("snmpOID") || qName.equals("refSnmpOID")) {
				final String oidValue = atts.getValue("value");
				if (oidValue == null) {
					System.out.println("oidValue was null");
				} else {
					oidSet.add(oidValue);
				}
			}

		}

	}

	private String[] getMibList(final String eqId) {
		// For an eqId other than "MLTN", an empty array is returned and nothing is loaded.
		String[] mibList = new String[0];
		if (eqId.equals("MLTN")) {
			// Returns the ML_MIBS array itself rather than a new one.
			mibList = this.ML_MIBS;
		}
		return mibList;
	}

	/**
	 * Arguments are positional: args[0] sets the equipment id and output names, args[1] the root
	 * directory and args[2] a MIB list file; with args[2] absent the built-in list for the
	 * equipment id is used.
	 */
	public static void main(String[] args) {
		String mibListFile = null;
		// Set before the creator is constructed, so ML_MIBS is built from this path unless args[1]
		// replaces it.
		SimpleMIBDictionaryCreator.mainPath = "D:\\stage\\snmp4j_mibble_dev\\dist_setup_MINI-LINK_Craft_2.23\\target";
		if (args.length > 0) {
			EQID = args[0];
			MIBS = EQID + ".gzip";
			COMPLETE_OUT = EQID + ".axd";
		}
		if (args.length > 1) {

			SimpleMIBDictionaryCreator.mainPath = args[1];
			try {
				// The canonical form gives an absolute path, normally with no trailing separator,
				// which suits the concatenation of the subdirectory constants; if it fails, the
				// raw argument is kept.
				SimpleMIBDictionaryCreator.mainPath = new File(SimpleMIBDictionaryCreator.mainPath).getCanonicalPath();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (args.length > 2) {

			mibListFile = args[2];

		}
		SimpleMIBDictionaryCreator creator = new SimpleMIBDictionaryCreator();

		String pattern = "%d [%t] %-7p %c %x - %m%n";

		Layout layout = new PatternLayout(pattern);
		Appender appender = new WriterAppender(layout, System.out);
		// Root logger output goes to standard out, and messages below WARN are dropped.
		BasicConfigurator.configure(appender);
		Logger.getRootLogger().setLevel(Level.WARN);

		System.out.println("Removing old " + MIBS + "...");
		final File mibsFile = new File(MIBS);
		// Removes any previous file named by MIBS in the working directory; the delete result is
		// ignored, and the output written later goes to COMPLETE_OUT.
		mibsFile.delete();

		System.out.println("Compiling mib files....");
		if (mibListFile == null) {
			creator.compileMIB(EQID);
		} else {
			// readMibList runs after mainPath is final, so each list entry is joined onto the
			// chosen root.
			creator.compileMIB(EQID, readMibList(mibListFile));
		}

		System.out.println("Create CompleteDictionary .... ");
		// Runs even if compiling stopped early, and works from whatever the compiler holds.
		creator.createCompleteDictionary();

		System.out.println("Saving ....");
		creator.save(COMPLETE_OUT);

	}

	/**
	 * Each line is trimmed; blank lines and lines starting with # are skipped, and the rest are
	 * joined to mainPath with "/". For example "std/IF-MIB.smi" under root C:\work becomes
	 * C:\work/std/IF-MIB.smi. On a read error the lines read so far are returned, and a missing
	 * file gives an empty array, so nothing is loaded.
	 */
	private static String[] readMibList(String mibListFile) {
		List<String> list = new ArrayList<String>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(mibListFile));
			while (br.ready()) {
				String readLine = br.readLine().trim();
				if (readLine.length() > 0 && !readLine.startsWith("#")) {
					list.add(mainPath + "/" + readLine);
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return list.toArray(new String[list.size()]);
	}

}
