/*
 * Service that, on init, parses an XML file mapping each managed-object class to per-alarm
 * settings (single, pm, constraint, probcauseq), then answers alarm-value queries from that
 * mapping. A lookup starts at the object's class and walks up parent classes through
 * AlarmHandlingHelper until an entry is found. For a single alarm, the value is either read
 * directly as an attribute (pm views) or derived from the severity of the first matching active
 * alarm in the FaultManager. For other alarms, the value is read as an attribute from the
 * ManagementServer. init() must succeed before any lookup, since lookups use the parser it stores.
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

import org.xml.sax.Attributes;

public class AlarmHandlingStrategyImpl extends DefaultBaseService implements AlarmHandlingStrategy, BaseService {

    private static Logger logger = Logger.getLogger();

    /**
     * Set true only when init() has parsed the mapping file.
     */
    private boolean readyState = false;

    private DefaultXmlParser alarmAttrParser = null;

    private String alarmAttrMapFile = "MLCraft.alarmatt.xml";

    private static final String ATTR_PROB_CAUSE_Q = "probcauseq";

    private static final String ATTR_NAME = "name";

    private static final String ATTR_SINGLE = "single";

    private static final String ATTR_CONSTRAINT = "constraint";

    private static final String ATTR_PM = "pm";

    private static final String TAG_MAPPING = "mapping";

    private static final String TAG_MBEANS = "mbeans";

    private static final String TAG_MBEAN = "mbean";

    private static final String TAG_CLASS = "class";

    private static final String TAG_ATTRIBUTE = "attribute";

    /**
     * @see no.dravivio.common.as.BaseService#init(java.util.Properties)
     */
    @Override
    public void init(Properties props) {
        super.init(props);

        // Read after super.init so that getProperties() reflects the passed properties; a missing
        // or empty "mapfile" falls back to the default name.
        alarmAttrMapFile = (String) this.getProperties().get("mapfile");
        if (alarmAttrMapFile == null || alarmAttrMapFile.isEmpty()) {
            alarmAttrMapFile = "MLCraft.alarmatt.xml";
        }

        try {
            // A parse failure is swallowed here, leaving readyState false and no parser, so later
            // lookups cannot run.
            initAlarmAttrParser();
            readyState = true;
        } catch (Exception e) {
            readyState = false;
        }
    }

    /**
     * @see no.dravivio.common.as.BaseService#isReady()
     */
    @Override
    public boolean isReady() {
        return readyState;
    }

    /**
     * @see no.dravivio.common.as.BaseService#shutdown()
     */
    @Override
    public void shutdown() {
        alarmAttrParser = null;
    }

    /**
     * @see no.dravivio.common.as.BaseService#startup()
     */
    @Override
    public void startup() {
    }

    /**
     * @see no.dravivio.mgt.poll.AlarmHandlingStrategy#retrieveAlarmValue(no.dravivio.mgt.MOID,
     *      no.dravivio.mgt.MOID, java.lang.String)
     * @param moid
     * @param formMoid
     * @param alarmName
     * @return
     */
    @Override
    public AxxEnum retrieveAlarmValue(MOID moid, MOID formMoid, String alarmName) throws Exception {
        // Any class name containing "Far_End" is refused before the mapping is consulted.
        if (moid.getClassname().contains("Far_End")) {
            throw new Exception("Unable to retrieve alarm info of far end from log");
        }
        AxxEnum alarmValue = null;
        Map<String, Object> alarm;
        try {
            alarm = (Map)mapAlarm(moid.getClassname(), alarmName);
        } catch (Exception e) {
            logger.info("Unable to map alarm " + moid + ":" + alarmName);
            throw e;
        }
        // Entries built by the parser always hold a Boolean under this key.
        Boolean single = (Boolean) alarm.get(ATTR_SINGLE);

        try {
            if (single) {
                String alarmProbCause = (String) alarm.get(ATTR_PROB_CAUSE_Q);
                if (alarmProbCause == null || (alarmProbCause.isEmpty())) {
                    throw new Exception("No specified probcauseq for " + moid + ":" + alarmName);
                } else {
                    // When pm is true, the attribute is read directly, with one retry if it is not
                    // found. A value that is not an AxxEnum, or a second failure, falls through to
                    // the FaultManager severity.
                    boolean isPM = (Boolean) alarm.get(ATTR_PM);
                    if (isPM) {
                        try {
                            Object obj = MgtUtil.getInstance().getAttribute(moid, alarmName);
                            if (obj instanceof AxxEnum) {
                                return (AxxEnum) obj;
                            }
                        } catch (AttributeNotFoundException e) {
                            // try reading the attribute once more before giving up
                            try {
                                Object obj = MgtUtil.getInstance().getAttribute(moid, alarmName);
                                if (obj instanceof AxxEnum) {
                                    return (AxxEnum) obj;
                                }
                            } catch (AttributeNotFoundException ae) {
                                Logger.getLogger().warn(
                                        "The PM view for alarm " + alarmName + " is True, but the "
                                                + "attribute is not found in " + moid);
                            }
                        }
                    }

                    Severity severity = retriveSingleAlarmSeverity(formMoid, alarmProbCause);
                    // When no active alarm matches, the result is value 5 of MLCRAFT_SEVERITY.
                    alarmValue = severity != null ? new AxxEnum(severity.value(), "MLCRAFT_SEVERITY") : new AxxEnum(
                            5, "MLCRAFT_SEVERITY");
                }
            } else {
                // retrieve summary alarm value
                return retrieveSummaryAlarmValue(moid, alarmName);
            }
        } catch (Exception e) {
            // Every failure is logged at info level and rethrown unchanged.
            logger.info(e.getMessage());
            throw e;
        }
        return alarmValue;
    }

    /**
     * Retrieves the severity of the first active alarm matching the given
     * source and probable cause.
     * 
     * @param moid
     * @param probcauseq
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public Severity retriveSingleAlarmSeverity(MOID moid, String probcauseq) throws Exception {
        // The FaultManager is a proxy, so getActiveAlarms is located by name on its runtime class
        // and invoked reflectively with the filter.
        Mo bean = AlarmHandlingHelper.getFaultManager();
        @SuppressWarnings("rawtypes")
        Class beanClass = bean.getClass();

        Method method = beanClass.getMethod("getActiveAlarms", NotExprFilter.class);
        // Filters on the given MOID as source and a single probable cause; retrieveAlarmValue
        // passes the form MOID here.
        NotExprFilter filter = AlarmHandlingHelper.createAlarmFilterByProbcauseq(moid, new String[] { probcauseq });
        AxxIterator<AlarmNotification> itr = (AxxIterator<AlarmNotification>) method.invoke(bean, filter);

        Object v = null;
        try {
            // Only the first alarm returned by the iterator is examined; its severity is the
            // result, or null if there is none.
            if (itr.hasNext()) {
                v = itr.next();
            }
        } catch (NoSuchElementException e) {
            throw new Exception(e);
        }

        if (v != null) {
            return ((AlarmNotification) v).getSeverity();
        } else {
            return null;
        }
    }

    /**
     * @see no.dravivio.mgt.poll.AlarmHandlingStrategy#mapAlarmAttribute(java.lang.String,
     *      java.lang.String, java.lang.String)
     * @param clazz
     * @param alarmName
     * @param attrName
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object mapAlarmAttribute(String clazz, String alarmName, String attrName) throws Exception {
        // Returns the value stored under attrName, which for parsed entries is one of single, pm,
        // constraint or probcauseq; any other name yields null.
        Map<String, Object> alarm = (Map)mapAlarm(clazz, alarmName);
        return alarm.get(attrName);
    }

    /**
     * Init the parser for supervised alarms.
     * 
     * @throws Exception
     */
    private void initAlarmAttrParser() throws Exception {
        // Handlers nest as mapping, then mbean, then attribute. The mapping handler creates the
        // shared class map in the context. Each mbean element adds an empty map for its class and
        // records that class as current. Each attribute element adds its entry under the current
        // class, so attribute elements must appear inside an mbean.
        DefaultXmlParser parser = new DefaultXmlParser();
        XmlTagMapper topMapper = new XmlTagMapper();
        XmlTagMapper mbeanMapper = new XmlTagMapper();
        XmlTagMapper attrMapper = new XmlTagMapper();
        XmlTagHandler topTagHandler = new XmlTagHandler(TAG_MAPPING, topMapper) {
            /**
             * @see no.dravivio.common.xml.XmlTagHandler#startElement (org.xml.sax.Attributes,
             *      no.dravivio.common.xml.XmlContext)
             * @param atts
             * @param context
             */
            @Override
            public void startElement(Attributes atts, XmlContext context) throws Exception {
                context.set(TAG_MBEANS, new HashMap<String, Object>());
            }
        };

        XmlTagHandler mbeanTagHandler = new XmlTagHandler(TAG_MBEAN, mbeanMapper) {
            /**
             * @see no.dravivio.common.xml.XmlTagHandler#startElement (org.xml.sax.Attributes,
             *      no.dravivio.common.xml.XmlContext)
             * @param atts
             * @param context
             */
            @SuppressWarnings("unchecked")
            @Override
            public void startElement(Attributes atts, XmlContext context) throws Exception {
                String clazz = atts.getValue(TAG_CLASS);

                Map<String, Object> mbeans = (Map)context.get(TAG_MBEANS);
                // A repeated class replaces the earlier map, dropping attributes already read for
                // that class.
                mbeans.put(clazz, new HashMap<String, Object>());

                // add mbean classname to context
                context.set(TAG_CLASS, clazz);
            }
        };

        XmlTagHandler attrTagHandler = new XmlTagHandler(TAG_ATTRIBUTE, attrMapper) {
            /**
             * @see no.dravivio.common.xml.XmlTagHandler#startElement (org.xml.sax.Attributes,
             *      no.dravivio.common.xml.XmlContext)
             * @param atts
             * @param context
             */
            @SuppressWarnings("unchecked")
            @Override
            public void startElement(Attributes atts, XmlContext context) throws Exception {
                String attrName = atts.getValue(ATTR_NAME);
                // A missing single attribute, or any value other than "false" ignoring case, means
                // true; for example single="no" gives true.
                Boolean single = atts.getValue(ATTR_SINGLE) == null ? true : !atts.getValue(ATTR_SINGLE).equalsIgnoreCase(
                        "false");
                // Only "true" ignoring case makes pm true, because of Boolean.valueOf.
                boolean pm = atts.getValue(ATTR_PM) == null ? Boolean.FALSE : Boolean.valueOf(atts.getValue(ATTR_PM));
                String alarmProbCauseQ = atts.getValue(ATTR_PROB_CAUSE_Q);
                String constraint = atts.getValue(ATTR_CONSTRAINT);

                Map<String, Object> nvp = new HashMap<String, Object>();

                nvp.put(ATTR_SINGLE, single);
                nvp.put(ATTR_CONSTRAINT, constraint);
                nvp.put(ATTR_PM, pm);

                // Only single entries get a probcauseq key, and an empty value is stored as null,
                // which retrieveAlarmValue rejects.
                if (single != null && single) {
                    // A missing or empty probcauseq value is stored as null.
                    if (alarmProbCauseQ != null && alarmProbCauseQ.isEmpty()) {
                        alarmProbCauseQ = null;
                    }
                    nvp.put(ATTR_PROB_CAUSE_Q, alarmProbCauseQ);
                }

                Map<String, Object> mbeans = (Map)context.get(TAG_MBEANS);
                String clazz = (String) context.get(TAG_CLASS);
                Map<String, Object> att = (Map)mbeans.get(clazz);
                // A repeated attribute name under the same class replaces the earlier entry.
                att.put(attrName, nvp);
            }
        };

        topMapper.addHandler(mbeanTagHandler);
        mbeanMapper.addHandler(attrTagHandler);

        parser.initParser(topTagHandler);
        try {
            String path = ConfigurationFileUtil.getFullFileName(alarmAttrMapFile, null);
            parser.parseDocument(path);
            // The parser is kept only after the whole file has parsed.
            alarmAttrParser = parser;
        } catch (Exception e) {
            logger.error("Failed to parse alarm mapping file", e);
            throw new Exception("Failed to parse alarm mapping file");
        }
    }

    @SuppressWarnings("unchecked")
	private Object mapAlarm(String clazz, String alarmName) throws Exception {
        // Ends the superclass walk with an exception: getSuperClass returns null when a class has
        // no parent, so an alarm missing along the whole chain arrives here. For example, class X
        // lacking the alarm with parent Y holding it yields Y's entry.
        if (clazz == null || clazz.isEmpty()) {
            throw new Exception("Failed to mapping alarm: clazz is null or empty");
        }

        Map<String, Object> root = (Map)alarmAttrParser.getData(TAG_MBEANS);

        Map<String, Object> mbean = (Map)root.get(clazz);
        if (mbean == null) {
            // The class is absent from the file, so the lookup retries on its parent class.
            return mapAlarm(AlarmHandlingHelper.getSuperClass(clazz), alarmName);
        }
        Map<String, Object> alarm = (Map)mbean.get(alarmName);
        if (alarm == null) {
            // The class is present but lacks this alarm, so the lookup retries on its parent
            // class.
            return mapAlarm(AlarmHandlingHelper.getSuperClass(clazz), alarmName);
        }
        return alarm;
    }

    /**
     * Retrieve the fault summary alarms.
     * 
     * @param moid
     * @param alarmName
     * @return
     */
    private static AxxEnum retrieveSummaryAlarmValue(MOID moid, String alarmName) throws Exception {
        ManagementServer mgtSvr = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
        try {
            // Any failure is replaced by an exception naming the MOID and alarm, without the
            // original cause.
            return (AxxEnum) mgtSvr.getAttribute(moid, alarmName);
        } catch (Exception e) {
            throw new Exception("Failed to get summary alarm for " + moid + ":" + alarmName);
        }
    }
}
