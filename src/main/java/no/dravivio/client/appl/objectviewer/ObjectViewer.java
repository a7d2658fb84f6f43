package no.dravivio.client.appl.objectviewer;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.table.ITableProvider;
import no.dravivio.common.Env;

/**
 * Resolves the data source of an address for the object views. An address may name a table
 * provider and a grouping attribute as parameters ("provider" and "groupBy"); without them the
 * provider of the management tree ("MANAGER") is used and the children are grouped by their
 * managed object class ("MOC"), as in the attributes viewer.
 */
public final class ObjectViewer {
    /** Provider used when the address names none. */
    public static final String DEFAULT_PROVIDER = "MANAGER";

    /** Grouping used when the address names no provider. */
    public static final String DEFAULT_GROUP_BY = "MOC";

    /**
     * Only static methods; no instances.
     */
    private ObjectViewer() {
    }

    /**
     * Returns the table provider named by the address, registered in the environment as
     * "TABLE.PROVIDER." and its id.
     *
     * @param address the address to show
     * @return the provider, or null if none is registered under the id
     */
    public static ITableProvider getProvider(Address address) {
        String id = address.getParam("provider");
        if (id == null) {
            id = DEFAULT_PROVIDER;
        }
        // Whatever is registered under the key must be an ITableProvider, or the cast fails.
        return (ITableProvider) Env.getInstance().getObject("TABLE.PROVIDER." + id);
    }

    /**
     * Returns the attribute the children are grouped by.
     *
     * @param address the address to show
     * @return "MOC" when the address names no provider, else its groupBy parameter
     */
    public static String getGroupBy(Address address) {
        // The "MOC" grouping applies only when the provider is missing.
        if (address.getParam("provider") == null) {
            return DEFAULT_GROUP_BY;
        }
        // An address that names a provider but no groupBy gets what getParam returns for a missing
        // parameter.
        return address.getParam("groupBy");
    }
}
