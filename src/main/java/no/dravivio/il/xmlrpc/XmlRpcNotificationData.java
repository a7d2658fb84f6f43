/*
 * Stores notification-mapping configuration in the inherited container under two-part keys: a
 * fixed category tag plus the caller's key. Because of the tag, the same key string can hold a
 * constant, a mapping and a layer rate without clashing. Each add method builds the tagged key and
 * converts its input: a rule name to an integer code, alarm fields to an array, or a layer-rate
 * name to a LayerRate. The matching get rebuilds the same tagged key and casts the stored value
 * back. Rule-name lookups rely on a static table that the constructor fills.
 */
package no.dravivio.il.xmlrpc;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.mgt.notification.LayerRate;

import org.apache.commons.collections4.keyvalue.MultiKey;

public class XmlRpcNotificationData extends ConfigContainerImpl {
	/**
	 * Key names meant for addConstant and getConstant; each value equals its own name.
	 */
	public static final String KEY_EQ_ROOT_CLASS = "KEY_EQ_ROOT_CLASS";

	public static final String KEY_EQ_ENTERPRISE = "KEY_EQ_ENTERPRISE";

	public static final String KEY_SNMP_NETIME = "KEY_SNMP_NETIME";

	public static final String KEY_SNMP_NOTIFID = "KEY_SNMP_NOTIFID";

	public static final String KEY_SNMP_SEQNR = "KEY_SNMP_SEQNR";

	public static final String KEY_SNMP_ADDTXT = "KEY_SNMP_ADDTXT";

	public static final String KEY_SNMP_SOURCE = "KEY_SNMP_SOURCE";

	public static final String KEY_SNMP_REF = "KEY_SNMP_REF";

	public static final String KEY_SNMP_SEVERITY = "KEY_SNMP_SEVERITY";

	public static final String KEY_SNMP_PBC = "KEY_SNMP_PBC";

	public static final String KEY_SNMP_PBCQ = "KEY_SNMP_PBCQ";

	public static final String KEY_SNMP_EVTYPE = "KEY_SNMP_EVTYPE";

	public static final String KEY_SNMP_EVCAUSE = "KEY_SNMP_EVCAUSE";

	public static final String KEY_SNMP_SWTYPE = "KEY_SNMP_SWTYPE";

	public static final String KEY_SNMP_SWREASON = "KEY_SNMP_SWREASON";

	public static final String KEY_SNMP_SWFROM = "KEY_SNMP_SWFROM";

	public static final String KEY_SNMP_SWTO = "KEY_SNMP_SWTO";

	public static final String KEY_SNMP_LAYER = "KEY_SNMP_LAYER";

	/**
	 * Integer codes for mapping rules; MAPPINGRULE_VALUES translates the five names into these.
	 */
	public static final int NA_TYPE = 0;

	public static final int I_TYPE = 1;

	public static final int S_TYPE = 2;

	public static final int SP_TYPE = 3;

	public static final int SPD_TYPE = 4;

	/**
	 * Fills the shared static rule-name table; every construction re-puts the same five entries,
	 * so repeated construction leaves it unchanged.
	 */
	public XmlRpcNotificationData() {
		MAPPINGRULE_VALUES.put("NA_TYPE", _NA_TYPE);
		MAPPINGRULE_VALUES.put("I_TYPE", _I_TYPE);
		MAPPINGRULE_VALUES.put("S_TYPE", _S_TYPE);
		MAPPINGRULE_VALUES.put("SP_TYPE", _SP_TYPE);
		MAPPINGRULE_VALUES.put("SPD_TYPE", _SPD_TYPE);
	}

	private static final Integer _NA_TYPE = new Integer(NA_TYPE);

	private static final Integer _I_TYPE = new Integer(I_TYPE);

	private static final Integer _S_TYPE = new Integer(S_TYPE);

	private static final Integer _SP_TYPE = new Integer(SP_TYPE);

	private static final Integer _SPD_TYPE = new Integer(SPD_TYPE);

	/**
	 * Shared by all instances; maps a rule name such as "SP_TYPE" to its boxed code 3.
	 */
	private static final Map<String, Integer> MAPPINGRULE_VALUES = new HashMap<>();

	/**
	 * Category tags that form the first half of every MultiKey, keeping each kind of entry in its
	 * own key space.
	 */
	private static final String MKEY_CONSTANT = "CONSTANT";

	private static final String MKEY_NOTIFICATION_DATA = "NOTIFICATION_DATA";

	private static final String MKEY_XML_RPC_MAPPING = "XML_RPC_MAPPING";

	private static final String MKEY_AGGREGATION_CLASS = "AGGREGATION_CLASS";

	private static final String MKEY_LAYERRATE_CLASS = "LAYERRATE_CLASS";

	/**
	 * Use one of the <b>KEY_*</b> up top for the <i>key</i>.
	 * **/
	public void addConstant(Object key, Object value) {
		// The caller's key is paired with the constant tag, so passing an equal key to getConstant
		// finds the value.
		MultiKey m_key = new MultiKey(MKEY_CONSTANT, key);
		super.add(m_key, value);
	}

	public String getConstant(String key) {
		MultiKey m_key = new MultiKey(MKEY_CONSTANT, key);
		// The cast assumes the value was stored as a String; any other type added through
		// addConstant makes this throw ClassCastException.
		return (String) super.get(m_key);
	}

	public void addNotificationData(String almId, String txt, String tmnId, String almType, String isClearable) {
		// Element order differs from the parameter order: index 0 is the text, 1 the alarm id,
		// then the tmn id, alarm type and clearable flag.
		String[] value = { txt, almId, tmnId, almType, isClearable };
		// The alarm id is parsed to an Integer key, so "42" is stored under (NOTIFICATION_DATA,
		// 42); a non-numeric id throws NumberFormatException before anything is stored.
		MultiKey m_key = new MultiKey(MKEY_NOTIFICATION_DATA, new Integer(almId));
		super.add(m_key, value);
	}

	public String[] getNotificationData(Integer key) {
		MultiKey m_key = new MultiKey(MKEY_NOTIFICATION_DATA, key);
		return (String[]) super.get(m_key);
	}

	/**
	 * @param mappingRule
	 *            The rule for the bean creation phase. One of the names
	 *            `NA_TYPE', `I_TYPE', `S_TYPE', `SP_TYPE' or `SPD_TYPE'.
	 * 
	 */
	public void addXmlRpcMappingInfo(String snmpKey, String beanClass, String beanOid, String mappingRule) {
		// HashMap.get returns null for a name not in the table, so an unrecognised rule stores a
		// null mapping rule; "I_TYPE" yields 1.
		Integer mappingRuleValue = MAPPINGRULE_VALUES.get(mappingRule);
		NotificationSourceMappingInfo info = new NotificationSourceMappingInfo(beanClass, beanOid, mappingRuleValue);
		MultiKey m_key = new MultiKey(MKEY_XML_RPC_MAPPING, snmpKey);
		super.add(m_key, info);
	}

	public NotificationSourceMappingInfo getXmlRpcMappingInfo(String key) {
		MultiKey m_key = new MultiKey(MKEY_XML_RPC_MAPPING, key);
		return (NotificationSourceMappingInfo) super.get(m_key);
	}

	public void addAggregationInfo(String key, String beanClass, String beanOid, String mappingRule) {
		// Same name-to-code translation as addXmlRpcMappingInfo; an unrecognised name gives null.
		Integer mappingRuleValue = MAPPINGRULE_VALUES.get(mappingRule);
		AggregationInfo info = new AggregationInfo(beanClass, beanOid, mappingRuleValue);
		MultiKey m_key = new MultiKey(MKEY_AGGREGATION_CLASS, key);
		super.add(m_key, info);
	}

	public AggregationInfo getAggregationInfo(String key) {
		MultiKey m_key = new MultiKey(MKEY_AGGREGATION_CLASS, key);
		return (AggregationInfo) super.get(m_key);
	}

	public void addLayerrateInfo(String key, String value) {
		// Names must match exactly and case-sensitively. A null value throws NullPointerException,
		// and any other string, such as "lr_e1_2m", falls through to LR_Not_Applicable.
		LayerRate lrValue = null;
		if (value.equals("LR_Not_Applicable"))
			lrValue = LayerRate.LR_Not_Applicable;
		else if (value.equals("LR_E1_2M"))
			lrValue = LayerRate.LR_E1_2M;
		else if (value.equals("LR_E3_34M"))
			lrValue = LayerRate.LR_E3_34M;
		else if (value.equals("LR_AU4_VC4"))
			lrValue = LayerRate.LR_AU4_VC4;
		else if (value.equals("LR_TU3_VC3"))
			lrValue = LayerRate.LR_TU3_VC3;
		else if (value.equals("LR_TU12_VC12"))
			lrValue = LayerRate.LR_TU12_VC12;
		else if (value.equals("LR_VC4_4c"))
			lrValue = LayerRate.LR_VC4_4c;
		else if (value.equals("LR_VC4_16c"))
			lrValue = LayerRate.LR_VC4_16c;
		else
			lrValue = LayerRate.LR_Not_Applicable;
		MultiKey m_key = new MultiKey(MKEY_LAYERRATE_CLASS, key);
		super.add(m_key, lrValue);
	}

	public LayerRate getLayerrateInfo(String key) {
		MultiKey m_key = new MultiKey(MKEY_LAYERRATE_CLASS, key);
		return (LayerRate) super.get(m_key);
	}

	// -------------------------------------------------------------------------
	// DATA CLASSES
	// -------------------------------------------------------------------------

	class NotificationSourceMappingInfo {
		private String beanClass;

		private String baseOid;

		private Integer mappingRule;

		/**
		 * Holds the bean class, base OID and mapping-rule code for one SNMP key; the rule may be
		 * null when its name was not recognised.
		 */
		public NotificationSourceMappingInfo(String beanClass, String baseOid, Integer mappingRule) {
			this.beanClass = beanClass;
			this.baseOid = baseOid;
			this.mappingRule = mappingRule;
		}

		public String getBeanClass() {
			return this.beanClass;
		}

		public String getBaseOid() {
			return this.baseOid;
		}

		public Integer getMappingRule() {
			return this.mappingRule;
		}

	}

	/**
	 * Same three fields as NotificationSourceMappingInfo, stored under the aggregation category
	 * instead.
	 */
	class AggregationInfo {
		private String beanClass;
		private String baseOid;
		private Integer mappingRule;

		public AggregationInfo(String beanClass, String baseOid, Integer mappingRule) {
			this.beanClass = beanClass;
			this.baseOid = baseOid;
			this.mappingRule = mappingRule;
		}

		public String getBeanClass() {
			return this.beanClass;
		}

		public String getBaseOid() {
			return this.baseOid;
		}

		public Integer getMappingRule() {
			return this.mappingRule;
		}
	}

}
