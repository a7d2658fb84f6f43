package no.dravivio.common.config;

import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ServiceLocator;

/**
 * Interface defining the behavior expected from a central configuration manager.
 * Main requirements are that the interface allows for
 *  
 *  - Lookup of configuration containers by id.
 *  - Loading of configuration files
 *  
 * 
 */
public interface ConfigManager extends BaseService
{
	/**
	 * Type names used as keys for type managers; startup registers managers for several of them
	 * and the rest come only from the ConfigTypes file.
	 */
	public static final String TYPE_FEATURES = "features";
	public static final String TYPE_MBEANS = "mbeans";
	public static final String TYPE_MBEANS_IMPL = "mbeanimpl";
	public static final String TYPE_RELATIONTYPE = "reltypes";
	public static final String TYPE_CONSTRAINTS = "constraints";
	public static final String TYPE_EQLOADER = "loader";
	public static final String TYPE_TRAP_DEFINITION = "trapdef";
	public static final String TYPE_CONFIGTYPES = "configtypes";
	public static final String TYPE_POLICY = "policy";
	public static final String TYPE_COMPONENT = "component";
	public static final String TYPE_PM_SERVICE = "pmservice";
	public static final String TYPE_PM_EQCONFIG = "pm";
	public static final String TYPE_AUDIT_FUNCTION = "audit";
	public static final String TYPE_UI_CONFIG = "ui";
	public static final String TYPE_SNC_ROUTINGPOLICY = "routingpolicy";
	public static final String TYPE_POLLCONFIG = "pollconfig";
	public static final String TYPE_BUSINESS_RULES = "businessrules";
	public static final String TYPE_SNMPMAP = "snmp";
	public static final String TYPE_SNMPSIG = "snmpsig";
	public static final String TYPE_TRAPMAPPER_CONFIG = "trapcfg";
	public static final String TYPE_TRAP_EQ_CONFIG = "traps";
	public static final String TYPE_SNMP_VC = "valueconverter";
	public static final String TYPE_SNMP_VC_TYPES = "types";
	public static final String TYPE_RETRANS_INTERVAL_SETTINGS = "retransmit_interval";

	/**
	 * Returns a {@link ConfigTypeManager} for the requested type
	 * @param type
	 * @return
	 */
	public ConfigTypeManager getTypeManager(String type);
	
	/**
	 * Returns a configuration container with the requested id and type.
	 * The default type indicator is 'xml'
	 * @param type
	 * @param id
	 * @param create
	 * @return
	 */
	public ConfigContainer getContainer(String type, String id, boolean create);
	
	/**
	 * Returns a configuration container with the requested id and type.
	 * @param type
	 * @param id
	 * @param create
	 * @return
	 */
	public ConfigContainer getContainer(String type, String id, String ver, boolean create);
	
	/**
	 * Returns the configured {@link ConfigSourceFactory} for retrieving sources for 
	 * configuration containers belonging to this manager
	 * @return
	 */
	public ConfigSourceFactory getSourceFactory();
	
	/**
	 * Default lookup of the {@link ConfigManager}
	 */
	static public class Default
	{
		/**
		 * Returns the default instance of the config manager
		 * @return
		 */
		static public ConfigManager lookup()
		{
			ConfigManager instance = null;
			ServiceLocator sl = ServiceLocator.getInstance();
			// The lookup is by the interface's simple name, so the service must be registered as
			// "ConfigManager".
			instance = (ConfigManager) sl.lookup(ConfigManager.class.getSimpleName(), true);	
			return instance;
		}
		
	}
	}
