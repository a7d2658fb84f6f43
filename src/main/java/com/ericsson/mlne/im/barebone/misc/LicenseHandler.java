/*
 * Checks whether attributes about to be written depend on feature licenses that are in an error or
 * warning state, and reports free license counts. refresh() reads the device's feature OID tree
 * table over SNMP and fills oidToLicenses, which maps each dictionary name (with a physical or
 * interface index suffix where one applies) to license product numbers. Each validate method calls
 * refresh() first. It then asks the management server which license OIDs the target object's
 * attributes need, and reads each mapped product's status over SNMP using a length-prefixed
 * character-code index. setContext() must run before any of these, because it sets snmpResource.
 */
package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.client.appl.license.EnhanceLicenseManager;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.common.Logger;
import no.dravivio.il.cyberons.DictionaryEntry;
import no.dravivio.il.cyberons.MIBContainer;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class LicenseHandler extends MrBean {

	private static final long serialVersionUID = 4054941844239502630L;

	private static final String IS_NOT_PROPER_INDEX_OF_A_LICENSE = " is not proper index of a license.";
	private static final String PARSING_PRODUCT_NUMBER_FAILED_IDX = "Parsing product number failed. Idx:";

	/**
	 * Operation invoked on the target MOID through the management server. Its result is cast to a
	 * Map from attribute name to a List of license OID names, and those names are the keys looked
	 * up in oidToLicenses.
	 */
	private static final String RETRIEVE_LICENSE_ATTRIBUTES = "retrieveLicenseAttributes";

	/**
	 * Set only in setContext(). Until then, every SNMP read in refresh(), getFalStatus() and
	 * retrieveLicenseDescr() has no resource to use.
	 */
	private SnmpResource snmpResource;

	/**
	 * Table and its two columns read by refresh(): column 0 holds a feature OID and column 1 the
	 * product number licensing it.
	 */
	private static final String LICENSE_FEATURE_OID_TREE = "xfLicenseFeatureOidTree";
	private static final String LICENSE_FEATURE_OID_TREE_PROD_NO = "xfLicenseFeatureOidTreeProductNumber";
	private static final String LICENSE_FEATURE_OID_TREE_TABLE = "xfLicenseFeatureOidTreeEntry";
    private static final String LICENSE_FEATURE_TABLE_OID = "xfLicenseFeatureEntry";
    /**
     * Prefixes completed with "." plus the getFalIdx() encoding of a product number, read by
     * getFalStatus() and retrieveLicenseDescr() respectively.
     */
    private static final String LICENSE_STATUS_OID = "xfLicenseFeatureStatus";
    private static final String LICENSE_FEATURE_PROD_NAME_OID = "xfLicenseFeatureProductName";
    private static final String LICENSE_FEATURE_QUANTITY_OID = "xfLicenseFeatureQuantity";
    private static final String LICENSE_FEATURE_SUBSCRIBED_OID = "xfLicenseFeatureSubscribed";
	
 	/**
 	 * Key under which the retrieved license-attribute map lists the OIDs checked by
 	 * validatePTAdaptiveLicense().
 	 */
 	private static final String PTAdaptive = "Adaptive";
	/**
	 * Only these two status values make a license count as failed in the validate methods; the
	 * status value itself is used as the key of the returned map.
	 */
	public static int FAL_ERROR = 3;
	public static int FAL_WARNING = 2;
    
	/**
	 * Returned by getFalStatus() when no status can be read. It matches neither failure code, so
	 * an unreadable license is not reported.
	 */
	private static int FAL_UNREADABLE = -1;
	
	/**
	 * Rebuilt by every refresh(). Lists are created only when their first product number is added,
	 * so a present list is never empty. The same product number can appear twice if the table
	 * repeats it.
	 */
	private HashMap<String, ArrayList<String>> oidToLicenses = new HashMap<String, ArrayList<String>>();
	
    protected static Logger log = Logger.getLogger();
    
    
    /**
     * One row of the license feature table as returned by getLicenseLists(). prodNumber is null
     * when its index could not be decoded.
     */
    public class LicenseList {
    	String prodNumber;
		String prodName;
    	Long quantity;
    	Long subscribed;
    	Integer status;
    	
    	public LicenseList(String prodNumber, String prodName, Long quantity, Long subscribed, Integer status) {
    		this.prodNumber = prodNumber;
    		this.prodName = prodName;
    		this.quantity = quantity;
    		this.subscribed = subscribed;
    		this.status = status;
    		
    	}
    	
    	public String getprodNumber() {
    		return this.prodNumber;
    	}
    	
		public String getProdName() {
			return prodName;
		}
    	
    	public Long getQuantity() {
    		return this.quantity;
    	}
    	
    	public Long getSubscribed() {
    		return this.subscribed;
    	}
    	
    	public Integer getStatus() {
    		return this.status;
    	}
    }
    
    /**
     * Builds a fresh list from the feature tree table held by EnhanceLicenseManager. Each row's
     * product number is decoded from the table index, and name, quantity, subscribed count and
     * status are taken from columns 0 to 3 by cast.
     */
    public ArrayList<LicenseList> getLicenseLists() {
    	ArrayList<LicenseList> licenselists = new ArrayList<LicenseList>();
    	
    	SnmpTable licenseFeatureTable = EnhanceLicenseManager.getInstance().getFeatureTreeTable();

    	// An empty table, or one whose first column has no values, yields an empty list.
    	if (licenseFeatureTable.getColumnCount() > 0 && licenseFeatureTable.getColumn(0).size()>0) {
    		for (int i = 0; i < licenseFeatureTable.getRowCount(); i++) {
    			// The index is the length-prefixed character-code form, so "2.65.66" decodes to
    			// "AB".
    			String prodNo = getIdxFall((String) licenseFeatureTable.getIndexTable().getColumn(0).get(i));
    			String prodName = (String) licenseFeatureTable.getColumn(0).get(i);
    			Long quantity = (Long) licenseFeatureTable.getColumn(1).get(i);
    			Long subscribed = (Long) licenseFeatureTable.getColumn(2).get(i);
    			Integer status = (Integer) licenseFeatureTable.getColumn(3).get(i);
    			licenselists.add(new LicenseList(prodNo, prodName, quantity, subscribed, status));
    		}
    	}
    	return licenselists;
    }
	public LicenseHandler(MBeanInfo info) {
		super(info);
	}

	@Override
	public void setContext(MBeanContext context) {
		super.setContext(context);
		// The resource given by the context is assumed to be an SnmpResource; the cast fails
		// otherwise.
		this.snmpResource = (SnmpResource) this.resource;
	}
	
	/**
	 * Clears the map first, so OIDs or product numbers that have left the device table do not
	 * survive into the next validation.
	 */
	public void refresh() {
		this.oidToLicenses.clear();
		
		String[] licenseFeatureCols = {LICENSE_FEATURE_OID_TREE, LICENSE_FEATURE_OID_TREE_PROD_NO};
    	SnmpTable licenseFeatureTable = snmpResource.getAdapter().getTable(LICENSE_FEATURE_OID_TREE_TABLE, licenseFeatureCols, -1, null);   
    	
    	MIBContainer mc = MIBContainer.getInstance();

    	if (licenseFeatureTable.getColumnCount() > 0 && licenseFeatureTable.getColumn(0).size()>0) {
    		for (int i = 0; i < licenseFeatureTable.getRowCount(); i++) {
    			String idOid = (String) licenseFeatureTable.getColumn(0).get(i);
    			// Dictionary lookup uses the scalar instance form of the OID (suffix ".0") for the
    			// resource's equipment type. A miss leaves that row out of the map and only logs
    			// it.
    			DictionaryEntry entry = mc.lookupOID(this.resource.getEquipmentType(), idOid + ".0");
    			
    			if (entry != null) {
    				// The map key is the dictionary name, extended with the OID's last component
    				// when that component is a physical or interface index, so per-entity features
    				// stay apart.
    				String idName = buildIdNameWithIdx(idOid, entry.getName());
    				String prodNo = (String) licenseFeatureTable.getColumn(1).get(i);
    				
    				ArrayList<String> falList = this.oidToLicenses.get(idName);
    				if (falList == null) {
    					falList = new ArrayList<String>();
    					this.oidToLicenses.put(idName, falList);
    				}
    				falList.add(prodNo);
    			} else {
    				log.error("missing oid:"+idOid+" in AXD file, make sure you compile it!");
    			}
    		}
    		log.debug("");
    	}
	}
	
	private String buildIdNameWithIdx(String oid, String idName) {
		long endingIdx = Long.parseLong(oid.substring(oid.lastIndexOf(".")+1));
		StaticSnmpIdxHelper idxHelper = StaticSnmpIdxHelper.instance();
		
		if (idxHelper.isPhyIdx(endingIdx) || idxHelper.isIfIdx(endingIdx)) {
			return idName + "." + String.valueOf(endingIdx);
		} else {
			return idName;
		}
	}
	
	/**
	 * Encodes a product number as an SNMP string index: its length followed by each character's
	 * code, dot-separated.
	 */
	private String getFalIdx(String fal) {
		String idxHex = new String();
		char[] idxArr = fal.toCharArray();
		for (int i = 0; i < idxArr.length; i++) {
			if (i < idxArr.length - 1) {
				idxHex += (int) idxArr[i] + ".";
			} else {
				Integer tempIdx = new Integer((int)idxArr[i]);
				idxHex += tempIdx;
			}
		}
		// For "AB" the loop builds "65.66", and the result is "2.65.66"; an empty string gives
		// "0.".
		return String.valueOf(fal.length()) + "." + idxHex;
	}
	
	/**
	 * Reverses getFalIdx(). It returns null, after logging, when the index is malformed.
	 */
	private String getIdxFall(String Idx)
	{
		StringTokenizer hexValues = new StringTokenizer(Idx, ".");
		String fal = new String();
	   	// At least three tokens are required, that is the length plus two characters; "1.65" is
	   	// rejected even though it would decode to one character.
	   	if(hexValues.countTokens() < 3)
	   	{
	   		log.error(PARSING_PRODUCT_NUMBER_FAILED_IDX+Idx+IS_NOT_PROPER_INDEX_OF_A_LICENSE);
	   		return null;
	   	}
	   	else
	   	{
	   		hexValues.nextToken(); //skip first token of string length
	   		while (hexValues.hasMoreTokens())
	    	{
	    		String token = hexValues.nextToken();
	    		if (!token.equals("."))
	    		{
	    			try
					{
						// Each remaining token is a decimal character code, turned back into its
						// character.
						fal += (char) Integer.parseInt(token);
					}
					catch(NumberFormatException e)
					{
				   		log.error(PARSING_PRODUCT_NUMBER_FAILED_IDX+Idx+IS_NOT_PROPER_INDEX_OF_A_LICENSE);
						return null;

					}
	    		}   		
	    	}
	   	}

		return fal;  
	}

	/**
	 * Reads the status attribute at the encoded index of the product number. Any exception,
	 * including a non-Integer value, is logged and treated like a null value.
	 */
	private int getFalStatus(String fal) {
		try {
			Integer falStatus = (Integer) this.snmpResource.getAdapter().getAttribute(LICENSE_STATUS_OID + "." + getFalIdx(fal), null);
			if (falStatus != null) {
				return falStatus.intValue();
			}
		} catch (Throwable t) {
			log.error("Failed to read FALstatus:"+t.toString());
		}
		return FAL_UNREADABLE;
	}
	
	/**
	 * Returns product numbers in warning or error state, keyed by FAL_WARNING or FAL_ERROR, for
	 * every license any attribute in the list depends on. The map is empty when nothing fails or
	 * the license attributes cannot be retrieved.
	 */
	public Map<Integer, ArrayList<String>> validateLicense(MoAttributeList attributes) {
		MOID moidForAttrs = attributes.getMOID();	
		HashMap<Integer, ArrayList<String>> failedLicenses = new HashMap<Integer, ArrayList<String>>();
		Map<?, ?> licensedAttr = null;
		
		// The map is rebuilt before lookup so the OID names returned below are matched against the
		// device's current license table.
		refresh();
		try {
			// A failed invoke is only logged and leaves licensedAttr null, which makes the method
			// return an empty map.
			licensedAttr = (Map<?, ?>) context.getManagementServer().invoke(moidForAttrs, RETRIEVE_LICENSE_ATTRIBUTES, null, null);
		} catch (OperationException e) {
			log.error(e.toString(), e);
		} catch (MBeanException e) {
			log.error(e.toString(), e);
		}		
		
		if (licensedAttr != null && licensedAttr.size()>0) {
			Iterator<?> attrItr = attributes.iterator();
			while (attrItr.hasNext()) {
				Attribute attr = (Attribute) attrItr.next();
				
				// Attributes without an entry in the retrieved map need no license and are
				// skipped.
				List<?> licenseOids = (List<?>) licensedAttr.get(attr.getName());
				if (licenseOids != null) {
					Iterator<?> licenseOidItr = licenseOids.iterator();
					while (licenseOidItr.hasNext()) {
						String oid = (String) licenseOidItr.next();
						
						ArrayList<?> falList = this.oidToLicenses.get(oid);
						if (falList != null) {
							Iterator<?> falItr = falList.iterator();
							while (falItr.hasNext()) {
								String fal = (String) falItr.next();
								int falStatus = getFalStatus(fal);
								if (falStatus==FAL_ERROR || falStatus==FAL_WARNING) {
									ArrayList<String> falStatuses = failedLicenses.get(new Integer(falStatus));
									if (falStatuses == null) {
										falStatuses = new ArrayList<String>();
										failedLicenses.put(new Integer(falStatus), falStatuses);
									}
									// One product can be reached through several attributes or
									// OIDs, so it is added only once per status. For example, the
									// result may be {3=[A], 2=[B]}.
									if (!falStatuses.contains(fal)) {
										falStatuses.add(fal);
									}
								}
							}
						}
					}
				}
			}
		}

		return failedLicenses;
	}
	
	/**
	 * Checks if free licenses exist for PTAdaptive for moidForAttrs
	 */
	public Boolean validatePTAdaptiveLicense( MoAttributeList attributes) {
		// Returns true when nothing restricts the change: the invoke fails, the map is empty,
		// there is no Adaptive entry, or it lists no OIDs. Otherwise only the first listed OID
		// decides, because both branches inside the loop return.
		MOID moidForAttrs = attributes.getMOID();	
		Map<?,?> licensedAttr = null;
		boolean boo = true; 
		String oid;
		refresh();
		try {
			licensedAttr = (Map<?,?>) context.getManagementServer().invoke(moidForAttrs, RETRIEVE_LICENSE_ATTRIBUTES, null, null);
		} catch (OperationException e) {
			log.error(e.toString(), e);
		} catch (MBeanException e) {
			log.error(e.toString(), e);
		}		
		
		if (licensedAttr != null && licensedAttr.size()>0) {

				List<?> licenseOids = (List<?>) licensedAttr.get(PTAdaptive);
				if (licenseOids != null) {
					Iterator<?> licenseOidItr = licenseOids.iterator();
					while (licenseOidItr.hasNext()) {
						oid = (String) licenseOidItr.next();
						
						ArrayList<?> falList = this.oidToLicenses.get(oid);
						
						// An OID with no product number in oidToLicenses counts as having no free
						// licenses.
						if (falList ==  null) {
							// No license mapped to the OID means no free licenses
							return false;
						}
								// Find number of free licenses
								int freeLicenses = getFreeLicenses((String) falList.get(0));
								// Only the first product number mapped to the OID is counted. A
								// negative count, where subscribed exceeds quantity, also gives
								// false.
								if (freeLicenses > 0) {
									return true;
								} else {
									return false;
								}  									
					}
				}
		}
		
		return boo;
	}
	
	public Map<Integer, ArrayList<String>> validateCNX10AdminStatusLicenses(MoAttributeList attributes) {
		// The target object's class picks which of three product numbers stays in the checked
		// lists: the LAN status-and-config class keeps the last, the X1 config class keeps the
		// first, and any other class keeps the middle one.
		boolean isLanAdminStatus = attributes.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig");;
		boolean isX1AdminStatus = attributes.getMOID().getClassname().equals("com.ericsson.mlne.im.common.interfaces.X1Config");;
		MOID moidForAttrs = attributes.getMOID();	
		Map<?, ?> licensedAttr = null;
		HashMap<Integer, ArrayList<String>> failedLicenses = new HashMap<Integer, ArrayList<String>>();
		refresh();
		try {
			licensedAttr = (Map<?, ?>) context.getManagementServer().invoke(moidForAttrs, RETRIEVE_LICENSE_ATTRIBUTES, null, null);
		} catch (OperationException e) {
			log.error(e.toString(), e);
		} catch (MBeanException e) {
			log.error(e.toString(), e);
		}		
		
		if (licensedAttr != null && licensedAttr.size()>0) {
				List<?> licenseOids = (List<?>) licensedAttr.get("AdminStatus");
				if (licenseOids != null) {
					Iterator<?> licenseOidItr = licenseOids.iterator();
					while (licenseOidItr.hasNext()) {
						String oid = (String) licenseOidItr.next();
						
						ArrayList<?> falList = this.oidToLicenses.get(oid);
						// falList is the list stored in oidToLicenses, so these removals change
						// the shared map until the next refresh() rebuilds it.
						if (falList != null) {
							// remove the not used license from falList
							if (isLanAdminStatus) {
								falList.remove("FAL1240491");
								falList.remove("FAL1240492");
							} else if (isX1AdminStatus) {
								falList.remove("FAL1240492");
								falList.remove("FAL1240493");
							} else {
								falList.remove("FAL1240491");
								falList.remove("FAL1240493");
							}
						}
						
						// After pruning, status collection works as in validateLicense(), but only
						// for the OIDs listed under "AdminStatus".
						if (falList != null) {
							Iterator<?> falItr = falList.iterator();
							while (falItr.hasNext()) {
								String fal = (String) falItr.next();
								int falStatus = getFalStatus(fal);
								if (falStatus==FAL_ERROR || falStatus==FAL_WARNING) {
									ArrayList<String> falStatuses = failedLicenses.get(new Integer(falStatus));
									if (falStatuses == null) {
										falStatuses = new ArrayList<String>();
										failedLicenses.put(new Integer(falStatus), falStatuses);
									}
									if (!falStatuses.contains(fal)) {
										falStatuses.add(fal);
									}
								}
							}
						}
					}
				}
		}
		return failedLicenses;
	}
	
	/**
	 * Return the number of free licenses for the fal-number fal.
	 * If license does not exist, return 0.
	 */
	private int getFreeLicenses(String fal) {
		// Re-reads the full license list on every call and takes the first row whose product
		// number equals fal.
		ArrayList<LicenseList> licenseList =  getLicenseLists();
		for (int i = 0; i < licenseList.size(); i++) {
			LicenseList list = licenseList.get(i);
			if (fal.equals(list.getprodNumber())) {
				// Free count is quantity minus subscribed, so quantity 10 with 7 subscribed gives
				// 3.
				return (int)(list.getQuantity() - list.getSubscribed());
			}
		}
		return 0;
	}
	
	/**
	 * Return License description with fal.
	 * If it cannot be read, return null.
	 */ 
	public String retrieveLicenseDescr(String fal)  {
		// Reads the product name attribute at the encoded index of fal. Any exception, including a
		// non-String value, is logged and leaves the result null.
		String falDescr = null;
		try {
			Object o = snmpResource.getAdapter().getAttribute(LICENSE_FEATURE_PROD_NAME_OID + "." + getFalIdx(fal), null);
			if (o != null) {
				falDescr = (String) o;
		
			}
		} catch (Throwable t) {
			log.error("Failed to read FAL product name:"+t.toString());
		}
		
		return falDescr;
	}
	
}
