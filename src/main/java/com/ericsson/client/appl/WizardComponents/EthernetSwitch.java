package com.ericsson.client.appl.WizardComponents;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * This class represents the EthernetSwitch in the overview
 * Overview.
 * 
 */
public class EthernetSwitch extends AbstractDataComponent {

    private static final long serialVersionUID = 3455650108245952161L;
    public static final String MLC_ETHERNET_SWITCH_OID = "EthernetSwitch";

    protected EthernetSwitch() {
	// The wildcard instance "*" addresses the bridge configuration on the current RID.
	moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
		"*",
		AbstractDataComponent.getRID());
    }

    /**
     * Returns the EthernetSwitch.
     * @return the EthernetSwitch.
     */
    public static EthernetSwitch get() {
	// Works as a singleton through the Cake list: the first call creates the instance and stores
	// it, and later calls return that same one.
	List<EthernetSwitch> list = Cake.list();
	if(list.size() > 0 ) {
	    return list.get(0);
	}
	
	list.add(new EthernetSwitch());
	return list.get(0);
    }
    
    @Override
    protected boolean commitDo() throws Exception {
	return true;
    }

    /**
     * Returns false.
     * {@inheritDoc}
     */
    public boolean isValid() {
	return false;
    }

    /**
    * Returns false if the bridge mode value is 1, otherwise true.
    * 
    * @return the true if configured
    */
    public boolean isConfigured() {
	AxxEnum bridgeMode = null;
	try {
	    // If loading fails, the exception is only logged and the switch is reported as not
	    // configured.
	    bridgeMode = (AxxEnum) load(moid, "BridgeMode");
	} catch (OperationException e) {
	    Logger.getLogger().warn(e);
	} catch (MBeanException e) {
	    Logger.getLogger().warn(e);
	}
	if (bridgeMode == null) {
	    return false;
	}

	// A BridgeMode value of 1 means the switch is not configured. Any other value counts as
	// configured.
	if (((Integer) bridgeMode.getValue()).intValue() == 1) {
	    return false;
	} else {
	    return true;
	}
    }
    
    /**
     * Returns false.
     * {@inheritDoc}
     */
    public boolean isClean() {
	return false;
    }
    
    /**
     * Returns null
     * {@inheritDoc} 
     */
    public String getCommitFinishedInformation() {
	return null;
    }
    
    /**
     * Returns null
     * {@inheritDoc} 
     */
    public String getSummaryData() {
	return null;
    }
    
    /**
     * Returns null
     * {@inheritDoc} 
     */
    public String[] getTasks() {
	return null;
    }
}
