package com.ericsson.mlne.im.app.etu.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule enables or disables the traffic class attributes depending on
 * the AdminStatus. It is called when the AdminStatus changes or is set.
 * 
 */
public class ETUOutOfServiceConfigRule extends EnhancedAbstractDefaultRule
	implements IMC
{

	/** Log handler **/
    private static Logger log = Logger.getLogger();	
	
	/**
	 * Disables the traffic class attributes when the AdminStatus is down,
	 * enables them when it is up and the current AdminStatus is not down.
	 * 
	 * @param sourceContext
	 *            The source MO.
	 * @param modifiedAttributes
	 *            The list of modified attributes.
	 * @param contextProvider
	 *            Not used.
	 * @param userData
	 *            Not used.
	 * @return Always null.
	 */
	public AttributeList evaluate(Object sourceContext,
			AttributeList modifiedAttributes,
			IContextProvider contextProvider,
			Object userData)
	{		
		AxxEnum enumAdminStatus = null;
		
		try
        {
        enumAdminStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute((MOID) sourceContext, "AdminStatus");
        }
    catch (OperationException e)
        {
        log.warn(e);
        }
    catch (MBeanException e)
        {
        log.warn(e);
        }
    // If the AdminStatus read failed, enumAdminStatus stays null and the attributes are left
    // as they are.
    if (enumAdminStatus == null)
    {
    	return null;
    }
    Integer currentvalue = (Integer)enumAdminStatus.getValue();
    // The new value is taken from the modified attributes, while currentvalue is what the MO
    // reports now; the two can differ during a set.
    Integer moduleAdminStatus = (Integer) ( (AxxEnum) modifiedAttributes
            .getAttribute("AdminStatus").getValue()).getValue();
    // 1 = up, 2 = down
    if(moduleAdminStatus.intValue() == 2) 
    {
    		// The same two attribute names are used in all three branches; a change to the list
    		// must be made in each of them.
    		String[] myModules = new String[]{
    				"NumberOfTrafficClasses",
    				"TypeOfTrQueueMapping"
    		};
    		disableAttributes(sourceContext, myModules);
    }    
    else if(moduleAdminStatus.intValue() == 1) 
    {
    		
    	// Setting up while the MO still reports down keeps the attributes disabled, so they are
    	// enabled only once both values are up.
    	if(currentvalue.intValue() == 2)
    	{
    		String[] myModules = new String[]{
    				"NumberOfTrafficClasses",
    				"TypeOfTrQueueMapping"
    		};
    		disableAttributes(sourceContext, myModules);
    		
    	}
    	else
    	{
    		String[] myModules = new String[]{
    				"NumberOfTrafficClasses",
    				"TypeOfTrQueueMapping"
    		};
    		enableAttributes(sourceContext, myModules);
    	}
    }	
		// Values other than 1 or 2 leave the attributes as they are.
		return null;
	}

	/**
	 * This method returns the destination attribute name.
	 * 
	 * @return This method returns the destination attribute name.
	 */
	public String getDestinationAttributeName()
	{
		// Returns "STS_1_NOT_FIRST".
		return "STS_1_NOT_FIRST";
	}

	/**
	 * This method adds the attributes for which this rule is to be called.
	 * 
	 * @return This method adds the attributes for which this rule is to be
	 *         called.
	 */
	public String[] getSourceAttributeNames()
	{
		return new String[] { "AdminStatus" };
	}

	
}
