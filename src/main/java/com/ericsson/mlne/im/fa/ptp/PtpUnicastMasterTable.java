/*
 * Row bean for the unicast master table that presents the connected interface as an enum limited
 * by a shared constraint.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MBeanInfo;

/**
 * This class implements the usage of the unicast master table  from the IMC model
 *
 */
public class PtpUnicastMasterTable extends MrBean implements IMC
{

    private static final long serialVersionUID = 1L;

    public PtpUnicastMasterTable(MBeanInfo mbInfo)
    {
        super(mbInfo);
    }
 
    public AxxEnum getConnectedInterface()
    {
        // Choices come from the repository's PTP_CLOCK_PORT_CON_INTERFACE constraint. The value
        // starts at 0 and stays 0 when ConnectedInterface is null; any other value is parsed from
        // its string form, so a non-numeric value throws NumberFormatException.
        AxxEnumConstraint cons = (AxxEnumConstraint) resource.getConstraintRepository().getConstraint("PTP_CLOCK_PORT_CON_INTERFACE");
        AxxEnum connectedInterface = new AxxEnum(0,"PTP_CLOCK_PORT_CON_INTERFACE");
        connectedInterface.setDynamicConstraint(cons);
        Object bridgePort = resource.getAttribute(moid, "ConnectedInterface");
        if(bridgePort != null)
        {
        	Integer portNumber = Integer.valueOf(bridgePort.toString());
        	connectedInterface.setValue(portNumber);
        }
        return connectedInterface;
    }
    

  
}
