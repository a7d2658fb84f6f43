package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.X2Details;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import java.util.HashMap;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * XIM extends from Interface and needs access to EquipmentResource's agent
 * interface
 */
public class X2 extends Interface implements IAttributeGroupProvider {
	private static final long serialVersionUID = 7033350000352286981L;
	
	/**
	 * MCR snmp attribute name for the AlarmStatusBits of XIM
	 */
	private static final String SNMPATTR_ALARMBITS_MCR = "AlarmStatusBitsMCR";
	/**
	 * XF snmp attribute name for the AlarmStatusBits of XIM
	 */
	private static final String SNMPATTR_ALARMBITS_XF = "AlarmStatusBitsXF";
	/**
	 * MCR snmp attribute name for the AISDetection type of XIM
	 */
	private static final String SNMPATTR_AISDETECTION_MCR = "AISDetectionMCR";
	/**
	 * XF snmp attribute name for the AISDetection type of XIM
	 */
	private static final String SNMPATTR_AISDETECTION_XF = "AISDetectionXF";
	/**
	 * Status group id for X2 details
	 */
	private static final String X2_DETAILS_ID = "X2_DETAILS";
	
	/**
	 * Flag that indicates whether this XIM is on a MCR or not.
	 * This field is only valid if <code>checkedMCR</code> is <code>true</code>.
	 */
	private boolean isMCR = false;
	/**
	 * Flag that indicates whether the check for MCR was already performed for
	 * this XIM
	 */
	private boolean checkedMCR = false;
	
  // Reference to logger object
  protected static Logger log = Logger.getLogger();
  
  IAttributeGroupHelper x2Details = null;
  
	public X2(MBeanInfo info) {
		super(info);
	}

	public AxxEnum getAIS() {
		AxxEnum result = this.getAlarmVal("AIS");

		return result;
	}

	public AxxEnum getLOS() {
		AxxEnum result = this.getAlarmVal("LOS");

		return result;
	}

	public AxxEnum getLOF() {
		AxxEnum result = this.getAlarmVal("LOF");

		return result;
	}

	public AxxEnum getRAI() {
		AxxEnum result = this.getAlarmVal("RAI");

		return result;
	}

	public AxxEnum getEquipmentOoS() {
		AxxEnum result = this.getAlarmVal("EquipmentOoS");
		
		return result;
	}

  /* Reads the AIS detection setting from the MCR or XF attribute;
   * -1 when it is not available.
   */
	public AxxEnum getAISDetection() {
		AxxEnum result = new AxxEnum( 2, "ON_OFF");
	  // The attribute name depends on the module type, and isMCR may query the management server
	  // on its first call.
	  Integer detection = (Integer)resource.getAttribute(moid, (isMCR()) ? SNMPATTR_AISDETECTION_MCR
	      : SNMPATTR_AISDETECTION_XF);
	  
	  if (detection != null) {
	    result.setValue(detection);
	  }
	  else {
	    result.setValue(-1);
	  }

	  return result;
	}
	
	/**
	 * Reads the alarm status bits from the MCR or XF attribute.
	 */
	public ByteArray getAlarmStatusBits() {
		ByteArray result = null;
		result = (ByteArray) ((SnmpResource)resource).getAttribute(
		    moid, 
		    (isMCR())? SNMPATTR_ALARMBITS_MCR : SNMPATTR_ALARMBITS_XF
		    );  
		
		return result;
	}
	
	/************************************************************************
	 * Checks whether this interface is on an MCR module.
	 * 
	 * @return	<code>true</code> if this interfaces is on an MCR module; 
	 * 			<code>false</code> otherwise.
	 ************************************************************************/
	protected boolean isMCR()
	{
		// The result is cached only after a successful Moc read; a missing module or a failed read
		// leaves checkedMCR false, so the search runs again next call.
		if (!checkedMCR)
		    {
		      MOIDList		moids;
		      
		      moids = new MOIDList();
		      String toClasses[] = {"com.ericsson.mlne.im.common.physical.Module"};
	      // Only the first Module found within 10 relation levels of this interface is checked.
	      moids.addAll(searchRelation( "AXXRelation", "child","parent", toClasses, 10));
		    
		      if (moids.isEmpty() == false)
		      {
				final MOID	moduleMoid = moids.get(0);
				try
				{
					final String moc = (String)context.getManagementServer().getAttribute(moduleMoid, "Moc");
					// SMU2, MMU2 and "MMU2 " followed by a digit count as MCR modules; any other
					// Moc leaves isMCR false.
					if (moc.equals("SMU2"))
					{
					  isMCR = true;
					}
					if (moc.equals("MMU2"))
                    {
                      isMCR = true;
                    }
                    else if (moc.startsWith("MMU2 ") && moc.length() > 5 && Character.isDigit(moc.charAt(5)))
                    {
                      // Matches "MMU2 " followed by a digit
                      isMCR = true;
                    }
					checkedMCR = true;
				}
				catch(OperationException  e)
				{
					log.error(e);
				}
				catch(MBeanException e)
				{
					log.error(e);
				}
		      }
		    }
		return isMCR;
	}
	
	/**
	 * Returns {@link AxxEnum} severity for the given {@link #alarmToBitPosMapper} <code>name</code>,
	 * read from the alarm status bits. Level 6 is returned when AdminStatus is 2
	 * or the alarm bits cannot be read.
	 * 
	 * @param name
	 * @return
	 */
	private AxxEnum getAlarmVal(String name){
		
	// Severity 6 is the default when AdminStatus is 2, the alarm name is unknown or the bits
	// cannot be read.
	AxxEnum result = new AxxEnum(6, "MLCRAFT_SEVERITY");
	AxxEnum adminStatus = null;
	boolean noAdminStatus = false;
	try	{
		Object o = context.getManagementServer().getAttribute(moid, "AdminStatus");
		 adminStatus = (AxxEnum)o;
		
		}
		catch(MBeanException e) {
		  log.error(e);
		  noAdminStatus = true;
		}
		catch(OperationException oe) {
		  noAdminStatus = true;
		}
	// If AdminStatus cannot be read, the alarm bits are still checked; an AdminStatus of 2 skips
	// them.
	if((noAdminStatus || (Integer)adminStatus.getValue() !=2) 
	    && alarmToBitPosMapper.containsKey(name)) {
		try	{
			// The bits come through the management server as the AlarmStatusBits attribute, which
			// getAlarmStatusBits resolves to the MCR or XF name.
			ByteArray alarmBits =  (ByteArray)context.getManagementServer().getAttribute(moid, "AlarmStatusBits");
			if(alarmBits!= null ) {
				int pos = alarmToBitPosMapper.get(name);
				result = BitsWrap.getSeverityFromBits(alarmBits,pos);
			}
			else {
				log.error("E1 failed to read alarm bits.");
			}
		}
		catch(OperationException e) {
		  log.error(e);
		}
		catch(MBeanException e) {
		  log.error(e);
		}
	}
	return result;
	
}
/**
 * HashMap conatains mapping between the Alarms and the bit position in the alarm bits.
 */
private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();

/**
 * Instance initialization of the HashMap <code>alarmToBitPosMapper</code>
 */
{
  // The bit positions are not contiguous: 0, 1, 7, 8 and 9.
  alarmToBitPosMapper.put("AIS", new Integer(0));
  alarmToBitPosMapper.put("LOS", new Integer(1));
  alarmToBitPosMapper.put("EquipmentOoS", new Integer(7));
  alarmToBitPosMapper.put("LOF", new Integer(8));
  alarmToBitPosMapper.put("RAI", new Integer(9));
}
/**
 * {@inheritDoc}
 */
public synchronized void initStatusGroup(String id) {
  MOIDList moids = new MOIDList();
  // E2 stays the Moc when the read fails, so the details group is still built.
  String moc = "E2"; // by default E2, no E1.
  try {
    moc = (String) context.getManagementServer().getAttribute(moid, "Moc");
  } catch (OperationException e1) {
    log.error(e1);
  } catch (MBeanException e1) {
    log.error(e1);
  }
  // Only the X2_DETAILS id builds a group; a new X2Details replaces the old one on every call.
  if (id.equals(X2_DETAILS_ID)) {
    moids.add(moid);
    x2Details = new X2Details(id, moids, getContext(), moc, isMCR());
  }
}

/**
 * Provides the moid for the managed resource for which the attribute group module was created.
 * Return the moid of current xim.
 * @see com.ericsson.mlcraft.im.common.IAttributeGroupProvider#getProvider()
 */
public MOID getProvider() {
  return moid;
}

/**
 * {@inheritDoc}
 */
public String getTitle(String id) {
  // The group is rebuilt on each call, so the title shows the current Moc and MCR state.
  initStatusGroup(id);
  if (id.equals(X2_DETAILS_ID) && x2Details != null) {
    return x2Details.getTitle();
  }
  return null;
}

/**
 * {@inheritDoc}
 */
public List<FieldInfo> getFieldInfo(String id) {
  initStatusGroup(id);
  if (id.equals(X2_DETAILS_ID) && x2Details != null) {
    return x2Details.getFieldInfo();
  }
  return null;
}

/**
 * {@inheritDoc}
 */
public Integer getUnitIfType() {
  // A fixed interface type of 2 for every X2.
  return 2;
}
}
