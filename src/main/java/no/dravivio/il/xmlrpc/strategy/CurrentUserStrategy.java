package no.dravivio.il.xmlrpc.strategy;

import java.util.Map;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

/**
 * Attribute strategy that returns the current
 * connected user.
 */
public class CurrentUserStrategy extends AbstractXmlRpcMappingStrategy {

    /**
     * Constructor
     */
    public CurrentUserStrategy() {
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
     * get
     *
     * @param moid MOID
     * @param attribute String
     * @param entry XmlRpcMappingEntry
     * @param supressError boolean
     * @param adapter XmlRpcAdapter
     * @return Object
     */
    public Object get(MOID moid, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
        // Only "User" and "Role" are answered; any other attribute name gives null, and a null
        // name throws.
        if (attribute.equals("User")) {
            return adapter.getUser();
        } else if (attribute.equals("Role")) {
            return adapter.getRole();
        } else {
            return null;
        }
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
      // Returns null because the user and role come from the connection, not from a remote
      // attribute.
      return null;
    }

}
