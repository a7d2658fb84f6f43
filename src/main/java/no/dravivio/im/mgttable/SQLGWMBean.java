package no.dravivio.im.mgttable;

import java.sql.Connection;
import java.util.List;

import no.dravivio.common.msg.SystemException;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.RID;

/**
 * Management interface of the SQL gateway, which gives SQL access to the management tables of a
 * resource for reports.
 */
public interface SQLGWMBean extends Mo {

    /**
     * @param rid the resource whose tables are queried
     * @return a connection to the tables of the resource
     * @throws SystemException if the connection cannot be made
     */
    public Connection getConnection(RID rid) throws SystemException;

    /**
     * Writes the results of the SQL queries to a text file.
     *
     * @param sqlQueries the queries (String)
     * @param rid the resource whose tables are queried
     * @param file the file written
     * @throws SystemException if a query or the writing fails
     */
    public void generateTableDump(List sqlQueries, RID rid, String file) throws SystemException;
}
