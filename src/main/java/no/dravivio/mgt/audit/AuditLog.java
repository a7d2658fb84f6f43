package no.dravivio.mgt.audit;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import no.dravivio.common.Logger;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.Storage;

/**
 * The audit log. Records are stored in the "auditlog" storage; every function that has been
 * logged is known to the log.
 */
public class AuditLog {

    private static Logger log = Logger.getLogger("mgt.audit.AuditLog");

    private static final String STORAGE_ID = "auditlog";

    private static final AuditLog instance = new AuditLog();

    /** The functions logged, by name. */
    private final Map<String, AuditFunction> functions = new TreeMap<String, AuditFunction>();

    private AuditLog() {
    }

    public static AuditLog getInstance() {
        return instance;
    }

    /**
     * Logs the record in the audit log.
     */
    public static void slog(AuditLogRecord record) {
        getInstance().log(record);
    }

    /**
     * Stores the record; a record without date is dated now. A record that can not be stored
     * is only logged as an error, so that auditing never stops the operation audited.
     */
    public void log(AuditLogRecord record) {
        if (record.getDate() == null) {
            record.setDate(new Date());
        }
        String function = record.getFunction();
        if (function != null) {
            synchronized (functions) {
                if (!functions.containsKey(function)) {
                    functions.put(function, new AuditFunction(function));
                }
            }
        }
        try {
            IDataview dataview = Storage.getInstance().getDataview(STORAGE_ID);
            dataview.insert(null, record, false);
        } catch (Exception e) {
            log.error("Could not insert audit record: " + record, e);
        }
    }

    /**
     * The functions logged, by name, in name order.
     */
    public Map<String, AuditFunction> getFunctions() {
        synchronized (functions) {
            return new TreeMap<String, AuditFunction>(functions);
        }
    }
}
