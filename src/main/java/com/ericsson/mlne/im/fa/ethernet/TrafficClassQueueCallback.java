/*
 * Validates the traffic-class queue sizes entered in an Ethernet interface form before saving.
 * validate sorts the saved attribute lists into the WAN/LAN interface entry, which carries the
 * TrafficClassConfig table, and the ConfigureAll item list. When LACP is supported it first
 * refuses buffer changes on a slave port with extended buffer. It then checks each row's
 * BufferSize against a range chosen by board (NPU3), interface type (LAN) and IGE variant, and
 * checks the summed sizes against a total limit. Each failure shows an error dialog and returns
 * false. preSave and postSave do nothing.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.forms.nodes.ConfigureAll;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class TrafficClassQueueCallback implements IFormCallback {
    private static final String ATTR_TRAFFIC_CLASS_CONFIG = "TrafficClassConfig";

    /**
     * Variant values that mark an interface as an IGE link, which allows 1-255 per queue and 512
     * in total instead of 1-248 and 256.
     */
    private static final int[] SUPPORTED_VARIANTS = new int[] { 5, 7 };

    /**
     * {@inheritDoc}
     */
    public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {

        // Validate queue sizes sum

        AxxMBTableModel table = null;
        MOID ethInterfaceMOID = null;
        ConfigureAll.Item[] allItems = null;

        // The last WAN or LAN entry supplies the interface MOID and queue table. Any other entry
        // is read as the ConfigureAll item array.
        for (int i = 0; i < list.length; i++) {
            MOID moid = list[i].getMOID();
            if (moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.WanInterface")
                    || moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.LanInterface")) {
                ethInterfaceMOID = moid;
                table = (AxxMBTableModel) list[i].getAttribute(ATTR_TRAFFIC_CLASS_CONFIG).getValue();
            } else {
                allItems = (ConfigureAll.Item[]) list[i].getAttribute("ConfigureAll").getValue();
            }
        }

        // The slave-port check runs only when no ConfigureAll entry was found, so it covers a save
        // of a single interface rather than a configure-all save.
        if (LAGUtil.getInstance().isLACPSupported() && allItems == null) {
            if (!checkExtednedBuffer(appContext, ethInterfaceMOID, ethInterfaceMOID.getResourceId())) {
                return false;
            }
        }

        // Without a TrafficClassConfig table no queue checks are done and the save is accepted.
        if (table != null) {
            final Map<?, ?>[] tableRows = table.getRows();
            int bufferSizeSum = 0;
            boolean isNPU3 = isNPU3(ethInterfaceMOID);
            boolean isIGELink = isIGELink(ethInterfaceMOID);
            boolean isLanInterface = isLanInterface(ethInterfaceMOID);
            for (int j = 0; j < tableRows.length; j++) {
                Map<?, ?> row = tableRows[j];
                Object bufferSize = row.get("BufferSize");
                // A WAN interface on a non-NPU3 board gets 1-248, or 1-255 when it is an IGE link.
                // LAN and NPU3 checks follow separately, so a LAN interface on an NPU3 board must
                // pass both 1-255 and 1-64.
                if (!isNPU3 && !isLanInterface) {
                    if (!isIGELink) {
                        if (((Integer) bufferSize).intValue() < 1 || ((Integer) bufferSize).intValue() > 248) {
                            appContext.showErrorDialog("Configure Queue Size",
                                    "Queue Size must be in interval 1-248");
                            return false;
                        }
                    } else {
                        if (((Integer) bufferSize).intValue() < 1 || ((Integer) bufferSize).intValue() > 255) {
                            appContext.showErrorDialog("Configure Queue Size",
                                    "Queue Size must be in interval 1-255");
                            return false;
                        }
                    }
                }
                if (isLanInterface) {
                    if (((Integer) bufferSize).intValue() < 1 || ((Integer) bufferSize).intValue() > 255) {
                        appContext.showErrorDialog("Configure Queue Size",
                                "Queue Size must be in interval 1-255");
                        return false;
                    }
                }
                if (isNPU3) {
                    if (((Integer) bufferSize).intValue() < 1 || ((Integer) bufferSize).intValue() > 64) {
                        appContext.showErrorDialog("Configure Queue Size",
                                "Queue Size must be in interval 1-64");
                        return false;
                    }
                }

                // The sum is only reached by rows that passed their range checks, so the first bad
                // row ends validation before any total is checked.
                bufferSizeSum += ((Integer) bufferSize).intValue();
            }

            // For a non-IGE WAN interface without NPU3, eight rows of 32 sum to 256 and pass, but
            // raising one row to 33 gives 257 and fails. No total limit applies to a WAN interface
            // on an NPU3 board.
            if (!isNPU3 && !isIGELink && !isLanInterface && bufferSizeSum > 256) {
                appContext.showErrorDialog("Configure Queue Size",
                        "Total Queue Size sum must not exceed 256");
                return false;
            } else if (!isNPU3 && isIGELink && !isLanInterface && bufferSizeSum > 512) {
                appContext.showErrorDialog("Configure Queue Size",
                        "Total Queue Size sum must not exceed 512");
                return false;
            } else if (isLanInterface && bufferSizeSum > 512) {
                appContext.showErrorDialog("Configure Queue Size",
                        "Total Queue Size sum must not exceed 512");
                return false;
            }
        }

        return true;
    }

    private boolean isIGELink(MOID moid) {
        boolean isIGELink = false;
        try {
            // Reads the Variant attribute of the interface itself. A lookup or cast failure is
            // logged and treated as not IGE.
            int wanVariant = ((Integer) MgtUtil.getInstance().getAttribute(moid, "Variant")).intValue();
            for (int supportedVariant : SUPPORTED_VARIANTS) {
                if (wanVariant == supportedVariant) {
                    isIGELink = true;
                    break;
                }
            }
        } catch (Exception e) {
            Logger.getLogger().error(e);
            isIGELink = false;
        }
        return isIGELink;
    }

    private boolean isNPU3(MOID moid) {
        // Matches every Chassis under the interface's resource with a wildcard name and takes the
        // first result. The board counts as NPU3 when RelationSearchUtil finds an NPU3 child of it
        // with argument 2.
        MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*", moid.getResourceId());
        MOIDList chassis = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
        MOID npu3Moid = RelationSearchUtil.getChild(chassis.get(0), "com.ericsson.mlne.im.barebone.npu.NPU3", 2);
        if (npu3Moid == null) {
            return false;
        }
        return true;
    }

    private boolean isLanInterface(MOID moid) {
        return moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.LanInterface");
    }

    /**
     * {@inheritDoc}
     */
    public void preSave(final ApplicationContext appContext, final MoAttributeList[] list) {
    }

    /**
     * {@inheritDoc}
     */
    public void postSave(final ApplicationContext appContext, final MoAttributeList[] list) {
        // not implemented
    }

    /**
     * Builds the status-and-config MOID from the interface index and reads PullDownInterfaceUsage,
     * whose enum value is used as the connected port number. A failed read is logged and yields
     * -1.
     */
    private int getConnectedPort(int interfaceIdx, RID rid) {
        MOID interfaceStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig",
                "Eth interface Status and Config:" + interfaceIdx, rid);

        AxxEnum interfaceUsage = null;
        try {
            interfaceUsage = (AxxEnum) MgtUtil.getInstance().getAttribute(interfaceStatusAndConfigMoid,
                    "PullDownInterfaceUsage");
        } catch (Exception e) {
            Logger.getLogger().error(e);
            return -1;
        }

        return interfaceUsage.value();
    }

    private boolean checkExtednedBuffer(ApplicationContext context, MOID interfaceMoid, RID rid) {
        int portNumber = getConnectedPort(Util.getIndex(interfaceMoid), rid);

        /*
         * ports 513 and 514 are excluded from the extended buffer check
         */
        if (((portNumber != 513) && (portNumber != 514))
                && LAGUtil.getInstance().isEnabledExtendedBufferOnSlavePort(portNumber)) {
            // If MocMoi cannot be read it stays null, and the translated error is still shown with
            // a null first argument next to the port number.
            String mocMoi = null;
            try {
                mocMoi = (String) MgtUtil.getInstance().getAttribute(interfaceMoid, "MocMoi");
            } catch (Exception e) {
                Logger.getLogger().error(e);
            }

            context.showErrorDialog(TranslationManager.getInstance().getFormattedString(
                    "$ETHERNET.BUFFER_SIZE_CONFIGURE_ON_SLAVE_PORT_ERROR",
                    new String[] { mocMoi, String.valueOf(portNumber) }));
            return false;
        }

        return true;
    }
}
