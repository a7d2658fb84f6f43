package no.dravivio.il.xmlrpc.strategy;

import java.util.Map;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

/**
 * The interface that all strategies must implement
 */
public interface XmlRpcMappingStrategy extends XmlRpcStrategy {
	/**
	 * Attribute id constant for strategies whose attribute maps to a single custom value.
	 */
	public static final String ATTID_CUSTOM_SINGLE = "CUSTOM_SINGLE";

	/**
	 * Create a MappingEntry based on the type and the parameters of the
	 * specific strategy. See the specific strategie how the parameters can be
	 * used.
	 * 
	 * @param attribute
	 *            the attribute name
	 * @param type
	 *            the type of the strategy
	 * @param parameters
	 *            the parametes for the strategy
	 * @return the new entry
	 */
	public XmlRpcMappingEntry createEntry(String attribute, String type,
			Map<String, Map<String, String>> parameters);

	/**
	 * Perform the get operation using this strategy
	 * 
	 * @param oid
	 *            the bean to use
	 * @param attname
	 *            the attribute to use
	 * @param entry
	 *            the entry to use
	 * @param suppressError
	 *            wheter to supress any error messages generated
	 * @param adapter
	 *            the XML-RPC adapter to use for XML-RCP communication
	 * @return the id of the attribute. The type of the object depends on the
	 *         attribute type specified in the config.xml
	 */
	public <T> T get(MOID oid, String attname, XmlRpcMappingEntry entry,
			boolean suppressError, XmlRpcAdapter adapter);

	/**
	 * Perform the set operation using this strategy
	 * 
	 * @param oid
	 *            the bean to use
	 * @param attribute
	 *            the attribute to use
	 * @param entry
	 *            the entry to use
	 * @param adapter
	 *            the XML-RPC adapter to use for XML-RCP communication
	 * @param value
	 *            the new value
	 * @throws AttributeOperationException
	 *             if the attribute can't be set
	 */

	public <T> void set(MOID oid, String attribute, XmlRpcMappingEntry entry,
			XmlRpcAdapter adapter, T value) throws AttributeOperationException;

	/**
	 * Finds the internal id from the bean and the given strategy
	 * 
	 * @param oid
	 *            the bean to use
	 * @param attribute
	 *            the attribute to use
	 * @param entry
	 *            the entry to use
	 * @param suppressError
	 *            wheter to supress any error messages generated
	 * @param adapter
	 *            the XML-RPC adapter to use for XML-RCP communication
	 * @return a String representation of the internal id of the attribute
	 */
	public String getAttributeId(MOID oid, String attribute,
			XmlRpcMappingEntry entry, boolean suppressError,
			XmlRpcAdapter adapter);

	/**
	 * Finds the type of the new attribute type mapped by the strategy
	 * 
	 * @return the type
	 */
	public String getAttributeType(XmlRpcMappingEntry entry);

	/**
	 * Finds the valueOrId object for the attribute mapped to the strategy
	 * 
	 * @param oid
	 *            the bean to use
	 * @param attribute
	 *            the attribute to use
	 * @param entry
	 *            the entry to use
	 * @param suppressError
	 *            wheter to supress any error messages generated
	 * @param adapter
	 *            the XML-RPC adapter to use for XML-RCP communication
	 * @return a ValueOrId object
	 */
	public ValueOrId getValueOrId(MOID oid, String attribute,
			XmlRpcMappingEntry entry, boolean suppressError,
			XmlRpcAdapter adapter);
}
