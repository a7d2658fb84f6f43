/*
 * Discovers the far-end relations of radio link terminals whose parent hop is Radio_Link_Hop_Ex,
 * following the same SNMP table walks as XF_MLNE_FarEndLoader. It registers only RAU and TRX rules
 * and no protection values, so getChildren adds no protection object. getParent also requires each
 * contains row to pass IsValidRadioTerminal against the logical descriptions. getRelatedMBeans
 * builds cross relations to the far-end classes resolved from module descriptions.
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
 * RL XF Far-End terminal connects logical XF terminal to physical Module.
 */
public class XF_MLNE_FarEndLoaderEx extends MLNE_RelationLoader implements MLCraftConstants {
    /**
     * This is the description text passed to IsValidRadioTerminal when deciding whether a contains
     * row is accepted as a radio link termination.
     */
    private static String RADIO_TERMINAL = "Radio Link Termination";

    public XF_MLNE_FarEndLoaderEx() {
        init();
    }

    /**
     * Adds only two regular expression rules, for descriptions starting with RAU or TRX; it
     * registers no terminal patterns and fills no mocToClass entries.
     */
    private void init() {

        farEndMocLut.addRule(Pattern.compile("RAU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(Pattern.compile("TRX.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
    }

    @Override
    protected MOID getParent(final MOID node) {
        MOID parent = null;
        if (!node.isNull()) {
            SnmpTable containsTable = snmpAdapter.getIndexTable("xfEntLogicalContainsEntry", null);
            // The entLogicalDescr column is read once before the loop, with Integer.MAX_VALUE as
            // the row argument, and reused for every row's check.
            SnmpTable logicalTable = snmpAdapter.getTable("entLogicalTable", new
                    String[]{"entLogicalDescr"}, Integer.MAX_VALUE, null);
            String nodeIdx = chopString(node.getObjectId().getId(), ':');
            for (int i = 0; i < containsTable.getRowCount(); i++) {
                String idx = (String) containsTable.getValueAt(i, 0);
                // A row must not start with 0, must pass the radio terminal check and must end
                // with '.' plus the node index; the first row passing all three yields the hop,
                // and otherwise the result is null.
                if (idx.indexOf("0") != 0 && IsValidRadioTerminal(logicalTable, idx, RADIO_TERMINAL) &&
                        idx.endsWith('.' + nodeIdx)) {
                    parent = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", chopString(
                            "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", '.') + ':' + idx,
                            node.getResourceId());
                    return parent;
                }
            }
        }

        return parent;
    }

    @Override
    protected MOIDList getChildren(final MOID parent) {
        final MOIDList m = new MOIDList();

        // The terminal index is the text after the last colon of the parent id, so an id ending in
        // :9 gives 9, and the whole id is used if there is no colon.
        String termIdx = parent.getObjectId().getId().substring(parent.getObjectId().getId().lastIndexOf(':') + 1);
        SnmpTable t = snmpAdapter.getIndexTable("entLPMappingEntry", termIdx, null);
        for (int i = 0; i < t.getRowCount(); i++) {
            try {
                String idx = (String) t.getValueAt(i, 0);
                // The module index is the last dot component of the mapping row index; the
                // wildcard search looks for Module MBeans with that index on the parent's
                // resource.
                String moduleIdx = idx.substring(idx.lastIndexOf('.') + 1);
                MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + moduleIdx,
                        parent.getResourceId());

                MOIDList mList = getManagementServer().queryMBeans(searchMoid);

                // Entity table is prob. not ready, so we need to comp. anyway
                if (mList.size() == 0) {
                    String s = (String) snmpAdapter.getAttribute("entPhysicalDescr." + moduleIdx,
                            null);
                    if (s != null) {
                        MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(parent.getResourceId());
                        if (entityCache != null) {
                            entityCache.clear(); // next refresh will do the trick
                        }
                    }
                }
                // Exactly one match is needed, and RAU and SFP modules are excluded from the
                // children.
                if (mList.size() == 1) {
                    MOID moduleMoid = mList.get(0);
                    if (!getManagementServer().isInstanceOf(moduleMoid,
                            "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU") &&
                            !getManagementServer().isInstanceOf(moduleMoid, "com.ericsson.mlne.im.common.physical.SFP")) {
                        m.addAll(addParentChild(parent, moduleMoid));
                    }
                }
            } catch (SystemException se) {
            }
        }
        return m;
    }

    /**
     * Relates the terminal from the first query path element to each mapped module whose
     * description resolves through findClass to a class.
     */
    @Override
    protected MOIDList getRelatedMBeans(QueryPath query) {
        final MOIDList m = new MOIDList();

        MOID from = query.getQueryPathElements()[0].getElementMOID();
        String termIdx = from.getObjectId().getId().substring(from.getObjectId().getId().lastIndexOf(':') + 1);
        SnmpTable t = snmpAdapter.getIndexTable("entLPMappingEntry", termIdx, null);
        for (int i = 0; i < t.getRowCount(); i++) {
            try {
                String idx = (String) t.getValueAt(i, 0);
                String moduleIdx = idx.substring(idx.lastIndexOf('.') + 1);
                String moduleMoc = (String) snmpAdapter.getAttribute("entPhysicalDescr." +
                        moduleIdx, null);
                // The id is the description, a colon and the module index, and the same id is
                // reused for the module MOID.
                OID moduleOid = new OID(moduleMoc + ':' + moduleIdx);
                final String className = findClass(null, moduleOid);
                if (className != null) {
                    MOID moduleMoid = new MOID(className, moduleOid.getId(), resource.getRID());
                    m.addAll(addRelation(from, moduleMoid, "log_role", "phys_role", "MLCCrossRelation"));
                }
            } catch (SystemException se) {
            }
        }
        return m;
    }

}
