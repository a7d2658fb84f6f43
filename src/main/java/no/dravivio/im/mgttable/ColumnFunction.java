package no.dravivio.im.mgttable;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * A function that computes the value of a table column, named by the "function" attribute of a
 * column in the table configuration (a class of the func package, or a full class name). The class
 * needs a public no-argument constructor.
 */
public interface ColumnFunction {

    /**
     * Computes the value of a cell.
     *
     * @param server the management server to read from
     * @param moid the object of the cell, or null
     * @param value the value read for the cell, or null
     * @param params the "params" of the column, or null
     * @param row the row of the cell
     * @return the value of the cell
     * @throws Exception if the value cannot be computed
     */
    public Object execute(ManagementServer server, MOID moid, Object value, String[] params, int row) throws Exception;

    /**
     * @return the class name of the values returned, for example "java.lang.String"
     */
    public String getValueType();
}
