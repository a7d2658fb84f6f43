/*
 * Serves table and property data to a generic table view by turning string queries into MOIDs and
 * forwarding them to the management service. A query may be a MOID string or a MOIDPath; toMOID
 * accepts either and keeps only the last element of a path. In getPropertyList, non-MOID queries
 * are resolved through the ManagementTreeModel set by setManagementTreeModel to list instance
 * MOIDs, while MOID queries are opened as table MBean proxies. The same proxies back row
 * iteration, insertion and deletion. Groups map a display class label, or a row class short name,
 * to the constraints fetched for that MOID.
 */
package no.dravivio.client.appl.mgttree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.TreePath;

import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.table.ITableProvider;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IBusinessRule;

import org.apache.log4j.Category;

public class ManagementProvider implements ITableProvider
{

    private static Category log = Category.getInstance("ManagementProvider");

    /**
     * Used only by getPropertyList for path queries; it stays null until setManagementTreeModel is
     * called, and a path query made before then throws NullPointerException.
     */
    ManagementTreeModel model;

    public void setManagementTreeModel(ManagementTreeModel model) {
        this.model = model;
    }

    /**
     * Returns null for a null query or for text that is neither a MOID nor a MOIDPath, and callers
     * must cope with that null.
     */
    private MOID toMOID(String queryId) {
        MOID moid = null;
        if (queryId != null) {
            if (MOID.isMOID(queryId)) {
                moid = MOID.createMOID(queryId);
            }
            else if (MOIDPath.isMOIDPath(queryId)) {
                MOIDPath path = new MOIDPath(queryId);
                moid = path.getLast();
            }
        }
        return moid;
    }

    /**
     * The result type depends on the query: a path yields a List of MOID strings (possibly empty),
     * a MOID yields a table row iterator, and a failed proxy call yields null.
     */
    public Object getPropertyList(String query)
    {
        Object result = null;
        if (!MOID.isMOID(query)) {
            // create a list of all instances present for this class
            ArrayList moidList = new ArrayList();

            TreePath path = model.getPathToAddress(new MOIDPath(query), false);
            result = moidList;	// in case path is null, return a list with 0 nodes instead of null
            if (path != null)
            {
                MOIDTreeNode node = (MOIDTreeNode)path.getLastPathComponent();
                MOIDList list = node.queryAllNodes();
                if (list != null)
                {
                    // keepList records the MOIDs already emitted, so each distinct MOID (by
                    // equals) appears once in first-seen order; for example [A, B, A] gives ["A",
                    // "B"].
                    ArrayList keepList = new ArrayList();
                    Iterator i = list.iterator();
                    while (i.hasNext())
                    {
                        MOID moid = (MOID)i.next();
                        if (keepList.indexOf(moid) < 0)
                        {
                            moidList.add(moid.toString());
                            keepList.add(moid);
                        }
                    }
                }
            }
            else
                log.warn("Unable to resolve ManagementTree path: " + query);
        }
        else
        {
            MOID moid = MOID.createMOID(query);
            try {
                AxxMBTableMBean table = (AxxMBTableMBean)MBeanProxy.createInstance(moid, MgtUtil.getInstance().getMgtService());
                // Passes a null column selection, unlike getRows, which derives its selection from
                // the constraints.
                result = table.getRowIterator(null);
            }
            catch (Throwable t) {
                log.error("Unable to get table row iterator", t);
            }
        }
        return result;
    }

    /**
     * With a non-empty list of MOID strings, each distinct class label gets one entry, whose
     * constraints come from the first MOID carrying that label. With a null or empty list, the
     * query itself is used, and only a table MOID adds an entry. Any exception there leaves the
     * map empty. TreeMap keeps the groups sorted by name.
     */
    public Map getGroups(String queryId, List list)
    {
        TreeMap map = new TreeMap();
        if (list != null && list.size() > 0) {
            Iterator i = list.iterator();
            MOID moid;
            String group;
            while (i.hasNext()) {
                moid = MOID.createMOID((String)i.next());
                group = getGroup(moid);
                if (!map.containsKey(group))
                    map.put(group, getConstraints(moid));
            }
        }
        else {
            try {
                MOID moid = toMOID(queryId);
                if (MgtUtil.getInstance().isTable(moid))
                {
                    // get correct 'group' - MOC name
                    AxxMBTableMBean tableBean = (AxxMBTableMBean)MBeanProxy.createInstance(moid, MgtUtil.getInstance().getMgtService());
                    map.put(getGroup(tableBean.getRowClassname()), getConstraints(moid));
                }
            }
            catch (Exception e) {
            }
        }
        return map;
    }
    private String getGroup(MOID moid)
    {
        return MgtUtil.getInstance().getClassUserLabel(moid);
    }
    /**
     * Keeps the text after the last dot, so "a.b.Port" gives "Port"; with no dot, lastIndexOf is
     * -1 and the whole name is returned.
     */
    private String getGroup(String name)
    {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Returns null when the query does not resolve or the lookup throws. The "MOC" entry is
     * written into the returned map, so the map must be mutable, and it replaces any attribute of
     * that name.
     */
    public Map getAttributes(String queryId, boolean sort)
    {
        try {
            MOID moid = toMOID(queryId);
            if (moid == null)
                return null;
            Map map = MgtUtil.getInstance().getAttributes(moid, null, sort);	// get attributes matching attr settings
            map.put("MOC", getGroup(moid));	// get correct 'group' - MOC name
            return map;
        }
        catch (Exception e) {
            log.error("Unable to convert query '" + queryId + "' to MOID", e);
        }
        return null;
    }

    public Object getProperty(String queryId, String propertyName) {
        return null;
    }

    /**
     * Yields 0 for a non-table MOID or a missing "Access" attribute, and also when parseInt or the
     * lookup throws, after logging the error; otherwise it returns the attribute's text as an int.
     */
    public int getTableConstraints(String queryId) {
        try {
            MOID moid = toMOID(queryId);
            if (!MgtUtil.getInstance().isTable(moid))
                return 0;
            Object access = MgtUtil.getInstance().getAttribute(moid, "Access");
            if (access == null)
                return 0;
            return Integer.parseInt(access.toString());
        }
        catch (Exception e) {
            log.error("Getting table constraints failed for: " + queryId, e);
        }
        return 0;
    }

    public Map getConstraints(String queryId) {
        return getConstraints(toMOID(queryId));
    }
    /**
     * A null MOID logs a warning and returns null without calling the service.
     */
    private Map getConstraints(MOID moid) {
        if (moid != null) {
            try {
                return MgtUtil.getInstance().getConstraints(moid);
            }
            catch (Exception ex) {
                log.error("Failed", ex);
            }
        }
        else
            log.warn("Unknown MOID!");
        return null;
    }

    public boolean hasChildren(String queryId) {
        return false;
    }

    public void setScope(String ID) {
    }

    /**
     * Each map entry becomes one Attribute, and all of them are sent in a single setAttributes
     * call; service failures propagate to the caller as exceptions.
     */
    public boolean setProperties(String queryId, Map properties) throws Exception {
        MOID moid = toMOID(queryId);
        boolean errors = false;
        AttributeList list = new AttributeList();
        Iterator i = properties.keySet().iterator();
        while (i.hasNext()) {
            String id = (String)i.next();
            Object value = properties.get(id);
            Attribute attr = new Attribute(id, value);
            list.add(attr);
        }
        MgtUtil.getInstance().getMgtService().setAttributes(moid, list);
        return !errors;
    }

    /**
     * Unlike most methods, queryId must be a plain MOID string, because it goes straight to
     * createMOID. The returned map is re-read from the new row's MOID, not the caller's input, and
     * it is null when addRow returns null.
     */
    public Map add(String queryId, Map properties) throws Exception
    {
        // convert queryId to MOID
        MOID moid = MOID.createMOID(queryId);
        AxxMBTableMBean table = (AxxMBTableMBean)
                MBeanProxy.createInstance(moid, MgtUtil.getInstance().getMgtService());
        // install data
        AttributeList list = new AttributeList();
        Iterator i = properties.keySet().iterator();
        while (i.hasNext())
        {
            String key = (String)i.next();
            Object value = properties.get(key);
            list.add(new Attribute(key, value));
        }
        MOID rowId = table.addRow(list);
        if (rowId != null)
            properties = getAttributes(rowId.toString(), false);
        else
            properties = null;
        return properties;
    }

    public boolean delete(String queryId, Map properties) throws Exception
    {
        MOID moid = MOID.createMOID(queryId);
        AxxMBTableMBean table = (AxxMBTableMBean)MBeanProxy.createInstance(
                moid, MgtUtil.getInstance().getMgtService());
        // The "Id" entry must hold a MOID object rather than its string form; any other type
        // causes a ClassCastException before the delete is attempted.
        MOID row = (MOID)properties.get("Id");
        table.deleteRow(row);
        return true;
    }

    /**
     * The column selection is converted from the table's constraints map, and errors from proxy
     * creation or the row iterator propagate.
     */
    public AxxIterator getRows(String query) throws Exception
    {
        MOID moid = toMOID(query);
        AxxMBTableMBean table = (AxxMBTableMBean)
                MBeanProxy.createInstance(moid, MgtUtil.getInstance().getMgtService());
        Map constr = getConstraints(moid);
        String[] select = ConvUtil.toStringArray(constr);
        return table.getRowIterator(select);
    }

    /**
     * Variant of getGroups that throws instead of swallowing errors, and always has exactly one
     * entry keyed by the row class short name.
     */
    public Map getGroups(String query) throws Exception
    {
        MOID moid = toMOID(query);
        TreeMap map = new TreeMap();
        AxxMBTableMBean tableBean = (AxxMBTableMBean)
                MBeanProxy.createInstance(moid, MgtUtil.getInstance().getMgtService());
        map.put(getGroup(tableBean.getRowClassname()), getConstraints(moid));
        return map;
    }

    /**
     * Returns null and logs the error if proxy creation or getRowClassname fails.
     */
    public String getTableGroup(String query)
    {
        MOID moid = toMOID(query);
        try {
            // get correct 'group' - MOC name
            AxxMBTableMBean tableBean = (AxxMBTableMBean)
                    MBeanProxy.createInstance(moid, MgtUtil.getInstance().getMgtService());
            return getGroup(tableBean.getRowClassname());
        }
        catch (Throwable t) {
            Logger.getLogger().error("Unable to get table groups for moid " + moid, t);
        }
        return null;
    }

    /**
     * Any Throwable, including a failed query resolution, is logged and turns into a null rule.
     */
    public IBusinessRule getBusinessRule(String query)
    {
        try {
            MOID moid = toMOID(query);
            return MgtUtil.getInstance().getBusinessRule(moid);
        }
        catch (Throwable t) {
            Logger.getLogger().error("Unable to get rule for query: " + query, t);
        }
        return null;
    }
}
