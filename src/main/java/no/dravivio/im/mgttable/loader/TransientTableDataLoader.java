package no.dravivio.im.mgttable.loader;

import no.dravivio.common.AxxIterator;
import no.dravivio.im.mgttable.DynamicTransientTable;
import no.dravivio.mgt.MOID;

import org.apache.commons.collections.Closure;

/**
 * Loads the rows of a {@link DynamicTransientTable}. The loader is named by the "loader" attribute
 * of a table in the table configuration and needs a public no-argument constructor; the name of
 * the table is the type of data it is asked for.
 */
public interface TransientTableDataLoader {

    /**
     * Prepares a load.
     *
     * @param type the type of data, the name of the table
     * @param source the object the rows are loaded for
     * @throws IllegalArgumentException if the loader does not know the type
     */
    public void init(String type, MOID source) throws IllegalArgumentException;

    /**
     * @param cols the attributes wanted in each row
     * @return the rows, as AttributeLists
     */
    public AxxIterator load(String[] cols);

    /**
     * @param loaderType the type of data
     * @param table the table the rows are loaded for
     * @return a closure run on each row (an AttributeList) after loading, or null
     */
    public Closure getClosure(String loaderType, DynamicTransientTable table);

    /**
     * @param type the type of data
     * @param col the attribute
     * @return the java class name of the attribute's values, or null if not known
     */
    public String getColumnType(String type, String col);
}
