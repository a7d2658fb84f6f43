/*
 * Wizard page that lets the user choose a speed for one LAN interface and checks the choice before
 * storing it on the port. Each time the page is shown, pageWillBecomeVisible rebuilds the panel,
 * takes the connection from the shared wizard value "SelectedConnectionOverview", fills the combo
 * box from the port's speed enum and validates the current choice. Every combo selection runs
 * setSpeed, which maps the label back to an enum value, validates it through lanSpeedValid and,
 * only when valid, writes the speed to the port and stores the connection back. Validation records
 * errors per page in the shared "PageValidationErrors" map, runs an MMU3_A capacity check and
 * shows errors and warnings in labels. The combo renderer reads the same enum constraint that
 * validation updates.
 */
package com.ericsson.client.appl.LANWizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractDataComponent;
import com.ericsson.client.appl.WizardComponents.LanConnection;
import com.ericsson.client.appl.WizardComponents.LanPort;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.Overviewable;
import com.ericsson.client.appl.WizardComponents.RadioLink;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.wfm.ETHLayer1Engine;
import com.ericsson.client.appl.wfm.ETHLayer2Engine;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.utils.MMUUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import no.dravivio.client.gui.AxxComboBox;
import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxMultilineLabel2;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.table.AxxBaseRendererLabel;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

@PluginData( id = "LANSPEED")
public class LANSpeedPage extends OverviewWorkflowPage implements IWizardLang
{   private static TranslationManager translation = null;

	public LANSpeedPage()
	{
		// getString is static because the super call runs before the instance exists, so only
		// static helpers can build the translated name and description.
		super("LANSPEED",getString("$WIZARD.LANG_LAN_LANSPEED_NAME"), getString("$WIZARD.LANG_LAN_SELECT_LAN_SPEED_DESCRIPTION"), "64x64/LanPort.png", "16x16/LanPort.png","WIZ.L1.LanSpeed",true,true);
	}

	private JPanel center = null;
	private AxxLabel selectedLanInterfaceLabel = null;
	private JPanel connectionOverview = null;
	private AxxComboBox lanSpeed = null;
	/**
	 * errorLbl shows the generic out-of-limit error and noEnoughPtPCapacityOnMMU3A shows the
	 * MMU3_A capacity message; lanSpeedValid hides both on success.
	 */
	private AxxMultilineLabel2 errorLbl = new AxxMultilineLabel2();
	private WzLabel noEnoughPtPCapacityOnMMU3A = new WzLabel();
	/**
	 * Set on every pageWillBecomeVisible; setSpeed, validation and the load helpers all
	 * dereference it, so they must not run before the page has been shown.
	 */
	LanConnection selectedLanInterface = null;
	private AbstractDataComponent selectedConnection = null;
	private Pattern number = Pattern.compile("\\d{1}|\\d{2}|\\d{3}");
        /**
         * Total Ethernet capacity read from the shared "TotalEthCap" value, 0 when absent;
         * validateWarnings warns when the chosen speed in Mbps is below it.
         */
        private float totalEthCap = 0 ;
        
	private AxxMultilineLabel2 warningsLabel = new AxxMultilineLabel2(ETHLayer2Engine.warnImg, null);

	/**
	 * Renders combo entries with list colours and marks each entry valid or invalid with an
	 * optional warning icon, using the enum constraint it was built with, so flags set by
	 * lanSpeedValid show in the drop-down.
	 */
	public class ItemRenderer extends AxxBaseRendererLabel implements ListCellRenderer
	{
		private static final long serialVersionUID = 4859238605173468059L;
		public final Color BACKGROUND = UIManager.getColor("List.background");
		public final Color FOREGROUND = UIManager.getColor("List.foreground");
		public final Color SELECTION_BACKGROUND = UIManager.getColor("List.selectionBackground");
		public final Color SELECTION_FOREGROUND = UIManager.getColor("List.selectionForeground");
		private AxxEnum aEnum = null;
		
		public ItemRenderer (AxxEnum e)
		{
			super();
			this.aEnum = e;
			setBorder(GUIConstants.NO_CELL_BORDER);
			setHorizontalTextPosition(SwingConstants.LEFT);
		}
		
        @Override
        public Insets getInsets(Insets insets) {
            // The argument is ignored and the same shared insets object is returned.
            return GUIConstants.FORM_COMBO_INSETS;
        }
            	
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus)
		{	
	        // Under the skinned Vista-or-later UI only rows inside the pop-up list (index 0 or
	        // more) are opaque; the combo's own display cell is rendered with index -1 and stays
	        // transparent.
	        setOpaque(GUIUtil.IS_VISTA_OR_LATER && GUIUtil.IS_UI_SKINNED ? (isSelected && index >= 0) : isSelected);
	        setBackground( isSelected ? SELECTION_BACKGROUND : BACKGROUND);
	        setForeground( isSelected ? SELECTION_FOREGROUND : FOREGROUND);
	        setText(value != null ? value.toString() : "");
	        if (aEnum != null)
			{
	        	AxxEnumConstraint c = (AxxEnumConstraint)aEnum.getConstraint();
	        	if (c != null)
            	{
            		// The displayed label is mapped back to its integer enum value, since the
            		// constraint's validity and warning flags are keyed by value.
            		int enumValue = c.getValue(value.toString());
            		setValid(c.isValid( enumValue));
                    if(c.isWarning( enumValue))
                        setIcon(ResourceService.getInstance().getImage("tiny/Warning10x10.gif"));
                    else
                        setIcon(null);
            	}
			}
			return this;

		}
	}


	/**
	 * Builds the interface and speed rows plus the two error labels; the empty AxxSpace in column
	 * 2 takes the spare width so the controls stay left. The combo and interface label are created
	 * anew on each call and the fields are repointed, so the item listener is attached to each new
	 * combo.
	 */
	protected JPanel createLANInterfacePanel()
	{
		JPanel lanSpeedPanel = new JPanel(new GridBagLayout());
		lanSpeedPanel.setOpaque(false);

		AxxLabel lanInterfaceLabel = new AxxLabel("$WIZARD.LANG_LAN_INTERFACE_LABEL");
		selectedLanInterfaceLabel = new AxxLabel();

		final AxxLabel lanSpeedLabel = new AxxLabel("$WIZARD.LANG_LAN_SPEED_LABEL");
		lanSpeedLabel.setFont(lanSpeedLabel.getFont().deriveFont(Font.BOLD));
		lanSpeed = new AxxComboBox();
		lanSpeed.addItemListener(itemListener);
		lanSpeed.setToolTipText(getString("$EthernetWizardTooltips.LANG_LAN_SPEED_TOOLTIP")); //Help: Select speed


		lanSpeedPanel.add(lanInterfaceLabel,
				new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0));

		lanSpeedPanel.add(selectedLanInterfaceLabel,
				new GridBagConstraints(1,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,0),0,0));

		lanSpeedPanel.add(new AxxSpace(),
				new GridBagConstraints(2,0,1,1,1,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,10,0,0),0,0));

		lanSpeedPanel.add(lanSpeedLabel,
				new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0));
		lanSpeedPanel.add(lanSpeed,
				new GridBagConstraints(1,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,0),0,0));

		lanSpeedPanel.add(new AxxSpace(),
				new GridBagConstraints(2,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

		lanSpeedPanel.add(errorLbl,new GridBagConstraints(0, 3, 10, 1, 1, 0,
				GridBagConstraints.WEST, 0, new Insets(10, 0, 0, 0), 0, 0));

		lanSpeedPanel.add(noEnoughPtPCapacityOnMMU3A,new GridBagConstraints(0, 4, 10, 1, 1, 0,
				GridBagConstraints.WEST, 0, new Insets(10, 0, 0, 0), 0, 0));

		return lanSpeedPanel;
	}


	private void refreshLanSpeedComboBox(LanPort lanPort)
	{
		// A new model per call, so the combo reflects the port's current speed enum; the renderer
		// is built from this model's enum so it reads the same constraint that validation changes.
		AxxEnumComboBoxModel model = new AxxEnumComboBoxModel(true);
		model.setEnum(lanPort.getSpeed(isLayer1()));
		lanSpeed.setModel(model);

		lanSpeed.setRenderer(new ItemRenderer(model.getEnum()));
	}


	/**
	 * Runs on every combo item event and once from pageWillBecomeVisible.
	 */
	private void setSpeed()
	{
		//User has selected a LAN speed
		AxxEnumComboBoxModel model= (AxxEnumComboBoxModel)lanSpeed.getModel();

		AxxEnum speedEnum = model.getEnum();
		Object selectedItem = model.getSelectedItem();
		AxxEnumConstraint con = (AxxEnumConstraint)speedEnum.getConstraint();
		AxxEnum[] speeds = con.getAxxValueSet();

		// The selected item is matched to a value by label; if no label matches, speedEnum keeps
		// its previous value and that value is validated.
		for(AxxEnum e:speeds )
		{
			if(e.getLabel().equals(selectedItem))
			{
				speedEnum.setValue(e.value());
				break;
			}
		}
		boolean valid = lanSpeedValid(speedEnum);

		// The port is only changed for a valid speed; the connection is then stored back under
		// "SelectedConnectionOverview" so later readers of that value see the updated port.
		if (valid)
		{
			selectedLanInterface.getLanPort().setSpeed(speedEnum);
			set("SelectedConnectionOverview",selectedConnection);
		}
	}
        /**
         * Builds the warning text from two independent checks, joined by a newline, and sets it on
         * warningsLabel, or null when there are none.
         */
        private void validateWarnings(AxxEnum speedEnum)
        {
            StringBuilder warningsMsg = new StringBuilder();
            float speed = toMbps(speedEnum);

            // The label speed in Mbps is compared with the total Ethernet capacity, so
            // "1 Gbit/s" compares as 1000.
            if(speed != -1 && speed < totalEthCap)
            {
                // With totalEthCap 400 and "100 Mbit/s" selected, 100 < 400 so the capacity
                // message is added; a label without digits gives -1 and is skipped.
                warningsMsg.append(
			tm.getString(
                                    "$WIZARD.LANG_DIMENSION_RLIME_EXCEEDED_CAP_ERROR_TEXT"));
            }
            MOID lan = selectedLanInterface.getLanPort().getMoid();
            try{
                MOID lanStatusAndConfig = ((AttRef) AbstractDataComponent.load(lan, "LanStatusAndConfig")).getMoid();
                AxxEnum autoNeg = (AxxEnum) AbstractDataComponent.load(lanStatusAndConfig, "AutoNegotiate");
                // A null Boolean fails on unboxing when passed to getAutoNegotiationMsgId; that
                // and any load failure are caught below and logged, leaving only the capacity
                // warning.
                Boolean isLanInterfaceParentAnSFPo = (Boolean) AbstractDataComponent.load(lanStatusAndConfig, "IsLanInterfaceParentAnSFPo");

                String autoNegotiationMsgId = getAutoNegotiationMsgId(autoNeg, isLanInterfaceParentAnSFPo, speedEnum);

                // An empty id means no auto-negotiation warning; the speed label is passed as the
                // message argument.
                if(!autoNegotiationMsgId.equals("")) {
                    warningsMsg.append(warningsMsg.length() > 0 ? "\n" : "").append(
                            tm.getFormattedString(autoNegotiationMsgId, new Object[]{speedEnum.getLabel()})
                            );
                }
            }catch(Exception e){
                    Logger.getLogger().error(e);
            }

            warningsLabel.setText(warningsMsg.length() > 0 ? warningsMsg.toString() : null);

        }

    /**
     * Returns the enable-warning id when the speed value is 1 or one of the listed values, the
     * parent is not an SFPo and auto-negotiate is not 1; returns the disable-warning id when the
     * parent is an SFPo, the speed is 12 or 13 and auto-negotiate is not 2; otherwise an empty
     * string. For example speed 13 on an SFPo parent with auto-negotiate 1 yields the disable
     * warning.
     */
    private String getAutoNegotiationMsgId(AxxEnum autoNeg, boolean isLanInterfaceParentAnSFPo, AxxEnum speed) {
        String autoNegotiationMsgId = "";

        boolean isGbit = isOneOf(speed, 2, 9, 8, 3, 13, 12);
        if (speed.value() == 1 || isGbit) {
            if (!isLanInterfaceParentAnSFPo) {
                if (autoNeg.value()!= 1) {
                    autoNegotiationMsgId = "$WIZARD.LANG_LAN_ENABLE_AUTO_NEGO_AUTOMATIC_WARNING";
                }
            } else if (isOneOf(speed, 13, 12)) {
                if (autoNeg.value()!= 2) {
                    autoNegotiationMsgId = "$WIZARD.LANG_LAN_DISABLE_AUTO_NEGO_AUTOMATIC_WARNING";
                }
            }
        }
        return autoNegotiationMsgId;
    }

    private boolean isOneOf(AxxEnum aEnum, int... values) {
        // binarySearch needs a sorted array, so the varargs array is sorted in place first; for
        // isOneOf(speed, 13, 12) the search runs on {12, 13}.
        Arrays.sort(values);
        return Arrays.binarySearch(values, aEnum.value()) >= 0;
    }


    private static String getString(String s)
	{
		// The TranslationManager instance is fetched once and cached in the static field.
		if(translation==null)translation = TranslationManager.getInstance();
		return translation.getString(s);
	}


    /**
     * Returns the port's manual speed in Mbps when its usage value is not 0x0201, and
     * Integer.MIN_VALUE when it is or when reading fails.
     */
    private int getCurrentConnectedLanSpeed()
    {
        int ret;
        try {
            MOID     lan = selectedLanInterface.getLanPort().getMoid();
            MOID     config = ((AttRef)AbstractDataComponent.load(lan, "LanStatusAndConfig")).getMoid();
            AxxEnum  connected = (AxxEnum)AbstractDataComponent.load(config, "PullDownInterfaceUsage");
            if (connected.value() != 0x0201){
                AxxEnum speed =  (AxxEnum)AbstractDataComponent.load(config, "ManualConfigSpeed");
                ret = toMbps(speed);
            }else {
                ret = Integer.MIN_VALUE;
            }
        } catch (Exception e) {
            log.error("Failed to get current speed", e);
            ret = Integer.MIN_VALUE;
        }
        return ret;
    }


 /**
     * Convert a lan speed from its label to an integer
     *
     * @param lanSpeed
     *        Lan speed whose label holds the speed (like: "50 Mbit/s")
     *
     * @return Lan speed number in Mbps or -1
     */
    private int toMbps(AxxEnum lanSpeed)
    {
        // Only the first run of digits is used, multiplied by 1000 when the label contains "Gbit":
        // "100 Mbit/s" gives 100, "10 Gbit/s" gives 10000, and a label with no digits gives -1.
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(lanSpeed.getLabel());
        int factor = lanSpeed.getLabel().contains("Gbit") ? 1000 : 1;
        return !m.find()? -1 : Integer.parseInt(m.group()) * factor;
    }




	/**
	 * Returns true when the MMU3_A check passes and the selected value is valid in its constraint;
	 * as side effects it updates this page's errors, the error labels and the warnings.
	 */
	private boolean lanSpeedValid(AxxEnum selectedLanSpeed)
	{
		
            boolean validAuto = false;
            boolean result = true;
            // The shared map must already exist; this page's set is created on first use and
            // cleared each time so errors from an earlier choice do not linger.
            Map<String,HashSet<String>> pageValidationErrors = (Map)get("PageValidationErrors");

            if (!pageValidationErrors.containsKey(getId()))
            {
                    pageValidationErrors.put(getId(),new HashSet<String>());
            }

            HashSet<String> myErrors = pageValidationErrors.get(getId());
            myErrors.clear();

            int currentSpeedMbps = getCurrentConnectedLanSpeed();
            
            MOID lanIfMoid = this.selectedLanInterface.getLanPort().getMoid();
            // Looks up an MMU3_A ancestor of the LAN interface; the class name check below decides
            // whether the capacity check applies.
            MOID parentMoid = RelationSearchUtil.getParent(lanIfMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");

            boolean isSpeedValidForMMU3A = true;
            boolean isLanPortConnected = isLANConnected(lanIfMoid);
            boolean isNeededCheckLanSpeedForMMU3A = parentMoid != null && parentMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");

            // -1 from a digitless ManualConfigSpeed label is replaced by 1000; other values,
            // including Integer.MIN_VALUE, are passed on unchanged.
            int currentSpeed = currentSpeedMbps == -1 ? 1000 : currentSpeedMbps;
            StringBuilder errorMsgForMMU3ASpeedCheck = new StringBuilder();
            boolean isLayer1 = isLayer1Wizard();

            // When isLayer1Wizard is false the MMU3_A check only runs if isLANConnected reports
            // the port in use.
            if(!isLayer1) {
                    isNeededCheckLanSpeedForMMU3A = isNeededCheckLanSpeedForMMU3A && isLanPortConnected;	

            }
    	        
            if (isNeededCheckLanSpeedForMMU3A) {
                // Only the Layer1 case passes a radio link capacity amendment; the check fills
                // errorMsgForMMU3ASpeedCheck when it fails.
                float RLCapAmend = isLayer1 ? getRLCapacityAmend(parentMoid) : 0f;
                isSpeedValidForMMU3A = MMUUtil.validateLANSpeedForMMU3A(parentMoid, Util.getLanSpeed(selectedLanSpeed), 
		      currentSpeed, isLanPortConnected, errorMsgForMMU3ASpeedCheck, isLayer1, RLCapAmend);	                	
            }

            AxxEnumConstraint lanSpeedsConstraint = (AxxEnumConstraint) selectedLanSpeed.getConstraint();
            // Every non-auto value whose label holds a number is forced valid in the constraint,
            // which the renderer then shows; validAuto becomes true if at least one non-auto value
            // is valid.
            for (AxxEnum lanSpeed : lanSpeedsConstraint.getAxxValueSet()) {
                if (lanSpeed.value() != 1) { //is not autonego

                    if (toMbps(lanSpeed) != -1) {
                        lanSpeedsConstraint.setValid(lanSpeed.value(), true);
                        validAuto = true;
                    } else if (lanSpeedsConstraint.isValid(lanSpeed.value())) { //not a speed but still a valid enumeration value
                        validAuto = true;
                    }
                }
            }

            // Warnings are refreshed on every validation, valid or not, and the label is hidden
            // when its text is empty.
            validateWarnings(selectedLanSpeed);
            warningsLabel.setVisible(!StringUtils.isEmpty(warningsLabel.getText()));
            
            // If no non-auto value is valid the result is false whatever was selected; otherwise
            // the selected value's own validity decides, together with the MMU3_A check.
            result = isSpeedValidForMMU3A && (validAuto
                                                            ? lanSpeedsConstraint.isValid(selectedLanSpeed.value())
                                                            : validAuto);
			
            if(!result) {
                // The map is stored back only on failure; on success the cleared set was already
                // changed in place.
                myErrors.add("$WIZARD.LANG_LAN_SPEED_OUT_OF_LIMIT_ERROR");
                set("PageValidationErrors", pageValidationErrors);

                // The MMU3_A message takes priority; when that check failed the generic error
                // label is left as it was.
                if(!isSpeedValidForMMU3A) {
                    noEnoughPtPCapacityOnMMU3A.setIcon(ETHLayer1Engine.errorImg);
                    noEnoughPtPCapacityOnMMU3A.setText(
                            errorMsgForMMU3ASpeedCheck.toString()
                            );
                    noEnoughPtPCapacityOnMMU3A.setVisible(true);
                } else {
                    errorLbl.setIcon(ETHLayer1Engine.errorImg);
                    errorLbl.setText("$WIZARD.LANG_LAN_SPEED_OUT_OF_LIMIT_ERROR");
                    errorLbl.setVisible(true);
                }

            }else {
                    noEnoughPtPCapacityOnMMU3A.setVisible(false);
                    errorLbl.setVisible(false);
            }
    	        
            return result;
    }


    /**
     * Swing fires both a deselect and a select event for one change, so setSpeed and validation
     * can run more than once per change.
     */
    ItemListener itemListener = new ItemListener()
	{ @Override
	public void itemStateChanged(ItemEvent itemEvent)
	{setSpeed();}
	};

	/**
	 * Always true here, so pageWillBecomeVisible reads the shared connection as a Layer1Connection
	 * and the port's Layer1 speed set is offered.
	 */
	public boolean isLayer1()
	{
		return true;
	}

	/**
	 * Nothing is built here; the whole page is rebuilt in pageWillBecomeVisible.
	 */
	@Override
	public void pageInit()
	{

	}

	@Override
	public void pageWillBecomeVisible()
	{
		super.pageWillBecomeVisible();

		// The panel from an earlier visit is detached and emptied so repeated visits do not stack
		// panels; this assumes the old panel still has a parent.
		if (center != null)
		{
			center.getParent().remove(center);
			center.removeAll();
			center = null;
		}

		center = new JPanel(new GridBagLayout());
		center.setOpaque(false);

		// Row numbers only order the rows; this bottom filler with weighty 1 takes the spare
		// height so the content stays at the top.
		center.add(new AxxSpace(),
				new GridBagConstraints(0,80,20,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

		center.add(new AxxSpace(),
				new GridBagConstraints(0,0,2,1,1,0,GridBagConstraints.SOUTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

		center.add(createLANInterfacePanel(),
				new GridBagConstraints(0,20,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(40,0,0,0),0,0));
		
		//warningLabel
		center.add(warningsLabel, new GridBagConstraints(0,25,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,0,0,0),0,0));

		center.add(new AxxSpace(),
				new GridBagConstraints(0,40,1,1,1,0,GridBagConstraints.WEST,15,new Insets(40,0,0,0),0,0));

		if (isLayer1())
		{
			selectedConnection = (AbstractDataComponent)get("SelectedConnectionOverview");
			selectedLanInterface = ((Layer1Connection)selectedConnection).getLanConnection();
		}
		else
		{
			selectedConnection = selectedLanInterface = (LanConnection)get("SelectedConnectionOverview");
		}

                // The shared value must be a Float when present, since the cast unboxes it; it is
                // read before setSpeed because validateWarnings compares against it.
                totalEthCap = get("TotalEthCap") == null ? 0f : (float)get("TotalEthCap");
		selectedLanInterfaceLabel.setText(selectedLanInterface.toString());

		// The combo must be filled before setSpeed, which reads its model and selected item.
		refreshLanSpeedComboBox(selectedLanInterface.getLanPort());

		setSpeed();
		setOverview((Overviewable) selectedConnection);
		addCenter(center);
	}

	@Override
	protected List<Component> getFocusOrder()
	{
		return Arrays.asList(new Component[] {lanSpeed});
	}

	/**
	 * Help: Returns whether the LAN interface is in use, i.e. its usage
	 * pulldown is not 0x0201. Returns false if the usage cannot be read.
	 */
	private boolean isLANConnected(MOID lanMoid){
		MOID config = null; 
		AxxEnum connected = null;
		try {

			config = ((AttRef)AbstractDataComponent.load(lanMoid, "LanStatusAndConfig")).getMoid();
			connected = (AxxEnum) AbstractDataComponent.load(config, "PullDownInterfaceUsage");

		} catch (Exception err) {
			Logger.getLogger().error("Get Lan port usage failed", err);
			// A failed read counts as not connected, which outside the Layer1 case skips the
			// MMU3_A check in lanSpeedValid.
			return false;
		}

		if (connected.value() == 0x0201)
			return false;

		return true;

	}

        /**
         * Returns the capacity of the first selected radio link on the MMU3_A's terminal minus the
         * MMU3_A's current radio link capacity. The maximum capacity is used for an adaptive link
         * and doubled when the terminal's Protection value is 6: 100 doubled to 200 with a current
         * 60 gives 140. With no matching link the result is minus the current capacity, and
         * without the shared list it is 0.
         */
        private float getRLCapacityAmend(MOID mmu3aMoid)
        {
            ArrayList<RadioLink> selectedRL = (ArrayList<RadioLink>)get("SelectedRadioLinks");
		
            if(selectedRL == null)
                return 0f;
            
            float selectedRLCapacity = 0f;
            float currentRLCapacity = MMUUtil.getCurrentRadioLinkCapacity(mmu3aMoid);

            MOID teminalMoid = RelationSearchUtil.getTerminal(mmu3aMoid);
            for (RadioLink rl : selectedRL) {
                if (!teminalMoid.equals(rl.getTerminalMoid()))
                        continue;

                boolean isAdaptive = rl.getAdaptive().value() == 0x01;
                if(isAdaptive)
                    selectedRLCapacity = (float)rl.getCurrentMaxCapacityMbps();
                else
                    selectedRLCapacity = (float)rl.getCurrentCapacityMbps();

                // Check if RL is protected. If so amend the capacity.
                try {
                    AxxEnum protModeValue = (AxxEnum) MgtUtil.getInstance().getAttribute(teminalMoid, "Protection");
                    if (protModeValue.value() == 6) {
                            selectedRLCapacity *= 2;
                    }
                } catch (Exception error) {
                    Logger.getLogger().error("get protection mode failed", error);
                }
		// Only the first link on this terminal is counted.
		break;		
           }

            return selectedRLCapacity - currentRLCapacity;
        }

}
