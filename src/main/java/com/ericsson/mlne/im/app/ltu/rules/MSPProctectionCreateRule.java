package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.border.TitledBorder;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Group;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Fills the MSP protection create form: picks ANSI or ETSI headers, finds the paired neighbour
 * slot, and shows either the create button or the config link depending on the STM port admin
 * status of both units.
 */
public class MSPProctectionCreateRule extends AbstractDefaultRule {

    /**
     * Recomputed on each evaluate from the MOID object id text.
     */
    protected boolean isLTU155ansi = false;

    /** Form attributes */
    private final String[] sourceAttributeNames = { "MSPProtectionCreate" };

    /** Enum value for MSP 1+1 VC12 protection */
    private final Integer MSP_1P1_VC12 = 3;

    /** Indecs of this ENTITY-MIB:ENTPhysicalEntry table */
    private List<?> entPhysicalEntryIndecs = null;

    /** Indecs of this neighbor slot */
    private String neighbourSlotIndex = null;

    /** Message */
    private String mspMsg = null;

    /** Neighbor slot is empty */
    private final String errorNeighborSlotEmpty = "Neighbor position is empty";

    /** Neighbor unit is not of the same kind */
    private final String errorNeighborSlotNotSTM = "Neighbor unit is not an ";

    /**
     * Both this unit and its neighbor have E1s that are nominated as Sync
     * Sources
     */
    private final String errorBothUnitsHaveSyncNominatedE1 = "Both this unit and its neighbor have E1s that are nominated "
            + "as Sync Sources";

    public MSPProctectionCreateRule() {
        super();
    }

    @Override
    public String[] getSourceAttributeNames() {
        return sourceAttributeNames;
    }

    /**
     * Evaluate the msp protection status according to the SNMP value.
     */
    public AttributeList evaluate(Object sourceContext, AttributeList ml_source,
            IContextProvider context, Object param) {
    	
        // The form viewer and its model are fetched before the ANSI check because both branches
        // retitle the same group border.
        MLCraftFormViewer view = (MLCraftFormViewer) (Object) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
    	AxxFormContainer formContainer = view.getFormContainer();
        AxxFormModel formModel = formContainer.getModel();
    	
    	
        final MOID moid = (MOID) sourceContext;
        final String index = MOIDUtil.getIndexPart(moid);
        
        // Matching "LTU 155 ANSI" anywhere in the object id selects the APS wording and the ANSI
        // header.
        isLTU155ansi = ((MOID)sourceContext).getObjectId().getId().indexOf("LTU 155 ANSI") >= 0 ? true : false;

        if(isLTU155ansi){
            AttributeVisibilityChangeEvent evt1 = new AttributeVisibilityChangeEvent(
                    sourceContext, "GENERIC_HEADER_ETSI", null, false);
            firePropertyChange(evt1);
            AttributeVisibilityChangeEvent evt2 = new AttributeVisibilityChangeEvent(
                    sourceContext, "GENERIC_HEADER_ANSI", null, true);
            firePropertyChange(evt2);
        	
        	// The border title is changed only when the rule runs with a form model as context and
        	// the group node exists.
        	if(context instanceof AxxFormModel){
            	AxxFormNode groupFormNode = formModel.getNode("MSPProtectionCreate");
                if (null != groupFormNode){
                	Group group = (Group) (Object) formContainer.getComponent(groupFormNode);
            		TitledBorder tb = (TitledBorder)group.getBorder();
            		tb.setTitle("Config APS Protection");              
                }
               	
            }
        	
        	
        } else {
            AttributeVisibilityChangeEvent evt1 = new AttributeVisibilityChangeEvent(
                    sourceContext, "GENERIC_HEADER_ETSI", null, true);
            firePropertyChange(evt1);
            AttributeVisibilityChangeEvent evt2 = new AttributeVisibilityChangeEvent(
                    sourceContext, "GENERIC_HEADER_ANSI", null, false);
            firePropertyChange(evt2);
            
            if(context instanceof AxxFormModel){
               	AxxFormNode groupFormNode = formModel.getNode("MSPProtectionCreate");
                if (null != groupFormNode){
                	Group group = (Group) (Object) formContainer.getComponent(groupFormNode);
                	TitledBorder tb = (TitledBorder)group.getBorder();
                	tb.setTitle("Config MSP Protection");
                }
            }
        }
        
        // getAdapter returns null when the resource is not an SNMP resource or the lookup fails,
        // and the calls that follow use the adapter directly.
        final SnmpAdapter adapter = getAdapter(((MOID) sourceContext).getResourceId());

        // cache the entPhysicalEntryIndecs
        if (null == entPhysicalEntryIndecs) {
            SnmpTable entPhysicalTable = adapter.getIndexTable("entPhysicalEntry",
                    null);
            entPhysicalEntryIndecs = entPhysicalTable.getColumn(0);
        }

        // neighbour slot
        if (!isNeighbourSlotOK(adapter, index)) {
            // MSG value change event and firing
            AttributeValueChangeEvent msgValueChange = new AttributeValueChangeEvent(
                    sourceContext, "Message", null, mspMsg);
            firePropertyChange(msgValueChange);
            firePropertyChange(msgValueChange);

            // When the neighbour check fails the config link is hidden and evaluation stops before
            // any admin status is read or written.
            AttributeVisibilityChangeEvent linkEvt = new AttributeVisibilityChangeEvent(
                    sourceContext, "MSPProtectionConfigLink", null, false);

            firePropertyChange(linkEvt);

            return null;
        }

        // check STM port status
        if (isMSPAvailable(adapter, index)) {
            // MSG value change event and firing
            mspMsg = "Both Units are Ready";
            AttributeValueChangeEvent msgValueChange = new AttributeValueChangeEvent(
                    sourceContext, "Message", null, mspMsg);
            firePropertyChange(msgValueChange);

            // hide the table
            AttributeVisibilityChangeEvent tableEvt = new AttributeVisibilityChangeEvent(
                    sourceContext, "MSPProtectionCreateTable", null, false);

            firePropertyChange(tableEvt);

            // show the link
            AttributeVisibilityChangeEvent linkEvt = new AttributeVisibilityChangeEvent(
                    sourceContext, "MSPProtectionConfigLink", null, true);

            firePropertyChange(linkEvt);

            // hide the button
            AttributeVisibilityChangeEvent btnEvt = new AttributeVisibilityChangeEvent(
                    sourceContext, "MSPProtectionCreateButton", null, false);

            firePropertyChange(btnEvt);

            return null;
        } else {
            // MSG value change event and firing
            mspMsg = "To Create MSP Protection";
            AttributeValueChangeEvent msgValueChange = new AttributeValueChangeEvent(
                    sourceContext, "Message", null, mspMsg);
            firePropertyChange(msgValueChange);

            // hide the link
            AttributeVisibilityChangeEvent linkEvt = new AttributeVisibilityChangeEvent(
                    sourceContext, "MSPProtectionConfigLink", null, false);

            firePropertyChange(linkEvt);

            // show the button
            AttributeVisibilityChangeEvent btnEvt = new AttributeVisibilityChangeEvent(
                    sourceContext, "MSPProtectionCreateButton", null, true);

            firePropertyChange(btnEvt);
            return null;
        }
    }

    /**
     * Check the availability of MSP of both units, return if both units are
     * available and try to create STM protection when needed.
     * 
     * @param adapter
     * @param slotIndex
     * @return boolean
     */
    private Boolean isMSPAvailable(SnmpAdapter adapter, String slotIndex) {

        // The slot index is an entPhysical index; the STM port is the entity contained in it.
        boolean result;
        String stmPortIndex = getSTMPortIndex(adapter, slotIndex);

        String neighbourStmPortIndex = getSTMPortIndex(adapter, neighbourSlotIndex);

        result = true;
        // check the admin status
        Integer stmAdminStatus = getSTMPortAdminStatus(adapter, stmPortIndex);

        Integer neighbourStmAdminStatus = getSTMPortAdminStatus(adapter,
                neighbourStmPortIndex);

        // Neither port in MSP 1+1 VC12 means protection is not set up yet and nothing is written;
        // either admin status being null fails here.
        if (!(stmAdminStatus.equals(MSP_1P1_VC12))
                && !(neighbourStmAdminStatus.equals(MSP_1P1_VC12))) {
            return false;
        } else {
            if (!(stmAdminStatus.equals(MSP_1P1_VC12))) {
                // result only falls to false on a false return; a failed SNMP set throws out of
                // this method instead.
                result &= createProtection(adapter, stmPortIndex);
            }
            if (!(neighbourStmAdminStatus.equals(MSP_1P1_VC12))) {
                result &= createProtection(adapter, neighbourStmPortIndex);
            }

            return result;
        }
    }

    /**
     * Get the right neighbour index of the slot, with equal description
     * 
     * @param adapter
     * @param entIndex
     */
    private String getRightNeighbourSlotIndex(SnmpAdapter adapter, String entIndex) {
        String descr = (String) adapter.getAttribute("entPhysicalDescr." + entIndex,
                null);
        String entSlotName = (String) adapter.getAttribute("entPhysicalName."
                + entIndex, null);

        String neighborSlotName = parseNeighbourSlotName(entSlotName);
        for (Object index : entPhysicalEntryIndecs) {
            // find the neighbour slot
            String tmpModel = (String) adapter.getAttribute("entPhysicalDescr."
                    + index, null);

            String tmpSlotName = (String) adapter.getAttribute("entPhysicalName."
                    + index, null);

            if (tmpModel.equals(descr) && tmpSlotName.equals(neighborSlotName)) {
                return index.toString();
            }
        }
        return null;
    }

    /**
     * Check whether the conditions have been fulfilled. If false, show the custom
     * messages according to the error info: 1- the neighbour slot is empty 2- the
     * neighbor unit is not the same model 3- both units have E1s nominated as
     * sync sources
     * 
     * @param adapter
     * @param slotIndex
     * @return boolean
     */
    private Boolean isNeighbourSlotOK(SnmpAdapter adapter, final String slotIndex) {
        // Stores the neighbour index in a field that isMSPAvailable later reads, so this must run
        // first.
        neighbourSlotIndex = getNeighbourSlotIndex(adapter, slotIndex);
        if (null == neighbourSlotIndex) {
            mspMsg = errorNeighborSlotEmpty;
            return false;
        }

        // models must be equal
        String descr = (String) adapter.getAttribute(
                "entPhysicalDescr." + slotIndex, null);
        String neighbourDescr = (String) adapter.getAttribute("entPhysicalDescr."
                + neighbourSlotIndex, null);

        // For example, with descr "X" and a different neighbour the message reads "Neighbor unit
        // is not an X".
        if (!neighbourDescr.equals(descr)) {
            mspMsg = errorNeighborSlotNotSTM + descr;
            return false;
        }

        // Only one of the pair may have an E1 nominated as a sync source; one side alone is
        // allowed.
        if (haveSyncNominatedE1(adapter, slotIndex)
                && haveSyncNominatedE1(adapter, neighbourSlotIndex)) {
            mspMsg = errorBothUnitsHaveSyncNominatedE1;
            return false;
        }

        return true;
    }

    /**
     * Get neighbour slot index, equal class and neighbouring slot name
     * 
     * @param adapter
     * @param entIndex
     */
    private String getNeighbourSlotIndex(SnmpAdapter adapter, String entIndex) {
        // The neighbour must have the same entPhysicalClass and the paired slot name, for example
        // "1/3" pairs with "1/2".
        String entSlotName = (String) adapter.getAttribute("entPhysicalName."
                + entIndex, null);
        Integer entSlotClass = (Integer) adapter.getAttribute("entPhysicalClass."
                + entIndex, null);
        String neighborSlotName = parseNeighbourSlotName(entSlotName);
        for (Object index : entPhysicalEntryIndecs) {
            // find the neighbour slot
            Integer classId = (Integer) adapter.getAttribute("entPhysicalClass."
                    + index, null);
            String slotName = (String) adapter.getAttribute("entPhysicalName."
                    + index, null);

            if (classId.equals(entSlotClass) && slotName.equals(neighborSlotName)) {
                return index.toString();
            }
        }
        return null;
    }

    /** Pairs odd slot numbers with the one below and even ones with the one above. */
    private String parseNeighbourSlotName(String slotPos) {
        if (null == slotPos) {
            return null;
        }
        String[] parts = slotPos.split("/");
        if (parts.length == 2) {
            Integer n = new Integer(parts[1]);
            if (n % 2 == 1) {
                return parts[0] + "/" + (n - 1);
            } else {
                return parts[0] + "/" + (n + 1);
            }
        }
        return null;
    }

    /**
     * Check whether the unit has a nominated E1 as the sync source
     * 
     * @param adapter
     * @param entIndex
     * @return boolean
     */
    private Boolean haveSyncNominatedE1(SnmpAdapter adapter, String entIndex) {
        // entPhysicalContainsEntry
        final List<?> childrenIndex = (List<?>) adapter.getIndexTable(
                "entPhysicalContainsEntry", null).getColumn(0);

        List<String> entChildren = new ArrayList<String>();
        for (Object i : childrenIndex) {
            String index = i.toString();
            // Child rows of entPhysicalContainsEntry are indexed "parent.child"; the trailing part
            // is the contained entity index.
            if (index.startsWith(entIndex + ".")) {
                final Integer beginIndex = index.lastIndexOf(".");
                index.substring(beginIndex + 1);
                entChildren.add(index.substring(beginIndex + 1));
            }
        }

        // get the xfSyncNomIfIndex column of "xfSyncNominatedEntry"
        String[] columns = { "xfSyncNomIfIndex" };
        // Children are compared as strings, so a match needs the nominated entries column to hold
        // strings too.
        final List<?> nominatedEntryIndex = (List<?>) adapter
                .getTable("xfSyncNominatedEntry", columns, -1, null).getColumn(0);

        for (String o : entChildren) {
            String c = o;
            if (nominatedEntryIndex.contains(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get the STM1 entry name behind this slot
     * 
     * @param adapter
     * @param entIndex
     * @return index of the contained STM1 port entry
     */
    private String getSTMPortIndex(SnmpAdapter adapter, String entIndex) {
        // Returns the first entity whose entPhysicalContainedIn equals the slot index, or null
        // when there is none.
        for (final Object index : entPhysicalEntryIndecs) {
            Integer parentIndex = (Integer) adapter.getAttribute(
                    "entPhysicalContainedIn." + index, null);
            if (parentIndex.toString().equals(entIndex)) {
                return index.toString();
            }
        }
        return null;
    }

    /**
     * Get the admin status value
     * 
     * @param adapter
     * @param entIndex
     * @return Integer
     */
    private Integer getSTMPortAdminStatus(SnmpAdapter adapter, String entIndex) {
        // A null result later fails the equals check in isMSPAvailable.
        Integer status = (Integer) adapter.getAttribute("xfSdhStm1PortAdminStatus."
                + entIndex, null);
        return status;
    }

    /**
     * Try to create msp protection on this STM port.
     * 
     * @param adapter
     * @param stmPortIndex
     * @return Boolean mspRet
     */
    private Boolean createProtection(SnmpAdapter adapter, String stmPortIndex) {
        // Either returns true or lets the SNMP exception propagate; it never returns false.
        Boolean mspRet;
        try {
            adapter.setAttribute("xfSdhStm1PortAdminStatus." + stmPortIndex,
                    MSP_1P1_VC12, null);
            mspRet = true;
        } catch (AttributeOperationException e) {
            throw e;
        }

        return mspRet;
    }

    @Override
    public String getDestinationAttributeName() {
        return "MSPProtectionCreate";
    }

    /**
     * Get access to the adapter of this resource
     * 
     * @param resourceId -
     *            Resource id
     */
    private SnmpAdapter getAdapter(RID resourceId) {
        // The container lookup passes true as its second argument, and any exception is logged and
        // ends in a null return.
        ServiceLocator locator = ServiceLocator.getInstance();
        MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);

        SnmpAdapter adapter = null;
        try {
            ManagedResource res = cont.getMResource(resourceId);
            if (res instanceof SnmpResource) {
                SnmpResource snmpRes = (SnmpResource) res;
                adapter = snmpRes.getAdapter();
            }
        } catch (Exception e) {
            Logger.getLogger().error(e);
        }
        return adapter;
    }

}
