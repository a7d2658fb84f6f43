package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;

/**
 * Base class for different ways supported for the assignment of switch ports,
 * Port role or auto port assignment 
 */
public class AbstractPortRoleHandler extends MrBean {
	private static final long  serialVersionUID     = 6631513421049200618L;

    protected static Logger log = Logger.getLogger();

    public AbstractPortRoleHandler(MBeanInfo mbeanInfo) {
        super(mbeanInfo);
    }
    
    /**
     * The column title is shortened to "Role" when automatic switch port assignment is supported,
     * and stays "Port Role" otherwise.
     */
    public String getPortRoleTitle(){
        if (MLNEUtil.isAutoSwPortAssignmentSupported())
            return "Role";
        else
            return "Port Role";
    }
}
