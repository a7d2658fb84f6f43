/*
 * Resolves the current value of a named alarm on a managed object by using an XML mapping file.
 * init reads the "mapfile" property, or falls back to the default name, and parses the file into a
 * nested map of class name to alarm name to settings. It records readiness from whether parsing
 * succeeded. retrieveAlarmValue looks up the alarm's entry, climbing to superclasses when needed.
 * It then either reads the severity of the first active alarm matching the entry's probable-cause
 * qualifier, or reads the attribute straight from the management server. Lookups depend on init
 * having parsed the file, and shutdown drops the parsed data.
 */
package com.ericsson.mlcraft.alarmhandling;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ConfigurationFileUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.xml.DefaultXmlParser;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

import org.mortbay.log.Log;
import org.xml.sax.Attributes;

/**
 * This strategy retrieves the current alarm value
 * by pre-defined alarm mapping rules
 * 
 */
public class AlarmHandlingStrategyImpl extends DefaultBaseService implements AlarmHandlingStrategy, BaseService {

	private static Logger logger = Logger.getLogger();

    /**
     * Set only by init: true when the mapping file parsed and false when parsing threw; isReady
     * reports it.
     */
    private boolean readyState = false;

    /**
     * Holds the parsed mapping that mapAlarm reads under the "mbeans" key; it is null until init
     * succeeds and again after shutdown.
     */
    private DefaultXmlParser alarmAttrParser = null;
    
    /**
     * Default file name, which init also restores when the "mapfile" property is absent or empty.
     */
    private String alarmAttrMapFile = "MLCraft.alarmatt.xml";
    
    /**
     * These XML attribute names on each attribute element double as the keys of the per-alarm
     * settings map built by the parser.
     */
    private static final String ATTR_PROB_CAUSE_Q = "probcauseq";
    
    private static final String ATTR_NAME = "name";
    
    // flag single/multi-object
    private static final String ATTR_SINGLE = "single";
    
    private static final String ATTR_CONSTRAINT = "constraint";
    
    private static final String ATTR_PM = "pm";
    
    /**
     * The mapping element holds mbean elements, and each mbean holds attribute elements; "mbeans"
     * is only a context key for the top-level class map, and "class" names both an XML attribute
     * and the context key for the current class.
     */
    private static final String TAG_MAPPING = "mapping";
    
    private static final String TAG_MBEANS = "mbeans";
    
    private static final String TAG_MBEAN = "mbean";
    
    private static final String TAG_CLASS = "class";
    
    private static final String TAG_ATTRIBUTE = "attribute";
    
    /**
     * @see no.dravivio.common.as.DefaultBaseService#init(java.util.Properties)
     */
    @Override
	public void init(Properties props) {
		super.init(props);
		// The file name is read from the properties stored by super.init, so that call must come
		// first.
		alarmAttrMapFile = (String) getProperties().get("mapfile");
		if (alarmAttrMapFile == null || alarmAttrMapFile.isEmpty()){
			alarmAttrMapFile = "MLCraft.alarmatt.xml";
		}
		try {
			initAlarmAttrParser();
			readyState = true;
		} catch (Exception e) {
			readyState = false;
		}
	}

    /**
     * @see no.dravivio.common.as.DefaultBaseService#isReady()
     */
    public boolean isReady() { 
        return readyState; 
    }
    
	/**
	 * @see no.dravivio.common.as.DefaultBaseService#shutdown()
	 */
	public void shutdown() {
		alarmAttrParser = null;
	}
	
	/**
	 * @see no.dravivio.common.as.DefaultBaseService#startup()
	 */
	public void startup() {
	}

	/**
	 * @see no.dravivio.mgt.poll.AlarmHandlingStrategy#retrieveAlarmValue(no.dravivio.mgt.MOID, no.dravivio.mgt.MOID, java.lang.String)
	 */
	public AxxEnum retrieveAlarmValue(MOID moid, MOID formMoid, String alarmName) throws Exception {
		// Any class name containing "Far_End" is rejected before any mapping lookup.
		if(moid.getClassname().contains("Far_End")){
			throw new Exception("Unable to retrieve alarm info of far end from log");
		}
		AxxEnum alarmValue = null;
	    Map<String,Object> alarm = null;
		try {
			//map alarm by the alarm attribute mapping file
			alarm = (Map<String, Object>) mapAlarm(moid.getClassname(), alarmName);
		} catch (Exception e) {
			logger.info("Unable to map alarm " + moid + ":" + alarmName);
			throw e;
		}
		
		// The parser stores single and pm for every entry, so this unboxing and the pm one below
		// see stored values.
		Boolean single =  (Boolean)alarm.get(ATTR_SINGLE);
		try {
			//give the alarm value
			if (single){
				// For single entries the parser turns an empty qualifier into null, so this branch
				// mainly rejects a missing probcauseq.
				String alarmProbCause = (String) alarm.get(ATTR_PROB_CAUSE_Q);
				if(alarmProbCause != null && !alarmProbCause.isEmpty()){
					boolean isPM = ((Boolean)alarm.get(ATTR_PM)).booleanValue();
					// PM entries first read the alarm as an attribute of the object itself, and
					// only an AxxEnum result is returned; otherwise control falls through to the
					// active-alarm lookup.
					if (isPM) {
						try {
							Object obj = MgtUtil.getInstance().getAttribute(moid, alarmName);
							if (obj instanceof AxxEnum) {
								return (AxxEnum) obj;
							}
						} catch (AttributeNotFoundException e) {
							// On AttributeNotFoundException the same read is tried once more, and
							// a second miss only logs a warning before falling through.
							try {
								Object obj = MgtUtil.getInstance().getAttribute(moid, alarmName);
								if(obj instanceof AxxEnum) {
									return (AxxEnum) obj;
								}
							}catch(AttributeNotFoundException ae){
								Log.warn("The PM view for alarm " + alarmName + " is True,"
										+ " but the attribute is not found in " + moid);
							}
						}

					}
					// Severity is taken from active alarms on formMoid, not moid, filtered by the
					// qualifier.
					Severity severity = retriveSingleAlarmSeverity(formMoid, alarmProbCause);
					if(severity != null){
						 alarmValue =  new AxxEnum(severity.value(), "MLCRAFT_SEVERITY");
					}else{
						 alarmValue =  new AxxEnum(5, "MLCRAFT_SEVERITY");
					}
				}else{
					throw new Exception("No specified probcauseq for " + moid + ":" + alarmName);
				}
			}else{
				// Entries with single="false" read the alarm attribute directly from the
				// management server.
				alarmValue = retrieveSummaryAlarmValue(moid, alarmName);
			}
		}catch (Exception e) {
			// Errors are logged at info level and rethrown unchanged.
			logger.info(e.getMessage());
			throw e;
		}
		return alarmValue;
	}

	/**
	 * @see no.dravivio.mgt.poll.AlarmHandlingStrategy#retriveSingleAlarmSeverity(no.dravivio.mgt.MOID, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public Severity retriveSingleAlarmSeverity(MOID moid, String probcauseq) throws Exception{
		// getActiveAlarms(NotExprFilter) is called by reflection, so a fault manager bean without
		// that method makes getMethod throw NoSuchMethodException.
		Mo bean = AlarmHandlingHelper.getFaultManager();
		Class<? extends Mo> beanClass = bean.getClass();
		Method method = beanClass.getMethod("getActiveAlarms", NotExprFilter.class);
		NotExprFilter filter = AlarmHandlingHelper.createAlarmFilterByProbcauseq(moid, new String[]{probcauseq});
		AxxIterator<?> itr = (AxxIterator<?>) method.invoke(bean, filter);
		// Only the first matching notification is used; its severity is returned, or null when the
		// iterator is empty.
		Object v = null;
		try {
			if (itr.hasNext()){
				v =  itr.next();
			}
		} catch (NoSuchElementException e) {
			throw new Exception(e);
		}
		if (v != null){
			return ((AlarmNotification)v).getSeverity();
		}
		return null;
	}
	
	/**
	 * @see no.dravivio.mgt.poll.AlarmHandlingStrategy#mapAlarmAttribute(java.lang.String, java.lang.String, java.lang.String)
	 */
	public Object mapAlarmAttribute(String clazz, String alarmName, String attrName) throws Exception {
		// Returns one stored setting of the resolved entry, such as "pm" or "constraint", with the
		// same superclass fallback; the result is null when the entry lacks that key.
		Map<String, Object> alarm = (Map<String, Object>) mapAlarm(clazz, alarmName);
		return alarm.get(attrName);
	}
	
	//parse the alarm attribute mapping file
	@SuppressWarnings("unchecked")
	private void initAlarmAttrParser() throws Exception {
		// Three handler levels (mapping, then mbean, then attribute) share state through the
		// XmlContext while the document is parsed.
		DefaultXmlParser parser = new DefaultXmlParser();
		XmlTagMapper topMapper = new XmlTagMapper();
		XmlTagMapper mbeanMapper = new XmlTagMapper();
		XmlTagMapper attrMapper = new XmlTagMapper();

		XmlTagHandler topTagHandler = new XmlTagHandler(TAG_MAPPING, topMapper) {
			public void startElement(Attributes atts, XmlContext context) throws Exception {
				// Starting the root element puts a fresh class map into the context under
				// "mbeans".
				context.set(TAG_MBEANS, new HashMap<Object, Object>());
			}
		};

		XmlTagHandler mbeanTagHandler = new XmlTagHandler(TAG_MBEAN, mbeanMapper) {
			public void startElement(Attributes atts, XmlContext context) throws Exception {
				// Each mbean registers an empty alarm map under its class and marks it as current,
				// so the attribute elements that follow attach to it; a repeated class replaces
				// the earlier map.
				String clazz = atts.getValue(TAG_CLASS);
				Map<String, Object> mbeans = (Map<String, Object>) context.get(TAG_MBEANS);
				mbeans.put(clazz, new HashMap<Object, Object>());
				context.set(TAG_CLASS, clazz);
			}
		};

		XmlTagHandler attrTagHandler = new XmlTagHandler(TAG_ATTRIBUTE, attrMapper) {
			public void startElement(Attributes atts, XmlContext context) throws Exception {
				String attrName = atts.getValue(ATTR_NAME);
				// single defaults to true, and any value other than "false" (ignoring case) counts
				// as true, so single="no" gives true; pm defaults to false, and only "true" in any
				// case gives true.
				Boolean single = (atts.getValue(ATTR_SINGLE) == null ? true : !atts
						.getValue(ATTR_SINGLE).equalsIgnoreCase("false"));
				boolean pm = (atts.getValue(ATTR_PM) == null ? false : Boolean
						.valueOf(atts.getValue(ATTR_PM)));
				String alarmProbCauseQ = atts.getValue(ATTR_PROB_CAUSE_Q);
				String constraint = atts.getValue(ATTR_CONSTRAINT);
				Map<String, Object> nvp = new HashMap<String, Object>();
				nvp.put(ATTR_SINGLE, single);
				nvp.put(ATTR_CONSTRAINT, constraint);
				nvp.put(ATTR_PM, pm);
				// probcauseq is stored only for single entries, with "" normalised to null.
				if (single) {
					if (alarmProbCauseQ != null && alarmProbCauseQ.isEmpty()) alarmProbCauseQ = null;
					nvp.put(ATTR_PROB_CAUSE_Q, alarmProbCauseQ);
				}
				Map<String, Object> mbeans = (Map<String, Object>) context.get(TAG_MBEANS);
				String clazz = (String) context.get(TAG_CLASS);
				Map<String, Object> att = (Map<String, Object>) mbeans.get(clazz);
				// A repeated attribute name within one class overwrites the earlier entry.
				att.put(attrName, nvp);
			}
		};

		topMapper.addHandler(mbeanTagHandler);
		mbeanMapper.addHandler(attrTagHandler);

		parser.initParser(topTagHandler);
		try {
			String path = ConfigurationFileUtil.getFullFileName(alarmAttrMapFile, null);
			parser.parseDocument(path);
			// The parser is kept only after a full parse, so a failed parse leaves the previous
			// value in place.
			this.alarmAttrParser = parser;
		} catch (Exception e) {
			logger.error("Failed to parse alarm mapping file", e);
			// The cause is logged, then replaced with a generic exception that init turns into the
			// not-ready state.
			throw new Exception("Failed to parse alarm mapping file");
		}
		
		
	}
	
	@SuppressWarnings("unchecked")
	private Object mapAlarm(String clazz ,String alarmName) throws Exception{
		// This check also ends the superclass recursion below when
		// AlarmHandlingHelper.getSuperClass yields null or empty.
		if(clazz == null || clazz.isEmpty()){
			throw new Exception("Failed to mapping alarm: clazz is null or empty");
		}
		Map<String, Object> root = (Map<String, Object>) alarmAttrParser.getData(TAG_MBEANS);
		Map<String, Object> mbean = (Map<String, Object>) root.get(clazz);
		// An unmapped class and an unmapped alarm both retry with the superclass, so subclasses
		// inherit entries; for example, if class A lacks alarm X and its superclass B has it, B's
		// entry is returned.
		if (mbean == null) {
			return mapAlarm(AlarmHandlingHelper.getSuperClass(clazz), alarmName);
		}
		Map<String, Object> alarm = (Map<String, Object>) mbean.get(alarmName);
		if (alarm == null) {
		    return mapAlarm(AlarmHandlingHelper.getSuperClass(clazz), alarmName);
		}
		return alarm;
	}

	private static AxxEnum retrieveSummaryAlarmValue(MOID moid, String alarmName) throws Exception{
		// The management server is looked up on every call rather than cached.
		ManagementServer mgtSvr = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
		try {
			// Any failure, including a ClassCastException on a non-AxxEnum value, becomes a
			// generic exception that drops the cause.
			return (AxxEnum)mgtSvr.getAttribute(moid, alarmName);
		}catch (Exception e) {
			throw new Exception("Failed to get summary alarm for " + moid + ":" + alarmName);
		}
	}
}
