package no.dravivio.il.snmp.strategy;

import java.util.ArrayList;
import java.util.StringTokenizer;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class ComplexGeneratedTableStrategy extends ComplexTableStrategy {

    /**
     * Creates the row provider for a generated table.
     * A non-null parent index is replaced by "1".
     */
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint) {

        // Any given parent index is normalised to "1"; null stays null.
        if (parentIndex != null) {
            // indicates that there is a parent index
            parentIndex = "1";
        }
        return new ComplexGeneratedTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint);
    }

    /**
     * The row provider is responsible for fetching the row identities in a
     * table MBeans.
     */
    public static class ComplexGeneratedTableRowProvider extends ComplexTableRowProvider {

        /**
         * Create instance of complex table row provider
         *
         * @param rowObjectName Table row MBean class identity
         * @param oidPrefix Table row OID prefix (last index is added by
         * provider)
         * @param tableOid Managed table OID
         * @param startIndex Table row index Prefix (parent identity)
         * @param rowsConstraint Managed table default size
         */
        ComplexGeneratedTableRowProvider(String rowObjectName, String oidPrefix, String tableOid, String startIndex, AxxIntConstraint rowsConstraint) {
            super(rowObjectName, oidPrefix, tableOid, startIndex, rowsConstraint);
        }

        /**
         * Implementation of the RowProvider interface.
         * <p>
         * The table OID is a comma separated list of tokens. A token without
         * ':' becomes a row identity (prefixed by oidPrefix if set). A token of
         * the form entryOid:baseOid[;context] yields one row identity
         * [&lt;context&gt;]baseOid:[index] for each index of the entryOid table.
         *
         * @param mr managed resource
         * @return identities
         */
        public MOID[] getRows(ManagedResource mr) {

            SnmpResource resource = (SnmpResource) mr;
            RID rid = resource.getRID();

            ArrayList moidHolder = new ArrayList();
            SnmpAdapter adapter = resource.getAdapter();

            // Tokens are comma separated; for example "a.b:c.d;ctx" yields identities "<ctx>c.d:"
            // plus each index of table a.b.
            StringTokenizer st = new StringTokenizer(this.tableOid, ",");

            String token;
            String oid;
            String contextSpec;
            int commaIdx;
            int contextIdx;
            while (st.hasMoreTokens()) {
                token = st.nextToken().trim();
                // Despite its name this holds the position of the first ':' separating entry OID
                // from base OID.
                commaIdx = token.indexOf(":");
                if (commaIdx == -1) {
                    oid = this.oidPrefix != null ? this.oidPrefix + token : token;
                    moidHolder.add(new MOID(this.rowClassname, oid, rid));
                } else {
                    contextSpec = "";
                    contextIdx = token.indexOf(";");
                    if (contextIdx != -1) {
                        String optionalContext = token.substring(contextIdx + 1);
                        // A trailing ';' with nothing after it adds no context prefix.
                        if (optionalContext.length() > 0) {
                            contextSpec = "<" + token.substring(contextIdx + 1) + ">";
                        }
                    } else {
                        // Without a context, the base OID runs to the end of the token.
                        contextIdx = token.length();
                    }
                    String entryOid = token.substring(0, commaIdx);
                    String baseOid = contextSpec + token.substring(commaIdx + 1, contextIdx);
                    // One SNMP index-table fetch per token with a ':', so a long list costs one
                    // round trip per token.
                    SnmpTable table = adapter.getIndexTable(entryOid, null);
                    for (int i = 0; i < table.getRowCount(); i++) {
                        moidHolder.add(new MOID(this.rowClassname, baseOid + ":" + table.getValueAt(i, 0), rid));
                    }
                }
            }
            MOID[] moids = new MOID[moidHolder.size()];
            moidHolder.toArray(moids);
            return moids;
        }
    }
}
