package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.Filter;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.MOIDUtil;

/**
 * PtpUnicastMasterTableModel extends the AxxMBTableModel class.
 * The newly created rows do not have any default values.
 * So the Mac address and the Protocol attributes of the newly created rows are set with the default values.
 * Useful when creating a new unicast master table entry from the UI.
 */
public class PtpUnicastMasterTableModel extends AxxMBTableModel implements IMC
{

    private static final long serialVersionUID = 7832855141649109465L;

    private static final String DEFAULT_MAC_ADDRESS = "00:00:00:00:00:00";
    
    /**
     * The Mac address and the Protocol attributes of the newly created rows are set with the default values.
     * This is needed when creating a new unicast master table row from the UI
     * For a newly created row, the values are set as:
     * MacAddress = 00:00:00:00:00:00
     * Protocol = PtpUtil.getClockPortEncapsulationType(MOIDUtil.getIndexPart(this.getMOID()))
     * 
     * @param constraints - a map of constraints for the new table row
     * @param filter - a filter for the table model
     * 
     * @return - a map of constraints for the temporary created new table row
     */
    @Override
    public Map addTemporaryRow(Map constraints, Filter filter)
    {        
        // Both constraints must be present in the map, or the cast value is null and
        // setDefaultValue throws.
        PropertyConstraint pcMac = (PropertyConstraint) constraints.get("MacAddress");
        pcMac.setDefaultValue(new MacAddress(DEFAULT_MAC_ADDRESS));        
        PropertyConstraint pcProtocol = (PropertyConstraint) constraints.get("Protocol");
        // The default protocol follows the encapsulation type of the clock port given by this
        // model's MOID index.
        pcProtocol.setDefaultValue(PtpUtil.getClockPortEncapsulationType(MOIDUtil.getIndexPart(this.getMOID())));
        
        // Defaults are set before the base class builds the row, so the new row starts with them.
        return super.addTemporaryRow(constraints, filter);
    }

 

  
    
    
}
