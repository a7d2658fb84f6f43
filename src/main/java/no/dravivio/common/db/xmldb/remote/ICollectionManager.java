package no.dravivio.common.db.xmldb.remote;

import no.dravivio.common.msg.DatabaseException;

/**
 * {@link no.dravivio.common.db.IDatabase} instances have their implementation in another memory space. Thus retrieval
 * of dataviews need to be sent remotely to an implementation of this interface.
 */
public interface ICollectionManager {

    /** Name when bound to naming services */
    public static final String SERVICE_NAME = "CollectionManager";

    // -- MANAGE DATAVIEW RETRIEVAL

    /**
     * Retrieve the dataviews of a storage.
     * @param storageId representing most specific storage (not just database).
     */
    public Object[] getDataviews(String storageId) throws DatabaseException;
}
