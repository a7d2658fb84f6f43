/*
 * Builds a wizard page where the user sets, for each selected radio link, how many E1 or DS1
 * interfaces are reserved, and shows the Ethernet capacity left for the packet link, with warnings
 * and errors. pageWillBecomeVisible installs two custom validations on the IME's radio links and
 * calls refreshDimensionView, which builds a grid of spinners and capacity labels from the
 * wizard's "SelectedRadioLinks" list. Each spinner change runs e1Listener, which writes the count
 * back to the link, recomputes capacity through TerminalCapabilityManager, checks PtP bus
 * oversubscription and calls updateGUI to redo totals and error flags. Errors are shared through
 * the wizard's "PageValidationErrors" map under this page's id, which the two Validation objects
 * read; pageWillBecomeInvisible detaches them.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.ETHLayer1Wizard.pages.TaskView;
import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.RadioLink;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.Validation;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.client.appl.wfm.WarningList;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.FormulaUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxMultilineLabel2;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.spinner.AxxNumberSpinner;
import no.dravivio.client.gui.spinner.AxxSpinnerNumberModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntStepConstraint;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

@PluginData(id = "DIMETH")
public class DimEthPage extends OverviewWorkflowPage implements IWizardLang {

    /**
     * Created on the first show and emptied with removeAll on later shows, so the same panel is
     * reused each time the page is visited.
     */
    private JPanel center = null;
    /**
     * Grid holding the header row, one row per radio link and the totals row; refreshDimensionView
     * clears and refills it on every show.
     */
    private JPanel dimView = null; 
    private static final  ImageIcon errorImage   = ResourceService.getInstance().getImage( "tiny/Error.png" );
    private static final  ImageIcon warningImage = ResourceService.getInstance().getImage( "tiny/Warning.png" );
    /**
     * The number 4 formatted into this text is the same max/min capacity ratio that updateGUI
     * tests before showing the warning, and only for pure static links.
     */
    private AxxMultilineLabel2 ratioWarning         = new AxxMultilineLabel2( warningImage, tm.getFormattedString( "$WIZARD.LANG_LAYER2_DIMETH_RATIO_ERROR_TEXT", new String[] { String.valueOf( 4) } ));
    /**
     * Empty until updateGUI finds a link whose count is above the shared adaptive maximum; its
     * text is also the key used to add and remove it in warningList.
     */
    private AxxMultilineLabel2 admodMaxE1Warning      = new AxxMultilineLabel2( warningImage, "" );    
    private AxxMultilineLabel2 zeroCapError         = new AxxMultilineLabel2( errorImage, tm.getString( "$WIZARD.LANG_LAYER2_DIMETH_ZERO_CAP_ERROR_TEXT" ) );
    private AxxMultilineLabel2 invalidCapError      = new AxxMultilineLabel2( errorImage, tm.getString( "$WIZARD.LANG_LAYER2_DIMETH_INVALID_CAP_ERROR_TEXT" ) );
    /**
     * The 830 in this first text is replaced by updateGUI with the IME's buffer limit before the
     * label is ever shown.
     */
    private AxxMultilineLabel2 overCapWarning       = new AxxMultilineLabel2( warningImage, tm.getFormattedString( "$WIZARD.LANG_LAYER2_DIMETH_OVER_CAP_WARNINFG_TEXT", new String[] { String.valueOf( 830 ) } ) );
    /**
     * Placeholder text; updateGUI replaces it with the IME's resource limit and, when some exist,
     * a list of IMEs with free capacity.
     */
    private AxxMultilineLabel2 overCapError         = new AxxMultilineLabel2( errorImage, tm.getFormattedString( "$WIZARD.LANG_LAYER2_DIMETH_OVER_CAP_ERROR_TEXT", new Object[] { Integer.valueOf( 0 ) } ));
    /**
     * Text is set by checkPtPOversubscription from the per-MMU message map.
     */
    private AxxMultilineLabel2 ptpOversubscriptionError = new AxxMultilineLabel2( errorImage, "" );
    /**
     * Text is filled in refreshDimensionView once the system type tells whether to say E1s or
     * DS1s.
     */
    private AxxMultilineLabel2 removeE1InUseError   = new AxxMultilineLabel2( errorImage, "" );
    /**
     * Shown when any link's E1 list has more than one comma-separated entry, because that link's
     * spinner is disabled.
     */
    private AxxMultilineLabel2 notEditeE1sWarning   = new AxxMultilineLabel2( warningImage, "" );
    /**
     * Recomputed on every refresh: stays true only when every selected link has adaptive value 1;
     * pureStatic stays true only when none does, so both are true when no links are selected.
     */
    private boolean pureAdaptive             = true;
    private boolean pureStatic               = true;
    /**
     * Holds one entry per selected radio link in the same order as "SelectedRadioLinks"; a
     * spinner's name is its index into both lists.
     */
    private ArrayList<E1Constraints> e1s     = null;
    /**
     * One label per link with its current capacity as a two-decimal number; updateGUI parses these
     * texts back, so they must stay numeric.
     */
    private ArrayList<AxxLabel> e1Capacity   = null;
    /**
     * One label per link; static links get "0.00" so they add nothing to the max sum in updateGUI.
     */
    private ArrayList<AxxLabel> e1MaxCapacity   = null;
    private AxxLabel totalCapacityText;
    private AxxLabel totalCapacity    = new AxxLabel();
    private AxxLabel totalMaxCapacity = new AxxLabel();
    /**
     * Sizes the two bit arrays below at 4 bytes; updateGUI loops over zeroCapErrors.length, so it
     * examines bit indexes 0 to 3.
     */
    private Integer MAXIMUM_RL = new Integer(4);
    /**
     * Bit i is set by updateGUI when link i's capacity label parses to zero.
     */
    private byte[] zeroCapErrors = new byte [ MAXIMUM_RL ];
    /**
     * Bit i is set when link i's count would remove an interface that TerminalCapabilityManager
     * reports as in use.
     */
    private byte[] reomveE1InUseErrors = new byte [ MAXIMUM_RL ];
    /**
     * What the overview shows: either a native Ethernet connection or a Layer 1 connection
     * wrapping one.
     */
    private AbstractOverviewComponent selectedConnection = null;
    /**
     * The native Ethernet connection whose IME's radio links carry this page's custom validations;
     * kept so pageWillBecomeInvisible detaches them from the same links.
     */
    private NativeEthernetConnection selectedNEC = null; 
    /**
     * Keys stored in this page's set inside "PageValidationErrors"; capacityIsNotZero looks for
     * ZERO_CAP_ERROR and removeX1InUse for REOMVE_E1_IN_USE_ERROR.
     */
    private static final String INVALID_CAP_ERROR = "invalidCapError";
    private static final String ZERO_CAP_ERROR    = "zeroCapError";
    private static final String REOMVE_E1_IN_USE_ERROR  = "reomveE1InUseError";
    /**
     * Shared two-decimal formatter for labels that updateGUI later parses with the default-locale
     * NumberFormat.
     */
    private final static DecimalFormat formatter = new DecimalFormat("0.00");
    /**
     * Capacity in Mbit/s freed per interface in checkPtPOversubscription: E1 for system type 1,
     * DS1 otherwise. Example: going from 8 to 5 E1s frees 3 × 2.055 = 6.165 Mbit/s.
     */
    final private static float E1_CAPACITY = 2.055f;
    final private static float DS1_CAPACITY = 1.551f;
    /**
     * Maps an MMU MOID to the last oversubscription message added for it, so that exact text can
     * later be passed to removeError; at most one message per MMU.
     */
    private HashMap<MOID, String> errorMsgsForMMU3ACapacityCheck = null;
    /**
     * Fetched from the wizard on the first show and kept; warnings are added and removed by their
     * text.
     */
    private WarningList warningList   = null;

    /**
     * E1Constraints is specific constraints for each E1 interface
     */
    private final class E1Constraints
    {
        /**
         * The link's number-of-X1 value; e1Listener sets it from the spinner and updateGUI checks
         * isLegal and compares it with maxAdaptiveE1.
         */
        private AxxStepInteger stepInteger;
        /**
         * Every entry gets the same value: the smallest per-link maximum found in
         * refreshDimensionView, with 0 treated by updateGUI as an unknown maximum.
         */
        private int maxAdaptiveE1;
        /**
         * Packet link name used in the adaptive maximum warning text.
         */
        private String packetLinkName;
        /**
         * Its string form is split on commas to decide whether the spinner is editable.
         */
        private AxxBitArray listOfE1s;

        private E1Constraints(AxxStepInteger stepInteger, int maxAdaptive, String packetLinkName, AxxBitArray listOfE1s)
        {
            super();
            this.maxAdaptiveE1 = maxAdaptive;
            this.stepInteger = stepInteger;
            this.packetLinkName = packetLinkName;
            this.listOfE1s = listOfE1s;
        }
    }

    public DimEthPage()
    {
        // Registers the page under id "DIMETH" with its title, no overview component, the two
        // icons and its help id.
        super(  "DIMETH",
                tm.getString( "$WIZARD.LANG_LAYER2_DIMETH_NAME" ),             //Title
                null,                                                           //Overview
                "64x64/mltn_radio_link.png",                                    //icons
                "16x16/mltn_radio_link_transparent.png",
                "WIZ.L1.EthernetCapacity", //help ID    
                true, true );

        // Table panel with a grey border, created once and filled by refreshDimensionView.
        dimView = new JPanel( new GridBagLayout() );
        dimView.setOpaque( false );
        dimView.setBorder( LineBorder.createGrayLineBorder() );

        totalCapacityText  = new AxxLabel( tm.getString( "$WIZARD.LANG_LAYER2_DIMETH_CAPACITY_TEXT" ) );
        // Bold and one point larger; the two total labels reuse this font so the totals row
        // matches.
        totalCapacityText.setFont( totalCapacityText.getFont().deriveFont( Font.BOLD, totalCapacityText.getFont().getSize() + 1 ) );
        
        totalCapacity.setFont(totalCapacityText.getFont());
        totalMaxCapacity.setFont(totalCapacityText.getFont());
            
        // Every message label starts hidden; updateGUI, e1Listener and checkPtPOversubscription
        // turn them on as checks fail.
        ratioWarning.setVisible( false );
        zeroCapError.setVisible( false );
        invalidCapError.setVisible( false );
        overCapWarning.setVisible( false );
        overCapError.setVisible( false );
        ptpOversubscriptionError.setVisible(false);
        removeE1InUseError.setVisible(false);
        admodMaxE1Warning.setVisible( false );
        notEditeE1sWarning.setVisible( false );
        
        // create a map so that the error messages can be removed
        errorMsgsForMMU3ACapacityCheck = new HashMap<MOID, String>();
    }

    @Override
    public String getDescription()
    {
        // System type value 1 selects the word "E1s", any other value "DS1s"; the same test
        // repeats across the page.
        AxxEnum sysTy = (AxxEnum)get( "SystemType" );
        return tm.getFormattedString( "$WIZARD.LANG_LAYER2_DIMETH_DESCRIPTION", new String[]{ ((Integer)sysTy.getValue()).equals( Integer.valueOf( 1 ) ) ? "E1s" : "DS1s" } );
    }

    @Override
    public Icon getIcon()
    {
        return ResourceService.getInstance().getImage( "64x64/mltn_radio_link.png" );
    }

    @Override
    public Icon getSmallIcon()
    {
        return ResourceService.getInstance().getImage( "16x16/mltn_radio_link_transparent.png" );
    }

    @Override
    public void pageWillBecomeVisible()
    {
        // Lets the parent page prepare before this page reads wizard state.
        super.pageWillBecomeVisible();

        // The map is wizard-wide; an empty set for this page's id must exist before updateGUI or
        // the validations call get(getId()).add or contains.
        Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>)get( "PageValidationErrors" );

        if( !pageValidationErrors.containsKey( getId() ) )
        {
            pageValidationErrors.put( getId(), new HashSet<String>() );
        }

        // Fetched only once; later shows reuse it.
        if( warningList == null )
        {
            warningList = (WarningList)get( "WarningList" );
        }

        // Whichever kind of connection was chosen, selectedNEC ends up as the native Ethernet
        // connection whose IME owns the radio links.
        selectedConnection = (AbstractOverviewComponent)get( "SelectedNativeEth" );

        if( selectedConnection instanceof NativeEthernetConnection)
        {
            // For a native connection both fields point to the same object.
            selectedConnection = selectedNEC = (NativeEthernetConnection)selectedConnection;
        }
        else
        if( selectedConnection instanceof Layer1Connection)
        {
            // dirty: we remember the original connection so we can remove custom validations on it when we are done
            selectedNEC = (NativeEthernetConnection)((Layer1Connection)selectedConnection).getWanConnection();
        }

        // install the custom validations we need
        for ( RadioLink rl : selectedNEC.getIme().getRadioLinks() )
        {
            // Both validations read this page's error set, so they stay attached only while the
            // page is shown and are removed in pageWillBecomeInvisible.
            rl.addCustomValidation( this, capacityIsNotZero );
            rl.addCustomValidation( this, removeX1InUse );
        }
                
        List<RadioLink> selectedRL = (ArrayList<RadioLink>)( get( "SelectedRadioLinks" ) );
        
        // Reuses the panel from an earlier visit instead of building a new one.
        if( center != null )
        {
            center.removeAll();
        }
        else
        {
            center = new JPanel( new GridBagLayout() );
            center.setOpaque( false );
        }

        // The selected RL IME's text is shown as a bold heading above the table.
        String rlIME = ((AxxMOIDEnum)get( "SelectedRLIME" )).value();

        // Filled before the layout below so dimView already holds its rows when added.
        refreshDimensionView();

        AxxLabel rlime = new AxxLabel( rlIME );
        Font f = rlime.getFont();
        rlime.setFont( f.deriveFont(Font.BOLD, f.getSize() + 1));
        center.add( rlime, new GridBagConstraints( 0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0) );
        center.add( dimView, new GridBagConstraints( 0, 10, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 20, 0), 0, 0) );
        center.add( ratioWarning,      new GridBagConstraints( 0, 20, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0) );
        center.add( admodMaxE1Warning,      new GridBagConstraints( 0, 20, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0) );
        center.add( zeroCapError,      new GridBagConstraints( 0, 21, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0) );
        center.add( invalidCapError,   new GridBagConstraints( 0, 22, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0) );
        center.add( overCapWarning,    new GridBagConstraints( 0, 23, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0) );
        center.add( overCapError,      new GridBagConstraints( 0, 24, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0) );
        center.add( removeE1InUseError, new GridBagConstraints( 0, 25, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0) );  
        center.add( notEditeE1sWarning,      new GridBagConstraints( 0, 26, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0) );
        center.add( ptpOversubscriptionError,      new GridBagConstraints( 0, 27, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0) );
        // An empty filler in row 90 with vertical weight 1 takes the spare height, keeping the
        // table and messages at the top.
        center.add( new AxxSpace(), new GridBagConstraints( 0, 90, 1, 1, 1, 1, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0 ) );
        // Sets the overview to the chosen connection, then installs the assembled panel.
        super.setOverview( selectedConnection );
        addCenter( center );
    }

    @Override
    public void pageWillBecomeInvisible()
    {
        // remove the custom validations we installed
        for ( RadioLink rl : selectedNEC.getIme().getRadioLinks() )
        {
            // Removes the same two objects that pageWillBecomeVisible added, using selectedNEC
            // from that show.
            rl.removeCustomValidation( this, capacityIsNotZero );
            rl.removeCustomValidation( this, removeX1InUse );
        }
        
        // For any page id other than "DIMETH1", passes the "SelectedNativeEth" choice on as
        // "SelectedConnectionOverview".
        if( !getId().equals( "DIMETH1" ) )
        {
            set( "SelectedConnectionOverview", get( "SelectedNativeEth" ) );
        }
    }

    /**
     * Rebuilds the table from scratch: header row, one row per link, totals row, and finally runs
     * updateGUI so all message labels match the new values.
     */
    private void refreshDimensionView()
    {
        // Clears old rows; the not-editable warning is hidden and only shown again if some link
        // still has several E1s listed.
        dimView.removeAll();
        notEditeE1sWarning.setVisible(false);
        
        AxxEnum sysTy = (AxxEnum)get( "SystemType" );
        String desc = ((Integer)sysTy.getValue()).equals( Integer.valueOf( 1 ) ) ? "E1s" : "DS1s";
        List<AxxLabel> columns = new ArrayList<AxxLabel>();
        ArrayList<RadioLink> selectedRL = (ArrayList<RadioLink>)( get( "SelectedRadioLinks" ) );

        columns.add( new AxxLabel( "Radio Link" ) );
        columns.add( new AxxLabel( "Packet Link" ) );
        columns.add( new AxxLabel( "AMM pos" ) );
        columns.add( new AxxLabel( "Number of " + desc ) );
        
        int maxModulation = 0;
        pureStatic = true;
        pureAdaptive = true;
        
        // Classifies the mix of links: adaptive value 1 clears pureStatic, any other value clears
        // pureAdaptive. Example: one adaptive and one static link make both false.
        for( RadioLink rl : selectedRL )
        {
            int tempModulation = 0;
            tempModulation = TerminalCapabilityManager.getChannelModulation( rl.getChannelModulation() );
            
            if(tempModulation > maxModulation )
            {
                maxModulation = tempModulation;
            }
            
            if(rl.getAdaptive().value() == 1)
            {
               pureStatic = false;
            }
            else
            {
                pureAdaptive = false;
            }
        }
        
        // Pure static tables get one capacity column; any adaptive link adds separate Min and Max
        // columns.
        if(pureStatic)
        {
            columns.add( new AxxLabel( "<html><center><b>Packet Link<br>Capacity (Mbit/s)</b></center></html>" ) );
        }
        else {   
            columns.add( new AxxLabel( "<html><center><b>Min Packet Link<br>Capacity (Mbit/s)</b></center></html>" ));
            columns.add( new AxxLabel( "<html><center><b>Max Packet Link<br>Capacity (Mbit/s)</b></center></html>" ));  
        }

        // All headers use the first header's font in bold and fill row 0 left to right.
        Font headerFont = columns.get( 0 ).getFont().deriveFont( Font.BOLD );
        int x = 0;
        for( AxxLabel col : columns )
        {
            col.setFont( headerFont );
            dimView.add( col, new GridBagConstraints( x++, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 5, 0 ), 0, 0 ) );
        }

        // Message text names E1 or DS1 according to the system type.
        removeE1InUseError.setText( tm.getFormattedString( "$WIZARD.LANG_LAYER2_DIMETH_REMOVE_E1_IN_USE_ERROR_TEXT", new String[] { desc } ) );

        ArrayList<AxxNumberSpinner> slideE1s = new ArrayList<AxxNumberSpinner>();
        e1s = new ArrayList<E1Constraints>();
        // Starts at Integer.MAX_VALUE and takes the smallest per-link maximum, so with no links it
        // stays at Integer.MAX_VALUE.
        int minMaxNumberOfE1 = Integer.MAX_VALUE;
        for( RadioLink rl : selectedRL)
        {
           int maxE1s = 0;
           
           // With several links, where the first is adaptive and all are adaptive, the maximum
           // comes from FormulaUtil using the first link's channel spacing and this link's two
           // modulations; otherwise the link's current count is its maximum. Example: formula
           // results 10 and 6 give a shared maximum of 6.
           if(selectedRL.size() > 1)
           {
               if(selectedRL.get(0).getAdaptive().value() == 1 &&
                  pureAdaptive)
               {
                   maxE1s = FormulaUtil.getRLIMEMaxNoOfE1(selectedRL.get(0).getChannelSpacing(), 
                          TerminalCapabilityManager.getChannelModulation( rl.getChannelModulation() ),
                          TerminalCapabilityManager.getChannelModulation( rl.getMaxCapacityModulation() ),
                          RadioLink.getSystemType(),
                          rl.getIsMMU3A(), 
                          rl.getFrameFormatRev());                  
               }else
               {                    
                   maxE1s = rl.getNumberOfX1().value();
               }           
           }           
           else           
           {
               maxE1s = rl.getNumberOfX1().value();
           }
           if(maxE1s < minMaxNumberOfE1)
           {
               minMaxNumberOfE1 = maxE1s;
           }
        }
        
        for( RadioLink rl : selectedRL)
        {
            // Every entry receives the same shared maximum, not its own link's value.
            e1s.add( new E1Constraints( rl.getNumberOfX1(), minMaxNumberOfE1 , rl.getPacketLinkName(), rl.getListOfE1s()));
        }
        
        // An Integer counter so i.toString() can name the spinner with its index.
        for( Integer i = 0; i < e1s.size(); i++ )
        {
            // Ensures this page's error set exists before the in-use check below writes to it.
            Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>)get( "PageValidationErrors" );

            if( !pageValidationErrors.containsKey( getId() ) )
            {
                pageValidationErrors.put( getId(), new HashSet<String>() );
            }
            
            // Spinner bounds and step come from the link's X1 constraint.
            AxxIntStepConstraint e1Values = (AxxIntStepConstraint)e1s.get( i ).stepInteger.getConstraint();
            AxxNumberSpinner e1Spinner = new AxxNumberSpinner();

            AxxBitArray listOfE1s = e1s.get(i).listOfE1s;
            // More than one comma-separated part in the E1 list disables the spinner and shows the
            // not-editable warning.
            String listOf = listOfE1s.toString();
            String[] s = listOf.split(",");
            if (s.length > 1){
               e1Spinner.setEnabled(false);
               notEditeE1sWarning.setText( tm.getFormattedString("$WIZARD.LANG_LAYER2_CANNOT_EDITE_NUMBER_OF_E1", new String[]{((Integer)sysTy.getValue()).equals(Integer.valueOf( 1 ))?"E1s":"DS1s"}));
               notEditeE1sWarning.setVisible(true);
            }
            // The model starts at the link's current count with the constraint's minimum, maximum
            // and step.
            e1Spinner.setModel( new AxxSpinnerNumberModel( e1s.get( i ).stepInteger.longValue(), e1Values.getMinValue(), e1Values.getMaxValue(), e1Values.getStepSize() ) );
            // e1Listener parses this name back to find the matching entry in e1s and in the link
            // list.
            e1Spinner.setName( i.toString() );
            e1Spinner.setToolTipText( ((Integer)sysTy.getValue()).equals( Integer.valueOf( 1 ) )? tm.getString("$EthernetWizardTooltips.LANG_LAYER2_DIMETH_NUM_E1S_TOOLTIP"): tm.getString("$EthernetWizardTooltips.LANG_LAYER2_DIMETH_NUM_DS1S_TOOLTIP") );

            // Asks whether the current count removes an interface in use on the link's terminal;
            // if so the spinner is marked red, bit i is set and an error key is stored, otherwise
            // both are cleared.
            if( TerminalCapabilityManager.getTerminalCapabilityManager().interfaceInUseIsRemoved( selectedRL.get( i ).getTerminalMoid(), e1s.get( i ).stepInteger ) )
            {
                e1Spinner.setForeground( Color.RED );
                removeE1InUseError.setVisible( true );
                BitsWrap.setBitValue( reomveE1InUseErrors, i.intValue(), true );
                pageValidationErrors.get( getId() ).add( ZERO_CAP_ERROR );
            }
            else
            {
                e1Spinner.getTextComponent().setForeground( TaskView.COLOR_TEXT_NORMAL );
                removeE1InUseError.setVisible( false );
                BitsWrap.setBitValue( reomveE1InUseErrors, i.intValue(), false );
                pageValidationErrors.get( getId() ).remove( ZERO_CAP_ERROR );
            }
                      
            // The first e1s.size() spinners in this list are the ones placed in the table rows.
            slideE1s.add( e1Spinner );
            
            e1Spinner.addActionListener( e1Listener );
        }

        Float totalCap = 0.0f;
        Float totalMaxCap = 0.0f;
        
        e1Capacity = new ArrayList<AxxLabel>();
        e1MaxCapacity   = new ArrayList<AxxLabel>();
        DecimalFormat df = new DecimalFormat("########0.00");
        
        // Builds the capacity labels: current capacity for every link, max capacity for adaptive
        // links and "0.00" for static ones.
        for( Integer i2 = 0; i2 < selectedRL.size(); i2++ )
        {
            AxxStepInteger noOfE1s = selectedRL.get( i2 ).getNumberOfX1();          

            // Capacity is shown in Mbit/s with two decimals, the form updateGUI parses back.
            Float ethernetCapacity = new Float(selectedRL.get(i2).getCurrentCapacityMbps());
            e1Capacity.add( new AxxLabel( df.format(ethernetCapacity) ) );
            
            AxxIntStepConstraint e1Values = (AxxIntStepConstraint)noOfE1s.getConstraint();
            AxxNumberSpinner e1Spinner = new AxxNumberSpinner();
            e1Spinner.setModel( new AxxSpinnerNumberModel( noOfE1s.longValue(), e1Values.getMinValue(), e1Values.getMaxValue(), e1Values.getStepSize() ) );
            
            e1Spinner.setName( i2.toString() );  
            
            slideE1s.add( e1Spinner );
            
            e1Spinner.addActionListener( e1Listener );
            // Running totals for this refresh; updateGUI later overwrites the total labels with
            // its own sums.
            totalCap += ethernetCapacity;
            
            if(selectedRL.get(i2).getAdaptive().value() == 1)
            {              
                Float maxEthernetCapacity = new Float(selectedRL.get(i2).getCurrentMaxCapacityMbps());
                e1MaxCapacity.add( new AxxLabel( df.format(maxEthernetCapacity) ) );                          
                totalMaxCap += maxEthernetCapacity;
            }
            else
            {
                e1MaxCapacity.add( new AxxLabel( df.format(0.0f) ) );
            }
        }

        
        // Row i2 + 1 holds name, packet link, AMM positions, spinner and capacity; the max
        // capacity cell is added only for adaptive links, so static rows in a mixed table leave it
        // empty.
        for( int i2 = 0; i2 < ( selectedRL != null ? selectedRL.size() : 0 ); i2++ )
        {
            x = 0;
            String radioLink = selectedRL.get( i2 ).toString();
            // Drops the first twelve characters of the packet link name; a shorter name throws
            // StringIndexOutOfBoundsException.
            String packetLink = selectedRL.get( i2 ).getPacketLinkName().substring( 12 );
            String ammPos = selectedRL.get( i2 ).getAmmPositions().toString();
            dimView.add( new AxxLabel( radioLink ),  new GridBagConstraints( x++, i2 + 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 5, 0 ), 0, 0 ) );
            dimView.add( new AxxLabel( packetLink ), new GridBagConstraints( x++, i2 + 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 5, 0 ), 0, 0 ) );
            dimView.add( new AxxLabel( ammPos ),     new GridBagConstraints( x++, i2 + 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 5, 0 ), 0, 0 ) );            
            dimView.add( slideE1s.get( i2 ),         new GridBagConstraints( x++, i2 + 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 5, 0 ), 0, 0 ) );
            dimView.add( e1Capacity.get( i2 ),         new GridBagConstraints( x++, i2 + 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 10, 5, 0 ), 0, 0 ) );   
            
            if(selectedRL.get(i2).getAdaptive().value() == 1)
            {
                dimView.add( e1MaxCapacity.get( i2 ),         new GridBagConstraints( x++, i2 + 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 10, 5, 0 ), 0, 0 ) );  
            }                        
        }
     
        // Spacer row after the last link, spanning the first four columns.
        dimView.add( new AxxSpace(), new GridBagConstraints( 0, 1 + ( selectedRL != null ? selectedRL.size() : 0 ), 4, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets( 10, 0, 0, 0 ), 0, 0 ) );


        totalCapacity.setText( df.format(totalCap) );
         
        // Totals row: label across columns 0 to 3, current total in column 4 and, when any link is
        // adaptive, the max total in column 5.
        dimView.add( totalCapacityText, new GridBagConstraints( 0, 2 + ( selectedRL != null ? selectedRL.size() : 0 ), 4, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        dimView.add( totalCapacity,     new GridBagConstraints( 4, 2 + ( selectedRL != null ? selectedRL.size() : 0 ), 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 10, 0, 0 ), 0, 0 ) );
        
        if(!pureStatic)
        {
            // updateGUI later replaces this text with the formatted max sum.
            totalMaxCapacity.setText( totalCap.toString() );
            dimView.add( totalMaxCapacity,     new GridBagConstraints( 5, 2 + ( selectedRL != null ? selectedRL.size() : 0 ), 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 10, 0, 0 ), 0, 0 ) );        
        }

        // Sets the first spinner one higher and then back, leaving the count unchanged; get(0)
        // needs at least one selected link, and the model's value is read as a Long.
        AxxNumberSpinner firstSpinner = slideE1s.get( 0 );
        Long ori = (Long)firstSpinner.getModel().getValue();
        firstSpinner.getModel().setValue( ori + 1 );
        firstSpinner.getModel().setValue( ori );

        //The whole view has been updated, update the validations
        updateGUI();
    }

    /**
     * Runs on each spinner change: finds the link by the spinner name, stores the new count,
     * recomputes that link's capacity labels from its terminal, flags removal of in-use
     * interfaces, checks the PtP bus, runs updateGUI, then pushes the links back into the wizard
     * and IME and revalidates them.
     */
    private ActionListener e1Listener = new ActionListener()
    {
        public void actionPerformed( final ActionEvent e )
        {
            Object o = e.getSource();
            if( o instanceof AxxNumberSpinner )
            {

                AxxNumberSpinner e1 = (AxxNumberSpinner)o;

                // The name was set to the row index in refreshDimensionView.
                int index = Integer.parseInt( e1.getName() );

               
                // The count goes into the constraint entry that updateGUI checks and into the
                // link's own X1 value.
                e1s.get( index ).stepInteger.setValue( e1.getModel().getNumber() );
                ArrayList<RadioLink> selectedRL = (ArrayList<RadioLink>)( get( "SelectedRadioLinks" ) );
                AxxStepInteger noOfE1s = selectedRL.get( index ).getNumberOfX1();
                noOfE1s.setValue( e1.getModel().getNumber() );
                selectedRL.get( index ).setNumberOfX1( noOfE1s );
                set( "SelectedRadioLinks", selectedRL );       
                
                MOID rlMOID = selectedRL.get(index).getMoid();
                // The first child of class Radio_Link_Terminal is taken as the terminal; an empty
                // list would fail at get(0).
                MOIDList rauIFMoidList = RelationSearchUtil.getChildren( rlMOID, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal" );
                TerminalCapabilityManager terminalManager = TerminalCapabilityManager.getTerminalCapabilityManager();
                //TODO: should this part be moved into the TerminalCapabilityManager as well. That will make it look as well as the other part    
                MOID terminalMOID = rauIFMoidList.get( 0 );
                boolean isAdaptive = terminalManager.getAdaptive( terminalMOID );
                boolean isXpic = terminalManager.getXPIC( terminalMOID );
                AxxEnum channelSpace = terminalManager.getChannelSpacing( terminalMOID );
                // Current capacity depends on the terminal's adaptive flag, XPIC, channel spacing,
                // the link's current modulation and the new count.
                Float ethernetCapacity = terminalManager.getEthernetCapacityFloat( terminalMOID, isXpic, isAdaptive, channelSpace, selectedRL.get( index ).getChannelModulation(), noOfE1s);
                
                // Uses the shared two-decimal formatter so updateGUI can parse the text back.
                e1Capacity.get(index).setText(formatter.format(ethernetCapacity));
                
                if(selectedRL.get( index ).getAdaptive().value() == 1)
                {
                    isAdaptive = terminalManager.getAdaptive( terminalMOID );
                    isXpic = terminalManager.getXPIC( terminalMOID );
                    channelSpace = terminalManager.getChannelSpacing( terminalMOID );
                    // Max capacity uses the max-capacity modulation; when current capacity is
                    // exactly 0 the max label gets Float.toString, otherwise two decimals.
                    Float maxEthernetCapacity = terminalManager.getEthernetCapacityFloat( terminalMOID, isXpic, isAdaptive, channelSpace, selectedRL.get( index ).getMaxCapacityModulation(), noOfE1s );                   
                    e1MaxCapacity.get(index).setText(ethernetCapacity.floatValue() == 0?maxEthernetCapacity.toString():formatter.format(maxEthernetCapacity));
                }               
                
                Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>)get( "PageValidationErrors" );
                
                // Same in-use check as in refreshDimensionView, storing REOMVE_E1_IN_USE_ERROR so
                // removeX1InUse fails while the bit is set.
                if( TerminalCapabilityManager.getTerminalCapabilityManager().interfaceInUseIsRemoved( terminalMOID, noOfE1s ) )
                {
                    e1.getTextComponent().setForeground( Color.RED );
                    removeE1InUseError.setVisible( true );
                    BitsWrap.setBitValue( reomveE1InUseErrors, index, true );
                    pageValidationErrors.get( getId() ).add( REOMVE_E1_IN_USE_ERROR );
                }
                else
                {
                    e1.getTextComponent().setForeground( Color.BLACK );
                    removeE1InUseError.setVisible( false );
                    BitsWrap.setBitValue( reomveE1InUseErrors, index, false );
                    pageValidationErrors.get( getId() ).remove( REOMVE_E1_IN_USE_ERROR );
                }
                
                // Checks the PtP bus with the new count; the result is not used here because the
                // check reports through addError and its own label.
                checkPtPOversubscription(terminalMOID, e1.getModel().getNumber().intValue(), selectedRL.get(index).getPacketLinkName());
                updateGUI();
                
                set( "SelectedRadioLinks", selectedRL );
                
                // Hands the updated link list back to the connection's IME so it holds the new
                // counts.
                selectedNEC.setIme( selectedNEC.getIme() );
                selectedNEC.getIme().setRadioLinks( selectedRL );

                for( RadioLink rl : selectedRL )
                {
                    // Runs after updateGUI has refreshed the keys in "PageValidationErrors", which
                    // this page's two custom validations read.
                    rl.revalidate();
                }
            }
        }
    };

    /**
     * Derives minimum, maximum and sums from the capacity label texts and uses them to toggle
     * every message label and the page's error keys.
     */
    private void updateGUI()
    {    
        // Float.MIN_VALUE is the smallest positive float, so any positive capacity replaces it;
        // with all capacities zero max stays there.
        float max = Float.MIN_VALUE;
        AxxLabel maxIndex = null;
        float min = Float.MAX_VALUE;
        Float sum = 0.0f;
        Float maxSum = 0.0f;
        AxxLabel minIndex = null;
        int minInd = -1;
        int maxInd = -1; 
        List<Integer> minInds = new ArrayList<Integer>();
        
        // Each label is parsed with the default-locale NumberFormat; a parse failure is logged and
        // leaves 0, so that link counts as zero capacity.
        for( int i = 0; i < e1Capacity.size(); i++ )
        {
            AxxLabel cap = e1Capacity.get( i );
            float thisCap = 0;
            
            try
            {
                thisCap = NumberFormat.getNumberInstance().parse( cap.getText() ).floatValue();
            }
            catch( ParseException e )
            {
                Logger.getLogger().warn( e );
            }
            
            // Zero capacities are marked red, recorded and not summed; once one is seen min stays
            // 0. Example: 100, 0, 25 gives min 0, max 100, sum 125.
            if( thisCap == 0 )
            {
                cap.setForeground( Color.RED );
                minInds.add( i );
                min = thisCap;
                minIndex = cap;
                minInd = i;
            }
            else
            {
                if( thisCap <= min ) 
                {
                    min = thisCap;
                    minIndex = cap;
                    minInd = i;
                }

                if( thisCap >= max )
                {
                    max = thisCap;
                    maxIndex = cap;
                    maxInd = i;
                }

                sum += thisCap;
                cap.setForeground( Color.BLACK );
            }
        }
        
        // Adds every max label; static links contribute their "0.00".
        for( int i = 0; i < e1MaxCapacity.size(); i++ )
        {
            AxxLabel maxCap = e1MaxCapacity.get( i );
            
            try
            {
                maxSum += NumberFormat.getNumberInstance().parse( maxCap.getText() ).floatValue();
            }
            catch( ParseException e )
            {
                Logger.getLogger().warn( e );
            }            
        }        
        
        // The larger of the two totals is stored as "TotalEthCap". Example: sum 120 and max sum
        // 300 give 300.
        float highestSum = maxSum > sum ? maxSum:sum;   
        
        set( "TotalEthCap", (Float)highestSum);
        
        totalCapacity.setText(formatter.format(sum));
        totalMaxCapacity.setText(formatter.format(maxSum));
        
        // Show warning for over Cap Buffer
        RlIme rlIme = getRlIme();
        // Exceeding the IME's buffer limit shows a warning only and adds no error.
        double bufferMax = rlIme.getLimitBufferMbps();

        overCapWarning.setVisible( false );
        if( highestSum > bufferMax )
        {
            String text = tm.getFormattedString( "$WIZARD.LANG_LAYER2_DIMETH_OVER_CAP_WARNINFG_TEXT", new Object[] { bufferMax} );
            overCapWarning.setText( text );
            overCapWarning.setVisible( true );
        }

        // Show ERROR for over the absolute resource limit
        double absoluteMax = rlIme.getLimitResourcesMbps();
        // addError and removeError work by text, so the old message is removed before the text is
        // rebuilt.
        overCapError.setVisible( false );
        removeError( overCapError.getText() );

        if( highestSum  > absoluteMax )
        {
            removeError( overCapError.getText() );

            // Looks for IMEs with free room for highestSum and the same number of radio links;
            // with none the message gives the limit only, otherwise it also lists them.
            List<RlIme> handlesCapacity = RlIme.getWithFreeCapacity( highestSum, rlIme.getRadioLinks().size() );
            String text;
            if( handlesCapacity.size() <= 0 )
                text = tm.getFormattedString( "$WIZARD.LANG_LAYER2_DIMETH_OVER_CAP_ERROR_NO_AVAILABLE_TEXT", new Object[] { absoluteMax} );
            else
            {
                String rlImes = WcUtilities.toShortMoiString( handlesCapacity );
                text = tm.getFormattedString( "$WIZARD.LANG_LAYER2_DIMETH_OVER_CAP_ERROR_TEXT", new Object[] { absoluteMax, rlImes} );
            }

            overCapError.setText( text );
            overCapError.setVisible( true );
            // Registered under the new text so the next run can remove it.
            addError( overCapError.getText() );
        }

        Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>)get( "PageValidationErrors" );

        // A zero capacity hides the ratio warning and stores ZERO_CAP_ERROR; with no links min
        // stays Float.MAX_VALUE and this branch is not taken.
        if( min == 0.0f )
        {
            zeroCapError.setVisible( true );
            pageValidationErrors.get( getId() ).add( ZERO_CAP_ERROR );
            ratioWarning.setVisible( false );
            warningList.remove( ratioWarning.getText() );

            if( minIndex != null )
            {
                minIndex.setForeground( TaskView.COLOR_TEXT_FAULTY );
            }

            if( maxIndex != null )
            {
                maxIndex.setForeground( TaskView.COLOR_TEXT_NORMAL );
            }
        }
        else
        {
            zeroCapError.setVisible( false );
            pageValidationErrors.get( getId() ).remove( ZERO_CAP_ERROR );

            if( minIndex != null )
            {
                minIndex.setForeground( TaskView.COLOR_TEXT_NORMAL );
            }

            // Only for all-static links. Example: max 200 and min 40 give 5, above 4, so the
            // warning shows; 160 and 40 give exactly 4 and it does not. With no links the ratio is
            // tiny and nothing shows.
            if( max / min > (float)4 && pureStatic )
            {
                ratioWarning.setVisible( true );
                warningList.set( ratioWarning.getText() );
            }
            else
            {
                ratioWarning.setVisible( false );
                warningList.remove( ratioWarning.getText() );
            }
        }
        
        // Checked only when every link is adaptive and there are at least two; each later match
        // replaces the message, so only the last offending link is named. Example: shared maximum
        // 6 and counts 4 and 8 name the second link.
        if(pureAdaptive && (e1Capacity.size() > 1))
        {
            String message = "";  
            AxxEnum sysTy = (AxxEnum)get( "SystemType" );
            String x1Name = ((Integer)sysTy.getValue()).equals( Integer.valueOf( 1 ) ) ? "E1s" : "DS1s";
            for( int i = 0; i < e1s.size(); i++ )
            {
                // A shared maximum of 0 is reported as an unknown maximum.
                if(e1s.get(i).maxAdaptiveE1 == 0)
                {
                    message = tm.getString( "$WIZARD.LANG_LAYER2_DIMETH_ADMOD_UNKNOWN_MAX_E1_ERROR_HEADING_TEXT" );
                    message += tm.getFormattedString("$WIZARD.LANG_LAYER2_DIMETH_ADMOD_UNKNOWN_MAX_E1_ERROR_TEXT",  new String[] { x1Name } );
                }
                
                if( e1s.get( i ).stepInteger.value() > e1s.get( i ).maxAdaptiveE1 )
                {
                    message = tm.getString( "$WIZARD.LANG_LAYER2_DIMETH_ADMOD_MAX_E1_ERROR_HEADING_TEXT" );
                    message += tm.getFormattedString( "$WIZARD.LANG_LAYER2_DIMETH_ADMOD_MAX_E1_ERROR_TEXT", new String[] { x1Name, e1s.get( i ).packetLinkName, String.valueOf( e1s.get( i ).maxAdaptiveE1 )} );
                }
            }
                
            if( !message.equals( "" ) )
            {
                // The old text is removed from warningList before the label text changes, since
                // entries are matched by text.
                warningList.remove( admodMaxE1Warning.getText() );               
                admodMaxE1Warning.setText( message );
                admodMaxE1Warning.setVisible( true );
                warningList.set( admodMaxE1Warning.getText() );         
            }
            else
            {
                admodMaxE1Warning.setVisible( false );
                warningList.remove( admodMaxE1Warning.getText() );
                admodMaxE1Warning.setText( "" );        
            }           
       
        }
        else
        {
            admodMaxE1Warning.setVisible( false );
            warningList.remove( admodMaxE1Warning.getText() );
            admodMaxE1Warning.setText( "" );
        }


        boolean havingInvalidCapError = false;
        boolean havingZeroCapError = false;
        boolean havingreomveE1InUseError = false;

        //check if the spinner has not legal values
        for( E1Constraints e1 : e1s )
        {
            // One illegal count is enough, so the loop stops at the first.
            if( !e1.stepInteger.isLegal() )
            {
                havingInvalidCapError = true;
                break;
            }
        }

        //check if the capacity is zero                
        for( int i = 0; i < zeroCapErrors.length; i++ )
        {
            // Bit i mirrors whether link i was recorded with zero capacity in the first loop.
            if( minInds.contains( i ) )
            {
                BitsWrap.setBitValue( zeroCapErrors, i, true );
            }
            else
            {
                BitsWrap.setBitValue( zeroCapErrors, i, false );
            }
        }
        
        // set error for zero capacity        
        for( int i = 0; i < zeroCapErrors.length; i++ )
        {
            // A link with zero capacity counts only toward the zero error; its in-use bit is
            // looked at only when its zero bit is clear.
            if( BitsWrap.getBitValue( zeroCapErrors, i ) )
            {
                havingZeroCapError = true;
            }
            else if( BitsWrap.getBitValue( reomveE1InUseErrors, i ) )
            {
                havingreomveE1InUseError = true;
                removeE1InUseError.setVisible( true );
            }
        }
    
        // update the page validation errors and their labels
        if( havingInvalidCapError )
        {
            // "X1" in the text is replaced with E1 or DS1 according to the system type.
            pageValidationErrors.get( getId() ).add( INVALID_CAP_ERROR );
            
            AxxEnum sysTy = (AxxEnum)get( "SystemType" );
            String text = tm.getString("$WIZARD.LANG_LAYER2_DIMETH_INVALID_CAP_ERROR_TEXT");
            text = text.replace( "X1", ((Integer)sysTy.getValue()).equals( Integer.valueOf( 1 ) ) ? "E1" : "DS1" );            
            invalidCapError.setText(text);            
            invalidCapError.setVisible( true );
        }
        else
        {
            pageValidationErrors.get( getId() ).remove( INVALID_CAP_ERROR );
            invalidCapError.setVisible( false );
        }

        // These final blocks set each key and label from the combined flags, so the error set ends
        // up matching the bit arrays whatever earlier steps did.
        if( havingZeroCapError )
        {
            pageValidationErrors.get( getId() ).add( ZERO_CAP_ERROR );
            zeroCapError.setVisible( true );
        }
        else
        {
            pageValidationErrors.get( getId() ).remove( ZERO_CAP_ERROR );
            zeroCapError.setVisible( false );
        }

        if( havingreomveE1InUseError )
        {
            pageValidationErrors.get( getId() ).add( REOMVE_E1_IN_USE_ERROR );
            removeE1InUseError.setVisible( true );
        }
        else
        {
            pageValidationErrors.get( getId() ).remove( REOMVE_E1_IN_USE_ERROR );
            removeE1InUseError.setVisible( false );
        }

        // Repaints the labels whose colours may have changed.
        if( minIndex != null )
        {
            minIndex.repaint();
        }

        if( maxIndex != null )
        {
            maxIndex.repaint();
        }

        zeroCapError.repaint();
        ratioWarning.repaint();
        admodMaxE1Warning.repaint();
    }
    
    
    /**
     * Check if the radio link capacity can be guaranteed based on the Total LAN Port configured
     * for the MMU3-A, versus the Packet Link Capacity. 
     * Adds an error if the capacity is over-subscribed
     * @return TRUE No Over-subscription, FALSE Over-Subscribed (cannot continue)
     */
    private boolean checkPtPOversubscription(MOID terminal, final int numberOfE1, final String packetLinkName)
    {
        // Stays true unless a slot is found oversubscribed; a non-reduced count or another MMU
        // class returns true with no change.
        boolean result = true;
        boolean lowSlotOversubscribed = false;
        boolean highSlotOversubscribed = false;
        
        int oldNumberofE1 = 0;
        float ptpCapacityLowSlot = 0;
        float ptpCapacityHighwSlot = 0;
        float extendedCapacity = 0f;
        // Starts with the E1 value; a system type other than 1 switches to DS1.
        float X1Capacity = E1_CAPACITY;
        // The low-slot MMU's MOID keys this MMU's stored message.
        MOID mmuMoid = RLMoidHelper.getMMUMoid( terminal, false, false); 
        
        // only perform this extra validation for the MMU3A 
        if("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A".equals( mmuMoid.getClassname() )){
                    
            // Runs only when the MMU's class name matches the one checked above.
            AxxEnum sysTy = (AxxEnum)get( "SystemType" );
            int systemType = ((Integer)sysTy.getValue()).intValue();
            if( systemType != 1 )
            {
                X1Capacity = DS1_CAPACITY;
            }
            
            TerminalCapabilityManager terminalManager = TerminalCapabilityManager.getTerminalCapabilityManager();
            // The old count is read from the terminal; only a reduction is checked, so 8 to 8 or 8
            // to 10 skips everything.
            oldNumberofE1 = (terminalManager.getNumberOfE1s( terminal )).value();
                     
            // only perform check if NumberofE1's reduced, otherwise proceed with wizard without error or warnings
            if(numberOfE1  < oldNumberofE1){
                // retrieve available capacity for low slot 
                ptpCapacityLowSlot = GetAvailablePtPCapacity(terminal, false);
                AxxEnum protModeValue = null;
                
                // the protection mode decides whether the high slot is checked too
                try {
                    // A failed read is logged and leaves protModeValue null, which checks the low
                    // slot only.
                    protModeValue = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute( terminal, "Protection" );
                } catch (OperationException e) {
                    Logger.getLogger().warn( e );
                } catch (MBeanException e) {
                    Logger.getLogger().warn( e );
                }
                
                // calculate extended capacity based on x1 reduction
                extendedCapacity = ((oldNumberofE1 - numberOfE1) * X1Capacity);
                
                // retrieve available capacity for high slot 
                if(protModeValue!=null &&
                   ((protModeValue.value() == 3) ||
                    (protModeValue.value() == 4 )||
                    (protModeValue.value() == 6)))
                {
                    // Protection values 3, 4 and 6 also check the high slot, and 6 doubles the
                    // freed capacity. Example: E1, 8 to 5 frees 6.165 Mbit/s, or 12.33 in mode 6,
                    // compared after scaling by 1E06 with the free slot capacity.
                    ptpCapacityHighwSlot = GetAvailablePtPCapacity(terminal, true);
                    
                    // protection mode 6 doubles the extended capacity
                    if(protModeValue.value() == 6)
                    {
                        extendedCapacity *= 2;
                    }
                    
                    // capacity check
                    if(ptpCapacityLowSlot < Math.abs(extendedCapacity * 1E06F))
                    {
                        // Free capacity below the freed amount marks the slot as oversubscribed.
                        lowSlotOversubscribed = true;
                    }
                    
                    // capacity check
                    if(ptpCapacityHighwSlot < Math.abs(extendedCapacity * 1E06F))
                    {
                        highSlotOversubscribed = true;
                    }
                }
                else // only the low slot is checked
                {
                    // capacity check
                    if(ptpCapacityLowSlot < Math.abs(extendedCapacity * 1E06F))
                    {
                        lowSlotOversubscribed = true;
                    }
                }  
                
                // if oversubscribed add error
                if(lowSlotOversubscribed || highSlotOversubscribed)
                {                                       
                    // Message lines are joined with "\r\n" and the text serves as the error key
                    // too.
                    String message = "The configured capacity on " + packetLinkName + " cannot be guaranteed over the PtP bus.\r\n";
                                                          
                    //Low Slot oversubscribed
                    if(lowSlotOversubscribed)
                    {
                        // The excess is the difference between free capacity divided by 1E06 and
                        // the freed amount, rounded to two decimals. Example: DS1, 2 fewer frees
                        // 3.102 and free 2,000,000 gives 1.102, shown as 1.1.
                        Float roundedValue = ((float)Math.round(Math.abs((ptpCapacityLowSlot/1E06F) - extendedCapacity) * 100) / 100);

                        // Protection value 2 words the slot as just the MMU.
                        if(protModeValue != null && protModeValue.value() == 2 )
                        {
                            message += "The exceeding capacity on the MMU is :  " + roundedValue + " Mbit/s\r\n";
                        }
                        else
                        {
                            message += "The exceeding capacity on low slot MMU is :  " + roundedValue + " Mbit/s\r\n";
                        }
                    }
                    
                    // High Slot oversubscribed
                    if(highSlotOversubscribed)
                    {
                        Float roundedValue = ((float)Math.round(Math.abs((ptpCapacityHighwSlot/1E06F) - extendedCapacity) * 100) / 100);
                        message += "The exceeding capacity on high slot MMU is:  " + roundedValue + " Mbit/s\r\n";
                    }
                    
                    //Add solutions to error
                    message += "Reduce the total LAN port speed on the MMU. \r\n    OR \r\nReduce the Packet Link capacity.";

                    // validation failed
                    result = false;
                    
                    // remove any old messages
                    if(errorMsgsForMMU3ACapacityCheck.containsKey(mmuMoid)){
                        // The old message for this MMU is removed first, so each MMU has at most
                        // one error.
                        String lastErrMsg = errorMsgsForMMU3ACapacityCheck.remove(mmuMoid);
                        removeError(lastErrMsg);
                    }
                    
                    // add new error message            
                    errorMsgsForMMU3ACapacityCheck.put(mmuMoid, message);
                    ptpOversubscriptionError.setText( message );
                    ptpOversubscriptionError.setVisible(true);
                    // The error is added under the full message text stored in the map.
                    addError( message );                            
                }       
            }
            
            // the capacity check was successful so remove the old error message
            if(result){
                // On success this MMU's message is dropped; the label then shows the message of
                // some other MMU still in the map, taken in HashMap order, or is hidden when none
                // remain.
                if(errorMsgsForMMU3ACapacityCheck.containsKey(mmuMoid)){    
                    String lastErrMsg = errorMsgsForMMU3ACapacityCheck.remove(mmuMoid);
                    removeError(lastErrMsg);
                }
                
                // in case any other errors are being reported
                Iterator<MOID> iterator = errorMsgsForMMU3ACapacityCheck.keySet().iterator();
                if(iterator.hasNext()){
                    String nextErrMsg = errorMsgsForMMU3ACapacityCheck.get(iterator.next());
                    ptpOversubscriptionError.setText(nextErrMsg);
                    ptpOversubscriptionError.setVisible(true);
                } else {          
                    ptpOversubscriptionError.setVisible(false);
                }
            }
        }                                       
        // False only when a reduction oversubscribes a slot of the matching MMU class.
        return result;
    }
    


    /**
     * Uses the inherited configuredComponent, not selectedConnection, unwrapping a Layer 1
     * connection to its native Ethernet connection.
     */
    private RlIme getRlIme()
    {
        NativeEthernetConnection nec;

        if( configuredComponent instanceof Layer1Connection )
        {
            // we must be a layer 1 wizard then
            nec = (NativeEthernetConnection)( (Layer1Connection)configuredComponent ).getWanConnection();
        }
        else
        {
            nec = (NativeEthernetConnection)configuredComponent;
        }

        return nec.getIme();
    }
    
    /**
     * Always false for this page.
     */
    public boolean isLayer1()
    {
        return false;
    }

    /**
     * Builds the Etu3StatusAndConfig MOID from the slot's MMU object id and resource id and reads
     * FreeHighSpeedChannelsCapacity; a non-Integer value or failed read gives 0, so any freed
     * capacity then counts as oversubscribed.
     */
    private float GetAvailablePtPCapacity(MOID terminalMoid, boolean highSlot){
        float totalFreeCapacity = 0f;
        
        // highSlot chooses which MMU slot's MOID is resolved.
        MOID mmuMoid = RLMoidHelper.getMMUMoid( terminalMoid, false, highSlot); 

        MOID etu3StatusAndConfig = new MOID("com.ericsson.mlne.im.app.etu.physical.Etu3StatusAndConfig", "Etu3StatusAndConfig." +  mmuMoid.getObjectId(),  mmuMoid.getResourceId());
        
        try {                
            Object speedObject = MgtUtil.getInstance().getMgtService().getAttribute( etu3StatusAndConfig, "FreeHighSpeedChannelsCapacity" );
            totalFreeCapacity = speedObject instanceof Integer? ((Integer)speedObject).floatValue(): 0f;
        } catch (OperationException e) {
            Logger.getLogger().warn( e );
        } catch (MBeanException e) {
            Logger.getLogger().warn( e );
        }
        return totalFreeCapacity;
    }
    
    // a validation of the radio links that makes sure the capacity is not zero
    public Validation capacityIsNotZero = new Validation( Validation.Severity.ERROR, "Capacity must not be zero!" )
    {
        @Override
        public boolean isValid( Object value )
        {
            // Ignores the value given; the result depends only on ZERO_CAP_ERROR in this page's
            // set, which must already exist.
            Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>)get( "PageValidationErrors" );

            if( pageValidationErrors.get( getId() ).contains( ZERO_CAP_ERROR ) )
            {
                return false;
            }
            
            return true;
        }
    };
    
    // a validation of the radio links that makes sure no X1 in use is removed
    public Validation removeX1InUse = new Validation( Validation.Severity.ERROR, "Cannot remove X1 in use!" )
    {
        @Override
        public boolean isValid( Object value )
        {
            // Ignores the value given; fails while REOMVE_E1_IN_USE_ERROR is in this page's set,
            // which updateGUI and e1Listener keep current.
            Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>)get( "PageValidationErrors" );

            if( pageValidationErrors.get( getId() ).contains( REOMVE_E1_IN_USE_ERROR ) )
            {
                return false;
            }
            
            return true;
        }
    };
}
