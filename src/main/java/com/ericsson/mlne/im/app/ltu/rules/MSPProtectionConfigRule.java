package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * 
 * Rule for MSP Protection configuration.
 * When the ActiveRx value of one of the two rows is changed so that both rows
 * hold the same value, the value of the other row is toggled.
 */
public class MSPProtectionConfigRule extends EnhancedAbstractDefaultRule implements IMC 
{
	
	/** Attributes the rule is interested to observe */
	private final String[] sourceAttributes = new String[]{"ActiveRx"};
	
	
	/**
	 * Contains the implementation of MSPProtectionConfigRule
	 * @param sourceContext Source Context
	 * @param ml_source	AttributeList
	 * @param context contextprovider
	 * @param userData user data passed on with fired events
	 * @return null
	 */
	public AttributeList evaluate (Object sourceContext,
									   AttributeList ml_source,
									   IContextProvider context,Object userData) {
		
		// Expects exactly two row contexts, working then protection; a shorter array throws.
		Object[] rows = context.getContexts() ;
		if(rows == null) {
			return null;
		}
		
		Map<?,?> rowDest = (Map<?,?>)rows[0];
		Map<?,?> rowDest2 = (Map<?,?>)rows[1];
		StringBuffer id = new StringBuffer("BOOLEAN");
		// An empty row in either context means there is nothing to compare, so nothing is done.
		if( rowDest.size() > 0  && rowDest2.size() > 0 ) 
		{
			
			AxxEnumConstraint ac = getDefaultConstraints(rowDest);
			AxxEnumConstraint ac2 = getDefaultConstraints(rowDest2);
			
			ac.setConstraintId(id.toString());
			ac2.setConstraintId(id.toString());
			
			AxxEnum al1Old,al2Old; // MIB attribute values. 
			AxxEnum al1;
			AxxEnum al2;
			
			// Form attribute values
			al1 = (AxxEnum)rowDest.get(getSourceAttributeNames()[0]);
			al2 = (AxxEnum)rowDest2.get(getSourceAttributeNames()[0]);
			
			AxxEnum retVal = null;
			
			/* MIB model value.*/
			try 
			{
				al1Old = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute((MOID)rowDest.get("Id"),getSourceAttributeNames()[0]);
				al2Old = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute((MOID)rowDest2.get("Id"),getSourceAttributeNames()[0]);
				
				//When neither or both of the values have been changed
				if(((al1.equals(al1Old))&&(al2.equals(al2Old)))||((!(al1.equals(al1Old))&& !(al2.equals(al2Old)))))
					return null;
				
				// When working side is checked selection
				// and sourcecontext is not equal to working side
				else if((al1.equals(al1Old))&&(!(al2.equals(al2Old)))
						&& (al1.equals(al2)) && (!(sourceContext.equals(rowDest)))) 
				{
					// A value other than 0 or 1 leaves retVal null and the next line throws.
					if (al1.value()==1)
						retVal = new AxxEnum(0, "BOOLEAN");
					else if(al1.value()==0)
						retVal = new AxxEnum(1, "BOOLEAN");
					
					retVal.setContainerId(ac.getContainerId());
					
					// The event targets the edited row itself when the source context is not the
					// working row, and the other row when it is; the two protection-side branches
					// do the same with the rows swapped.
					AttributeValueChangeEvent mspevt1 = new AttributeValueChangeEvent(rowDest,
							sourceAttributes[0], null, retVal);
					
					mspevt1.setUserData(userData);
					
					firePropertyChange(mspevt1);
					
					return null;
				}
				// When the source context is equal to working side
				else if((al1.equals(al1Old))&&(!(al2.equals(al2Old)))
						&& (al1.equals(al2)) && (sourceContext.equals(rowDest)))
				{
					if (al1.value()==1)
						retVal = new AxxEnum(0, "BOOLEAN");
					else if(al1.value()==0)
						retVal = new AxxEnum(1, "BOOLEAN");
					
					retVal.setContainerId(ac.getContainerId());
					
					AttributeValueChangeEvent mspevt1 = new AttributeValueChangeEvent(rowDest2,
							sourceAttributes[0], null, retVal);
					
					mspevt1.setUserData(userData);
					
					firePropertyChange(mspevt1);	
					return null;
				}
		
				// When protection side is checked selection
				// and sourcecontext is not equal to protection side
				else if((!(al1.equals(al1Old)))&&(al2.equals(al2Old))
						&& (al1.equals(al2)) && (!(sourceContext.equals(rowDest2)))) 
				{
			
					if (al2.value()==1)
						retVal = new AxxEnum(0, "BOOLEAN");
					else if(al2.value()==0)
						retVal = new AxxEnum(1, "BOOLEAN");
						
					retVal.setContainerId(ac2.getContainerId());
					
					AttributeValueChangeEvent mspevt1 = new AttributeValueChangeEvent(rowDest2,
							sourceAttributes[0], null, retVal);
							
					mspevt1.setUserData(userData);
							
					firePropertyChange(mspevt1);
					return null;
					
				}
				// When the source context is equal to protection side
				else if ((!(al1.equals(al1Old)))&&(al2.equals(al2Old))
						&& (al1.equals(al2)) && (sourceContext.equals(rowDest2)))
				{
					if (al2.value()==1)
						retVal = new AxxEnum(0, "BOOLEAN");
					else if(al2.value()==0)
						retVal = new AxxEnum(1, "BOOLEAN");
					
					retVal.setContainerId(ac2.getContainerId());
					
					AttributeValueChangeEvent mspevt1 = new AttributeValueChangeEvent(rowDest,
							sourceAttributes[0], null, retVal);
					
					mspevt1.setUserData(userData);
					
					firePropertyChange(mspevt1);
					return null;
				}
				
			}
			catch (OperationException e) 
			{
			// A read failure is only logged, and the form values stay as they are.
			Logger.getLogger().warn(e);
			
			}
			catch (MBeanException e) 
			{
			Logger.getLogger().warn(e);
	
			}
		}
		
		return null;
	}
	
	
	/**
	 * Returns the constraints of the attribute
	 * @param Form - Map instance
	 * @return AxxEnumConstraint instance
	 */
	private AxxEnumConstraint getDefaultConstraints(Map<?,?> Form) 
    {
    		// The row must hold an ActiveRx AxxEnum; its container id selects the constraint
    		// repository.
    		AxxEnum attr = (AxxEnum)Form.get(sourceAttributes[0]);
    		ContId cid = attr.getContainerId();
    		return (AxxEnumConstraint)ConstraintRepositoryImpl.getInstance(cid).getConstraint("BOOLEAN");
    }
	
	
	/**
	 * Get the source attributes the rule should be invoked for by the rule engine
	 * @return String[] source attributes
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return sourceAttributes;
	}
	
 }
