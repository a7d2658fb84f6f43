/*
 * Validates module asset ID edits before a form save; the pre- and post-save hooks do nothing.
 * validate() goes through the attribute lists and takes the edited rows of each one's asset ID
 * table. It rejects the save with an error dialog when an asset ID is longer than 32 characters or
 * contains a double quote, a backslash or a byte outside US-ASCII.
 */
package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.MoAttributeList;

public class ModuleAssetIDTableCallBack extends FormSaveCallback{

	private static final String MODULE_ASSET_ID_TABLE = "ModuleAssetIDTable";
	private static final String ATTR_ASSET_ID = "AssetID";
	private static final String ERR_MSG_ASSET_ID_LENGTH = "Asset ID length larger than 32 bytes!";
	private static final String ASSET_ID_WARNING = "Asset ID - Error";
	private static final String ASSET_ID_ERROR = "contains illegal characters.\n"
            + "Only the following characters are allowed:\n"
            + "A-Z, a-z, 0-9, Space, ! # $ % & ( ) [ ] { } * + - = , : ; < > ? @ ^ ` / _ ' . ~";
	
	/**
	 * Byte values rejected in an asset ID: double quote, backslash, and anything above 127 or
	 * below 0.
	 */
	private static final Integer ILLEGAL_DOUBLE_QUOTATION = 0x22;
	private static final Integer ILLEGAL_BIAS = 0x5C;
	private static final Integer NOT_USASCII = 127;
	private static final Integer NOT_USASCII_ZERO = 0;
	
	
	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
		
	}

	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
	    
	}

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		boolean ret = true;
		for(MoAttributeList mlist : list) {
	        // Each list must carry the ModuleAssetIDTable attribute with a table model as its
	        // value; the cast fails otherwise.
	        AxxMBTableModel e1LoopsTable = (AxxMBTableModel) mlist.getAttribute(MODULE_ASSET_ID_TABLE).getValue();
	        Object[] modifiedRows = e1LoopsTable.getEditedRows().entrySet().toArray();
	        // A list with no edited rows makes the whole validation fail without a dialog.
	        if (modifiedRows.length == 0)
	        	return false;	
	        
	        for(int row = 0; row < modifiedRows.length; row++ ){
	        	@SuppressWarnings("unchecked")
				Map<Object, Object> m = (Map<Object, Object>) ((Map.Entry<Map<?,?>, Integer>) modifiedRows[row]).getKey();
	        	// Concatenation turns a missing value into the text "null", which is then checked
	        	// like any other ID.
	        	String assetID = (m.get(ATTR_ASSET_ID) + "");
	        	// The limit counts Java characters, not encoded bytes.
	        	if(assetID.length() > 32){
	        		appContext.showErrorDialog(ASSET_ID_WARNING, ERR_MSG_ASSET_ID_LENGTH);
	        		return false;
	        	}
	        	// getBytes() uses the platform default charset. Bytes are signed, so any character
	        	// encoded with bytes of 0x80 or above gives a negative byte and fails the
	        	// below-zero test.
	        	byte b[] = assetID.getBytes();
	        	for(byte c : b) {
	        		if(c == ILLEGAL_DOUBLE_QUOTATION || c == ILLEGAL_BIAS 
	        				|| c > NOT_USASCII || c < NOT_USASCII_ZERO) {
	        			appContext.showErrorDialog(ASSET_ID_WARNING, "Asset ID '" + assetID +"' " + ASSET_ID_ERROR);
	        			return false;
	        		}
	        	}
	        }
	     }
		
		return ret;
	}

}
