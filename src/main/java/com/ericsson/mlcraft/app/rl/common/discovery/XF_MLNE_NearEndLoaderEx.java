/*
 * Works like the plain near-end loader, but for the rlv4 radio link terminal class with its own
 * set of module description rules. getParent also loads entLogicalTable and accepts a containment
 * row only if IsValidRadioTerminal approves it for the RADIO_TERMINAL text, and the parent it
 * returns is a Radio_Link_Hop_Ex. getChildren links only mapped physical modules, with no
 * protection lookup. getRelatedMBeans builds the same cross relations. init, run by the
 * constructor, fills nearEndMocLut before any query.
 */
package com.ericsson.mlcraft.app.rl.common.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.util.regex.Pattern;

import no.dravivio.common.msg.SystemException;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.query.QueryPath;

public class XF_MLNE_NearEndLoaderEx extends MLNE_RelationLoader implements MLCraftConstants {

    /**
     * The logical description text that getParent passes to IsValidRadioTerminal for each
     * candidate row.
     */
    private static String RADIO_TERMINAL = "Radio Link Termination";

    public XF_MLNE_NearEndLoaderEx() {
        init();
    }

    /**
     * Registers the rlv4 terminal class and adds only nearEndMocLut rules; mocToClass gets no
     * entries here.
     */
    private void init() {
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal", null);

        // RAUnits
        nearEndMocLut.addRule(Pattern.compile("RAU.*"),
                "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC"); //$NON-NLS-1$

        // Exact-string rules, with each 6651 and 6366 variant mapping to one shared class per
        // model.
        nearEndMocLut.addRule("MMU4 A", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A"); // $NON-NLS-1$ $NON-NLS-2$
        nearEndMocLut.addRule("MMU 1002", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002"); // $NON-NLS-1$
                                                                                                     // $NON-NLS-2$
        nearEndMocLut.addRule("MMU 1001", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001"); // $NON-NLS-1$
                                                                                                     // $NON-NLS-2$

        nearEndMocLut.addRule("MINI-LINK 6651 MMU", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651"); // $NON-NLS-1$
                                                                                                                 // $NON-NLS-2$
        nearEndMocLut.addRule("MMU 6651/1", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651"); // $NON-NLS-1$
                                                                                                         // $NON-NLS-2$
        nearEndMocLut.addRule("MMU 6651/2", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651"); // $NON-NLS-1$
                                                                                                         // $NON-NLS-2$

        nearEndMocLut.addRule("MMU 6366/1", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366"); // $NON-NLS-1$
                                                                                                         // $NON-NLS-2$
        nearEndMocLut.addRule("MMU 6366/4", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366"); // $NON-NLS-1$
                                                                                                         // $NON-NLS-2$

        nearEndMocLut.addRule("PNM 1001 SC", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.PNM_1001_SC"); // $NON-NLS-1$
                                                                                                           // $NON-NLS-2$
    }

    /**
     * Returns the Radio_Link_Hop_Ex MOID that holds the given terminal, or null if the node is
     * null or no row passes all three checks.
     */
    @Override
    protected MOID getParent(MOID node) {
        MOID parent = null;

        if (!node.isNull()) {
            SnmpTable containsTable = snmpAdapter.getIndexTable("xfEntLogicalContainsEntry", null); //$NON-NLS-1$
            // Reads only the entLogicalDescr column, passing Integer.MAX_VALUE as the third
            // argument; the whole table is loaded once per call, before the scan.
            SnmpTable logicalTable = snmpAdapter.getTable("entLogicalTable", new String[]{"entLogicalDescr"},
                    Integer.MAX_VALUE, null); //$NON-NLS-1$ //$NON-NLS-2$
            String nodeIdx = chopString(node.getObjectId().getId(), ':');

            for (int i = 0; i < containsTable.getRowCount(); i++) {
                String idx = (String)containsTable.getValueAt(i, 0);

                // The checks are evaluated left to right, so IsValidRadioTerminal runs for every
                // row not starting with '0', even rows whose prefix does not match nodeIdx.
                if ((idx.indexOf("0") != 0) && IsValidRadioTerminal(logicalTable, idx, RADIO_TERMINAL)
                        && idx.startsWith(nodeIdx + '.')) //$NON-NLS-1$
                {
                    // The first row that passes wins, and the MOID keeps the node's resource id.
                    parent = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", //$NON-NLS-1$
                            chopString("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", '.') //$NON-NLS-1$
                                    + ':' + idx, node.getResourceId());
                    break;
                }
            }
        }

        return parent;
    }

    /**
     * Links only the terminal's mapped physical modules, with no protection child.
     */
    @Override
    protected MOIDList getChildren(MOID parent) {
        MOIDList moids = new MOIDList();

        // E.g. "Term:15" gives "15"; an id with no colon gives the whole id.
        String termIdx = parent.getObjectId().getId().substring(parent.getObjectId().getId().lastIndexOf(':') + 1);

        SnmpTable mappingTable = snmpAdapter.getIndexTable("entLPMappingEntry", termIdx, null); //$NON-NLS-1$

        for (int i = 0; i < mappingTable.getRowCount(); i++) {
            try {
                String idx = (String)mappingTable.getValueAt(i, 0);
                String moduleIdx = idx.substring(idx.lastIndexOf('.') + 1);

                MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + moduleIdx, //$NON-NLS-1$ //$NON-NLS-2$
                        parent.getResourceId());

                MOIDList mList = getManagementServer().queryMBeans(searchMoid);

                // Only a single Module match is linked, and RAU and SFP modules are left out; a
                // SystemException skips just that row.
                if (mList.size() == 1) {
                    MOID moduleMoid = mList.get(0);

                    // RAU and SFP modules are not added as children
                    if (!getManagementServer().isInstanceOf(moduleMoid,
                            "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU") // $NON-NLS-1$
                            && !getManagementServer().isInstanceOf(moduleMoid,
                                    "com.ericsson.mlne.im.common.physical.SFP")) // $NON-NLS-1$
                    {
                        moids.addAll(addParentChild(parent, moduleMoid));
                    }
                }
            } catch (SystemException e) {

            }
        }

        return moids;
    }

    /**
     * Relates the first query path element to each module whose description findClass resolves to
     * a class.
     */
    @Override
    protected MOIDList getRelatedMBeans(QueryPath query) {
        MOIDList moids = new MOIDList();

        MOID from = query.getQueryPathElements()[0].getElementMOID();

        String termIdx = from.getObjectId().getId().substring(from.getObjectId().getId().lastIndexOf(':') + 1);
        SnmpTable mappingTable = snmpAdapter.getIndexTable("entLPMappingEntry", termIdx, null); //$NON-NLS-1$

        for (int i = 0; i < mappingTable.getRowCount(); i++) {
            try {
                String idx = (String)mappingTable.getValueAt(i, 0);
                String moduleIdx = idx.substring(idx.lastIndexOf('.') + 1);
                // The description read here forms the OID "description:index" that findClass
                // receives.
                String moduleMoc = (String)snmpAdapter.getAttribute("entPhysicalDescr." + moduleIdx, null); //$NON-NLS-1$

                OID moduleOid = new OID(moduleMoc + ':' + moduleIdx);
                String className = findClass(null, moduleOid);

                if (className != null) {
                    // Uses the loader's resource id and links with log_role, phys_role and
                    // MLCCrossRelation; a SystemException skips just that row.
                    MOID moduleMoid = new MOID(className, moduleOid.getId(), resource.getRID());
                    moids.addAll(addRelation(from, moduleMoid, "log_role", "phys_role", "MLCCrossRelation"));
                }
            } catch (SystemException e) {

            }
        }

        return moids;
    }

}
