/*
 * Builds a combined status table for a WAN interface and for the carrier terminations behind a
 * bonding or RLP interface. addFieldInfo picks both MOIDs out of the given MOIDList by class name,
 * writes a nine-column header and one WAN row from management attributes. It then reads the
 * RLTLogicalIndex of the bonding/RLP MOID and adds one row per carrier termination that
 * getListOfAssignedCTs finds for that index in RadioLinkModelStructure. Those rows are filled by
 * the SNMP getters, and columns that do not apply to a row are filled with "N/A".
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
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class CtAndWanStatusGroupV1 extends AttributeGroupHelper implements ICommonStatusLang, IAttributeDisplayHandler,MLCraftConstants
{
	/**
	 * One CT row; values are Object because the getters return either a formatted value or the
	 * string "N/A".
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
	 * Assigned by addFieldInfo only when a matching MOID is found, so a value from an earlier call
	 * is kept when the list holds no bonding or RLP interface.
	 */
	private MOID cgIfMoid;
	/**
	 * MOID of the WAN interface whose management attributes fill the first data row; chosen the
	 * same way as cgIfMoid.
	 */
	private MOID wanMoid;
	/**
	 * Candidate MOIDs scanned on each addFieldInfo call; null entries are skipped.
	 */
	protected MOIDList moids;
    public CtAndWanStatusGroupV1(String id, MOIDList moids, MBeanContext context)
	{
		super(id, null, null, context);
        this.moids=moids;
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
     * Each row has nine cells to match the header's SPACE cell plus eight labels. The WAN row
     * holds name, role, oper status, speed, four "N/A" cells and max frame size; each CT row holds
     * name, "N/A" for role, oper status, the three speeds and three "N/A" cells. Every exception
     * is caught and logged, so cells added before a failure stay in fieldInfo.
     */
    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
	{
        List<CarrierTermination> listOfCTs = null;
        // When several MOIDs match the same class, the last one in list order wins.
        for(MOID moid :moids)
		{
        	if(moid!=null && moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.WanInterface"))
			{
        		this.wanMoid=moid;	
        	}
        	if(moid!=null && (moid.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF")
        			         ||moid.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF")))
			{
        		this.cgIfMoid=moid;	
        	}
        }
        try
		{
            LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Role", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Oper Status", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Min Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Max Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"Hold Off Time (s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"Wait to Restore Time (s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$ETHERNET.CONFIG_MAX_FRAME_SIZE", headerOptions));
			/*
			 *Wan part
			 */
			String name = (String) MgtUtil.getInstance().getAttribute(wanMoid, "MocMoi");
			// Role and OperStatus are cast to AxxEnum and shown by label, while speed and max
			// frame size are cast to String and used as cell text as they are.
			AxxEnum role = (AxxEnum) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.PortRole");
        	AxxEnum operStatus  = (AxxEnum) MgtUtil.getInstance().getAttribute(wanMoid, "OperStatus");
        	String speed  = (String) MgtUtil.getInstance().getAttribute(wanMoid, "Speed");
        	String minSpeed  = (String) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.MinSpeed");
        	String maxSpeed  = (String) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.MaxSpeed");
        	AxxStepDouble holdOffTime  = (AxxStepDouble) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.HoldOffTime");
        	AxxStepDouble waitToRestore  = (AxxStepDouble) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.WaitToRestore");
        	String maxFrameSize = (String)MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.MaxFrameSize");
			
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,name, new LabelOptions(false, 0, 1.0, null)));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,role.getLabel(), new LabelOptions(false, 0, 1.0, null)));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,operStatus.getLabel(), new LabelOptions(false, 0, 1.0, null)));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,speed, new LabelOptions(false, 0, 1.0, null)));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"N/A", new LabelOptions(false, 0, 1.0, null)));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"N/A", new LabelOptions(false, 0, 1.0, null)));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"N/A", new LabelOptions(false, 0, 1.0, null)));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"N/A", new LabelOptions(false, 0, 1.0, null)));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,maxFrameSize, new LabelOptions(false, 0, 1.0, null)));
			// Without a bonding or RLP interface the table ends after the WAN row, with no CT
			// rows.
			if(cgIfMoid==null){
				return;
			}
			
            // The RLT index is read through the management server from the bonding/RLP MOID, while
            // the WAN values above go through MgtUtil.
            int rltId = (Integer)context.getManagementServer().getAttribute(cgIfMoid, "RLTLogicalIndex");
            listOfCTs = getListOfAssignedCTs(rltId);
            // getListOfAssignedCTs always returns a list, so only emptiness is checked; an unknown
            // RLT index gives no CT rows.
            if(!listOfCTs.isEmpty())
    		{
                for(int i=0;i<listOfCTs.size();i++)
    			{
                	fieldInfo.add(new FieldInfo(FieldInfo.LABEL,listOfCTs.get(i).ctName, new LabelOptions(false, 0, 1.0, null)));
                	fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"N/A", new LabelOptions(false, 0, 1.0, null)));
    				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,listOfCTs.get(i).ctOperStatus.toString(), new LabelOptions(false, 0, 1.0, null)));
    				// getSpeed in this class returns "N/A" instead of null for a missing capacity,
    				// so ctSpeed can be turned into text directly.
    				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,listOfCTs.get(i).ctSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
    				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,listOfCTs.get(i).ctMinSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
    				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,listOfCTs.get(i).ctMaxSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
    				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"N/A", new LabelOptions(false, 0, 1.0, null)));
    				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"N/A", new LabelOptions(false, 0, 1.0, null)));
    				fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"N/A", new LabelOptions(false, 0, 1.0, null)));
                }
            }
            
        }
		catch (MBeanException e)
		{
            log.error(e);
        }
		catch (OperationException e)
		{
            log.error(e);
        } catch (Exception e) {
			log.error(e);
		}
        
     }
    /**
     * Returns one CarrierTermination per CT assigned to the RLT with the given index, in the
     * collection's iteration order, or an empty list when no RLT has that index. The model
     * singleton is updated before the lookup. Each CT needs several SNMP reads, because the three
     * speed getters each re-read the radio frame id.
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
                // Starts empty, so a failed DistinguishedName read logs a warning and leaves a
                // blank name cell while the status values are still read.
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
   * Reads the CT's radio frame id and, when it is not 0, its selected minimum ACM value, which
   * becomes the last index of the xfACMCapacity key; for example, CT index 7 with selected ACM 2
   * reads xfACMCapacity.7.2. A frame id or selected ACM of 0 returns "N/A".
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
   * Mirrors getMinSpeed with xfCarrierTermSelectedMaxACM as the ACM selector, so min and max come
   * from the same per-CT xfACMCapacity table.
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
   * A radio frame id of 0 returns "N/A" before the capacity is read; otherwise the capacity's
   * string form is rounded to two decimals.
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
        
        // A null capacity is returned as "N/A", like a missing radio frame.
        return actualCapacity != null ? ValueConverter.roundValueToTwoDecimals(actualCapacity.toString()) : "N/A";
    }
    
  /**
   * Maps the raw xfCarrierTermOperStatus integer to a label through the RL4_CT_OPER_STATUS enum
   * constraint. Any exception, whether from the read, the cast or the constraint lookup, is logged
   * as a warning and gives "N/A" instead of propagating.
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
