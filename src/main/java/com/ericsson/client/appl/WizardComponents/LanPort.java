/*
 * Represents one LAN interface in the wizard and writes the user's speed and interface-usage
 * choices back to the node. getAll builds the port list once. Each port holds lazily loaded
 * attributes of its LanStatusAndConfig object. getSpeed narrows the speeds offered according to
 * LAN variant, sync mode, 10 Gigabit capability and node type. commitDo first enables
 * notifications, then saves speed and interface usage, firing task progress events keyed by the
 * two task names. getSummaryData and getCommitFinishedInformation build text for display: the
 * first from the lazily held values, the second by reading the values back from the node.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.List;

import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

public class LanPort extends XanPort {

    private static final long serialVersionUID = -3621498216711597771L;

    /**
     * Each lazy attribute is bound to the config object passed to the constructor and is fetched
     * on its first get.
     */
    private LazyAttribute<AxxEnum> speed;

    private LazyAttribute<Integer> lanVariant;

    private LazyAttribute<AxxEnum> syncMode;

    /**
     * This is fixed at construction by getAll. It decides whether commitDo saves only the
     * interface usage or both speed and usage.
     */
    private boolean isDcn;

    /**
     * These two strings are returned by getTasks and are also the keys of the progress events, so
     * both uses must stay identical.
     */
    private static String SAVE_LAN_SPEED = "Saving LAN Speed";

    private static String SAVE_LAN_STATUS = "Saving LAN Status";

    /**
     * This constructor is private, so instances come from getAll. status is a field of the
     * superclass and is bound here to the interface usage attribute.
     */
    private LanPort(MOID moid, MOID config, String moi, String mocMoi, boolean isDcn) {
        super(moid, config, moi, mocMoi);
        status = new LazyAttribute<AxxEnum>(config, "PullDownInterfaceUsage");
        speed = new LazyAttribute<AxxEnum>(config, "ManualConfigSpeed");
        syncMode = new LazyAttribute<AxxEnum>(config, "EthernetSyncMode");
        lanVariant = new LazyAttribute<Integer>(config, "LanVariant");
        this.isDcn = isDcn;
    }

    /**
     * Only sync mode 1 counts here, while getSpeed and commitNormal also treat mode 3 as active.
     */
    public boolean isSyncEnabled() {
        return syncMode.get() != null && syncMode.get().value() == 1;
    }

    public void setSpeed(AxxEnum speed) {
        // A clone is stored so that later changes by the caller to its AxxEnum do not reach this
        // port. memberChanged marks the component as modified.
        this.speed.set((AxxEnum) speed.clone());
        memberChanged();
    }

    public AxxEnum getSpeed() {
        return getSpeed(false);
    }

    public AxxEnum getSpeed(boolean isForEpl) {
        // The constraint of a clone of the stored speed is narrowed, and the clone is returned.
        // Variants below 13 only lose value 3 at the end.
        AxxEnum s = (AxxEnum) speed.get().clone();
        AxxEnumConstraint sc = (AxxEnumConstraint) s.getConstraint();
        if (lanVariant.get().intValue() >= 13) {
            int syncModeInt = syncMode.get().value();
            boolean portIs10GbCapable = IsPort10GbCapable(sc);

            // Example: sync mode 1 on a 10 Gigabit capable port on another node type keeps only
            // 12. The removal of 8 to 11 and of 3 then changes nothing, so 12 is the single
            // choice.
            if ((syncModeInt == 1 || syncModeInt == 3)) {
                if (portIs10GbCapable) {
                    if (MLNEUtil.isML669x() || MLNEUtil.isType(MLNE.NodeType.ML6651)) {
                        ByteArray bits = null;
                        try {
                            // A failed load leaves bits null, and it is passed on as null to
                            // EthernetUtil.IsSpeedSupported.
                            bits = (ByteArray) load(config, "SupportedSpeedBits");
                        } catch (Exception e) {
                        }
                        AxxEnum[] valueSet = sc.getAxxValueSet();
                        for (int i = 0; i < valueSet.length; i++) {
                            if (!EthernetUtil.IsSpeedSupported(bits, valueSet[i].value(), syncModeInt)) {
                                sc.removeValue(valueSet[i].value());
                            }
                        }
                    }
                    else{
                        // This keeps only 12, the 10 Gigabit value as noted in IsPort10GbCapable.
                        removeAllBut(sc, 12);
                    }
                } else{
                    removeAllBut(sc, 9, 8, 10, 11);
                }
            } else if (isForEpl) {
                sc.removeValue(7);
                sc.removeValue(5);
                sc.removeValue(3);
            }

            // This runs after the sync branch for every variant of 13 or higher, so a 10 Gigabit
            // capable port never offers 8 to 11.
            if (portIs10GbCapable) {
                sc.removeValue(11);
                sc.removeValue(10);
                sc.removeValue(9);
                sc.removeValue(8);
            }
        }
        // Value 3 is removed for every variant and every sync mode.
        sc.removeValue(3);
        return s;
    }

    /**
     * Scans the offered values and stops at the first 12. A null constraint gives false.
     */
    protected boolean IsPort10GbCapable(AxxEnumConstraint sc){
        boolean portIs10GbCapable = false;

        if (sc != null) {
            AxxEnum[] valueSet = sc.getAxxValueSet();
            /*
             * 10Gigabit = 12;
             */

            for (int i = 0; i < valueSet.length; i++) {
                switch (valueSet[i].value()) {
                    case 12:
                        portIs10GbCapable = true;
                        break;
                }
                if (portIs10GbCapable) {
                    break;
                }
            }
        }
        return portIs10GbCapable;
    }

    /**
     * The method is synchronized, and it returns the list from Cake.list() unchanged when it
     * already has entries. Otherwise it searches all LanInterface objects and adds the ports to
     * that list. An empty search result leaves the list empty, so the next call searches again.
     */
    public static synchronized List<LanPort> getAll() {
        List<LanPort> list = Cake.list();
        if (!list.isEmpty()) {
            return list;
        }

        MOIDList lanList = search("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*");
        for (MOID lan : lanList) {
            try {
                String moi = (String) load(lan, "Moi");
                boolean isDcn = isDcn(lan);
                // The config object shares the interface's object id suffix and resource id.
                MOID config = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig",
                        "LanStatusAndConfig." + lan.getObjectId().getId(), lan.getResourceId());
                Boolean isProtecting = (Boolean) load(config, "IsConnectedToProtectiveSFP");
                // Ports connected to a protective SFP are left out of the list.
                if (!isProtecting) {
                    list.add(new LanPort(lan, config, moi, "LAN " + moi, isDcn));
                }
            } catch (Exception e) {
                // Any failure for one port, including a non-numeric index in isDcn, logs the error
                // and skips only that port.
                log.error("Reading LAN connection status failed", e);
            }
        }

        return list;
    }

    private static boolean isDcn(MOID mo) {
        // Long.valueOf throws on a non-numeric index part, and getAll catches that.
        return StaticSnmpIdxHelper.instance().isLanDcnIfIdx(Long.valueOf(MOIDUtil.getIndexPart(mo)));
    }

    public boolean isDcn() {
        return isDcn;
    }

    @Override
    public String[] getTasks() {
        return new String[] { SAVE_LAN_SPEED, SAVE_LAN_STATUS };
    }

    @Override
    public boolean commitDo() throws Exception {
        // Notifications are set to 1 before either path, for DCN and normal ports alike.
        save(moid, "Notifications", Integer.valueOf(1));
        if (isDcn) {
            commitDcn();
        } else {
            commitNormal();
        }
        return true;
    }

    private void commitNormal() throws Exception {
        fireCommitEvents(CommitEvent.createTaskProgress(LanPort.this, SAVE_LAN_SPEED, 0));
        // The config MOID is looked up again through the AttRef, not taken from the config lazy
        // attributes.
        MOID config = ((AttRef) load(moid, getClassEnding("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig"))).getMoid();
        fireCommitEvents(CommitEvent.createTaskProgress(LanPort.this, SAVE_LAN_SPEED, 0.5));
        if (lanVariant.get().intValue() >= 13) {
            commitV13(config);
        } else {
            commitV10(config);
        }
        fireCommitEvents(CommitEvent.createTaskProgress(LanPort.this, SAVE_LAN_SPEED, 1));

        // sync mode is switched off while the speed is saved and restored
        // afterwards
        AxxEnum syncMode = (AxxEnum) load(config, "EthernetSyncMode");
        int originalSyncModeInt = syncMode.value();
//        SyncE disabled/not supported
        boolean isSyncModeEnable = false;
        // Example: variant 13 with mode 3 saves mode 2, then the speed, then mode 3 again. Variant
        // 10 saves the speed directly.
        if (lanVariant.get().intValue() >= 13 && (originalSyncModeInt == 1 || originalSyncModeInt == 3)) {
            syncMode.setValue(2);
            save(config, "EthernetSyncMode", syncMode);
            isSyncModeEnable = true;
        }
        save(config, "ManualConfigSpeed", speed);
        if (isSyncModeEnable) {
            syncMode.setValue(originalSyncModeInt);
            save(config, "EthernetSyncMode", syncMode);
        }

        // Interface usage is saved only after the speed and the restored sync mode.
        commitInterfaceUsage(config);
    }

    private void commitInterfaceUsage(MOID config) throws Exception {
        fireCommitEvents(CommitEvent.createTaskProgress(LanPort.this, SAVE_LAN_STATUS, 0));
        try {
            save(config, "PullDownInterfaceUsage", status);
        } catch (RemoteException e) {
            // Any RemoteException from saving the usage is rethrown with this message, keeping the
            // cause.
            throw new Exception("There are no resources left to connect this interface to Ethernet.", e);
        }
        fireCommitEvents(CommitEvent.createTaskProgress(LanPort.this, SAVE_LAN_STATUS, 0.5));
        AxxEnum lanAdminStatus = (AxxEnum) load(moid, "AdminStatus");
        // Example: when usage 513 is chosen, AdminStatus is left as it is. Any other usage sets
        // AdminStatus to 1 unless it is already 1.
        if (status.get().value() != 513 && lanAdminStatus.value() != 1) {
            save(moid, "AdminStatus", new AxxEnum(1, "IF_ADMIN_STATUS"));
        }
        fireCommitEvents(CommitEvent.createTaskProgress(LanPort.this, SAVE_LAN_STATUS, 1));
    }

    /**
     * DCN ports skip the speed step entirely and emit only SAVE_LAN_STATUS progress.
     */
    private void commitDcn() throws Exception {
        MOID config = ((AttRef) load(moid, getClassEnding("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig"))).getMoid();
        commitInterfaceUsage(config);
    }

    private void commitV10(MOID config) throws Exception {
        AxxEnum autoNeg = (AxxEnum) load(config, "AutoNegotiate");
        // Only speed 1 writes anything, setting AutoNegotiate to 1. Other speeds leave the node's
        // values unchanged.
        if (speed.get().value() == 1) {
            autoNeg.setValue(1);
            save(config, "AutoNegotiate", autoNeg);
        }
    }

    private void commitV13(MOID config) throws Exception {
        AxxEnum mdiMdix = (AxxEnum) load(config, "MdiMdix");
        AxxEnum autoNeg = (AxxEnum) load(config, "AutoNegotiate");
        Boolean IsLanInterfaceParentAnSFPo = (Boolean) load(config, "IsLanInterfaceParentAnSFPo");

        boolean isGbit = isOneOf(speed.get(), 2, 9, 8, 3, 13, 12);
        // Speeds outside 1 and the listed set write nothing. For listed speeds both values are set
        // locally to 1, but which of them is saved depends on the parent type.
        if (speed.get().value() == 1 || isGbit) {
            autoNeg.setValue(1);
            mdiMdix.setValue(1);
            if (!IsLanInterfaceParentAnSFPo) {
                save(config, "AutoNegotiate", autoNeg);
                save(config, "MdiMdix", mdiMdix);
            }
            else if(isOneOf(speed.get(), 13, 12)){
                autoNeg.setValue(2);
                save(config, "AutoNegotiate", autoNeg);
            }
        }
    }

    @Override
    public Overviewable getParent() {
        // The parent is found through the LanConnection that owns this port.
        return LanConnection.getByLanPort(this).getParent();
    }

    @Override
    public String getSummaryData() {

        StringBuilder sb = new StringBuilder();
        sb.append("<p><b>").append(friendlyName).append("</b></p>");
        sb.append("<table>");
        sb.append("<tr><th>LAN Interface</th>").append("<th>LAN Speed</th></tr>");

        sb.append("<tr><td>");
        sb.append(friendlyName);
        sb.append("</td><td>");
        // The label comes from the lazy speed value, so it shows the user's unsaved choice rather
        // than the node's value.
        sb.append(speed.get().getLabel());
        sb.append("</td></tr>");

        sb.append("</table>");

        return sb.toString();
    }

    @Override
    public String getCommitFinishedInformation() {
    	// Unlike getSummaryData, this reads every value back from the node after the commit.
    	boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
    	StringBuilder sb = new StringBuilder();
    	try{
            // DCN ports get the shorter grouped text. If that read fails, the catch below leaves
            // the text empty.
            if (isDcn) {
                return getCommitInformationDcn();
            }

            MOID config = ((AttRef) load(moid, getClassEnding("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig"))).getMoid();
    		MOID oam = ((AttRef) load(moid, getClassEnding("LinkOam"))).getMoid();
    		MOID linkAlarms = ((AttRef) load(oam, getClassEnding("LinkAlarms"))).getMoid();

    		String mocMoi = (String) load(moid,"MocMoi");
    		sb.append(mocMoi);sb.append("\n");

    		AxxEnum adminStatus = (AxxEnum) load(moid, "AdminStatus");
        sb.append("Admin Status: " + adminStatus.getLabel()); sb.append("\n");

        // With automatic switch port assignment the port role is shown, reached through the linked
        // EthernetSwitchPort. Otherwise the interface usage is shown.
        if (isAutoSwPortAssignmentSupported) {
      		MOID ethSwitchPort = ((AttRef) load(config, getClassEnding("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort"))).getMoid();
        		MOID switchPortsConfigAndStatusMOID = ((AttRef) load(ethSwitchPort, "SwitchPortsConfigAndStatus")).getMoid();
        		AxxEnum currentRole = (AxxEnum) load( switchPortsConfigAndStatusMOID, "PortRole");
            sb.append("Role: " + currentRole.getLabel()); sb.append("\n");
        } else {
            AxxEnum connectedTo = (AxxEnum) load(config, "PullDownInterfaceUsage");
            sb.append("Connected to: " + connectedTo.getLabel()); sb.append("\n");
        }

        AxxEnum notifications = (AxxEnum) load(moid, "Notifications");
        sb.append("Notifications: " + notifications.getLabel()); sb.append("\n");

    		AxxEnum ethernetDownNotifications = (AxxEnum) load(linkAlarms, "EthernetDownNotification");
        sb.append("Ethernet Down Notifications: " + ethernetDownNotifications.getLabel()); sb.append("\n");

    		AxxEnum speed = (AxxEnum) load(config, "ManualConfigSpeed");
        sb.append("Speed: " + speed.getLabel()); sb.append("\n");

    		AxxEnum mdiMdix = (AxxEnum) load(config, "MdiMdix");
        sb.append("MDI-MDIX: " + mdiMdix.getLabel()); sb.append("\n");

    		AxxEnum autoNegotiate = (AxxEnum) load(config, "AutoNegotiate");
        sb.append("Auto Negotiaton: " + autoNegotiate.getLabel()); sb.append("\n");

    		AxxEnum flowControl = (AxxEnum) load(config, "FlowControl");
        sb.append("Flow Control: " + flowControl.getLabel()); sb.append("\n");

    	}catch (Exception ex) {
        // Any failed load ends the listing early. The lines appended so far are still returned.
        System.err.println(ex.toString());
    	}

        return sb.toString();
    }

    private String getCommitInformationDcn() throws OperationException, MBeanException {
        MOID config = ((AttRef) load(moid, getClassEnding("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig"))).getMoid();

        AxxEnum notifications = (AxxEnum) load(moid, "Notifications");
        AxxEnum adminStatus = (AxxEnum) load(moid, "AdminStatus");
        AxxEnum connectedTo = (AxxEnum) load(config, "PullDownInterfaceUsage");

        // Only notifications, admin status and interface usage are reported for DCN ports. Load
        // failures propagate to the caller.
        FinishedInformationGroup fig = new FinishedInformationGroup(friendlyName);
        fig.add("Notifications", notifications);
        fig.add("Admin Status", adminStatus);
        fig.add("Connected to", connectedTo);

        return fig.toString();
    }
}
