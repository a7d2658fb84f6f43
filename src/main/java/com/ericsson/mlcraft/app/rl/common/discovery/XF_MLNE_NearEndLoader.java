/*
 * Builds, at construction, rules that map near-end module description strings and terminal
 * protection codes to managed-object class names, then answers three discovery questions for a
 * radio link terminal. getParent finds the terminal's hop in the SNMP logical containment table.
 * getChildren links a protection object and the terminal's mapped physical modules as children.
 * getRelatedMBeans builds cross relations from the terminal to its modules. The rule tables
 * nearEndMocLut and mocToClass, and snmpAdapter and resource, are inherited state, and init must
 * fill the tables before any query, which the constructor does.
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

public class XF_MLNE_NearEndLoader extends MLNE_RelationLoader implements MLCraftConstants {

    /**
     * Runs init at once so the rule tables are filled before any discovery method can be called on
     * this instance.
     */
    public XF_MLNE_NearEndLoader() {
        init();
    }

    /**
     * Registers the terminal class with a null second argument, then adds the three pattern rules
     * ahead of the exact description strings.
     */
    private void init() {
        registerPattern("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal", null);

        // RAUnits
        nearEndMocLut.addRule(Pattern.compile("RAU.*"),
                "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC"); //$NON-NLS-1$

        // The TRX and MINI-LINK 6363 patterns share one target class with the RAU pattern above.
        nearEndMocLut.addRule(Pattern.compile("TRX.*"),
                "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC"); // $NON-NLS-1$

        // ML6363
        nearEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"),
                "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC"); // $NON-NLS-1$

        // One exact-string rule per description variant, with several variants sharing a target:
        // the four MMU2 4 strings map to the MMU2 class in the xf_mle package, while the MMU2 B
        // strings map to MMU2_B in xf_mlne.
        nearEndMocLut.addRule("MMU2 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 B 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 B 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 B 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 B 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 C", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 C 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 C 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 C 4-64", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 CS", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 CS 4/1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS"); //$NON-NLS-1$ //$NON-NLS-2$
        // CN 500, CN 210 and CN 510 share MMU2_CN, while the MMU CN and R2 MMU forms below map to
        // one class per number.
        nearEndMocLut.addRule("CN 500", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("PT2010", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210"); //$NON-NLS-1$ //$NON-NLS-2$

        // ML6651
        nearEndMocLut.addRule("MINI-LINK 6651 MMU", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651"); // $NON-NLS-1$ $NON-NLS-2$
        // The same 6651 and 6366 rules are also added by the Ex loader.
        nearEndMocLut.addRule("MMU 6651/1", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651"); // $NON-NLS-1$ $NON-NLS-2$
        nearEndMocLut.addRule("MMU 6651/2", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651"); // $NON-NLS-1$ $NON-NLS-2$

        // ML6366
        nearEndMocLut.addRule("MMU 6366/1", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366"); // $NON-NLS-1$ $NON-NLS-2$
        nearEndMocLut.addRule("MMU 6366/4", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366"); // $NON-NLS-1$ $NON-NLS-2$

        nearEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 E 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 F 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU3 B", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B"); //$NON-NLS-1$ //$NON-NLS-2$
        // ATU-prefixed strings reuse the classes of their plain MMU2 and MMU2 B forms.
        nearEndMocLut.addRule("ATU MMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("ATU MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B"); //$NON-NLS-1$ //$NON-NLS-2$
        // DS1 and A-suffixed strings map to separate _ANSI classes, not to the classes of their
        // plain forms.
        nearEndMocLut.addRule("MMU2 4xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 4-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 8-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 BA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 CA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI"); //$NON-NLS-1$ //$NON-NLS-2$
        nearEndMocLut.addRule("MMU2 DA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI"); //$NON-NLS-1$ //$NON-NLS-2$

        // Protection codes 3, 4, 5 and 6 all select the same near-end protection class, and
        // getChildren matches the xfTermProtection value against these keys, so any other code
        // adds no protection child.
        mocToClass.put(new Integer(3),
                "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Near_End"); //$NON-NLS-1$
        mocToClass.put(new Integer(4),
                "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Near_End"); //$NON-NLS-1$
        mocToClass.put(new Integer(5),
                "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Near_End"); //$NON-NLS-1$
        mocToClass.put(new Integer(6),
                "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Near_End"); //$NON-NLS-1$
    }

    /**
     * Returns the hop MOID that holds the given terminal, or null if the node is null or no
     * containment row matches.
     */
    @Override
    protected MOID getParent(MOID node) {
        MOID parent = null;

        // A null node returns null without reading the containment table.
        if (!node.isNull()) {
            SnmpTable containsTable = snmpAdapter.getIndexTable("xfEntLogicalContainsEntry", null); //$NON-NLS-1$
            String nodeIdx = chopString(node.getObjectId().getId(), ':');

            // Stops at the first matching row, so with several matches the table's row order
            // decides the parent.
            for (int i = 0; i < containsTable.getRowCount(); i++) {
                String idx = (String)containsTable.getValueAt(i, 0);

                // Skips indexes that begin with '0' and needs nodeIdx followed by a dot, so
                // nodeIdx "12" matches row "12.3" but not "123.4".
                if ((idx.indexOf("0") != 0) && idx.startsWith(nodeIdx + '.')) //$NON-NLS-1$
                {
                    // The hop's object id is chopString of the hop class name, a colon and the
                    // whole containment index, and it keeps the node's resource id.
                    parent = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", //$NON-NLS-1$
                            chopString("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", '.') //$NON-NLS-1$
                                    + ':' + idx, node.getResourceId());

                    break;
                }
            }
        }

        return parent;
    }

    /**
     * Collects parent-child links from the terminal to its protection object and to each physical
     * module it maps to.
     */
    @Override
    protected MOIDList getChildren(MOID parent) {
        MOIDList moids = new MOIDList();

        // Takes the text after the last colon, so "Term:15" gives "15"; an id with no colon gives
        // the whole id, since lastIndexOf returns -1.
        String termIdx = parent.getObjectId().getId().substring(parent.getObjectId().getId().lastIndexOf(':') + 1);

        Integer protection = null;
        protection = (Integer)snmpAdapter.getAttribute("xfTermProtection." + termIdx, null); //$NON-NLS-1$

        if (mocToClass.containsKey(protection)) {
            String className = mocToClass.get(protection).toString();
            // The protection object reuses the terminal index in its id and takes the loader's
            // resource id, not the parent's.
            MOID protMoid = new MOID(className, chopString(className, '.') + ':' + termIdx, resource.getRID());
            moids.addAll(addParentChild(parent, protMoid));
        }

        // Rows of the logical-to-physical mapping table for this terminal index, each pointing to
        // one module.
        SnmpTable mappingTable = snmpAdapter.getIndexTable("entLPMappingEntry", termIdx, null); //$NON-NLS-1$

        for (int i = 0; i < mappingTable.getRowCount(); i++) {
            // A SystemException skips only this row, so the other modules are still linked.
            try {
                String idx = (String)mappingTable.getValueAt(i, 0);
                // The module index is the last dotted part of the row index, e.g. "15.1.7" gives
                // "7".
                String moduleIdx = idx.substring(idx.lastIndexOf('.') + 1);

                // Searches Module objects of any prefix with that index, within the parent's
                // resource.
                MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + moduleIdx, //$NON-NLS-1$ //$NON-NLS-2$
                        parent.getResourceId());

                MOIDList mList = getManagementServer().queryMBeans(searchMoid);

                // Links only when exactly one object matches; zero or several matches add nothing
                // for this row.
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
     * Builds cross relations from the first element of the query path to each module the terminal
     * maps to, using class names from findClass rather than a server query.
     */
    @Override
    protected MOIDList getRelatedMBeans(QueryPath query) {
        MOIDList moids = new MOIDList();

        // Only the first path element is used, so the path must hold at least one element.
        MOID from = query.getQueryPathElements()[0].getElementMOID();

        String termIdx = from.getObjectId().getId().substring(from.getObjectId().getId().lastIndexOf(':') + 1);
        SnmpTable mappingTable = snmpAdapter.getIndexTable("entLPMappingEntry", termIdx, null); //$NON-NLS-1$

        for (int i = 0; i < mappingTable.getRowCount(); i++) {
            try {
                String idx = (String)mappingTable.getValueAt(i, 0);
                String moduleIdx = idx.substring(idx.lastIndexOf('.') + 1);
                // The module's entPhysicalDescr text becomes the description part of its OID.
                String moduleMoc = (String)snmpAdapter.getAttribute("entPhysicalDescr." + moduleIdx, null); //$NON-NLS-1$

                // E.g. description "MMU2 C" and index "7" give the OID "MMU2 C:7".
                OID moduleOid = new OID(moduleMoc + ':' + moduleIdx);

                // A null class name skips the module, and unlike getChildren this method excludes
                // no RAU or SFP modules by itself.
                String className = findClass(null, moduleOid);

                if (className != null) {
                    MOID moduleMoid = new MOID(className, moduleOid.getId(), resource.getRID());
                    // The terminal takes the log_role end and the module the phys_role end of an
                    // MLCCrossRelation.
                    moids.addAll(addRelation(from, moduleMoid, "log_role", "phys_role", "MLCCrossRelation"));
                }
            } catch (SystemException e) {

            }
        }

        return moids;
    }
}
