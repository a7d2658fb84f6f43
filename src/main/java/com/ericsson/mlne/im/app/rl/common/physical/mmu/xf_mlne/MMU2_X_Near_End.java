package com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ObjectIdentifier;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * Near-end variant of MMU2_X: reset and interface-usage checks read the local terminal, its RAUs
 * and the SNMP service connection table.
 */
public abstract class MMU2_X_Near_End extends MMU2_X {

    private static final long serialVersionUID = -3831132323835351265L;

    public MMU2_X_Near_End(MBeanInfo info) {
        super(info);
    }
    
    /**
     * Resettable only when every RAU this MMU depends on reports OperStatus 1; any failure to read
     * a status yields false rather than an exception.
     */
    public boolean getMMUResetable() {

        if (isProtected()) {
            boolean rau1OperStatus = false;
            boolean rau2OperStatus = false;
            // Protected configuration uses both RAUs, so both must be up; the last flag selects
            // which of the two RAU MOIDs is built.
            MOID rau1 = RLMoidHelper.getRAUMoid(getTerminalMoid(), false, false);
            MOID rau2 = RLMoidHelper.getRAUMoid(getTerminalMoid(), false, true);
            try {
                AxxEnum rau1Status = (AxxEnum)context.getManagementServer()
                .getAttribute(rau1, "OperStatus");
                rau1OperStatus = (rau1Status.value() == 1);

                AxxEnum rau2Status = (AxxEnum)context.getManagementServer()
                    .getAttribute(rau2, "OperStatus");
                rau2OperStatus = (rau2Status.value() == 1);
                return rau1OperStatus && rau2OperStatus;
            } catch (MBeanException e) {
                log.error(e);
                return false;
            } catch (OperationException e) {
                log.error(e);
                return false;
            }
        }
        else {
            boolean rauOperStatus = false;
            // Unprotected: only one RAU belongs to this MMU, chosen by whether this is the low
            // MMU.
            MOID rau = RLMoidHelper.getRAUMoid(getTerminalMoid(), false, !isLowMmu());
            try {
                AxxEnum rauStatus = (AxxEnum)context.getManagementServer()
                    .getAttribute(rau, "OperStatus");
                rauOperStatus = (rauStatus.value() == 1);
                return rauOperStatus;
            } catch (MBeanException e) {
                log.error(e);
                return false;
            } catch (OperationException e) {
                log.error(e);
                return false;
            }
        }
    }



    /*
    * (non-Javadoc)
    *
    * @see com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X#isFarEndMMU()
    */
    @Override
    protected boolean isFarEndMMU() {

        // Fixed false so shared MMU2_X logic treats this instance as the local side.
        return false;
    }



    /**
     * If this Modem is used, set Term Preset from local side. That will lead Term preset
     * of far end side also change accordance.
     */
    public void setTermPreset(Integer reset) {

        try {
            MOID termMOID = getTerminalMoid();

            // The terminal is set first so the hop notification below reflects the new preset.
            Attribute termPreset = new Attribute("TermPreset", reset);
            setAttribute(termMOID, termPreset);

            // Reset terminal by add Name attribute to Hop
            MOID hopMoid = RelationSearchUtil.getParent(
                termMOID, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
            AttributeList al = new AttributeList();
            al.add(new Attribute("Name", "TRMA"));

            // The Name change on the parent hop is sent as an attribute value change to trigger
            // the terminal reset; it is not written to the device.
            sendAVC(hopMoid, al);

        } catch (Exception e) {
            // Any failure, including a missing hop, is logged and swallowed, so callers get no
            // signal that the preset or reset failed.
            log.error(e);
            return;
        }
    }


    public Boolean getHasInterfaceConnected() {

        // LAN is checked first and short-circuits, so the WAN path and its SNMP table read run
        // only when no LAN is in use.
        return checkLANConnected() || checkWANConnected();
    }

    /**
     * Protected MMUs expose WAN traffic through the switch interface, unprotected ones through the
     * RAU interface.
     */
    private MOID getSwitchOrRAUIfBelongToMMU() {

        // Find out the SNMPifindex(Now is LanID or WanID) of IFs belong to this MMU
        String childClassName;
        if (isProtected()) {
            childClassName = "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End";
        } else {
            childClassName = "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End";
        }

        return RelationSearchUtil.getChild(getTerminalMoid(), childClassName);
    }



    /**
     * We think as LAN is connected when PullDownInterfaceUsage is not 513 and don't care what it
     * point to. But in case of WAN, the page must check Ul service connection and if Ul service
     * belong to this WAN, then this IF is being use.
     * 
     */
    private boolean checkLANConnected() {

        // Searches up to three levels below this MMU for LAN interfaces; an empty result means not
        // connected.
        MOIDList lanList = RelationSearchUtil.getChildren(moid,
            "com.ericsson.mlne.im.fa.ethernet.LanInterface", 3);

        for (MOID lan : lanList) {
            if (hasInterfaceUsed(lan)) return true;
        }
        return false;
    }



    private boolean checkWANConnected() {

        // 1. Get the Switch or RAU if belong to this MMU
        MOID swtichOrRAUIfMoid = this.getSwitchOrRAUIfBelongToMMU();

        // 2. If the switch or RAU If belong to there MMU end, then check all RLIme has service
        // connection with it
        MOIDList rlImeList = this.getRLImeWhenWANExist(Integer.valueOf(MOIDUtil.getIndexPart(swtichOrRAUIfMoid)));
        // 3. With all RLime belong to this MMU, find out all WAN IF.
        MOIDList wanList = this.getWANBelongToRLIme(rlImeList);

        // 4. when WANorSwitch is owner by this MMU end, then check all WAN, is WAN has connected to
        // any thing
        return hasExistConnectedWAN(wanList);
    }



    /**
     * check a LAN or WAN is used or not
     * 
     * @param lanOrWanMOID
     * @return true if any thing is using this IF else return false
     */
    private boolean hasInterfaceUsed(MOID lanOrWanMOID) {

        // Status object shares the interface's object id but lives on this MMU's resource.
        MOID statusAndConfigMoid = new MOID(
            "com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig", lanOrWanMOID
                .getObjectId().getId(), moid.getResourceId());

        Object usage = getAttribute(statusAndConfigMoid, "PullDownInterfaceUsage");
        // 513 means the interface is not used
		return (usage instanceof AxxEnum) && (((AxxEnum) usage).value() != 513);
    }



    /**
     * Collects one RLIme MOID per service connection row on the given interface whose OperStatus
     * is 1; rows with null cells are skipped.
     */
    private MOIDList getRLImeWhenWANExist(int switchOrRAUIfIdx) {

        MOIDList rlImeList = new MOIDList();

        SnmpTable serviceConnTable = getServiceConnectionTable();
        int rowSize = serviceConnTable.getRowCount();

        for (int i = 0; i < rowSize; i++) {

            // If the index part of UlService match the idx of switchIF and the OperStatus is 1
            // then during this loop it can be one of the RLIme that has connected with this forwardUl
            
            Integer interfaceIdx = (Integer) serviceConnTable.getValueAt(i, 0);
            if (interfaceIdx == null || interfaceIdx.intValue() != switchOrRAUIfIdx) continue;
                    
            Integer operStatus = (Integer)serviceConnTable.getValueAt(i, 2);
            if (operStatus != null && operStatus == 1) {

                ObjectIdentifier connServiceIdentifier = (ObjectIdentifier)serviceConnTable.getValueAt(i, 1);
                if (connServiceIdentifier != null) {
                    String oid = connServiceIdentifier.toString();
                    // The RLIme id is the last OID arc of the connected service, e.g. service
                    // ...1.5.3 gives "RL-IME:3".
                    rlImeList.add(new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", "RL-IME:"
                        + oid.substring(oid.lastIndexOf(".") + 1), moid.getResourceId()));
                }
            }
        }
        return rlImeList;
    }



    private MOIDList getWANBelongToRLIme(MOIDList rlImeList) {

        MOIDList wanList = new MOIDList();
        for (MOID rlIme : rlImeList) {
            // Only direct children are searched; an RLIme without a WAN interface is skipped.
            MOID wan = RelationSearchUtil.getChild(rlIme,
                "com.ericsson.mlne.im.fa.ethernet.WanInterface", 1);
            if (wan != null) wanList.add(wan);
        }

        return wanList;
    }



    private boolean hasExistConnectedWAN(MOIDList wanList) {

        for (MOID wan : wanList) {
            if (hasInterfaceUsed(wan)) return true;
        }
        return false;
    }



    private SnmpTable getServiceConnectionTable() {

        // Column order here fixes the indices used by the row loop: 0 interface index, 1 service,
        // 2 oper status.
        return getAdapter().getTable(
            "xfServiceConnectionEntry",
            new String[] {"xfServiceConnectionIfIndex", "xfServiceConnectionService",
                "xfServiceConnectionOperStatus"}, -1, null);
    }



    private SnmpAdapter getAdapter() {

        return ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
    }

}
