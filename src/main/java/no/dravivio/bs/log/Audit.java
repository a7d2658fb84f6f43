package no.dravivio.bs.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.db.Storage;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.audit.AuditFunction;
import no.dravivio.mgt.audit.AuditLog;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Gives access to the records stored in the audit log.
 */
public class Audit extends DefaultMo implements AuditMBean {
    private static Logger log = Logger.getLogger();

    private static final String STORAGE_ID = "auditlog";

    /**
     * Queries the audit log with the given filter.
     *
     * @return AxxIterator Could be empty
     */
    public AxxIterator getAuditRecords(NotExprFilter filter) throws MBeanException {
        // The dataview is looked up on every call. Any failure, a missing storage included, is
        // logged and rethrown as MBeanException.
        try {
            return Storage.getInstance().getDataview(STORAGE_ID).query(filter.getFilter());
        } catch (Exception e) {
            log.error("Query '" + filter.getFilter() + "' could not be executed", e);
            throw new MBeanException(e);
        }
    }

    /**
     * Get all function in AuditLog.
     *
     * @return List Sorted list of function names.
     */
    public List getFunctionSet() throws MBeanException {
        Map funcMap = AuditLog.getInstance().getFunctions();
        // Holds one name per function, duplicates kept, sorted in natural String order.
        List l = Collections.synchronizedList(new ArrayList(funcMap.size()));
        Iterator iter = funcMap.values().iterator();
        while (iter.hasNext()) {
            AuditFunction af = (AuditFunction) iter.next();
            String funcName = af.getFunction();
            l.add(funcName);
        }
        Collections.sort(l);
        return l;
    }
}
