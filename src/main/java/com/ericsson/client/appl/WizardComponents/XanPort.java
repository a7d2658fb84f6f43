/*
 * Models a port whose usage is held in the lazily loaded enum `status`. The value 513 means
 * unused, 514 means a Layer 1 connection, and any other value is read as a Layer 2 switch port
 * number. The first status read through `getStatusOriginal` or `setStatus` is kept in
 * `originalValue`, so later edits can be compared with the starting state. `PcGetter` works out
 * lazily whether the usage may change, by probing the node with test writes.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;

import java.util.EnumSet;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public abstract class XanPort extends AbstractOverviewComponent {

    private static final long serialVersionUID = 1850695885184480398L;

    public static enum PortStatus {
        UNDEFINED, UNUSED, LAYER1, LAYER2
    }

    /**
     * The part of its object id text after the first colon becomes the SNMP index for the usage
     * attributes.
     */
    protected MOID config;

    /**
     * Not assigned in this class, so a subclass must set it before any status method runs.
     */
    protected Lazy<AxxEnum> status;
    /**
     * Stays null until the first status is captured.
     */
    protected PortStatus originalValue;

    protected LazyGetter<Boolean> isPortChangeAllowed;

    protected XanPort(MOID moid, MOID config, String moi, String mocMoi) {
        super(moid, moi, mocMoi, AbstractDataComponent.ConfigState.COMMITED);
        this.config = config;
        this.isPortChangeAllowed = new LazyGetter<Boolean>(new PcGetter());
    }

    protected class PcGetter implements LazyGetter.Getter<Boolean> {

        @Override
        public Boolean getValue() {
            boolean isPortChangeAllowed = true;
            // Defaults to true, so a failed wizard-type load still lets the probe below run.
            boolean isLayer1ConnSupported = true; // In case, something broke up the check.

            try {
                EnumSet<?> wizards = (EnumSet<?>) AbstractDataComponent.load(MLNEUtil.getMoid(), "SupportedWizardTypes");
                isLayer1ConnSupported = wizards.contains(MLNE.MlcWizardTypes.ETH_LAYER1_WIZARD);
            } catch (OperationException | MBeanException e) {
                Logger.getLogger().error(e);
            }
            // Ethernet Layer 1 Connection is disabled for unsupported nodes.
            if (Node.getNode().isProviderBridgeSupported() && isLayer1ConnSupported) {
                // For example, the id text "x:12" gives startIndex 1 and snmpId "12"; with no
                // colon, indexOf returns -1 and the whole text is used.
                int startIndex = config.getObjectId().toString().indexOf(":");
                String snmpId = config.getObjectId().toString().substring(startIndex + 1);
                try {
                    int valueNow = (Integer) AbstractDataComponent.getAdapter()
                            .getAttribute("xfEthernetIfUsage." + snmpId, null);
                    // Tries test writes of switch ports 1 to 24; the first accepted one allows the
                    // change, and if every one is rejected the flag stays false.
                    if (valueNow == 514 || config.getObjectId().getId().contains("CES")) { // I.e. now configured for Layer1 connection. All CES: Check the current value of PortNumber
                        for (int switchPort = 1; switchPort < 25; switchPort++) {
                            try {
                                AbstractDataComponent.getAdapter().setAttribute("xfEthernetIfUsageTest." + snmpId,
                                        switchPort, null);
                                isPortChangeAllowed = true;
                                break;
                            } catch (RemoteValidationException e) {
                                isPortChangeAllowed = false;
                            }
                        }
                    } else {
                        // Checks whether Layer 1 could be set; a validation rejection is caught
                        // below and disallows the change.
                        AbstractDataComponent.getAdapter().setAttribute("xfEthernetIfUsageTest." + snmpId, 514, null);
                    }

                } catch (RemoteValidationException e) {
                    isPortChangeAllowed = false;
                } catch (RemoteException re) {
                    // Only a resourceUnavailable error disallows the change; any other remote
                    // error goes back to the caller.
                    if (re.getMessage().contains("resourceUnavailable")) {
                        isPortChangeAllowed = false;
                    } else {
                        throw re;
                    }
                }
            }
            return isPortChangeAllowed;
        }
    }

    public boolean isPortChangeAllowed() {
        return isPortChangeAllowed.get().booleanValue();
    }

    public PortStatus getStatusOriginal() {
        if (originalValue == null) {
            originalValue = getStatus();
        }
        return originalValue;
    }

    public PortStatus getStatus() {
        // UNDEFINED is never returned here.
        switch (status.get().value()) {
            case 513:
                return PortStatus.UNUSED;
            case 514:
                return PortStatus.LAYER1;
            default:
                return PortStatus.LAYER2;
        }

    }

    public void setStatus(PortStatus state) {
        if (originalValue == null) {
            originalValue = getStatusOriginal();
        }
        // Layer 2 is chosen by writing a port number through `setSwitchPortNo`, so this method
        // leaves the value unchanged.
        if (state == PortStatus.LAYER2) {
            return;
        }

        if (state == PortStatus.LAYER1) {
            status.get().setValue(514);
        } else {
            status.get().setValue(513);
        }

    }

    public Integer getSwitchPortNo() {
        if (getStatus() == PortStatus.LAYER2) {
            // For example, a value of 7 returns 7, while 513 or 514 returns null.
            return status.get().value();
        } else {
            return null;
        }
    }

    public void setSwitchPortNo(int portNo) {
        // No range check is made; writing 513 or 514 changes the status to unused or Layer 1.
        status.get().setValue(portNo);

    }

}
