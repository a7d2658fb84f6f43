/*
 * Validates spanning tree forms before saving. For each attribute list whose MOID is an RSTP or
 * MSTP bridge base, validate checks that BridgeMaxAge does not exceed twice BridgeForwardDelay
 * less one. It stops at the first failing list with an error dialog and only then defers to the
 * base class. Helpers check step values against their constraints, hold off and wait to restore
 * times in edited EthernetIfXTable rows, and the DCN LAN port in an edited port table.
 * validatePortTable also records any requested protocol migration, which preSave reads to show a
 * notice before the base save step.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/*****************************************************************************
* Validates Spanning Tree settings, including the combination of the
* BridgeForwardDelay and BridgeMaxAge attribute values.
*****************************************************************************/
public class SpanningTreeCallback extends FormSaveCallback
{   
    private static Logger log = Logger.getLogger();
 
    private static final String RAPID_SPANNING_TREE_PORT_TABLE = "RapidSpanningTreePortTable";
    private static final String RAPID_SPANNING_TREE_PORT_OLD_TABLE = "RapidSpanningTreePortOldTable";
    private static final String ETH_IFX_TABLE = "EthernetIfXTable";
    private static final String MST_CIST_PORT_TABLE = "MstCistPortTable";
    
    /**
     * Subtracted from the forward delay before doubling in the max age rule.
     */
    private static final int BRIDGE_FORWARD_DELAY_LIMIT = 1;
    /**
     * Set by validatePortTable when an edited row has ProtocolMigration checked; preSave reads it
     * to decide whether to show the migration notice.
     */
    private boolean protocolMigrationCheck = false;

    /**
     * Evaluate a step value in dialog.
     * 
     * @param context The context of the dialog.
     * @param val The value.
     * @param errorMessage Key of the error message shown if the value is not legal.
     * @return True if the step value is within range.
     */
    public boolean evaluateStepDouble( ApplicationContext context, AxxStepDouble val, String errorMessage ) 
    {
        boolean retVal = true;
        TranslationManager tm;
        // The constraint must be an AxxDoubleStepConstraint; its bounds and step are narrowed to
        // float only to fill the three placeholders of the error message.
        AxxDoubleStepConstraint constraint = (AxxDoubleStepConstraint) val.getConstraint();
        float minValue = (float) constraint.getMinValue();
        float maxValue = (float) constraint.getMaxValue();
        float stepSize = (float) constraint.getStepSize();
        
        // Legality is left to the constraint; on failure one error dialog is shown with the fixed
        // title and the formatted message.
        if (!constraint.isLegal(val.value()))
        {
            tm = TranslationManager.getInstance();
            String title = "MINI-LINK Craft Error";
            
            context.showErrorDialog(
                    title,
                    tm.getFormattedString(
                        errorMessage,
                        new Float[] { new Float(minValue), new Float(maxValue), new Float(stepSize) } ) );
            retVal = false;
        }
        return retVal;
    }
    
    /**
     * Retrive a table from the MoAttributeList.
     * 
     * @return the table.
     */
    private AxxMBTableModel GetTable( MoAttributeList mal, String table )
    {
        return (AxxMBTableModel) (mal.getAttribute(table)).getValue();
    }
    
    /**
     * Returns the attribute's value as an AxxStepInteger, or null when the value has another type.
     */
    private AxxStepInteger GetStepInteger( MoAttributeList mal, String attribute )
    {
        AxxStepInteger result = null;
        Object obj = (mal.getAttribute( attribute )).getValue();
        
        if (obj instanceof AxxStepInteger) {
            result = (AxxStepInteger) obj;
        }
                    
        return result;
    }
  
    /**
     * Check that the Hold Off Time settings in the EthernetIfXTable are valid
     * 
     * @param appContext The application context.
     * @return True if the settings are valid.
     */
    boolean validateEthIfXTable( ApplicationContext appContext, AxxMBTableModel tableModel )
    {
        AxxStepDouble value;
        boolean result = true;
        
        // A null model counts as valid, and only rows the model marks as edited are checked.
        if ( tableModel != null ) {
            
            for ( Map<?,?> row : tableModel.getRows() ) {
                
                if ( tableModel.isRowEdited( row ) ) {
                    
                    value = (AxxStepDouble) row.get( "HoldOffTime" );
                    result = evaluateStepDouble(appContext, value, "$ETHERNET.HOLD_OFF_TIME_ERROR" );
                    
                    // WaitToRestore is checked only if HoldOffTime passed, so a row shows at most
                    // one error dialog, and the break stops at the first failing row.
                    if ( result ) {
                        value = (AxxStepDouble) row.get( "WaitToRestore" );
                        result = evaluateStepDouble(appContext, value, "$ETHERNET.WAIT_TO_RESTORE_TIME_ERROR" );
                    }
                    
                    if ( !result ) {
                        break;
                    }
                }
            }
        }
        return result;
    }
   
    /**
     * Check that the AdministrativeBridgePortState is disabled on the port connected to the DCN LAN interface
     * 
     * @param appContext The application context.
     * @param mal 
     * @return True if the settings are valid.
     */
    boolean validatePortTable( ApplicationContext appContext, AxxMBTableModel tableModel, MoAttributeList mal )
    {
        Boolean enable;
        boolean result = true;
        if ( tableModel != null ) {        	

            for ( Map<?,?> row : tableModel.getRows() ) {

                if ( tableModel.isRowEdited( row ) ) {
                    enable = (Boolean) row.get( "AdministrativeBridgePortState" );

                    // Only edited rows that enable the bridge port are matched against the DCN LAN
                    // port, using the first LAN-DCN interface found on the form's resource.
                    if ( enable ) {
                        MOIDList dcnLanList = MgtUtil.getInstance().getMgtService().queryMBeans( new MOID ( "com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "LAN-DCN:*",  mal.getResourceId() ) );

                        if ( 0 < dcnLanList.size()) { 
                            MOID dcnLan = dcnLanList.get( 0 );
                            
                            try {
                                AxxEnum switchPort = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute( dcnLan, "EthInterfaceStatusAndConfig.PullDownInterfaceUsage" );
                                
                                Integer port = (Integer) row.get( "PortIdentifier" );
                                
                                // PortIdentifier is compared with the numeric value of the LAN's
                                // PullDownInterfaceUsage enum. A match shows the error with that
                                // port number in place of {0} and rejects the save.
                                if ( port.intValue() == switchPort.value() ) {
                                    TranslationManager tm = TranslationManager.getInstance();
                                    appContext.showErrorDialog( 
                                            tm.getString( "$ETHERNET.SPANNING_TREE_TITLE" ),
                                            tm.getString("$ETHERNET.NE_CONF_SPANNING_TREE_PORT_ENABLE" ).replace("{0}", Integer.valueOf( switchPort.value() ).toString() ) );
                                    return false;
                                }
                            } catch (OperationException e) {
                                log.error( e );
                            } catch (MBeanException e) {
                                log.error( e );
                            }
                        }
                    }
                    // This scan covers every edited row of the model, not just the current one, so
                    // any checked ProtocolMigration sets the flag whatever the current row's
                    // state.
                    HashMap rstpditedPortTable = (HashMap)tableModel.getEditedRows();					
        			Iterator i = rstpditedPortTable.keySet().iterator();
        			while (i.hasNext())
        			{
        				OrderedMap o = (OrderedMap)i.next();
        				boolean protocolMigration = (Boolean)o.get("ProtocolMigration");
        				if(protocolMigration)
        				{
        					protocolMigrationCheck = true;
        				}
        			}
                    
                }
            }
        }
        // Only the early return above yields false.
        return result;
    }
    

    // Override validate to handle rules not implemented by the standard
    // capability file, i.e. BridgeMaxAge must not exceed
    // 2 * (BridgeForwardDelay - 1)
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list)  {
        boolean retVal = true;
        for (MoAttributeList mal : list) {
            if (!retVal) 
                break;
            
            // Lists of other MOID types are not checked here and pass on to the base class.
            if ( (MgtUtil.getInstance().getMgtService().isInstanceOf(mal.getMOID(), "com.ericsson.mlne.im.fa.ethernet_bridge.RstpBridgeBase")) ||
                 (MgtUtil.getInstance().getMgtService().isInstanceOf(mal.getMOID(), "com.ericsson.mlne.im.fa.ethernet_bridge.MstpBridgeBase")) ) {
                // Forward delay 15 with max age 20 gives 2 * (15 - 1) = 28 >= 20, approved;
                // forward delay 10 gives 18 < 20, rejected.
                boolean approved = ( 2 * ( GetStepInteger( mal, "BridgeForwardDelay" ).value() - BRIDGE_FORWARD_DELAY_LIMIT ) ) >= GetStepInteger( mal, "BridgeMaxAge" ).value();
                if (!approved) {
                    TranslationManager tm = TranslationManager.getInstance();
                    // The message key is formatted with no arguments.
                    appContext.showErrorDialog(tm.getFormattedString("$ETHERNET.ERROR_FORWARD_DELAY_MAX_AGE_COMBINATION", null));
                    retVal = false;
                    break;
                }
            }  
       }
       // The base class is consulted only when every bridge list passed.
       if (retVal) 
           retVal = super.validate(appContext, list);
       
       return retVal;
    }
    
    /**
     * The notice depends on the flag left by validatePortTable, so that check has to run before
     * the save; the base preSave runs after the dialog either way.
     */
    public void preSave(ApplicationContext appContext, MoAttributeList[] list)
    {
    	if(protocolMigrationCheck) 
    	{
    		appContext.showMessageDialog("- Protocol Migration", "RSTP configured bridge will force the port to transmit RSTP BPDUs.\nThe check box of Protocol Migration will be cleared after saving.");    		
       }
    	super.preSave(appContext, list);
    }

}
