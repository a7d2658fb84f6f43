/*
 * Models the Service OAM node with the label "Service OAM" and an instance map from attribute name
 * to the table names it covers, filled in the constructor and returned as is by
 * retrieveLicenseAttributes.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

/**
 * Representation of a MBean
 * 
 * 
 */
public class SOAM extends MrBean {

    private static final long serialVersionUID = 1206511116308207372L;
    private Map<String,ArrayList<String>> licensedAttributes= new HashMap<String,ArrayList<String>>();

    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes(){
    	return licensedAttributes;
    };
    
    public SOAM(MBeanInfo info) {
        super(info);
        
        ArrayList<String> mapping = new ArrayList<String>();
		mapping.add("dot1agCfmMdTable");
		licensedAttributes.put("Dot1AgCfmMdTable", mapping);
		
		// A new list is created so each key keeps its own list instead of sharing one.
		mapping = new ArrayList<String>();
		mapping.add("dot1agCfmMaNetTable");
		licensedAttributes.put("Dot1AgCfmMaTable", mapping);
	} 

    public String getLabel() {
        return "Service OAM";
    }
}
