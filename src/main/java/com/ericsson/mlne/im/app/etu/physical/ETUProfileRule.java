package com.ericsson.mlne.im.app.etu.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Disable the Etu Profile attr by whether Etu Profile attr is supported.
 */
public class ETUProfileRule extends EnhancedAbstractDefaultRule implements IMC
{    
    private Object etuProfileSrcCtx;
    
	/**
	 * Disable Profile MO attribute by EtuProfile attr and EtuPofileStatus attr value.
	 * 
	 * @param sourceContext
	 *            The source MO
	 * @param modifiedAttributes
	 *            The list of modified attributes
	 * @param contextProvider
	 *            instance of the Rule context provider.
	 * @param userData
	 *            user data
	 * @return Always null.
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList modifiedAttributes, IContextProvider contextProvider, Object userData)
	{
	    // This is kept in a field so the helper can reach the MO without a parameter; the rule is
	    // therefore not safe to evaluate concurrently on one instance.
	    this.etuProfileSrcCtx = sourceContext;
	    final String ETU_PROFILE_ATTR_NAME = "EtuProfile";
	    final String ETU_PROFILE_STATUS_ATTR_NAME = "EtuProfileStatus";
	    
	    Attribute etuProfileStatusAttr;

        // Either attribute may be absent from the modified list; each present one is checked on
        // its own.
        Attribute etuProfileAttr = modifiedAttributes.getAttribute(ETU_PROFILE_ATTR_NAME);
    	etuProfileStatusAttr = modifiedAttributes.getAttribute(ETU_PROFILE_STATUS_ATTR_NAME);
	    
	    if(etuProfileAttr != null)
	        disableWhenProfileAttrUnsupport(modifiedAttributes.getAttribute(ETU_PROFILE_ATTR_NAME)); 
	    
	    if(etuProfileStatusAttr!=null)
	    	disableWhenProfileAttrUnsupport(modifiedAttributes.getAttribute(ETU_PROFILE_STATUS_ATTR_NAME));
	    
		return null;
	}

    /**
     * Disables the given attribute when its value is -1 (unsupported).
     */
    private void disableWhenProfileAttrUnsupport(Attribute etuProfileAttribute)
    {
        // The value must be an AxxEnum that wraps an Integer, or the casts throw
        // ClassCastException.
        AxxEnum etuProfileEunm = (AxxEnum)etuProfileAttribute.getValue();
        if (((Integer)etuProfileEunm.getValue()).intValue() == -1)
        {
            disableAttributes(this.etuProfileSrcCtx, etuProfileAttribute.getName());
        }
    }

	/**
	 * This method adds the attributes under rule observation.
	 * 
	 * @return This method adds the attributes under rule observation.
	 */
	public String[] getSourceAttributeNames()
	{
		// Only EtuProfile triggers this rule, although evaluate also handles EtuProfileStatus when
		// it arrives in the same list.
		return new String[] {"EtuProfile"};
	}
}
