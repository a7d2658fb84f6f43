package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Bean for the probe configuration.
 */
public class ProbeConfig extends MrBean {
    private static final long serialVersionUID = -1141340615172469762L;
    
    /**
     * a stand-in value when all queues have been selected
     */
    private static final int ALL_STANDIN = 999;
    
    private static TranslationManager tm = TranslationManager.getInstance();
    
    public ProbeConfig(MBeanInfo info) {
        super(info);
    }
    
    
    /**
     * Constructs the list of wans, with a "Not selected" option (0),
     * and selects the wan currently configured.
     *
     * @return select drop down model.
     */
    public AxxEnum getPulldownOfAllWan() {
        
        /*
         * get selected wan
         */
        int selectedWan = (Integer) resource.getAttribute(moid, "PulldownOfAllWan");
        
        // Option 0 is always the first entry, so a probe with no WAN still shows a valid
        // selection.
        AxxEnumConstraint constraint = new AxxEnumConstraint();
        String notSelected = tm.getString("$ETHERNET.NOT_SELECTED");
        constraint.addValue(0, notSelected, null);
        
        // Every WAN interface on the same resource is matched by the wildcard instance "WAN:*";
        // each one's index becomes the option value and its MocMoi becomes the label.
        MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", resource.getRID());
        MOIDList mList = context.getManagementServer().queryMBeans(searchMoid);
        Iterator<?> it = mList.iterator();
        while (it.hasNext()) {
            MOID m = (MOID) it.next();
            Integer ix = Util.getIndex(m);
            String mocmoi = (String) getAttribute(m, "MocMoi");
            constraint.addValue(ix.intValue(), mocmoi, null);
        }

        // If the stored WAN index has no entry in the constraint, the enum still carries that
        // value.
        return new AxxEnum(selectedWan, constraint);
    }
    
    
    /**
     * Constructs the queue choices, with an "All" option, and selects the current queue.
     *
     * @return select list model.
     */
    public AxxEnum getInterfaceOrTrQueue() {
        int selectedQueue = (Integer) resource.getAttribute(moid, "InterfaceOrTrQueue");
        
        /*
         * copy the queue labels into a new constraint
         */
        AxxEnum oldEnum = new AxxEnum(0, "PROBE_QUEUE");
        // The labels are copied from a clone of the PROBE_QUEUE constraint, and only the first
        // numQueues of them are used, so the list length follows the node rather than the full
        // enum.
        AxxEnumConstraint constraint = (AxxEnumConstraint) oldEnum.getConstraint().clone();
        AxxEnumConstraint newConstraint = new AxxEnumConstraint();

        /*
         * add "All" option
         */
        newConstraint.addValue(ALL_STANDIN, tm.getString("$ETHERNET.ALL"), null);
        
        /*
         * fix selected value for "ALL"
         */
        if (selectedQueue == -1) {
            // Here the node's -1 ("All") is mapped to the option value, so the selection matches
            // the "All" entry.
            selectedQueue = ALL_STANDIN;
        }
        
        MOIDList mList = context.getManagementServer().queryMBeans(new MOID(
                "com.ericsson.mlne.im.fa.ethernet.Ethernet", null, resource.getRID()));
        // Queue options are added only when exactly one Ethernet MBean exists on the resource;
        // otherwise the list holds just "All".
        if (mList.size() == 1
                && context.getManagementServer().isInstanceOf(mList.get(0),
                        "com.ericsson.mlne.im.fa.ethernet.Ethernet")) {
            
            /*
             * the number of queues is only read when it is writable on the node
             */
            try {
                Object obj =
                        context.getManagementServer().getAttribute(mList.get(0),
                                "NumberOfTrafficClassQueuesWritable");
                // A missing NumberOfTrafficClassQueuesWritable attribute counts as not writable.
                Boolean numQueuesWriteble = Boolean.FALSE;
                if (obj != null) {
                    numQueuesWriteble = (Boolean) obj;
                }
                
                Integer numQueues;
                if (numQueuesWriteble && !isCompactNode(moid.getResourceId())) {
                    numQueues =
                            (Integer) context.getManagementServer().getAttribute(mList.get(0),
                                    "NumOfTrQueues");
                } else {
                    /*
                     * compact nodes and nodes without a writable queue count use eight queues
                     */
                    numQueues = 8;
                }
                
                // For example, with NumOfTrQueues = 4, options 0 to 3 are added after "All". A
                // count larger than the label table can throw IndexOutOfBoundsException; that is
                // logged, and the options added so far are kept.
                for (int i = 0; i < numQueues; i++) {
                    newConstraint.addValue(i, constraint.getLabel(i), constraint.getDescription(i));
                }
            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            } catch (IndexOutOfBoundsException e) {
                Logger.getLogger().warn(e);
            }
        }

        return new AxxEnum(selectedQueue, newConstraint);
    }
    
    
    /**
     * Sets the selected queue; the "All" option is stored as -1.
     *                         
     * @param val
     *            the selected queue.
     */
    public void setInterfaceOrTrQueue(AxxEnum val) {
        Integer value = null;
        // This is the reverse of the mapping in getInterfaceOrTrQueue: 999 is stored as -1 and
        // other values are stored unchanged.
        if (val.value() == ALL_STANDIN) {
            value = new Integer(-1);
        } else {
            value = new Integer(val.value());
        }
        resourceSetAttribute(getId(), "InterfaceOrTrQueue", value);
    }
    
    
    /**
     * Tells whether the probe is enabled.
     *   
     * @return true when the probe is enabled
     */
    public Boolean getProbeEnable() {
        Integer enabledVal = (Integer) resource.getAttribute(moid, "ProbeEnable");
        // Only the value 1 counts as enabled; 0 and every other value read as disabled.
        return new Boolean(enabledVal.intValue() == 1);
    }
    
    /**
     * Enables or disables the probe.
     * 
     * @param probeEnable
     */
    public void setProbeEnable(Boolean probeEnable) {
        Integer value = null;
        if (probeEnable.booleanValue()) {
            value = new Integer(1);
        } else {
            value = new Integer(0);
        }
        resource.setAttribute(moid, "ProbeEnable", value);
    }
    
    /**
     * Saves the probe attributes, taking their values from the edited row of the
     * packet delay table and writing the interface or the enable state first where
     * the order matters.
     * 1. Enable state and interface both modified: when enabling, the interface is written first;
     *    when disabling with "Not selected" as interface, the enable state is written first.
     * 2. Only the interface modified and set to "Not selected": the probe is disabled first.
     * @param attributes
     * @return 
     */
    @Override
    public AttributeList setAttributes(AttributeList attributes)
    {
        try
        {
            Attribute manuallyModifiedProbeEnableAttribute = attributes.getAttribute("ProbeEnable");
            Attribute manuallyModifiedProbeInterfaceAttribute = attributes.getAttribute("PulldownOfAllWan");
            Attribute manuallyModifiedTcQueueAttribute = attributes.getAttribute("InterfaceOrTrQueue");
            Attribute manuallyModifiedProbeTypeAttribute = attributes.getAttribute("BandwidthOrDelay");
            
            Attribute readyToBeSavedProbeEnableAttribute = null;
            Attribute readyToBeSavedProbeInterfaceAttribute = null;
            Attribute readyToBeSavedTcQueueAttribute = null;
            Attribute readyToBeSavedProbeTypeAttribute = null;
            
            MOID manuallyModifiedRowMoid = null;
            MOID readyToBeSavedRowMoid = null;
            // The node-side values are read before the attributes are rewritten, so the later
            // comparisons use the state before this save.
            AxxEnum currentProbeInterfaceOnNodeSide = (AxxEnum)super.getAttribute("PulldownOfAllWan");
            Boolean currentProbeEnableStateOnNodeSide = (Boolean)super.getAttribute("ProbeEnable");
            //the probe attributes are replaced by the values of the edited table row below
            attributes.removeAttribute("PulldownOfAllWan");
            attributes.removeAttribute("ProbeEnable");
            attributes.removeAttribute("InterfaceOrTrQueue");
            attributes.removeAttribute("BandwidthOrDelay");
            //fetch the parent container to extract the changes
            //get the mlcraft form viewer
            MLCraftFormViewer viewer = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
            
            //get the form container for the viewer
            AxxFormContainer formContainer = viewer.getFormContainer();
            
            //get the model for the viewer
            AxxFormModel formModel = formContainer.getModel();
            
            
            //get the edited attributes from the model
            MoAttributeList[] list = formModel.getEditedAttributes();
            MoAttributeList packetDelay = null;
            for (MoAttributeList object : list)
            {
                // Only the first PacketDelayOrBandwidthMeasurement edit is used, and the
                // PacketDelayConfig table model is taken from it.
                if(object.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.PacketDelayOrBandwidthMeasurement")) {
                    packetDelay = object;
                    break;
                }
            }            
            AxxMBTableModel t = ((AxxMBTableModel)packetDelay.getAttribute("PacketDelayConfig").getValue());

            Object[] readyToBeSavedRows = t.getEditedRows().entrySet().toArray();
            for(int i=0; i<readyToBeSavedRows.length; i++){
                // Each edited row is a map keyed by attribute name; only the row whose Id matches
                // this bean's MOID supplies values.
                Map<?, ?> m = (Map<?, ?>)((Map.Entry<?, ?>)readyToBeSavedRows[i]).getKey();
                manuallyModifiedRowMoid = ((MoAttributeList) attributes).getMOID();
                readyToBeSavedRowMoid = (MOID)m.get("Id"); 
                if(manuallyModifiedRowMoid.equals(readyToBeSavedRowMoid)){
                    Iterator<?> entries = m.entrySet().iterator();
                    while (entries.hasNext())
                    {
                        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entries.next();
                        if(entry.getKey().equals("PulldownOfAllWan")){
                            readyToBeSavedProbeInterfaceAttribute = new Attribute((String)entry.getKey(), entry.getValue());
                            attributes.add(readyToBeSavedProbeInterfaceAttribute);
                        }
                        else if(entry.getKey().equals("ProbeEnable")){
                            readyToBeSavedProbeEnableAttribute = new Attribute((String)entry.getKey(), entry.getValue());
                            attributes.add(readyToBeSavedProbeEnableAttribute);
                        }
                        else if(entry.getKey().equals("InterfaceOrTrQueue")){
                            readyToBeSavedTcQueueAttribute = new Attribute((String)entry.getKey(), entry.getValue());
                            attributes.add(readyToBeSavedTcQueueAttribute);
                        }
                        else if(entry.getKey().equals("BandwidthOrDelay")){
                            readyToBeSavedProbeTypeAttribute = new Attribute((String)entry.getKey(), entry.getValue());
                            attributes.add(readyToBeSavedProbeTypeAttribute);
                        }
                    }
                }
            }
            
            //do not write the enable state when it equals the one on the node
            if(currentProbeEnableStateOnNodeSide.booleanValue() == readyToBeSavedProbeEnableAttribute.getBooleanValue()) {
                attributes.removeAllAttributes("ProbeEnable");
            }
            //case 1.
            if (manuallyModifiedProbeEnableAttribute != null && manuallyModifiedProbeInterfaceAttribute != null){
                //if probe is getting enabled, the interface is written first
                if(readyToBeSavedProbeEnableAttribute.getBooleanValue() == true){
                    // When the probe is enabled, the interface is written first, before the
                    // remaining attributes, so the enable later lands on a configured interface.
                    super.setAttribute(readyToBeSavedProbeInterfaceAttribute);
                    attributes.removeAllAttributes("PulldownOfAllWan");
                }
                //if probe is getting disabled, AND the interface is "not selected", the enable state is written first
                else if ((((AxxEnum) readyToBeSavedProbeInterfaceAttribute.getValue()).value() == 0)
                        && (currentProbeEnableStateOnNodeSide.booleanValue() != readyToBeSavedProbeEnableAttribute.getBooleanValue())){
                    // When the probe is disabled with "Not selected", the enable state is written
                    // before the interface is cleared.
                    super.setAttribute(readyToBeSavedProbeEnableAttribute);
                    attributes.removeAllAttributes("ProbeEnable");
                }
            }
            
            //case 2:
            //if only the interface is modified and set to "not selected", the probe is disabled first
            else if(manuallyModifiedProbeEnableAttribute == null && manuallyModifiedProbeInterfaceAttribute != null
                    && manuallyModifiedTcQueueAttribute == null && manuallyModifiedProbeTypeAttribute == null)
            {
                // The disable is written first only when the interface changes from a real WAN to
                // 0 and the probe is enabled on the node.
                if(((AxxEnum) readyToBeSavedProbeInterfaceAttribute.getValue()).value() == 0
                   && currentProbeInterfaceOnNodeSide.value() != 0
                   && currentProbeEnableStateOnNodeSide.booleanValue()){
                    super.setAttribute(new Attribute("ProbeEnable", Boolean.FALSE));
                    attributes.removeAllAttributes("ProbeEnable");
                }
            }
            //save the remaining attributes
             return super.setAttributes(attributes);
        }
        catch(OperationException e)
        {
            Logger.getLogger().error(e);   
        }
        catch(MBeanException e)
        {
            Logger.getLogger().error(e);   
        }
        // Null is returned when the node rejects a write; the errors are logged only.
        return null;
    }    
    /**
     * A node counts as compact when its NE class is MLCN or POD; a missing NE counts as not
     * compact.
     */
    private boolean isCompactNode(RID resourceId) {
        boolean result = false;
        
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
        if (neMoid != null) {
            if (neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")
                    || neMoid.getClassname().equals("com.ericsson.pod.im.POD")) {
                result = true;
            }
        }
        
        return result;
    }
}
