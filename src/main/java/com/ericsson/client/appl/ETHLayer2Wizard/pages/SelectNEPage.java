/*
 * Wizard page for choosing between setting up a new packet link and reconfiguring an existing
 * native Ethernet connection. On the first display it builds a radio-button list and runs three
 * prerequisite checks. Those checks cover configured radio links not held by an RL-IME, a usable
 * RL-IME, and free high-speed connections on the NPU. Each failed check adds an error message
 * shown with the list. The choice is written to the "Reconfiguration", "SelectedNativeEth" and
 * "SelectedRLIME" attributes. The free radio links are cached in "AvailableRadioLinks" when the
 * page is left, and clearCake drops that cache. checkPrerequisitesAndReturnErrMsgs must fill
 * rlImeList before the availability checks run, and getNpuMoid() sets eqRootMoid before its
 * overload reads it.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.Cake;
import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.WizardComponents.NewUnconfiguredComponent;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.RadioLink;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.WizardComponents.XanPort;
import com.ericsson.client.appl.gui.WzRadioButtonList;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

@PluginData(id="SELECTNE")
public class SelectNEPage  extends OverviewWorkflowPage implements IWizardLang{
    public static final Font TEXT_FONT = DesktopWindow.getFont().deriveFont(DesktopWindow.getFont().getSize2D());

    /**
     * Package-private so the anonymous action listener can read the current selection.
     */
    WzRadioButtonList selectNEwzRadioButtonList = null;

    /**
     * Stays null until the panel is built and serves as the build-once guard in
     * pageWillBecomeVisible.
     */
    private JPanel center = null;

    private List<RadioLink> availableRL = null;
    /**
     * Filled by checkPrerequisitesAndReturnErrMsgs and then read by getAvailableRl,
     * isRlImeAvailable, isWanInterfaceAvailable and getNpuMoid.
     */
    private List<RlIme> rlImeList = null;
    private List<NativeEthernetConnection> availNatEthConns = null;
    /**
     * Set by getNpuMoid() and read by its overload and by getNpuMoidByClassNameOnCn.
     */
    private MOID eqRootMoid = null;
    private Logger log = Logger.getLogger();

    public SelectNEPage() {
        super("SELECTNE",
                tm.getString(LANG_LAYER2_SELECTNE_NAME),
                tm.getString(LANG_LAYER2_SELECTNE_DESCRIPTION),
                "64x64/mltn_radio_link.png", "16x16/mltn_radio_link_transparent.png", "WIZ.L2.NativeEthernetInterface",
                false, true );
    }
    
    @Override
    public void clearCake() {
        // Dropping "AvailableRadioLinks" makes the next getAvailableRl recompute the free links
        // instead of reusing the cache.
        Cake.clearCake();
        set("AvailableRadioLinks", null);
        set("SelectedRLIME", null);
    }
    
    /**
     * Builds the selection panel the first time the page is shown
     */
    @Override
    public void pageWillBecomeVisible() {
        super.pageWillBecomeVisible();

        // Because center is never reset, the connection list and prerequisite messages are
        // computed only on the first display of this page instance.
        if (center == null) {
            availNatEthConns = WcUtilities.filterInterfaceConnections(NativeEthernetConnection.getAll(), 
                                                             XanPort.PortStatus.LAYER2, XanPort.PortStatus.UNUSED);
            ActionListener selectNEActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only the "1" action command is handled; other commands leave the attributes
                    // untouched.
                    if (e.getActionCommand().equals("1")) {
                        AbstractOverviewComponent nativeEthernetConnection = selectNEwzRadioButtonList.getSelected();
                        // The synthetic new-connection entry clears any earlier selection; an
                        // existing connection switches the wizard to reconfiguration and records
                        // it.
                        if (nativeEthernetConnection instanceof NewUnconfiguredComponent) {
                            set("Reconfiguration", false);
                            set("SelectedRLIME", null);
                            set("SelectedNativeEth", null);
                        } else {
                            set("Reconfiguration", true);
                            set("SelectedNativeEth", nativeEthernetConnection);
                        }
                    }
                }
            };

            ArrayList<AbstractOverviewComponent> choices = new ArrayList<AbstractOverviewComponent>();
            // The new-connection entry is always the first choice, followed by the filtered native
            // Ethernet connections.
            choices.add(new NewUnconfiguredComponent("WAN", "RL-IME", "Packet Link"));
            choices.addAll(availNatEthConns);

            ArrayList<ArrayList<String>> newErrorMsgs = new ArrayList<ArrayList<String>>();
            // A single error list is passed, built from the three prerequisite checks.
            newErrorMsgs.add(checkPrerequisitesAndReturnErrMsgs());

            // The message for having nothing to modify depends on whether the node is of type TN.
            String noModifiableText = MLNEUtil.isType(MLNE.NodeType.TN)
                    ? tm.getString(LANG_LAYER2_SELECTNE_NO_NEC_MMU4A_ERROR)
                    : tm.getString(LANG_LAYER2_SELECTNE_NO_NEC_ERROR);

            selectNEwzRadioButtonList = new WzRadioButtonList(choices, selectNEActionListener, 
                    tm.getString(LANG_LAYER2_SELECTNE_NEW_BUTTON_TITLE), 
                    tm.getString(LANG_LAYER2_SELECTNE_NEW_DESCRIPTION), 
                    tm.getString(LANG_LAYER2_SELECTNE_RECONF_BUTTON_TITLE), newErrorMsgs, noModifiableText);

            center = new JPanel(new GridBagLayout());
            center.setOpaque(false);

            center.add(selectNEwzRadioButtonList, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
            // A filler with large weights takes up the extra space, keeping the radio list at the
            // top of the panel.
            center.add(new AxxSpace(), new GridBagConstraints(0, 80, 20, 1, 10.0, 10.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            addCenter(center);
        }
    }

    /**
     * Publishes the computed free links so that a later getAvailableRl reuses them until clearCake
     * removes them.
     */
    @Override
    public void pageWillBecomeInvisible() {    	    	
    	set("AvailableRadioLinks", availableRL);
    }

    @Override
    public Icon getIcon() {
        return ResourceService.getInstance().getImage("64x64/mltn_radio_link.png");
    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage("16x16/mltn_radio_link_transparent.png");
    }

    /**
     * Get if Radio Links, Radio Link IME(s), and WAN interface(s) are available
     * @return error messages for the prerequisites that are not met; empty if all are available.
     */
    public ArrayList<String> checkPrerequisitesAndReturnErrMsgs() {
        // rlImeList has to be loaded first, because getAvailableRl and all three checks iterate
        // it.
        rlImeList = RlIme.getAll();
        getAvailableRl();
        // Each failed check appends one message, so an empty list means every prerequisite was
        // met.
        ArrayList<String> errorMsgs = new ArrayList<String>();

        if(!isRlAvailable()){
            errorMsgs.add(tm.getString(LANG_LAYER2_SELECTNE_RL_ERROR));
        }
        if(!isRlImeAvailable()){
            errorMsgs.add(tm.getString(LANG_LAYER2_SELECTNE_RLIME_ERROR));
        }
        if(!isWanInterfaceAvailable()){
            errorMsgs.add(tm.getString(LANG_LAYER2_SELECTNE_WAN_ERROR));
        }
        return errorMsgs;
    }

    /**
     *  Get available RLs
     */
    private void getAvailableRl(){
        // A cached "AvailableRadioLinks" value is used as is; the links are recomputed only when
        // the attribute is null.
        availableRL = (List<RadioLink>)get("AvailableRadioLinks");
        if (availableRL == null) {
            // Works on a copy of all radio links and removes those held by any RL-IME; e.g. links
            // A, B and C with B used by an RL-IME leave A and C.
            availableRL = new ArrayList<RadioLink>(RadioLink.getAll());
            for (RlIme rlime : rlImeList) {
                List<RadioLink> rls = rlime.getRadioLinks();

                if (rls != null && rls.size() > 0) {
                    for (RadioLink rl : rls) {
                        availableRL.remove(rl);
                    }
                }
            }
        }
    }

    /**
     * Check if valid RL are available
     * @return true if valid RL and false if no RL is available
     */
    private boolean isRlAvailable(){
        for(RadioLink rl : availableRL) {
            // Returns on the first configured link; an empty list or one with only unconfigured
            // links gives false.
            if(rl.isConfigured()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if valid RL-IMEs are available
     * @return true if valid RL-IME and false if no RL-IME is available
     */
    private boolean isRlImeAvailable(){
        // An RL-IME counts when its maximum link count is null or at most 1, or when its status
        // object reports a blank WanPortUsage. A null or non-blank usage skips it, and an
        // exception for one RL-IME is logged before checking the next.
        for(RlIme rlime : rlImeList) {
            String wanPortUsage;
            AttRef rlSandC;
            try{
                Integer numOfLinks = rlime.getMaxNumberOfLinks();
                if(numOfLinks != null && numOfLinks > 1) {
                    rlSandC = (AttRef)MgtUtil.getInstance().getAttribute(rlime.getMoid(), "RLImeStatusAndConfig");
                    wanPortUsage = (String)MgtUtil.getInstance().getAttribute(rlSandC.getMoid(), "WanPortUsage");
                    if(wanPortUsage == null || !wanPortUsage.trim().equals("")) {
                        continue;
                    }
                }
                log.debug("Found RL-IME: " + rlime.getMoi());
                return true;
            }catch (Exception e) {
                log.error(e);
            }
        }
        return false;
    }

    /**
     * Check if wan interfaces available
     * @return true if wan interfaces available and false if no wan interface is available
     */
    private boolean isWanInterfaceAvailable(){
        Integer freeWans = null;
        // With no RL-IME loaded the answer is false without any management query; otherwise the
        // first RL-IME locates the NPU.
        if(rlImeList.size() > 0) {
            try {
                MOID npuMoid = getNpuMoid();
                // A null NPU reference, from an empty parent list or a failed lookup, means no WAN
                // interface is available.
                if(npuMoid.isNull()) {
                    return false;
                }
                freeWans = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(npuMoid, "Npu3BStatusAndConfig.FreeHighSpeedConnections");
                // True only when the NPU reports at least one free high-speed connection.
                return freeWans > 0;
            } catch (MBeanException e) {
                log.error(e);
                return false;
            } catch (OperationException e) {
                log.error(e);
                return false;
            }
        }
        return false;
    }

    private MOID getNpuMoid() {
        // Uses only the first RL-IME: its resource id locates the network element, which is stored
        // in eqRootMoid for the overload.
        eqRootMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rlImeList.get(0).getMoid().getResourceId()));
        MOIDList moidList = MgtUtil.getInstance().getParents(rlImeList.get(0).getMoid());
        // With no parents found, MOID.NULL is returned, which isWanInterfaceAvailable treats as no
        // WAN available.
        return moidList != null && moidList.size() > 0 ? getNpuMoid(moidList) : MOID.NULL;
    }

    private MOID getNpuMoid(MOIDList moidList) {
        try {
            // The node-type lookup runs only when the RL-IME's first parent is of the Ethernet
            // class and the network element is of the MLCN class; otherwise that first parent is
            // returned as the NPU.
            if (moidList.get(0).getClassname().equals("com.ericsson.mlne.im.fa.ethernet.Ethernet")
                    && eqRootMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
                EnumSet<MLNE.NodeType> cnType = (EnumSet<MLNE.NodeType>) MgtUtil.getInstance().getMgtService().getAttribute(eqRootMoid, "Type");
                // Types are tested in order CN_810, CN_810_R2, CN_R2, and the first match decides.
                // A CN_R2 with neither flag true falls through to the first parent.
                if (cnType.contains(MLNE.NodeType.CN_810)) {
                    return getNpuMoidByClassNameOnCn("com.ericsson.mlne.im.barebone.npu.CN_810");
                } else if (cnType.contains(MLNE.NodeType.CN_810_R2)) {
                    return getNpuMoidByClassNameOnCn("com.ericsson.mlne.im.barebone.npu.CN_810_R2");
                } else if (cnType.contains(MLNE.NodeType.CN_R2)) {
                    if ((Boolean) MgtUtil.getInstance().getMgtService().getAttribute(eqRootMoid, "IsCN510_R2")) {
                        return getNpuMoidByClassNameOnCn("com.ericsson.mlne.im.barebone.npu.CN_510_R2");
                    } else if ((Boolean) MgtUtil.getInstance().getMgtService().getAttribute(eqRootMoid, "IsCN210_R2")) {
                        return getNpuMoidByClassNameOnCn("com.ericsson.mlne.im.barebone.npu.CN_210_R2");
                    }
                }
            }
        } catch (Exception ex) {
            log.error(ex);
            return MOID.NULL;
        }
        return moidList.get(0);
    }

    private MOID getNpuMoidByClassNameOnCn(String npuClassNameOnCn) {
        // Returns the first matching child of the network element, or MOID.NULL when none is
        // found.
        MOIDList cnNpuMoidList = RelationSearchUtil.getChildren(eqRootMoid, npuClassNameOnCn, 4);
        return cnNpuMoidList != null && cnNpuMoidList.size() > 0 ? cnNpuMoidList.get(0) : MOID.NULL;
    }

}
