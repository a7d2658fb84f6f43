package com.ericsson.client.appl.WizardComponents;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Wraps the Ethernet switch and its bridge configuration; the component MOID is the bridge MOID,
 * which is what commitDo writes to.
 */
public class Switch extends AbstractOverviewComponent {
    private static final long serialVersionUID = 2012114214384522090L;
    protected static final String SAVE_BRIDGE_MODE = "Saving Bridge Mode";

    protected MOID ethernetMoid;
    protected Lazy<AxxEnum> bridgeMode;
    protected Lazy<Boolean> isBridgeModeChangeAllowed;
    protected Lazy<Integer> switchVariant;

    protected Switch(MOID ethernetMoid, MOID bridgeMoid) {
        super(bridgeMoid, "Switch", "Switch", ConfigState.COMMITED);
        this.ethernetMoid = ethernetMoid;
        
        // Variant is read from the Ethernet switch MOID, bridge mode from the bridge MOID.
        this.switchVariant = new LazyAttribute<Integer>(ethernetMoid, "Variant");
        this.bridgeMode = new LazyAttribute<AxxEnum>(bridgeMoid, "BridgeMode");
        // Evaluated lazily, so the probe write below runs only when isBridgeModeChangeAllowed is
        // first asked.
        this.isBridgeModeChangeAllowed = new LazyGetter<Boolean>(new BridgeModeChangebleGetter());
    }
    
    protected class BridgeModeChangebleGetter  implements LazyGetter.Getter<Boolean> {
        @Override
        public Boolean getValue() {
            try {
                // Without provider bridge support the mode is reported as changeable without
                // probing the node.
                if (!Node.getNode().isProviderBridgeSupported()) {
                    return true;
                }
                // Probes by writing the mode other than the current one to a test attribute:
                // current 3 gives 2, anything else gives 3.
                int testValue = bridgeMode.get().value() == 3 ? 2 : 3;
                getAdapter().setAttribute("xfBridgeModeTest", testValue, null);
                return true;
            } catch (Exception e) {
                // Any failure of the probe, including a rejected write, means the mode is treated
                // as read only.
                return false;
            }
        }
    }

    /**
     * Performs a switch mode setting
     */
    @Override
    protected boolean commitDo() throws Exception {
        // Writes whatever mode is held in the lazy value, fetched or set by setBridgeMode.
        save(moid, "BridgeMode", bridgeMode);
        return true;
    }

    @Override
    public String getCommitFinishedInformation() {
        return null;
    }

    @Override
    public String getSummaryData() {
        return null;
    }

    @Override
    public String[] getTasks() {
        return new String[] {SAVE_BRIDGE_MODE};
    }

    @Override
    public Overviewable getParent() {
        return null;
    }

    /**
     * Gets the switch instance.
     *
     * @return Instance or null.
     */
    public static Switch getSwitch() {
        // Only the first cached instance is used; one switch is assumed per node.
        List<Switch> switches = Cake.list();
        if (!switches.isEmpty()) {
            return switches.get(0);
        }

        MOIDList
        ethernetSwitch = search("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "*");
        MOIDList bridge = search("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", "BridgeConfigAndStatus.EthernetSwitch");

        try {
            // An empty search result makes get(0) throw; that is caught, logged and null is
            // returned without caching.
            Switch s = new Switch(ethernetSwitch.get(0), bridge.get(0));
            switches.add(s);
            return s;
        } catch (Exception e) {
            log.error("Switch Config error", e);
            return null;
        }
    }

    /**
     * Returns true if variant > 5
     * @return true if layer 2 control protocol is supported
     */
    public boolean isLayer2ControlProtocolSupported() {
        // Variant 6 and above support the layer 2 control protocol.
        return switchVariant.get() >=6;
    }
    
    public boolean isProviderMode(){
        return this.bridgeMode.get().value() == 3;
    }
    
    public boolean isCustomerMode(){
        return this.bridgeMode.get().value() == 2;
    }
    
    /**
     * Returns the current state of switch mode setting
     * @return Returns the bridgeMode
     */
    public AxxEnum getBridgeMode() {
        // A clone is returned so callers cannot alter the cached mode without going through
        // setBridgeMode.
        return (AxxEnum) this.bridgeMode.get().clone();
    }

    /**
     * This function checks if customer bridge mode is supported. The test is performed only once,
     * and cached in the class during the test.
     * True means that customer bridge mode IS supported (write access)
     * False means that customer bridge mode is NOT supported (read only)
     * @return Returns true if bridge mode can be changed
     */
    public boolean isBridgeModeChangeAllowed() {
        return isBridgeModeChangeAllowed.get();
    }

    /**
     * Used to set which switch mode the Switch should be set to
     * @param bridgeMode not null
     * @exception NullPointerException is thrown if bridgeMode pointer is null
     */
    public void setBridgeMode(AxxEnum bridgeMode) {
        // Stores a clone so later changes to the caller's object do not leak into the pending
        // value.
        this.bridgeMode.set((AxxEnum) bridgeMode.clone());
    }
}
