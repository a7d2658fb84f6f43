/*
 * Decides which paragraph links stay visible in the LAN or WAN related-tasks group of an Ethernet
 * interface view, then lays out the remaining links again in a three-column grid. evaluate takes
 * the interface MOID and the IsLAN value and stores them in fields that every helper reads, so
 * they must be set first. Each set...ParaLink step reads management attributes and passes
 * unsupported link ids to the hideAttributes override. That override records the ids in
 * invisibleParaLinks, which getVisibleParaLinks filters against before setParaLinkNewPos gives
 * each remaining link its new grid cell. setPmParaLinkInPQoS must run before
 * setPmParaLinkWhenExtendedBufferDisabled, because it sets isPQoSSupported, which the second step
 * reads.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EgressQoSSupportedRelatedTasksRule extends EnhancedAbstractDefaultRule 
{
    //store para link node which is invisible.
    protected List<String> invisibleParaLinks = new ArrayList<String>(6);
       
    /**
     * The group chosen by isLan is both the group shown before links are hidden and the parent
     * node whose paragraph-link children are laid out again.
     */
    private static final String WAN_RELATED_TASKS_GROUP_ID = "WANRelated_Tasks";
    private static final String LAN_RELATED_TASKS_GROUP_ID = "LANRelated_Tasks";
   
    private Logger logger = Logger.getLogger();
    /**
     * Written on each evaluate and read by the helpers, so the helpers give correct results only
     * after evaluate has set it.
     */
    private boolean isLan = false;
    /**
     * Written by setPmParaLinkInPQoS and read by setPmParaLinkWhenExtendedBufferDisabled.
     */
    private boolean isPQoSSupported = false;
   
    private MOID ethItfMoid = null;
   
    @SuppressWarnings("unchecked")
    public AttributeList evaluate(Object sourceContext,
        AttributeList list,
        IContextProvider callback,
        Object userData)
    {
        // get attribute data
        if (sourceContext != null && sourceContext instanceof MOID){
            // isLAN
            Attribute isLanAttr = list.getAttribute("IsLAN");
            // The attribute list is expected to hold IsLAN, the only source attribute this rule
            // declares.
            isLan = isLanAttr.getBooleanValue();
           
            ethItfMoid = (MOID)sourceContext;
            
            // Visibility must be settled first, because the layout counts only links that were not
            // recorded as hidden.
            setParaLinkVisibility();
            updateParaLinkPos(isLan ? LAN_RELATED_TASKS_GROUP_ID : WAN_RELATED_TASKS_GROUP_ID);
        }
       
        // The rule works only through its UI side effects, so no attribute list is returned.
        return null;
    }
   
    /** set paragraph link visibility **/
    private void setParaLinkVisibility(){
        // firstly, show all the paragraphlinks, then hide the unsupported ones.
        super.showAttributes(ethItfMoid, isLan ? LAN_RELATED_TASKS_GROUP_ID : WAN_RELATED_TASKS_GROUP_ID);
       
        // Each step hides zero or more prefixed link ids. The two PM steps can hide the same ids,
        // and a repeated entry in the list does not change contains checks.
        setFtpManagerParaLink();
        setPmParaLinkInPQoS();
        setPmParaLinkWhenExtendedBufferDisabled();
        setLacpParaLink();
        setEPmCountersParaLink();
        setEPPParaLink();
    }
   
    private void setFtpManagerParaLink(){
        //FTP manager link, visible only when the FtpVersion is at least 2
        if (!isFtpManagerSupported(ethItfMoid)) {
            hideAttributes(ethItfMoid, getParaLinkIdWithPrefix("PmFtpManagerLink"));       
        }
    }
   
    @SuppressWarnings("deprecation")
    private boolean isFtpManagerSupported(MOID ethernetInterfaceMOID) {
       try {
         // The FtpVersion attribute is read from the equipment MOID held in Env and cast to
         // AxxEnum. Any exception, including a failed cast, is logged and yields false, which
         // hides the FTP manager link.
         MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
         Object obj = MgtUtil.getInstance().getAttribute(neMoid, "FtpVersion");
         return ((AxxEnum) obj).value() >= 2;
       } catch (Exception e) {
         logger.error("Exception when check isFtpManagerSupported in EgressQoSSupportedRelatedTasksRule.", e);
       }
       return false;
    }   
   
    @Override
    protected void hideAttributes(Object sourceContext, String... attributes) {
        // The superclass call comes first, then each id is recorded so that getVisibleParaLinks
        // can leave it out of the layout.
        super.hideAttributes(sourceContext, attributes);
       
        //Store the invisible attribute
        for (String attribute : attributes) {
            invisibleParaLinks.add(attribute);
        }
    }
   
    private String getParaLinkIdWithPrefix(String paraLinkId){
        // For example, "LACPLink" becomes "LanLACPLink" on a LAN interface and "WanLACPLink" on a
        // WAN interface.
        return (isLan ? "Lan" : "Wan") + paraLinkId;
    }
   
    private void setPmParaLinkInPQoS(){
        // Kept in a field so that the next step can skip hiding links that this step already
        // handles.
        isPQoSSupported = EthernetUtil.isPQoSSupported();
       
        if (isPQoSSupported){
            hideAttributes(ethItfMoid, getParaLinkIdWithPrefix("PmFrameDelayLink"), getParaLinkIdWithPrefix("PmFrameDelayTcQLink"));
        }
    }
   
    private void setPmParaLinkWhenExtendedBufferDisabled(){
        // Applies only to a LAN whose extended egress buffer is unsupported and only when PQoS is
        // off. With PQoS on, just the two frame-delay links were hidden, so the traffic and
        // bandwidth TcQ links stay visible.
        if (isLan && !isExtendedBufferLan() && !isPQoSSupported){
            hideAttributes(ethItfMoid, getParaLinkIdWithPrefix("PmFrameDelayLink"), getParaLinkIdWithPrefix("PmFrameDelayTcQLink"), getParaLinkIdWithPrefix("PmTrafficTcQLink"), 
                getParaLinkIdWithPrefix("PmBandwidthUtilizationTcQLink"));
        }
    }

    private boolean isExtendedBufferLan() {
        // Builds a LanInterface MOID from "LAN:" plus the index part of the interface MOID, with
        // the same resource id.
        MOID lanInterfaceMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:" + MOIDUtil.getIndexPart(ethItfMoid), ethItfMoid.getResourceId());
        Boolean isExtendedBufferSupported = false;
       
        try {
            // A null result or any exception leaves the flag false, so the PM links are then
            // treated as not extended-buffer capable.
            isExtendedBufferSupported = (Boolean) MgtUtil.getInstance().getAttribute(lanInterfaceMOID, "IsExtendedEgressSupportedOnAnyLAN");
            if(isExtendedBufferSupported == null){
                isExtendedBufferSupported = false;
            }
        } catch (Exception e) {
            logger.error(e);
        }
       
        return isExtendedBufferSupported;
    }
   
    private void setLacpParaLink(){
        // Lacp
        if (!isLacpPerformanceSupported()) {
            hideAttributes(ethItfMoid, getParaLinkIdWithPrefix("LACPLink"));
        }
    }
   
    private boolean isLacpPerformanceSupported(){
        try {
            // The attribute path is prefixed with the LAN or WAN status-and-config class name. An
            // exception is logged and returns false, which hides the LACP link.
            return (Boolean) MgtUtil.getInstance().getAttribute(ethItfMoid, getLanOrWanStatusAndConfigClassName() + ".IsDisplayLACPPerformance");
        } catch (Exception e) {
            logger.error("Exception when check isLacpPerformanceSupported in EgressQoSSupportedRelatedTasksRule", e);
        }
       
        return false;
    }
   
    private void setEPmCountersParaLink(){
        // E-PM Counters
        if (!isConfigureEPmCountersSupported()) {
            hideAttributes(ethItfMoid, getParaLinkIdWithPrefix("ConfigureEPmCountersLink"));
        }
    }
   
    private boolean isConfigureEPmCountersSupported(){
        boolean isEthPmCountersSupported = false;
        int pullDownItfUsageValue = 0;
       
        try {
            // Both reads share one try block. If the first succeeds and the second throws, the
            // usage value stays 0, and the result then depends only on the counters flag.
            isEthPmCountersSupported = (Boolean)MgtUtil.getInstance().getAttribute(ethItfMoid, "EthernetPMCountersSupported");
            AxxEnum pullDownInterfaceUsage = (AxxEnum) MgtUtil.getInstance().getAttribute(ethItfMoid, getLanOrWanStatusAndConfigClassName() + ".PullDownInterfaceUsage");
            pullDownItfUsageValue = pullDownInterfaceUsage.value();
        } catch (Exception e) {
            logger.error("Exception when check isConfigureEPmCountersSupported in EgressQoSSupportedRelatedTasksRule", e);
        }
       
        // For example, counters supported with a pull-down usage value of 513 gives false, and the
        // E-PM link is hidden.
        return isEthPmCountersSupported && (513 != pullDownItfUsageValue);
    }
   
    private void setEPPParaLink(){
        // E-PP
        if (!isConfigureEPPSupported()) {
            hideAttributes(ethItfMoid, getParaLinkIdWithPrefix("ConfigureEPPLink"));
        }
    }
   
    private boolean isConfigureEPPSupported(){
        // A WAN interface never shows the E-PP link.
        if (false == isLan){
            return false;
        }
       
        boolean isPortProtectionPossible = false;
        int ePPVariant = 0;
       
        try {
            isPortProtectionPossible = (Boolean)MgtUtil.getInstance().getAttribute(ethItfMoid, "LanStatusAndConfig.IsPortProtectionPossible");
            ePPVariant = (Integer)MgtUtil.getInstance().getAttribute(ethItfMoid, "LanStatusAndConfig.EPPVariant");
        } catch (Exception e) {
            logger.error("Exception when check isConfigureEPPSupported in EgressQoSSupportedRelatedTasksRule", e);
        }
       
        // For example, protection possible with EPPVariant 0 gives false. A failed read leaves
        // both values at their defaults and also gives false.
        return isPortProtectionPossible && (0 < ePPVariant);
    }
   
    private String getLanOrWanStatusAndConfigClassName(){
        return isLan ? "LanStatusAndConfig" : "WanStatusAndConfig";
    }
   
    /** update paragraphlink position **/
    private void updateParaLinkPos(String parentNodeName){
        List<AxxFormNode> visibleLinks = getVisibleParaLinks(parentNodeName);
       
        for (int i = 0; i < visibleLinks.size(); i++){
            AxxFormNode visiableLinkNode = visibleLinks.get(i);
            // Visible links are numbered in form order and fill rows of three. Five links get the
            // cells (0,0), (1,0), (2,0), (0,1) and (1,1).
            setParaLinkNewPos(visiableLinkNode.getId(), parentNodeName, i % 3, i / 3);
        }
    }
   
    /** get paragraphlink which is visible for view(source) **/
    private List<AxxFormNode> getVisibleParaLinks(String parentName){
        List<AxxFormNode> visibleParaLinks = new ArrayList<AxxFormNode>(6);
       
        AxxFormNode parentFormNode = UIUtils.getFormNodeByName(parentName);
        // If the parent form node is not found, the list stays empty and no link is moved.
        if (parentFormNode != null){
            AxxFormNode[] chidren = parentFormNode.getChildren();
           
            for (int i = 0 ; i < chidren.length; i++){
                AxxFormNode child = chidren[i];
                // Only children tagged paragraphlink count. Hidden links leave no gaps in the
                // grid.
                if(child.getTag().equals("paragraphlink") && !invisibleParaLinks.contains(child.getId())){
                    visibleParaLinks.add(child);
                }
            }
        }
        
        return visibleParaLinks;
    }
   
   
    /** set paragraphlink new position **/
    private void setParaLinkNewPos(String linkNodeName, String parentNodeName, int newXPos, int newYPos){
        JComponent parent = UIUtils.findComponentInView(parentNodeName);
        // Adding a component that is already in the container moves it under the new constraints.
        // This is how each link gets its computed cell.
        parent.add(UIUtils.findComponentInView(linkNodeName), getNewConstraint(linkNodeName, newXPos, newYPos));
    }
   
    private GridBagConstraints getNewConstraint(String linkNodeName, int newXPos, int newYPos){
        final int NEW_GRID_WIDTH_HIGHT = 1;
        final double NEW_WEIGHT_X_Y= 1.0d;
       
        AxxFormNode linkNode = UIUtils.getFormNodeByName(linkNodeName);
        
        // Each link takes one cell with weight 1.0 on both axes, is anchored north-west and
        // stretched horizontally, and keeps the insets from its form node.
        return new GridBagConstraints(newXPos,
                                      newYPos,
                                      NEW_GRID_WIDTH_HIGHT, 
                                      NEW_GRID_WIDTH_HIGHT, 
                                      NEW_WEIGHT_X_Y, 
                                      NEW_WEIGHT_X_Y, 
                                      GridBagConstraints.NORTHWEST, 
                                      GridBagConstraints.HORIZONTAL,  
                                      FormUtil.getInsets(linkNode, null), 
                                      0, 
                                      0);
    }
   
    public String getDestinationAttributeName()
    {
        //isLAN
        return "IsLAN";
    }

    public String[] getSourceAttributeNames()
    {
        return new String[] { "IsLAN" };
    }
   
}
