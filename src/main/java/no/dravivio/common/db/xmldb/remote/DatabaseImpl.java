package no.dravivio.common.db.xmldb.remote;

import java.util.Arrays;
import java.util.List;

import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.db.AbstractDatabase;
import no.dravivio.common.db.IDatabase;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.msg.DatabaseException;

/**
 * Implements {@link IDatabase} by delegating dataview requests to {@link ICollectionManager}.
 */
public class DatabaseImpl extends AbstractDatabase implements IDatabase {

    public final static String INSTANCE_NAME = "axxremote";

    private ICollectionManager collectionMgr = null;
    private String remoteStorageId;

    /**
     * Lookup service, and cache the manager.
     */
    private void assertCollectionManager() throws DatabaseException {
        // Looked up on every call, so a rebound service is picked up; the field only holds the
        // latest result.
        BaseService bs = ServiceLocator.getInstance().lookup(ICollectionManager.SERVICE_NAME, true);
        if (null != bs) {
            if (bs instanceof ICollectionManager) {
                collectionMgr = (ICollectionManager) bs;
                return;
            }
            // A service bound under the name but not implementing the interface is reported with
            // the same code 401 as a missing one.
            throw new DatabaseException(
                    401,
                    "Service " + ICollectionManager.SERVICE_NAME + " was not instance of "
                            + ICollectionManager.class.getName());
        }
        throw new DatabaseException(
                401,
                "No such service: " + ICollectionManager.SERVICE_NAME);
    }

    /**
     * initialize instance from properties.
     */
    @Override
    public void init() {

        // bind name to instance
        String name = getProperty("name");
        setName(name);

        /*
         * Store the last component of the URI (eg. storageId) for later dataview requests.
         */
        String uri = getProperty("uri");
        int i = uri.indexOf("///");
        remoteStorageId = uri.substring(i+3);
    }

    /** do nothing */
    @Override
    public void close() {
    }

    /**
     * For remote storage, we don't know a priori which dataviews are available. Get up to date status from remote.
     * @return list of dataviews
     */
    @Override
    public List<IDataview<?>> getDataviews() {

        // store reference to collection manager
        assertCollectionManager();

        // retrieve remote storage
        Object[] viewArray = collectionMgr.getDataviews(remoteStorageId);

        // Arrays.asList gives a fixed-size view backed by the array; callers cannot add or remove
        // elements.
        List dataviews = Arrays.asList(viewArray);
        return dataviews;
    }
}
