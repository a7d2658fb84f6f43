/*
 * Recomputes which egress ports a static filtering entry may choose when its VLAN changes.
 * evaluate always reads VlanId and fetches that VLAN's member port bitmap. It keeps only ports
 * that are members and also pass the UNI/I-NNI constraint, clears any bit that is no longer
 * allowed in the current port value, and builds a narrowed copy of the port constraint. Subclasses
 * only choose the target attribute.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public abstract class StaticFilteringPortsRule extends AbstractDefaultRule {
    
    
    private static MgtUtil       mgtUtil                   = MgtUtil.getInstance();
    
    /**
     * The superclass takes the source attributes first and the target second, the reverse of this
     * constructor's parameter order.
     */
    public StaticFilteringPortsRule(String targetAttribute, String... sourceAttributes) {
        super(sourceAttributes, targetAttribute);
        // Results are not returned synchronously; evaluate reports changes through
        // propertyValueChange or by changing the value in place, and returns null.
        setReturnSynchronousResult(false);        
    }

    /**
     * Restricts the port constraint to the VLAN's member ports that pass the UNI/I-NNI constraint.
     */
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList inAtts, IContextProvider contextProvider, Object userData) {
        // Parsed from its text form, so a VlanId held as an Integer or a Long both work.
        int vlanId = Integer.parseInt(inAtts.getAttribute("VlanId").getValue().toString());
        AxxBitInteger ports = (AxxBitInteger) inAtts.getAttribute(getDestinationAttributeName()).getValue();
        AxxBitIntegerConstraint oldAllowedPorts = (AxxBitIntegerConstraint) ports.getConstraint();
        // Changes go to a clone so that each port can still be compared against the existing
        // constraint.
        AxxBitIntegerConstraint newAllowedPorts = (AxxBitIntegerConstraint) oldAllowedPorts.clone();
        
        AxxBitIntegerConstraint uNIiNNIMembersPassConstraint = (AxxBitIntegerConstraint) ConstraintRepositoryImpl.getInstance(oldAllowedPorts.getContainerId())
                .getConstraint("UNI_INNI_MEMBER_PASS_FACTORY");
        
        // Ports are numbered from 1 up to the number of states in the current constraint.
        int numPorts = oldAllowedPorts.getStateValueSet().length;
        AxxMBTableModel tblModel = (AxxMBTableModel) contextProvider;
        RID rid = tblModel.getMOID().getResourceId();
        
        boolean constraintChanged = false; 
        
        try {

            MOID m = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", "dot1qVlanStaticEntry:" + vlanId, rid);
            AxxBitInteger memberPorts = (AxxBitInteger) mgtUtil.getMgtService().getAttribute(m, "ListOfMemberPorts");

            for (int j = 1; j <= numPorts; j++) {
                
                // A port stays allowed only if the VLAN bitmap exists, the port index falls inside
                // it, its bit is set and the UNI/I-NNI constraint enables it. The length check
                // keeps getBitValue from indexing past the array.
                boolean newValue = memberPorts==null?false:j < memberPorts.byteValue().length*Byte.SIZE && getBitValue(memberPorts.byteValue(),j) && PortUtil.isEnabled(uNIiNNIMembersPassConstraint, j);
                if (PortUtil.isEnabled(oldAllowedPorts, j)!=newValue) {
                    constraintChanged = true;
                }

                // Bits for ports that are no longer allowed are cleared from the value itself,
                // even if the constraint ends up unchanged.
                if (!newValue) {                                       
                    ports.clearBitPos(j);                    
                } 
                
                newAllowedPorts = PortUtil.setEnabled(newAllowedPorts, j, newValue);
            }

        } catch (MBeanException e) {
           // On a failed read the loop stops, and the ports handled before the failure keep their
           // updates.
           Logger.getLogger().error(e);          
        }catch (OperationException e){
            Logger.getLogger().error(e);
        }
        // The clone carries the new constraint as the new value, while ports serves as the old
        // value in the change event.
        AxxBitInteger newAllowedToGoToPorts  = (AxxBitInteger) ports.clone(); 
        newAllowedToGoToPorts.setDynamicConstraint(newAllowedPorts);        
        
        if (constraintChanged) {
            if (sourceContext == null) {
                ports.setDynamicConstraint(newAllowedPorts);
            } else {
                propertyValueChange(sourceContext, newAllowedToGoToPorts, ports, userData);
            }  
        }      
        return null;
    }    
    
    /**
     * Expands the bytes into a flat bit array. Within byte i, the least significant bit goes to
     * index i*8 and the most significant to i*8+7, so for {0x81} indexes 0 and 7 are true.
     */
    public static boolean getBitValue(byte[] arr, int pos) {
        boolean[]bits = new boolean[arr.length*Byte.SIZE];   
        for (int i=0;i<arr.length;i++){
           int mask = 0x80;
           for (int j=Byte.SIZE-1;j>=0;j--){
               if ((arr[i]&mask)>0){
                   bits[i*Byte.SIZE+j]=true;
               } 
               mask>>=1;
           }            
        }       
        return bits[pos];
    }  
    
    static class None {
        
    }

}
