/*
 * Keeps the TimeCity attribute in step with TimeContinent. When local time is supported and the
 * valid continent label differs from the one seen on the previous evaluation, evaluate reads the
 * source object's Provider, asks it for the city list of the new continent, passing the current
 * city label, and returns the result as the new TimeCity. The last seen continent label is kept in
 * the instance between calls.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.misc.ITimeZoneData;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule that sets the allowed time cities <br>
 * after the time zone continent has changed.
 * 
 */
public class TimeCitiesForContinentRule extends AbstractDefaultRule implements IMC
{
	/**
	 * Logging
	 */
	protected static Logger log = Logger.getLogger();
	
	/**
	 * Attribute of the source object whose value is the MOID of the time zone data provider.
	 */
	private static final String PROVIDER =  "Provider";
	
	/**
	 * Continent label from the last evaluation. It stays null until the first valid continent is
	 * seen.
	 */
	private String previousTimeContinent;

	/** Provider */
	private ITimeZoneData provider = null;

	{
		// This runs in the instance initializer, so it is set before any constructor body runs.
		super.setReturnSynchronousResult(false);
	}
	
	/**
	 * Constructor
	 */
	public TimeCitiesForContinentRule()
	{
	}

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
	{
	
		Attribute timeContinent = null,
				  timeCity = null,
				  localTimeSuppAttr = null;

		AxxEnum selectedTimeContinent = null, selectedTimeCityNew = null, selectedTimeCityOld = null;

		// need to get the real current value of localtime.
		localTimeSuppAttr = list.getAttribute("LocalTimeSupported");
		// The list must hold LocalTimeSupported with a Boolean value. When it is false, the rule
		// returns null and the stored continent is not touched.
		boolean localTimeSupported = ((Boolean)localTimeSuppAttr.getValue()).booleanValue();
		
		if (localTimeSupported)
		{
		
			// Get TimeContinent and Time City from attribute list
			timeContinent = list.getAttribute("TimeContinent");
			timeCity = list.getAttribute("TimeCity");
			
			//check difference between new list and old list
			//if the same -> do nothing
			//if not the same-> find the continent list
					
			selectedTimeContinent = (AxxEnum) timeContinent.getValue();
			selectedTimeCityOld = (AxxEnum) timeCity.getValue();
			
			if(selectedTimeContinent.isValid() == false)
				return null;
			
			// The first valid call only records the label. For example, "Europe" followed by
			// "Europe" returns null, and a later "Asia" goes on to the provider lookup.
			previousTimeContinent = ( previousTimeContinent == null ? selectedTimeContinent.getLabel() : previousTimeContinent);

			if(previousTimeContinent != null && !previousTimeContinent.equals(selectedTimeContinent.getLabel()))
			{
				//continent time list changed.
				previousTimeContinent = selectedTimeContinent.getLabel();
				AttributeList result = new AttributeList();
			
				try 
				{
					// If any of the three exceptions is thrown, it is logged and the provider
					// field keeps whatever it held before.
					MOID providerMoid = (MOID)MgtUtil.getInstance().getMgtService().getAttribute ((MOID)sourceContext, PROVIDER);
					provider = (ITimeZoneData)
						MBeanProxy.createInstance(providerMoid, MgtUtil.getInstance().getMgtService());
						
				} catch (MBeanException e) 	{
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				} catch (ClassNotFoundException e) {
					log.error(e);
				}
				
				if (provider != null ) 
				{
					selectedTimeCityNew = provider.getTimeCityList(selectedTimeContinent.getLabel(), 
						selectedTimeCityOld.getLabel());
					
					// A property change is signalled only when the provider's enum differs from
					// the old city in value or constraint.
					if (!CompareAxxEnum(selectedTimeCityNew, selectedTimeCityOld))
					{
						propertyValueChange(sourceContext, selectedTimeCityNew, selectedTimeCityNew, null);
					}
					
					result.add(new Attribute(getDestinationAttributeName(), selectedTimeCityNew));
					
				} else {
					log.error("TimeCitiesForContinentRule failed to connect to provider");
				}
				
				// When no provider is available, this is an empty list rather than null.
				return result;
			}
			else
			{
				return null;
			}
		} else {
			
			return null;
		}
	}

	/**
	 * Return Source Attribute Names
	 */
	public String[] getSourceAttributeNames() {
		return new String[] { "TimeContinent" };
	}

	/**
	 * Return Destination Attribute Name
	 */
	public String getDestinationAttributeName() {
		return "TimeCity";
	}

	/**
	 * Returns true only if both enums are non-null, their values are equal, and their constraints
	 * are either both null or have equal toString output. For example, equal values where only one
	 * enum has a constraint give false.
	 */
	boolean CompareAxxEnum(AxxEnum aAxxEnum1, AxxEnum aAxxEnum2) {
		boolean result = false;
		if (aAxxEnum1 != null && aAxxEnum2 != null) {
			if (aAxxEnum1.getValue().equals(aAxxEnum2.getValue())) {
				AxxEnumConstraint firstConstraint = (AxxEnumConstraint) aAxxEnum1
						.getConstraint();
				AxxEnumConstraint secondConstraint = (AxxEnumConstraint) aAxxEnum2
						.getConstraint();
				if (firstConstraint != null && secondConstraint != null) {
					result = firstConstraint.toString().equals(secondConstraint.toString());
				} else {
					result = (firstConstraint == null) && (secondConstraint == null);
				}
			}
		}
		return result;
	}
}
