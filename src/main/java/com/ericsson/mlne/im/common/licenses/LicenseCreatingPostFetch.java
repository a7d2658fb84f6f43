/*
 * After the license feature form fetches its data, selects and focuses the table row whose Number
 * column matches the Number parameter of the active form viewer's address. It polls the table
 * model up to three extra times, one second apart, because the row may not be present yet, then
 * changes the selection on the Swing event thread.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormPostFetch;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.Logger;

public class LicenseCreatingPostFetch implements IFormPostFetch {
	private static final String LICENSE_TABLE = "LicenseFeatureTable";

	private static final String PRODUCT_NUMBER = "Number";

	/**
	 * Kept as a field so the anonymous Runnable can read the row found in postFetch.
	 */
	private int rowId = -1;

	public void postFetch(AxxFormModel model, ApplicationContext appCtx) {
		MLCraftFormViewer view = UIUtils.getActiveFormViewer(LICENSE_TABLE);
		Address address = view.getAddress();
		if (address.getParam(PRODUCT_NUMBER)!=null){
			String number = address.getParam(PRODUCT_NUMBER);			
			AxxFormNode tableNode	=	UIUtils.getFormNodeByName(LICENSE_TABLE);		
			Table tableEle=(Table) view.getFormContainer().getElement(tableNode);
			final AxxTable table =tableEle.getTable();
			
			
			// The number is looked up as a string in the Number column; -1 means not found.
			rowId = ((AxxTableModel)table.getModel()).getRowIndex(PRODUCT_NUMBER, ""+number);
			int rtyCount = 0;
			try{
				// The new row may not be in the table yet; retry a few times
				while(rowId==-1 && rtyCount<3){
					// Blocks the calling thread for up to three seconds in total.
					Thread.sleep(1000);
					rtyCount++;
					rowId = ((AxxTableModel)table.getModel()).getRowIndex(PRODUCT_NUMBER, ""+number);
				}
			}catch (InterruptedException e1) {
				Logger.getLogger().error(e1);
			}
			
			// Bounds-checks the index against the model's row count before any selection is
			// attempted.
			if(rowId<0 || rowId>=table.getModel().getRowCount()){
				Logger.getLogger().error("Failed getting row id when changing selection after trying 3 times.");
				return;
			}
			try {
				// invokeAndWait blocks until the selection has run on the event dispatch thread
				// and throws an Error if called from that thread, so postFetch must not run there.
				SwingUtilities .invokeAndWait( 
						new Runnable() { 
							@Override
							public void run() { 
												table.changeSelection(rowId, 0, false, false);
												table.grabFocus();}
						});
			} catch (InvocationTargetException | InterruptedException e) {
				Logger.getLogger().error("Failed changing selection",e);
			} 
		}
		
	}

}
