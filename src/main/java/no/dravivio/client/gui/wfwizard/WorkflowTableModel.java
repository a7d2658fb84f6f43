package no.dravivio.client.gui.wfwizard;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.Filter;
import no.dravivio.common.AxxIterator;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MoAttributeList;

/**
 * Table model whose rows are read from a table attribute of a workflow engine: each row is an
 * attribute list, its attributes the columns of the row.
 */
public class WorkflowTableModel extends AxxTableModel
{
    private static final long serialVersionUID = 1L;

    /**
     * Rows are read from an AxxIterator this many at a time per next_n call.
     */
    private static final int BATCH = 50;

    private WFEngine engine;
    private String tableId;
    private Filter filter;

    /**
     * @param engine The workflow engine.
     * @param tableId Id of the table attribute of the engine.
     * @param filter The columns to show, null for all.
     */
    public WorkflowTableModel(WFEngine engine, String tableId, Filter filter)
    {
        this.engine = engine;
        this.tableId = tableId;
        this.filter = filter;
        setFilter(filter);
    }

    /**
     * Reads the rows of the table attribute again, in place of those shown.
     */
    public void fetch()
    {
        Object value = engine.get(tableId);
        // Add monitoring is switched off while the rows are reloaded, so the rows read in are not
        // tracked as added rows.
        boolean monitor = isMonitoringAdd();
        setMonitorAdd(false);
        removeAll();
        try
        {
            // Any other value, null included, leaves the table empty.
            if (value instanceof AxxIterator)
            {
                AxxIterator iter = (AxxIterator) value;
                try
                {
                    while (iter.hasNext())
                    {
                        Object[] rows = iter.next_n(BATCH);
                        for (int i = 0; i < rows.length; i++)
                        {
                            addRow(rows[i]);
                        }
                    }
                }
                finally
                {
                    // The iterator is closed even when reading a batch fails.
                    iter.close();
                }
            }
            else if (value instanceof Collection)
            {
                Iterator iter = ((Collection) value).iterator();
                while (iter.hasNext())
                {
                    addRow(iter.next());
                }
            }
            else if (value instanceof Object[])
            {
                Object[] rows = (Object[]) value;
                for (int i = 0; i < rows.length; i++)
                {
                    addRow(rows[i]);
                }
            }
        }
        finally
        {
            // Runs even when reading fails, so the earlier monitoring state always comes back.
            setMonitorAdd(monitor);
        }
    }

    /**
     * Adds a row given as an attribute list or as a map; the columns the filter leaves out are
     * skipped, but the row's "Id" is always kept.
     */
    private void addRow(Object row)
    {
        // A LinkedHashMap keeps the columns in the order of the attribute list.
        Map line = new LinkedHashMap();
        if (row instanceof AttributeList)
        {
            // A MoAttributeList is unwrapped to the attribute list it holds.
            AttributeList list = row instanceof MoAttributeList
                ? ((MoAttributeList) row).getAttributeList() : (AttributeList) row;
            for (int i = 0; i < list.size(); i++)
            {
                Attribute att = list.getAttribute(i);
                if (filter == null || filter.isValid(att.getName()) || "Id".equals(att.getName()))
                {
                    line.put(att.getName(), att.getValue());
                }
            }
        }
        else if (row instanceof Map)
        {
            // A map row is taken whole; the filter is not applied to it.
            line.putAll((Map) row);
        }
        else
        {
            // Rows of any other type are dropped without notice.
            return;
        }
        add(line);
    }
}
