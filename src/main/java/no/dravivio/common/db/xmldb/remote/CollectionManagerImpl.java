/*
 * Serves dataview lookups for a storage id by asking the shared Storage singleton and handing back
 * its dataviews as a plain Object array. The lifecycle methods do nothing, and isReady returns
 * true, so the service can be used as soon as it exists.
 */
package no.dravivio.common.db.xmldb.remote;

import java.util.List;
import java.util.Properties;

import no.dravivio.common.as.BaseService;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.Storage;
import no.dravivio.common.msg.DatabaseException;

/**
 * Implement {@link ICollectionManager}.
 */
public class CollectionManagerImpl implements ICollectionManager, BaseService {

    /** @see ICollectionManager#getDataviews(java.lang.String) */
    @Override
    public Object[] getDataviews(String storageId) throws DatabaseException {

        Storage storage = (Storage) Storage.getInstance();
        List<IDataview<?>> views = storage.getDataviews(storageId);
        // Presized to the list length so toArray fills this array instead of allocating another.
        Object[] result = new Object[views.size()];
        result = views.toArray(result);
        return result;
    }

    @Override
    public void init(Properties props) {
    }

    @Override
    public void startup() {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
