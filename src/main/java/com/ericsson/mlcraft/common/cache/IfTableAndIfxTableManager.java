/*
 * Caches the ifDescr column of ifTable and the ifName column of ifXTable for the current SNMP
 * resource and answers lookups by interface index. getInstance builds the shared instance lazily,
 * replaces it when the adapter's root managed object resource id changes, and fills both tables in
 * the background. Each getIfTable or getIfXTable call reads ifTableLastChange. When it differs
 * from the stored value, the requested table is reloaded on the calling thread and the other one
 * on a pooled thread. Name and description lookups scan the cached tables without checking for
 * changes.
 */
package com.ericsson.mlcraft.common.cache;

import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * Provide the way for cached ifTable and ifXTable. 
 * The cached tables are reloaded when ifTableLastChange changes.
 */
public class IfTableAndIfxTableManager
{
    /**
     * Agent value whose change marks both cached tables as stale.
     */
    private static final String IF_TABLE_LAST_CHANGED = "ifTableLastChange";
    private final String[] IF_X_TABLE_COLS = { "ifName" };
    private final String IF_X_TABLE_OID = "ifXTable";

    private final String[] IF_TABLE_COLS = { "ifDescr" };
    private final String IF_TABLE_OID = "ifTable";
    /**
     * Cached pool running the background reloads; each instance creates its own.
     */
    private ExecutorService executorService;

    /**
     * Last seen ifTableLastChange; -1 until needReload records a value, so the first check reloads
     * unless the agent reports -1.
     */
    private long ifTableLastChanged;
    private TableHolder ifTable;
    private TableHolder ifXTable;
    
    private static IfTableAndIfxTableManager instance;
    /**
     * Kept only to compare root managed object ids in getInstance.
     */
    private SnmpAdapter snmpAdapter = null;

    private IfTableAndIfxTableManager()
    {
        ifTable = new TableHolder(IF_TABLE_OID, IF_TABLE_COLS);
        ifXTable = new TableHolder(IF_X_TABLE_OID, IF_X_TABLE_COLS);

        executorService = Executors.newCachedThreadPool();
        ifTableLastChanged = -1;
        snmpAdapter = getAdapter();
    }

    /**
     * This call has side-effects in that it sets ifTableLastChanged 
     * to new value. 
     */
    private boolean needReload()
    {
        long current = getIfTableLastChangedTime();
        if (current != ifTableLastChanged)
        {
            // Because the value is recorded here, only one of getIfTable and getIfXTable sees a
            // given change, which is why each also refreshes the other table.
            ifTableLastChanged = current;
            return true;
        }
        return false;
    }

    public long getIfTableLastChangedTime()
    {
        Object obj = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute(IF_TABLE_LAST_CHANGED, null);
        // A missing attribute maps to Long.MIN_VALUE, so after the first check an agent without
        // ifTableLastChange never triggers another reload.
        return obj != null ? Long.parseLong(obj.toString()) : Long.MIN_VALUE;
    }

    public SnmpTable getIfTable()
    {
        // The caller waits for a fresh ifTable, while ifXTable is refreshed concurrently since
        // needReload will not report this change again.
        if (needReload()) {
            executorService.submit(new Runnable() {
                public void run()
                {
                    ifXTable.reload();
                }
            });
            return ifTable.getTable(true);
        }
        return ifTable.getTable();
    }

    public SnmpTable getIfXTable()
    {
        if (needReload()) {
            executorService.submit(new Runnable() {
                public void run()
                {
                    ifTable.reload();
                }
            });
            return ifXTable.getTable(true);
        }
        return ifXTable.getTable();
    }
    
    /**
     * Index values are stored as strings and parsed, so a non-numeric index throws
     * NumberFormatException; with indexes [1, 2, 5], index 5 returns the ifName in row 2, and an
     * absent index or a short ifName column gives null.
     */
    public String getIfName(long index)
    {
        String ifName = null;
        SnmpTable table = ifXTable.getTable();
        List<?> ifxIndexes = table.getIndexTable().getColumn(0);
        for (int i=0; i<ifxIndexes.size(); i++)
        {
            if (Long.parseLong((String) ifxIndexes.get(i)) == index && table.getColumn(0).size() > i)
            {
                ifName = (String) table.getColumn(0).get(i);
                break;
            }
        }
        return ifName;
    }
    
    public String getIfDescr(long index)
    {
        String ifDescr = null;
        SnmpTable table = ifTable.getTable();
        List<?> ifxIndexes = table.getIndexTable().getColumn(0);
        for (int i=0; i<ifxIndexes.size(); i++)
        {
            if (Long.parseLong((String) ifxIndexes.get(i)) == index && table.getColumn(0).size() > i)
            {
                ifDescr = (String) table.getColumn(0).get(i);
                break;
            }
        }
        return ifDescr;
    }
    
    public Long getifIndex(String moc, String moi) 
    {
        Long index = null;
        SnmpTable table = ifXTable.getTable();
        
        table.getIndexTable().getColumn(0);
        return index;
    }
    
    
    /**
     * Returns an info object only when the index has both a name and a description.
     */
    public MLNE_IfInfo getIfInfo(long index) 
    {
        String ifName = getIfName(index);
        String ifDescr = getIfDescr(index);
        if (null != ifName && null != ifDescr)
            return new MLNE_IfInfo(Long.valueOf(index), ifName, ifDescr);
        else
            return null;
    }
    
    private void initTables()
    {
        // Only compares and does not update ifTableLastChanged, so the next getIfTable or
        // getIfXTable call still sees a change and reloads again.
        long current = getIfTableLastChangedTime();
        if (current == ifTableLastChanged)
            return;
        
        executorService.submit(new Runnable() {
            public void run()
            {
                ifTable.reload();
            }
        });
        
        executorService.submit(new Runnable() {
            public void run()
            {
                ifXTable.reload();
            }
        });
    }

    /**
     * The resource adapter must be a SimplifiedCachedSNMPAdapter or the cast fails; the adapter it
     * wraps is returned.
     */
    private static SnmpAdapter getAdapter()
    {
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        SimplifiedCachedSNMPAdapter snmpAdapter = (SimplifiedCachedSNMPAdapter) resource.getAdapter();
        return snmpAdapter.getAdapter();
    }

    /**
     * Class-level synchronisation lets only one caller build an instance at a time; a replacement
     * is built only when both adapters have a root managed object and their resource ids differ.
     */
    public synchronized static IfTableAndIfxTableManager getInstance()
    {
        if (instance == null)
        {
            instance = new IfTableAndIfxTableManager();
            instance.executorService.submit(new Runnable() {
                public void run()
                {
                    instance.initTables();
                }
            });
        } else if (instance.snmpAdapter.getRootMoid() != null &&
                    getAdapter().getRootMoid() != null &&
                    !instance.snmpAdapter.getRootMoid().getResourceId().equals(getAdapter().getRootMoid().getResourceId()))
        {
            instance = new IfTableAndIfxTableManager();
            instance.executorService.submit(new Runnable() {
                public void run()
                {
                    instance.initTables();
                }
            });
        }
        return instance;
    }
    
    /**
     * After clear, the next getInstance call builds a fresh instance.
     */
    public static void clear()
    {
        if (instance != null)
        {
            instance.ifTable = null;
            instance.ifXTable = null;
            instance = null;
        }
    }
}
