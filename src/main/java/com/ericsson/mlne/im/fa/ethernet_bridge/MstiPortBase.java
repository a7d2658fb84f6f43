package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 *  MstiPort class.
 */

public class MstiPortBase extends MrBean {
    
	/**	@see java.io.Serializable */
	private static final long serialVersionUID = 1L;
	
	/** Message constant */
	private static final String STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT = "Unable to connected interface object";
    
	/**
     * Creates a MstiPortBase instance.
     *
     * @param mbr Meta information.
     */
    public MstiPortBase(MBeanInfo mbr) {
        super(mbr);
    }
 
    /**
     * Returns the time since this port was activated as a duration string.
     *
     */
    public String getPortUpTime() {
    	// Stays 0 when PortUpTime is missing, not an Integer, or 0, which yields a zero duration.
    	int timeInSec = 0;
    	/** The StateTime value.  */
        Integer startTime = 0;
        Object obj = this.resource.getAttribute(this.moid, "PortUpTime");
        if (obj instanceof Integer) {
            startTime = (Integer) obj;
        }
    	if (startTime != 0) {
    		/** The NE MOID */
        	MOID neMoid = IMUtil.getInstance().getNe(this.moid);
        	/** The SysUpTime value.  */
            long currentTime = (Long)this.resource.getAttribute(neMoid, "UpTime");
            // Both values are in hundredths of a second; e.g. UpTime 360000 minus start 60000
            // gives 3000 seconds.
            timeInSec = (int) ((currentTime - startTime) / 100);
    	}
    	return ValueConverter.secondsToDurationStr(timeInSec);
    }
    
    /**
     * Returns the name of the interface connected to the switch port of this STP port.
     */
    public String getInterface() {
    	// Returned unchanged when no switch port matches or the lookup fails.
    	String connectedInterfaceName = "N/A";
    	try{
    		/** The StpPort value.  */
    		Integer portNumber = (Integer) this.resource.getAttribute(this.moid, "StpPort");
    		String pn = String.valueOf(portNumber);
    		// The switch ports are looked up on the equipment held in the environment, not on this
    		// bean's resource.
    		final RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId(); 
    		MOIDList moidList = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", null, neRID));
    		for (int i =0; i < moidList.size(); i++){    			
    			/** MOID */
    			final MOID m = moidList.get(i);    			
    			// Whole-number match on the object id, so port 1 does not match ids containing 10 or
    			// 11; the first match wins.
    			if (m.getObjectId().getId().matches("(.*\\D)?" + pn + "(\\D.*)?")){    				
    				final AttRef sPort = (AttRef)MgtUtil.getInstance().getMgtService().getAttribute(m, "SwitchPortsConfigAndStatus");    				
    				/** MOID */
    		    	final MOID sPortMoid = sPort.getMoid(); 
    		    	connectedInterfaceName = (String)MgtUtil.getInstance().getMgtService().getAttribute(sPortMoid, "ConnectedInterfaceName");
    		    	break;
    			}    			
    		}
    	}
    	catch (OperationException e)
    	{
    		Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
    	}
    	catch (MBeanException e)
    	{
    		Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
    	}
    	return connectedInterfaceName;    	
    }
}
