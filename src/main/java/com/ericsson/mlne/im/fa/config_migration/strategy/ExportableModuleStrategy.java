/*
 * Presents a table of modules as an AxxMBTable MBean instead of reading SNMP values. createEntry
 * turns configuration fields into an ExportableModuleEntry. get uses that entry to find or create
 * the table MBean for a managed object and returns its MOID. A row provider computes the row MOIDs
 * and stores them in the strategy's shared moids array, which AttributeIterator and getData later
 * read. Rows must therefore be fetched before attributes are iterated; otherwise the iterator sees
 * an empty or earlier result. A subclass can supply its own row provider as a nested class, which
 * is found by name through reflection.
 */
package com.ericsson.mlne.im.fa.config_migration.strategy;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU;
import com.ericsson.mlne.im.common.interfaces.Interface;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.AbstractMappingStrategy;
import no.dravivio.mgt.AbstractGetRowIterator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

/**
 * ExportableModuleStrategy<br>
 * <br>
 * Implements a mapping strategy for ExportableModule table.
 */
public class ExportableModuleStrategy extends AbstractMappingStrategy {
    /**
     * This logger is shared by every instance and receives the configuration and iteration errors
     * below.
     */
    static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");
    private ManagementServer server;
    /**
     * These shared empty values are returned when no rows are known.
     */
    static final MOID[] EMPTY_ARRAY = {};
    static final MOIDList EMPTY_LIST = new MOIDList();
    /**
     * Holds the row MOIDs from the latest getRows call of any row provider of this strategy. It
     * starts empty, is replaced on every fetch, and is read afresh by AttributeIterator on each
     * call.
     */
    MOID[] moids = EMPTY_ARRAY;

    /**
     * Copies the current rows into a new list; when there are no rows it returns the shared
     * EMPTY_LIST instead.
     */
    public MOIDList getData() {
        if (moids == null || moids.length < 1)
            return EMPTY_LIST;

        MOIDList list = new MOIDList();
        for (MOID m : moids)
            list.add(m);

        return list;
    }

    public ExportableModuleStrategy() {
        super();
    }


    /**
     * Returns the fixed string "dummy" for every attribute; the table value comes from get, not
     * from an OID.
     */
    @Override
    public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
        return "dummy";
    }

    @Override
    public MappingEntry createEntry(String mbean, String attribute, Map fields) {

        // The child class can be given per standard through the esti and ansi keys of the
        // childClass tag, or once through its value key. A missing per-standard name falls back to
        // the value key further down.
        String estiChildClass = readValue(fields, "childClass", "esti", mbean, attribute, false);
        String ansiChildClass = readValue(fields, "childClass", "ansi", mbean, attribute, false);
        String childClass = readValue(fields, "childClass", "value", mbean, attribute, false);
        // The entry is rejected with an error only when none of the three child class keys is set.
        if ((null == estiChildClass) && (null == ansiChildClass) && (null == childClass)) {
            log.error(this.getClass().getSimpleName() + ": childClass missing value for " + mbean + "." + attribute);
            return null;
        }

        // className/value is mandatory, and readValue has already logged when it is missing. For
        // example, childClass value="X" alone with className value="R" gives row class R and X for
        // both child classes.
        String rowClass = readValue(fields, "className", "value", mbean, attribute, true);
        if (null == rowClass)
            return null;

        if (null == estiChildClass)
            estiChildClass = childClass;

        if (null == ansiChildClass)
            ansiChildClass = childClass;

        if (log.isDebugEnabled())
            log.debug(this.getClass().getSimpleName() + ": create entry " + mbean + " " + attribute);

        return new ExportableModuleEntry(rowClass, estiChildClass, ansiChildClass, attribute, this);
    }


    /**
     * Helper method to read a field.
     * 
     * @param fields
     *            Loaded configurations xml.
     * @param tagname
     *            Name of the tag to read from.
     * @param attrName
     *            Name of the attribute in the tag
     * @param mbean
     *            Name of the mbean we want to read about.
     * @param attribute
     *            Name of the attribute in the mbean we want to read about.
     * @param mustExist
     *            This field must have a value.
     * @return String value of that field.
     */
    @SuppressWarnings("rawtypes")
    protected String readValue(Map<?, ?> fields, String tagname, String attrName, String mbean, String attribute,
            boolean mustExist) {
        // Each tag name in fields maps to a map of that tag's attributes.
        Map<?, ?> values = (Map) fields.get(tagname);
        if (values == null) {
            if (mustExist)
                log.error(this.getClass().getName() + ": " + tagname + " not defined for " + mbean + "." + attribute);
            // A missing tag always yields null, but it is logged only when mustExist is set.
            return null;
        }
        String retval = (String) values.get(attrName);

        // When the tag exists but the attribute is missing, the result is null either way; only
        // mustExist causes it to be logged.
        if (retval == null && mustExist) {
            log.error(this.getClass().getSimpleName() + ": childClass missing value for " + mbean + "." + attribute);
            return null;
        }
        return retval;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.il.snmp.MappingStrategy#get(no.dravivio.mgt.MOID, java.lang.String,
     * no.dravivio.il.snmp.MappingEntry, boolean, no.dravivio.il.snmp.SnmpAdapter)
     */
    @Override
    public Object get(MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
        ExportableModuleEntry mentry = (ExportableModuleEntry) entry;
        MOID tableMoid = null;
        ManagementServer mgmtServer = getServer();
        // With no server, nothing is looked up and null is returned.
        if (null == mgmtServer) {
            log.error("Could not connect to Management Server");
        } else {
            // Create a provider for the generated rows
            String rowClassname = mentry.getRowClass();
            // The provider is built on every call, but it is used only when the table has to be
            // created.
            AxxMBTable.RowProvider rowProvider = getRowProvider(attribute, rowClassname, mentry.getEstiChildClass(),
                    mentry.getAnsiChildClass());
            // The table MOID sits under the same resource id as the requested object, with an
            // object id built from the attribute by createOid.
            tableMoid = new MOID("no.dravivio.mgt.AxxMBTable", createOid(attribute, moid, entry),
                    moid.getResourceId());
            try {
                MOIDList moidList = mgmtServer.queryMBeans(tableMoid);
                // An existing table for this object id is reused, so repeated gets return the same
                // MBean.
                if (moidList.size() == 0) {
                    // create a new MBeanTable
                    String[] signature = new String[] { AxxMBTable.RowProvider.class.getName(), int.class.getName() };
                    // These parameters follow the signature above: the row provider, and then the
                    // int 0.
                    Object[] params = new Object[] { rowProvider, new Integer(0) };
                    mgmtServer.create(tableMoid, params, signature);
                } else {
                    tableMoid = moidList.get(0);
                }
            } catch (Exception ex) {
                log.error(this.getClass().getSimpleName() + " get moid=" + moid + " attribute=" + attribute, ex);
                // A query or create failure is logged and returns null instead of the table MOID.
                return null;
            }
        }
        return tableMoid;
    }

    /**
     * Builds the table's object id from the context, the attribute, a dot and the object's id with
     * its context prefix removed. Example: context "A:", object id "A:1" and attribute "T" give
     * "A:T.1". With an empty context, entry context "E:" and object id "1" give "E:T.1".
     */
    private String createOid(String attribute, MOID moid, MappingEntry entry) {
        StringBuffer newOid = new StringBuffer();

        if (moid.getContext().length() == 0) {
            if (entry.getContext() != null)
                newOid.append(entry.getContext());
            newOid.append(attribute);
            newOid.append(".");
            newOid.append(moid.getObjectId().getId());
        } else {
            newOid.append(moid.getContext());
            newOid.append(attribute);
            newOid.append(".");
            // The object id must start with the context, because exactly that many leading
            // characters are dropped.
            newOid.append(moid.getObjectId().getId().substring(moid.getContext().length()));
        }

        return newOid.toString();
    }

    /**
     * First tries a nested class of the runtime strategy class named after the attribute plus
     * "RowProvider". If that fails, it uses the default ExportableModuleTableRowProvider.
     */
    protected AxxMBTable.RowProvider getRowProvider(String attribute, String rowClassname, String estiChildClass,
            String ansiChildClass) {
        try {
            // Look up an attribute specific provider nested in this strategy class
            Class<?> providerClass = Class.forName(this.getClass().getName() + "$" + attribute + "RowProvider");
            // The first public constructor is used. For an inner class, the first parameter of
            // that constructor is the enclosing instance, so this is passed ahead of the three
            // names. Example: in ImportableModuleStrategy, the attribute ImportableModuleTable
            // resolves to ImportableModuleStrategy$ImportableModuleTableRowProvider.
            Constructor<?>[] constructors = providerClass.getConstructors();
            return (AxxMBTable.RowProvider) constructors[0].newInstance(new Object[] { this, rowClassname,
                    estiChildClass, ansiChildClass });
        } catch (ClassNotFoundException e) {
            Logger.getLogger().warn(e);
        } catch (IllegalArgumentException e) {
            Logger.getLogger().warn(e);
        } catch (InstantiationException e) {
            Logger.getLogger().warn(e);
        } catch (IllegalAccessException e) {
            Logger.getLogger().warn(e);
        } catch (InvocationTargetException e) {
            Logger.getLogger().warn(e);
        }

        // Reflection failures are only logged as warnings before this default is used.
        return new ExportableModuleTableRowProvider(rowClassname, estiChildClass, ansiChildClass);
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.il.snmp.MappingStrategy#set(no.dravivio.mgt.MOID, java.lang.String,
     * no.dravivio.il.snmp.MappingEntry, no.dravivio.il.snmp.SnmpAdapter, java.lang.Object, boolean,
     * java.lang.Object)
     */
    @Override
    public void set(MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value,
            boolean supressError, Object context) throws AttributeOperationException {
    }

    /**
     * Looks the management server up through the ServiceLocator and caches it; a null result is
     * looked up again on the next call.
     */
    protected ManagementServer getServer() {
        if (server == null) {
            server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", false);
        }
        return server;
    }

    /**
     * Default row provider: it creates one row per module found from the interfaces of the given
     * child classes, and each row is a MOID of the configured row class.
     */
    class ExportableModuleTableRowProvider implements AxxMBTable.RowProvider {
        protected String estiChildClass;
        protected String ansiChildClass;
        protected String rowClass;
        protected AxxEnum chassisType;

        public ExportableModuleTableRowProvider(String rowClass, String estiChildClass, String ansiChildClass) {
            super();
            this.estiChildClass = estiChildClass;
            this.ansiChildClass = ansiChildClass;
            this.rowClass = rowClass;
        }

        /**
         * Rebuilds the shared moids array and returns it. Each interface's numeric index is mapped
         * to a slot, and that slot's module is kept only if it is an MMU instance. A kept module
         * becomes a module index for the current chassis type.
         */
        @SuppressWarnings({ "rawtypes", "unchecked" })
        public MOID[] getRows(ManagedResource mr) {
            try {
                RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
                InterfaceUtil<Interface, Interface> interfaceUtil = InterfaceUtil.getInstance(estiChildClass,
                        ansiChildClass);
                MOIDList allX1List = interfaceUtil.getAll();
                AxxEnum chassisType = com.ericsson.mlcraft.common.util.Util.getChassisType();
                HashSet<Long> moduleIds = new HashSet<Long>();
                if (allX1List != null && allX1List.size() > 0) {
                    long ifIdx = 0, ifSlot = 0;
                    MOID m = null;
                    MgtUtil mgtUtil = MgtUtil.getInstance();
                    for (Iterator it = allX1List.iterator(); it.hasNext();) {
                        MOID x1 = (MOID) it.next();
                        // The object id must hold a colon followed by a number; "X:1234" gives
                        // index 1234. Any other form throws, and the whole scan then ends with an
                        // empty result.
                        ifIdx = Long.parseLong(x1.getObjectId().getId().split(":")[1]);
                        ifSlot = StaticSnmpIdxHelper.instance().getSlotNo(ifIdx);
                        m = com.ericsson.mlcraft.common.util.Util.lookupModuleMOID(ifSlot);
                        if (m != null && mgtUtil.getMgtService().isInstanceOf(m, MMU.class.getName())) {
                            // A set is used because several interfaces can map to the same module,
                            // which must still yield a single row.
                            moduleIds.add(StaticSnmpIdxHelper.instance().getModuleIdx(ifSlot, chassisType));
                        }
                    }
                    // The array takes HashSet iteration order, so the rows are not sorted by
                    // module index.
                    moids = new MOID[moduleIds.size()];
                    int i = 0;
                    for (Iterator it = moduleIds.iterator(); it.hasNext();) {
                        Long id = (Long) it.next();
                        // Each row object id is "Module:" plus the module index, under the network
                        // element's resource id.
                        m = new MOID(rowClass, "Module:" + id.toString(), neRID);
                        moids[i++] = m;
                    }
                    return moids;

                }
            } catch (Exception e) {
                Logger.getLogger().warn(e);
                Logger.getLogger().error(e);
            }
            // When no interfaces are found, or any exception occurs, the shared array is left
            // empty.
            moids = EMPTY_ARRAY;
            return moids;
        }

        /**
         * The returned iterator obtains its rows through fetchRows, which calls this provider's
         * getRows and so also refreshes the shared moids.
         */
        public AxxIterator<?> getRowIterator(ManagedResource mr, final String[] fields) {
            return new GetRowIterator(mr, fields);
        }

        private class GetRowIterator extends AbstractGetRowIterator {
            public MOID[] fetchRows(ManagedResource mr) {
                return ExportableModuleTableRowProvider.this.getRows(mr);
            }

            public GetRowIterator(ManagedResource mr, String[] fields) {
                super(mr, fields);
            }
        }

        public String getRowClassname() {
            return rowClass;
        }

        public AxxIntConstraint getRowsConstraint() {
            return null;
        }

        /**
         * Values are read for the enclosing strategy's shared moids; mr is not used.
         */
        public AxxIterator<?> getAttributes(ManagedResource mr, final String[] fields) {
            return new AttributeIterator(fields);
        }
    }

    /**
     * Iterates attribute lists for the rows in the strategy's shared moids, moving a cursor
     * forward in batches.
     */
    class AttributeIterator extends AbstractAxxIterator<Object> {
        private int cursor = 0;
        private String[] fields = null;

        public AttributeIterator(String[] fields) {
            this.fields = fields;
        }

        @Override
        public Object[] next_n(int n) {
            try {
                // A batch holds up to n rows; the last batch may be shorter than n.
                if (cursor < moids.length) {
                    // Example: with five rows, cursor 4 and n 2, count is 1; the cursor then
                    // becomes 5 and hasNext is false.
                    int count = Math.min(n, moids.length - cursor);
                    Object[] objs = new Object[count];
                    for (int i = 0; i < count; i++) {
                        // Only the requested fields are read for each row, and each row becomes an
                        // AttributeList of name and value pairs.
                        Map<String, Object> attrs = MgtUtil.getInstance().getAttributes(moids[i + cursor],
                                new Filter(0, fields));
                        AttributeList attributeList = new AttributeList();
                        for (String att : attrs.keySet()) {
                            attributeList.add(new Attribute(att, attrs.get(att)));
                        }
                        objs[i] = attributeList;
                    }
                    cursor += count;
                    return objs;
                }
            } catch (Exception e) {
                // A failure drops the whole batch and leaves the cursor unchanged, so the next
                // call retries the same rows.
                log.error("Getting attributes error.", e);
            }
            // Past the end, or after a failure, the method returns an empty array rather than
            // null.
            return new Object[0];
        }

        @Override
        public boolean hasNext() {
            return cursor < moids.length;
        }

        @Override
        public int size() {
            // This is the total number of rows, not the number still to be read.
            return moids.length;
        }

        @Override
        public void close() {
            // Closing rewinds the cursor to the first row, so the same rows can be read again.
            cursor = 0;
        }
    }
}
