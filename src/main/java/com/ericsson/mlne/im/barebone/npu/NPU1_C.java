/*
 * Models an NPU plug-in unit whose type code and switch-protection attributes come from live
 * state. The protection getters query the EthernetSwitch object that shares this unit's resource
 * ID through the management server. getIsProtected derives from getSwitchProtection, and
 * getSwitchProtectionRole derives from getIsProtected. getUnableToProtect lazily caches the
 * EquipmentStatus MOID and maps its severity to the MLCraft scale.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class NPU1_C extends NPU implements IMC
{
    private static final long serialVersionUID
        = 2111307930137210850L;

    /**
     * Text after the last dot, "EthernetSwitch", used as the name part of the switch MOID.
     */
    private static final String ATTR_ETHERNETSWITCH = "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch".substring(
                                "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch".lastIndexOf(".") + 1);
    
    /**
     * Likewise "SwitchProtectionConfigAndStatus", the group prefix joined by a dot to member names
     * such as "Protection".
     */
    private static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS = 
        "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchProtectionConfigAndStatus".substring(
        "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchProtectionConfigAndStatus".lastIndexOf(".") + 1);
    
    public NPU1_C(MBeanInfo moid)
    {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        // The inherited working-NPU flag picks code 60; otherwise the code is 63.
        if (getIsWorkingNPU()) {
            return new AxxEnum(60, "PLUGIN_UNIT");
        } else {
            return new AxxEnum(63, "PLUGIN_UNIT");
        }
    }

    /**
     * SFP1 and SFP2 read inherited getSfpType indices 4 and 5.
     */
    public String getSFP1Type()
    {
        return this.getSfpType(4);
    }
    
    public String getSFP2Type()
    {
        return this.getSfpType(5);
    }    

    /**
     * Get the switch protection enable status
     */
     public AxxEnum getSwitchProtection()
     {
         // Value 1 is returned when protection is unsupported or a read throws, and getIsProtected
         // treats it as unprotected.
         AxxEnum result = new AxxEnum(1, "SWITCH_PROTECTION_ENABLE_STATUS");
         ManagementServer mgtServer = getContext().getManagementServer();
         MOID ethSwitchMoId = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", 
                 ATTR_ETHERNETSWITCH, resource.getRID());
         
         try {
             // The Protection member is read only after SwitchProtectionSupported comes back true.
             Boolean spSupported = (Boolean)mgtServer.getAttribute(ethSwitchMoId, 
                     new StringBuilder().append(ATTR_SWITCHPROTECTIONCONFIGANDSTATUS)
                         .append(".").append("SwitchProtectionSupported").toString());
             if (spSupported) {
                 result = (AxxEnum)mgtServer.getAttribute(ethSwitchMoId, 
                             new StringBuilder().append(ATTR_SWITCHPROTECTIONCONFIGANDSTATUS)
                             .append(".").append("Protection").toString());
             }
         } catch (OperationException e) {
             log.error(e);
         } catch (MBeanException e) {
             log.error(e);
        }
         
         return result;
     }

     public AxxEnum getSwitchProtectionRole()
     {
         ManagementServer mgtServer = context.getManagementServer();
         MOID ethSwitchMoId = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", 
                 ATTR_ETHERNETSWITCH, resource.getRID());
         AttRef spAttRef = null;
         try {
             // The group attribute is an AttRef whose MOID is used below to read
             // ActiveEthernetSwitch.
             spAttRef = (AttRef)mgtServer.getAttribute(ethSwitchMoId, 
                     ATTR_SWITCHPROTECTIONCONFIGANDSTATUS);
         } catch (OperationException e) {
             log.error(e);
         } catch (MBeanException e) {
             log.error(e);
        }
        
         // Stays 0 when the unit is not protected.
         AxxEnum protRole = new AxxEnum(0, "SWITCH_PROTECTION_ROLE");
         
         if (getIsProtected()) {
         // Check if working switch index is same as active switch index
             Integer activeSwitchIndex = (Integer)resource.getAttribute(spAttRef.getMoid(), 
                                             "ActiveEthernetSwitch");
             // Equal indices give role 1, e.g. unit index 1 with active switch 1; unit index 2
             // with active switch 1 gives role 2.
             if (Util.getIndex(moid) == activeSwitchIndex.intValue()) {
                 protRole.setValue(1);
             } else {
                 protRole.setValue(2);
             }
         }
         
         return protRole;
     } 
    
     public Boolean getIsProtected()
     {
         // True only for enable-status value 2; each call repeats the management-server reads.
         return getSwitchProtection().value() == 2;
     }
   
     public AxxEnum getUnableToProtect()
     {
         AxxEnum result = null;
         
         // Fetched once and kept in the inherited field so later calls skip this read.
         if (equipmentStatusMoid==null){
             equipmentStatusMoid = (MOID)validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
         }
         
         AxxEnum xfSeverity = (AxxEnum)getAttribute(equipmentStatusMoid, "UnableToProtect");
         result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
                  
         return result;
     }
}
