/*
 * Form handler that adjusts the tabs of a radio performance form when it is installed. The tab
 * container is found as the parent of the "EnhancedRLB" node. If the EnRLB flag read from the
 * performance terminal is true, tabs are retitled. Otherwise, when the terminal's adaptive
 * capability is off, the protected-mode tab is removed. uninstallHandler does nothing.
 */
package com.ericsson.mlcraft.im.common.performance.rl.mc;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.nodes.Tabs;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class PerformanceRadioMCHandler implements IFormHandler
{

    /**
     * Under EnRLB, both the protected-mode tab and the adaptive-modulation tab get this title.
     */
    private static final String ENRLB_PROTECTED_MODE_TAB_TITLE = "EnRLB Protected Mode";
    private static final String ENRLB_EXTENDED_MODE_TAB_TITLE = "EnRLB Extended Mode";
    private static final String ENRLB_PROTECTED_MODE_TAB_ID = "AMorEnRLBProtectedTab";
    private static final String ADMOD_MODE_TAB_ID = "adaptiveModulationTab";
    private static final String ENRLB_EXTENDED_MODE_TAB_ID = "EnhancedRLB";
    private static final String ENRLB_VISIBLE_ATTR = "EnRLBVisible";

    /*
     * (non-Javadoc)
     * @see
     * no.dravivio.client.gui.forms.IFormHandler#installHandler(no.dravivio.client.gui.ApplicationContext
     * , no.dravivio.client.gui.forms.AxxFormContainer)
     */
    @Override
    public void installHandler (ApplicationContext appContext, AxxFormContainer form)
    {
        AxxFormModel formModel = form.getModel ();
        // The model must contain a node with the extended-mode id; its parent is cast to the Tabs
        // node, and the container supplies the matching Tabs element.
        Tabs tabs = (Tabs)formModel.getNode (ENRLB_EXTENDED_MODE_TAB_ID).getParent();  
        no.dravivio.client.gui.forms.elements.Tabs tabsElement = (no.dravivio.client.gui.forms.elements.Tabs)form.getComponent(tabs);
        
        AxxFormNode enRLBVisibleNode = formModel.getNode (ENRLB_VISIBLE_ATTR);
        if (isEnRLB (enRLBVisibleNode))
        {
            // Child index i is used directly as the tab index in the element, so the node order
            // must match the element's tab order.
            int size = tabs.getChildrenCount();
            for(int i = 0; i < size; i++) {
                if(ENRLB_PROTECTED_MODE_TAB_ID.equals(tabs.getChild(i).getId())) {
                    tabsElement.setTitleAt (i, ENRLB_PROTECTED_MODE_TAB_TITLE);
                }
                
                else if(ADMOD_MODE_TAB_ID.equals(tabs.getChild(i).getId())) {
                    tabsElement.setTitleAt (i, ENRLB_PROTECTED_MODE_TAB_TITLE);
                }
                
                else if(ENRLB_EXTENDED_MODE_TAB_ID.equals(tabs.getChild(i).getId())) {
                    tabsElement.setTitleAt (i, ENRLB_EXTENDED_MODE_TAB_TITLE);
                }
            }
        }
        else if (!isAdaptiveEnabled (formModel.getMOID ()))
        {
            int size = tabs.getChildrenCount();
            for(int i = 0; i < size; i++) {
                if(ENRLB_PROTECTED_MODE_TAB_ID.equals(tabs.getChild(i).getId())) {
                    tabsElement.remove (i);
                }
            }
        }

    }

    /**
     * Keeps the context object's id and resource id but swaps the class name, so related objects
     * are addressed with the same instance key.
     */
    private MOID buildMOID (String clsName, MOID ctxMoid)
    {
        return new MOID (clsName, ctxMoid.getObjectId ().getId (), ctxMoid.getResourceId ());
    }

    private boolean isAdaptiveEnabled (MOID formMoid)
    {
        // Builds the hop object for the form's id, takes its terminal child through
        // RelationSearchUtil, and asks the capability manager whether adaptive mode is on.
        MOID hopMoid = buildMOID (
                "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", formMoid);
        MOID termMoid = RelationSearchUtil
                .getChild (hopMoid,
                        "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal",
                        2);
        return TerminalCapabilityManager.getTerminalCapabilityManager ().getAdaptive (termMoid);
    }

    private boolean isEnRLB (AxxFormNode enRLBVisibleNode)
    {
        MOID perfTermMoid = buildMOID (
                "com.ericsson.mlcraft.im.app.rl.mc.PerformanceTerminal",
                enRLBVisibleNode.getMOID ());

        // Starts as false, so a failed read is logged and treated as not EnRLB.
        Boolean isEnRLB = false;
        try
        {
            isEnRLB = (Boolean) MgtUtil.getInstance ().getAttribute (perfTermMoid,
                    ENRLB_VISIBLE_ATTR);
        }
        catch (Exception e)
        {
            Logger.getLogger ().error (e);
        }
        return isEnRLB;
    }

    /*
     * (non-Javadoc)
     * @see
     * no.dravivio.client.gui.forms.IFormHandler#uninstallHandler(no.dravivio.client.gui.ApplicationContext
     * , no.dravivio.client.gui.forms.AxxFormContainer)
     */
    public void uninstallHandler (ApplicationContext appContext, AxxFormContainer formContainer)
    {
    }

}
