/*
 * Lazily creates one process-wide RelationServiceDB. The implementation class is named by the
 * Relation.db.class property, falling back to RelationServiceDBImpl, and is built by reflection
 * and initialised with the same properties.
 */
package no.dravivio.mgt.relation;

import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.AxxException;
import no.dravivio.common.msg.Msg;

public class RelationServiceDBFactory {
    private static Logger log = Logger.getLogger("mgt.db.RelationServiceDBFactory");
    private static RelationServiceDB INSTANCE = null;

    private RelationServiceDBFactory() {
    }

    /**
     * Properties are read only on the first successful call; later calls return the existing
     * instance. INSTANCE is set only after init succeeds, so a failed attempt leaves it null and
     * the next call tries again. An AxxException from init passes through unchanged, and any other
     * exception is logged and wrapped.
     */
    public static synchronized RelationServiceDB getRelationServiceDB(Properties properties) throws AxxException {
        // The check and assignment are synchronized, so only one instance is created and initialized.
        if (INSTANCE == null) {
            try {
                String dbClassName = properties.getProperty("Relation.db.class", "no.dravivio.mgt.relation.RelationServiceDBImpl");
                Class dbClass = Class.forName(dbClassName);
                RelationServiceDB instance = (RelationServiceDB) dbClass.newInstance();
                instance.init(properties);
                INSTANCE = instance;
            } catch (AxxException axx_ex) {
                throw axx_ex;
            } catch (Exception ex) {
                log.fatal("getRelationServiceDB: got exception:", ex);
                throw new AxxException(new Msg(1, -10000, "RelationServiceDBFactory got exception", ex));
            }
        }
        return INSTANCE;
    }
}
