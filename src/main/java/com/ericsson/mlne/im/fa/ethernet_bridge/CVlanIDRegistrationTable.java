/*
 * Maps the untagged PEP and CEP flags of a C-VLAN ID registration row between booleans and the
 * resource's integer encoding. On reading, 1 means true and any other value means false, and false
 * is written as 2. The C-VLAN ID is returned as the string form of the raw attribute.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class CVlanIDRegistrationTable extends MrBean
{
    private static final long serialVersionUID = -12941400286229698L;

    public CVlanIDRegistrationTable(MBeanInfo mbInfo)
    {
        super(mbInfo);
    }
    
    public boolean getUntaggedPEP() {
        int untaggedPEP = (Integer)resource.getAttribute(moid, "UntaggedPEP");
        
        if (untaggedPEP == 1) {
            return true;
        } 
        
        return false;
    }
    
    public boolean getUntaggedCEP() {
        int untaggedCEP = (Integer)resource.getAttribute(moid, "UntaggedCEP");
        
        if (untaggedCEP == 1) {
            return true;
        } 
        
        return false;
    }
    
    public void setUntaggedPEP(boolean untaggedPEP) {
        int val;
        
        if (untaggedPEP) {
            val = 1;
        } else {
            // False is written as 2, but reads treat any value other than 1 as false, so a stored
            // 0 also reads back as false.
            val = 2;
        }
        
        resource.setAttribute(moid, "UntaggedPEP", val);
    }
    
    public void setUntaggedCEP(boolean untaggedCEP) {
        int val;
        
        if (untaggedCEP) {
            val = 1;
        } else {
            val = 2;
        }
        
        resource.setAttribute(moid, "UntaggedCEP", val);
    }
    
    public String getCVlanIDRange() {      
        return resource.getAttribute(moid, "CVlanID").toString();
    }
}
