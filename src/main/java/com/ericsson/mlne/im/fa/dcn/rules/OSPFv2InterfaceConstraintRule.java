package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule handles the OSPF Area values of rows added to the table.
 * If "0.0.0.0" is present in "No stub" area, the area type of the added rows is set to "No stub".
 *
 */
public class OSPFv2InterfaceConstraintRule extends EnhancedAbstractDefaultRule {

    //The sources
    private static final String SOURCES = "AreaID";

    //The destination
    private static final String DESTINATION = "OSPFv2AreaConfigTable";

    private static final IPAddress ZERO_IP = new IPAddress("0.0.0.0");
    private static final AxxEnum NO_STUB = new AxxEnum(0,"OSPF_AREA_TYPE");

    /**
     * Default constructor
     */
    public OSPFv2InterfaceConstraintRule() {
        super(DESTINATION, SOURCES);
    }

    @Override
    public AttributeList evaluate(Object context, AttributeList sourceAttributeList, IContextProvider contextProvider, Object userData) {
        //do it when add row in the table
        if(context == null){
            // Only for added rows; edits are handled by OSPFConfigTableRule.
            AxxMBTableModel ospfv2ConfigTableModel = (AxxMBTableModel) contextProvider;
            Object[] addedRowsArray = ospfv2ConfigTableModel.getAddedRows().entrySet().toArray();

            for (int i = 0 ; i < addedRowsArray.length; i++) {
                //get AreaID and AreaType
                IPAddress areaID = (IPAddress) sourceAttributeList.getAttribute("AreaID").getValue();
                AxxEnum areaType = (AxxEnum) sourceAttributeList.getAttribute("AreaType").getValue();

                @SuppressWarnings("unchecked")
				Map<Object, Object> row = (Map<Object, Object>) ((Map.Entry<?,?>)addedRowsArray[i]).getKey();
                // The event only fires when AreaType is not NO_STUB, which sets NO_STUB
                // on each added row.
                if(ZERO_IP.equals(areaID) && !NO_STUB.equals(areaType)){
                    //if the value is zero, mark the areaType with No stub    
                    AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(row, "AreaType", null, NO_STUB);
                    changeEvent.setUserData(userData);
                    firePropertyChange(changeEvent);
                }
            }
        }
        return null;
    }
}
