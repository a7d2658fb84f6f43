/*
 * Lets the user pick an RL-IME from a combo box and then choose, in a selectable table, which
 * packet radio links are assigned to it. pageWillBecomeVisible reads wizard state (the
 * reconfiguration flag, the selected RL-IME and the available links), prunes the RL-IME list
 * through filterRLIMEisUseByEthInterface and then filterRLIME, and builds the panel. Choosing an
 * RL-IME refills the table through rlImeListener. Each row update passes through modelListener,
 * which re-filters rows, refreshes the bonding warnings and writes the selection back to the
 * RL-IMEs and the wizard. filterRows keeps enabled only the rows compatible with the first
 * selected row, and pageWillBecomeInvisible detaches the listener and publishes the chosen
 * connection.
 */
package com.ericsson.client.appl.NativeEthernet.pages;

import com.ericsson.client.appl.ETHLayer1Wizard.pages.SelectPanel;
import com.ericsson.client.appl.WizardComponents.AbstractDataComponent;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.Overviewable;
import com.ericsson.client.appl.WizardComponents.RadioLink;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.wfm.ETHLayer2Engine;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.client.appl.wfm.WarningList;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxMOIDComboBox;
import no.dravivio.client.gui.AxxMOIDEnumComboBoxModel;
import no.dravivio.client.gui.AxxMultilineLabel2;
import no.dravivio.client.gui.layout.AxxSimpleLayout;
import no.dravivio.client.gui.table.AxxMOIDEnumRenderer;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class GenericAddRLPage extends OverviewWorkflowPage implements IWizardLang{
    
    String id=null;
    
    /**
     * These strings serve both as table column headers and as keys in each row map. ID, CONFIGURED
     * and CORRESPONDINGRL are stored in every row but are not registered as columns, so they carry
     * hidden data such as the RadioLink object behind a row.
     */
    private final static String CHANNELSPACING = "Channel Spacing (MHz)",
    MODULATION = "Min Capacity-Modulation", FARENDIP = "Far End IP", INFORMATION = "Information", NOIPADDRESS = "Not connected",
    RADIOLINK = "Radio Link", PACKETLINK = "Packet Link", RSEC = "RSEC", ADAPTIVE = "Adaptive", CONFIGURED = "Configured",
    ID = "Id", CORRESPONDINGRL = "Corresponding RL";
    
    private JPanel center = null;
    /**
     * Shown while no packet link is selected; noPLerrorVisible keeps this label and the page
     * validation errors in step.
     */
    private AxxMultilineLabel2 errorText = new AxxMultilineLabel2( ETHLayer2Engine.errorImg, "$WIZARD.LANG_LAYER2_CONFNATETH_NO_ASSIGNED_ERROR_TEXT" );
    /**
     * Shown when a selected row has been disabled by filterRows, meaning it does not match the
     * first selected row.
     */
    private AxxMultilineLabel2 incompLinksError = new AxxMultilineLabel2( ETHLayer2Engine.errorImg, "$WIZARD.LANG_LAYER2_CONFNATETH_INCOMPATIBLE_LINKS_ERROR_TEXT");
    private AxxMultilineLabel2 only1LinkInformation = new AxxMultilineLabel2( ETHLayer2Engine.infoImg, "$WIZARD.LANG_LAYER2_CONFNATETH_1LINK_RLIME_TEXT" );
    /**
     * Set by checkIfOnly1LinkReconfiguration. When true, filterRows disables every row so the
     * assignment cannot change, and noPLerrorVisible does not report incompatible links.
     */
    private boolean is1LinkReconfiguration = false;
    SelectPanel selectPanel =null;
    private AxxTableModel available = null;
    private AxxMOIDEnum selectedRLIME = null;
    private AxxMOIDEnumComboBoxModel rlImemodel = null;
    private AxxMOIDComboBox rlIMEBox = null;
    private NativeEthernetConnection nec = null;
    private AbstractDataComponent selectedConnection = null;
    private AbstractDataComponent prevSelConnection = null;
    /**
     * Stays null until pageWillBecomeVisible assigns it. It is unboxed in
     * checkIfOnly1LinkReconfiguration and filterRLIME, so those must run after it is set.
     */
    private Boolean reconfiguration = null;
    private Boolean bondingActivated = false;
    private Boolean isRLimeInUse = false;
    /**
     * Static, so the message is shared by every instance of this page. It is written only when
     * filterRLIMEisUseByEthInterface finds an RL-IME whose WanPortUsage is not blank.
     */
    private static String RLimeInUseWarnMsg = null;
    private AxxLabel warningLabelBondingWillBeActivated = null;
    private AxxLabel warningLabelBondingEnabledWithOnePlAssigned = null;

    /**
     * Read from the wizard's "AvailableRadioLinks" only on the first visit. Its configured links
     * form the table rows when an RL-IME is chosen.
     */
    private List<RadioLink> availableRL = null;
    /**
     * Links currently held by the chosen RL-IME. Rows for them are pre-selected, and any that are
     * missing from availableRL are appended to the table.
     */
    private List<RadioLink> assignedRL = null;
    private List<RadioLink> selectedRL = null;
    private List<RlIme> rlImeList = null;
    
    private WarningList warningList = null;
    
    /**
     * Column order of the table. The tooltip array given in pageWillBecomeVisible has one entry
     * more than this list, the first entry going to the selection column.
     */
    private static String[] columns = { RADIOLINK, PACKETLINK, CHANNELSPACING, MODULATION, RSEC, ADAPTIVE, FARENDIP, INFORMATION };
    
    private  Logger log = Logger.getLogger();
    
    /**
     * Reacts to changes in the table model. It keeps the error labels current and, after a row
     * edit such as ticking a link, re-filters rows and pushes the new selection into the RL-IME
     * objects and the wizard's "SelectedRadioLinks".
     */
    private TableModelListener modelListener = new TableModelListener()
    {
        public void tableChanged( final TableModelEvent e )
        {
            AxxTableModel model = (AxxTableModel)e.getSource();
            // The listener may be attached to other models, but only events from the available
            // table are handled.
            if( model == available ){
                noPLerrorVisible( selectPanel.selected()==0 );
                // fireTableStructureChanged in filterRows raises an UPDATE event whose first row
                // is -1. Requiring a concrete row keeps that event from starting the same work
                // again in an endless loop.
                if( e.getType() == TableModelEvent.UPDATE && e.getFirstRow() != -1 )
                    SwingUtilities.invokeLater( new Runnable() {
                        public void run()
                        {
                            filterRows();
                            
                            // Runs after filterRows so the bonding warnings count the selection
                            // left after filtering.
                            checkBonding();

                            List<Map> selectedRows = selectPanel.getSelectedRows();

                            // The same list object is reused across events. It is cleared and
                            // refilled from the RadioLink objects stored under CORRESPONDINGRL in
                            // each selected row.
                            if ( selectedRL == null ) {
                                selectedRL = new ArrayList<RadioLink>();
                            } else {
                                selectedRL.clear();
                            }
                            
                            for ( Map<?, ?> row : selectedRows ) {
                                selectedRL.add( (RadioLink)row.get(CORRESPONDINGRL) );
                            }
                            // The enum value is the display string. It is matched against
                            // RlIme.toString() to find the chosen RL-IME.
                            String rlimeLbl = (String)selectedRLIME.getValue();

                            // The chosen RL-IME receives the current selection. Every other RL-IME
                            // is rebuilt from RadioLink.getAll(), keeping only the links whose
                            // getUsedInRlIme equals that RL-IME's MOID.
                            for ( RlIme rlime : rlImeList ) {
                                if ( rlime.toString().equals( rlimeLbl ) ) {
                                    rlime.setRadioLinks( selectedRL );
                                } else {
                                    rlime.setRadioLinks( new ArrayList<RadioLink>() );

                                    for ( RadioLink rl : RadioLink.getAll() ) {
                                        if ( rl.getUsedInRlIme() != null && rl.getUsedInRlIme().equals( rlime.getMoid() ) ) {
                                            rlime.addRadioLink( rl );
                                        }
                                    }
                                }
                            }
                            set("SelectedRadioLinks", selectedRL);

                        }
                    });
            }
        }
    };
    
    /**
     * Runs when the RL-IME combo box fires. It attaches the chosen RL-IME to nec, and to the
     * layer-1 connection when there is one, then rebuilds the table rows for it.
     */
    private ActionListener rlImeListener = new ActionListener() {
    	public void actionPerformed( final ActionEvent e ) {
    		SwingUtilities.invokeLater( new Runnable() {
    			public void run()
    			{
    				
    				/* Put all packet radio links in the table and filter them according to compatibility */
    				
    				String rlimeLbl = (String)selectedRLIME.getValue();
    				// On this enum the label slot holds the MOID object and the value slot holds
    				// the display string. The table is rebuilt only when the label is a real MOID.
    				Object rlimeMoid = selectedRLIME.getLabel();
    				
    				RlIme selectRlIme = null;
    				
    				// Stops at the first RL-IME whose text equals the selected value. It sets that
    				// RL-IME on nec and, for a layer-1 connection, makes nec its WAN connection.
    				for ( RlIme rlime : rlImeList ) {
    					if ( rlime.toString().equals( rlimeLbl ) ) {
    						nec.setIme(rlime);
    						selectRlIme = rlime;
    						if( selectedConnection instanceof Layer1Connection ){
    							((Layer1Connection)selectedConnection).setWanConnection(nec);

    						}
    						break;

    					}
    				}
    				// One scratch map is filled by buildRow for each link. Each map is cloned
    				// before insertion so the rows do not share a map.
    				HashMap<String, Object> row = new HashMap<String, Object>(7);

    				if (rlimeMoid instanceof MOID) {

    					// Monitoring of added rows is switched off during the rebuild and switched
    					// back on after it, even when the rebuild is skipped.
    					available.setMonitorAdd( false );
    					available.removeAll();

    					// Relies on the loop above having found an RL-IME that matches the
    					// selected value.
    					assignedRL = selectRlIme.getRadioLinks();

    					if ( availableRL != null ) {
    						for ( Iterator<RadioLink> iter = availableRL.iterator(); iter.hasNext(); ) {
    							RadioLink rl = iter.next();
    							// Unconfigured links from the available list never get a row.
    							if ( !rl.isConfigured() )
    								continue;
    							buildRow( row, rl );
    							Map<String, Object> rowToInsert = (Map<String, Object>)row.clone();
    							available.add( rowToInsert );

    							// Rows for links the RL-IME already holds start out selected.
    							if ( assignedRL != null && assignedRL.contains( rl ) ) {
    								selectPanel.setSelected( rowToInsert, true );
    							}
    						}
    					}
    					// Assigned links that are not in availableRL are added as selected rows,
    					// so the RL-IME's current links always appear. They are not checked for
    					// isConfigured.
    					if ( assignedRL != null ) {
    						for ( Iterator<RadioLink> iter = assignedRL.iterator(); iter.hasNext(); ) {
    							RadioLink rl = iter.next();
    							if ( availableRL != null && !availableRL.contains( rl ) ) {
    								buildRow( row, rl );
    								Map<String, Object> rowToInsert = (Map<String, Object>)row.clone();
    								available.add( rowToInsert );
    								selectPanel.setSelected( rowToInsert, true );
    							}
    						}
    					}


    					// Filtering runs before the structure-changed event so the redrawn table
    					// shows the enabled state and information text.
    					filterRows();
    					available.fireTableStructureChanged();
    				}
    				if (available != null) {
    					available.setMonitorAdd( true );
    				}
    				// Runs after nec's RL-IME has been updated above, so the one-link check sees
    				// the new RL-IME.
    				checkIfOnly1LinkReconfiguration(); //check against the selected RLIME
    			  
    			}
    		});
    	};
    };
    
    /**
     * True when reconfiguring, or when nec has a WAN port MOID and an RL-IME, and that RL-IME
     * allows at most one link. For example, reconfiguration with a maximum of 1 link gives true
     * and shows the information label, while a maximum of 2 gives false. When the first part is
     * true, nec.getIme() must not be null.
     */
    protected void checkIfOnly1LinkReconfiguration() {
    	is1LinkReconfiguration = (reconfiguration || (nec.getWanPort().getMoid() != null && nec.getIme() != null) ) && nec.getIme().getMaxNumberOfLinks()==1;
    	only1LinkInformation.setVisible( is1LinkReconfiguration );
	}

	/**
	 * Passes the page id, the translated name and description, the icons and a help key to the
	 * base page.
	 */
	public GenericAddRLPage( ) 
    {
        super( GenericAddRLPage.class.getSimpleName(), tm.getString("$WIZARD.LANG_LAYER2_CONFNATETH_NAME"), tm.getString("$WIZARD.LANG_LAYER2_CONFNATETH_DESCRIPTION"), 
                "64x64/mltn_radio_link.png", "16x16/mltn_radio_link_transparent.png", "WIZ.L1.TrafficCapacity", true, true ); 
        
		// Any exception thrown while building the two bonding warning labels is ignored.
		try {
			warningLabelBondingWillBeActivated = new AxxLabel(
					"$WIZARD.LANG_LAYER2_CONFNATETH_BONDING_WARNING_TEXT"
					, ETHLayer2Engine.warnImg
					, 10);

			// This label receives an already translated string from tm, while the label above
			// receives the language key itself.
			warningLabelBondingEnabledWithOnePlAssigned = new AxxLabel(
					tm.getString("$WIZARD.LANG_LAYER2_CONFNATETH_BONDING_ENABLED_WITH_ONLY_ONE_PL_WARNING_TEXT"),
					ETHLayer2Engine.warnImg, 10);
		} catch (Exception e) {
		}
    }
    
    /**
     * On a normal visit the centre panel is rebuilt from current wizard state. The table model,
     * selectPanel and availableRL are created once and reused.
     */
    public void pageWillBecomeVisible()
    { 
        super.pageWillBecomeVisible();
        
        // Keeps the panel and table built on the earlier visit unchanged and skips everything
        // below.
        if( isFromFuture() )
        {
            // Coming back from a later page: re-register the modelListener and clear the selection
            available.addTableModelListener( modelListener );
            set( "SelectedNativeEth", null );
            set( "SelectedConnectionOverview", null );
            return;
        }
         
        // The previous centre panel is detached before a new one is made, so repeated visits do
        // not stack panels.
        if ( center != null ) {
            center.removeAll();
            center.getParent().remove( center );
        }
        
        warningList = (WarningList)get("WarningList");
        
        // Created only once, so the selection and model survive later visits.
        if ( selectPanel == null ) {
            selectPanel = new SelectPanel(false);
        };
        
        center = new JPanel( new GridBagLayout() );
        center.setOpaque( false );
        
    	// Both warnings start hidden; checkBonding turns them on as needed.
    	warningLabelBondingWillBeActivated.setVisible( false );  
    	warningLabelBondingEnabledWithOnePlAssigned.setVisible( false );

        // isLayer1 returns true, so reconfiguration is decided by whether the selected task name
        // starts with "Reconfiguration".
        if( isLayer1() ){ 
            reconfiguration = ((String)get("SelectedTask")).startsWith("Reconfiguration");
        } else {
            reconfiguration = (Boolean)get("Reconfiguration");
        }
        
        selectedRLIME = (AxxMOIDEnum)get("SelectedRLIME");
        if ( availableRL == null ) {
            availableRL = (List)get("AvailableRadioLinks");
        }     
        
        // The in-use filter removes at most one RL-IME from rlImeList before filterRLIME builds
        // the combo's constraint, so a removed RL-IME is never offered.
        rlImeList = RlIme.getAll();
		filterRLIMEisUseByEthInterface();
        filterRLIME();
        
			// A new model and combo box are created on each visit, and the action listener is
			// attached to the new box.
			rlImemodel = new AxxMOIDEnumComboBoxModel( true );
			rlImemodel.setEnum( selectedRLIME );
			rlIMEBox = new AxxMOIDComboBox( rlImemodel );
			rlIMEBox.setPreferredSize( new Dimension( 300, rlIMEBox.getPreferredSize().height ) );
			rlIMEBox.setRenderer( new AxxMOIDEnumRenderer() );

			rlIMEBox.setToolTipText(tm.getString("$EthernetWizardTooltips.LANG_LAYER2_CONFNATETH_RLIME_COMBOBOX_TOOLTIP"));
			
			JLabel rlimeText = new AxxLabel( "$WIZARD.LANG_LAYER2_CONFNATETH_AVAIL_RLIME_TITLE");
			rlimeText.setFont( rlimeText.getFont().deriveFont( Font.BOLD ) );
			
			rlIMEBox.addActionListener( rlImeListener );
			
			// Remembers the connection from the previous visit before it is replaced from the
			// wizard's "SelectedNativeEth".
			prevSelConnection = selectedConnection;
			// Get data
			selectedConnection = (AbstractDataComponent)get("SelectedNativeEth");
			// Always true at this point, because the from-future case returned earlier.
			if ( !isFromFuture() ) {
				// When reconfiguring, nec is the selected connection itself or the WAN connection
				// of a layer-1 connection. The combo is locked to nec's current RL-IME, which must
				// not be null.
				if ( reconfiguration ) {
					if(selectedConnection instanceof NativeEthernetConnection)
						selectedConnection = nec = (NativeEthernetConnection)selectedConnection;
					else if(selectedConnection instanceof Layer1Connection)
						nec = (NativeEthernetConnection)((Layer1Connection)selectedConnection).getWanConnection();
					selectedRLIME.setValue( nec.getIme().toString() );
					rlIMEBox.setEnabled(false);
					rlIMEBox.setSelectedItem(selectedRLIME);
				} else if ( nec == null || nec.getIme() == null ) {
					selectedConnection = nec = new NativeEthernetConnection();
					if ( isLayer1() )
						selectedConnection = new Layer1Connection();
					rlIMEBox.setEnabled(true);
					rlIMEBox.setSelectedItem(selectedRLIME);
				} else {
					selectedRLIME.setValue( nec.getIme().toString() );
				}
			} 
            
            // Overrides the enabled state set in the branches above: the combo is locked only
            // while reconfiguring.
            if ( reconfiguration ){
            	rlIMEBox.setEnabled(false);  
            }
            else {
            	rlIMEBox.setEnabled(true);
            }
            
			

			
			// Get a hold of the data model   
			if ( available == null ) {
				available = selectPanel.getModel();

				// Only use relevant columns of all the data columns provided.
				Map<String, PropertyConstraint> constraints = available.getConstraints();
				PropertyConstraint pc = new PropertyConstraint();
				pc.setEditable( false );
				pc.setVisible( true );

				for (String column : columns) {
                    constraints.put(column, pc);
				}

				// Register columns we're wanting.
				available.addColumns( constraints );

				selectPanel.setStatus(null);
				TooltipsUtil.addTooltipsOnTable(selectPanel
								.getTable(),
								new String[] {tm.getString("$EthernetWizardTooltips.LANG_LAYER2_CONFNATETH_COLUMN_SELECTED_TOOLTIP"),
												null, null, null, null, null, null, null, null });

			}
            
            // The "<Unknown>" label means no real RL-IME is chosen, so no rows are shown.
            if( selectedRLIME.getLabel().equals("<Unknown>") )
                available.removeAll();
            
            checkBonding();
            
            // Re-attached because pageWillBecomeInvisible removed it.
            available.addTableModelListener(modelListener); 
            
            noPLerrorVisible( selectPanel.selected()==0 );
			
			JPanel rlime = new JPanel( new AxxSimpleLayout( 0, 10) );
			rlime.setOpaque( false );
			rlime.add( rlimeText );
			rlime.add( rlIMEBox );
			
			AxxLabel selRLtext = new AxxLabel( "$WIZARD.LANG_LAYER2_CONFNATETH_COMPATIBLE_RL_TITLE" );
			selRLtext.setFont( selRLtext.getFont().deriveFont( Font.BOLD ) );
			
			AxxLabel bondingLabel = new AxxLabel("$WIZARD.LANG_LAYER2_CONFNATETH_COMPATIBLE_RL_TEXT", ETHLayer2Engine.infoImg, 10);
			
			// The in-use notice uses grid row 5. The rows below use spaced values (0, 5, 10, 20
			// and so on) to keep their order, and unused values take no space.
			if (isRLimeInUse){
				AxxLabel RLimInUseLabel = new AxxLabel(RLimeInUseWarnMsg,ETHLayer2Engine.infoImg, 10);
				 center.add(RLimInUseLabel,      new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
	            			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));

			}
            
            // Add all the new components to the panel
            center.add( rlime, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 20, 0), 0, 0));
            
            center.add( selRLtext, new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
            
            center.add( bondingLabel, new GridBagConstraints(0, 20, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));

            center.add( only1LinkInformation, new GridBagConstraints(0, 25, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
            
            center.add( selectPanel, new GridBagConstraints(0, 30, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
            
            center.add( errorText, new GridBagConstraints(0, 40, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
            
            center.add( incompLinksError, new GridBagConstraints(0, 50, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
            errorText.setVisible( false );
            
            center.add( warningLabelBondingWillBeActivated, new GridBagConstraints(0, 60, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            
            center.add( warningLabelBondingEnabledWithOnePlAssigned, new GridBagConstraints(0, 70, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            
            // The overview shows the selected connection, which must be Overviewable.
            super.setOverview((Overviewable)selectedConnection );
    
            addCenter( center );
    	}
    
        

        
    
    /**
     * Removes the listener so row changes made while the page is hidden are not handled. Then it
     * publishes the connection for later pages and the overview.
     */
    @Override
    public void pageWillBecomeInvisible( )
    {
        super.pageWillBecomeInvisible();
        available.removeTableModelListener(modelListener);
        set( "SelectedNativeEth", selectedConnection );
        set("SelectedConnectionOverview", selectedConnection );
    }

    /**
     * Acts only when a real MOID is chosen that is also in rlImeList. For example, 2 selected rows
     * show the "bonding will be activated" warning. With bonding already enabled, 1 selected row
     * and a maximum above 1, the one-link warning shows; with a maximum of 1 it does not.
     */
    private void checkBonding() {
		Object rlimeMoidObj = selectedRLIME.getLabel();

		if (rlimeMoidObj instanceof MOID) {
			MOID rlimeMoid = (MOID) rlimeMoidObj;

			for (RlIme rlIme : rlImeList) {
				if (rlIme.getMoid().equals(rlimeMoid)) {
			    	boolean bondingEnabled = isBondingEnabled(rlimeMoid);

					enableBondingWillBeActivatedWarning(selectPanel.selected() > 1);
					enableBondingWithOnlyOnePlAssignedWarning(bondingEnabled && selectPanel.selected()
							== 1 && rlIme.getMaxNumberOfLinks() > 1);													
					
					break;
				};
			}
		}
    }

    
    /**
     * Keeps the label's visibility and the shared warning list in step, using the label text as
     * the list entry.
     */
    private void enableBondingWithOnlyOnePlAssignedWarning(boolean enable) {
		warningLabelBondingEnabledWithOnePlAssigned.setVisible(enable);

        if (enable) {
			warningList.set(warningLabelBondingEnabledWithOnePlAssigned.getText());
			
		} else {
			warningList.remove(warningLabelBondingEnabledWithOnePlAssigned.getText());
		}
	}

	/**
	 * Same pairing as the method above, for the warning that bonding will be activated.
	 */
	private void enableBondingWillBeActivatedWarning(boolean enable) {
    	warningLabelBondingWillBeActivated.setVisible(enable);  
        
        if (enable) {
			warningList.set(warningLabelBondingWillBeActivated.getText());
			
		} else {
			warningList.remove(warningLabelBondingWillBeActivated.getText());
		}
        
	}
	
	/**
	 * Reads in two steps: first the RLImeStatusAndConfig reference of the RL-IME, then
	 * EnableSegmentation on the object it points to. A failed read is logged and counts as bonding
	 * disabled.
	 */
	private boolean isBondingEnabled(MOID rlimeMoid) {
    	boolean bondingEnabled = false;
        
    	ManagementServer mgServ = MgtUtil.getInstance().getMgtService();
		try {
        	AttRef rlImeStatusAndConfig = (AttRef)mgServ.getAttribute(rlimeMoid, "RLImeStatusAndConfig");
			AxxEnum attribute = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(rlImeStatusAndConfig.getMoid(), "EnableSegmentation");
			if (attribute != null && attribute.value() == 1) //enabled is '1'
				bondingEnabled = true;
			
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		
		return bondingEnabled;
	}
	
	/**
	 * Records this page's problems in the wizard's shared "PageValidationErrors" map, keyed by
	 * page id, and toggles the matching labels. The map must already exist in wizard state; the
	 * set for this page is created when it is missing.
	 */
	private void noPLerrorVisible( boolean visible )
    {
        errorText.setVisible( visible );

        Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>)get( "PageValidationErrors" ); 
    
        if( !pageValidationErrors.containsKey( getId() ) ) pageValidationErrors.put( getId(), new HashSet<String>() );
        
        HashSet<String> myErrors = pageValidationErrors.get( getId() );
         
        // Each error is added or removed on every call, so the set always reflects the latest
        // state and holds no duplicates.
        if( visible ) myErrors.add( "$WIZARD.LANG_LAYER2_CONFNATETH_NO_ASSIGNED_ERROR_TEXT" );
        else myErrors.remove( "$WIZARD.LANG_LAYER2_CONFNATETH_NO_ASSIGNED_ERROR_TEXT" );
        
        boolean incompatibleLinks = false;
        // A selected row that filterRows has disabled counts as incompatible, except during a
        // one-link reconfiguration, where information text is shown instead.
        for( Map<?, ?> row : selectPanel.getSelectedRows() ){
            if ( !selectPanel.isEnable( row ) && !is1LinkReconfiguration){ //do not show error if reconfiguration with only 1 link selected, instead information message 
                incompatibleLinks = true;
                break;
            }
        }
        incompLinksError.setVisible( incompatibleLinks );    
        if( incompatibleLinks ) myErrors.add( "Incompatible Packet Links are selected" );
        else myErrors.remove( "Incompatible Packet Links are selected" );
        
        // Adds a separate error when no real RL-IME is selected.
        if( selectedRLIME.getLabel().equals("<Unknown>") )
            myErrors.add( "$WIZARD.LANG_LAYER1_TASKSEL_NO_RLIME_INFO" );
        else
            myErrors.remove( "$WIZARD.LANG_LAYER1_TASKSEL_NO_RLIME_INFO" );        
    
        set( "PageValidationErrors", pageValidationErrors);
    }
    
    /**
     * Overwrites every key of the shared row map, so the caller must clone it before storing it in
     * the table.
     */
    private void buildRow( HashMap<String, Object> row, RadioLink rl )
    {
        row.put( ID, rl.getMoid() );
        row.put( CHANNELSPACING, rl.getChannelSpacing() );
        rl.getChannelModulation();
        row.put( MODULATION, rl.getChannelModulation() );
        row.put( RSEC, rl.getRsec() );
        row.put( ADAPTIVE, rl.getAdaptive());
        String farEndIp = rl.getFarEndIp();
        row.put( FARENDIP, farEndIp.equals( "0.0.0.0" ) ? NOIPADDRESS : farEndIp );
        row.put( RADIOLINK, rl.toString());
        // Drops the first 12 characters of the packet link name, so the name must be at least 12
        // characters long.
        row.put( PACKETLINK, rl.getPacketLinkName().substring(12));
        
        row.put( CONFIGURED, rl.isConfigured() );        
        
        row.put( CORRESPONDINGRL, rl );
    }
    
	/*
	 * Enables or disables rows depending on their compatibility with the selected rows.
	 */
	private void filterRows() {

		// Filter values are taken from the first selected row. With no RL-IME on nec the link
		// limit is Integer.MAX_VALUE, so the table never counts as full.
		Map<String, Object>[] rows = available.getRows();
		int imLinks = Integer.MAX_VALUE;
		if (nec.getIme() != null)
			imLinks = nec.getIme().getMaxNumberOfLinks();

		
		Object filterChSp = null;
		Object filterMod = null;
		Object filterRsec = null;
		Object filterAdaptive = null;// columns[5]
		Object filterIp = null;
	
		// Take the filter values from the first selected row.
		for ( Map<?, ?> row : rows ) {
			if ( selectPanel.isSelected( row ) ) {
				filterChSp = row.get( CHANNELSPACING );
				filterMod = row.get( MODULATION );
				filterRsec = row.get( RSEC );
				filterAdaptive = row.get( ADAPTIVE ); // columns[5]
				break;
			}
		}


			
			// Becomes false once the selection reaches the RL-IME's maximum. For example, with a
			// maximum of 2 and 2 rows selected, compatible unselected rows are disabled and only
			// the selected ones stay enabled.
			boolean freelinks = selectPanel.selected() < imLinks;

			// The rules are checked in order and the first failing rule sets the row's information
			// text. The order is: not configured, adaptive 1 on a variant below 3, different
			// adaptive, channel spacing, then RSEC and capacity-modulation for adaptive 1, and
			// modulation for adaptive 2.
			if ( filterChSp != null ) {
				for ( Map<String, Object> row : rows ) {
					if (row.get(CONFIGURED).equals(Boolean.FALSE)) {
						row.put(INFORMATION, tm.getString("$WIZARD.LANG_ADD_RL_INFORMATION_RLCONF"));
						selectPanel.disable(row);
					} else if (row.get(ADAPTIVE).equals(filterAdaptive)
							&& ((AxxEnum) filterAdaptive).value() == 1
							&& nec.getIme().getRlImeVariant() < 3) {
						// A row whose adaptive value equals the filter's value of 1 is still
						// rejected on RL-IME variants below 3. That includes the first selected
						// row itself, which always matches its own adaptive value.
						row.put(INFORMATION, tm
								.getString("$WIZARD.LANG_ADD_RL_INFORMATION_ADAPTIVE_MIX"));
						selectPanel.disable(row);
						// for different adaptive
					} else if (!row.get(ADAPTIVE).equals(filterAdaptive)) {
						row.put(INFORMATION, tm
								.getString("$WIZARD.LANG_ADD_RL_INFORMATION_ADAPTIVE_MIX"));
						selectPanel.disable(row);
					} else if (!row.get(CHANNELSPACING).equals(filterChSp)) {
						row.put(INFORMATION, tm
								.getString("$WIZARD.LANG_ADD_RL_INFORMATION_CHSPACING"));
						selectPanel.disable(row);
						// for adaptive 1 and rsec
					} else if (!row.get(RSEC).equals(filterRsec) && ((AxxEnum) filterAdaptive).value() == 1){
						// RSEC must match only when the first selected row's adaptive value is 1.
						row.put(INFORMATION, tm.getString("$WIZARD.LANG_ADD_RL_INFORMATION_RSEC"));
						selectPanel.disable(row);
					
					// for adaptive 1 and capacity & modulation
					} else if (((AxxEnum) filterAdaptive).value() == 1
							&& !isCapacityModulationEqual((AxxEnum) row
									.get(MODULATION), (AxxEnum) filterMod)) {
						// For adaptive 1, both the capacity and the modulation decoded from the
						// enum must match.
						row.put(INFORMATION, tm
								.getString("$WIZARD.LANG_ADD_RL_INFORMATION_CAPACITY_MODULATION"));
						selectPanel.disable(row); // for adaptive 2 and modulation
					} else if (!isModulationEqual((AxxEnum) row
							.get(MODULATION), (AxxEnum) filterMod) && ((AxxEnum) filterAdaptive).value() == 2) {
						// For adaptive 2, only the modulation part must match.
						row.put(INFORMATION, tm
								.getString("$WIZARD.LANG_ADD_RL_INFORMATION_MODULATION"));
						selectPanel.disable(row);
					// Parameters match so enable
					} else {
						// A compatible row has its information text cleared. Whether it is enabled
						// depends on free link slots and the one-link reconfiguration flag.
						row.put(INFORMATION, "");
						if (!freelinks) {
							// Enable all that are already selected
							if (selectPanel.isSelected(row)) {
								if( !is1LinkReconfiguration )
									selectPanel.enable(row);
							} else {
								// disable all others
								selectPanel.disable(row);
							}
						} else {
								if( !is1LinkReconfiguration )
									selectPanel.enable(row);
						}
					}
	
				}
			} else {
				// Nothing selected: enable configured rows, disable the others.
				for ( Map<String, Object> row : rows ) {
					if ( row.get( CONFIGURED ).equals( Boolean.FALSE ) ) {
						row.put( INFORMATION, tm.getString("$WIZARD.LANG_ADD_RL_INFORMATION_RLCONF") );
						selectPanel.disable( row );
					} else {
						row.put( INFORMATION, "" );
						if( !is1LinkReconfiguration )
							selectPanel.enable( row );
					}
				}
			}
			
			// During a one-link reconfiguration every row is disabled, whatever the rules above
			// decided.
			if( is1LinkReconfiguration ) {
				for ( Map<String, Object> row : rows ) {
					selectPanel.disable( row );
				}
				only1LinkInformation.setVisible( true );
			}
			only1LinkInformation.setVisible( is1LinkReconfiguration );
			
		
		

		// Tells the table to redraw with the new information text and enabled states.
		available.fireTableStructureChanged();
	}
    
	

	
    
    /**
     * Reads WanPortUsage through each RL-IME's RLImeStatusAndConfig reference. The first RL-IME
     * with non-blank usage is removed from rlImeList, the in-use message and flag are set, and the
     * search stops. A blank value clears the flag and the loop moves on.
     */
    private void filterRLIMEisUseByEthInterface() {
		
    	ManagementServer mgServ = MgtUtil.getInstance().getMgtService();
    	String wanPortUsage = null;
    	for (RlIme rlime : rlImeList) {
			try {
				AttRef rlSandC = (AttRef)mgServ.getAttribute(rlime.getMoid(), "RLImeStatusAndConfig");
				wanPortUsage = (String)mgServ.getAttribute(rlSandC.getMoid(), "WanPortUsage");
				
			} catch (OperationException e1) {
				e1.printStackTrace();
			} catch (MBeanException e1) {
				e1.printStackTrace();
			}

			/*
			 * An empty WanPortUsage means the RL-IME is not in use.
			 */
			if (wanPortUsage == null)
    		continue;
			// Blank usage means the RL-IME is free.
			if (wanPortUsage.trim().equals(""))

			{
				isRLimeInUse = false;
				continue;
			}
    	

			String rlimeMocMoi =rlime.toString();

			RLimeInUseWarnMsg = "The " + rlimeMocMoi + " can not be configured since the resource is already " +
					"in use by " + wanPortUsage + ".\n";
			
			// The break right after the removal is needed: continuing a for-each loop over a list
			// changed this way would throw ConcurrentModificationException.
			rlImeList.remove(rlime);
			isRLimeInUse = true;
			log.debug("Found RL-IME: "+ rlime.getMoi() );
			// Stop at the first RL-IME found in use
			break;
    	
    	}
    	
		return;
	}

	/**
	 * Builds the set of RL-IMEs offered in the combo box, each with a description such as "can
	 * contain max 1 Radio Link" or "can contain max 4 Radio Links". It stores the result in
	 * selectedRLIME and in wizard state.
	 */
	private void filterRLIME(  )
    {
        AxxMOIDEnumConstraint rlimeConstraint = new AxxMOIDEnumConstraint();
        selectPanel.selected();

        // Collects the MOIs of native Ethernet connections, filtered through
        // WcUtilities.filterLayer2 in layer-1 mode, and of every Layer1Connection's WAN
        // connection. The non-layer-1 branch below uses them to skip RL-IMEs that are already in
        // use.
        Set<String> wanMOI = new HashSet<String>();
        List<? extends AbstractDataComponent> conns = null;
        if( isLayer1() ){
            conns = WcUtilities.filterLayer2( NativeEthernetConnection.getAll() );
        } else {
            conns = NativeEthernetConnection.getAll();
        }

        if (conns != null)
        	for ( AbstractDataComponent conn : conns ) {
        		wanMOI.add(conn.getMoi());
        	} 
        
        if( isLayer1() ){
            conns = Layer1Connection.getAll();
            if (conns != null)
            for ( AbstractDataComponent conn : conns ) {
            	wanMOI.add( ((Layer1Connection)conn).getWanConnection().getMoi() );
            }
        }
        
        for ( RlIme rlIme : rlImeList ){
            String rlimeMoi = rlIme.getMoi();
            String rlimeMocMoi = rlIme.toString();
            Integer noofLinks = rlIme.getMaxNumberOfLinks();
            // When reconfiguring, every RL-IME left in rlImeList is offered.
            if ( reconfiguration ) {
                rlimeConstraint.addValue(rlimeMocMoi, rlIme.getMoid(), "can contain max " + noofLinks + " Radio Link" 
                        + (noofLinks>1?"s":""));
            } else if ( !isLayer1() ? //skip already configured RLIMEs
                    ( wanMOI.contains( rlimeMoi ) || rlIme.getRadioLinks().size() > 0 ) : 
                        ( NativeEthernetConnection.getWithRlIme( rlIme )!=null && NativeEthernetConnection.getWithRlIme( rlIme ).getParent() != null ) ) {
            } else if( availableRL != null && availableRL.size()>0 ){
                // Otherwise an RL-IME that is not skipped is offered when there are available
                // links. With none available, it is offered only if it already holds links.
                rlimeConstraint.addValue(rlimeMocMoi, rlIme.getMoid(), "can contain max " + noofLinks + " Radio Link" 
                        + (noofLinks>1?"s":""));                
            } else {
                List<RadioLink> rls = rlIme.getRadioLinks();
                if ( rls != null && rls.size() > 0 ) {
                    rlimeConstraint.addValue(rlimeMocMoi, rlIme.getMoid(), "can contain max " + noofLinks + " Radio Link" 
                            + (noofLinks>1?"s":""));
                }
            }
        }
        
        // The first call creates the enum. Later calls only swap its constraint, so the object
        // stored in wizard state stays the same.
        if( selectedRLIME == null )
            selectedRLIME = new AxxMOIDEnum("RL-IME", rlimeConstraint );
        else 
            selectedRLIME.setDynamicConstraint( rlimeConstraint );
        
        // This local model shadows the field of the same name. It re-points an existing combo box
        // at the updated enum.
        final AxxMOIDEnumComboBoxModel rlImemodel = new AxxMOIDEnumComboBoxModel( true );
        rlImemodel.setEnum( this.selectedRLIME );
        if ( rlIMEBox != null ) {
            rlIMEBox.setModel( rlImemodel );
        }
        
        set("SelectedRLIME", selectedRLIME);
    }
    
    /**
     * Returns true, so every isLayer1 check in this class takes the layer-1 path.
     */
    public boolean isLayer1( )
    {
        return true;
    }
    
    public String getDescription() {
    	AbstractDataComponent component = (AbstractDataComponent) get("SelectedNativeEth");
    	// For ANSI setups, "E1" in the translated description is replaced with "DS1".
    	if (AbstractDataComponent.isAnsi()) {
    		return tm.getString("$WIZARD.LANG_LAYER2_CONFNATETH_DESCRIPTION").replace("E1", "DS1");
    	} 
    	return super.getDescription();
    }
    
    /**
     * Both enums encode capacity and modulation in one value. Only the modulation part, as decoded
     * by the TerminalCapabilityManager converter, is compared.
     */
    private boolean isModulationEqual(AxxEnum cmOne, AxxEnum cmTwo) {
    	boolean result = false;
    	int modulationOne = TerminalCapabilityManager.CapacityModulationGUIConverter.getModulationValue(cmOne.value());
    	int modulationTwo = TerminalCapabilityManager.CapacityModulationGUIConverter.getModulationValue(cmTwo.value());
    	if (modulationOne == modulationTwo) {
    		result = true;
    		
    	}
    	
    	
		return result;
    	
    }

    /**
     * True only when both the decoded capacity and the decoded modulation are equal.
     */
    private boolean isCapacityModulationEqual(AxxEnum cmOne, AxxEnum cmTwo) {
    	boolean result = false;
    	int capacityOne = TerminalCapabilityManager.CapacityModulationGUIConverter.getCapacityValue(cmOne.value());
    	int capacityTwo = TerminalCapabilityManager.CapacityModulationGUIConverter.getCapacityValue(cmTwo.value());
    	if (capacityOne == capacityTwo) {
    		result = isModulationEqual(cmOne, cmTwo);
    		
    	}
    	return result;
    	
    }
    
    /**
     * Keyboard focus goes to the RL-IME combo box first, then the link table.
     */
    @Override
    protected java.util.List<Component> getFocusOrder() {
    	return Arrays.asList(new Component[] {rlIMEBox, selectPanel});        
    }
    
    
}
