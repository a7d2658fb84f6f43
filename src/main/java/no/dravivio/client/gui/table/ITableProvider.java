package no.dravivio.client.gui.table;

import java.util.List;
import java.util.Map;

import no.dravivio.mgt.rule.inf.IBusinessRule;

/**
 * Provides the data of the objects and tables shown by the object viewer and the
 * attribute viewer. Objects and tables are named by a query (e.g. a MOID string).
 */
public interface ITableProvider {

    /**
     * @param query the object
     * @return the properties of the object to list (e.g. its children), or null
     */
    Object getPropertyList(String query);

    /**
     * @param query the object
     * @param list the objects to group (null: the children of the object)
     * @return the objects grouped by their kind (group name to objects)
     */
    Map getGroups(String query, List list);

    /**
     * @param query the object
     * @param sort true to sort the attributes by name
     * @return the attribute values of the object by name
     */
    Map getAttributes(String query, boolean sort);

    /**
     * @param query the table
     * @return the access rights of the table (what may be done with its rows)
     */
    int getTableConstraints(String query);

    /**
     * @param query the object
     * @return the constraints of the attributes of the object by name (PropertyConstraint)
     */
    Map getConstraints(String query);

    /**
     * @param query the object
     * @return the business rule of the object, or null
     */
    IBusinessRule getBusinessRule(String query);

    /**
     * @param query the object
     * @param properties the attribute values to set by name
     * @return true if set
     * @throws Exception if the values cannot be set
     */
    boolean setProperties(String query, Map properties) throws Exception;

    /**
     * Add a row to a table (create an object).
     *
     * @param query the table (or parent object)
     * @param properties the attribute values of the new row by name
     * @return the row as created
     * @throws Exception if the row cannot be created
     */
    Map add(String query, Map properties) throws Exception;

    /**
     * @param query the object to delete
     * @param properties the row of the object
     * @return true if deleted
     * @throws Exception if the object cannot be deleted
     */
    boolean delete(String query, Map properties) throws Exception;

    /**
     * @param query the object
     * @return the name of the table group the object belongs to, or null
     */
    String getTableGroup(String query);
}
