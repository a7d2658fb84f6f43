package no.dravivio.il.cyberons;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.config.ConfigManager;

import org.snmp4j.smi.OID;

/**
 * 
 * The MIBContainer is a factory for loading and managing SNMP dictionaries. 
 * 
 */

public final class MIBContainer {
	// The dictionaries are read from the MIB directory + eqId + "/" + file name

	/**
	 * The eqId to Mib mappings
	 */
	private final Map<String, String> eqId_to_mibId = new HashMap<String, String>();
	
	/**
	 * The mibId to MibDictionary mappings 
	 */
	private final Map<String, MIBDictionary> mibId_to_dict = new HashMap<String, MIBDictionary>();

	/**
	 * The instance of this class
	 */
	private static MIBContainer INSTANCE = null;

	private MIBDictionary md;

	static Logger log = Logger.getLogger("il.cyberons.CybAdapter");

	public static final String MIB_DIRECTORY = Globals.resourceRoot +  "mibs/"; 

	public static final String MIB_FILE_EXTENSION = ".my";
	
	private final ConfigManager confmgr;
	
	private String customMibDictionary = null;

	private MIBContainer() {
		confmgr = ConfigManager.Default.lookup(); 
	}

	/**
	 * Creation is not synchronized, so two first calls at the same time can each build an
	 * instance.
	 */
	public static MIBContainer getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MIBContainer();
		}
		return INSTANCE;
	}
	
	private String getMibDirectory() {
		if (null != customMibDictionary) {
			return customMibDictionary;
		}
		return MIB_DIRECTORY;
	}
	
	void setMibDirectory(final String newpath) {
		customMibDictionary = newpath;
	}

	synchronized void flushDictionaries() {
		eqId_to_mibId.clear();
		mibId_to_dict.clear();
	}

	void setMibs(final String eqId, final List<String> mibList) {
		String mibId = null;

		// The early exit is keyed on the eqId only, so a second call for a mapped eqId with a
		// different list changes nothing.
		MIBDictionary md = this.getMIBDictionary(eqId);
		if (md == null) {
			mibId = extractMibId(eqId, mibList);
			if (mibId_to_dict.get(mibId) == null) {
				if (mibList.size() == 1) {
					String dictionaryFile = getMibDirectory() + eqId + "/"
							+ mibList.get(0);
					// check the file extension to see if this is an AXD file
					int lastDot = dictionaryFile.lastIndexOf(".");

					// substring throws when the file name has no dot, because lastIndexOf then
					// returns -1.
					if (dictionaryFile.substring(lastDot).equals(".axd")) {
						md = loadFileAXD(dictionaryFile, mibId);
					}

				}
				// A null md is still stored, so the mibId counts as present and later calls for it
				// will not try to load it again.
				if (md == null) {
					System.out
							.println("The md is null, requires compile on MLC runtime!!!");
					log.warn("The md is null, requires compile on MLC runtime!!!");
				}

				// Each map is locked on its own, while flushDictionaries locks the container, so
				// the two kinds of lock do not exclude each other.
				synchronized (mibId_to_dict) {
					mibId_to_dict.put(mibId, md);
				}
			}
			synchronized (eqId_to_mibId) {
				eqId_to_mibId.put(eqId, mibId);
			}

		}
	}



	void setMib(final String eqId, final String mibId, final MIBDictionary dictionary) {
		synchronized (mibId_to_dict) {
			mibId_to_dict.put(mibId, dictionary);
		}
		synchronized (eqId_to_mibId) {
			eqId_to_mibId.put(eqId, mibId);
		}
	}

	/**
	 * Loads the default MLTN dictionary.
	 */
	void loadDefaultFileAXD() {
		md = loadFileAXD(getMibDirectory() + "MLTN/MLTN.axd", "MLTN");
	}

	/**
	 * Each call reads the given file and returns its dictionary. A file that cannot be found, such
	 * as the STD.axd of the "STD" eqId, gives the default dictionary of loadDefaultFileAXD. A failed
	 * read returns an empty SimpleMIBDictionary rather than null.
	 */
	private MIBDictionary loadFileAXD(final String dictionaryFile,
			final String mibId) {
		MIBDictionary md = null;
		if (md == null) {
			try {
				File f = new File(dictionaryFile);
				System.out.println(f.getAbsolutePath());
				InputStream stream = getStreamFor(dictionaryFile);
				if (stream == null && this.md != null) {
					return this.md;
				}
				ObjectInputStream in = new ObjectInputStream(stream);
				md = (SimpleMIBDictionary) in.readObject();
				int version = ((SimpleMIBDictionary) md).getVersion();
				if (version == 0) {
					log
							.warn(mibId
									+ ".axd MIB is compiled without including the Access Type attribute, this can lead to tables with \"not-accessible\" index collums not being read properly.");
				}
				in.close();

			} catch (ClassNotFoundException ex) {
				log.error("setMibs caught ClassNotFoundException : "
						+ dictionaryFile, ex);
				md = new SimpleMIBDictionary();
			} catch (IOException ex) {
				log.error("setMibs caught IOException : " + ex.getMessage(), ex);
				md = new SimpleMIBDictionary();
			}
		}
		return md;
	}

	/**
	 * 
	 * Get the MIB id for a given EQ id from its list of MIB files. With
	 * exactly one file, the MIB id is its name without directory and
	 * extension.
	 * 
	 * @param mibList
	 * @param eqId
	 * @return MIB id or the EQ id if we did not find one
	 * 
	 */
	private String extractMibId(final String eqId, final List<String> mibList) {

		if (1 == mibList.size()) {

			String fileRef = mibList.get(0);
			if (null != fileRef) {
				// With exactly one entry, "x/ABC.axd" gives "ABC". A path without a slash falls
				// back to the eqId, even "ABC.axd".
				final int start = fileRef.lastIndexOf("/");
				final int end = fileRef.lastIndexOf(".");
				if ((-1 == start) || (-1 == end)) {
					return eqId;
				}
				fileRef = fileRef.substring(start + 1, end);
				return fileRef;
			}
		}
		return eqId;
	}

	/**
	 * 
	 * Open the MIB file, through the class loader if configured so,
	 * otherwise from the resource repository
	 * 
	 */
	private InputStream getStreamFor(final String mibpath) throws IOException {

		InputStream result = null;
		
		if (confmgr != null) {
			if (confmgr.getSourceFactory().isUsingClassloader()) {
				// using classloading machinery
				String cpPath = mibpath;
				// Resource names on the class path cannot be relative, so a leading "../" is
				// dropped, and "../mibs/X.axd" becomes "mibs/X.axd".
				if ((cpPath != null) && cpPath.startsWith("../")) {
					cpPath = cpPath.substring(3);
				}
				result = getClass().getClassLoader().getResourceAsStream(cpPath);
			}
		}

		// The repository is tried when no config is present, when the class loader is not in use,
		// or when it could not find the resource.
		if (result == null) {
			result = ResourceRepository.getInstance().getResourceInputStream(mibpath); 
		}
		 
		 
		return result;
	}

	/**
	 * 
	 * Get the MIB dictionary for the given eqId
	 * 
	 * @param eqId The string identifying cyberons mib to use.
	 */
	MIBDictionary getMIBDictionary(final String eqId) {
		final String key = eqId_to_mibId.get(eqId);
		if (key != null) {
			return mibId_to_dict.get(key);
		}
		return null;
	}

	public DictionaryEntry lookupOID(final String eqId, final String oid) {
		MIBDictionary mibDictionary = getMIBDictionary(eqId);
		if (mibDictionary == null) {
			return null;
		}
		return mibDictionary.lookupOID(oid);
	}

	public DictionaryEntry lookupNode(final String eqId, final String oid) {

		if (eqId == null || oid == null) {
			final String msg = "Some argument was null! EqId:" + eqId +",Oid:" + oid;
			throw new IllegalArgumentException(msg);
		}
		final MIBDictionary mibDictionary = getMIBDictionary(eqId);
		if (mibDictionary == null) {
			return null;
		}
		// Only the text before the first dot is looked up, so "ifDescr.3" looks up "ifDescr"; the
		// dot and the rest are used as indexes by lookup.
		return mibDictionary
				.lookupNode(oid.substring(0, oid.indexOf(".") >= 0 ? oid
						.indexOf(".") : oid.length()));
	}

	OID lookup(final String eqId, final String oid) {
		final DictionaryEntry node = lookupNode(eqId, oid);
		// The index part keeps its leading dot, so "ifDescr.3" gives ".3" to append to the node's
		// OID.
		final String indexes = oid.indexOf(".") >= 0 ? oid.substring(oid
				.indexOf(".")) : "";

		if (node != null) {
			final OID snmpoid = new OID(node.getOID());
			// A failed append is ignored and the base OID is returned without indexes.
			try {
				snmpoid.append(indexes);
			} catch (Exception e) {
				
			}
			return snmpoid;
		} else {
			log.warn("lookup failed for " + oid + ", ["+eqId+"] @todo consider this message");
		}

		return null;
	}

}
