package no.dravivio.il.xmlrpc;

import java.util.HashMap;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.notification.AlarmLocation;
import no.dravivio.mgt.notification.LayerRate;
import no.dravivio.mgt.notification.Severity;

/**
 * This class implements default notification mapping.
 */
public abstract class AbstractNotificationMapper
{
  public static final Logger log = Logger.getLogger();
  
	/**
	 * These tables are static and shared by all mappers; every constructor puts the same entries
	 * again, which leaves the contents unchanged.
	 */
	protected static final HashMap<Integer, String> EVENT_TYPES = new HashMap<Integer, String>();
	  
	protected static final HashMap<Integer, String> SWITCH_TYPES = new HashMap<Integer, String>();
	  
	protected static final HashMap<Integer, String> SWITCH_REASONS = new HashMap<Integer, String>();
	
	protected XmlRpcNotificationData dataHolder = null;
	/** Indicates mapping of numeric values to strings etc. */
	private boolean mapNatives = true;
	
  /**
   * Constructor which fills the shared lookup tables and initialises variables.
   * @param contId Connected Resource Id used to lookup additional information.
   */
  public AbstractNotificationMapper(String contId)
  {
    EVENT_TYPES.put(1, "information");
    EVENT_TYPES.put(2, "warning");

    SWITCH_TYPES.put(1, "sdh msp");
    SWITCH_TYPES.put(2, "sdh sncp");
    SWITCH_TYPES.put(3, "equipment protection");
    SWITCH_TYPES.put(4, "synchronization");
    SWITCH_TYPES.put(5, "agg switchover");

    SWITCH_REASONS.put(1,  "na"); 
    SWITCH_REASONS.put(2,  "restored");
    SWITCH_REASONS.put(3,  "signal fail");
    SWITCH_REASONS.put(4,  "signal mismatch");
    SWITCH_REASONS.put(5,  "signal degrade");
    SWITCH_REASONS.put(6,  "automatic switch");
    SWITCH_REASONS.put(7,  "manual");
    SWITCH_REASONS.put(8,  "remote request");
    SWITCH_REASONS.put(9,  "protection disabled");
    SWITCH_REASONS.put(10, "module fail");

  	// Must run before subclasses call mapNatives(), which reads the flag it sets.
  	initMappingRules();
  	
  	ConfigManager confmgr = ConfigManager.Default.lookup();
  	ConfigTypeManager typemgr = confmgr.getTypeManager("notifcfg");
  	// Passing true to getContainer is expected to yield the container for this id; later lookups
  	// assume dataHolder is non-null.
  	dataHolder = (XmlRpcNotificationData)typemgr.getContainer(contId, true);
  }

  /**
   * Takes a notification id and returns its type as given in configuration.
   * @param alarmId The XML-RPC specific id.
   * @return Notification type, or "unknown" if not configured.
   */
  protected String resolveAlarmType(Integer alarmId)
  {
		// Configuration rows are read by position: index 0 probable cause, 2 TMN id, 3 type, 4
		// clearable flag.
		String[] almCfg = dataHolder.getNotificationData(alarmId);
		if (almCfg == null)
		{
			log.error("No alarm id found for '" + alarmId + "'. Check configuration for " + dataHolder.toString());
		}
		return almCfg == null ? "unknown" : almCfg[3];
  }

  /**
   * Takes a notification id and returns a boolean indicating whether that notification is clearable.
   * @param alarmId The XML-RPC specific id.
   * @return boolean
   */
  protected boolean isClearable(Integer alarmId)
  {
		String[] almCfg = dataHolder.getNotificationData(alarmId);
		if (almCfg == null)
		{
			log.error("No alarm id found for '" + alarmId + "'. Check configuration for " + dataHolder.toString());
		}
		// Only the exact string "true" counts, so an unconfigured id or any other value means not
		// clearable.
		return almCfg == null ? false : "true".equals(almCfg[4]);
  }
  
  /**
   * Resolves aggregation information for given alarm and reference objects.
   * It resolves the carrying object as follows (in order):<br>
   * <ol><li>If the refere (second argument) is set, it will use this id as base to look for aggregation.</li>
   * <li>Check aggregation for alarmedMOID (first argument).</li>
   * <li>If no aggregation is found, return the id used as base.</li></ol>
   * @param alarmedMOID First MOID to look for aggregation.
   * @param refere Second MOID to look for aggregation. If null, only the first MOID is checked.
   * @return The aggregated MOID, or the base MOID if no aggregation is configured or it fails.
   */
  protected MOID resolveAggregation(MOID alarmedMOID, MOID refere)
  {
  	// A null or null-valued reference falls back to the alarmed object, so alarmedMOID must then
  	// be non-null.
  	MOID src = (refere == null || refere.isNull()) ? alarmedMOID : refere;
  	XmlRpcNotificationData.AggregationInfo aggConfig = dataHolder.getAggregationInfo(src.getClassname());
  	if (aggConfig != null)
  	{
  		try
  		{
  			String aggIdx = null;
  			// If a mapping rule is available, apply that, otherwise use as is.
  			Integer idxmap = aggConfig.getMappingRule();
  			if (idxmap != null)
  			{
  				// Rule 2 takes index part (1,1) and rule 3 (1,2); any other rule value falls
  				// through to the full index below.
  				switch (idxmap)
  				{
  				case 2: 	aggIdx = MOIDUtil.getIndexPart(src, 1, 1); break;
            case 3: aggIdx = MOIDUtil.getIndexPart(src, 1, 2); break;
  				}
  			}
  			// Assert that an aggidx have been defined
  			if (aggIdx == null) aggIdx = MOIDUtil.getIndexPart(src);
  			// Example: base oid "1.2." with index part "5" gives "1.2.5"; the two are concatenated
  			// with no separator added.
  			return new MOID(aggConfig.getBeanClass(), aggConfig.getBaseOid() + aggIdx, src.getResourceId());
  		} catch (Exception ex)
  		{
  			log.error("Unable to resolve aggregation for " + alarmedMOID, ex);
  			// On failure the base object is returned, which is refere when that was set, not
  			// alarmedMOID.
  			return src;
  		}
  	} else return src;
  }
  
  /**
   * Method to resolve location attribute.
   * @param source First MOID in notification.
   * @param ref Second MOID in notification.
   * @return A new AlarmLocation instance.
   */
  protected AlarmLocation resolveLocation(MOID source, MOID ref)
  {
  	return new AlarmLocation();
  }
  
  /**
   * Maps the severity level. If an unknown value is given, it will return indeterminate and send a warning message to the log.
   * @param sever Severity to map
   * @return Resolved severity object or Indeterminate if unknown value.
   */
  protected Severity resolveSeverity(Integer sever)
  {
  	// Unboxing throws on a null severity; values outside 2 to 6 map to indeterminate.
  	switch (sever.intValue())
  	{
  	case 2: return Severity.SEVERITY_CRITICAL;
  	case 3: return Severity.SEVERITY_MAJOR;
  	case 4: return Severity.SEVERITY_MINOR;
  	case 5: return Severity.SEVERITY_WARNING;
  	case 6: return Severity.SEVERITY_CLEARED;
  	default:
      log.warn("Unknown Severity value '" + sever + "'");
  	  return Severity.SEVERITY_INDETERMINATE;
  	}
  }

  /**
   * Resolves the layer rate for the given element.
   * @param source Instance to resolve.
   * @return <code>LayerRate</code> for this element.
   */
  protected LayerRate resolveLayerRate(MOID source)
  {
	LayerRate rc = dataHolder.getLayerrateInfo(source.getClassname());
	if (rc == null) return LayerRate.LR_Not_Applicable;
	else return rc;
  }

  /**
   * Maps alarm id to text given in configuration, or (id) if nothing found.
   * @param almId Alarmid passed from XML-RPC layer.
   * @return Probable cause allocated in element.
   */
  protected String resolveProbCause(Integer almId)
  {
	String[] almCfg = dataHolder.getNotificationData(almId);
	if (almCfg == null)
	{
		log.error("No probable cause found for '" + almId + "'. Check configuration for " + dataHolder.toString());
	}
	// An unknown id 42 yields the text "(42)".
	String probCause = almCfg == null ? "(" + almId + ")" : almCfg[0];
	return probCause;
  }

  /**
   * Maps alarm id to a tmn alarm id (X.733), as given in configuration, or 1.1.1 if nothing found.
   * @param almId Alarmid passed from XML-RPC layer.
   * @return Tmn notification id to set in notification.
   */
  protected String resolveAlarmId(Integer almId)
  {
		String[] almCfg = dataHolder.getNotificationData(almId);
		if (almCfg == null)
		{
			log.error("No alarm id found for '" + almId + "'. Check configuration for " + dataHolder.toString());
		}
		String tmnId = almCfg == null ? "1.1.1" : almCfg[2];
		return tmnId;
  }

  /**
   * Initialises some information for resolving values.
   * Uses the environment variable trapmapping.excludeNativeValues.
   */
  private void initMappingRules()
  {
  	// Native mapping is on unless the environment flag is set to true.
  	mapNatives = !Env.getInstance().getBoolean("trapmapping.excludeNativeValues");
  }
  
  /** 
   * Indicates whether native values should be resolved or not. Use init property trapmapping.excludeNativeValues. 
   * @return boolean    True if trapmapping.excludeNativeValues is not set.
   */
  protected boolean mapNatives()
  {
  	return mapNatives;
  }
}
