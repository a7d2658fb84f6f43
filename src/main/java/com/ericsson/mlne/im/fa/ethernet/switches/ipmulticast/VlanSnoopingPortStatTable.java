/*
 * Adds an Interface value to each attribute read that returns a PortNumber, using the label
 * PortUtil gives for that number; results without a PortNumber are returned unchanged.
 */
package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class VlanSnoopingPortStatTable extends MrBean {

    private static final long serialVersionUID = -7721283239423985354L;

   
    public VlanSnoopingPortStatTable(MBeanInfo info) {
        super(info);
    }
    
    @Override
    public AttributeList getAttributes(String[] attributes) {
        AttributeList result = super.getAttributes(attributes);
        Attribute portAtt = result.getAttribute("PortNumber");
        if (portAtt != null) {
            // The number goes through its string form before parsing, so a value whose text isn't
            // an integer throws NumberFormatException here.
            String portId = portAtt.getValue() + "";
            result.set("Interface", PortUtil.getPortLabel(Integer.valueOf(portId)));
        }
        return result;
    }
    
}
