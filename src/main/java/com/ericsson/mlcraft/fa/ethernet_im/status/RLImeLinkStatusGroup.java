/*
 * Builds the status form rows for the packet links under a parent object and highlights speeds
 * that fall too far below the fastest link. addFieldInfo reads link indexes from an SNMP index
 * table, drops LAN interface indexes, sorts the rest by their Moi from the entity cache, and adds
 * a header plus four text fields per link. It stores the link list in packetLinkMoids, which
 * postUpdate and getAdaptiveSpeedRatio read later, so it has to run before them. The Speed fields
 * name this group as their display handler. postUpdate then compares every speed with the maximum,
 * using either a fixed ratio of 4 or a ratio derived from terminal capacity.
 */
package com.ericsson.mlcraft.fa.ethernet_im.status;

import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AttributeDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.IAttributeDisplayHandler;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.util.FormulaUtil;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * Class that handles the status attribute group for RL IME packet links.
 */

public class RLImeLinkStatusGroup extends AttributeGroupHelper implements ICommonStatusLang, IAttributeDisplayHandler, MLCraftConstants{

    private static final String STR_PACKET_LINK = "Packet Link ";
    /**
     * Default highest allowed ratio of the fastest link's speed to another link's speed; a ratio
     * above this marks the slower link.
     */
    private static final float MAX_SPEED_DIFF_4_TO_ONE_RULE = 4.0f;
    /**
     * Colours applied to a speed cell that breaks the ratio limit.
     */
    private static final Color MAX_SPEED_WARNING_FG = Color.WHITE;
    private static final Color MAX_SPEED_WARNING_BG = Color.RED;
    /**
     * Set once by the constructor. Its index part selects the SNMP rows, and its Variant attribute
     * sets rlImeVariant.
     */
    private MOID parentMoid = null;
    /**
     * Rebuilt on each addFieldInfo call and read by postUpdate and getAdaptiveSpeedRatio.
     */
    private MOIDList packetLinkMoids;
    /**
     * Cache of the group's Speed displays. addFieldInfo clears it, and the first postUpdate after
     * that fills it again.
     */
    private ArrayList<AttributeDisplay> speedDisplays;
    /**
     * Stays 0 if Variant cannot be read, which rules out the adaptive ratio path because that path
     * needs a value of at least 3.
     */
    private int rlImeVariant = 0;

    /**
     * Ctor
     * 
     * @param id Attribute group id.
     * @param parMoid Parent object.
     * @param moids The objects to get attributes from.
     * @param context The mbean context.
     */
    
    public RLImeLinkStatusGroup(String id, MOID parMoid, MOIDList moids, MBeanContext context) {
        this(id, parMoid, context);
    }

    /**
     * Ctor
     * 
     * @param id Attribute group id.
     * @param parMoid Parent object.
     * @param context The mbean context.
     */
    public RLImeLinkStatusGroup(String id, MOID parMoid, MBeanContext context) {
        super(id, null, null, context);
        parentMoid = parMoid;
        
        try {
            // Any failure here, including a null value that cannot be unboxed, is logged and
            // leaves rlImeVariant at 0.
            rlImeVariant = (Integer)context.getManagementServer().getAttribute(parentMoid, "Variant");
        }catch (Exception e) {
            log.error(e);
        }
        
    }
    
    /**
     * Method to determine if the LanIf is part of one of the Packet Links.
     * 
     * @param moid The moid to check.
     * @return True if to be filtered or false if not.
     */
    private boolean isLanRelatedMoid(MOID moid) {
        // The value at sub-index 2 is what the helper tests as a LAN interface index.
        int i = Util.getSubIndex(moid,2);
        return StaticSnmpIdxHelper.instance().isLanIfIdx(i);
    }

    /*
     * @see com.ericsson.mlcraft.im.common.AttributeGroupHelper#addFieldInfo(java.util.List)
     */
    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {

        // Clearing the cache makes the next postUpdate collect the displays built for this new
        // field list instead of reusing earlier ones.
        speedDisplays = null;
        
        // Build the packet link MOIDs from the SNMP index table.
        packetLinkMoids = new MOIDList();
        // Only SNMP rows under the parent's index part are listed. Column 0 of each row holds the
        // index that becomes the key of the link MOID.
        String index = MOIDUtil.getIndexPart(parentMoid);
        SnmpAdapter snmpAdapter = ((SnmpResource)context.getResource().getResourceImpl()).getAdapter();
        SnmpTable t = snmpAdapter.getIndexTable("xfBridgeRLIMELinkEntry", index, null);
        // A null table leaves the list empty, so only the header labels are shown.
        if(t != null) {
            for(int i = 0; i < t.getRowCount(); i++) {
                String idx = (String)t.getValueAt(i, 0);
                MOID packetLinkMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIMELinkStatusTable", "xfBridgeRLIMELinkEntry" + ":" + idx, parentMoid.getResourceId() );      
                if(!isLanRelatedMoid(packetLinkMoid)) {
                    packetLinkMoids.add(packetLinkMoid);
                }
            }
        }

        LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
        
        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Link Status", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Speed (Mbit/s)", headerOptions)); //TODO i18n
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Min Speed (Mbit/s)", headerOptions)); //TODO i18n
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Max Speed (Mbit/s)", headerOptions)); //TODO i18n

        if(!packetLinkMoids.isEmpty()) {

            // Sorting is skipped for a single link, which avoids the entity cache lookups the
            // comparator makes.
            if(packetLinkMoids.size() > 1)
                Collections.sort(packetLinkMoids, new RLImeLinkMoiComparator());
            LabelOptions firstLabelOptions = new LabelOptions(false, 2, 1.0, null);
            LabelOptions labelOptions = new LabelOptions(false);
            
            /*  Value options */
            ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
            
            MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(context.getResource().getRID());
            for (int i = 0; i < packetLinkMoids.size(); i++) {
                MOID moid = packetLinkMoids.get(i);
                long packetLinkIdx = Util.getSubIndex(moid, 2);
                // The entity cache maps the link's interface index to its Moi, giving row labels
                // made of "Packet Link " followed by that Moi.
                String packetLinkMoi = entityCache.getIfInfo(packetLinkIdx).getMoi();
                String mocMoi = STR_PACKET_LINK + packetLinkMoi;
                
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, moid, "LinkStatus", null, firstLabelOptions, valueOptions));
                // Only the Speed field passes this group as its handler argument, which ties
                // postUpdate to speed values.
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Speed", null, labelOptions, valueOptions, this));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "MinSpeed", null, labelOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "MaxSpeed", null, labelOptions, valueOptions));
            }
        }
    }

    /**
     * Nothing is needed before a value is shown; all highlighting happens after the update.
     */
    @Override
    public void preUpdate(Attribute attr, AttributeDisplay attrDisplay) {
        
    }

    @Override
    public void postUpdate(Attribute attr, AttributeDisplay attrDisplay) {
        
        Float maxSpeed = null;
        boolean pureAdmod = true;
        boolean pureStatic = true;
        float maxSpeedDiff = MAX_SPEED_DIFF_4_TO_ONE_RULE; //Will be overwritten if pureAdmod and proper RL IME variant 
        TerminalCapabilityManager termCapMgr = TerminalCapabilityManager.getTerminalCapabilityManager();
        // pureAdmod ends true only if every link's terminal is adaptive and runs at a capacity
        // modulation other than its maximum. pureStatic turns false as soon as one adaptive
        // terminal does that, so non-adaptive terminals and adaptive ones at their maximum keep it
        // true.
        for (int i = 0; i < packetLinkMoids.size(); i++) {
            MOID terminalMoid = getTerminalMoid(packetLinkMoids.get(i));
            
            if(termCapMgr.getAdaptive(terminalMoid) ){
                if(termCapMgr.getCapacityModulation(terminalMoid).getLabel().compareTo(termCapMgr.getMaxCapacityModulation(terminalMoid).getLabel()) != 0)
                    pureStatic = false;
                else
                    pureAdmod = false;
            }
            else
                pureAdmod = false;
        }

        // Colours are evaluated only for pure adaptive links on variant 3 or later, or for pure
        // static links; in mixed cases the cells keep whatever colours they already had.
        if((pureAdmod && (rlImeVariant >= 3)) || (pureStatic)){
            if(speedDisplays == null) {// Collect the speed displays of the group on first use

                speedDisplays = new ArrayList<AttributeDisplay>();
                // Only displays whose field names the Speed attribute are kept, so the other
                // columns never get coloured.
                Collection<AttributeDisplay> displays = ((AttributeGroup) attrDisplay.getAttributeGroup()).getDislays();
                for (Iterator<AttributeDisplay> displayIter = displays.iterator(); displayIter.hasNext();) {
                    AttributeDisplay d = displayIter.next();
                    if(d.getFieldInfo() != null && d.getFieldInfo().getAttribute() != null) {
                        if(d.getFieldInfo().getAttribute().equals("Speed"))
                            speedDisplays.add(d);
                    }
                }
            }
    
            /* Iterate over all speed displays and determine max speed */
            for (Iterator<AttributeDisplay> maxIter = speedDisplays.iterator(); maxIter.hasNext();) {
                AttributeDisplay d = maxIter.next();
                Attribute a = d.getAttribute();
                if(a != null) {
                    /* A non-numeric attribute value makes parseFloat fail */
                    if(maxSpeed == null || maxSpeed < Float.parseFloat(a.getValue().toString())) {
                        // Example: speeds 20, 100 and 60 give maxSpeed 100; displays without an
                        // attribute are skipped.
                        maxSpeed = Float.parseFloat(a.getValue().toString());
                    }
                }
            }
            
            /* Iterate over all speed displays and update highlight if max/min is out of the range. */
            for (Iterator<AttributeDisplay> ratioIter = speedDisplays.iterator(); ratioIter.hasNext();) {
                AttributeDisplay d = ratioIter.next();
                Attribute a = d.getAttribute();
                // The adaptive limit is recomputed for each display with a value, but it depends
                // only on maxSpeed and the link list, so every display gets the same limit.
                if(pureAdmod && (rlImeVariant >= 3) && (a != null)){ //Allow calculation only for pure adaptive modulation links.
                    //for mixed topologies reuse predefined value = 4.0f
                    maxSpeedDiff = getAdaptiveSpeedRatio(maxSpeed);
                }
                
                // A limit of 0 or less turns highlighting off. With the fixed limit 4 and maxSpeed
                // 100, a link at 20 gives 100/20 = 5 and is coloured red, while a link at 30 gives
                // about 3.3 and gets the default colours.
                if(a != null && ((maxSpeedDiff > 0) && ( (maxSpeed /  Float.parseFloat(a.getValue().toString()) ) > maxSpeedDiff))) {
                    d.setColors(MAX_SPEED_WARNING_FG, MAX_SPEED_WARNING_BG, true);
                } else {
                    d.setDefaultColors();
                }
            }
        }
    }
    
    /**
     * 
     * @param maxSpeed The highest speed of the packet links.
     * @return max speed ratio for networks with adaptive modulation 
     */
    private float getAdaptiveSpeedRatio(float maxSpeed){
        // Derives the limit from capacity the links must reserve: the smallest per-link maximum
        // channel count times the per-channel capacity is subtracted from maxSpeed before
        // dividing. Returns 1 when the system type is unreadable or unknown, and 0 when no channel
        // is allowed.
        float x1Capacity = 0;
        int maxNoOfAllowedE1 = 0;
        float maxSpeedRatio = 0;
        
        TerminalCapabilityManager terminalMgr = TerminalCapabilityManager.getTerminalCapabilityManager();
        MOID neMoid =IMUtil.getInstance().getNe(parentMoid);
        AxxEnum sysType = null;
        
        try {
            sysType = (AxxEnum)context.getManagementServer().getAttribute(neMoid, "SystemType");
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
                
        // Only system types 1 and 2 get a per-channel capacity; null or any other type returns 1
        // before any terminal is read.
        if(sysType == null)
            return 1; // By default return 1 indicating no ratio
        else if(sysType.value() == 1) //E1
            x1Capacity = 2.048f;
        else if(sysType.value() == 2)//T1
            x1Capacity = 1.544f;
        else
            return 1; // By default return 1 indicating no ratio
                
        //Step 1. Find minimum of max. no. of allowed E1
        MOID terminal =getTerminalMoid(packetLinkMoids.get(0));
        // The first link's terminal supplies the spacing used in every per-link calculation below,
        // so this step needs at least one packet link.
        AxxEnum channelSpacing = terminalMgr.getChannelSpacing(terminal); //Same for all terminals.
        TerminalCapabilityManager terminalCapabilityMgr = TerminalCapabilityManager.getTerminalCapabilityManager();
        
        // Starts at the largest int so the first link's result always replaces it; the loop keeps
        // the smallest per-link maximum.
        int minMaxNumberOfE1 = Integer.MAX_VALUE;
        
        for(int i = 0; i < packetLinkMoids.size(); i++){
            boolean isMMU3A = false;
            //get MMU.
            MOID mmuMoid = RelationSearchUtil.getParent(getRAUIfMOID(packetLinkMoids.get(i)), "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
            try {
                String moc = (String) MgtUtil.getInstance().getAttribute(mmuMoid, "Moc");
                // Any of these three Moc values sets the flag passed to the formula. A read
                // failure is logged at debug level and leaves the flag false.
                if(moc.compareTo("MMU3 A") == 0 || moc.compareTo("CN 510 R2 MMU") == 0 || moc.compareTo("MMU CN 810") == 0)
                    isMMU3A = true;
            }catch (Exception e) {
                log.debug(e);
            }
            MOID terminalMOID = RelationSearchUtil.getTerminal(mmuMoid);

            AxxEnum modulation = terminalCapabilityMgr.getCapacityModulation(terminalMOID);
            AxxEnum maxCapModulation = terminalCapabilityMgr.getMaxCapacityModulation(terminalMOID);
            int tempModulation = TerminalCapabilityManager.getChannelModulation(modulation);
            int tempMaxModulation = TerminalCapabilityManager.getChannelModulation(maxCapModulation);
            
            // The frame format revision comes from the current modulation, not from the maximum
            // one.
            int frameFormatRev = TerminalCapabilityManager.getFrameFormatRev(modulation);
            int maxE1 = FormulaUtil.getRLIMEMaxNoOfE1(channelSpacing, tempModulation, tempMaxModulation, sysType, isMMU3A, frameFormatRev); 
            
            if(maxE1 < minMaxNumberOfE1)
                minMaxNumberOfE1 = maxE1;
        }
        
        //Step2. Calculate ratio
        maxNoOfAllowedE1 = minMaxNumberOfE1;
        // Example: with maxSpeed 100 and 16 channels of 2.048, the reserve is 32.768, so the ratio
        // is 100 / 67.232, about 1.49. With no allowed channel the ratio stays 0.
        if(maxNoOfAllowedE1 > 0)
            maxSpeedRatio = (( (maxSpeed) / (maxSpeed - (maxNoOfAllowedE1 * x1Capacity)) ));
        
        return maxSpeedRatio;
    }
    
    /**
     * Returns null after logging when the LinkIndex read fails, and getTerminalMoid checks for
     * that null.
     */
    private MOID getRAUIfMOID(MOID packetLink) {
        MOID rauIf = null;
        try {
            //The packet link's LinkIndex refers to the RAU interface
            rauIf = (MOID) MgtUtil.getInstance().getMgtService().getAttribute(packetLink, "LinkIndex");
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
        return rauIf;
    }
    
    /**
     * Resolves a link to its terminal by going from its RAU interface up to the enclosing MMU
     * parent. Returns null when the interface cannot be read.
     */
    private MOID getTerminalMoid(MOID packetLink){
        MOID terminalMOID = null;
        MOID rauIf = getRAUIfMOID(packetLink);
        if(rauIf != null){
            MOID mmuMoid = RelationSearchUtil.getParent(rauIf,"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
            //get terminal.
            terminalMOID = RelationSearchUtil.getTerminal(mmuMoid);
        }
        return terminalMOID;
    }

    /**
     * Orders packet links by their Moi strings from the entity cache, compared as plain strings,
     * so "10" sorts before "2". The cache is consulted again on every comparison.
     */
    protected class RLImeLinkMoiComparator implements Comparator<MOID>{

        @Override
        public int compare(MOID rlImeLinkA, MOID rlImeLinkB){
            String moiA = "";
            String moiB = "";
            MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(context.getResource().getRID());
            long packetLinkAIdx = Util.getSubIndex(rlImeLinkA, 2);
            long packetLinkBIdx = Util.getSubIndex(rlImeLinkB, 2);
            moiA = entityCache.getIfInfo(packetLinkAIdx).getMoi();
            moiB = entityCache.getIfInfo(packetLinkBIdx).getMoi(); 
            return moiA.compareTo(moiB);
        }
    }


}
