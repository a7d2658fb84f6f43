/*
 * Port bean for STM-1 ports that reads raw integer attributes through the resource and wraps them
 * in enums. For admin and oper status, the enum family depends on whether the MOID's OID without
 * its index contains STM1. Clock loss is read from one bit of a status bit array and also serves
 * as the alarm summary.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

public class STM1Port extends Port {

    private static final long serialVersionUID = 6874480037440745820L;
    protected static Logger log = Logger.getLogger();


    public STM1Port(MBeanInfo info) {
        super(info);
    }
    
    @Override
    public String getMocMoi() {
        // Joins the Moc and Moi attributes with one space; for example, Moc "A" and Moi "2" give
        // "A 2".
        String mocMoi = (String)resource.getAttribute(moid, "Moc", true)+" "+(String)resource.getAttribute(moid, "Moi", true);
        return mocMoi;
    }
    
    public AxxEnum getPortAdminStatus(){
        Integer adminStatus = (Integer)resource.getAttribute(moid, "PortAdminStatus");
        AxxEnum adminStatusEnum = null;
        // OIDs that contain STM1 use the STM1 admin-status enum and all others use the ANSI one.
        // The raw integer is passed through unchanged.
        if(MOIDUtil.getOidWithoutIndex(moid).contains("STM1")){
            adminStatusEnum = new AxxEnum(adminStatus.intValue(), "STM1_PORT_ADMIN_STATUS");
        }else{
            adminStatusEnum = new AxxEnum(adminStatus.intValue(), "STM1_ANSI_PORT_ADMIN_STATUS");
        }
        return adminStatusEnum;
    }
    
    public AxxEnum getPortOperStatus(){
        Integer operStatus = (Integer)resource.getAttribute(moid, "PortOperStatus");
        AxxEnum operStatusEnum = null;
        if(MOIDUtil.getOidWithoutIndex(moid).contains("STM1")){
            // The STM1 branch maps oper status with the ETSI oper-status enum, while the ANSI
            // branch uses its oper-status enum.
            operStatusEnum = new AxxEnum(operStatus.intValue(), "STM1_ETSI_PORT_OPER_STATUS");
        }else{
            operStatusEnum = new AxxEnum(operStatus.intValue(), "STM1_ANSI_PORT_OPER_STATUS");
        }
        return operStatusEnum;
    }
    
    public AxxEnum getClockSource(){
        // Any failure, including a missing value that fails at intValue, returns value 6 of the
        // MLCRAFT_SEVERITY enum instead of a clock-source value.
        try {
            Integer clockSource = (Integer)resource.getAttribute(moid, "ClockSource");
            return new AxxEnum(clockSource.intValue(), "STM1_PORT_CLOCK_SOURCE");
        } catch (Exception e) {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }
    }
    
    public AxxEnum getSTM1ClockSourceOperStatus(){
        Integer operStatus = (Integer)resource.getAttribute(moid, "ClockSourceOperStatus");
        return new AxxEnum(operStatus.intValue(), "STM1_PORT_OPER_STATUS");
    }
    
    public AxxEnum getClockLoss() {
        // Bit offset 1 of ClockFMStatusBits holds the clock-loss state. The map is rebuilt on
        // every call.
        HashMap<String, Integer> bitIndexMapper = new HashMap<String, Integer>();
        bitIndexMapper.put("ClockLoss", new Integer(1));
        
        // Default kept when the bit array is absent; otherwise the result comes from the bit at
        // offset 1.
        AxxEnum retVal = new AxxEnum(6, "MLCRAFT_SEVERITY");
        
        ByteArray clockStatusBits = (ByteArray)resource.getAttribute(moid, "ClockFMStatusBits");
        if (clockStatusBits != null)
            retVal = BitsWrap.getOffsetMlCraftSeverityFromBits(clockStatusBits, bitIndexMapper.get("ClockLoss").intValue());

        return retVal;
    }
    
    public AxxEnum getAlarmStatusSummary() {
        // The summary is exactly the clock-loss severity, and no other alarm is considered.
        return getClockLoss();
    }
}
