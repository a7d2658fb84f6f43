/*
 * Resolves an SNMP-mapped attribute to the MOID of the PmMBTable bean that serves its PM rows, and
 * creates that bean on the management server the first time it is requested. get translates the
 * requested MOID into a row MOID for the entry's class, then builds the table MOID from that row's
 * object id and the request's resource id. It returns the first registered match, or the newly
 * built MOID after creating the bean. Setting values is not supported, and getOID returns null.
 */
package com.ericsson.client.appl.table;

import com.ericsson.mlne.im.fa.ethernet.ethpm.utils.EpmMOIDUtils;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.ComplexTableEntry;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;

public class PmTableStrategy extends ComplexTableStrategy {
    /**
     * <p/>
     * This class represents the implementation for Complex Entity strategy
     *
     */
    static Logger log = Logger.getLogger(PmTableStrategy.class.getName());

    public PmTableStrategy() {
        ;
    }

    /**
     * The value is ignored and no exception is raised.
     */
    public void set(MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value,
            boolean supressError, Object context) throws AttributeOperationException {
        // set is not supported!
    }

    public Object get(MOID moid, String attribute, MappingEntry mentry, boolean supressError, SnmpAdapter adapter) {
        ComplexTableEntry entry = (ComplexTableEntry) mentry;
        MOID tableMoid = null;

        // 1. Connect to management server
        ManagementServer srv = this.getServer();

        // With no server, tableMoid stays null and null is returned.
        if (srv == null) {
            log.error("Could not connect to Management Server");
        } else {

            // 2. Find row MOID from class name
            String rowClassname = entry.getClassName();

            // translate and get table MOID
            MOID rowMoid = EpmMOIDUtils.translate(moid,rowClassname);
            // The table MOID shares its object id with the translated row MOID.
            tableMoid = new MOID("com.ericsson.client.appl.table.PmMBTable", rowMoid.getObjectId().toString(), moid.getResourceId());
                        
            try { 
                // 3. Get MOIDList (add MBTable if not registered)
                MOIDList ml = srv.queryMBeans(tableMoid);
                if (ml.size() == 0) {                
                    // The single MOID parameter selects the PmMBTable constructor that takes the
                    // row MOID.
                    String[] signature = {MOID.class.getName()};
                    Object[] params = {rowMoid};
                    srv.create(tableMoid, params, signature);
                }
                else
                    tableMoid = ml.get(0);

            } catch (Exception ex) {
                // Any failure in the query or the creation returns null rather than the table MOID
                // built above.
                log.error("PmTableStrategy get moid=" + moid + " attribute=" + attribute, ex);
                return null;
            }
        }

        // 4. Return moid to PM table
        return tableMoid;
    }

    public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
        return null;
    }
}
