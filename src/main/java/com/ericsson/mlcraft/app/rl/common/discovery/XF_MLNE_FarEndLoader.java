/*
 * Discovers the far-end relations of XF radio link terminals by reading SNMP tables through the
 * inherited snmpAdapter. The constructor fills the lookup tables once: far-end class rules in
 * farEndMocLut and protection values in mocToClass. getParent scans the logical contains table for
 * the radio link hop that holds a terminal. getChildren lists the terminal's protection object and
 * its mapped physical modules. getRelatedMBeans builds cross relations from a logical terminal to
 * the far-end module classes resolved from each module's physical description, and both of these
 * take the terminal index from the text after the last colon of an object id.
 */
package com.ericsson.mlcraft.app.rl.common.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.util.regex.Pattern;

import no.dravivio.common.msg.SystemException;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.query.QueryPath;

/**
 * XF Terminal Far End.<br>
 * Loads the discovery part of RL_XF_MLNE_Terminal_Far_End.
 */
public class XF_MLNE_FarEndLoader extends MLNE_RelationLoader implements MLCraftConstants {

    /**
     * The rules have to be in place before any discovery call, so the constructor fills them.
     */
    public XF_MLNE_FarEndLoader() {
        init();
    }

    /**
     * Registers the two terminal classes this loader handles, then adds far-end class rules: three
     * regular expressions matching the RAU, TRX and MINI-LINK 6363 prefixes, and exact strings for
     * the MMU variants. Several strings share one class; for example "MMU2 4-8" and "MMU2 4-34"
     * both give MMU2_Far_End.
     */
    private void init() {
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End",null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End",null);

        farEndMocLut.addRule(Pattern.compile("RAU.*"),"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(Pattern.compile("TRX.*"),"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"),"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");

        farEndMocLut.addRule("MMU","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 4","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 4-8","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 4-16","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 4-34","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");

        farEndMocLut.addRule("MMU2 B","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4-8","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4-16","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4-34","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");

        farEndMocLut.addRule("MMU2 C","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 C 4-16","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 C 4-34","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 C 4-64","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 CS","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");

        farEndMocLut.addRule("CN 500","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("CN 210","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("PT2010","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");
        farEndMocLut.addRule("CN 510","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("MMU CN 710","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End");
        farEndMocLut.addRule("MMU CN 810","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End");
        farEndMocLut.addRule("MMU CN 210","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        farEndMocLut.addRule("MMU CN 510","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("CN 510 R2 MMU","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("PT2020","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End");
        farEndMocLut.addRule("CN 210 R2 MMU","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");

        farEndMocLut.addRule("MMU2 CS 4/1","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
        farEndMocLut.addRule("MMU2 D","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
        farEndMocLut.addRule("MMU2 E 155","com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End");
        farEndMocLut.addRule("MMU2 F 155","com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End");
        farEndMocLut.addRule("MMU2 H","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
        farEndMocLut.addRule("MMU2 K","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
        farEndMocLut.addRule("MMU3 A","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
        farEndMocLut.addRule("MMU3 B","com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End");

        // The ATU variants reuse the plain MMU2 and MMU2 B far-end classes rather than having
        // classes of their own.
        farEndMocLut.addRule("ATU MMU2","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("ATU MMU2 B","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");

        // The ANSI variants get separate ANSI classes; the plain one sits in the xf_mle package
        // and the lettered ones in xf_mlne.
        farEndMocLut.addRule("MMU2 ANSI","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
        farEndMocLut.addRule("MMU2 BA","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End");
        farEndMocLut.addRule("MMU2 CA","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End");
        farEndMocLut.addRule("MMU2 DA","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End");

        // Protection values 3 to 6 all map to one protection far-end class; getChildren adds no
        // protection child for any other value it reads.
        mocToClass.put(new Integer(3),"com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Far_End");
        mocToClass.put(new Integer(4),"com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Far_End");
        mocToClass.put(new Integer(5),"com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Far_End");
        mocToClass.put(new Integer(6),"com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Far_End");
    }

    /**
     * Returns the hop that contains the terminal, using only the first matching row, or null when
     * the node is null or no row matches.
     */
    @Override
    protected MOID getParent( final MOID node) {
        MOID parent = null;
        if (!node.isNull()) {
            SnmpTable containsTable =
                    snmpAdapter
                    .getIndexTable("xfEntLogicalContainsEntry", null);

            String nodeIdx = chopString(node.getObjectId().getId(),':');
            for (int i = 0; i < containsTable.getRowCount(); i++) {
                String idx = (String) containsTable.getValueAt(i, 0);
                // Rows whose index starts with the digit 0 are skipped. The leading dot makes the
                // suffix match a whole component: for nodeIdx 12 the index 3.12 matches, but 3.112
                // does not.
                if (idx.indexOf("0") != 0 && idx.endsWith('.' + nodeIdx)) {
                    // The hop's object id is chopString of the hop class name, a colon, then the
                    // full contains-row index (for example ending in :3.12), and the hop takes the
                    // node's resource id.
                    parent = new MOID(
                            "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",chopString(
                            "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", '.') + ':' + idx, node.getResourceId());
                    return parent;
                }
            }
        }
        return parent;
    }

    /**
     * Collects the terminal's protection object and physical modules, each passed through
     * addParentChild and merged into one list.
     */
    @Override
    protected MOIDList getChildren(final MOID parent) {
        final MOIDList m = new MOIDList();
        // The terminal index is everything after the last colon, so an id ending in :7 gives 7;
        // with no colon the whole id is used, since lastIndexOf returns -1 and the substring
        // starts at 0.
        String termIdx = parent.getObjectId().getId().substring(parent.getObjectId().getId().lastIndexOf(':')+1);
        Integer protection = null;
        // The protection attribute is cast to Integer. Only a value found in mocToClass creates a
        // protection MOID, whose id reuses the terminal index and whose resource id comes from
        // resource.getRID().
        protection = (Integer) snmpAdapter.getAttribute("xfTermProtection."+termIdx,null);
        if(mocToClass.containsKey(protection)){
            String className = mocToClass.get(protection).toString();
            MOID protMoid = new MOID(className, chopString(className,'.') + ':' + termIdx,resource.getRID());
            m.addAll(addParentChild(parent,protMoid));
        }
        // Each row of the mapping table for this terminal maps it to one physical module.
        SnmpTable t = snmpAdapter
                        .getIndexTable("entLPMappingEntry", termIdx, null);
        for (int i = 0; i < t.getRowCount(); i++) {
            try {
                String idx = (String) t.getValueAt(i, 0);
                // The module index is the last dot component of the row index, so 7.3 gives 3. The
                // search MOID puts * before the colon and the module index after it.
                String moduleIdx = idx.substring(idx.lastIndexOf('.')+1);
                MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module",
                                    "*:"+moduleIdx,parent.getResourceId());
                MOIDList mList = getManagementServer().queryMBeans(searchMoid);

                // Entity table is prob. not ready, so we need to comp. anyway
                if (mList.size() == 0) {
                    String s = (String) snmpAdapter.getAttribute(
                            "entPhysicalDescr." + moduleIdx, null);
                    if (s != null) {
                        MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(parent.getResourceId());
                        if (entityCache != null) {
                            entityCache.clear(); // next refresh will do the trick
                        }
                    }
                }
                // Only a single match is used, and RAU and SFP modules are still left out. Two or
                // more matches add nothing.
                if(mList.size() == 1){
                    MOID moduleMoid = mList.get(0);
                    if (!getManagementServer().isInstanceOf(moduleMoid,
                        "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU") &&
                        !getManagementServer().isInstanceOf(moduleMoid,
                        "com.ericsson.mlne.im.common.physical.SFP")) {
                        m.addAll(
                            addParentChild(parent, moduleMoid));
                    }
                }
            }
                catch (SystemException se) {}
        }
        return m;
    }

    /**
     * Builds cross relations from the first query path element, a logical terminal, to each mapped
     * physical module whose class findClass can resolve.
     */
    @Override
    protected MOIDList getRelatedMBeans(QueryPath query) {
        final MOIDList m = new MOIDList();

        MOID from = query.getQueryPathElements()[0].getElementMOID();
        String termIdx = from.getObjectId().getId().substring(from.getObjectId().getId().lastIndexOf(':')+1);
        SnmpTable t = snmpAdapter.getIndexTable("entLPMappingEntry", termIdx, null);
        for (int i = 0; i < t.getRowCount(); i++) {
            try {
                String idx = (String) t.getValueAt(i, 0);
                String moduleIdx = idx.substring(idx.lastIndexOf('.')+1);
                // The module's physical description becomes the OID prefix: description MMU2 C
                // with index 3 gives the id "MMU2 C:3". findClass turns that into a class name,
                // and a null result skips the module.
                String moduleMoc = (String) snmpAdapter.getAttribute("entPhysicalDescr." + moduleIdx, null);
                OID moduleOid = new OID(moduleMoc + ':' + moduleIdx);
                String className = findClass(null,moduleOid);
                if (className != null) {
                    MOID moduleMoid = new MOID(className, moduleOid.getId(),resource.getRID());
                    // Passes the terminal first with log_role and the module second with
                    // phys_role, together with MLCCrossRelation, and adds the returned MOIDs to
                    // the result.
                    m.addAll(addRelation(from,moduleMoid,"log_role","phys_role","MLCCrossRelation"));
                }
            }
                catch (SystemException se) {
            }
        }
        return m;
    }
}
