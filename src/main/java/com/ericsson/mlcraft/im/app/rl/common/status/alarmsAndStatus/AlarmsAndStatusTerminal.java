/*
 * Presents a radio terminal's alarm and status values as bean-style getters and setters. It reads
 * and writes attributes through the terminal, RF, RAU and MMU helpers of its superclass and
 * through the management server. Many getters turn a missing attribute into a placeholder, such as
 * an "NAEnum" enum, "N/A" or a fixed label, instead of returning null. Capacity, modulation and
 * XPIC values come from the TerminalCapabilityManager or, when the terminal reports no capability
 * table, from the selected row read out of the MIB. MOIDs and AttRefs for the NE, MMU and RAU are
 * looked up once and then kept in instance fields.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus;

import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.common.TerminalCapacityLicenseTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class AlarmsAndStatusTerminal extends AbstractTerminal
{
	private static final long serialVersionUID = -2281548483278264549L;
    /**
     * Command line property read by getIsRemoteMode; only the value "remote" turns remote mode on.
     */
    private static final String XEEM_MODE = "xEEMmode"; 
    private static final int PWR_MODE_OTHER = 1;
    private static final String MLCN_CN500 = "com.ericsson.mlcn.im.MLCN500";

	public AlarmsAndStatusTerminal( MBeanInfo info )
	{
		super( info );
	}

	public String getTermID()
	{
		// Reads TermId from the low slot terminal and gives "Unknown" when the attribute is
		// absent.
		Object obj = getTermAttr("TermId", false);
		if(null == obj)
			return "Unknown";
		return (String)obj;
	}

	/*
	 * Reads the ProtModeOperStatus attribute of the low slot MMU
	 * to determine the protection mode.
	 */
	public String getERBType() {
		String defaultVal = "Unavailable";
		AxxEnum protObj = null;
		// Any exception from the management server leaves protObj null, so the method answers
		// "Unavailable" instead of failing. Only codes 7 and 8 have labels; any other code also
		// gives "Unavailable".
		try {
			protObj = (AxxEnum)context.getManagementServer().getAttribute(getMMUMoid( false ), "ProtModeOperStatus");
		} catch (Exception e) {
		}

		if (protObj == null)
		{
			return defaultVal;
		}
		Integer protMode = protObj.value();
		if (protObj!=null&&protMode == 7)
		{
			return "1+1 PDH and 1+1 Ethernet";
		}
		else if (protObj!=null&&protMode == 8)
		{
			return "1+1 PDH and 2+0 Ethernet";
		}
		return defaultVal;


	}

	/** Returns the value of the ActiveLoops Atribute */
	public AxxEnum getActiveLoops() {
		// The loop getters below return an "NAEnum" placeholder when the attribute is missing, so
		// callers always get an AxxEnum.
		Object obj = getTermAttr("ActiveLoops", false);
		if(null == obj)
			return new AxxEnum( "NAEnum" );

		return (AxxEnum) obj;
	}

	/** Returns the value of the E1Loops Atribute */
	public AxxEnum getE1Loops()
	{
		Object obj = getTermAttr("E1Loops", false);
		if(null == obj)
			return new AxxEnum( "NAEnum" );

		return (AxxEnum) obj;
	}

	/** Returns the value of the TxPower Atribute */
	public String getLowSlotTxPower()
	{
		// The false argument selects the low slot RF unit and true the high slot. Unlike the enum
		// getters, these power getters put no placeholder in place of a missing value.
		return (String) getRFAttr( "TxPower", false );
	}

	public String getHighSlotTxPower()
	{
		return ( String ) getRFAttr( "TxPower", true );
	}

	/** Returns the value of the RxPower Atribute */
	public String getLowSlotRxPower()
	{
		return (String) getRFAttr( "RxPower", false );
	}

	public String getHighSlotRxPower()
	{
		return (String) getRFAttr( "RxPower", true );
	}

	public Object getNotifications() {

		// Only value 2 reads as enabled. A missing attribute or any other value gives false, which
		// fits setNotifications, since it writes 2 for true and 3 for false.
		AxxEnum notificationsEnum =(AxxEnum)getTermAttr("Notifications", false);
		if (notificationsEnum!=null&&notificationsEnum.value() == 2)
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}


	/** Returns the value of the OutputPowerMode Atribute */
	public AxxEnum getLowSlotPowerMode()
	{
		Object obj = getTermAttr("OutputPowerModeAdminStatus", false);
		if(null == obj)
			return new AxxEnum( 1, "OUTPUT_POWER_MODE" );
		
		return (AxxEnum) obj;		
	}

	public AxxEnum getHighSlotPowerMode()
	{
		Object obj = getTermAttr("OutputPowerModeAdminStatus", true);
		if(null == obj)
			return new AxxEnum( 1, "OUTPUT_POWER_MODE" );
		return (AxxEnum) obj;
	}

	public Object getLowSlotRAUAdminStatus()
	{
		// Returned as Object so the view can show either the status enum or the "NAEnum"
		// placeholder.
		Object obj = getRAUAttr( "AdminStatus", false );
		if(null == obj)
			return new AxxEnum( "NAEnum" );
		return obj;
	}

	public Object getLowSlotRAUOperStatus()
	{
		Object obj = getRAUAttr( "OperStatus", false );
		if(null == obj)
			return new AxxEnum( "NAEnum" );
		return obj;
	}

	public Object getHighSlotRAUAdminStatus()
	{
		// The high slot RAU is only queried when isValidHighSlot holds; otherwise the placeholder
		// is returned without any attribute read.
		if( !isValidHighSlot() )
		{
			return new AxxEnum( "NAEnum" );
		}
		Object obj = getRAUAttr( "AdminStatus", true );
		
		if(null == obj)
			return new AxxEnum( "NAEnum" );

		return obj;
	}

	public Object getHighSlotRAUOperStatus()
	{
		if( !isValidHighSlot() )
		{
			return new AxxEnum( "NAEnum" );
		}
		Object obj = getRAUAttr( "OperStatus", true );
		
		if(null == obj)
			return new AxxEnum( "NAEnum" );

		return obj;
	}

	public void setNotifications(Boolean newValue) {


		// newValue must not be null, because it is unboxed here.
		if (newValue.booleanValue()) /* If the boolean value is true then set to ENABLE*/
		{
			setTermAttr("Notifications",new AxxEnum(2, "EXT_ENABLE_STATUS"), false);
		}
		else
		{/* If the boolean value is false then set to DISABLE*/
			setTermAttr("Notifications",new AxxEnum(3, "EXT_ENABLE_STATUS"), false);

		}
	}

	/**
	 * @return the label of the adaptive/manual modulation mode at the local end
	 */
	public String getAdaptiveModulationMode()
	{
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
				
		// With no capability table the mode comes straight from the AdaptiveManualMode attribute.
		// Otherwise it comes from the capability manager, but only when adaptive modulation is
		// supported. In both paths an enum whose constraint id is "NAEnum" is shown as "N/A".
		MOID terminalMoid = getRLXFMLTNTermMOID();
		if (!hasCapabilityTable(terminalMoid))
		{
			terminalMoid.getObjectId();
			AxxEnum mode = getAdaptiveManualModeFromMib(terminalMoid);
			return "NAEnum".equals(mode.getConstraintId()) ? "N/A" : mode.getLabel();
		}
		
		
		if (capabilityManager.adaptiveSupported(terminalMoid) )
		{
			AxxEnum adaptiveManualModeEnum = capabilityManager.getAdaptiveManualMode(terminalMoid);
			return "NAEnum".equals(adaptiveManualModeEnum.getConstraintId()) ? "N/A" : adaptiveManualModeEnum.getLabel();
		}
		else
			return "NotSupported";
	}
	
	/**
	 * @return the packet link capacity
	 */
	public String getPacketLinkCapacity()
	{
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		MOID terminalMoid = getRLXFMLTNTermMOID();
		
		// BitPipeCapacity is divided by 10, rounded, then divided by 100, which keeps two
		// decimals. For example, 155520 gives 15552 after rounding and then "155.52 Mbit/s". If
		// the read or the cast fails, the error is logged and "0.0 Mbit/s" is returned.
		if (capabilityManager.getAdaptive(terminalMoid))   
		{
			String packetLinkCapacity = "0.0 Mbit/s";
			Integer obj = null;
			try 
			{
				obj = (Integer) MgtUtil.getInstance().getMgtService().getAttribute( terminalMoid, "BitPipeCapacity" );
				packetLinkCapacity = (Math.round(obj.intValue() / 10.0 ) / 100.0) + " Mbit/s";
			} catch (Exception e) 
			{
				Logger.getLogger().error("Failed in getting PacketLinkCapacity", e);
			}
			
			return packetLinkCapacity;
		}
		else
			return "NotSupported";
	}
	
	/**
	 * @return the actual capacity and modulation type
	 */
	public String getCapacityModulation()
	{
		// Non-adaptive terminals show "N/A". Without a capability table the text is built by
		// getCapacityModulationFromMib. Otherwise the capability manager's actual capacity and
		// modulation label is used when adaptive modulation is supported.
		if (!getIsAdaptive())
			return "N/A";
		else
		{
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
			MOID terminalMoid = getRLXFMLTNTermMOID();
			
			if (!hasCapabilityTable(terminalMoid))
			{
				String capMod = getCapacityModulationFromMib(terminalMoid);
				return capMod;
			}
			
			if (capabilityManager.adaptiveSupported(terminalMoid))
			{
				AxxEnum actualCapModEnum = capabilityManager.getActualCapacityModulation(terminalMoid);
				return actualCapModEnum.getLabel();			
			} else
				return "NotSupported";
		}
	}

	/**
	 * @return information about the enhanced radio link bonding
	 */
	public String getEnhancedRadioLinkBonding()
	{
		// A fixed label; no attribute is read.
		return "1+1 Ethernet";	// Always reported as "1+1 Ethernet"
	}

	/**
	 * Prefix of the SNMP attribute that fetchSWRevision builds for each board instance.
	 */
	private final String ATTR_SW_BOARD_REVISION = "xfSwBoardRevision";


	public Boolean getIsMMU3_B() {
		MOID mmuMoid = getMMUMoid( false );
		// Compares the low slot MMU class name with the near and far end MMU3_B class names; a
		// null MMU gives false.
		if ((mmuMoid != null) && (
				( mmuMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B") == 0 ) || 
				( mmuMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End") == 0)
		))
		{
			return true;
		}
		else
			return false;
	}
	
	/**
	 *  Returns true if this Terminal is used in a xpic configuration, otherwise false.
	 *
	 * @return true/false
	 */
	public Boolean getXpic()
	{
		Boolean isXpic = new Boolean(false);
		MOID terminalMoid = getRLXFMLTNTermMOID();
		// Bit pipe support or an MMU3_B selects the capability path. Any other terminal decides
		// from the ChannelMode attribute alone.
		boolean bBitpipe = getBitPipeSupport();
		
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		
		if (bBitpipe || getIsMMU3_B())
		{
			
			if (!hasCapabilityTable(terminalMoid))
			{
				// Without a capability table, the selected row is found for the current adaptive
				// setting and its frame format type is read. If that read fails, the error is
				// logged and null is passed to isXpic.
				boolean isAdaptive = capabilityManager.getAdaptive(terminalMoid);
				
				Integer row = capabilityManager.getSelectedRowIndexFromMib(terminalMoid, isAdaptive);
				Integer frameFormatType = null;
				try
				{
					frameFormatType =(Integer) capabilityManager.getCapabilityAttributeFromMib(terminalMoid, "xfTermFrameFormatType", row);
				} catch (Exception e)
				{
					log.error("Couldn't" + e);
				}

				return capabilityManager.isXpic(frameFormatType);
			}

			isXpic = capabilityManager.getXPIC( terminalMoid);
			
			return isXpic;
		}
		else
		{
			AxxEnum channelMode = (AxxEnum)getTermAttr("ChannelMode", false);

			// A missing ChannelMode counts as not XPIC; only value 2 counts as XPIC.
			if (channelMode != null && channelMode.value() == 2)
			{
				return true; 
			}
			else
			{
				return false;
			}
		}
	}
	
	public Boolean getIsAdaptive()
	{
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		
		MOID terminalMoid = getRLXFMLTNTermMOID();
		
		// Answers with whatever the capability manager reports for this terminal's MOID.
		return capabilityManager.getAdaptive(terminalMoid);
	}

	public Boolean getIsPT2020()
	{
		Boolean isPT2020 = new Boolean(false);
		
		// Only far end terminals are checked, against the cached low slot MMU's class name; near
		// end terminals always give false.
		if(isFarEnd())
		{
			MOID mmuMoid = fetchMMU( false );
			
			if( mmuMoid != null )
			{
				if( "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End".equals( mmuMoid.getClassname() ) )
					isPT2020 = true;
			}
		}		

		return isPT2020;
	}
	
    public void setRestore(Boolean isRestore)
    {
		// isRestore is unboxed, so it must not be null. Nothing is shown or sent when it is false
		// or when a spectrum diagnostic scan is running on this terminal.
		if (isRestore && (!checkIfSpectrumDiagScanOngoing(moid)) ) 
		{
	    	// Starts at 2 so that only an explicit choice of "Ok" (index 0) leads to the write
	    	// below.
	    	int res = 2; 

	    	Object[] options = { "Ok", "Cancel" };

	    	
	    	// Nodes for which isMLCN or isPOD holds get a warning text without the line about
	    	// re-enabling notifications.
	    	if (!isMLCN() && !isPOD()) {
		        res = AxxJOptionPane.showOptionDialog(null, 
					      "The Restore command will remove loop(s),\nturn transmitter(s) on, " +
					      "set switch mode to auto,  \nenable Radio Terminal notifications \nand if " +
					      "adaptive modulation is enabled set it to auto.\nDo you want to continue?",
					      "Warning",	
					      JOptionPane.DEFAULT_OPTION,
					      JOptionPane.WARNING_MESSAGE, 
					      null, options, options[0]);	    		
	    	} else
	    	{
		        res = AxxJOptionPane.showOptionDialog(null, 
					      "The Restore command will remove loop(s),\nturn transmitter(s) on, " +
					      "set switch mode to auto \nand if " +
					      "adaptive modulation is enabled set it to auto.\nDo you want to continue?",
					      "Warning",	
					      JOptionPane.DEFAULT_OPTION,
					      JOptionPane.WARNING_MESSAGE, 
					      null, options, options[0]);
	    	}
    	
	        // Cancel (index 1) or any other dialog result leaves the terminal unchanged.
	        if (res == 0 && isRestore == true)
	    	    {
             /* Set the value of the Restore Atribute to 1 */
		    setTermAttr("Restore",new AxxEnum(1, "RESTORE"), false);		    
	    	}
		}
    }
	
	@Override
	public String getFarEndIP() 
	{
		MOID mmuMoid = getMMUMoid( false );
		MOIDList mList = searchChildren( mmuMoid, new String[]{ "com.ericsson.mlne.im.common.interfaces.PPP" }, 4 );
		
		try{
			for( int i = 0; i < mList.size(); i++ )
			{
				MOID m = mList.get( i );
				String s = ( String )getAttribute( m, "FarEndIP" );
				
				if( s.equals( "0.0.0.0" ) )
					continue;
				else
					return s;
			}

			return "ipnotfound";
		}
		catch(Exception e)
		{
			return "ipnotfound";
		}
	}
	
	public String getLanIP()
	{
		if(this.isFarEnd()) 
		{
			String s = null;
			s = (String)getTermAttr("LanIP", false);

			if(s != null)
				return s;
		}
		return "0.0.0.0";
	}
	
	/**
     *  Gets the RemoteMode (Boolean)
     *
     *@return    Boolean value 
     */
    public Boolean getIsRemoteMode() 
    {
    	Properties commandLine = ApplicationRunner.getCommandLineProperties();
    	// An absent key, or any value other than "remote", gives false.
    	if (commandLine.containsKey( XEEM_MODE ) &&
    			commandLine.get( XEEM_MODE ).equals( "remote" )) 
    		return Boolean.TRUE;
    	else 
    		return Boolean.FALSE;    	
    }
    
    @Override
    public void setLowSlotTransmitterStatus( Boolean newState )
    {
    	
    	// true writes TX_STATUS 3 and false writes 2; newState must not be null.
    	int newSt = newState.booleanValue() ? 3 : 2;
    	
    	setRFAttr("TxAdminStatus", new AxxEnum( newSt, "TX_STATUS" ),false);
    	
    }

    @Override
    public void setHighSlotTransmitterStatus( Boolean newState )
    {
    	int newSt = newState.booleanValue() ? 3 : 2;
        setRFAttr("TxAdminStatus", new AxxEnum( newSt, "TX_STATUS" ),true);
    }
    
	@Override
	public void setLowAndHighSlotTransmitterStatus( Boolean newState )
	{
		// The high slot is written before the low slot.
		setHighSlotTransmitterStatus( newState );
		setLowSlotTransmitterStatus( newState );
	}

	@Override
	public AttributeList setAttributes(AttributeList attributeList ) throws MBeanException, OperationException
	{
		// The two transmitter status attributes are taken out of the clone, and each is sent on
		// its own with super.setAttribute. The rest then go to super.setAttributes in one call.
		// The returned list is the clone without those two names.
		AttributeList atts = (AttributeList)attributeList.clone();
		
		// Transmitter Operation Status
	    ArrayList <String>al = new ArrayList<String>();
	    al.add( "LowSlotTransmitterStatus" );
	    al.add( "HighSlotTransmitterStatus" );
	    
		for ( int i = 0 ; i < al.size() ; i++) 
		{
			String attrName = al.get( i );
	        if ( atts.getAttribute( attrName ) != null ) 
	        {
	        		super.setAttribute(atts.getAttribute(attrName) );
	        		atts.removeAllAttributes( attrName );
	        }
		}

 		super.setAttributes(atts);

		return atts;
	}

	/**
	 * Lookup caches filled lazily by getNEMoid, fetchMMU and fetchRAU; nothing in this class
	 * resets them.
	 */
	private MOID neMoid = null,
                 mmuMoid = null,
                 rauMoid = null;

	/**
	 * AttRefs built from the cached MOIDs by getNE, getMMURef and getRAURef.
	 */
	private AttRef neAttRef = null,
				   mmuAttRef = null,
				   rauAttRef = null;

	public AttRef getNE()
	{
		if (neAttRef == null)
			neAttRef = new AttRef( getNEMoid() );

		return neAttRef;
	}

	public AttRef getMMURef()
	{
		if (mmuAttRef == null)
		{
			// When no MMU is found the reference stays null, so the next call tries the lookup
			// again.
			if (fetchMMU( false ) != null )
				 mmuAttRef = new AttRef( mmuMoid );
			else mmuAttRef = null;
		}

		return mmuAttRef;
	}

	public AttRef getRAURef()
	{
		if (rauAttRef == null)
		{
			// Same lazy pattern as getMMURef, using the cached RAU MOID.
			if (fetchRAU( false ) != null)
				 rauAttRef = new AttRef( rauMoid );
			else rauAttRef = null;
		}

		return rauAttRef;
	}

	public String getNEType()
	{
	 	// Maps the low slot MMU class name, near or far end variant, onto an NE type class name in
	 	// four groups. No MMU, or any unlisted class, gives the default on the last line.
	 	MOID lowMMUMoid = fetchMMU( false );

	 	if (lowMMUMoid != null)
	 	{
	 		// CS site
	 		if ((lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS"         ) == 0) ||
	 			(lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End" ) == 0))
			{
	 			return "com.ericsson.mlcs.im.MLCS";
			}
	 		// CN 500 site
	 		else if (( lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN") == 0 ) ||
	 				 (lowMMUMoid.getClassname().compareTo( "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End") == 0 ) )
			{
	 			return "com.ericsson.mlcn.im.MLCN500";
			}
	        // CN510, CN710, CN210 and CN810
	        else if (( lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510") == 0 || 
	        		   lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End") == 0 ||
				       lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710") == 0 || 
	                   lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End") == 0 ||
				       lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210") == 0 || 
	                   lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End") == 0 || 
	                   lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810") == 0 ||
	                   lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End") == 0))
					{
		 			return "com.ericsson.mlcn.im.MLCN";
					}
	        // POD
	        else if( ( lowMMUMoid.getClassname().compareTo( "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0" ) == 0 ||
	        		   lowMMUMoid.getClassname().compareTo( "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End" ) == 0 ||
	        		   lowMMUMoid.getClassname().compareTo( "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End" ) == 0 ) )
	        {
	        	return "com.ericsson.pod.im.POD";
	        }
	 	}

	 	return "com.ericsson.mltn.im.MLTN";
	}

	private MOID getNEMoid()
	{
		// Resolved once from this terminal's moid through IMUtil and then reused.
		if (neMoid == null)
			neMoid = IMUtil.getInstance().getNe( moid );		

		return neMoid;
	}

	private MOID fetchMMU( boolean highslot )
	{
		// Only the first successful lookup uses the slot argument; later calls return the cached
		// MOID whatever slot they pass. Every call in this class passes false.
		if (mmuMoid == null)		
			mmuMoid = getMMUMoid( highslot );		

		return mmuMoid;
	}

	private MOID fetchRAU( boolean highslot )
	{
		// Cached the same way as fetchMMU, so the first slot argument decides the stored RAU.
		if (rauMoid == null)
			rauMoid = getRAUMoid( highslot );

		return rauMoid;
	}


	/**
	 * Returns the software revision of the low slot MMU
	 */
	public String getMMUSWRev()
	{
		MOID mmu = fetchMMU( false );

		if( mmu != null )
		{
			// The instance number is the second colon-separated field of the object id; for
			// example, an id "x:5" gives 5. A non-numeric field throws NumberFormatException,
			// which is not caught here.
			Long instance = Long.parseLong( mmu.getObjectId().getId().split( ":" )[1] );
            return fetchSWRevision(instance);
		}

		return "";
	}


    /**
     * Returns the software revision of the low slot RAU
     */
    public String getRAUSWRev()
    {
        MOID rau = fetchRAU( false );
                    
        if( rau != null )
        {
            Long instance = Long.parseLong( rau.getObjectId().getId().split( ":" )[1] );
            return fetchSWRevision(instance);
        }
        
        return "";
    }

	/**
	 * Fetch the Software Revision attribute for the given instance
	 * @param instance
	 * @return
	 */
	private String fetchSWRevision(long instance) 
	{
        List<String> attributes = new ArrayList<String>();
        // For instance 5 the key is "xfSwBoardRevision.5.1". It is read through the SNMP adapter
        // of this.resource, and any failure, including a missing key, leaves the result as an
        // empty string.
        String SoftWareRevAttribute = ATTR_SW_BOARD_REVISION + "." + instance + "." + "1";
        attributes.add( SoftWareRevAttribute );

        String swRev = "";
        
        try
        {
        	SnmpResource snmpResource = (SnmpResource)this.resource;
            Map<?, ?> boardattributes = snmpResource.getAdapter().getAttributes( attributes, null );           
            swRev = boardattributes.get(SoftWareRevAttribute).toString();
        } catch (Exception e) {
        }		    	
		
		return swRev;
	}

	/**
	 * Return the provider moid
	 */
	public MOID getProvider()
	{
		return this.moid;
	}
	
	
	/**
	 *  Sets the XpicRestore attribute
	 *
	 *  @param restore
	 */
	public void setXPICRestore( Integer restore )
	{
		// The Integer is written unchanged to the low slot terminal's XPICRestore attribute.
		setTermAttr( "XPICRestore", restore, false );
	}
	
	
	public String getLowSlotRAURackInforStr()
	{
		// isCN810R1orR2 chooses between the "Ra1A"/"Ra1B" labels and the default "Ra1"/"Ra2"
		// labels.
		return isCN810R1orR2() ? "Ra1A" :  "Ra1" ;	
	}
	
	public String getHighSlotRAURackInforStr()
	{
		return isCN810R1orR2() ? "Ra1B" :  "Ra2";	
	}
	
	private boolean isCN810R1orR2()
	{
		try
		{
			MOID lowSlotMmuMoid = fetchMMU( false );
			
			if ( lowSlotMmuMoid == null)
				return false;
			
			// The match is on the low slot MMU's Moc text. Management server errors are logged and
			// count as false.
			String lowSlotMmuMoc = ( String ) context.getManagementServer().getAttribute( lowSlotMmuMoid, "Moc" );
			
			return lowSlotMmuMoc.contains( "MMU CN 810" );
		} catch (OperationException e)
		{
			log.error(e);
			return false;
			
		} catch (MBeanException e)
		{
			log.error(e);
			return false;
		}
	}
	

	@Override
	public Object getProtectionMode(){
		// Delegates to the superclass default-constraint variant.
		return getProtectionModeWithDefaultContraints();
	}
	
	public boolean hasCapabilityTable( MOID terminalMOID )
	{
		boolean ret = false;
		try
		{
			// Either management exception is logged, and the terminal is then treated as having no
			// capability table.
			ret = ( ( Boolean ) context.getManagementServer().getAttribute( terminalMOID, "HasCapabilityTable" ) ).booleanValue();
		} catch ( MBeanException e )
		{
			log.error( e );
		} catch ( OperationException e )
		{
			log.error( e );
		}
		return ret;
	}
	
	/**
	 * Gets the AdaptiveManuaMode attribute value from MIB.
	 * 
	 * @param terminalMOID the moid for terminal.
	 * @return
	 */
	public AxxEnum getAdaptiveManualModeFromMib( MOID terminalMOID )
	{
		
		// getMibObject gives null on any management error, and that becomes the "NAEnum"
		// placeholder.
		Object o = getMibObject(terminalMOID, "AdaptiveManualMode");		
		if(null != o)
		{
			return (AxxEnum)o;		
		}
		
		return new AxxEnum( "NAEnum" );
	}
	
	private Object getMibObject( MOID moid, String attribute )
	{
	    Object obj = null;
        try
        {
            // Both management exceptions are swallowed, so callers see only null for a failed
            // read.
            obj = context.getManagementServer().getAttribute( moid, attribute );
        } catch ( MBeanException e )
        {
        } catch ( OperationException e )
        {
        }
        return obj;
	}
	
	public String getCapacityModulationFromMib( MOID terminalMOID )
	{
		String ret = "N/A";
		
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
	
		boolean isAdaptive = capabilityManager.getAdaptive( terminalMOID );
		// Every capability value below is read from the same selected row, which is chosen by the
		// current adaptive setting.
		Integer row = capabilityManager.getSelectedRowIndexFromMib( terminalMOID, isAdaptive );
		
		Integer validRow = null;
		
		Integer modulation = null;
		AxxEnum capacityLicense = null;
		Integer mc = null;
		Integer maxCapacity = null;
		
		try {
			modulation = (Integer) capabilityManager.getCapabilityAttributeFromMib(terminalMOID, "xfTermChannelModulation", row);
			capacityLicense =  (AxxEnum) getMibObject(terminalMOID, "CapacityLicense");
			mc = (Integer) capabilityManager.getCapabilityAttributeFromMib(terminalMOID, "xfTermMaxCapacity", row);
			// The row's maximum capacity is divided by 1000 and rounded; for example, 155520 gives
			// 156.
			maxCapacity = Math.round(new Float(mc.intValue()).floatValue() / 1000.0F);
			validRow = (Integer) capabilityManager.getCapabilityAttributeFromMib(terminalMOID, "xfTermValidRow", row);
		}
		catch (Exception e) {}
			
		//If the CapacityLicense enum don't match the val of validRow 
		//from capability table, then get the MaxCapacity 
		//from the LicenseCapabilityTable which is mapped to CapacityLicense. 
		if(capacityLicense.value() != validRow.intValue()) {
			try {
								
				TerminalCapacityLicenseTable licenseTable = 
					(TerminalCapacityLicenseTable) context.getManagementServer().getAttribute( terminalMOID, "LicenseCapabilityTable");
				List<TerminalCapacityLicenseTable.TerminalCapacityLicenseEntry> rows = licenseTable.getLowerLicensesRows(validRow);			
				Iterator<TerminalCapacityLicenseTable.TerminalCapacityLicenseEntry> iter = rows.iterator();
				
				while (iter.hasNext()) {		
		              TerminalCapacityLicenseTable.TerminalCapacityLicenseEntry entry = iter.next();
		              // If several entries carry the same license id, the last one wins.
		              if (entry.getLicenseId() == capacityLicense.value()) {		     
		            	  Integer max =entry.getMaxCapacityKbps();
		       	          maxCapacity = Math.round(new Float(max.intValue()).floatValue() / 1000.0F);
		              }
		          }
			}
			catch (MBeanException e) {
				Logger.getLogger().error("Failed in getting MaxCapacity from LicenseCapabilityTable", e); 
			} 
		}
		
		Integer ffRev = null;
		try {
			ffRev =  (Integer) capabilityManager.getCapabilityAttributeFromMib(terminalMOID, "xfTermFrameFormatRev", row);
		}
		catch (Exception e) {}
		
		// The numeric frame format revision and modulation are turned into labels through their
		// enum constraint ids.
		AxxEnum ffRevEnum = new AxxEnum(ffRev.intValue(), "FRAME_FORMAT_REV");  
		AxxEnum modulationEnum = new AxxEnum(modulation.intValue(), "CHANNEL_MODULATION");
		
		// For example, a capacity of 156 gives "156 Mbit/s (rev) - mod", where rev and mod are the
		// two enum labels.
		String rets =  maxCapacity.toString() + " Mbit/s " +  "(" + ffRevEnum.getLabel() + ")" + " - " + modulationEnum.getLabel();
		
		return rets;
	}

}
