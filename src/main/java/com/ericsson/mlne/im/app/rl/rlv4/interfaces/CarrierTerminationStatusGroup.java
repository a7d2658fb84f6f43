/*
 * Builds a status table of the carrier terminations assigned to one radio link termination.
 * addFieldInfo reads the RLTLogicalIndex attribute of the parent MOID and passes it to
 * getListOfAssignedCTs. That method looks the termination up in the shared
 * RadioLinkModelStructure. For each assigned carrier termination it collects the DistinguishedName
 * plus an oper status, current speed and min and max speeds, which the four getters read over
 * SNMP. The rows are then emitted as label cells after a header row, with "N/A" for values that
 * cannot be read or do not apply.
 */
package com.ericsson.mlne.im.app.rl.rlv4.interfaces;

import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AttributeDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.IAttributeDisplayHandler;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class CarrierTerminationStatusGroup extends AttributeGroupHelper implements ICommonStatusLang, IAttributeDisplayHandler,MLCraftConstants
{
	/**
	 * One table row; every value except the name is an Object because the getters return either a
	 * formatted value or the string "N/A".
	 */
	private class CarrierTermination
	{
		private CarrierTermination(String name,Object operStatus,Object speed,Object minSpeed,Object maxSpeed)
		{
			ctName=name;
			ctOperStatus=operStatus;
			ctSpeed=speed;
			ctMinSpeed=minSpeed;
			ctMaxSpeed=maxSpeed;
		}
		private String ctName;
		private Object ctOperStatus;
		private Object ctSpeed;
		private Object ctMinSpeed;
		private Object ctMaxSpeed;
	}
	
    /**
     * Management object whose RLTLogicalIndex attribute selects the radio link termination to
     * list; set once in the constructor.
     */
    private MOID parentMoid;
    public CarrierTerminationStatusGroup(String id, MOID parMoid, MBeanContext context)
	{
		super(id, null, null, context);
        parentMoid = parMoid;
    }

    @Override
    public void postUpdate(final Attribute attribute, final AttributeDisplay display)
	{
      //This method is empty
    }

    @Override
    public void preUpdate(final Attribute attribute, final AttributeDisplay display)
	{
      //This method is empty
    }

    /**
     * Adds a header row of one SPACE cell and four labels, then five cells per carrier termination
     * (name, oper status, speed, min, max), so every row matches the header width. If reading the
     * index fails, the error is logged, listOfCTs stays null and nothing is added; an empty list
     * also adds nothing, not even the header.
     */
    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
	{
        List<CarrierTermination> listOfCTs = null;
        try
		{
            int rltId = (Integer)context.getManagementServer().getAttribute(parentMoid, "RLTLogicalIndex");
            listOfCTs = getListOfAssignedCTs(rltId);
        }
		catch (MBeanException e)
		{
            log.error(e);
        }
		catch (OperationException e)
		{
            log.error(e);
        }
        if(listOfCTs != null && !listOfCTs.isEmpty())
		{
			LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Oper Status", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Min Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Max Speed (Mbit/s)", headerOptions));
			
            for(int i=0;i<listOfCTs.size();i++)
			{
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,listOfCTs.get(i).ctName, new LabelOptions(false, 0, 1.0, null)));
				// Every field except speed must be non-null here; getSpeed can return null when the
				// device reports no capacity, and that is shown as "N/A".
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,listOfCTs.get(i).ctOperStatus.toString(), new LabelOptions(false, 0, 1.0, null)));
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,listOfCTs.get(i).ctSpeed != null ? listOfCTs.get(i).ctSpeed.toString() : "N/A", new LabelOptions(false, 0, 1.0, null)));
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,listOfCTs.get(i).ctMinSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,listOfCTs.get(i).ctMaxSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
            }
        }
     }
    /**
     * Returns one CarrierTermination per assigned CT, in the collection's iteration order, or an
     * empty list rather than null when no RLT has this index. Each CT costs several SNMP reads,
     * since getSpeed, getMinSpeed and getMaxSpeed each read the radio frame id again.
     */
    public List<CarrierTermination> getListOfAssignedCTs(int rltId)
	{
        List<CarrierTermination> ctList = new ArrayList<CarrierTermination>();

        RadioLinkModelStructure.getInstance().update();
        IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltId);
        if (rlt != null)
		{
            Collection<ICarrierTermNode> cts = rlt.getAssignedCTs();
            
            for (ICarrierTermNode ct : cts)
			{
                // Defaults to an empty name, so a failed DistinguishedName read only logs a
                // warning and the CT's status values are still collected.
                String name = "";
                try
				{
                    name = (String)MgtUtil.getInstance().getAttribute(ct.getMOID(), "DistinguishedName");
                }
				catch (Exception e)
				{
                Logger.getLogger().warn(e);
                }
                Object operStatus = getOperStatus(ct);
                Object speed = getSpeed(ct);
                Object minSpeed = getMinSpeed(ct);
                Object maxSpeed = getMaxSpeed(ct);
                

                CarrierTermination assignedCT = 
                    new CarrierTermination(name, operStatus,speed,minSpeed,maxSpeed);
                ctList.add(assignedCT);
            }
        }
        return ctList;
     } 
    
  /**
   * Reads the CT's radio frame id, then its selected minimum ACM value, which becomes the last
   * part of the xfACMCapacity key; for example, CT index 5 with selected ACM 3 reads
   * xfACMCapacity.5.3. Either lookup giving 0 returns "N/A" without further reads.
   */
  public Object getMinSpeed(ICarrierTermNode ct)
	{
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();
        
        Object selectedMinACM = 0;
        Object acmCapacity = 0;
        String ctIndex = ct.getIndex()+"";
        
        int frameId = (Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId."+ctIndex,context);
        
        if (frameId == 0)
		{
            return "N/A";
        }
        
        selectedMinACM =  snmpAdapter.getAttribute("xfCarrierTermSelectedMinACM."+ctIndex,context);
        
        if(selectedMinACM.equals(0))
		{
            return "N/A";
        }
        
        acmCapacity =  snmpAdapter.getAttribute("xfACMCapacity."+ctIndex+"."+selectedMinACM,context);

        // The capacity is multiplied by 1000 and passed to bitToMbitRounded with 2 as its second
        // argument; the float is then formatted by appendZeroForOneDecimalFloat.
        float convertedSpeed = ValueConverter.bitToMbitRounded((Integer)acmCapacity*1000,2);
        
        return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
    }
  /**
   * Same steps as getMinSpeed but keyed by xfCarrierTermSelectedMaxACM, so both columns come from
   * the same per-CT xfACMCapacity table; a frame id or selected ACM of 0 returns "N/A".
   */
  public Object getMaxSpeed(ICarrierTermNode ct)
	{
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();
        
        Object selectedMaxACM = 0;
        Object acmCapacity = 0;
        String ctIndex = ct.getIndex()+"";
        
        int frameId = (Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId."+ctIndex,context);
        
        if (frameId == 0)
		{
            return "N/A";
        }
        
        selectedMaxACM =  snmpAdapter.getAttribute("xfCarrierTermSelectedMaxACM."+ctIndex,context);
        
        if(selectedMaxACM.equals(0))
		{
            return "N/A";
        }
        
        acmCapacity =  snmpAdapter.getAttribute("xfACMCapacity."+ctIndex+"."+selectedMaxACM,context);

        float convertedSpeed = ValueConverter.bitToMbitRounded((Integer)acmCapacity*1000,2);
        
        return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
    }
  
  /**
   * Returns "N/A" when the radio frame id is 0; otherwise it reads xfCarrierTermActualCapacity and
   * rounds its string form to two decimals, so the initial 0 is always overwritten before return.
   */
  public Object getSpeed(ICarrierTermNode ct)
	{
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();
        
        Object actualCapacity = 0;
        String ctIndex = ct.getIndex()+"";
        
        int frameId = (Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId."+ctIndex,context);
        
        if (frameId == 0)
		{
            return "N/A";
        }
        
        actualCapacity =  snmpAdapter.getAttribute("xfCarrierTermActualCapacity."+ctIndex,context);
        
        if(actualCapacity!=null)
		{
            actualCapacity =  ValueConverter.roundValueToTwoDecimals(actualCapacity.toString());
        }

        return actualCapacity;
    }
    
  /**
   * Maps the raw xfCarrierTermOperStatus integer to a label through the RL4_CT_OPER_STATUS enum
   * constraint. Any exception on the way, from the SNMP read, the cast or the constraint lookup,
   * is logged as a warning and yields "N/A" instead of reaching getListOfAssignedCTs.
   */
  public Object getOperStatus(ICarrierTermNode ct)
	{
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();
        AxxEnum operStatus = null;
        String ctIndex = ct.getIndex()+"";
        try
		{
            operStatus = new AxxEnum((Integer)
            snmpAdapter.getAttribute("xfCarrierTermOperStatus."+ctIndex,context),
            (AxxEnumConstraint)resource.getConstraintRepository().getConstraint("RL4_CT_OPER_STATUS"));
        }
		catch (Exception e) 
		{
            Logger.getLogger().warn(e);
        }
        return operStatus != null ? operStatus.getLabel() : "N/A";
     }
}
