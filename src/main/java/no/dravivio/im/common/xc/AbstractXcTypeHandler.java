/*
 * Supplies shared behaviour for type handlers that expose cross-connection data as management
 * beans. Attributes are read and written through the context's ManagementServer, and create and
 * delete are rejected. Query filters are built as "slot[.port]" strings from where clauses or
 * object ids, and layers are derived from the trailing zero bytes of a CBKLM value. The nested
 * SnmpTableInfo turns a table prefix and column names into SNMP OIDs and fetches single rows or
 * whole tables through the resource's SnmpAdapter. Each row goes to SnmpIteratorTransformer, which
 * pairs cells with attribute infos by position and wraps integer enum cells as AxxEnum values.
 * Context and resource both come from the fabric, which must be an MBeanContextProvider.
 */
package no.dravivio.im.common.xc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;
import no.dravivio.common.StringUtil;
import no.dravivio.common.config.ContId;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.im.common.CBKLM;
import no.dravivio.im.common.SPCBKLM;
import no.dravivio.im.common.fabric.AbstractTypeHandler;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanContextProvider;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

import org.apache.commons.collections4.Transformer;

/**
 * Class used to implement XC-EPs mbean objects.
 */
public abstract class AbstractXcTypeHandler extends AbstractTypeHandler
        implements XcConstants
{
    /**
     * Shared by every instance and by the nested helper classes for warnings.
     */
    static Logger log = Logger.getLogger();

    /**
     * Null until setContraintContainerId is called, so the getter returns null before that.
     */
    private ContId contraintContainerId = null;

    public ContId getContraintContainerId()
    {
        return contraintContainerId;
    }

    public void setContraintContainerId(MBeanContext context)
    {
        // Wraps the id of the context resource's constraint repository in a new ContId, replacing
        // any earlier value.
        this.contraintContainerId = new ContId(
                context.getResource().getConstraintRepository().getId()
                        .getId());
    }

    public MOID create(AttributeList attributes, IStatusFeedback fb)
            throws MBeanException, IllegalArgumentException
    {
        // Handlers built on this class cannot create instances; callers always get
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("create not supported");
    }

    public AttributeList delete(MOID moid, Boolean force, IStatusFeedback fb)
            throws MBeanException, IllegalArgumentException
    {
        // Deletion is likewise always refused, whatever moid or force flag is passed.
        throw new UnsupportedOperationException("delete not supported");
    }

    /**
     * Set Attributes.
     *
     * @param atts mbean attributes
     * @return list of attributes
     * @throws MBeanException mbean exception
     */
    public AttributeList setAttributes(MOID moid, AttributeList atts)
            throws MBeanException
    {
        AttributeList rc = null;
        // The returned list is not the one passed in but a fresh read of the bean after the write.
        ManagementServer ms = getContext().getManagementServer();

        ms.setAttributes(moid, atts);

        // Read back all the attributes of the mbean.
        MBeanAttributeInfo[] infos = getContext().getManagementServer()
                .getMBeanInfo(moid).getAttributes();
        // Collects the name of every attribute declared in the bean's MBeanInfo, so the result
        // covers all attributes, not only the ones just set.
        String[] attNames = new String[infos.length];
        for (int i = 0; i < attNames.length; i++)
        {
            attNames[i] = infos[i].getName();
        }

        // Reading through getAttributes gives the read-back the same retry handling as a plain
        // read.
        rc = getAttributes(moid, attNames);
        return rc;
    }

    /**
     * Get Attributes.
     *
     * @param attributes mbean attribute names
     * @return list of attributes
     */
    public AttributeList getAttributes(MOID moid, String[] attributes)
            throws OperationException
    {
        AttributeList rc = null;
        ManagementServer ms = getContext().getManagementServer();

        try
        {
            // First attempt; any exception leads to the recovery path below, which retries exactly
            // once.
            rc = ms.getAttributes(moid, attributes);
        }
        catch (Exception e)
        {
            // A missing instance whose class name contains "XC" is created on the fly; a failed
            // creation is only logged, and the retry below then reports the error.
            if (e instanceof InstanceNotFoundException
                    && moid != null && moid.getClassname().indexOf("XC") != -1)
            {
                try
                {
                    ms.create(moid, null, null);
                }
                catch (Exception e1)
                {
                    log.warn("Failed creating XC mbean " + moid, e1);
                }
            }
            else
            {
                // Refresh the cache before retrieving again.
                QueryPathElement[] paths = { new QueryPathElement(null, null, null, moid, null) };
                // Any other failure, including a missing instance of a non-XC class, triggers a
                // query for this moid before the retry.
                ms.queryMBeans(new QueryPath(paths));
            }
            try
            {
                // Second and last attempt; an MBeanException here is rethrown as
                // OperationException carrying the moid.
                rc = ms.getAttributes(moid, attributes);
            }
            catch (MBeanException ex)
            {
                throw new OperationException("Unable to retrieve attributes: " + ex.getMessage(), moid);
            }
        }

        return rc;
    }

    /**
     * Build a "slot[.port]" filter from the where clause, or from its Id.
     */
    protected String getFilter(IWhere where)
    {
        String filter = null;
        if (where != null)
        {
            // The where clause must be an AttributeList, otherwise this cast throws
            // ClassCastException.
            AttributeList whereList = (AttributeList) where;
            Object slot = whereList.getValue("Slot");
            Object port = whereList.getValue("Port");
            MOID moid = (MOID) whereList.getValue("Id");
            // Example: Slot 3 with Port 7 gives "3.7", and Slot 3 alone gives "3"; a Port without
            // a Slot is ignored.
            if (slot != null)
            {
                filter = String.valueOf(slot);
                if (port != null)
                {
                    filter = filter + "." + port;
                }
            }
            else if (moid != null)
            {
                // Only when no Slot is given does the Id attribute decide the filter; with neither
                // present, null is returned.
                filter = getFilter(moid);
            }
        }
        return filter;
    }

    protected Integer getFilterInt(IWhere where, String name)
    {
        // Stays null when where or the named value is absent, or when the value has an unsupported
        // type, which is logged.
        Integer result = null;
        if (where != null)
        {
            AttributeList list = (AttributeList) where;
            Object val = list.getValue(name);
            if (val != null)
            {
                if (val instanceof Integer)
                {
                    result = (Integer) val;
                }
                else if (val instanceof String)
                {
                    // A non-numeric string throws NumberFormatException here rather than returning
                    // null.
                    result = new Integer((String) val);
                }
                else if (val instanceof AxxEnum)
                {
                    // An enumeration contributes its numeric value.
                    result = new Integer(((AxxEnum) val).value());
                }
                else
                {
                    log.warn("Unable to convert " + val + " to integer");
                }
            }
        }
        return result;
    }

    protected String getFilter(MOID moid)
    {
        // Uses the part of the object id that StringUtil.substringFrom selects at ':', the same
        // step getLayer(MOID) starts with.
        String oid = moid.getObjectId().getId();
        String filter = StringUtil.substringFrom(oid, ':', 1);
        return filter;
    }

    protected AttributeList getWhere(int slot, int port)
    {
        return getWhere(new Integer(slot), new Integer(port));
    }

    protected AttributeList getWhere(Integer slot, Integer port)
    {
        AttributeList where = new AttributeList();
        // Port is added only together with a Slot, mirroring getFilter(IWhere); a null slot gives
        // an empty list.
        if (slot != null)
        {
            where.add("Slot", slot);
            if (port != null)
            {
                where.add("Port", port);
            }
        }
        return where;
    }

    protected static int getLayer(MOID victim)
    {
        String oid = victim.getObjectId().getId();
        // The CBKLM text is the part of the index that substringFrom selects at '.', and is then
        // parsed by SPCBKLM.
        String index = StringUtil.substringFrom(oid, ':', 1);
        String cbklm = StringUtil.substringFrom(index, '.', 2);
        return getLayer(new SPCBKLM(cbklm));
    }

    /**
     * The layer is derived from the number of trailing zero bytes in the CBKLM.
     */
    protected static int getLayer(SPCBKLM spcbklm)
    {
        // The initial -1 is never returned, because getLayerForZeros either yields a layer or
        // throws.
        int layer = -1;
        CBKLM cbklm = spcbklm.getCbklm();
        byte[] array = cbklm.byteValue();
        int zeros = 0;
        // Counts zero bytes from index 4 backwards and stops at the first non-zero byte, so the
        // array needs at least five entries. Example: bytes 5,1,0,0,0 give three zeros, hence
        // layer 3.
        for (int i = 4; i >= 0 && array[i] == 0; i--)
        {
            zeros++;
        }
        layer = getLayerForZeros(zeros);
        return layer;
    }

    protected static int getLayer(IWhere where)
    {
        // Layer may be an AxxEnum or any Number; a missing Layer value or another type makes this
        // throw.
        Object layerObj = ((AttributeList) where).getValue("Layer");
        int layer = layerObj instanceof AxxEnum ? ((AxxEnum) layerObj).value()
                : ((Number) layerObj).intValue();
        return layer;
    }

    protected static int getLayerForZeros(int count)
    {
        int layer;
        // No zeros maps to layer 1, and 2, 3 or 4 zeros map to the same layer number; one zero or
        // five zeros has no layer and throws IllegalArgumentException.
        switch (count)
        {
        case 0:
            layer = 1;
            break;
        case 2:
            layer = 2;
            break;
        case 3:
            layer = 3;
            break;
        case 4:
            layer = 4;
            break;
        default:
            throw new IllegalArgumentException("Unknown layer for " + count + " zeros");
        }
        return layer;
    }

    protected MBeanContext getContext()
    {
        MBeanContext result = null;
        // The fabric must implement MBeanContextProvider, otherwise this cast throws
        // ClassCastException.
        MBeanContextProvider provider = ((MBeanContextProvider) getFabric());
        result = provider.getMBeanContext();
        return result;
    }

    protected ManagedResource getResource()
    {
        return getContext().getResource();
    }

    /**
     * Utility class to hide details about how to locate attributes in the MIB.
     */
    protected class SnmpTableInfo
    {
        /**
         * Full table OID, the prefix followed by "Table".
         */
        private String tableOid;

        /**
         * Column OIDs with the prefix already applied, in the same order as the attribute infos
         * used by trans.
         */
        private String[] columnOids;

        private SnmpIteratorTransformer trans;

        public SnmpTableInfo(String prefix, String[] columnOids,
                             MBeanContext context, String mbeanClassname)
        {
            // Attribute infos come from getAttInfos for the given bean class name, so their order
            // must match columnOids.
            this(prefix, columnOids, getAttInfos(context, mbeanClassname));
        }

        public SnmpTableInfo(String prefix, String[] columnOids,
                             MBeanAttributeInfo[] attInfos)
        {
            // Example: prefix "xcEntry" with columns "Slot" and "Port" gives table "xcEntryTable"
            // and columns "xcEntrySlot" and "xcEntryPort".
            this.tableOid = prefix + "Table";
            this.columnOids = new String[columnOids.length];
            for (int i = 0; i < columnOids.length; i++)
            {
                this.columnOids[i] = prefix + columnOids[i];
            }
            this.trans = new SnmpIteratorTransformer(attInfos);
        }

        public AxxIterator iterator(MBeanContext context, String filter)
        {
            SnmpTableIterator iter = snmpIterator(context, filter);
            // Every element the SNMP iterator yields passes through trans, so callers receive
            // PortInfo rows instead of raw cells.
            AxxIterator result = new AxxIteratorWrapper(iter, this.trans);
            return result;
        }

        public AttributeList getRow(MBeanContext context, String filter)
        {
            // Stays null when the adapter returns nothing, so callers must handle a null row.
            PortInfo result = null;
            SnmpAdapter adapter = getAdapter(context);
            List oids = new ArrayList();
            for (int i = 0; i < columnOids.length; i++)
            {
                String oid = columnOids[i];
                // Example: column "xcEntrySlot" with filter "3.7" gives "xcEntrySlot.3.7".
                oids.add(oid + "." + filter);
            }
            Map atts = adapter.getAttributes(oids, true, null);
            if (!atts.isEmpty())
            {
                result = new PortInfo();
                // The transformer pairs values with attribute infos by position, so the map's
                // value order must follow columnOids.
                AttributeList list = (AttributeList) this.trans.transform(atts
                        .values());
                result.addAll(list);
            }
            return result;
        }

        public SnmpTableIterator snmpIterator(MBeanContext context, String filter)
        {
            SnmpAdapter adapter = getAdapter(context);
            // The filter is handed to the adapter unchanged, together with the prefixed table and
            // column OIDs.
            SnmpTableIterator iter = adapter.getSnmpTableIterator(this.tableOid,
                    this.columnOids, filter, null);
            return iter;
        }

        private SnmpAdapter getAdapter(MBeanContext context)
        {
            ManagedResource res = context.getResource();
            // The context resource must be an SnmpResource, otherwise this cast throws
            // ClassCastException.
            SnmpResource snmpRes = (SnmpResource) res;
            SnmpAdapter adapter = snmpRes.getAdapter();
            return adapter;
        }
    }

    /**
     * Transforms SNMP table rows into attribute lists.
     */
    class SnmpIteratorTransformer implements Transformer
    {
        /**
         * Indexed in parallel with transformers and with the cells of each row.
         */
        private MBeanAttributeInfo[] attInfos;

        /**
         * Entries stay null for attributes whose cells are passed through unchanged.
         */
        private Transformer[] transformers;

        public SnmpIteratorTransformer(MBeanAttributeInfo[] attInfos)
        {
            this.attInfos = attInfos;
            this.transformers = new Transformer[attInfos.length];

            for (int i = 0; i < attInfos.length; i++)
            {
                final MBeanAttributeInfo info = attInfos[i];
                String type = info.getType();
                // Only attributes typed as AxxEnum get a converter, matched by exact class name.
                if (AxxEnum.class.getName().equals(type))
                {
                    transformers[i] = new Transformer() {
                        @Override
                        public Object transform(Object val)
                        {

                            // The cell must be an Integer; another type throws ClassCastException,
                            // and null throws NullPointerException on unboxing.
                            int ival = (Integer) val;
                            String cid = info.getConstraintId();
                            // The attribute's constraint id is attached to the value together with
                            // the integer.
                            AxxEnum enumeration = new AxxEnum(ival, cid);
                            return enumeration;
                        }
                    };
                }
            }
        }

        @Override
        public Object transform(Object data)
        {
            Collection row;
            if (data instanceof SnmpTable)
            {
                SnmpTable table = (SnmpTable) data;
                // A table with more than one row is rejected; otherwise only row 0 is converted.
                if (table.getRowCount() > 1)
                {
                    throw new IllegalArgumentException(
                            "Each table should have at most 1 elt.");
                }
                row = table.getRow(0);
            }
            else
            {
                // Any other input must be a Collection of cells, such as the map values passed
                // from getRow.
                row = (Collection) data;
            }
            PortInfo rowList = new PortInfo();
            int j = 0;
            // j follows the cell position, so a row with more cells than attInfos runs past the
            // array and throws.
            for (Iterator i = row.iterator(); i.hasNext(); j++)
            {
                Object cell = i.next();
                MBeanAttributeInfo attInfo = attInfos[j];
                Transformer trans = transformers[j];
                final Object value;
                if (trans != null)
                {
                    value = trans.transform(cell);
                }
                else
                {
                    value = cell;
                }
                // Each cell becomes an attribute named after the info at the same position.
                Attribute att = new Attribute(attInfo.getName(), value);
                rowList.add(att);
            }
            return rowList;
        }
    }

    protected boolean isSelected(String[] select, String attName)
    {
        // Exact, case-sensitive name match that returns true on the first hit; an empty select
        // array gives false.
        boolean res = false;
        for (int i = 0; i < select.length; i++)
        {
            String name = select[i];
            if (name.equals(attName))
            {
                return true;
            }
        }
        return res;
    }

    /*
     * Utility method for debugging, printing iter to System.out
     */
    protected AxxIterator print(AxxIterator it)
    {
        while (it.hasNext())
        {
            // Drains the iterator three items at a time.
            Object[] o = it.next_n(3);
            for (int i = 0; i < o.length; i++)
            {
                Object val = o[i];
                if (val instanceof AttributeList)
                {
                    AttributeList l = (AttributeList) val;
                    System.out.println(l.toColumnString() + "\n");
                }
                else
                {
                    System.out.println(val.toString());
                }
            }
        }
        // The input is consumed and closed, so the caller gets an empty iterator back instead of
        // the printed items.
        it.close();
        return EmptyIterator.getInstance();
    }

    protected MBeanAttributeInfo[] getFilteredAttInfos(MBeanContext ctx,
                                                       String cn, String[] exclude)
    {
        // The remaining infos keep their original order.
        MBeanAttributeInfo[] allAtts = super.getAttInfos(ctx, cn);
        ArrayList holder = new ArrayList();
        for (int i = 0; i < allAtts.length; i++)
        {
            boolean include = true;
            // The inner loop stops at the first exclude name equal to the attribute name.
            for (int j = 0; j < exclude.length && include; j++)
            {
                if (allAtts[i].getName().equals(exclude[j]))
                {
                    include = false;
                }
            }
            if (include)
            {
                holder.add(allAtts[i]);
            }
        }
        MBeanAttributeInfo[] rc = new MBeanAttributeInfo[holder.size()];
        rc = (MBeanAttributeInfo[]) holder.toArray(rc);
        return rc;
    }

}
