package no.dravivio.il.xmlrpc.strategy;

import java.util.Map;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

/**
 * Attribute strategy that returns the IP address
 * of the current connected peer.
 */
public class CurrentIPStrategy extends AbstractXmlRpcMappingStrategy {

    /**
     * Constructor
     */
    public CurrentIPStrategy() {
        super();
    }

    /**
     * createEntry
     *
     * @param mbean String
     * @param attribute String
     * @param fields Map
     * @return XmlRpcMappingEntry
     */
    public XmlRpcMappingEntry createEntry(String mbean, String attribute, Map fields) {
        return new XmlRpcMappingEntry(attribute, this);
    }

    /**
     * Return the IP address of the current peer.
     *
     * @param moid MOID
     * @param attribute attribute name
     * @return obj object
     */
    public Object get(MOID moid, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
        // Returns the IP of the peer on this adapter's connection, whatever the MOID or attribute.
        return adapter.getIp();
    }

    /**
     * Set the value of an attribute for a MOID; does nothing.
     *
     * @param moid MOID
     * @param attribute attribute name
     * @param value the value
     */
    public void set(MOID moid, String attribute, XmlRpcMappingEntry entry, XmlRpcAdapter adapter, Object value) throws AttributeOperationException {
    }

    /**
     * Get the xml attribute id for the attribute.
     *
     * @param mbean MOID
     * @param attribute attribute name
     * @return null
     */
    public String getAttributeId(MOID mbean, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
      // Returns null because the value comes from the connection, not from an attribute on the
      // remote side.
      return null;
    }

}
