package com.ericsson.mlne.im.fa.dcn.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule will update the &lt;AreaType&gt; enable and disable based on &lt;AreaID&gt; interactive change.
 * If &lt;AreaID&gt; is zero, &lt;AreaType&gt; will be disabled and set to "No stub". Otherwise, it will be enabled.
 * This rule will be ignored when processing add row into the table.
 */
public class OSPFConfigTableRule extends AbstractDefaultRule {

    /** The source */
    private static final String ATTR_AREAID = "AreaID";
    
    /** The destination */
    private static final String ATTR_AREATYPE = "AreaType";
    
    public OSPFConfigTableRule() {
        super();
        // Results are delivered through change events, not in the return value.
        this.setReturnSynchronousResult(false);        
    }
    
    private static final IPAddress ZERO_IP = new IPAddress("0.0.0.0");
    private static final AxxEnum NO_STUB = new AxxEnum(0,"OSPF_AREA_TYPE");

    public AttributeList evaluate(final Object context, final AttributeList sourceAttributeList, final IContextProvider contextProvider, Object userData) {
        //do not handle when add row
        if(context == null){
            return null;        	
        }

        //get the AreaID
        IPAddress areaID = (IPAddress) sourceAttributeList.getAttribute(ATTR_AREAID).getValue();
        AxxEnum areaType = (AxxEnum) sourceAttributeList.getAttribute(ATTR_AREATYPE).getValue();
        if(ZERO_IP.equals(areaID)){
        	propertyStateChange(context, false, userData);
        	// The value change is only fired when it actually differs, which avoids a redundant
        	// event.
        	if(!NO_STUB.equals(areaType)){
                // This changes the destination attribute AreaType, not the AreaID source.
                propertyValueChange(context, NO_STUB, null, null);
        	}
        } else{
        	propertyStateChange(context, true, userData);
        }
        return null;
    }
    
    @Override
    public String getDestinationAttributeName() {
        return ATTR_AREATYPE;
    }
    
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { ATTR_AREAID };
    }
}
