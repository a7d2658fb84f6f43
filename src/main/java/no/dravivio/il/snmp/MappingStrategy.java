package no.dravivio.il.snmp;

import java.util.Map;

import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

/**
 * A MappingStrategy contains the methods responsible for retrieving
 * and setting values on OIDs based on some more complicated strategy.
 *
 * <br>
 *
 * @see MappingEntry
 * @see AbstractMappingStrategy
 */
public interface MappingStrategy {
	/**
	 * This method is used to determine the OID for a given attribute.
	 *
	 * @param moid The ObjectId for the resource.
	 * @param attribute The name of the attribute in the notification range.
	 * @param supressError Whether errors should be suppressed.
	 * @param adapter The SnmpAdapter instance which handles the SNMP
	 * communication.
	 * @return A string representing the oid of the requested attribute.
	 *
	 * @see MappingEntry
	 * @see AbstractMappingStrategy
	 * @see MappingStrategy */

	public String getOID(MOID moid, String attribute, MappingEntry entry,
				 boolean supressError, SnmpAdapter adapter);

	/**
	 * This method is used to get the attribute value or OID from the
     * SnmpBeanMapping. Its purpose is to provide a generic interface
     * to the MappingEntry.
	 *
     * The MappingStrategy classes should handle a valueOrOid.equalsValue()
     * or equalsOid() as appropriate to the Jmanage attribute value requested.
     *
	 * @param moid The ObjectId for the resource.
	 * @param attribute The name of the attribute in the notification range.
     * @param entry The MappingEntry associated to the attribute value or OID.
	 * @param supressError Whether errors should be suppressed.
	 * @param adapter The SnmpAdapter instance which handles the SNMP
	 * communication.

	 * @return A ValueOrOid instance which has an equalsOid() or equalsValue()
	 * method if set properly for returning the result of the mapping.
	 *
	 * @see MappingEntry
	 * @see AbstractMappingStrategy
	 * @see MappingStrategy */

	public abstract ValueOrOid getValueOrOid(MOID moid, String attribute, MappingEntry entry,
				 boolean supressError, SnmpAdapter adapter);


	/**
	 * Create an instance of the MappingEntry class associated with this
	 * mapping strategy. Extract the oid from the provided field set,
	 * if appropriate for this mapping strategy.
	 *
	 * @param mbeanName The name of the classname of the notification range for
	 * 		  which this entry is created (constant).
	 * @param attributeName The name of the attribute for which this entry is
	 * created (constant).
	 * @param fieldSet A dictionary of fields used to define the mapping.
	 * @return A MappingEntry instance.
	 * @see MappingEntry
	 * @see AbstractMappingStrategy
	 * @see MappingEntry
	 */
	public MappingEntry createEntry(String mbeanName,String attributeName, Map fieldSet);

	/**
	 * Gets an attribute.
	 *
	 * @param moid The ObjectId for the resource.
	 * @param attribute The wanted attribute.
	 * @param entry
	 * @param supressError Whether errors should be suppressed.
	 * @param adapter The snmpAdapter.
	 * @return The value of the wanted attribute.
	 */
	public Object get(MOID moid, String attribute, MappingEntry entry,
				 boolean supressError, SnmpAdapter adapter);


	/**
	 * Sets an attribute.
	 *
	 * @param moid The ObjectId for the resource.
	 * @param attribute The wanted attribute.
	 * @param entry
	 * @param adapter The snmpAdapter.
	 * @param value The new value of the wanted attribute.
	 * @param supressError Whether errors should be suppressed.
	 * @param context A context. A general purpose Object.
	 * @throws AttributeOperationException Thrown if the attribute
	 * could not be set.
	 */
	public void set(MOID moid, String attribute, MappingEntry entry,
			SnmpAdapter adapter, Object value, boolean supressError, Object context)
		throws AttributeOperationException;
}
