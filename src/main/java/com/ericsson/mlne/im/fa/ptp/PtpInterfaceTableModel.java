/*
 * Table model for the PTP interface table that adds no behaviour to AxxMBTableModel.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;

import no.dravivio.client.gui.table.AxxMBTableModel;

/**
 * Class for Ptp Interface table model.
 * 
 *
 */
public class PtpInterfaceTableModel extends AxxMBTableModel implements IMC
{  
    private static final long serialVersionUID = -3108940684773813322L;

    public PtpInterfaceTableModel()
    {
        
    }
     
    
    
}
