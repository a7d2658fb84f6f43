package no.dravivio.il.snmp;

import java.util.List;

import no.dravivio.common.as.BaseService;

/**
 * All Snmp factory implementations must implement this interface.
 */
public interface SnmpFactory extends BaseService {
	/**
	 * Return an adapter for the given properties
	 * @param properties
	 * @return the adapter
	 */
    public SnmpAdapter getAdapter(SnmpProperties properties);

    /**
     * The real name of the class implementing this interface
     */
	public String getName();
    /**
     * MIB names used for the initial connection before the equipment type is known.
     */
    public List<String> getSTDMibs();
    /*
     * Get the default properties to be used in connecting the ip adapter
     */
    public SnmpProperties getDefaultProperties();
}
