package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.relation.Relation;
import no.dravivio.mgt.relation.RelationResult;

/**
 * Helper class to provide methods for displaying performance data in the
 * RAU/IF/Switch MO panels.
 */
public class RauIfSwitchHelper implements IMC
{
	//Various convenience variables.
	private ManagedResource 	resource 		= null;
	private MOID 				moid 			= null;
	private MBeanContext 		context 		= null;
	private MOID 				farEndTermMoid  = null;
	
	//Formatter for values returned as engineering scientific notation.
	private NumberFormat 	formatter 			= new DecimalFormat("0.000E0");
	
	/**
	 * The target class of the relation to use in navigating from a protected MO to its Switch child,
	 * and the accepted terminal classes used when navigating up to the Radio_Link_Hop.
	 */
	static final String[] toClasses = {"com.ericsson.mlne.im.app.rl.common.interfaces.Switch"};
	/**
	 * This map is used as a set of accepted terminal class names, with each key mapped to itself.
	 * Only a non-null lookup matters, so a match must be the exact class name and a subclass does
	 * not count.
	 */
	private Map<String, String> testClasses = new HashMap<String, String>();
	
	/**
	 * Constructor. 
	 * @param resource
	 * 	The managed resource from which data is returned.
	 * @param context
	 * 	The MBean context used for relation and management server lookups.
	 * @param moid
	 * 	The RAU/IF/Switch MO whose data is to be returned.
	 */
	public RauIfSwitchHelper(ManagedResource resource , MBeanContext context, MOID moid)
	{
		//Populate the map of accepted terminal classes.
		testClasses.put("com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal",
                "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal");
		
		testClasses.put("com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End",
				"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End");

		testClasses.put("com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal",
				"com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal");
		
		testClasses.put("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal",
				"com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal");
				
		this.resource = resource;
		this.moid     = moid;
		this.context  = context;
	}
	
	
	/** Returns the Elapsed Time as a formatted string. */
	public String getElapsedTime()
	{
		return convertIntoTimeString((Long)resource.getAttribute(moid,"ElapsedTime"));
	}
	
	/** Returns the Errored Seconds (ES) as a string.  */
	public String getES()
	{
		return getLongAttr(moid, "ES");
	}
	
	/** Returns the Severely Errored Seconds(SES) as as a string.  */
	public String getSES()
	{
		return getLongAttr(moid, "SES");
	}

	/** Returns the Background Block Error (BBE) performance data as a String.  */
	public String getBBE()
	{
		return getLongAttr(moid, "BBE");
	}
	
	/** Returns the Unavailable Seconds (UAS) as a String.  */
	public String getUAS()
	{
		return getLongAttr(moid, "UAS");
	}

	/** Returns the Background Blocks (BB) performance data as a String.  */
	public String getBB()
	{
		return getLongAttr(moid, "BB");
	}

	/** Returns the long attribute of the given MO as a String, or "Invalid" if it is absent. */
	private String getLongAttr(MOID m, String attr)
	{
		Long l = (Long)resource.getAttribute(m,attr);
		return (l == null ? "Invalid" : l.toString());
	}

	//
	// The following are the "Far End" methods.
	//
	
	/**
	 * Gets the ElapsedTime attribute from the MO at the far end.
	 * @param  feMoid
	 * 	the MOID of the MO at the far end.
	 * @return 
	 * 	the ElapsedTime attribute from this MO or "Invalid" if the 
	 * 	MO is not found or no ElapsedTime attribute.
	 */
	public String getElapsedTimeFarEnd(MOID feMoid)
	{
		if (feMoid == null)
		{
			return "Invalid";
		}
		
		// The far-end MOID takes only the object id from feMoid. The class name and resource id
		// come from this panel's MO, so both ends are read through the same resource under the
		// same class.
		MOID newMOID = new MOID(moid.getClassname(),feMoid.getObjectId().getId() , moid.getResourceId());
		return convertIntoTimeString((Long)resource.getAttribute(newMOID,"ElapsedTime")); 
	}

	
	/**
	 * Gets the ES attribute from the MO at the far end.
	 * @param  feMoid
	 * 	the MOID of the MO at the far end.
	 * @return 
	 * 	the ES attribute from this MO or "Invalid" if the 
	 * 	MO is not found or no ES attribute.
	 */
	public String getESFarEnd(MOID feMoid)
	{
		return getFarEndLongAttr("ES",feMoid);
	}
	
	
	/**
	 * Gets the SES attribute from the MO at the far end.
	 * @param  feMoid
	 * 	the MOID of the MO at the far end.
	 * @return 
	 * 	the SES attribute from this MO or "Invalid" if the 
	 * 	MO is not found or no SES attribute.
	 */
	public String getSESFarEnd(MOID feMoid)
	{
		return getFarEndLongAttr("SES",feMoid);
	}
	
	
	/**
	 * Gets the BBE attribute from the MO at the far end.
	 * @param  feMoid
	 * 	the MOID of the MO at the far end.
	 * @return 
	 * 	the BBE attribute from this MO or "Invalid" if the 
	 * 	MO is not found or no BBE attribute.
	 */
	public String getBBEFarEnd(MOID feMoid)
	{
		return getFarEndLongAttr("BBE",feMoid);
	}

	
	/**
	 * Gets the UAS attribute from the MO at the far end.
	 * @param  feMoid
	 * 	the MOID of the MO at the far end.
	 * @return 
	 * 	the UAS attribute from this MO or "Invalid" if the 
	 * 	MO is not found or no UAS attribute.
	 */
	public String getUASFarEnd(MOID feMoid)
	{
		return getFarEndLongAttr("UAS",feMoid);
	}

	
	/**
	 * Gets the BB attribute from the MO at the far end.
	 * @param  feMoid
	 * 	the MOID of the MO at the far end.
	 * @return 
	 * 	the BB attribute from this MO or "Invalid" if the 
	 * 	MO is not found or no BB attribute.
	 */
	public String getBBFarEnd(MOID feMoid)
	{
		return getFarEndLongAttr("BB",feMoid);
	}

	
	/**
	 * Calculation of Errored Seconds Ratio: ES/(ElapsedTime - UAS).
	 * Either returns the value of the ESR or the number format equivalent of 
	 * 0 (zero).
	 * Value returned in engineering scientific notation with 3 dp.
	 * @return The ESR in the correct format, or "Invalid".
	 */
	public String getESR(MOID moid)
	{
		return getESRNOF(moid);
	}

	
	/**
	 * Calculation of Errored Seconds Ratio at the far end: ES/(ElapsedTime - UAS).
	 * Either returns the value of the ESR or the number format equivalent of 
	 * 0 (zero).
	 * Value returned in engineering scientific notation with 3 dp.
	 * @return The ESR in the correct format, or "Invalid".
	 */
	public String getESRFarEnd(MOID feMoid)
	{
		if (feMoid == null)
		{
			return "Invalid";
		}
		
		// The MOID is rebuilt the same way as in getElapsedTimeFarEnd, so only the object id of
		// feMoid is used.
		MOID newMOID = new MOID(moid.getClassname(),feMoid.getObjectId().getId() , moid.getResourceId());
		return getESRNOF(newMOID);
	}


	/**
	 * Does the actual calculation of Errored Seconds Ratio: ES/(ElapsedTime - UAS).
	 * @param moidToUse The MO whose attributes to use, or null for the MO associated with this panel 
	 * @return
	 * 	The formatted result or "Invalid" if any of the necessary values are null.
	 */
	public String getESRNOF(MOID moidToUse)
	{	
		String esr = "";

		// A null argument falls back to the panel's own MO, so getESR(null) behaves like getESR().
		MOID thisMOID = (moidToUse != null ? moidToUse : moid);
		
		Long es  	      = (Long)resource.getAttribute(thisMOID,"ES");
		Long timeElapsed  = (Long)resource.getAttribute(thisMOID,"ElapsedTime");
		Long uas          = (Long)resource.getAttribute(thisMOID,"UAS");
		if (es == null || timeElapsed == null || uas == null)
		{
			return "Invalid";
		}
		else if (timeElapsed == 0 || (timeElapsed-uas) == 0)
		{
			return "0.000E+0";
		}
		
		// The value is cast to double before dividing, so the result is not integer division. For
		// example, ES=5, ElapsedTime=900 and UAS=400 give 5/500 = 0.01, shown as "1.000E-2".
		double esrD = ((double)es/(timeElapsed-uas));
		esr = formatter.format(esrD);
		return esr;
	}

	
	/**
	 * Calculation of Severely Errored Seconds Ratio: SES/(ElapsedTime - UAS).
	 * Either returns the value of the SESR or the number format equivalent of 
	 * 0 (zero).
	 * Value returned in engineering scientific notation with 3 dp.
	 * @return The SESR in the correct format, or "Invalid".
	 */
	public String getSESR()
	{
		return getSESRNOF(moid);
	}

	
	/**
	 * Calculation of Severely Errored Seconds Ratio at the far end: SES/(ElapsedTime - UAS).
	 * Either returns the value of the SESR or the number format equivalent of 
	 * 0 (zero).
	 * Value returned in engineering scientific notation with 3 dp.
	 * @return The SESR in the correct format, or "Invalid".
	 */
	public String getSESRFarEnd(MOID feMoid)
	{
		if (feMoid == null)
		{
			return "Invalid";
		}
		
		MOID newMOID = new MOID(moid.getClassname(),feMoid.getObjectId().getId() , moid.getResourceId());
		return getSESRNOF(newMOID);
	}

	/**
	 * Does the actual calculation of Severely Errored Seconds Ratio: SES/(ElapsedTime - UAS).
	 * @param moidToUse The MO whose attributes to use, or null for the MO associated with this panel 
	 * @return
	 * 	The formatted result or "Invalid" if any of the necessary values are null.
	 */
	public String getSESRNOF(MOID moidToUse)
	{	
		String sesr = "";

		MOID thisMOID = (moidToUse != null ? moidToUse : moid);
		
		Long ses  	      = (Long)resource.getAttribute(thisMOID,"SES");
		Long timeElapsed  = (Long)resource.getAttribute(thisMOID,"ElapsedTime");
		Long uas          = (Long)resource.getAttribute(thisMOID,"UAS");
		if (ses == null || timeElapsed == null || uas == null)
		{
			return "Invalid";
		}
		else if (timeElapsed == 0 || (timeElapsed-uas) == 0)
		{
			return "0.000E+0";
		}

		// This is the same calculation as ESR but with SES. For example, SES=2 and available time
		// 500 give 0.004, shown as "4.000E-3".
		double sesrD = ((double)ses/(timeElapsed-uas));
		sesr = formatter.format(sesrD);
		return sesr;
	}

	
	/**
	 * Calculation of BBER :  (BBE /BB) * (ElapsedTime/ (ElapsedTime - UAS - SES))
	 * Either returns the value of the BBER or the number format equivalent of 
	 * 0 (zero).
	 * Value returned in engineering scientific notation with 3 dp.
	 * @return The BBER in the correct format, or "Invalid".
	 */
	public String getBBER()
	{
		return getBBERNOF(moid);
	}
	
	/**
	 * The Background Block Error Ratio at the far end.
	 */
	public String getBBERFarEnd(MOID feMoid)
	{
		if (feMoid == null)
		{
			return "Invalid";
		}
		
		MOID newMOID = new MOID(moid.getClassname(),feMoid.getObjectId().getId() , moid.getResourceId());
		return getBBERNOF(newMOID);
	}

	
	/**
	 * Does the actual calculation of Background Block Error Ratio: (BBE /BB) * (ElapsedTime/ (ElapsedTime - UAS - SES))
	 * @param moidToUse The MO whose attributes to use, or null for the MO associated with this panel 
	 * @return
	 * 	The formatted result or "Invalid" if any of the necessary values are null.
	 */
	public String getBBERNOF(MOID moidToUse)
	{	
		String bber = "";

		MOID 	thisMOID = (moidToUse != null ? moidToUse : moid);
		Long    bbeLong  = (Long)resource.getAttribute(thisMOID,"BBE");
		Long    sesLong  = (Long)resource.getAttribute(thisMOID,"SES");
		Long    timeElapsedLong = (Long)resource.getAttribute(thisMOID,"ElapsedTime");
		Long    uasLong  = (Long)resource.getAttribute(thisMOID,"UAS");
		Long    bbLong   = (Long)resource.getAttribute(thisMOID,"BB");
		
		
		if ((bbeLong == null || sesLong == null ||  timeElapsedLong == null ||  uasLong == null || bbLong == null))
		{
			return "Invalid";
		}
		
		double bbe = (double)bbeLong;
		double ses = (double)sesLong;
		double timeElapsed = (double)timeElapsedLong;
		double uas = (double)uasLong;
		double bb  = (double)bbLong;

		// Either a zero BB or a zero (ElapsedTime - UAS - SES) would make the ratio divide by
		// zero, so both return the fixed zero string.
		if (bb == 0 || (timeElapsed-uas-ses) == 0)
		{
			return "0.000E+0";
		}

		// For example, BBE=10, BB=1000, ElapsedTime=900, UAS=100 and SES=200 give (10/1000) *
		// (900/600) = 0.015, shown as "1.500E-2".
		double bberD = ((bbe / bb) *
                (timeElapsed/ (timeElapsed - uas - ses)) );
		
		bber = formatter.format(bberD);
		return bber;
	}
	
	/**
	 * The SwitchHelper is used for RAU/IF/SWITCH MOs. Returns ESR.
	 * @return
	 * 	the ESR
	 */
	public String getESR()
	{
		return getESRNOF(moid);
	}
	
	/**
	 * Sets the Reset attribute of this MO to 1.
	 * @param newValue
	 * 	ignored; the Reset attribute is always set to 1.
	 */
	public void setReset(Integer newValue)
	{
		// The argument is never read, and every call writes 1 to Reset.
		resource.setAttribute(moid ,"Reset" , new Integer(1));
	}
	
	
	/**
	 * Sets the Reset attribute of the MO at the far end (or its Switch child if protected) to 1.
	 * @param newValue     - ignored; the Reset attribute is always set to 1.
	 * @param  feMoid
	 * 	the MOID of the MO at the far end.
	 */
	public void setResetFarEnd(Integer newValue,MOID feMoid)
	{
		//Check if the MO is protected. If so, need to check if switch or not
		Boolean isProtected = null;
		// Any failure, including a missing class or a relation lookup error, is only logged. In
		// that case no Reset is written at all.
		try							
		{
			// The protection flag is read through MgtUtil rather than through resource. If the
			// flag is null, unboxing throws, and the exception is caught below, so nothing is
			// reset.
			isProtected = (Boolean)MgtUtil.getInstance().getAttribute(feMoid ,"IsProtected");
			if (isProtected)
			{
				//MO is protected - check class of MO
				if (Switch.class.isAssignableFrom(Class.forName(feMoid.getClassname())))
				{
					//MO is a switch - just reset it
					resource.setAttribute(feMoid ,"Reset" , new Integer(1));
				}
				else
				{
					//MO is protected but not a switch - try to find a switch and reset this
					//If no switch found, reset the protected MO as fallback
					RelationResult[] r2 = context.getRelationService().getReferencedMBeans("AXXRelation","parent",feMoid,"child", 
							toClasses,3);
					MOID switchMo = null;
					if (r2 != null && r2.length > 0)
					{
						for (int i=0; i<r2.length; i++) 
						{
							RelationResult rr = r2[i];
							// The first Switch found wins, so if several Switch children exist,
							// only that one is reset. Class.forName needs the class to be loadable
							// here.
							if (Switch.class.isAssignableFrom(Class.forName(rr.getMOID().getClassname())))
							{
								switchMo = rr.getMOID();
								break;
							}
						}
					}
					//Set reset on switch or if not found protected MO
					if (switchMo != null)
					{
						resource.setAttribute(switchMo ,"Reset" , new Integer(1));
					}
					else
					{
						// This is the fallback when no Switch child is found: the protected MO
						// itself is reset.
						resource.setAttribute(feMoid ,"Reset" , new Integer(1));
					}
				}
			}
			else
			{
				//MO is not protected - just reset it 
				resource.setAttribute(feMoid ,"Reset" , new Integer(1));
			}
		}					
		catch (Exception e)
		{
			Logger.getLogger().error(e);
		}
	}

	/**
	 * Gets the far end terminal associated with this MO . Navigates 
	 * to the parent RLH and there to the far end terminal.
	 * @return
	 * 	the MO at the far end, or null if there is none.
	 */
	public MOID getFarEndTermMoid()
	{
		// The first non-null result is cached for the lifetime of this helper. A null result is
		// not cached, so the next call walks the relations again.
		if (farEndTermMoid != null)
		{
			return farEndTermMoid;
		}
		
		Map<?, ?> test =null;
		MOID rlh = null;

		MOID parent = null;
		try
		{
			boolean found = false;
			parent = moid;
			// The loop climbs parent relations one level at a time until it reaches a
			// Radio_Link_Hop. It only stops early if an MO has no referencing relation, which
			// returns null.
			do
			{
				test = context.getRelationService().findReferencingRelations(parent,"*", "child");
				// With several parents, the first accepted terminal class is taken. If none of
				// them matches, parent is left as the last entry iterated, and the climb continues
				// from there.
				if (test.size() > 1)
				{
					//Ambiguous due to a Switch being present as a middle layer between the Term and RLH. loop round and find the 
					//parent that is a terminal.
    				Iterator<?> iter = test.entrySet().iterator();
    				while (iter.hasNext())
    				{
    					Map.Entry<?, ?> entry = (Map.Entry<?, ?>)iter.next();
    					Relation r = (Relation)entry.getValue();
    					parent = r.getRole("parent");
    					if (testClasses.get(parent.getClassname()) != null)
    					{
    						//Come out of while loop as we've found the terminal
    						break;
    					}
    				}
				}
				else if (test.size() == 1)
				{
					//Navigate to the single parent MO.
    				Iterator<?> iter = test.entrySet().iterator();
					Map.Entry<?,?> entry = (Map.Entry<?, ?>)iter.next();
					Relation r = (Relation)entry.getValue();
					parent = r.getRole("parent");
				}
				else
				{
					return null;
				}

    			// isInstanceOf is used here, so a subclass of Radio_Link_Hop also ends the climb.
    			// This differs from the exact-name check against testClasses.
    			if (context.getManagementServer().isInstanceOf(parent, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop"))
    			{
    				found = true;
    			}
			} while (!found);
			
			rlh = parent;
			// The cache is cleared before the lookup, so a failed getChild leaves null and the
			// lookup is retried on the next call.
			farEndTermMoid = null;
			if (rlh != null)
			{
				farEndTermMoid = RelationSearchUtil.getChild(parent,"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
			}
		}
		catch (Exception e)
		{
			// Relation or server errors are logged, and the cached or null value is returned, not
			// thrown.
			Logger.getLogger().error(e);
		}

		return farEndTermMoid;
	}
	
	/**
	 * Gets the value of the InContact attribute of the MO at the far end.
	 * @return
	 * 	the InContact attribute of the MO at the far end or false if the far end MO
	 * 	 is not found or there is no InContact attribute.
	 */
	public Boolean getFarEndInContact()
	{
		//Get the MO at the far end.
		MOID farEndTermMoid = getFarEndTermMoid();
		// This local variable shadows the cached field. getFarEndTermMoid has already filled that
		// field when possible.
		if (farEndTermMoid == null)
		{
			//Return false if there is no far end MO.
			return Boolean.FALSE;
		}
		
		//Get the InContact attribute and if this is null, it defaults to false.
		Boolean inContact = null;
		try
		{
			inContact = (Boolean)context.getManagementServer().getAttribute(farEndTermMoid, "InContact");
		}
		catch (MBeanException e)
		{
			Logger.getLogger().error(e);
		}
		
		// False is returned both when the attribute is absent and when the read threw an
		// MBeanException.
		Boolean retVal = Boolean.FALSE;
		if (inContact != null)
		{
			retVal = inContact;
		}
		
		return retVal;
	}
	
	/**
	 * Gets long attributes from the MO at the far end.
	 * @param  attr
	 * 	the attribute to get from the MO at the far end.
	 * @param  feMoid
	 * 	the MOID of the MO at the far end.
	 * @return 
	 * 	the attribute value from the far end MO, or "Invalid" if the 
	 * 	MO is not found or the attribute does not exist.
	 */
	private String getFarEndLongAttr(String attr, MOID feMoid)
	{
		if (feMoid == null)
		{
			return "Invalid";
		}
		
		// The MOID is rebuilt as in the other far-end methods. Both a null feMoid and a missing
		// attribute map to "Invalid".
		MOID newMOID = new MOID(moid.getClassname(),feMoid.getObjectId().getId() , moid.getResourceId());
		return getLongAttr(newMOID, attr);
	}
	
	/**
	 * Creates a String in the format "Ndays Nh Nmin Ns" for the given number
	 * of seconds.
	 * If timeInSeconds is null, "Invalid" is returned.
	 * @param timeInSeconds
	 * 	the elapsed time in seconds.
	 * @return
	 * 	the time as a string in days, hours, minutes and seconds, or "Invalid" if the time is null.
	 */
	private String convertIntoTimeString(Long timeInSeconds)
	{
		if (timeInSeconds == null)
		{
			return "Invalid";
		}
		// The seconds are split into whole days, hours and minutes, and the remainder is seconds.
		// For example, 90061 gives "1days 1h 1min 1s", and 0 gives "0days 0h 0min 0s".
		long timeInSecs = timeInSeconds;
		long day = timeInSecs/(60*60*24);
		timeInSecs-=day*(60*60*24);
		long hour = timeInSecs/(60*60);
		timeInSecs-=hour*(60*60);
		long min = timeInSecs/60;
		timeInSecs-=min*60;
		long sec = timeInSecs;
		return day+"days "+hour+"h "+min+"min "+sec+"s";
	}
}
