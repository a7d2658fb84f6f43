/*
 * Drives a form where the user picks X1 interfaces grouped by the module that holds them.
 * installHandler first builds moduleInterfaceMap from the management tree, then fills the module
 * list from its keys and attaches mouse listeners. A double-click on a module, or the select
 * button, fills the interface list; a double-click or the add button moves an interface to the
 * selected list, and the remove button moves it back. A list with nothing to show holds a single
 * placeholder string row, and the listeners tell real entries from it by checking for
 * BridgeMOIDBean.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ConfigureEthernetBridgeHandler implements IFormHandler, IMC{
    private Logger log = Logger.getLogger(ConfigureEthernetBridgeHandler.class);
    /**
     * Keys each Module MOID to the X1 interfaces found under it; filled once by
     * initialModuleInterfaceMap during installHandler and only read afterwards by the list
     * listeners.
     */
    private Map<MOID, MOIDList> moduleInterfaceMap = Collections.synchronizedMap(new HashMap<MOID, MOIDList>());//all the available interface data
    private MOID moid = null;
    private AxxFormModel model;

    /**
     * Node IDs passed to model.getNode in installHandler to locate each list and button on the
     * form.
     */
    public static final String MODULE_LIST_ID = "ModuleList";
    public static final String INTERFACE_LIST_ID = "InterfaceList";
    public static final String SELECTED_INTERFACE_LIST_ID = "SelectedInterfaceList";
    public static final String SELECT_BTN_ID = "SELECT_BTN_ID";
    public static final String ADD_BTN_ID = "ADD_BTN_ID";
    public static final String REMOVE_BTN_ID = "REMOVE_BTN_ID";
    
    /**
     * The map is built before any list is filled, since the module list model comes from its keys
     * and every listener reads it.
     */
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        model = form.getModel();
        moid = model.getMOID();
        initialModuleInterfaceMap();
        
        // At first this one placeholder model is shared by the interface list and the selected
        // list. For that reason the listeners swap in a fresh model rather than adding to one that
        // still holds the placeholder; adding to it would show the entry in both lists.
        DefaultListModel<Object> tmpModel = new DefaultListModel<Object>();
        tmpModel.addElement("There are no items in this view ");
        final JScrollPane jScrollPane = (JScrollPane) form.getComponent(model.getNode("ScrollPane"));
        
        final JList<BridgeMOIDBean> moduleList = (JList<BridgeMOIDBean>) form.getComponent(model.getNode(MODULE_LIST_ID));            
        moduleList.getParent().setBackground(Color.WHITE);//set the background to white in order to set same color for list        
        final JList<Object> interfaceList = (JList<Object>) form.getComponent(model.getNode(INTERFACE_LIST_ID));  
        interfaceList.setModel(tmpModel);
        interfaceList.getParent().setBackground(Color.WHITE);
        final JList<Object> selectedInterfaceList = (JList<Object>) form.getComponent(model.getNode(SELECTED_INTERFACE_LIST_ID));
        selectedInterfaceList.setModel(tmpModel);
        selectedInterfaceList.getParent().setBackground(Color.WHITE);
        JButton selectButton = (JButton) form.getComponent(model.getNode(SELECT_BTN_ID));
		final JButton addButton = (JButton) form.getComponent(model.getNode(ADD_BTN_ID));
		final JButton removeButton = (JButton) form.getComponent(model.getNode(REMOVE_BTN_ID));
        
        moduleList.setVisible(true);
        moduleList.setName("Units");
        DefaultListModel<BridgeMOIDBean> moduleListModel = new DefaultListModel<BridgeMOIDBean>();
        // Modules come out in HashMap key order, so their order in the list is not fixed. If
        // reading a module's label throws, the warning is logged and that module is left out,
        // because the bean is added only after the read succeeds.
        Iterator<MOID> iterator = moduleInterfaceMap.keySet().iterator();
        while(iterator.hasNext()){
        	MOID moudleMoid = iterator.next();
        	try{
        		// Appending an empty string turns the attribute into text; a null attribute
        		// becomes the text "null".
        		String label = MgtUtil.getInstance().getAttribute(moudleMoid,"Label") + "";
        		BridgeMOIDBean moduleBean = new BridgeMOIDBean(moudleMoid, label);
        		moduleListModel.addElement(moduleBean);
        	}catch(Exception e){
        		log.warn(e);
        	}
        }
        
        moduleList.setModel(moduleListModel);
        
        // A double-click replaces the interface list with a new model built from the selected
        // module's map entry. The list therefore shows that module's full interface set, whatever
        // the selected list already holds.
        moduleList.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e){
						if(e.getClickCount()==2){
							MOID moduleID = moduleList.getSelectedValue().getMoid();
							DefaultListModel<Object> interfaceListModel = new DefaultListModel<Object>();
							Iterator<MOID> iterator = moduleInterfaceMap.get(moduleID).iterator();
							while(iterator.hasNext()){
								MOID interfaceMoid = iterator.next();
								// Unlike the module loop, a failed label read still lists the
								// interface, just with an empty label.
								String label = "";
								try {
									label = MgtUtil.getInstance().getAttribute(interfaceMoid, "Label") + "";
								} catch (Exception e1) {
									log.warn(e1);
								}									
								BridgeMOIDBean interfaceBean = new BridgeMOIDBean(interfaceMoid, label);
								interfaceListModel.addElement(interfaceBean);
							}
							interfaceList.setModel(interfaceListModel);
						}
					}
				});
				
				interfaceList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e){
					// The instanceof test skips both a missing selection and the placeholder row,
					// which is a String.
					if(e.getClickCount() == 2 && interfaceList.getSelectedValue() instanceof BridgeMOIDBean){
						DefaultListModel<Object> selectedInterfaceListModel = (DefaultListModel<Object>)selectedInterfaceList.getModel();
						// A model still showing the placeholder row is replaced by a fresh one.
						if(selectedInterfaceListModel.contains("There are no items in this view ")){
							selectedInterfaceListModel = new DefaultListModel<Object>();
						}
						selectedInterfaceListModel.addElement(interfaceList.getSelectedValue());
						selectedInterfaceList.setModel(selectedInterfaceListModel);
						removeButton.setEnabled(true);

						// The moved entry is taken out of the available list; if that empties it,
						// the placeholder row is put back in a new model rather than the shared
						// one.
						DefaultListModel<Object> interfaceModel = (DefaultListModel<Object>)interfaceList.getModel();
						interfaceModel.removeElement(interfaceList.getSelectedValue());
						if(interfaceModel.getSize() == 0){
	        				interfaceModel = new DefaultListModel<Object>();
	        				interfaceModel.addElement("There are no items in this view ");
	        			}
						interfaceList.setModel(interfaceModel);
					}
				}
				});
				
				// Does the same as a double-click on the module list, but first checks that a
				// module is selected.
				selectButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e){
					if(moduleList.getSelectedValue()!=null){
						MOID moduleID = moduleList.getSelectedValue().getMoid();
						DefaultListModel<Object> interfaceListModel = new DefaultListModel<Object>();
						Iterator<MOID> iterator = moduleInterfaceMap.get(moduleID).iterator();
						while(iterator.hasNext()){
							MOID interfaceMoid = iterator.next();
							String label = "";
							try {
								label = MgtUtil.getInstance().getAttribute(interfaceMoid, "Label") + "";
							} catch (Exception e1) {
								log.warn(e1);
							}
							BridgeMOIDBean interfaceBean = new BridgeMOIDBean(interfaceMoid, label);
							interfaceListModel.addElement(interfaceBean);
						}
						interfaceList.setModel(interfaceListModel);
					}
				}
				});
				
				// Only an interface entry is added; a missing selection or the placeholder row is
				// ignored.
				addButton.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						if(!(interfaceList.getSelectedValue() instanceof BridgeMOIDBean)){
							return;
						}
						// Same move as a double-click on the interface list, with the placeholder
						// model replaced in the same way.
						DefaultListModel<Object> selectedInterfaceListModel = (DefaultListModel<Object>)selectedInterfaceList.getModel();
						if(selectedInterfaceListModel.contains("There are no items in this view ")){
							selectedInterfaceListModel = new DefaultListModel<Object>();
						}
						selectedInterfaceListModel.addElement(interfaceList.getSelectedValue());
						selectedInterfaceList.setModel(selectedInterfaceListModel);
						removeButton.setEnabled(true);
										
						DefaultListModel<Object> interfaceModel = (DefaultListModel<Object>)interfaceList.getModel();
						interfaceModel.removeElement(interfaceList.getSelectedValue());
						interfaceList.setModel(interfaceModel);						
					}
				});
				
				removeButton.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						if(selectedInterfaceList.getSelectedValue() instanceof BridgeMOIDBean){
							DefaultListModel<Object> interfaceModel = (DefaultListModel<Object>)interfaceList.getModel();
							// A model still showing the placeholder row is replaced by a fresh one.
							if(interfaceModel.contains("There are no items in this view ")){
								interfaceModel = new DefaultListModel<Object>();
							}
							interfaceModel.addElement(selectedInterfaceList.getSelectedValue());
							interfaceList.setModel(interfaceModel);
							interfaceList.repaint();
							
							DefaultListModel<Object> listModel = (DefaultListModel<Object>)selectedInterfaceList.getModel();
							listModel.removeElement(selectedInterfaceList.getSelectedValue());
							// Once the last entry is removed, the placeholder comes back and the
							// remove button is disabled until an interface is added again.
							if(listModel.getSize() == 0){
								listModel = new DefaultListModel<Object>();
								listModel.addElement("There are no items in this view ");
								removeButton.setEnabled(false);
							}
	
							selectedInterfaceList.setModel(listModel);
							selectedInterfaceList.repaint();
						}
					}
				});
                
        // Makes the scroll pane non-opaque, so the colours set on it do not paint its background.
        jScrollPane.setOpaque(false);
        jScrollPane.setBackground(Color.BLUE);
        jScrollPane.setForeground(Color.blue);
    }

    
    /**
     * Does nothing, so the listeners added in installHandler stay on the components.
     */
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        
    }
    
	/**
	 * Finds the X1 interfaces under the network element and keys each parent Module found to the
	 * X1 interfaces under that module.
	 */
	private void initialModuleInterfaceMap(){
		MOIDList interfaceList = null;
		MOID neMoid = null;
		try {
			// If the lookup throws, the warning is logged and neMoid stays null when it is passed
			// to the child search below.
			neMoid = MgtUtil.getInstance().getMOID("com.ericsson.mltn.im.MLTN"); 
		} catch (ClassNotFoundException e) {
			Logger.getLogger().warn(e);
		}
		interfaceList = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.common.interfaces.X1");
		
		for(Iterator<MOID> iterator = interfaceList.iterator(); iterator.hasNext();){
			MOID interfaceMoid = iterator.next();
			MOID moduleMoid = RelationSearchUtil.getParent(interfaceMoid, "com.ericsson.mlne.im.common.physical.Module");
			// Example: for two X1 interfaces on one module, the first finds no map entry and
			// stores that module's full X1 child list. The second finds the entry and is skipped,
			// so each module is queried once. Interfaces with no Module parent are dropped.
			if(moduleMoid!=null && moduleInterfaceMap.get(moduleMoid)==null){
				moduleInterfaceMap.put(moduleMoid, RelationSearchUtil.getChildren(moduleMoid, "com.ericsson.mlne.im.common.interfaces.X1"));
			}
		}
	}
}
