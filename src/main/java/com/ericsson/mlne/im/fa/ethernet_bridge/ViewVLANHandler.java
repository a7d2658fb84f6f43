/*
 * Form handler for the current-VLANs view. On install it rebuilds VLANUtility's VLAN-to-port map
 * unless the NE is ML66xx. When automatic switch port assignment is supported, it also listens for
 * columns added to the CurrentVLANsRO table. It relabels the member and untagged member columns
 * and attaches tooltips to those two columns and the unregistered multicast column, recording each
 * in the static attrToTooltip map, which is passed to TableManager as temporary tooltips.
 * Uninstall restores the old labels and clears the temporary tooltips, reading the formModel that
 * install stored in the same supported branch.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.table.TooltipTableColumn;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIAttributeInfoSet;

public class ViewVLANHandler implements IFormHandler, IMC{
	
	private AxxFormModel formModel= null;	
	/**
	 * Attribute name to tooltip key. Static, so it is shared by all handler instances, and it is
	 * filled by Runnables queued on the event thread.
	 */
	private static HashMap<String,String> attrToTooltip = new HashMap<String,String>();
				
	public ViewVLANHandler() {	
		super();
	}
	
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		
		if( !MLNEUtil.isML66xx() ){
			VLANUtility.prepareMappedPorts(); // get xfQinQTerminationEntry/xfPbCvidRegistrationEntry mappings from xfQinQTerminationPeVlanId/xfPbCvidRegistrationSvid
		}
		
		if(EthernetUtil.isAutoSwPortAssignmentSupported()){
					
			// formModel is assigned only here; uninstall reads it under the same support check.
			formModel = form.getModel();
			AxxFormNode shownTableNode = null;										
			shownTableNode = formModel.getNode("CurrentVLANsRO"); 
			final Table showTable = (Table)form.getComponent(shownTableNode);			
			final AxxTable axxShowTable = showTable.getTable(); 			
			// Relabeling happens as each column is added to the column model, not at install time,
			// since the columns may not exist yet.
			showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener(){
				
				
				/**
		          * Called when a column was added to the table column model.
		          */
				public void columnAdded(TableColumnModelEvent e) {
																	
					AxxTableColumnModel columnModel = (AxxTableColumnModel) e.getSource();
				    
				    // getToIndex is the position where the new column was inserted.
				    final TableColumn column = columnModel.getColumn(e.getToIndex());
	
				    String columnId =  column.getIdentifier().toString();
				    				    				    				    				    				  								
									if( columnId.equals("ListOfMemberPorts") ){  								

										// The label is set on both the table constraint that this
										// table displays and the UI attribute info for
										// CurrentVLANsRO on this resource; uninstall resets only
										// the latter.
										PropertyConstraint pc = axxShowTable.getConstraints().get("ListOfMemberPorts");
										pc.setUserLabel("Members");
										 										
										MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANsRO",null, formModel.getMOID().getResourceId());
										UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
										UIAttributeInfo attrInfo = uiInfo.get("ListOfMemberPorts");
												attrInfo.setUserLabel("Members");									
									
										// Deferred to the event thread; the cast requires this
										// table's columns to be TooltipTableColumn.
										SwingUtilities.invokeLater(new Runnable(){
									    	public void run(){
										        	    	TooltipTableColumn columnTooltip =  (TooltipTableColumn) column;					        	    						        	    	
										        	    	columnTooltip.setTooltip("$EthernetTooltips.INTERFACE_MEMBER");	
										        	    	attrToTooltip.put("ListOfMemberPorts","$EthernetTooltips.INTERFACE_MEMBER");
									        }
									   });
								      
									}else if( columnId.equals("StaticUntaggedPorts")){  
									    									
										// Same two-place relabeling as for the member column, with
										// the untagged label.
										PropertyConstraint pc = axxShowTable.getConstraints().get("StaticUntaggedPorts");
										pc.setUserLabel("Untagged Members");
										 										
										MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANsRO",null, formModel.getMOID().getResourceId());
										UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
										UIAttributeInfo attrInfo = uiInfo.get("StaticUntaggedPorts");
												attrInfo.setUserLabel("Untagged Members");				
									
										SwingUtilities.invokeLater(new Runnable(){
									    	  public void run(){
										        	    	TooltipTableColumn columnTooltip =  (TooltipTableColumn) column;						        	    
										        	    	columnTooltip.setTooltip("$EthernetTooltips.INTERFACES_UNTAGGED");	
										        	    	attrToTooltip.put("StaticUntaggedPorts","$EthernetTooltips.INTERFACES_UNTAGGED");
									    	  }
									      });				
				    					    						    						    								    				    
				    				}else if(columnId.equals("UnregisteredMulticast")){				    				    									    												    					    	
				    					// This column keeps its label and only gets a tooltip.
				    					SwingUtilities.invokeLater(new Runnable(){
									    	public void run(){
										        	TooltipTableColumn columnTooltip =  (TooltipTableColumn) column;					        	    
										        	columnTooltip.setTooltip("$EthernetTooltips.UNREGISTERED_MULTICAST_INTERFACES");  
										        	attrToTooltip.put("UnregisteredMulticast","$EthernetTooltips.UNREGISTERED_MULTICAST_INTERFACES");
								        }
								    });						    			    										    					
								}						    	
						    									    	
				
						    						
					 }/* End of columnAdded method */
				
				// Other column model events need no handling.
				public void columnRemoved(TableColumnModelEvent e){}
				public void columnMoved(TableColumnModelEvent e){}
				public void columnMarginChanged(ChangeEvent e){}
				public void columnSelectionChanged(ListSelectionEvent e){}		
			});				
							   
			// Runs on the event thread after any tooltip Runnables already queued, so tooltips
			// recorded by those are in the map at that point.
			SwingUtilities.invokeLater(new Runnable() {
		    	public void run() {
		    		TableManager.getInstance().setTempTooltips("AV-CurrentVLANsRO",attrToTooltip); 
		    	}
		    });
			
		}//end if
	}
	
	
	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
			
		if(EthernetUtil.isAutoSwPortAssignmentSupported()){			
											
				String[] attribs = {"ListOfMemberPorts", "StaticUntaggedPorts", "UnregisteredMulticast"};	// attributes to be restored
				// Only two old names exist for three attributes, so the loop restores just
				// ListOfMemberPorts and StaticUntaggedPorts; UnregisteredMulticast was never
				// relabeled.
				String[] oldColumnNames = {"Ports/Member", "Ports/Untagged"};
				
				// Uses the formModel stored by installHandler to find the same resource.
				MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANsRO",null, formModel.getMOID().getResourceId());
				UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
				UIAttributeInfo attrInfo;
				
				for(int i=0; i< oldColumnNames.length; i++){
				    attrInfo = uiInfo.get(attribs[i]);
				    attrInfo.setUserLabel(oldColumnNames[i]);
				}
																	  				    				    
				// Removes the temporary tooltips that install registered.
				TableManager.getInstance().clearTempTooltips();
			}//end if
		
	}

}
