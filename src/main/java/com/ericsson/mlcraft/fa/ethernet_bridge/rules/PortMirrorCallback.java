/*
 * Checks port mirroring rows before a form save and asks the user to confirm risky settings.
 * validate walks the added rows of the mirror port table and then the edited rows. It rejects a
 * zero mirror or mirrored port, warns once about a mirrored port labelled Master, and compares the
 * top speed of the mirror port with that of the mirrored port. getMaxSpeedOfPort finds each speed
 * through the switch port, its connected interface and either the site LAN or the interface's LAN
 * settings, with getInterfaceMOID doing the interface lookup. Cancelling any dialog stops the
 * save; otherwise the base class validation decides.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.lang.reflect.Array;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

public class PortMirrorCallback extends FormSaveCallback
{
	protected static Logger log = Logger.getLogger();
	private static TranslationManager tm = TranslationManager.getInstance();
	
	private static final String ATTR_MIRROR_PORT_TABLE = "MirrorPortTable";
	/**
	 * Translated label for a disconnected interface; getInterfaceMOID compares it with
	 * ConnectedInterfaceName and skips the interface lookup on a match.
	 */
	private static final String DIS_CONNECTED = TranslationManager.getInstance().getString( "$ETHERNET.DISCONNECTED" );
	/**
	 * Counts added rows that reached the speed check; edited rows that are not speed-checked
	 * decrement it. As an instance field, its value carries over from one validate call to the
	 * next.
	 */
	private int addRowCount = 0;
   
    public boolean validate( ApplicationContext appContext, MoAttributeList[] list )
    {
    	// Popup warning msg if the configured speed of the mirror port is less than that of the mirrored port
        AxxMBTableModel table = (AxxMBTableModel)(list[0].getAttribute( ATTR_MIRROR_PORT_TABLE )).getValue();
        Object[] addedRows = table.getAddedRows().entrySet().toArray();
    	Object[] editedRows = table.getEditedRows().entrySet().toArray();
    	// Added rows come first and edited rows after them, so an index below addedRows.length
    	// marks a new row; with 2 added and 3 edited rows, indices 0 and 1 are new and 2 to 4 are
    	// edited.
    	Object[] rowsToCheck = new Object[addedRows.length + editedRows.length];
    	MOID moid = list[0].getMOID();
    	
    	for (int i=0; i<addedRows.length; ++i) {
    		rowsToCheck[i] = addedRows[i];
    	}
    	for (int i=0; i<editedRows.length; ++i) {
    		rowsToCheck[addedRows.length+i] = editedRows[i];
    	  
    	}

    	// Becomes 1 after the first Master warning, so the LAG warning appears at most once per
    	// call even when several rows use a Master port.
    	int warnLAGFlag = 0;

    	for (int i=0; i<rowsToCheck.length; ++i) {
    		// Each entry's key is the row map holding the column values.
    		Map<?,?> m = (Map<?,?>)((Map.Entry)rowsToCheck[i]).getKey();
    		AxxEnum mtp = (AxxEnum)m.get("MirrorToPort");
       	if (mtp.value() == 0) {//Since MirrorToPort = 0 can not be configured
    			appContext.showErrorDialog( tm.getString( "$ETHERNET.PORT_MIRROR_MTP_ERROR_MESSAGE")); 
    			return false;
    		}	    			
    		AxxEnum mp = (AxxEnum)m.get("MirrorFromPort");
    		
    		if (mp.value() == 0) {//Since MirrorFromPort = 0 can not be configured
    			appContext.showErrorDialog( tm.getString( "$ETHERNET.PORT_MIRROR_MIRRORED_PORT_ERROR_MESSAGE")); 
    			return false;
    		}	    						
    		else if(mp.getLabel().indexOf("Master")>-1) {  // If Master port is configured. 
    			if ( warnLAGFlag == 0 ) {
    				// Any result other than 0 counts as cancel and stops the save before any speed
    				// lookup.
    				int res = appContext.showWarningDialog( "$ETHERNET.PORT_MIRROR_CONFIG_LAG_WARNING_MESSAGE", "$ETHERNET.PORT_MIRROR_CONFIG_WARNING_HEADER", ApplicationContext.TYPE_OK_CANCEL  );
    				if (res != 0) 
    					return false;
    			} 
    			warnLAGFlag = 1;
    		}
    		AxxEnum mr = (AxxEnum)m.get("PortMirroringMode");
    		Integer mode = (Integer)mr.getValue();	    			
    		
    		// getMaxSpeedOfPort returns null for a WAN interface or when a lookup fails; a null
    		// mirror port speed skips every speed check for this row.
    		String maxConfigSpeed = getMaxSpeedOfPort(mtp.value(),moid);			
    		String maxMirroredPortSpeed = getMaxSpeedOfPort(mp.value(),moid);
    		
    		if (maxConfigSpeed != null){	    		
    			if (addedRows.length > 0 && i<addedRows.length){//If row is newly added	    		
    				addRowCount++;
    				// Only the leading token is compared, so "100 Mbit/s Full Duplex" yields 100;
    				// the token must parse as an integer or Integer.valueOf throws
    				// NumberFormatException.
    				String numSpeed = Array.get(maxConfigSpeed.split(" "), 0).toString();// Get the speed part of the string
    				String mirroredPortSpeed = null;
    				if(maxMirroredPortSpeed!=null)
    				{
    					mirroredPortSpeed = Array.get(maxMirroredPortSpeed.split(" "), 0).toString();
    					// A slower mirror port triggers the warning: 100 against a mirrored 1000
    					// gives 100 < 1000, while equal speeds pass silently.
    					if (Integer.valueOf(numSpeed).intValue() < Integer.valueOf(mirroredPortSpeed).intValue()) {
    						boolean isFullDuplex = maxConfigSpeed.contains("Full");
    						int portNum = mtp.value();	    					
    						String warning = getWarningText(mode,numSpeed,portNum,isFullDuplex);
    						int res = appContext.showWarningDialog(warning,"$ETHERNET.PORT_MIRROR_CONFIG_WARNING_HEADER", ApplicationContext.TYPE_OK_CANCEL);
    						if (res != 0) 
    							return false;
    					}
    				}
    			}
    			else{//If existing row is changed
    					// With no added rows the stored row index is i itself, so edited entry 2
    					// maps to stored row 2.
    					int checkRow = 0;
    					if(addedRows.length>0)
    						checkRow = i-addedRows.length-addedRows.length;
    					else
    						checkRow = i;
    					// An edited row is speed-checked only while the counter is zero and its
    					// stored PortMirroringMode differs from the edited mode; otherwise the
    					// counter is decremented.
    					if(addRowCount==0 && isRowChanged(moid,checkRow,mr.value())){
    					String numSpeed = Array.get(maxConfigSpeed.split(" "), 0).toString();// Get the speed part of the string
    					String mirroredPortSpeed = null;
    					if(maxMirroredPortSpeed!=null)
    					{
    						mirroredPortSpeed = Array.get(maxMirroredPortSpeed.split(" "), 0).toString();
    						if (Integer.valueOf(numSpeed).intValue() < Integer.valueOf(mirroredPortSpeed).intValue()) {
    							boolean isFullDuplex = maxConfigSpeed.contains("Full");
    							int portNum = mtp.value();	    					
    							String warning = getWarningText(mode,numSpeed,portNum,isFullDuplex);
    							int res = appContext.showWarningDialog(warning,"$ETHERNET.PORT_MIRROR_CONFIG_WARNING_HEADER", ApplicationContext.TYPE_OK_CANCEL);
    							if (res != 0) 
    								return false;
    						}
    					}
    				}
    				else
    					addRowCount--;
    			}    			    		
    		}    		
    	}
    	// Any added row brings up a general mirroring confirmation after the per-row checks, even
    	// when no speed warning was shown.
    	if(addedRows.length>0){
    		int res = appContext.showWarningDialog( "$ETHERNET.PORT_MIRROR_CONFIG_WARNING_MESSAGE", "$ETHERNET.PORT_MIRROR_CONFIG_WARNING_HEADER", ApplicationContext.TYPE_OK_CANCEL  );
			if (res != 0) 
				return false;
    	}
    	return super.validate(appContext, list);
    }
    
   
    /**
     * Follows Switch Port:<index> on the form's resource to its connected interface and returns a
     * speed label. It returns null for a WAN interface, and also when any lookup throws, because
     * the exception is only logged.
     */
    private String getMaxSpeedOfPort(Integer index,MOID moid){
    	String MaxConfigSpeed = null;
    	AxxEnum configSpeed = null;
    	try{
			MOID switchportMoid = new MOID( "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port:" + index, moid.getResourceId() );
			MOID switchPortsConfigAndStatus = ((AttRef)MgtUtil.getInstance().getMgtService().getAttribute( switchportMoid, "SwitchPortsConfigAndStatus" )).getMoid();
			String interfaceName = (String)MgtUtil.getInstance().getAttribute(switchPortsConfigAndStatus, "ConnectedInterfaceName");
			// The interface MOID is looked up before the name checks, so this runs for LAN-DCN and
			// WAN names too.
			MOID interfaceMoid = getInterfaceMOID(interfaceName, switchPortsConfigAndStatus,moid.getResourceId());									
			if(interfaceName.startsWith("LAN-DCN")) // If LAN is configured
			{	
				// The attribute name is the class name after its last dot, SiteLAN, read from the
				// network element of the form's MOID.
				AttRef siteLan = (AttRef)MgtUtil.getInstance().getMgtService().getAttribute(MgtUtil.getInstance().getNe(moid), "com.ericsson.mlcn.im.SiteLAN".substring( "com.ericsson.mlcn.im.SiteLAN".lastIndexOf( "." ) + 1 ));
				configSpeed = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(siteLan.getMoid(), "Speed");			
			}
			else if(interfaceName.startsWith("WAN")) // If WAN is configured
				return null;
			else
			{// If WAN and LAN are not configured
				MOID LanStatusAndConfig = ((AttRef)MgtUtil.getInstance().getMgtService().getAttribute( interfaceMoid, "LanStatusAndConfig" )).getMoid();				
				configSpeed = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(LanStatusAndConfig, "ManualConfigSpeed");
			}
			
			// Value 1 is handled as auto: the largest full duplex choice the enum allows is used
			// instead. For choices 10 and 100 Mbit/s Full Duplex it returns the 100 label; with no
			// full duplex choice the result stays null.
			if (((Integer)configSpeed.getValue()).intValue() == 1)
			{//If ManualConfigSpeed is configured in Auto mode
				AxxEnumConstraint constraint = (AxxEnumConstraint) configSpeed.getConstraint();
		        AxxEnum[] valueSet = constraint.getAxxValueSet();		       
		        int maxSpeed = 0; 
		        for (AxxEnum value : valueSet) 
		        {
		        	if (value.toString().contains("Mbit/s Full Duplex"))
		        	{
		        		 String[] ss = value.toString().split(" ");
		        		 int currentSpeed = Integer.parseInt(ss[0]);
		        		 if(currentSpeed > maxSpeed)
	        			{
			        		maxSpeed = currentSpeed; 
			        		MaxConfigSpeed = value.toString();
	        			}
		        	}
		        }
		   }	
			
			else
				MaxConfigSpeed = configSpeed.toString();		
		} catch (Exception e) {
			log.error(e);
		}
		return MaxConfigSpeed;	
    }
    
    /**
     * Returns the first Interface MBean on the resource whose name ends in the connected interface
     * index. Returns null when the name equals the translated disconnected label.
     */
    private MOID getInterfaceMOID(String interfaceName, MOID switchPortsConfigAndStatus,RID rid) throws Exception
    {
	
		if (!DIS_CONNECTED.equals( interfaceName )) {
			Integer connectedIfcIdx = (Integer)MgtUtil.getInstance().getAttribute( switchPortsConfigAndStatus, "ConnectedInterfaceIndex" );
			MOIDList mList = MgtUtil.getInstance().getMgtService().queryMBeans( new MOID( "com.ericsson.mlne.im.common.interfaces.Interface", "*:"+ connectedIfcIdx, rid ) );
			return mList.get( 0 );
		}
	 
    	return null;
    }
    
    /**
     * Picks download, upload or total wording for mode 1, 2 or anything else. Mode 2 with speed
     * 100 on port 3 says the upload speed exceeds 100 Mbit/s and that 'Switch Port - 3' will lose
     * data.
     */
    private String getWarningText(Integer mode,String numSpeed,int port,boolean isFullDuplex){
    	String warning = "WARNING!\n";
    	if(mode == 1) //Ingress mode
       	{
       		warning += "Download speed of the mirrored port is greater than  "  + numSpeed + " Mbit/s" +
       		", the mirror port 'Switch Port - " + port + "' \nwill lose data. Do you want to continue?\n";
       		
       	}
       	else if(mode == 2) //Egress mode
       	{
       		warning += "Upload speed of the mirrored port is greater than  "  + numSpeed + " Mbit/s" +
       		", the mirror port 'Switch Port - " + port + "' \nwill lose data. Do you want to continue?\n";
       	}
       	else{
       		warning += "Total speed of the mirrored port is greater than  "  + numSpeed + " Mbit/s" +
    		", the mirror port 'Switch Port - " + port + "' \nwill lose data. Do you want to continue?\n";
       	}       	
    	return warning;
    	
    }
    /**
     * Reads the stored MirrorPortTable through an MBean proxy and returns true only when the row
     * at rowIndex has a PortMirroringMode other than mode. A missing value reads as -1; an index
     * past the last row, or any exception, gives false, so no warning follows.
     */
    private boolean isRowChanged(MOID moid,int rowIndex,int mode){
    	AxxMBTableMBean mpTable;   	    	
    	try{
    		//Check whether the stored row's mirroring mode differs from the given mode
    		TableRef mirrorPort = (TableRef)MgtUtil.getInstance().getAttribute( moid, ATTR_MIRROR_PORT_TABLE );
    		mpTable = (AxxMBTableMBean)MBeanProxy.createInstance(mirrorPort.getMoid(), MgtUtil.getInstance().getMgtService());    		
        	AxxIterator<MoAttributeList> rows = mpTable.getRowIterator(new String[] {"PortMirroringMode"});    		
        	int j=0;
        	while (rows.hasNext()) 
        	{
        		MoAttributeList row = rows.next(); 
        	
        		if (rowIndex==j)
        		{
        			Integer modeValue = row.getIntegerValue("PortMirroringMode", -1);        			
        			if(mode != modeValue.intValue())
        				return true;
        		}
        		j++;     		
        	}    
    	}        	
        	catch(Exception e)
        	{    		
        		return false;
        	}		
			return false;
    }
}
