/*
 * Builds the radio link terminal page's carrier-terminal (CT) and TDM tabs when the form handler
 * is installed. The near-end and far-end tab sets each start with a template TDM tab at index 0
 * and a template CT tab at index 1. The handler clones these templates per CT and for TDM, adjusts
 * each clone's nodes, then removes the templates and adds the clones. initData fills the fields
 * that every later step reads, so it must run first. Far-end tabs are built only while the far end
 * is in contact, and near-end tab clicks then select the same index on the far-end tabs.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.tdm.TdmConfigUtil;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Tabs;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

import org.jfree.util.Log;

/**
 * Form handler wired to the near-end RLT page; the only state it keeps between calls is the fields
 * filled by initData.
 */
public class RadioLinkTerminalHandler implements IFormHandler {

    private AxxFormModel model = null;

    private AxxFormContainer formContainer = null;

    private final static String RLT_MODE = "RltMode";

    private final static String RLT_MODE_NOT_CONFIGURABLE = "RLTModeNotConfigurable";

    private static String NEAREND_RLT_XGROUP = "nearend_rlt_xgroup";

    private static String NEAREND_TABS = "CT_TDM_NearEnd_Tabs";

    private static String FAREND_TABS = "CT_TDM_FarEnd_Tabs";

    private final static String TDM_PROTECTION_WARNING_NE = "TdmProtectionWarning";

    private static String CT_NOT_AVAILABLE = "ct_not_available";

    private static String NEAREND_CONFIGURE = "NearEndConfigure";

    private AxxFormNode nearEndRltXGroupFormNode = null;

    private AxxFormNode nearEndTabsFormNode = null;

    private AxxFormNode farEndTabsFormNode = null;

    private Tabs nearEndTabsComponent = null;

    private Tabs farEndTabsComponent = null;

    private IRadioLinkTermNode nearEndRLT = null;

    /**
     * Read once in initData; it decides whether CTs come from the assigned or the member list, and
     * whether the CT_Assignment node is enabled.
     */
    private boolean isCTAutoSelectionSupported = false;

    /**
     * Title of the near-end xgroup node; setCTNotAvailable compares it with the string form of a
     * CT's father RLT.
     */
    private String rltPageName = null;

    /**
     * Static, so it is shared by every handler instance: a mode-1 RLT sets it, and the next
     * configured RLT's load resets that tab set to the first tab and clears the flag.
     */
    private static boolean backToFirstTab = false;

    /**
     * Install all listeners and react to various events
     * 
     * @see no.dravivio.client.gui.forms.IFormHandler#installHandler(no.dravivio.client.gui.ApplicationContext,
     *      no.dravivio.client.gui.forms.AxxFormContainer)
     */
    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        // Must come first, since the validation and tab building below read the model, container,
        // nodes and RLT that it stores.
        initData(appContext, form);
        validateRLTConfiguration(nearEndRltXGroupFormNode, nearEndRLT);
        // Runs after validation, so the RltMode node is already adjusted before the tabs are
        // rebuilt.
        loadTabs();
        addNearEndTabsMouseEventToFarEndTabs();
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    }

    /**
     * 
     * If user click the tab in near end part, the same tabs in far end part will be selected as well
     * <p>
     * Only every second mouse event is forwarded, so that the selected tab of far end is not handled twice.
     * </p>
     */
    private void addNearEndTabsMouseEventToFarEndTabs() {
        if (nearEndTabsComponent != null) {
            nearEndTabsComponent.addMouseListener(new MouseAdapter() {
                // One counter per listener, counting both released and clicked events; only even
                // counts forward, so for release then click only the release (count 0) is
                // forwarded and the click (count 1) is skipped.
                int eventCounter = 0;

                @Override
                public void mouseReleased(MouseEvent e) {
                    if (isSelectedTabOfFarEndEventNotHandled()) {
                        setSelectedTabOfFarEnd(e);
                    }
                    countMouseEvent();
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (isSelectedTabOfFarEndEventNotHandled()) {
                        setSelectedTabOfFarEnd(e);
                    }
                    countMouseEvent();
                }

                private void countMouseEvent() {
                    eventCounter++;
                }

                private boolean isSelectedTabOfFarEndEventNotHandled() {
                    return eventCounter % 2 == 0;
                }
            });
        }
    }

    /**
     * Does nothing unless the far end reports contact and far-end tabs exist; it copies the
     * near-end selected index and re-dispatches the same event to the far-end tabs.
     */
    private void setSelectedTabOfFarEnd(MouseEvent e) {
        if (getFarEndInContact()) {
            Tabs t = (Tabs) e.getSource();
            int selectedTab = t.getSelectedIndex();
            if (farEndTabsComponent != null) {
                farEndTabsComponent.setSelectedIndex(selectedTab);
                farEndTabsComponent.dispatchEvent(e);
            }
        }
    }

    /**
     * Returns null for a null node or when the built component is not a Tabs; formContainer and
     * model must already be set.
     */
    private JComponent getTabsComponent(AxxFormNode node) {
        if (node != null) {
            IFormElement formElement = formContainer.getElement(node);
            JComponent comp = formElement.getFormComponent(formContainer, model, node, null);
            if (comp instanceof Tabs) {
                return comp;
            }
        }
        return null;
    }

    public void initData(ApplicationContext appContext, AxxFormContainer form) {
        model = form.getModel();
        formContainer = form;
        nearEndRltXGroupFormNode = model.getNode(NEAREND_RLT_XGROUP);
        nearEndTabsFormNode = model.getNode(NEAREND_TABS);
        farEndTabsFormNode = model.getNode(FAREND_TABS);

        nearEndTabsComponent = (Tabs) getTabsComponent(nearEndTabsFormNode);
        farEndTabsComponent = (Tabs) getTabsComponent(farEndTabsFormNode); // Can be null if FarEnd
        // The index part of the tab node's MOID is parsed as an integer to look up the RLT;
        // Integer.valueOf throws NumberFormatException if the index is not numeric.
        MOID rltMoid = nearEndTabsFormNode.getMOID();
        String rltIndexStr = MOIDUtil.getIndexPart(rltMoid);
        nearEndRLT = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rltIndexStr));
        isCTAutoSelectionSupported = isCTAutoSelectionSupported(nearEndRLT);
        // Read from the same xgroup node that validateRLTConfiguration later searches for the
        // RltMode nodes.
        rltPageName = (String) nearEndRltXGroupFormNode.getProperty("title");
    }

    private void loadTabs() {
        // Fixed template indexes shared by both tab sets; the CT and TDM clones are taken from
        // these indexes before the templates are removed.
        int templateCTTabPosition = 1;
        int templateTDMTabPosition = 0;

        loadTabs(nearEndTabsComponent, nearEndTabsFormNode, templateCTTabPosition, templateTDMTabPosition, false);

        // getFarEndInContact returns false on any failure to read the attribute, so far-end tabs
        // are then left as they were.
        if (getFarEndInContact()) {
            loadTabs(farEndTabsComponent, farEndTabsFormNode, templateCTTabPosition, templateTDMTabPosition, true);
        }
    }

    private void loadTabs(Tabs tabsComponent, AxxFormNode tabs, int templateCTTabPosition, int templateTDMTabPosition,
            boolean isAddToFarEndTabs) {
        // The mode always comes from the near-end RLT, even when building the far-end tabs.
        int rltModeValue = getRltMode(nearEndRLT);

        // for the RLT whose mode is "Not Configured", hide all tabs
        if (1 == rltModeValue) {
            tabs.setProperty("visible", false);
            backToFirstTab = true;
            return;
        } else {
            // Reached only for a configured RLT after an earlier mode-1 load set the flag.
            if (backToFirstTab) {
                tabsComponent.setSelectedIndex(0);
                backToFirstTab = false;
            }
        }

        // Empty for any mode other than 2, 3, 4, 5, 6 or 8, so no CT tab is added then.
        List<AxxFormNode> ctNodes = getCTTabsBasedOnTemplate(rltModeValue, tabs, templateCTTabPosition,
                isAddToFarEndTabs);

        // Holds at most one node, and none when isTDMSupport is false.
        List<AxxFormNode> tdmNodes = getTDMTabBasedOnTemplate(tabs, templateTDMTabPosition, isAddToFarEndTabs);

        String templateCTTabId = getIdOfTemplateCTTab(isAddToFarEndTabs);
        String templateTDMTabId = getIdOftemplateTDMTab(isAddToFarEndTabs);

        // At the end remove the template CT tabs and TDM tab
        removeTab(tabsComponent, tabs, templateCTTabPosition, templateCTTabId);
        // The CT template at index 1 is removed on the line above, so this call at index 0 hits
        // the TDM template; the opposite order would move the CT template to index 0 and make the
        // second call remove the wrong tab.
        removeTab(tabsComponent, tabs, templateTDMTabPosition, templateTDMTabId);

        // Add ctNodes
        for (AxxFormNode ctNode : ctNodes) {
            // Far-end tabs do not record their selection in history; near-end tabs do.
            ctNode.setProperty("saveSelectionToHistory", !isAddToFarEndTabs);
            model.add(tabs, ctNode);
            // The clone's MOID is applied again through the model once the node has been added
            // under the tabs node.
            model.setMOID(ctNode, ctNode.getMOID());
            formContainer.createComponent(ctNode);
        }

        // Add one tdm tab
        for (AxxFormNode tdmNode : tdmNodes) {
            // Unlike CT tabs, the TDM tab gets no MOID through the model.
            tdmNode.setProperty("saveSelectionToHistory", !isAddToFarEndTabs);
            model.add(tabs, tdmNode);
            formContainer.createComponent(tdmNode);
        }
    }

    /**
     * If the RLT is not configured, CT automatic selection is supported and the RLT is at position 2, RltMode can't be
     * configured when no RLT mode is supported, and the not configurable note is shown.
     */
    private void validateRLTConfiguration(AxxFormNode container, IRadioLinkTermNode rlt) {
        if (rlt == null) {
            return;
        }

        int currentRltPosition = rlt.getPosition();
        boolean RltConfigured = isRltConfigured(rlt);
        // Acts only for an unconfigured RLT (mode 1) at position 2, and only when CT auto
        // selection is supported.
        if (!RltConfigured && isCTAutoSelectionSupported && currentRltPosition == 2) {
            try {
                MOID rltMoid = rlt.getMOID();
                // A null attribute makes the unboxing below throw, and the catch then leaves
                // RltMode unchanged.
                Boolean isOnePlusZeroSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid,
                        "Capability.OnePlusZeroSupported");
                Boolean isOnePlusOneRLPSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid,
                        "Capability.OnePlusOneRLPSupported");
                Boolean isOnePlusOneRLPWithEQPSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid,
                        "Capability.OnePlusOneRLPWithEQPSupported");
                Boolean isTwoPlusZeroARLBSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid,
                        "Capability.TwoPlusZeroARLBSupported");
                Boolean isTwoPlusZeroRLBWithEQPSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid,
                        "Capability.TwoPlusZeroRLBWithEQPSupported");
                Boolean isFourPlusZeroRLBWithEQPSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid,
                        "Capability.FourPlusZeroRLBWithEQPSupported");
                // RltMode is disabled only when all six capabilities are false; any single true
                // keeps it enabled.
                if (!isOnePlusZeroSupported && !isOnePlusOneRLPSupported && !isOnePlusOneRLPWithEQPSupported
                        && !isTwoPlusZeroARLBSupported && !isTwoPlusZeroRLBWithEQPSupported
                        && !isFourPlusZeroRLBWithEQPSupported) {
                    // Both nodes are searched depth-first under the container; a missing node
                    // throws on setProperty, and the catch below absorbs it.
                    AxxFormNode RltMode = getFormNodeByID(container, RLT_MODE);
                    AxxFormNode RLTModeNotConfigurable = getFormNodeByID(container, RLT_MODE_NOT_CONFIGURABLE);
                    // Disable RltMode if no RLT mode is supported
                    RltMode.setProperty("enabled", false);
                    RLTModeNotConfigurable.setProperty("visible", true);
                }
            } catch (Exception e) {
                // If failed to get SM support, leave RltMode as it is
            }
        }
    }

    private boolean isRltConfigured(IRadioLinkTermNode rlt) {
        int rltMode = getRltMode(rlt);
        return rltMode != 1;
    }

    /**
     * Defaults to 1, which this class treats as not configured, when the read throws, returns null
     * or returns something other than an Integer.
     */
    private int getRltMode(IRadioLinkTermNode rlt) {
        int rltModeValue = 1;
        try {
            rltModeValue = ((Integer) MgtUtil.getInstance().getAttribute(rlt.getMOID(),
                    "RltModeValue")).intValue();
        } catch (Exception e) {

        }
        return rltModeValue;
    }

    /**
     * Falls back to false on any exception, including a null or non-Boolean attribute.
     */
    private boolean getFarEndInContact() {
        boolean isFarEndInContact = false;
        try {
            isFarEndInContact = (Boolean) MgtUtil.getInstance().getAttribute(nearEndRLT.getMOID(),
                    "FarEndInContact");
        } catch (Exception e) {

        }
        return isFarEndInContact;
    }

    /**
     * Also used as the prefix of cloned CT tab ids, for example "NearEndCT2".
     */
    private String getIdOfTemplateCTTab(boolean isFarEnd) {
        return isFarEnd ? "FarEndCT" : "NearEndCT";
    }

    private String getIdOftemplateTDMTab(boolean isFarEnd) {
        return isFarEnd ? "FarEndTDM" : "NearEndTDM";
    }

    /**
     * The TDM clone is made from the template at templatePosition and gets the protection warning
     * setting, which applies to the near end only.
     */
    private List<AxxFormNode> getTDMTabBasedOnTemplate(AxxFormNode tabs, int templatePosition, boolean isAddToFarEndTabs) {
        List<AxxFormNode> nodes = new ArrayList<AxxFormNode>();

        if (isTDMSupport(nearEndRLT)) {
            AxxFormNode templateTDMTabNode = tabs.getChild(templatePosition);
            AxxFormNode newAddTDMTab = cloneAxxFormNode(templateTDMTabNode);
            setTDMProtectedTrafficWarning(newAddTDMTab, nearEndRLT, isAddToFarEndTabs);
            nodes.add(newAddTDMTab);
        }
        return nodes;
    }

    /**
     * Mode 2 yields one CT tab; modes 3, 4, 5, 6 and 8 yield one tab per listed CT.
     */
    private List<AxxFormNode> getCTTabsBasedOnTemplate(int rltModeValue, AxxFormNode tabs, int templateTabPosition,
            boolean isAddToFarEndTabs) {
        List<AxxFormNode> retList = new ArrayList<AxxFormNode>();
        switch (rltModeValue) {
        case 2:
            retList = getSingleCTTab(nearEndRLT, tabs, templateTabPosition, isAddToFarEndTabs);
            break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 8:
            retList = getMoreThan2CTTab(nearEndRLT, tabs, templateTabPosition, isAddToFarEndTabs);
            break;
        default:
            break;
        }
        return retList;
    }

    /**
     * The single tab is always numbered 1; its CT is the first assigned CT if there is one, else
     * the CT looked up by the RLT's position.
     */
    private List<AxxFormNode> getSingleCTTab(IRadioLinkTermNode nearEndRLT, AxxFormNode tabs, int templatePosition,
            boolean isAddToFarEndTabs) {
        int ctNumber = nearEndRLT.getPosition();
        boolean isFirstCTAlreadyAssigned = !nearEndRLT.getAssignedCTs().isEmpty();
        List<AxxFormNode> nodes = new ArrayList<AxxFormNode>();

        ICarrierTermNode ct = null;
        if (isFirstCTAlreadyAssigned) {
            ct = nearEndRLT.getAssignedCTs().iterator().next();
        } else {
            ct = getTabCT(ctNumber, nearEndRLT);
        }
        AxxFormNode n = getCTTab(tabs, templatePosition, 1, ct, isAddToFarEndTabs);
        nodes.add(n);
        return nodes;
    }

    /**
     * With auto selection, the tabs follow the assigned CTs and take their numbers from the model
     * structure; otherwise there is one tab per member CT, numbered i+1 and looked up by that
     * number, so three members give tabs 1, 2 and 3.
     */
    private List<AxxFormNode> getMoreThan2CTTab(IRadioLinkTermNode nearEndRLT, AxxFormNode tabs, int templatePosition,
            boolean isAddToFarEndTabs) {
        List<ICarrierTermNode> ctList = null;
        List<AxxFormNode> nodes = new ArrayList<AxxFormNode>();
        ICarrierTermNode ct = null;
        int ctNum = 0;
        if (isCTAutoSelectionSupported) {
            ctList = (List) nearEndRLT.getAssignedCTs();
        } else {
            ctList = (List) nearEndRLT.getCTMembers();
        }
        for (int i = 0; i < ctList.size(); i++) {
            if (isCTAutoSelectionSupported) {
                ct = ctList.get(i);
                ctNum = RadioLinkModelStructure.getInstance().getCTNumberOfAssignedCT(ct);
            } else {
                ctNum = i + 1;
                ct = getTabCT(ctNum, nearEndRLT);
            }
            AxxFormNode n = getCTTab(tabs, templatePosition, ctNum, ct, isAddToFarEndTabs);
            nodes.add(n);
        }
        return nodes;
    }

    // Clones the template tab; falls back to the template itself if cloning fails
    private AxxFormNode cloneAxxFormNode(AxxFormNode ctTablTemplate) {
        try {
            return (AxxFormNode) ctTablTemplate.cloneWithModel();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ctTablTemplate;
    }

    /*
     * First remove from tabsComponent that handles the UI, then remove from tabs that acts as a model for the UI
     */
    private void removeTab(Tabs tabsComponent, AxxFormNode tabs, int tabPosition, String nodeID) {
        tabsComponent.removeTabAt(tabPosition);
        // The node is looked up in the model by id, so the template ids from getIdOfTemplateCTTab
        // and getIdOftemplateTDMTab must match the form definition.
        tabs.remove(model.getNode(nodeID));
    }

    /**
     * Builds one CT tab from the template clone; for far-end tabs it uses the CT's far-end
     * counterpart instead of the near-end CT passed in.
     */
    private AxxFormNode getCTTab(AxxFormNode addToTabs, int templatePosition, int ctNumber, ICarrierTermNode CT,
            boolean isAddToFarEndTabs) {
        AxxFormNode templateCTTabNode = addToTabs.getChild(templatePosition);
        AxxFormNode newAddCTTab = cloneAxxFormNode(templateCTTabNode);
        ICarrierTermNode ct = isAddToFarEndTabs ? CT.getFarEnd() : CT;
        boolean isFirstCT = ctNumber == 1;
        String tabIdPrefix = getIdOfTemplateCTTab(isAddToFarEndTabs);
        // For example, far-end CT number 2 gives the id "FarEndCT2".
        String tabId = tabIdPrefix + ctNumber;

        // Marks the tab as lazy; the tab's title is the CT's string form.
        newAddCTTab.setProperty("lazy", String.valueOf(true));
        newAddCTTab.setProperty("moid", ct.getMOID().toString());
        newAddCTTab.setMOID(ct.getMOID());
        newAddCTTab.setProperty("id", tabId);
        newAddCTTab.setId(tabId);
        newAddCTTab.setProperty("title", ct.toString());

        // Show a not available note when the CT belongs to another RLT
        setCTNotAvailable(newAddCTTab, ct, isAddToFarEndTabs);

        setCTRestButton(newAddCTTab, ct, isAddToFarEndTabs);

        setCTAssignmentStatus(newAddCTTab, ct, isAddToFarEndTabs);

        setCtTrafficAwarePowerSaveVisibility(newAddCTTab, ct, isAddToFarEndTabs);

        return newAddCTTab;
    }

    /**
     * Applies to near-end tabs only: when the CT's father RLT string differs from the page title,
     * the configure group is hidden and the not-available note is shown.
     */
    private void setCTNotAvailable(AxxFormNode container, ICarrierTermNode ct, boolean isAddToFarEndTabs) {
        if (isAddToFarEndTabs) {
            return;
        }

        if (nearEndRltXGroupFormNode != null) {
            IRadioLinkTermNode fatherRLT = ct.getFatherRLT();
            if (fatherRLT != null && !fatherRLT.toString().equals(rltPageName)) {
                AxxFormNode nearEndConfigure = getFormNodeByID(container, NEAREND_CONFIGURE);
                AxxFormNode ctNotAvailable = getFormNodeByID(container, CT_NOT_AVAILABLE);
                ctNotAvailable.setProperty("visible", true);
                nearEndConfigure.setProperty("visible", false);
            }
        }
    }

    private void setCTRestButton(AxxFormNode container, ICarrierTermNode ct, boolean isAddToFarEndTabs) {
        if (isAddToFarEndTabs) {
            return;
        }
        // The Reset node's command is rewritten to carry this CT's MOID; tabs without a Reset node
        // are left as they are.
        AxxFormNode reset = getFormNodeByID(container, "Reset");
        if (reset != null) {
            reset.setProperty("command", "RadioLinkTerminal.ResetCT(moid:'" + ct.getMOID()
                    + "')");
        }
    }

    private void setCTAssignmentStatus(AxxFormNode container, ICarrierTermNode ct, boolean isAddToFarEndTabs) {
        if (isAddToFarEndTabs) {
            return;
        }
        // Near end only; CT_Assignment is enabled exactly when CT auto selection is not supported.
        AxxFormNode ctAssignment = getFormNodeByID(container, "CT_Assignment");
        if (ctAssignment != null) {
            // change status of the CT Assignment status based on the SM supported capability
            ctAssignment.setProperty("enabled", !isCTAutoSelectionSupported);
        }
    }

    /**
     * Runs for both near-end and far-end tabs; a null attribute throws on unboxing and is logged
     * by the catch.
     */
    private void setCtTrafficAwarePowerSaveVisibility(AxxFormNode container, ICarrierTermNode ct,
            boolean isAddToFarEndTabs) {
        try {
            Boolean isTapsSupported = (Boolean) MgtUtil.getInstance().getAttribute(ct.getMOID(),
                    "IsTrafficAwarePowerSaveSupported");
            if (isTapsSupported) {
                AxxFormNode trafficAwarePowerSave = getFormNodeByID(container, "TrafficAwarePowerSave");
                if (trafficAwarePowerSave != null) {
                    // change status of the Traffic Aware Power Save group based on the SM supported capability
                    trafficAwarePowerSave.setProperty("visible", true);
                    // Clears lazy so that the now visible group is built with the tab.
                    trafficAwarePowerSave.setProperty("lazy", "false");
                }
            }
        } catch (Exception e) {
            // if get attribute failed, the traffic aware power save group is left as it is.
            Log.error("Exception when get IsTrafficAwarePowerSaveSupported in RadioLinkTerminalHandler", e);
        }
    }

    /**
     * Near end only; if the capability cannot be read, the error is logged and the warning node
     * keeps its form setting.
     */
    private void setTDMProtectedTrafficWarning(AxxFormNode container, IRadioLinkTermNode rlt,
            boolean isAddToFarEndTabs) {
        if (rlt == null || isAddToFarEndTabs) {
            return;
        }
        MOID rltMoid = rlt.getMOID();
        boolean tdmProtectedTrafficSupported = false;
        try {
            tdmProtectedTrafficSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid,
                    "Capability.TDMProtectedTrafficSupported");
        } catch (Exception e) {
            Logger.getLogger().error(e);
            return;
        }
        // The warning shows only when TDM protected traffic is not supported and the RLT mode is
        // 5, 6 or 8.
        boolean showWarning = !tdmProtectedTrafficSupported && isEQPModeConfigured(rlt);
        // Assumes the TDM template contains a node with this id, since its result is used without
        // a null check.
        AxxFormNode TdmProtectionWarning = getFormNodeByID(container, TDM_PROTECTION_WARNING_NE);
        TdmProtectionWarning.setProperty("visible", showWarning);
    }

    private boolean isEQPModeConfigured(IRadioLinkTermNode rlt) {
        int rltMode = getRltMode(rlt);
        return rltMode == 5
                || rltMode == 6
                || rltMode == 8;
    }

    /**
     * Looks in the assigned CTs when auto selection is supported, and in the member CTs otherwise.
     */
    private ICarrierTermNode getTabCT(int ctNumber, IRadioLinkTermNode nearEndRLT) {
        ICarrierTermNode ct = null;
        if (isCTAutoSelectionSupported) {
            ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctNumber, nearEndRLT);
        } else {
            ct = RadioLinkModelStructure.getInstance().findCTFromMemberCTs(ctNumber, nearEndRLT);
        }
        return ct;
    }

    /**
     * A far-end RLT counts as TDM-capable whatever its MMU's TDM support.
     */
    private boolean isTDMSupport(IRadioLinkTermNode rlt) {
        int mmuIndex = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU);
        return TdmConfigUtil.getInstance().isTdmSupport(mmuIndex) || rlt.isFarEnd();
    }

    /**
     * Returns false whenever reading the capability throws.
     */
    private boolean isCTAutoSelectionSupported(IRadioLinkTermNode rlt) {
        boolean isSupported = false;
        MOID moid = rlt.getMOID();
        String attribute = "Capability.CTAutoSelectionSupported";
        try {
            isSupported = ((Boolean) MgtUtil.getInstance().getAttribute(moid, attribute)).booleanValue();
        } catch (Exception e) {
        }

        return isSupported;
    }

    /**
     * Depth-first pre-order search that returns the first descendant whose id matches, or null;
     * children with a null id are still searched below.
     */
    private AxxFormNode getFormNodeByID(AxxFormNode formNode, String id) {

        AxxFormNode node = null;
        for (AxxFormNode child : formNode.getChildren()) {
            if (child.getId() != null && child.getId().equals(id)) {
                return child;
            } else {
                if (child.hasChildren()) {
                    node = getFormNodeByID(child, id);
                    if (node != null) {
                        return node;
                    }
                }
            }
        }
        return node;
    }
}
