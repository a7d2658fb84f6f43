/*
 * Relation loader for WanInterface nodes. The parent is always the fixed ConnectedWan MOID.
 * getChildren takes the parent's ifIndex from its object id and walks the shared ifTable index.
 * For RL-IME, bonding and RL protection index types, it compares the rack, slot and port parsed
 * from cached MOI strings with the parent's, and adds RLIme, BondingIF or RLP_IF children for the
 * matches. The private helpers expect MOIs of the form rack/slot/port.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * This class is responsible for creating appropriate MLNE MBeans for WAN. It creates the
 * RLIme, BondingIF and RLP_IF MBeans matching the rack, slot and port of the parent interface.
 */
public class WanLoader extends MLNE_RelationLoader {

    public WanLoader() {
        init();
    }

    private void init() {
        registerPattern("com.ericsson.mlne.im.fa.ethernet.WanInterface", null);
    }

    @Override
    protected MOID getParent(MOID node) {
        return new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedWan",
                chopString("com.ericsson.mlne.im.fa.ethernet.ConnectedWan", '.'), resource.getRID());
    }


    @Override
    protected MOIDList getChildren(MOID parent) {
        MOIDList m = new MOIDList();

        if (!parent.isNull()) {

            // The parent ifIndex is the text after the first ':' of the object id, for example
            // "X:42" gives "42". An id without ':' falls back to "0".
            String parentIndexString = parent.getObjectId().getId();
            parentIndexString = parentIndexString.indexOf(':') >= 0 ? parentIndexString
                    .substring(parentIndexString.indexOf(':') + 1) : "0";

            // The literal text "null" yields a null parentIndex, and the loop below then adds
            // nothing.
            Long parentIndex =
                    !parentIndexString.equals("null") ? Long.valueOf(Long
                            .parseLong(parentIndexString)) : null;

            // Rows come from the index table of the shared ifTable cache, whose index values are
            // read here as strings.
            SnmpTable table = IfTableAndIfxTableManager.getInstance().getIfTable().getIndexTable();
            if (table != null) {
                StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();

                for (int i = 0; i < table.getRowCount(); i++) {
                    String idx = (String) table.getValueAt(i, 0);
                    long index = Long.parseLong(idx);

                    if (parentIndex != null) {
						MLNE_IfInfo ifInfo;
                        // RL-IME interface index type
                        if (helper.isIndexOfSameType(index, 189L)) {

                            String parentMoi = null;
                            ifInfo = mltnEntityCache.getIfInfo(parentIndex.longValue());
                            if (ifInfo == null) {
                                continue;
                            }
                            parentMoi = ifInfo.getMoi();
                            ifInfo = mltnEntityCache.getIfInfo(index);
                            if (ifInfo == null) {
                                continue;
                            }
                            String moi = ifInfo.getMoi();
                            int parentRack = getRack(parentMoi);
                            int rIMERack = getRack(moi);
                            int parentSlot = getSlot(parentMoi);
                            int rIMESlot = getSlot(moi);
                            int parentPort = getPort(parentMoi);
                            int rIMEPort = getPort(moi);

                            if (parentRack == rIMERack && parentSlot == rIMESlot &&
                                    parentPort == rIMEPort) {

                                // ifInfo now holds the child's entry, so the child's MOC names the
                                // RLIme instance.
                                m.addAll(addParentChild(
                                        parent,
                                        new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme",
                                                ifInfo.getMoc() + ':' + index,
                                                parent.getResourceId())));
                            }


                        // bonding interface index type
                        } else if (helper.isIndexOfSameType(index, 131L)) {

                            // Bonding interfaces are attached only when both cache entries exist
                            // and isParentAndChildMoiEqual accepts the pair.
                            String parentMoi = null;
                            ifInfo = mltnEntityCache.getIfInfo(parentIndex.longValue());
                            if (ifInfo != null) {
                                parentMoi = ifInfo.getMoi();
                                ifInfo = mltnEntityCache.getIfInfo(index);
                                if (ifInfo != null) {
                                    String childMoi = ifInfo.getMoi();
                                    if (isParentAndChildMoiEqual(parentMoi, childMoi)) {
                                        m.addAll(addParentChild(
                                                parent,
                                                new MOID(
                                                        "com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF",
                                                        ifInfo.getMoc() + ':' + index, parent
                                                                .getResourceId())));
                                    }
                                }
                            }

                        // RL protection interface index type
                        }else if (helper.isIndexOfSameType(index, 132L)) {

                            // Same lookup and match as the bonding branch, but creates an RLP_IF
                            // child.
                            String parentMoi = null;
                            ifInfo = mltnEntityCache.getIfInfo(parentIndex.longValue());
                            if (ifInfo != null) {
                                parentMoi = ifInfo.getMoi();
                                ifInfo = mltnEntityCache.getIfInfo(index);
                                if (ifInfo != null) {
                                    String childMoi = ifInfo.getMoi();
                                    if (isParentAndChildMoiEqual(parentMoi, childMoi)) {
                                        m.addAll(addParentChild(
                                                parent,
                                                new MOID(
                                                        "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF",
                                                        ifInfo.getMoc() + ':' + index, parent
                                                                .getResourceId())));
                                    }
                                }
                            }

                        }
                    }
                }

            }
        }
        return m;
    }

    /**
     * Parses the text before the first '/'. If that is not a number, it drops every letter from
     * the whole MOI and retries, so "F1/2/3" gives "1/2/3" and then rack 1. The MOI must contain
     * '/'.
     */
    private int getRack(String moi) {
        int rack = -1;
        try {
            rack = Integer.parseInt(moi.substring(0, moi.indexOf("/")));
        } catch (NumberFormatException numE) {
            StringBuilder validStr = new StringBuilder();
            for (char c : moi.toCharArray()) {
                if (!Character.isLetter(c)) {
                    validStr.append(c);
                }
            }
            rack = Integer.parseInt(validStr.substring(0, validStr.indexOf("/")));
        }

        return rack;
    }

    /**
     * Takes the text between the first and second '/'. For a combined slot such as "1/2+3/4", only
     * the part before '+' is used, giving 2.
     */
    private int getSlot(String moi) {
        String slot = moi.substring(moi.indexOf("/") + 1, moi.indexOf("/", moi.indexOf("/") + 1));
        if (slot.contains("+")) {
            String masterSlot = slot.split("\\+")[0];
            return Integer.parseInt(masterSlot);
        } else {
            return Integer.parseInt(slot);
        }
    }

    /**
     * The port is everything after the last '/', for example "1/2/4" gives 4.
     */
    private int getPort(String moi) {
        int port = Integer.parseInt(moi.substring(moi.lastIndexOf("/") + 1));
        return port;
    }

    /**
     * Both MOIs must agree on starting with "F" before their locations are compared. "1/2/3" and
     * "F1/2/3" therefore do not match, while "1/2+3/4" and "1/2/4" do, because only the first part
     * of a combined slot counts.
     */
    private boolean isParentAndChildMoiEqual(String parentMoi, String childMoi) {
        Boolean isParentFarEnd = parentMoi.startsWith("F");
        Boolean isChildFarEnd = childMoi.startsWith("F");
        if (isParentFarEnd.equals(isChildFarEnd)) {
            int parentRack = getRack(parentMoi);
            int childRack = getRack(childMoi);
            int parentSlot = getSlot(parentMoi);
            int childSlot = getSlot(childMoi);
            int parentPort = getPort(parentMoi);
            int childPort = getPort(childMoi);

            if (parentRack == childRack && parentSlot == childSlot && parentPort == childPort) {
                return true;
            }
        }
        return false;
    }
}
