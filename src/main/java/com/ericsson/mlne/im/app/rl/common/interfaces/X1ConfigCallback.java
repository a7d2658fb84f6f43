/*
 * Form save callback for X1 configuration forms. validate first removes LineCoding edits from rows
 * whose AdminStatus is being set false. If any edited table row mentions EnableSquelch, it then
 * asks for yes/no confirmation; otherwise it defers to the superclass validation. postSave runs
 * only for CNX10 release 2 nodes other than CN710, CN810 and CN810 R2. It appends the current
 * AdminStatus from X1ConfigTable to each X1Config attribute list and then runs the superclass
 * license check.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class X1ConfigCallback extends FormSaveCallback {
	
	protected static Logger log = Logger.getLogger();
	protected static MgtUtil mgtUtil = MgtUtil.getInstance();
	
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList){
		// The network element is derived from the first list entry only, so moList must hold at
		// least one element.
		MOID neMoid = MgtUtil.getInstance().getNe(moList[0].getMOID());
		if(MMUUtil.isCNX10Release2(neMoid) && !MMUUtil.isCN710(neMoid) && !MMUUtil.isCN810(neMoid) && !MMUUtil.isCN810_R2(neMoid)) {
			for(MoAttributeList mal : moList) {
				if(mgtUtil.getMgtService().isInstanceOf(mal.getMOID(),"com.ericsson.mlne.im.common.interfaces.X1Config")) {
					try {
						// Builds a wildcard MOID sharing the X1Config's resource id, to read the
						// table's AdminStatus.
						MOID x1Config = new MOID("com.ericsson.mlne.im.common.interfaces.X1ConfigTable","*",mal.getMOID().getResourceId());
						Attribute a = new Attribute("AdminStatus",MgtUtil.getInstance().getAttribute(x1Config, "AdminStatus"));
						mal.add(a);
					} catch (Exception e) {
						log.error(e);
					}
				}
			}
			super.validateCNX10AdminStatusLicenses(moList, appContext);
		}
	}
	
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// Runs before the squelch check, so LineCoding edits on disabled rows are removed whether
		// or not the user later confirms.
		isLineCodingChanged(appContext);
		if (isSquelchChanged(appContext)){
			int i = appContext.showWarningDialog("You are trying to change Squelch setting of possible Clock Input/Output E1s.\nDo you want to continue?", ApplicationContext.TYPE_YES_NO);
			// A dialog result of 0 counts as yes. Any other answer cancels the save.
			if(i==0)
				return true ;
			else 
				return false;
		}
		else{
			if(super.validate(appContext, list) == false)
				return false;					
			return true ;
		}
	}
	
	/**
	 * Reset at the start of every isSquelchChanged call, so it holds only the latest result.
	 */
	private boolean isAdminStatusChanged=false;
	@SuppressWarnings("unchecked")
	private boolean isSquelchChanged(ApplicationContext appContext) {
		isAdminStatusChanged=false;
        
		DesktopWindow dw=appContext.getDesktopWindow();
		FormViewer fv=null;
		Table table =null;
		
		if(dw instanceof FormViewer) {
			fv=(FormViewer)dw;
			AxxFormContainer container=fv.getFormContainer();
			for(AxxFormNode node : fv.getModel().getEditedNodes()){
				if(container.getComponent(node) instanceof Table) {
					table =(Table)container.getComponent(node);
					AxxTableModel atm=(AxxTableModel)table.getTable().getModel();
					Iterator<Map<String, Object>> it=atm.getEditedRows().values().iterator();
					while(it.hasNext()) {
						// Matches on the row map's string form, so any edited key or value
						// containing EnableSquelch triggers the warning.
						if(it.next().toString().contains("EnableSquelch")){									//we have EnableSquelch
							isAdminStatusChanged=true;
							return isAdminStatusChanged;
						}
					}
				}
				
			}
		}
		return isAdminStatusChanged;
	}
	
	    @SuppressWarnings("unchecked")
		private void isLineCodingChanged(ApplicationContext appContext) {
		DesktopWindow dw=appContext.getDesktopWindow();
		FormViewer fv=null;
		Table table =null;
		
		if(dw instanceof FormViewer) {
			fv=(FormViewer)dw;
			AxxFormContainer container=fv.getFormContainer();
			for(AxxFormNode node : fv.getModel().getEditedNodes()){
				if(container.getComponent(node) instanceof Table) {
					table =(Table)container.getComponent(node);
					AxxTableModel atm=(AxxTableModel)table.getTable().getModel();
					// Maps each row key to a map of that row's edited column values.
					Map editRows = atm.getEditedRows();

					Iterator itr = editRows.keySet().iterator();
					while (itr.hasNext()) {
						Map temp = (Map) itr.next();
						Map tempEdited = (Map) editRows.get(temp);

						// line coding is not applied to rows that are being disabled
						Boolean adminStatus =  (Boolean)tempEdited.get("AdminStatus");
						// Acts only when a row edits both AdminStatus and LineCoding. It removes
						// LineCoding from the model's edited-row map in place when AdminStatus is
						// false, and keeps it when AdminStatus is true.
						if(adminStatus != null && tempEdited.get("LineCoding")!= null){
							if(adminStatus.booleanValue()==false){
								tempEdited.remove("LineCoding");
							}
						}
					}
				}
				
			}
		}
	}
	
	
}
