/*
 * Reads a per-class boolean flag from a managed object and fires two visibility events that put
 * "PerformanceValues" and "PMViewDisabledText" in opposite states. The helper builds the flag's
 * attribute name from the object's class name. evaluate acts only through firePropertyChange and
 * returns null on every path.
 */
package com.ericsson.mlne.im.app.sxu.rules;

import java.util.StringTokenizer;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class VcgUIComponentVisibilityRule  extends AbstractDefaultRule {

private static Logger log = Logger.getLogger();
	
	
	public AttributeList evaluate(Object sourceContext, AttributeList oldList, 
		IContextProvider ctxProvider, Object userData) 
	{
		//the source
		if( !(sourceContext instanceof MOID) )
			return null;
						
		MOID moid = (MOID)sourceContext;
		
		MgtUtil mgtUtil = MgtUtil.getInstance();
		
		String className = moid.getClassname();
		try 
		{
			// A missing attribute makes the Boolean unboxing below throw. A class name with no
			// tokens makes the helper throw. Both end in the catch, and then no event fires.
			Boolean vcgEnabled = (Boolean)mgtUtil.getAttribute(moid, getVCGEnabledAttributeNameByClassName(className));
			
	
			// Show performance values only when VCG performance monitoring is enabled, otherwise the disabled text
			AttributeVisibilityChangeEvent attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "PerformanceValues", !vcgEnabled, vcgEnabled); 
			firePropertyChange(attributeVisibilityChangeEvent);
						
			attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "PMViewDisabledText", vcgEnabled, !vcgEnabled); 
			firePropertyChange(attributeVisibilityChangeEvent);
			
		}
		catch (Exception e) 
		{
			log.error(e);
		}

		return null;
	}
	
	/**
	 * Keeps the last dot-separated token, drops its underscores and adds the prefix, so
	 * "x.y.VCG_VC_12" gives "EnablePerfMonValVCGVC12".
	 */
	private String getVCGEnabledAttributeNameByClassName(String className){
		StringTokenizer tokenizer = new StringTokenizer(className, ".");
		
		String cn = null;
		while(tokenizer.hasMoreElements()){
			cn = tokenizer.nextToken();
		}
		
		cn = cn.replaceAll("_", "");
		String attributeName = "EnablePerfMonVal" + cn;
		
		return attributeName;
	}

	@Override
	public String getDestinationAttributeName() {
		return null;
	}
	
	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{};
	}
}
