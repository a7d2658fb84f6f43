package no.dravivio.il.xmlrpc.strategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.ChainedAxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.StringUtil;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.il.xmlrpc.XmlRpcResource;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagedResourceWhere;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;

/**
 * XmlRpcAttributeStrategy providing MOIDs to tables.
 */
public class ComplexTableStrategy extends AbstractXmlRpcMappingStrategy {
    /**
     * Shared by every instance of this strategy, since it is static.
     */
    protected static Logger cat = Logger.getLogger();
    
    /**
     * Looked up lazily by getServer and then kept for all instances; it stays null, and is looked
     * up again on the next call, while the lookup fails.
     */
    static ManagementServer server;

    /**
     * Overwritten by each call to get, so it holds the entry of the most recent call only.
     */
    protected XmlRpcMappingEntry mappingEntry;

    /**
     * Get the OID of the table attribute.
     *
     * @param mbean MOID
     * @param attribute attribute name
     * @return the attribute OID
     */
    public String getAttributeId(MOID mbean, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
        // The OID must carry an entry index after a ':', or no attribute id is built.
        final String oid = mbean.getObjectId().toString();
        final int index = oid.lastIndexOf(':');
        // A missing ':' is logged and thrown rather than returned as null, so callers see the
        // failure even when supressError is set.
        if (index == -1) {
            String msg = "ComplexTableStrategy: MBean OID does not contain entryIndex. MOID="+mbean;
            msg += ",attribute="+attribute;
            cat.error(msg);
            throw new java.lang.IllegalArgumentException(msg);
        }
        final String attOid = createOid(attribute, mbean, entry);

        if (cat.isDebugEnabled()) cat.debug("ComplexTableStrategy:getOID("+mbean+","+attribute+", attOID="+attOid);
        return attOid;
    }

    /**
     * Get the MOID of the table, creating the table MBean if it does not exist.
     *
     * @param moid MOID
     * @param attribute attribute name
     * @return the table MOID, or null on failure
     */
    public MOID get(MOID moid, String attribute, XmlRpcMappingEntry mentry, boolean supressError, XmlRpcAdapter adapter) {
        // Stored before any check, so it changes even when the call later fails and returns null.
        mappingEntry = mentry;
        // The cast requires every entry given to this strategy to be a ComplexTableEntry; any
        // other kind fails here with a ClassCastException.
        final ComplexTableEntry entry = (ComplexTableEntry)mentry;
        MOID tableMoid = null;
        final ManagementServer lserver = getServer();
        if (lserver == null) {
            cat.error("Could not connect to Management Server");
        } else {
            final String classId = getClassId(moid, attribute, entry, supressError, adapter);
            if (classId == null) {
                cat.error("Attribute "+attribute+" has no mapping to class! moid = "+moid);
            } else {
                final String rowClassname = entry.getClassName();
                final String oidPrefix = entry.getContext();

                // Try to figure out what type of ops the table support; none if the bean info is unavailable
                int tableAccess = 0;
                // Any failure to read the bean info leaves tableAccess at 0, and the table is
                // created with no add or delete operations.
                try {
                    final MBeanInfo parentInfo = lserver.getMBeanInfo(moid);
                    final MBeanAttributeInfo attInfo = parentInfo.getAttribute(attribute);
                    if (attInfo != null) {
                        tableAccess = attInfo.getTableAccess();
                    } else {
                        // Default to add/delete capabilities
                        tableAccess = 3;
                        if (cat.isDebugEnabled()) {
                            cat.debug("Could not find attribute info for "+moid+":"+attribute+", table ops set to add/delete");
                        }
                    }
                } catch (Exception e) {
                    cat.warn("Could not find bean info for "+moid+", table operation disabled", e);
                }



                // The parent index is only needed to resolve a filter, so it stays null when there
                // is no filter.
                String parentIndex = null;
                final String filter = entry.getFilter();
                if (filter != null) {
                    parentIndex = MOIDUtil.getIndexPart(moid);
                }

                AxxMBTable.RowProvider rowProvider;
                // A joined entry builds one provider per joined class, and its rows are merged
                // into one table.
                if (entry instanceof JoinedComplexTableEntry) {
                    JoinedComplexTableEntry jcte = (JoinedComplexTableEntry) entry;
                    rowProvider = new JoinedComplexTableRowProvider(jcte.getClassNames(),jcte.getOidPrefixes(), jcte.getClassIDs(), parentIndex, filter);
                } else {
                    rowProvider = getRowProvider(rowClassname,oidPrefix, classId, parentIndex, filter);
                }

                // The table MOID is derived from the parent MOID, so the same parent and attribute
                // always give the same table name; that is what lets the query below find an
                // existing table.
                tableMoid = new MOID("no.dravivio.mgt.AxxMBTable",
                        createOid(attribute, moid, entry),
                        moid.getResourceId());

                try {
                    MOIDList ml = lserver.queryMBeans(tableMoid);
                    final String[] signature =
                        { AxxMBTable.RowProvider.class.getName(), Integer.TYPE.getName() };
                    // The table MBean is created on first access only; later calls reuse the
                    // registered instance and ignore the new rowProvider and tableAccess.
                    if (ml.size() == 0) {
                        Object[] params = {rowProvider, new Integer(tableAccess)};
                        lserver.create(tableMoid,
                            params,
                            signature); }
                    else {
                        // The registered MOID replaces the one built here, so callers get the
                        // server's own instance.
                        tableMoid = ml.get(0);
                    }
                }
                catch (Exception ex) {
                    cat.error("ComplexTableStrategy get moid="+moid+" attribute="+attribute, ex);
                    return null;
                }
            }
        }
        return tableMoid;
    }


    /**
     * Create OID for AxxMBTable.
     * 
     * @param attribute attribute name
     * @param moid MOID
     * @param entry XmlRpcMappingEntry
     * @return String id
     */
    protected String createOid(final String attribute, final MOID moid, final XmlRpcMappingEntry entry) {

        final StringBuilder newOid = new StringBuilder();
        // With an empty context the entry context is used as prefix; example: entry context "a.",
        // attribute "Tbl", object id "5" gives "a.Tbl.5".
        if (moid.getContext().length() == 0) {
            if (entry.getContext() != null) {
                newOid.append(entry.getContext());
            }
            newOid.append(attribute);
            newOid.append(".");
            newOid.append(moid.getObjectId().getId());
        } else {
            newOid.append(moid.getContext());
            newOid.append(attribute);
            newOid.append(".");
            // The MOID context is removed from the front of the object id so it appears only once;
            // example: context "x.", id "x.7", attribute "T" gives "x.T.7".
            newOid.append(moid.getObjectId().getId().substring(moid.getContext().length()));
        }
        return newOid.toString();
    }


    /**
     * Get the RowProvider implementation.
     *
     * @param rowClassname classname
     * @param classId Element class id
     * @param oidPrefix the prefix for oid
     * @param parentIndex parentIndex, or null if none
     * @param filter indexfilter, or null if none
     * @return AxxMBTable.RowProvider
     */
    protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix, final String classId, final String parentIndex, final String filter) {
        return new ComplexTableRowProvider(rowClassname, oidPrefix, classId, parentIndex, filter);
    }

    /**
     * Help class providing rows form the managed resource
     */
    public static class ComplexTableRowProvider implements AxxMBTable.RowProvider {

        /** The row classname */
        protected String rowClassname;
        /**
         * The oidPrefix argument of the constructor is not stored, so it has no effect on this
         * provider.
         */
        protected String classId;
        /** The parent index */
        protected String parentIndex;
        /** The index filter */
        protected String filter;

        /** The adapter, not serialized */
        protected transient XmlRpcAdapter adapter = null;

        /**
         * Create RowProvider
         * 
         * @param rowClassname row classname
         * @param oidPrefix the OIDprefix
         * @param classId description
         * @param parentIndex index
         * @param filter filter
         */
        public ComplexTableRowProvider(final String rowClassname, String oidPrefix,
                final String classId, final String parentIndex, final String filter) {
            super();
            this.rowClassname = rowClassname;
            this.classId = classId;
            this.parentIndex = parentIndex;
            this.filter = filter;
        }

        /**
         * Get Rows
         * @param mr ManagedResource description
         * @return MOID[] the row oid's
         */
        public MOID[] getRows(ManagedResource mr) {
            final MOIDList rcHolder = new MOIDList();
            // Only the "Id" field is fetched, since only the row MOIDs are collected.
            final AxxIterator rowIter = getRowIterator(mr, new String[] { "Id" });

            while (rowIter.hasNext()) {
                // Rows are pulled in batches of the iterator's preferred size, not one by one.
                Object[] next_n = rowIter.next_n(rowIter.getPreferredBatchSize());
                for (int i = 0;i < next_n.length;i++) {
                    MoAttributeList next = (MoAttributeList) next_n[i];
                    rcHolder.add(next.getMOID());
                }
            }

            return rcHolder.toMOIDArray();

        }

        /**
         * Get RowIterator
         *
         * @param mr the managed resource
         * @param fields the attributes to include
         * @return AxxIterator
         */
        public AxxIterator getRowIterator(ManagedResource mr, final String[] fields) {

            final ManagedResourceWhere where = resolveWhereStatement();

            // The managed resource must be an XmlRpcResource; any other kind fails the cast.
            XmlRpcResource xmlRes = (XmlRpcResource) mr;
            AxxIterator iter = xmlRes.getIterator(rowClassname, null, where, fields);
            return iter;

        }

        /**
         * Get the classname to use.
         * @return classname
         */
        public String getRowClassname() {
            return rowClassname;
        }

        /**
         * Get Constraint
         *
         * @return AxxIntConstraint
         */
        public AxxIntConstraint getRowsConstraint() {
            // No constraint is put on the number of rows.
            return null;
        }

        /**
         * The method for retrieving attributes from the row; not supported here.
         *
         * @param mr ManagedResource
         * @param fields String []
         * @return null
         */
        public AxxIterator getAttributes(ManagedResource mr, final String[] fields) {
            // Returns null, so a joined provider built on these adds a null iterator to its chain
            // for every member.
            return null;
        }

        /**
         * Resolve the filter and parent index into an index filter.<br><br>
         *
         * The filter is a '.' separated list of tokens; see the token rules below.
         *
         * @return ManagedResourceWhere, or null if there is no filter
         */
        protected ManagedResourceWhere resolveWhereStatement() {
            ManagedResourceWhere where = null;
            if (filter != null) {
                // Index filter utility
                // # := '#' followed by an integer will select and extract the actual portion of the parent index
                // * := '*' can be used when just a wildcard is to be used
                // p := 'p' takes the token at the same position in the parent index
                // any other token is used as is
                StringBuilder moidFilter = new StringBuilder();
                StringTokenizer pTokens = null;
                // Without a parent index, 'p' tokens fall back to '*'.
                if (parentIndex != null) {
                    pTokens = new StringTokenizer(parentIndex,".");
                }
                StringTokenizer fTokens = new StringTokenizer(filter,".");
                while (fTokens.hasMoreTokens()) {
                    String nextP = null;
                    // The parent token is advanced once for every filter token, whatever its kind,
                    // so 'p' takes the parent token at the same position.
                    if ((pTokens != null) && pTokens.hasMoreTokens()) {
                        nextP = pTokens.nextToken();
                    }
                    String nextF = fTokens.nextToken();
                    if ("p".equals(nextF)) {
                        if (nextP != null) {
                            moidFilter.append(nextP);
                        } else {
                            cat.error("Unable to inherit index from parent object. Using '*'.");
                            moidFilter.append("*");
                        }
                    } else if ("*".equals(nextF)) {
                        moidFilter.append("*");
                    } else if ((nextF != null) && nextF.startsWith("#")) {
                        // nextF must be a '#' followed by an integer
                        try {
                            // Need to get the portion of the index from the parent
                            // using the '#' to find pos
                            String pIdxValue = null;
                            int posCnt = 1;
                            // Positions are 1-based; example: parent "3.8.2" with filter "#2.*"
                            // gives "8.*".
                            int pIdxPos = Integer.parseInt(nextF.substring(1));
                            // Reached with a null parentIndex, the tokenizer throws; the catch
                            // below then logs the token and appends nothing for it.
                            StringTokenizer pIdxPosTokens = new StringTokenizer(parentIndex, ".");
                            while (pIdxPosTokens.hasMoreTokens() && (pIdxValue == null)) {
                                String nextIdx = pIdxPosTokens.nextToken();
                                if (posCnt == pIdxPos) {
                                    pIdxValue = nextIdx;
                                }
                                posCnt++;
                            }
                            // A position past the end of the parent index becomes a wildcard.
                            if (pIdxValue == null) {
                                cat.error("Unable to assign value for filter token '"+nextF+"'");
                                moidFilter.append("*");
                            } else {
                                moidFilter.append(pIdxValue);
                            }
                        } catch (Exception ex) {
                            // A token that is not '#' followed by an integer is logged and
                            // dropped; the '.' separator after it is still appended.
                            cat.error("Unable to decode filter token '"+nextF+"'", ex);
                        }
                    } else {
                        moidFilter.append(nextF);
                    }
                    // A separator goes only between tokens, so the result has neither a leading
                    // nor a trailing '.'.
                    if (fTokens.hasMoreTokens()) {
                        moidFilter.append(".");
                    }
                }
                where = new ManagedResourceWhere();
                where.setIndexFilter(moidFilter.toString());
            }
            return where;
        }



    }


    /**
     * Return the class id of the entry.
     *
     * @param mbean MOID
     * @param attribute attribute name
     * @return clazz to fetch
     */
    public String getClassId(MOID mbean, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
        // The entry must be a ComplexTableEntry; other kinds fail the cast.
        final String classId = ((ComplexTableEntry)entry).getClassId();
        if (cat.isDebugEnabled()) {
            cat.debug("ComplexTableStrategy::getClassId("+mbean+" "+attribute+" classID="+classId);
        }
        return classId;
    }



    /**
     * Set the value of an attribute for a MOID; does nothing.
     *
     * @param moid MOID
     * @param attribute attribute name
     * @param value the value
     */
    public void set(MOID moid, String attribute, XmlRpcMappingEntry entry, XmlRpcAdapter adapter, Object value) {
    }

    /**
     * Create Mapping Entry
     *
     * @param mbean  mbean name
     * @param attribute attribute
     * @param fields map containing fields
     *
     * @return XmlRpcMappingEntry
     */
    public XmlRpcMappingEntry createEntry(final String mbean, final String attribute, final Map<String, Map<String, String>> fields) {
        // classId and className are both mandatory; if either is missing no entry is made.
        final String classID = readValue(fields, "classId", "value", mbean, attribute, true /* mandatory */, cat);
        if (classID == null) return null;
        final String className = readValue(fields, "className", "value", mbean, attribute, true /* mandatory */, cat);
        if (className == null) return null;
        final String filter = readValue(fields, "filter", "value", mbean, attribute, false /* mandatory */, cat);

        if (cat.isDebugEnabled()) {
            cat.debug("ComplexTableStrategy: create entry "+mbean+" "+attribute+" "+classID+" "+className+" "+filter);
        }
        // A comma in classId marks a joined table; className is then split the same way, and the
        // two lists are matched by position.
        if (classID.indexOf(',') != -1) {// support joined table
            String[] classIds = StringUtil.split(classID,", ");
            String[] classNames =StringUtil.split(className,", ");
            return new JoinedComplexTableEntry(mbean, attribute, classIds, classNames, filter, this); // if joined

        }
        return new ComplexTableEntry(mbean, attribute, classID, className, filter, this);
    }

    /**
     * Obtain a server instance.
     * @return a ManagementServer.
     */
    protected ManagementServer getServer() {
        // The lookup is not synchronized, so concurrent first calls may each perform it; the
        // result is the same shared field.
        if (server == null) {
            server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer",false);
            }
        return server;
    }



    /**
     * Help class joining the rows of several row providers
     */
    public class JoinedComplexTableRowProvider implements AxxMBTable.RowProvider {

        /** The actual row providers that created rows */
        final AxxMBTable.RowProvider[] providers;

        /**
         * Set if name is a join discriminator
         * <class name>(<target name>)
         */
        final String[] percievedRowClassName;

        /**
         * Create Join RowProvider
         * @param oidPrefixes the oid prefixes
         * @param classIDs for the classNames
         * @param classNames row classname
         * @param parentIndex index
          * @param filter filter
        */
        public JoinedComplexTableRowProvider( final String classNames[], String oidPrefixes[],
                final String classIDs[],final String parentIndex, final String filter) {
            super();

            // classNames sets the number of providers; oidPrefixes and classIDs must be at least
            // as long.
            providers = new AxxMBTable.RowProvider[classNames.length];
            percievedRowClassName = new String[providers.length];
            for (int i = 0; i < providers.length; i++) {
                // A name of the form class(target) is split so that the row provider uses the
                // class and the reported row classname uses the target.
                final String[] classname = StringUtil.split(classNames[i], "()");
                providers[i] = getRowProvider(classname[0], oidPrefixes[i], classIDs[i], parentIndex, filter);
                percievedRowClassName[i] = classname.length > 1 ? classname[1] : classname[0];

            }
        }

        /**
         * The method for retrieving attributes from the rows of all providers.
         *
         * @param mr ManagedResource
         * @param fields String []
         * @return AxxIterator
         */
        public AxxIterator getAttributes(ManagedResource mr, final String[] fields) {
            final ChainedAxxIterator chain = new ChainedAxxIterator();
            for (int i = 0; i < providers.length; i++) {
                final AxxMBTable.RowProvider provider = providers[i];
                chain.add(provider.getAttributes(mr, fields));
            }
            return chain;
        }

        /**
         * Get the classname to use.
         * @return classname, or null if there are no providers
         */
        public String getRowClassname() {
            // With no providers there is no classname; otherwise the first provider's perceived
            // name stands for the whole join.
            if (providers.length == 0) {
                return null;
            } else {
                return percievedRowClassName[0];
            }
        }

        /**
         * RowIterator
         *
         * @param mr the managed resource
         * @param fields the attributes to include
         * @return AxxIterator
         */
        public AxxIterator getRowIterator(ManagedResource mr, final String[] fields) {
            final ChainedAxxIterator chain = new ChainedAxxIterator();
            for (int i = 0; i < providers.length; i++) {
                final AxxMBTable.RowProvider provider = providers[i];
                chain.add(provider.getRowIterator(mr, fields));
            }
            return chain;
        }


       /**
         * Get Rows
         * @param mr ManagedResource description
         * @return MOID[] the row oid's
         */
        public MOID[] getRows(ManagedResource mr) {

            List<MOID> rowMoids = new ArrayList<>();

            for (int i = 0; i < providers.length; i++) {
                AxxMBTable.RowProvider provider = providers[i];
                MOID[] rows = provider.getRows(mr);
                rowMoids.addAll(Arrays.asList(rows));
            }

            // Rows keep provider order, and duplicates are not removed.
            return rowMoids.toArray(new MOID[rowMoids.size()]);
        }

        /**
         * Get Constraint
         *
         * @return AxxIntConstraint
         */
        public AxxIntConstraint getRowsConstraint() {
            return null;
        }
    }

}
