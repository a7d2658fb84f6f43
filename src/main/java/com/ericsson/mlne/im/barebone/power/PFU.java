/*
 * Abstract equipment module that supplies temperature, admin status and module severity values and
 * exposes one attribute group of related alarms. getHighTemperature finds the EquipmentStatus MOID
 * in this module's own attributes, caches it, then reads HighTemperature from that MBean through
 * the management server and maps the severity with MLNEUtil. The attribute-group methods share one
 * lazily built PfuRelatedAlarmsGroup: getTitle and getFieldInfo each call initAttributeGroup
 * first, so no separate set-up call is needed.
 */
package com.ericsson.mlne.im.barebone.power;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.physical.Module;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public abstract class PFU extends Module implements IAttributeGroupProvider
{
    private static final long serialVersionUID = -4960627848970424861L;
    private static final String PFU_RELATED_ALARMS_GROUP_ID = "PFU_RELATED_ALARMS_GROUP_ID";
    /**
     * Stays null until a request for PFU_RELATED_ALARMS_GROUP_ID arrives, then is created once and
     * reused.
     */
    private IAttributeGroupHelper pfuRelatedAlarmsGroup = null;
    /**
     * Filled on the first getHighTemperature call; while the lookup yields null it stays null and
     * is looked up again on the next call.
     */
    MOID equipmentStatusMoid = null;
    public PFU(MBeanInfo info) 
    {
        super(info);
    }

    /**
     * Override this method to delegate the highTemperature to the EquipmentStatus MBean
     */
    @Override
    public AxxEnum getHighTemperature() 
    {
        AxxEnum result = null;

        if (equipmentStatusMoid == null)
        {
            equipmentStatusMoid = (MOID) resource.getAttribute(moid, "EquipmentStatus");
        }
        try 
        {
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(equipmentStatusMoid, "HighTemperature");
            // If either caught exception is thrown, result keeps its null value and null is
            // returned after logging.
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        } 
        catch (MBeanException e) 
        {
            log.error(e);
        } 
        catch (OperationException e) 
        {
            log.error(e);
        }
    
        return result;
    }

    public AxxEnum getAdminStatus()
    {
        // Always value 0, whatever the device reports.
        return new AxxEnum(0, "ADMIN_STATUS");
    }
    
    public AxxEnum getModuleSeverity()
    {
        // Value 0 is reported both when notifications are off and when reading ModuleSeverity
        // throws.
        if (!getNotificationsEnabled())
        {
            return new AxxEnum(0, "MLCRAFT_SEVERITY");
        }
        
        Integer moduleSeverityVal = null;
        try 
        {
            moduleSeverityVal = (Integer)resource.getAttribute(moid, "ModuleSeverity");
        } 
        catch(Exception e)
        {
            log.error(e);
            return new AxxEnum(0, "MLCRAFT_SEVERITY");
        }
        return new AxxEnum(moduleSeverityVal.intValue(), "MLCRAFT_SEVERITY");
    }
    
    
    
    
    //---- Implementation of the interface IAttributeGroupProvider -----
    public MOID getProvider()
    {
        return moid;
    }

    /**
     * Synchronized so that concurrent callers create at most one group; any id other than
     * PFU_RELATED_ALARMS_GROUP_ID is ignored.
     */
    public synchronized void initAttributeGroup(String id)
    {
        if (id.equals(PFU_RELATED_ALARMS_GROUP_ID) && pfuRelatedAlarmsGroup == null)
        {
            MOIDList m = new MOIDList();
            m.add(moid);
            // The group is built over a list holding only this module's MOID.
            pfuRelatedAlarmsGroup = new PfuRelatedAlarmsGroup(id, m, getContext());
        }
    }

    public String getTitle(String id)
    {
        // Builds the group on demand, so an unknown id falls through and yields null.
        initAttributeGroup(id);
        if (id.equals(PFU_RELATED_ALARMS_GROUP_ID))
        {
           return pfuRelatedAlarmsGroup.getTitle(); 
        }
        return null;
    }
    
    public List<FieldInfo> getFieldInfo(String id)
    {
        initAttributeGroup(id);
        if (id.equals(PFU_RELATED_ALARMS_GROUP_ID))
        {
            return pfuRelatedAlarmsGroup.getFieldInfo();
        }
        return null;
    }
}
