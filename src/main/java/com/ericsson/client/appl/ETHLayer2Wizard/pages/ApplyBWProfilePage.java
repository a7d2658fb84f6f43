/*
 * Builds and drives the wizard page where each UNI switch port gets its trust setting, default
 * network priority, bandwidth profile target, per-UNI profile and policing default user priority,
 * plus an optional bandwidth-profile-per-user-priority-group table and a traffic shaping table.
 * pageWillBecomeVisible rebuilds every table from configuredComponent each time the page is shown.
 * Table model listeners copy each edit straight back into the matching SwitchPort. Selecting a row
 * in the policing table reloads the group table for that port through loadBpUpTable.
 * validateRanges and validateTargetTrusted add or remove page errors keyed by message text plus
 * port number, and the next rebuild reads that port number back to reselect the failing row.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.ETHLayer2Wizard.models.L2WizardTrafficShapingTabModel;
import com.ericsson.client.appl.WizardComponents.BandwidthProfile;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.WizardComponents.TrafficShaping;
import com.ericsson.client.appl.WizardComponents.UserPriorityPerBwProfile;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzRangeCellEditor;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTableModel;
import com.ericsson.client.appl.wfm.ETHLayer2Engine;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.Env;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * Page of the Ethernet Layer2 Connection Wizard.
 * This page lets applying a Bandwidth profile on a port.
 */
@PluginData(id = "APPLYBWPROFILE")
public class ApplyBWProfilePage extends Layer2ConnectionPage {
	
	public static final String SMALL_IMG_PATH = "hw/VLAN.gif";
	public static final String LARGE_IMG_PATH = "VLAN.gif";
    static final String INFO_BP_PER_UP_MESSAGE = "Select a row with Bandwidth Profile Target set to UNI+User Priority to configure Bandwidth Profile per User Priority Group";
    /**
     * The %d is filled with the highest allowed user priority in BwProfilePerUserPriority.load,
     * but error keys are built from this unformatted template, so add and remove always see the
     * same string.
     */
    static final String ERROR_ALL_UPS_NEEDED = "All possible User Priorities (0-%d) must be assigned to one group!";
    /**
     * Used both as label text and as the prefix of per-port error keys; validateTargetTrusted
     * shows errorNotTrusted when any error starts with it.
     */
    private String ERROR_NOT_TRUSTED = "<html><b>Bandwidth Profile Target</b> is not possible to set to <b>UNI + UserPriority</b> if <b>Trusted Port</b> is set to <b>Not Trusted</b>.</html>";

    /**
     * table and applyBwProfileModel hold the same policing model; model is assigned the same
     * instance again from table.getModel() during the rebuild.
     */
    WzTable userPriorityTable; ConfigureUserPriorityTableModel upTableModel;WzTable table; ApplyBWProfileTableModel applyBwProfileModel;
    ApplyBWProfileTableModel model;
    WzTable bpPerUpTable; BwProfilePerUserPriority bpPerUpModel; JPanel bpPerUpPanel;
	JPanel center;
	WzLabel bandwidthProfilesLabel;
	/**
	 * Not read or written anywhere in the code shown here.
	 */
	LinkedList<?> UserPriorityGroup=null;
	/**
	 * Maps bandwidth profile index to profile name; rebuilt from configuredComponent on each page
	 * show and shared by both profile columns and the group table.
	 */
	AxxEnumConstraint constraint ;
	/**
	 * Allowed policing default user priorities for the port being processed; replaced for every
	 * port, holding 0..7 or 0..63 depending on the trusted port value.
	 */
	AxxEnumConstraint constraintPro ;
	AxxEnum profileEnum , userPriorityEnum;
	/**
	 * Indexed directly by switch port number; cleared on each page show, set to 1 when a port's
	 * trusted value falls in the default case, and reset to 0 when that port's trust is edited.
	 */
	private int[] userProEdit = new int[50];
	/**
	 * Port most recently loaded into the group table; on the next page show it is reloaded
	 * directly instead of searching for the first UNI+User Priority port.
	 */
	SwitchPort uniPriPorts = null;	
	
	/**
	 * trafficShaping
	 */
	WzTable trafficShapingTable;
	/**
	 * Created only when displayTrafficShapingTable runs, so stays null while the shaping table is
	 * hidden.
	 */
	L2WizardTrafficShapingTabModel trafficShapingTabModel;
	/**
	 * Info
	 */
	protected final AxxLabel infoUpPerBwP = new AxxLabel(INFO_BP_PER_UP_MESSAGE,ETHLayer2Engine.infoImg, 10);
	/**
	 * Error
	 */
	protected final AxxLabel error0_7needed = new AxxLabel("\u00f6\u00f6\u00f6",ETHLayer2Engine.errorImg, 10);
	/**
	 * Error not Trusted
	 */
	protected final WzLabel errorNotTrusted = new WzLabel(ERROR_NOT_TRUSTED,WzLabel.WzLabelType.ERROR);

	/**
	 * Label
	 */
	protected final String BP_PER_UP_LABEL = "Bandwidth Profile per User Priority Group";
        /**
         * Title of the group panel; loadBpUpTable prefixes it with the interface text or port
         * name.
         */
        WzLabel bpPerUpLabel;
        /**
         * Set when a port's target changes from UNI (2) to UNI+User Priority (3); the next
         * group-table load then forces every group to profile 1 and clears it again.
         */
        private boolean isStoreDefaultUserPriority = false;
        private Boolean isAutoSwPortAssignmentSupported;
        /**
         * Both column names are replaced in the constructor when auto switch port assignment is
         * supported, and ConfigureUserPriorityTableModel uses them as its column titles.
         */
        private String COLUMN_NAME_PORT_ROLE = "Port Role";
        private String COLUMN_NAME_TRUSTED_PORT = "Trusted Port";
	/**
	 * Constructor setting titles
	 */
	public ApplyBWProfilePage() {
	    // The page title depends on whether auto switch port assignment is supported; the
	    // description and images are the same in both cases.
	    super("APPLYBWPROFILE",EthernetUtil.isAutoSwPortAssignmentSupported() ? tm.getString("$WIZARD.LANG_L2QOS_APPLYBWPROFILES_NAME_SWP") : tm.getString("$WIZARD.LANG_L2QOS_APPLYBWPROFILES_NAME"),
	          tm.getString("$WIZARD.LANG_L2QOS_APPLYBWPROFILES_DESCRIPTION"),LARGE_IMG_PATH,SMALL_IMG_PATH,"WIZ.L2.ApplyBwProfile",true,true);
	    // Cached once here because column layouts, indexes and labels throughout the page branch
	    // on it.
	    isAutoSwPortAssignmentSupported=EthernetUtil.isAutoSwPortAssignmentSupported();
	    if(isAutoSwPortAssignmentSupported){
	      COLUMN_NAME_PORT_ROLE = "Role";
	      COLUMN_NAME_TRUSTED_PORT = "Trusted Priority";
	    }
	 }
	/** {@inheritDoc} */
	 @Override
	public void pageWillBecomeVisible() {
		// Clearing userProEdit before the port loop below means only ports handled during this
		// show can carry a 1.
		super.pageWillBecomeVisible();
		for (int h= 0;h<userProEdit.length; h++){
    		userProEdit[h] = 0;
    	}
		// panel is the main container in AxxWzard, call getComponent() to make sure
		// it is not null
		if (panel == null)
			super.getComponent();

		// The page is rebuilt from scratch on every show, so the old content is removed before new
		// panels and listeners are created.
		if (center != null)
			center.removeAll();

		//Create the first panel (the Apply BW profile table)
		center = new JPanel(new GridBagLayout());
		center.setOpaque(false);
		table = new WzTable();
		applyBwProfileModel = new ApplyBWProfileTableModel(mgr);
		table.setModel(applyBwProfileModel);
		// In this mode the Switch Port column is kept but shrunk to zero width and removed from
		// the column filter menu, because rows are still looked up by the port number it holds.
		if(isAutoSwPortAssignmentSupported){
		  table.getColumn("Switch Port").setPreferredWidth(0);
		  table.getColumn("Switch Port").setMinWidth(0);
		  table.getColumn("Switch Port").setMaxWidth(0);
		  HashSet<String> menufilter = new HashSet<String>();
	      menufilter.add("Switch Port"); //Filter out the Port Number column from the tables column filter menu.
	      table.setFilterTableMenu(menufilter);
	      // Tooltip entries line up with columns, with null meaning none; this array has one extra
	      // leading null for the Interface column.
	      TooltipsUtil.addTooltipsOnTable(table,
		          new String[] {null,null,tm.getString("$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_TARGET_TOOLTIP"), 
		      tm.getString("$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_PER_UNI_TOOLTIP"), 
		      tm.getString("$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_POLICING_DEFAULT_USER_PRIORITY2_TOOLTIP")});
		}else{
		  TooltipsUtil.addTooltipsOnTable(table,
		          new String[] {null,tm.getString("$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_TARGET_TOOLTIP"), 
		      tm.getString("$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_PER_UNI_TOOLTIP"), 
		      tm.getString("$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_POLICING_DEFAULT_USER_PRIORITY_TOOLTIP")});
		}
		JScrollPane scrollPane = new WzScrollPane(table);
		table.setRowSelectionAllowed(true);
		List<SwitchPort> vlanPorts = configuredComponent.getUniPorts();
		model = (ApplyBWProfileTableModel)table.getModel();
		// Profile indexes become enum values and names become labels; an index not in this list
		// later shows as "<Unknown>".
		LinkedList<BandwidthProfile> bandwidthProfile = (LinkedList<BandwidthProfile>)configuredComponent.getBandwidth();
		constraint = new AxxEnumConstraint();
		for(int i=0;i<bandwidthProfile.size();i++){
			String profileName = bandwidthProfile.get(i).getName();
			Integer profileIndex = bandwidthProfile.get(i).getIndex();
			constraint.addValue(profileIndex, profileName, null);
		}
		int selectedPort;
		// A pending error from an earlier visit names the port to reselect. For example, an error
		// ending in " 7" gives substring " 7", trimmed to 7, and an error ending in "12" gives 12.
		if (getErrors().size() > 0) {
			// error messages end with the port number
			String error = getErrors().toArray(new String[0])[0];
			selectedPort = Integer.parseInt(error.substring(error.length() - 2).trim());
		} else
			selectedPort = -1;

		int selectedRow = -1;
		for (SwitchPort sp : vlanPorts) {
			// Only ports whose LAG status value is 1 get a row in the policing table; the others
			// are skipped entirely.
			if (sp.getLagStatus().value() != 1)
			  continue;
			int portNum = sp.getPortNumber();
			// The row index is taken before addRow, so it equals the index the new row will get.
			if (portNum == selectedPort)
				selectedRow = model.getRowCount();

		    		int selectedBandwidthProfile = sp.getSelectedBandwidthProfile().value();
		    		int policingDefaultUserPriority = sp.getPolicingDefaultUserPriority(); 
		    		// An invalid trusted port with value 6 is rewritten to 3 on the port before
		    		// the user priority range is chosen.
		    		if (!sp.getTrustedPort().isValid() && sp.getTrustedPort().value() == 6) {
		    		    	AxxEnum tp = sp.getTrustedPort();
		    		    	tp.setValue(3);
		    		    	sp.setTrustedPort(tp);
		    		}
		    		int userProLen = 0;
		    		    // Trusted values 2, 4 and 7 allow user priorities 0..63, value 5 allows
		    		    // 0..7, and any other value allows 0..63 with the shown default forced to
		    		    // 0.
		    		    switch(sp.getTrustedPort().value()) {
		    		    case 2: 
		    		    case 4: 
		    		    case 7:
		    		    	  // User priority len is 63
		    		        userProLen = 63;
		    		        break;
		    		    case 5: 
		    		    	  // User priority len is 7
		    		    	  userProLen = 7;	
		    		        break;
		    		    default:
                                            userProLen = 63;
      		                              // Only the value shown in the table is zeroed here;
      		                              // because 0 never exceeds the range, the port's stored
      		                              // default is left unchanged.
      		                              policingDefaultUserPriority = 0; // set value into zero as default value
      		                              userProEdit[portNum] = 1;
		    		}
		    		constraintPro = new AxxEnumConstraint();
		    		for (int i = 0; i <= userProLen; i++) {
		    		    String label = "" + i;
		    		    Integer value = i;
		    		    constraintPro.addValue(value, label, null);
		    		}

		    		// A stored default above the range is reset on the port too. For example,
		    		// trusted value 5 gives range 0..7, so a stored 12 becomes 0.
		    		if (policingDefaultUserPriority > userProLen){
		    		    policingDefaultUserPriority = 0;
		    		    sp.setPolicingDefaultUserPriority(policingDefaultUserPriority);
		    		}
		    		userPriorityEnum = new AxxEnum(policingDefaultUserPriority,constraintPro);
		    		// A profile index missing from constraint falls back to profile 1, and the
		    		// port is updated below so the row and the port agree.
		    		if ( new AxxEnum(selectedBandwidthProfile,constraint).getLabel().equals("<Unknown>") )  {
		    		    selectedBandwidthProfile = 1;
		    		}
		    		profileEnum = new AxxEnum(selectedBandwidthProfile,constraint);
		    		sp.setSelectedBandwidthProfile(profileEnum);
		    		// The argument order matches the column order of the model, which has an extra
		    		// Interface column in this mode.
		    		if(isAutoSwPortAssignmentSupported){
		    		  model.addRow(portNum, sp.getInterfaceConnection().getText(),sp.getBandwidthProfileTarget(),profileEnum,userPriorityEnum);
		    		}else{
                                  model.addRow(portNum, sp.getBandwidthProfileTarget(),profileEnum,userPriorityEnum);
		    		}
		}
		// One listener serves row selection, column selection and cell edits, so clicking any cell
		// of a row loads that port's group table.
		ApplyBwPriorityTableListener listener = new ApplyBwPriorityTableListener(vlanPorts);
		table.getSelectionModel().addListSelectionListener(listener);
		table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
		model.addTableModelListener(listener);
		
		bpPerUpPanel = new WzPanel();
		bpPerUpPanel.setVisible(false);
		bpPerUpTable = new WzTable();
		// The group model exists before a row is selected below, because selection reaches
		// loadBpUpTable, which loads this model and toggles bpPerUpPanel.
		bpPerUpModel = new BwProfilePerUserPriority();
		bpPerUpTable.setModel(bpPerUpModel);
		TooltipsUtil.addTooltipsOnTable(bpPerUpTable,
	          new String[] {null,tm.getString("$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_USER_PRIORITY_TOOLTIP"), 
                      tm.getString("$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_TOOLTIP")});
		bpPerUpModel.addTableModelListener(new BwProfilePerUserPriorityModelListener());
		
		// Reselects the row of the port named by the pending error so its group table is shown.
		// Otherwise the page starts with no errors at all and both error labels hidden.
		if (selectedRow != -1) {
			table.setSelectedRows(new int[] {selectedRow});
			table.getSelectionModel().setSelectionInterval(selectedRow,selectedRow);
			// Selects every column so the whole row shows as selected.
			table.getColumnModel().getSelectionModel().setSelectionInterval(0, model.getColumnCount() - 1);
		} else {
			getErrors().clear();
			error0_7needed.setVisible(false); // should initially not have any errors
			errorNotTrusted.setVisible(false);
		}
		
		//Second panel with the Configured User Priority table
		userPriorityTable = new WzTable();
		// Loads every UNI port, including ports with no row in the policing table, and its list
		// later drives validateTargetTrusted.
		upTableModel = new ConfigureUserPriorityTableModel(mgr,"ConfigureUserPriorityTable",null);
		upTableModel.load(configuredComponent.getUniPorts());
		upTableModel.addTableModelListener(new AddPriorityTableModelListener(configuredComponent.getUniPorts()));
		userPriorityTable.setModel(upTableModel);

	        String trustedPriorityTooltip = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_TRUSTED_PORT_TOOLTIP";
		if(isAutoSwPortAssignmentSupported){
		  userPriorityTable.getColumn("Switch Port").setPreferredWidth(0);
		  userPriorityTable.getColumn("Switch Port").setMinWidth(0);
		  userPriorityTable.getColumn("Switch Port").setMaxWidth(0);
		  HashSet<String> menufilter=new HashSet<String>();
		  menufilter.add("Switch Port"); //Filter out the Port Number column from the tables column filter menu.
		  userPriorityTable.setFilterTableMenu(menufilter);
		  trustedPriorityTooltip = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_TRUSTED_PRIORITY_TOOLTIP";
		}
		TooltipsUtil.addTooltipsOnTable(userPriorityTable, new String[] { null, null, null, null,
		    tm.getString(trustedPriorityTooltip), tm.getString("$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_DEFAULT_NETWORK_PRIORITY_TOOLTIP")});
		userPriorityTable.setVisible(true);
		userPriorityTable.getTableHeader().setVisible(true);
		WzScrollPane scrollPriorityTable = new WzScrollPane(userPriorityTable);
		WzLabel upLabel = new WzLabel("$WIZARD.LANG_L2QOS_USERPRIO_NAME", WzLabel.WzLabelType.SUB_HEADER);
		center.add(upLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		WzLabel upNote;
		if(isAutoSwPortAssignmentSupported)
                  upNote = new WzLabel("<html><b>Note: Trusted Priority</b> is not possible to set to <b>Not Trusted</b> if <b>Bandwidth Profile Target</b> is set <b>UNI+UserPriority</b>", WzLabel.WzLabelType.NONE);
		else
                  upNote = new WzLabel("<html><b>Note: Trusted Port</b> is not possible to set to <b>Not Trusted</b> if <b>Bandwidth Profile Target</b> is set <b>UNI+UserPriority</b>", WzLabel.WzLabelType.NONE);
		
		center.add(upNote, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		scrollPriorityTable.setMinimumSize(new Dimension(600, 100));
		center.add(scrollPriorityTable,new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 5, 0), 0, 0));
		AxxLabel lagSlaveNote = new AxxLabel("Note: Slave port will follow settings of Master port in the same LAG after clicking Finish.",ETHLayer2Engine.infoImg, 2);
		if(isAutoSwPortAssignmentSupported)
		  lagSlaveNote = new AxxLabel("Note: Slave will follow settings of Master in the same LAG after clicking Finish.",ETHLayer2Engine.infoImg, 2);
		center.add(lagSlaveNote,new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		
		//Third panel, policing configuration
		bandwidthProfilesLabel = new WzLabel("Configure Policing",WzLabel.WzLabelType.SUB_HEADER);
		bpPerUpLabel = new WzLabel(BP_PER_UP_LABEL,WzLabel.WzLabelType.TABLE_HEADER);

		bandwidthProfilesLabel.setVisible(true);
		center.add(bandwidthProfilesLabel,new GridBagConstraints(0, 4, 1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets(28, 0, 0, 0), 0, 0));
		WzLabel bandwidthProfilesNote;
		if(isAutoSwPortAssignmentSupported){
		  bandwidthProfilesNote = new WzLabel("<html><b>Note: Bandwidth Profile Target</b> is not possible to set to <b>UNI+UserPriority</b> if <b>Trusted Priority</b> is set to <b>Not Trusted</b>", WzLabel.WzLabelType.NONE);
		}else{
                  bandwidthProfilesNote= new WzLabel("<html><b>Note: Bandwidth Profile Target</b> is not possible to set to <b>UNI+UserPriority</b> if <b>Trusted Port</b> is set to <b>Not Trusted</b>", WzLabel.WzLabelType.NONE);
		}
		center.add(bandwidthProfilesNote,new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets(3, 0, 0, 0), 0, 0));
		scrollPane.setMinimumSize(new Dimension(600, 100));
		center.add(scrollPane,new GridBagConstraints(0, 6, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets(3, 0, 3, 0), 0, 0));
		bpPerUpPanel.add(error0_7needed,new GridBagConstraints(0, 5, 1, 1, 1, 0,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
		bpPerUpPanel.add(bpPerUpLabel,new GridBagConstraints(0, 10, 1, 1,1, 0, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),0, 0));
		WzScrollPane bs = new WzScrollPane(bpPerUpTable);
		bs.setMinimumSize(new Dimension(330, 150));
		bpPerUpPanel.setVisible(true);
		// The search stops at the first port with target 3. If no port has that target, every port
		// is loaded in turn and the last one stays in the group table.
		if(uniPriPorts == null){
			// load ports until the first one with target UNI+User Priority (3)
			for (SwitchPort sp : vlanPorts) {
				loadBpUpTable(sp);
				if(sp.getBandwidthProfileTarget().value() == 3){
					break;
				}
			}	
		}else{
			loadBpUpTable(uniPriPorts);
		}
		bpPerUpPanel.add(bs, new GridBagConstraints(0, 15, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,new Insets(3, 0, 0, 0), 0, 0));
		// Runs before the group panel and filler are added, so the optional shaping rows (grid
		// rows 7 to 9) sit between the policing table and the group panel.
		initTrafficShapingTable();
		center.add(bpPerUpPanel, new GridBagConstraints(0, 20, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(14, 0, 0, 0), 0, 0));
		// The filler takes all extra vertical space (weighty 1) so the content stays at the top.
		center.add(new AxxSpace(), new GridBagConstraints(0, 25, 1, 1, 1, 1,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
		//End third panel
		addCenter(center);
		// When nothing is selected, or only the first row is, row 0 is selected so the group table
		// follows a concrete port.
		if (table.getSelectedRow() <= 0 && table.getModel().getRowCount() > 0) {
			table.setSelectedRow(0);
		}
		// Rechecks the group table's port after all tables are built, so the error label and table
		// enabled state match the loaded data.
		validateRanges();
	} 
	/**
	 * traffic shapping table is load
	 */
	private void initTrafficShapingTable() {
		// When the component has no shaping entries yet, it is seeded with every entry from
		// TrafficShaping.getAll() so later edits have objects to write to.
		List<TrafficShaping> trafficShapingList = configuredComponent.getTrafficShaping();
		if (trafficShapingList.isEmpty()) {
			trafficShapingList = TrafficShaping.getAll();
			if (!trafficShapingList.isEmpty()) {
				for (TrafficShaping ts : trafficShapingList) {
					configuredComponent.addTrafficShaping(ts);
				}
			}
		}
		final ManagementServer mgServer = MgtUtil.getInstance().getMgtService();
		// Asks the management server for the SwitchPortConfigureQoS beans of any switch port under
		// the current equipment's resource id and uses the first match.
		MOID searchMoid = mgServer.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfigureQoS",
		    "Switch Port:*",((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId())).get(0);
		// If reading the attribute fails, the error is logged and the value stays false, so the
		// shaping table is not shown.
		Boolean isExtendedBufferSupportedOnAnyLan = false;
		try {
			isExtendedBufferSupportedOnAnyLan = (Boolean) mgServer.getAttribute(searchMoid,"IsExtendedBufferSupportedOnAnyLAN");
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}

		// The table appears only when some LAN supports extended buffers and the newer QoS MIB is
		// not supported.
		if (isExtendedBufferSupportedOnAnyLan && !EthernetQoSUtil.isNewQoSMibSupported()) {
			displayTrafficShapingTable(trafficShapingList);
		}
	}

	/**
	 * load trafficShapingTable
	 * 
	 * @param trafficShapingList
	 */
	private void displayTrafficShapingTable(List<TrafficShaping> trafficShapingList) {
		// Fills the model from the given list and adds a listener that writes edits back to the
		// matching TrafficShaping entries.
		trafficShapingTable = new WzTable();
		trafficShapingTabModel = new L2WizardTrafficShapingTabModel(mgr,"Traffic Shaping Table", null);
		trafficShapingTabModel.load(trafficShapingList);
		trafficShapingTabModel.addTableModelListener(new TrafficShapingTableModelListener(trafficShapingTabModel));
		trafficShapingTable.setModel(trafficShapingTabModel);
		WzScrollPane trafficShapingTabScrollPane = new WzScrollPane(trafficShapingTable);
		trafficShapingTabScrollPane.setMinimumSize(new Dimension(600, 100));
		WzLabel trafficShapingTablLabel = new WzLabel("Shaping for LAN with Extended Buffer",WzLabel.WzLabelType.SUB_HEADER);
		trafficShapingTablLabel.setVisible(true);
		// Grid rows 7, 8 and 9 of center sit after the policing table (row 6) and before the group
		// panel (row 20).
		center.add(trafficShapingTablLabel, new GridBagConstraints(0, 7, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(28, 0, 0, 0), 0, 0));
		WzLabel trafficShapingNote = new WzLabel(
				"<html><b>Note: CIR & CBS</b> is not possible to set unless <b>Shaping</b> is set to <b>Enabled</b>",
				WzLabel.WzLabelType.NONE);
		center.add(trafficShapingNote, new GridBagConstraints(0, 8, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 0, 0, 0), 0, 0));
		WzPanel trafficShapingTabWzPanel = new WzPanel();
		trafficShapingTabWzPanel.setVisible(true);
		trafficShapingTabWzPanel
				.add(error0_7needed, new GridBagConstraints(0, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
						0, 0, 0), 0, 0));
		trafficShapingTabWzPanel.add(trafficShapingTabScrollPane, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0),0, 0));
		center.add(trafficShapingTabWzPanel, new GridBagConstraints(0, 9, 1, 1,1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(3, 0, 0, 0), 0, 0));
	}

	/**
	 * L2WizardTrafficShapingTabModel listens for changes on table
	 * 
	 */
	private class TrafficShapingTableModelListener implements TableModelListener {
		/**
		 * The model whose existing entries are compared with the edited row.
		 */
		private L2WizardTrafficShapingTabModel trafficShapingTabModel;
		
		public TrafficShapingTableModelListener(L2WizardTrafficShapingTabModel trafficShapingTabModel) {
			this.trafficShapingTabModel = trafficShapingTabModel;
		}

		/**
		 * Only single-column updates are handled. The edited row's port id is compared with each
		 * existing entry; on a match the entry is looked up again by port id and only the column
		 * that changed is written to it.
		 */
		public void tableChanged(TableModelEvent e) {
			int currentRow, currentColumn;
			if (e.getType() != TableModelEvent.UPDATE || e.getColumn() < 0) {
				return;
			}
			currentRow = e.getFirstRow();
			currentColumn = e.getColumn();
			L2WizardTrafficShapingTabModel m = (L2WizardTrafficShapingTabModel) e.getSource();
			List<TrafficShaping> existingTrafficShapings = trafficShapingTabModel.getExistingTrafficShaping();
			for (TrafficShaping trafficShaping : existingTrafficShapings) {
				// column 0 holds the port id
				Integer modifiedTrafficShaping = (Integer) m.getValueAt(currentRow, L2WizardTrafficShapingTabModel.PORT_ID_COLUMN_IDX);
				if (modifiedTrafficShaping.intValue() == trafficShaping.getPortId()) {
					TrafficShaping ts = TrafficShaping.getByPortId((Integer) m.getValueAt(currentRow, L2WizardTrafficShapingTabModel.PORT_ID_COLUMN_IDX));
					Object value = m.getValueAt(currentRow, currentColumn);
					switch (currentColumn) {
						case L2WizardTrafficShapingTabModel.SHAPING_COLUMN_IDX:
							ts.setShaping((AxxEnum) value);
							break;
						case L2WizardTrafficShapingTabModel.CIR_COLUMN_IDX:
							ts.setTrafficShapingCir((AxxStepDouble) value);
							break;
						case L2WizardTrafficShapingTabModel.CBS_COLUMN_IDX:
							ts.setTrafficShapingCbs((AxxEnum) value);
							break;
					}
				}
			}
		}
	}
	
	/**
	 * Renderer for AxxEnum cells: shows the enum label, marks the cell invalid when isValid
	 * rejects the value, and greys out cells that the model reports as not editable.
	 */
	AxxComboTableCell combRE = new AxxComboTableCell(){
		private static final long serialVersionUID = -8851207915072057815L;
		public Component getTableCellRendererComponent(
				JTable table, Object value,
				boolean isSelected, boolean hasFocus,
				int row, int column) {
			if (value instanceof AxxEnum) {
				String item = ((AxxEnum)value).getLabel();
				label.setText(item);
			} else {
				label.setText("<unmapped aEnum>");
			}
			label.setValid(isValid(value));
			if (table.getModel().isCellEditable(row, column))
				label.setEnabled(true);
			else
				label.setEnabled(false);
			
			return label;
		}
	};
	
	/**
	 * Defines the columns in the table showing Switch Ports and Bandwidth Profiles.
	 */
	private class ApplyBWProfileTableModel extends WzTableModel {
		private static final long serialVersionUID = -8673763657662709390L;

		public static final int PORT_INDEX = 0;
		public static final int PROFILE_TARGET_INDEX = 1;
		public static final int PROFILE_UNI_INDEX = 2;
		public static final int USER_PRIO_INDEX = 3;
		/**
		 * With auto switch port assignment the Interface column is inserted at index 1, so every
		 * later column shifts by one; for example the profile target moves from 1 to 2.
		 */
		public static final int PROFILE_TARGET_INDEX_SWP = PROFILE_TARGET_INDEX+1;
                public static final int PROFILE_UNI_INDEX_SWP = PROFILE_UNI_INDEX+1;
                public static final int USER_PRIO_INDEX_SWP = USER_PRIO_INDEX+1;
		
		/**
		 * Columns are added in the order of the index constants above.
		 */
		@SuppressWarnings({"deprecation","static-access"})
	    public ApplyBWProfileTableModel(WFEngine mgr) {
			
			super(mgr,"ApplyBwProfiles",null);
			// This local combRE hides the page's field of the same name, so these columns use a
			// plain AxxComboTableCell.
			AxxComboTableCell combRE = new AxxComboTableCell();
			addColumn("Switch Port", false, Integer.class);
			// if auto switch port assignment (SWP) is supported, an extra Interface column is added
			if(isAutoSwPortAssignmentSupported) 
			  addColumn("Interface", false, String.class);
			addColumn("Bandwidth Profile Target", true, AxxEnum.class,combRE);
			addColumn("Bandwidth Profile per UNI", true, AxxEnum.class,combRE);
			addColumn("Policing Default User Priority", true, AxxEnum.class,combRE);
		}
		/**
		 * Row layout without the Interface column: port, target, profile per UNI, policing default
		 * user priority.
		 */
		public void addRow(int port, AxxEnum profileTarget, AxxEnum profileUNI,AxxEnum userPrio) {
			Object[] data = new Object[]{port, profileTarget,profileUNI,userPrio};
			super.add(data);
		}
		  /**
		   * Row layout with the Interface column after the port number.
		   */
		  public void addRow(int port, String interConn, AxxEnum profileTarget, AxxEnum profileUNI,AxxEnum userPrio) {
		    Object[] data = new Object[]{port, interConn, profileTarget,profileUNI,userPrio};
		        super.add(data);
		  }
		/*
		 * Is the cell having this row and column index editable?
		 */
		@Override
		public boolean isCellEditable(int row, int column) {
			
		    // The row's port number is read once and used for the trusted port lookup. The profile
		    // target is always editable; the per-UNI profile only when the target is 2; the
		    // policing default user priority only when the target is 3 and the port's trusted
		    // value is neither 3 nor 6; all other columns are read-only.
		    int index = (Integer)this.getValueAt(row, PORT_INDEX);
		    // target 2 = UNI, target 3 = UNI+User Priority
		    if(column == (isAutoSwPortAssignmentSupported ? PROFILE_UNI_INDEX_SWP : PROFILE_UNI_INDEX))
		    	return ((AxxEnum)this.getValueAt(row, isAutoSwPortAssignmentSupported ? PROFILE_TARGET_INDEX_SWP : PROFILE_TARGET_INDEX)).value() == 2;
		    else if(column == (isAutoSwPortAssignmentSupported ? USER_PRIO_INDEX_SWP : USER_PRIO_INDEX)) {
						boolean isTag = SwitchPort.getByNumber(index).getTrustedPort().value() == 3
								|| SwitchPort.getByNumber(index).getTrustedPort().value() == 6 ? true : false;
		    	return  ((AxxEnum)this.getValueAt(row, isAutoSwPortAssignmentSupported ? PROFILE_TARGET_INDEX_SWP : PROFILE_TARGET_INDEX)).value() == 3 &&
                                (!isTag) ;
		    }
		    else if(column == (isAutoSwPortAssignmentSupported ? PROFILE_TARGET_INDEX_SWP : PROFILE_TARGET_INDEX))
				return true;
			return false;
		}
	}

	/**
	 * Rows of the group table, one per user priority group of a single switch port; the rows are
	 * empty unless that port's target is UNI+User Priority.
	 */
	private class BwProfilePerUserPriority extends WzTableModel{
		private static final long serialVersionUID = -1784689820757882490L;

		private SwitchPort selectedSwitchPort;

		private static final int GROUP = 0;
		private static final int USER_PRIORITY = 1;
		private static final int BANDWIDTH_PROFILE = 2;

		@SuppressWarnings("static-access")
		public BwProfilePerUserPriority(){
			super(ApplyBWProfilePage.this.mgr,"BandwidthProfilePerUserPriority",null);

			addColumn("User Priority Group",false, Integer.class);
			// User priorities are held as a Set and edited with a range editor.
			addColumn("User Priority",true, Set.class, new WzRangeCellEditor());
			// Uses the page's custom combRE renderer, so non-editable profile cells are greyed
			// out.
			addColumn("Bandwidth Profile",true, AxxEnum.class,combRE);

			selectedSwitchPort = null;
		}

		public SwitchPort getSwitchPort(){
			return selectedSwitchPort;
		}

		public int getGroup(int row){
			return (Integer)getValueAt(row, GROUP);
		}

		public AxxEnum getBandwidthProfile(int row){
			return (AxxEnum)getValueAt(row,BANDWIDTH_PROFILE);
		}

		public Set<Integer> getUserPriorities(int row){
			return (Set<Integer>)getValueAt(row,USER_PRIORITY);
		}

		/**
		 * Replaces all rows with the groups of the given port. A group whose profile id is not in
		 * constraint, or every group after a change from UNI to UNI+User Priority, is shown with
		 * profile 1, and that id is written back to the group so the table and the port agree.
		 */
		public void load(SwitchPort sp){
			selectedSwitchPort = sp;
			this.removeAll();

			// 3 = UNI+User Priority
			if (sp.getBandwidthProfileTarget().value() == 3){
				for (UserPriorityPerBwProfile.Group g : sp.getUserPriorityPerBwProfile()){
					AxxEnum bwp = new AxxEnum(g.getBandwidthProfileId(),constraint);
					if (bwp.getLabel().equals("<Unknown>") || isStoreDefaultUserPriority)
				            bwp= new AxxEnum(1,constraint);
					this.add(new Object[]{g.getId(),g.getUserPriorities(),bwp});
					g.setBandwidthProfileId(Integer.parseInt(bwp.getValue().toString()));
				}
				// The flag is cleared only when groups were actually loaded, so a load for a port
				// with another target keeps it set.
				isStoreDefaultUserPriority = false;
			}
			int trustedPortValue = sp.getTrustedPort().value();
			int upMax = 0;
			    // The highest user priority is 63 for trusted values 2, 4 and 7, otherwise 7; for
			    // example 7 turns the error text into "All possible User Priorities (0-7) must be
			    // assigned to one group!".
			    switch(trustedPortValue) {
			        case 2:
			        case 4:
			        case 7:
			            upMax = 63; break;
			        default:
			            upMax = 7; 
			    }
			error0_7needed.setText(String.format(ERROR_ALL_UPS_NEEDED, upMax));
			validateRanges();
		}
	}
	
	  /** {@inheritDoc} */
	  public void pageWillBecomeInvisible() {
	    set("SelectedConnectionOverview", configuredComponent);	   
	  }
	  
    /**
     * Both icons are loaded by path through ResourceService.
     */
    public Icon getIcon() {
        return ResourceService.getInstance().getImage(ApplyBWProfilePage.LARGE_IMG_PATH);
    }

    
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage(ApplyBWProfilePage.SMALL_IMG_PATH);
    }
   
	/**
	 * Listens for changes on the model and stores them in the user priority groups.
	 *
	 */
	private class BwProfilePerUserPriorityModelListener implements TableModelListener{

		/**
		 * Handles single-column updates only. The edited row's group is found by its id on the
		 * port shown, and both its profile and its user priority set are copied from the row
		 * whatever column changed, then the ranges are rechecked.
		 */
		public void tableChanged(TableModelEvent e) {
			if (e.getType() != TableModelEvent.UPDATE || e.getColumn() < 0) {
				return;
			}

			int row = e.getFirstRow();

			BwProfilePerUserPriority m = (BwProfilePerUserPriority)e.getSource();

			UserPriorityPerBwProfile.Group g = m.getSwitchPort().getUserPriorityPerBwProfile().getGroup(m.getGroup(row));
			AxxEnum bwp = m.getBandwidthProfile(row);
			Set<Integer> ups = m.getUserPriorities(row);

			g.setBandwidthProfileId(bwp.value());
			g.setUserPriorities(ups);
			validateRanges();
		}
	}

	/**
	 * Checks only the port currently shown in the group table. A port whose target is not 3 is
	 * always valid; for target 3 its groups decide. While invalid, the error label shows and the
	 * policing table is disabled so another row cannot be picked until the groups are fixed.
	 */
	private void validateRanges() {
		SwitchPort sp = bpPerUpModel.getSwitchPort();
		if (sp == null)
			return;

		boolean isValid = sp.getBandwidthProfileTarget().value() != 3 || sp.getUserPriorityPerBwProfile().isValid();

		error0_7needed.setVisible(!isValid);
		table.setEnabled(isValid);

		if (!isValid)
			addError(ERROR_ALL_UPS_NEEDED+" "+sp.getPortNumber());
		else
			removeError(ERROR_ALL_UPS_NEEDED+" "+sp.getPortNumber());
	}

	/**
	 * Adds the not-trusted error for this port when its target is UNI+User Priority (3) and its
	 * trusted value is Not Trusted (1), and removes it otherwise. The label then shows if any port
	 * still has that error, not only this one.
	 */
	private void validateTargetTrusted(SwitchPort sp){
		boolean isUniUserPriority = sp.getBandwidthProfileTarget().value() == 3;
		// 1 = Not Trusted
		boolean isTrusted = sp.getTrustedPort().value() != 1;

		if (isUniUserPriority){
			if (isTrusted){
				removeError(ERROR_NOT_TRUSTED+" "+sp.getPortNumber());
			}
			else{
				addError(ERROR_NOT_TRUSTED+" "+sp.getPortNumber());
			}
		}
		else
			removeError(ERROR_NOT_TRUSTED+" "+sp.getPortNumber());

		errorNotTrusted.setVisible(false);

		for(String s : getErrors()){
			if (s.startsWith(ERROR_NOT_TRUSTED)){
				errorNotTrusted.setVisible(true);
				break;
			}
		}
	}

	/**
	 * Every loaded port is revalidated before this port is loaded into the group table. The port
	 * is remembered for the next page show, the group panel shows only for target 3, and the info
	 * label shows exactly when the panel is hidden.
	 */
	private void loadBpUpTable(SwitchPort sp){
		validateTargetTrusted();
		bpPerUpModel.load(sp);

		uniPriPorts = sp;
		bpPerUpPanel.setVisible(sp.getBandwidthProfileTarget().value() == 3);
		infoUpPerBwP.setVisible(!bpPerUpPanel.isVisible());
		if (bpPerUpPanel.isVisible()){
		  if(isAutoSwPortAssignmentSupported){
	                bpPerUpLabel.setText(sp.getInterfaceConnection().getText() + ": " + BP_PER_UP_LABEL);
	              } else {
	                bpPerUpLabel.setText(sp.toString() + ": " + BP_PER_UP_LABEL);
	              }
		}
	}

	/**
	 * Runs over every port loaded in the user priority table, so errorNotTrusted ends up
	 * reflecting all ports.
	 */
	private void validateTargetTrusted(){
		for (SwitchPort sp : upTableModel.getLoadedPorts()){
			validateTargetTrusted(sp);
		}
	}
	
	
     /**
      * Keeps the group table in step with the policing table, both on selection and after edits.
      */
     private class ApplyBwPriorityTableListener implements TableModelListener,ListSelectionListener{
               List<SwitchPort> vlanPorts;
              public ApplyBwPriorityTableListener(List<SwitchPort> vlanPorts){
                       this.vlanPorts = vlanPorts;
                  }

             /**
              * A negative selected row means nothing is selected, so the group table keeps its
              * current port.
              */
             public void valueChanged(ListSelectionEvent e) {
                 int row = table.getSelectedRow();
                 if (row < 0)
                    return; // undefined

                                         loadBpUp(row);
                                }

             /**
              * Reads the port number from column 0, which is present in both layouts, and loads
              * that port into the group table.
              */
             private void loadBpUp(int row) {
                 int switchPort = (Integer)applyBwProfileModel.getValueAt(row,ApplyBWProfileTableModel.PORT_INDEX);
                 SwitchPort sp = SwitchPort.getByNumber(switchPort);

                 loadBpUpTable(sp);
             }

             /**
              * oldVal holds the cell's value after the edit. For a target change, the flag is
              * computed before the port is updated, so it compares the port's previous target with
              * the new one.
              */
             public void tableChanged(TableModelEvent e) {
                 ApplyBWProfileTableModel m = (ApplyBWProfileTableModel)e.getSource();
                 int row = e.getFirstRow();
                 SwitchPort sp = SwitchPort.getByNumber((Integer)m.getValueAt(row, ApplyBWProfileTableModel.PORT_INDEX));
                 Object oldVal = m.getValueAt(row,e.getColumn());
                 if (e.getColumn() == (isAutoSwPortAssignmentSupported ? ApplyBWProfileTableModel.PROFILE_TARGET_INDEX_SWP : ApplyBWProfileTableModel.PROFILE_TARGET_INDEX)) {
                    isStoreDefaultUserPriority = isChangeFromUNI2UNIUserPriority(sp.getBandwidthProfileTarget(),oldVal);
                  }
                 if(isAutoSwPortAssignmentSupported) { 
                    switch (e.getColumn()) {
                      case ApplyBWProfileTableModel.PROFILE_TARGET_INDEX_SWP:
                        // Any target other than 2 resets the per-UNI profile cell (column 3 in
                        // this layout) to profile 1, and the trusted port cell at the same row
                        // index of the user priority table takes its dynamic constraint from the
                        // port's trusted port constraint. The group table is then reloaded for the
                        // edited row.
                        sp.setBandwidthProfileTarget((AxxEnum)oldVal);
                        if(((AxxEnum)oldVal).value()!= 2)
                        m.setValueAt(new AxxEnum(1,constraint),row,3);
                        ((AxxEnum)upTableModel.getValueAt(row, ConfigureUserPriorityTableModel.COLUMN_TRUSTED_PORT_INDEX)).setDynamicConstraint(sp.getTrustedPort().getConstraint());
                        loadBpUp(e.getFirstRow());
                        break;
                      case ApplyBWProfileTableModel.PROFILE_UNI_INDEX_SWP:
                        sp.setSelectedBandwidthProfile((AxxEnum)oldVal);
                        break;
                      case ApplyBWProfileTableModel.USER_PRIO_INDEX_SWP:       
                            int priority = ((AxxEnum)oldVal).value();
                        sp.setPolicingDefaultUserPriority(priority);
                    }
                 } else {
                    switch (e.getColumn()) {
                      case ApplyBWProfileTableModel.PROFILE_TARGET_INDEX:
                        // Same steps as the other layout, with the per-UNI profile at column 2.
                        sp.setBandwidthProfileTarget((AxxEnum)oldVal);
                        if(((AxxEnum)oldVal).value()!= 2)
                        m.setValueAt(new AxxEnum(1,constraint),row,2);
                        ((AxxEnum)upTableModel.getValueAt(row, ConfigureUserPriorityTableModel.COLUMN_TRUSTED_PORT_INDEX)).setDynamicConstraint(sp.getTrustedPort().getConstraint());
                        loadBpUp(e.getFirstRow());
                        break;
                      case ApplyBWProfileTableModel.PROFILE_UNI_INDEX:
                        sp.setSelectedBandwidthProfile((AxxEnum)oldVal);
                        break;
                      case ApplyBWProfileTableModel.USER_PRIO_INDEX:       
                        int priority = ((AxxEnum)oldVal).value();
                        sp.setPolicingDefaultUserPriority(priority);
                    }
                 }
              }
     }
	
	/**
	 * True only when the old value has value 2 (UNI) and the new value is an AxxEnum with value 3
	 * (UNI+User Priority); a null old value or a non-enum new value gives false.
	 */
	private boolean isChangeFromUNI2UNIUserPriority(Object oldVal,Object newVal){
		return oldVal != null && newVal instanceof AxxEnum &&
				((AxxEnum)oldVal).value() == 2 &&
				((AxxEnum)newVal).value() == 3;
	}
	
	/**
	 * Class defining the columns in the table showing Configured User Priorities.
	 *
	 */
	private class ConfigureUserPriorityTableModel extends WzTableModel {
		private static final long serialVersionUID = -4160933250087359249L;

		private List<SwitchPort> loadedPorts = new LinkedList<SwitchPort>();
		public static final int COLUMN_SWITCH_PORT_INDEX = 0;
     	/**
     	 * Trusted port and default network priority sit after Switch Port, Interface, role and LAG
     	 * usage, matching the order used in add.
     	 */
     	public static final int COLUMN_TRUSTED_PORT_INDEX = 4;
     	public static final int COLUMN_NET_PRIORITY_INDEX = 5;
		AxxComboTableCell combRE = new AxxComboTableCell(){
			private static final long serialVersionUID = -2567170640814804116L;
			public Component getTableCellRendererComponent(
					JTable table, Object value,
					boolean isSelected, boolean hasFocus,
					int row, int column) {
				if (value instanceof AxxEnum) {
					String item = ((AxxEnum)value).getLabel();
					label.setText(item);
				} else {
					label.setText("<unmapped aEnum>");
				}
				label.setValid(isValid(value));
				if (table.getModel().isCellEditable(row, column))
					label.setEnabled(true);
				else
					label.setEnabled(false);
				
				return label;
			}
		};
		/**
		 * Constructor
		 * @param mgr
		 * @param id
		 * @param filter
		 */
		public ConfigureUserPriorityTableModel(WFEngine mgr, String id,Filter filter) {
			
			super(mgr, id, filter);

			// This editor gives the edited cell's own AxxEnum to its model before building the
			// component, so each cell's choices follow that cell's constraint.
			AxxComboTableCell combRE = new AxxComboTableCell() {
			    private static final long serialVersionUID = -973738793989268861L;

                @Override
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column) {
                    super.model.setEnum((AxxEnum) value);
                    Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
                    return c;
                }
            };
			addColumn("Switch Port", false, Integer.class);
			addColumn("Interface", false, String.class);
                        addColumn(COLUMN_NAME_PORT_ROLE, false, String.class);
			addColumn("LAG Usage", false, String.class);
			addColumn(COLUMN_NAME_TRUSTED_PORT, true, AxxEnum.class,combRE);
                        addColumn("Default Network Priority", true, AxxEnum.class,combRE);
		}

		public List<SwitchPort> getLoadedPorts() {
			return loadedPorts;
		}

		/**
		 * Clears both the port list and the rows before adding, so loading twice does not
		 * duplicate ports.
		 */
		public void load(List<SwitchPort> ports) {
			loadedPorts.clear();
			this.removeAll();

			for (SwitchPort sp : ports) {
	
				add(sp);
			}
		}

		/**
		 * Records the port for validation and adds its row. A trusted port whose label contains
		 * "Unknown" is replaced by the constraint value labelled "Not trusted", or by the first
		 * label if none matches, and that value is stored back on the port.
		 */
		public void add(SwitchPort sp) {
			
			loadedPorts.add(sp);
                        // an unknown trusted port value falls back to "Not trusted"
                        AxxEnum trustPortForTable = sp.getTrustedPort();
                        if(trustPortForTable.getLabel().contains("Unknown")) {
                  	  String[] validValues = ((AxxEnumConstraint)trustPortForTable.getConstraint()).getLabels();
                  	  int validValuesInt = 0;
                  	  for (int i=0; i<validValues.length; i++) {
                  		  if(validValues[i].toString().equals("Not trusted")) {
                  			  validValuesInt = i;
                  			  break;
                  		  }
                  	  }
                  	  int v = ((AxxEnumConstraint)trustPortForTable.getConstraint()).getValue(validValues[validValuesInt]);
                  	  trustPortForTable.setValue(v);
                  	  sp.setTrustedPort(trustPortForTable);
                        }
			super.add(new Object[] { sp.getPortNumber(), sp.getInterfaceConnection().toString(),sp.getRole().getLabel(), 
				  sp.getLagUsage(), sp.getTrustedPort(), sp.getDefaultPriority() });
		}
	}
	
	/**
	 * Class for handling row- and column changes.
	 *
	 */
	private class AddPriorityTableModelListener implements TableModelListener{

		/**
		 * Kept from the constructor; the handler looks ports up by number instead.
		 */
		List<SwitchPort> vlanPorts;

		public AddPriorityTableModelListener(List<SwitchPort> vlanPorts) {
			this.vlanPorts = vlanPorts;
		}

		/**
		 * Any change copies both the trusted port and the default priority of the row into the
		 * port. A trust change also refreshes the target constraint and the policing default user
		 * priority range of that port's rows, using the same trusted-value rules as
		 * pageWillBecomeVisible.
		 */
		public void tableChanged(TableModelEvent e) {
			
			ConfigureUserPriorityTableModel source = (ConfigureUserPriorityTableModel)e.getSource();
			int row = e.getFirstRow();

			SwitchPort sp = SwitchPort.getByNumber((Integer)source.getValueAt(row, ConfigureUserPriorityTableModel.COLUMN_SWITCH_PORT_INDEX));
			sp.setTrustedPort((AxxEnum)source.getValueAt(row, ConfigureUserPriorityTableModel.COLUMN_TRUSTED_PORT_INDEX));
			sp.setDefaultPriority((AxxEnum)source.getValueAt(row, ConfigureUserPriorityTableModel.COLUMN_NET_PRIORITY_INDEX));
			if (e.getColumn() == ConfigureUserPriorityTableModel.COLUMN_TRUSTED_PORT_INDEX){
                            int portNum = sp.getPortNumber();
                            userProEdit[portNum] = 0;
                            
			    int policingDefaultUserPriority = sp.getPolicingDefaultUserPriority();
			    for (int r = 0; r < applyBwProfileModel.getRowCount(); r++) {
			        // The profile target cell of each row for this port takes the port's current
			        // target constraint as its dynamic constraint.
			        if ((Integer)applyBwProfileModel.getValueAt(r, ApplyBWProfileTableModel.PORT_INDEX) == portNum)
			            ((AxxEnum)applyBwProfileModel.getValueAt(r, isAutoSwPortAssignmentSupported ? ApplyBWProfileTableModel.PROFILE_TARGET_INDEX_SWP : ApplyBWProfileTableModel.PROFILE_TARGET_INDEX)).setDynamicConstraint(sp.getBandwidthProfileTarget().getConstraint());
			    }
			    int userProLen = 0;
			        switch(sp.getTrustedPort().value()) {
			        case 2: 
			        case 4: 
			        case 7:
			              // User priority len is 63
			            userProLen = 63;
			            break;
			        case 5: 
		                  // User priority len is 7
		                  userProLen = 7;       
			            break;
			        default:
			            // Same default as the initial build: range 0..63 and a shown default of 0,
			            // while the port keeps its stored value.
			            userProLen = 63;
			            policingDefaultUserPriority = 0;
			            userProEdit[portNum] = 1;
			    }
                            constraintPro = new AxxEnumConstraint();
                            for (int i = 0; i <= userProLen; i++) {
                                String label = "" + i;
                                Integer value = i;
                                constraintPro.addValue(value, label, null);
                            }
                            
			        if (policingDefaultUserPriority > userProLen){
			            policingDefaultUserPriority = 0;
			            sp.setPolicingDefaultUserPriority(policingDefaultUserPriority);
			        }
			        userPriorityEnum = new AxxEnum(policingDefaultUserPriority,constraintPro);
			        // Writes a fresh enum, built on the new range, into the policing default user
			        // priority cell of this port's rows.
			        for(int i=0;i<model.getRowCount();i++){
			           int indexPort = Integer.parseInt(model.getValueAt(i, ApplyBWProfileTableModel.PORT_INDEX).toString());
			            if (indexPort == sp.getPortNumber()){
			                model.setValueAt(userPriorityEnum,i,isAutoSwPortAssignmentSupported ? ApplyBWProfileTableModel.USER_PRIO_INDEX_SWP : ApplyBWProfileTableModel.USER_PRIO_INDEX);
			            }
			        }
			    }
			// Reloads the group table only when it is showing the edited port, so it picks up the
			// new trust setting and error text; the not-trusted check then runs for this port.
			if (sp.equals(bpPerUpModel.getSwitchPort()))
				loadBpUpTable(sp);
			validateTargetTrusted(sp);
		}

	}
}
