package com.ericsson.mlne.im.app.aau.strategy;

import com.ericsson.mlne.im.app.aau.physical.TrafficDescrParamTable;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class TrafficDescrRowCreateAndGoStrategy extends
        MLCraftRowCreateAndGoStrategy {

    private final static String atmTrafficDescrParamIndexNext = "atmTrafficDescrParamIndexNext";
    private final static String xfAtmTrafficPolicingEnable = "xfAtmTrafficPolicingEnable";
    private final static String xfAtmTrafficDescrName = "xfAtmTrafficDescrName";
    private Object index = null;
    private final static String OID_POINT = ".";

    // get the AttributeList to be created (record), and prefix it with the next index
    protected String createIndexPart(AttributeList alist, String[] indices,
            boolean removeIndices) {

        // index is the value read from atmTrafficDescrParamIndexNext at the start of invoke, so
        // this must only be called from within invoke, after that read; before any invoke it is
        // null and this throws.
        return OID_POINT + index.toString();
    }

    /*
     * In addition to the standard Create&Go behavior, we also sets the
     * following attributes to the newly created entry,
     * xfAtmTrafficPolicingEnable and xfAtmTrafficDescrName
     */

    public Object invoke(Object[] arg, SnmpAdapter sa,
            OperationMappingEntry ome) {

        // Get the index for the next table entry.
        index = sa.getAttribute(atmTrafficDescrParamIndexNext, null);
        
        // arg[1] holds the attributes entered on the create panel; only the derived list below is
        // passed to the standard create.
        AttributeList attributs = (AttributeList)arg[1];

        AttributeList trafficAttributeList = new AttributeList();  
        // The raw enum value drives the service category, the descriptor type and which of the
        // four parameters are filled.
        Integer categoryEnumValue = ((AxxEnum)attributs.getValue("ServiceCategory")).value();
        Integer serviceCategory = TrafficDescrParamTable.parseServiceCategory(categoryEnumValue);
        trafficAttributeList.add(new Attribute("ServiceCategory", serviceCategory));
        
        String trafficDescrType = TrafficDescrParamTable.parseTrafficDescrType(categoryEnumValue);
        trafficAttributeList.add(new Attribute("TrafficDescrType", trafficDescrType));
        
        // Depending on service category, set the 4 traffic descriptor parameters
        Object[] descrParams = parseTrafficDescrParams(attributs, categoryEnumValue);
        trafficAttributeList.add(new Attribute("TrafficDescrParam1", descrParams[0]));
        trafficAttributeList.add(new Attribute("TrafficDescrParam2", descrParams[1]));
        trafficAttributeList.add(new Attribute("TrafficDescrParam3", descrParams[2]));
        trafficAttributeList.add(new Attribute("TrafficDescrParam4", descrParams[3]));

        // build an object array based on original argument and new attributes
        Object[] createArgs = new Object[2];
        createArgs[0] = arg[0];
        createArgs[1] = trafficAttributeList;
        
        // run the standard MLCraftRowCreateAndGoStrategy create
        MOID trafficMOID = (MOID) super.invoke(createArgs, sa, ome);
        String newIndex = MOIDUtil.getIndexPart(trafficMOID);

        // Set x attributes
        Integer policing = ((Boolean)attributs.getValue("TrafficPolicingEnable")).booleanValue() ? 1 : 0;
        // Written to the row index the create returned, not to the index read earlier, so both
        // attributes land on the row just made.
        sa.setAttribute(xfAtmTrafficPolicingEnable + OID_POINT + newIndex,
            policing, null);
        String name = attributs.getValue("TrafficDescrName").toString();
        sa.setAttribute(xfAtmTrafficDescrName + OID_POINT + newIndex, name,
            null);

        return trafficMOID;
    }
    
    
    /**
     * Parses traffic descriptor parameters based on given service category.
     * 
     * @param attributs AttributeList containing all the info from create traffic descriptor panel
     * @param category Integer service category value
     * @return Object[] TrafficDescrParam[1,2,3,4] 
     */
    private Object[] parseTrafficDescrParams(AttributeList attributs, Integer category)
    {
        
        // Parameters a category does not use stay 0.
        Object[] params = {0,0,0,0};
       
        
        AxxEnum unitType = (AxxEnum)(attributs.getAttribute("UnitType").getValue());
        Integer cdvt = 0;

        Boolean policing = (Boolean)attributs.getAttribute("TrafficPolicingEnable").getValue();
        // CDVT is only read when policing is on; otherwise it stays 0.
        if(policing)
        {
            AxxStepDouble v = (AxxStepDouble)attributs.getAttribute("CDVT").getValue();
            Double cdvtValue = (Double)v.getValue();
            // Scaled by 10000 and truncated, so 0.00025 becomes 2.
            cdvt = (int)(cdvtValue*10000);
        }
        attributs.getAttribute("TrafficDescrParam1");
        
        AxxDouble param1 = (AxxDouble)attributs.getValue("TrafficDescrParam1");
        Object pcr = changeUnitValue(param1, unitType.value());
     
        
        // Categories 1 and 6 use PCR and CDVT, 7 adds MDCR as the third, 2 to 5 use PCR, SCR, MBS
        // and CDVT; any other value leaves all four at 0.
        switch(category){
        
        case 1: case 6:
        
            params[0] = pcr;
            params[1] = cdvt;
            break;
            
        case 7:
                      
            params[0] = pcr;
            params[1] = cdvt;       
            AxxDouble mdcr = (AxxDouble)attributs.getValue("MDCR");
            params[2] = changeUnitValue(mdcr, unitType.value());
           
            break;
            
        case 2: case 3:
        case 4: case 5:
            
            params[0] = pcr;
           
            AxxDouble scr = (AxxDouble)attributs.getValue("SCR");       
            params[1] = changeUnitValue(scr, unitType.value());
           
            AxxDouble mbs = (AxxDouble)attributs.getValue("MBS");
            params[2] = changeUnitValue(mbs, unitType.value());
            
            params[3] = cdvt;
         
            break;
        }
        
        return params;

    }
    
    /**
     * Unit 2 converts the entered value as bits per second to cells; other units pass the integer
     * value through unchanged.
     */
    private int changeUnitValue(AxxDouble value, int currentUnit) {
        if(currentUnit == 2){ //bits / sec
            // converted with 424 bits per cell;
            // adding 0.49 before rounding rounds almost every fraction up
        
            return (int) Math.round( value.doubleValue() * 1000 / 424  + 0.49);
        }
        else
            return value.value();
    }

}
