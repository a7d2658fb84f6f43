package com.ericsson.mlne.im.barebone.power;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.barebone.NEAlarmGroup;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * An attribute group that keeps track of all relevant alarms for the pfus in the client
 */
public class PfuRelatedAlarmsGroup extends AttributeGroupHelper implements ICommonStatusLang
{
    private MOID neMoid = null;
    
    /** The existing alarm group for the pfu's */
    private NEAlarmGroup neAlarmGroup = null;
    
    /** The slot at which the pfu connected to this attribute group exists or -1 if it doesn't exist */
    private long pfuSlotNo = -1;
    
    /** The slot at which the potential companion pfu exists (upper or lower) or -1 if it doesn't exist */
    private long companionPfuSlotNo = -1;
    
    /** Indicates if there is a companion pfu or not */
    private boolean hasCompanionPfu = false;
    
    public PfuRelatedAlarmsGroup(String id, MOIDList moids, MBeanContext context) 
    {
        super(id, null, moids, context);
        // With an empty list neMoid stays null and the alarm fields are skipped later.
        if (!moids.isEmpty())
        {
            neMoid = IMUtil.getInstance().getNe(moids.get(0));
        }
        neAlarmGroup = new NEAlarmGroup(id, moids, context);
        // Must run after the alarm group is set up; it reads moids.get(0) without an empty check,
        // so an empty list throws here.
        initCompanionPfu();
    }
    
    private void initCompanionPfu()
    {
        int pfuInd = Util.getIndex(moids.get(0));
        pfuSlotNo = StaticSnmpIdxHelper.instance().getSlotNo(pfuInd);
        // Get the chassis type
        StaticSnmpIdxHelper staticSnmpIdxHelper = StaticSnmpIdxHelper.instance();
        AxxEnum chassisType = null;
        try
        {
            chassisType = Util.getChassisType();
            Long numSlots = (Long) context.getManagementServer().getAttribute(Util.getChassisMOID(), "NoOfSlots");
            // Only the first PFU slot other than this one is taken as the companion, so more than
            // two PFU slots are not considered.
            for (int slotNumber = 0; slotNumber < numSlots; slotNumber++)
            {
                // physical class 6 marks a PFU slot
                if (staticSnmpIdxHelper.getPhysClass(slotNumber, chassisType) == 6L && pfuSlotNo != slotNumber) 
                {
                    hasCompanionPfu = true;
                    companionPfuSlotNo = slotNumber; // may be upper or lower
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // On any failure, hasCompanionPfu stays false and both upper and lower input alarms
            // are shown.
            log.error(e);
        }
    }
    
    /**
     * Add all relevant fields
     */
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
        if (!moids.isEmpty())
        {
            LabelOptions headerOptions = new LabelOptions(true, 4, 1.0, null);
            LabelOptions labelOptions = new LabelOptions(false);
            ValueOptions alarmValueOptions = new ValueOptions(false, 0, 1.0, null);
            
            if (hasCompanionPfu)
            {
                // With two PFUs, the one in the lower slot number shows the lower input alarm and
                // the other shows the upper; for example, slots 3 and 4 give 3 lower and 4 upper.
                if (pfuSlotNo < companionPfuSlotNo)
                {
                    // PfuSlotNo is lower
                    fieldInfo.addAll(neAlarmGroup.getPowerFailureLowerInputFieldInfo(neMoid, headerOptions, labelOptions, alarmValueOptions));
                }
                else
                {
                    // PfuSlotNo is upper
                    fieldInfo.addAll(neAlarmGroup.getPowerFailureUpperInputFieldInfo(neMoid, headerOptions, labelOptions, alarmValueOptions));
                }
            }
            else
            {
                // A single PFU shows both the upper and lower power input alarms.
                fieldInfo.addAll(neAlarmGroup.getPowerFailureUpperInputFieldInfo(neMoid, headerOptions, labelOptions, alarmValueOptions));
                fieldInfo.addAll(neAlarmGroup.getPowerFailureLowerInputFieldInfo(neMoid, headerOptions, labelOptions, alarmValueOptions));
            }
        }
    }
}
