/*
 * Recomputes the static untagged ports of a VLAN from its member ports. evaluate reads the member
 * ports, the current untagged ports and a factory constraint, then keeps the member ports that
 * pass every enabling check. From these it builds a cloned untagged-ports constraint with only
 * those ports enabled and an id that lists them. When that id differs from the current one, it
 * pushes the value, narrowed to ports found in both lists, through property-change callbacks
 * rather than returning it. In DCN mode it also enables or disables L3VlanIf depending on whether
 * a LAN-DCN port is untagged.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class VLanPortsRule extends EnhancedAbstractDefaultRule {

    private static final String LIST_OF_MEMBER_PORTS = "ListOfMemberPorts";

    /**
     * @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#EnhancedAbstractDefaultRule(String[],
     *      String)
     */
    public VLanPortsRule(String[] sources, String destination) {
        // The superclass receives destination first and sources second, the reverse of this
        // constructor's parameter order.
        super(destination, sources);
        // Results are delivered through propertyValueChange and related callbacks, and evaluate
        // always returns null.
        setReturnSynchronousResult(false);

    }

    /**
     * @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#evaluate(java.lang.Object,
     *      no.dravivio.mgt.AttributeList,
     *      no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
     */
    public AttributeList evaluate(Object sourceContext, AttributeList inAtts,
            IContextProvider contextProvider, Object userData) {

        // Member ports of the VLAN
        Attribute listOfMemberPortsAttribute = inAtts.getAttribute(LIST_OF_MEMBER_PORTS);
        AxxBitInteger listOfMemberPorts = (AxxBitInteger) listOfMemberPortsAttribute.getValue();
        // The bit value's string form is a comma-separated list of port entries, and each entry is
        // resolved to a port number through PortUtil below.
        List<String> memberPortsList = Arrays.asList(listOfMemberPorts.toString().split(","));

        AxxBitIntegerConstraint listOfMemberPortsConstraint = (AxxBitIntegerConstraint) listOfMemberPorts
                .getConstraint();

        Attribute staticUntaggedPortsAttribute = inAtts.getAttribute(getDestinationAttributeName());
        AxxBitInteger staticUntaggedPorts = (AxxBitInteger) staticUntaggedPortsAttribute.getValue();

        // Current StaticUntaggedPorts constraint
        AxxBitIntegerConstraint staticUntaggedPortsConstraint = (AxxBitIntegerConstraint) staticUntaggedPorts
                .getConstraint();

        // Factory StaticUntaggedPorts constraint from the constraint repository
        AxxBitIntegerConstraint staticUntaggedPortsConstraintFromFactory = (AxxBitIntegerConstraint) ConstraintRepositoryImpl
                .getInstance(((AxxEnum) inAtts.getAttribute("VlanStatus").getValue())
                        .getContainerId()).getConstraint("UNTAGGED_PORTS_FACTORY");

        // With no constraint on the current value nothing is computed; this check comes after the
        // factory lookup, which already needs the VlanStatus attribute to be present.
        if (staticUntaggedPortsConstraint == null) {
            return null;
        }
        AxxBitIntegerConstraint untaggedPortsConstraint = (AxxBitIntegerConstraint) staticUntaggedPortsConstraint
                .clone();
        // The id records the enabled ports and is compared with the current constraint's id to
        // detect a change; for example, members 1 and 3 both passing give ENABLED_PORTS_1_3.
        StringBuffer constraintId = new StringBuffer("ENABLED_PORTS");
        // The TreeSet drops duplicates and enables ports in ascending order, while the id is
        // appended in member-list order.
        Set<Integer> enabledPorts = new TreeSet<Integer>();

        Attribute l3VlanIf = inAtts.getAttribute("L3VlanIf");

        Iterator<String> iter = memberPortsList.iterator();
        while (iter.hasNext()) {
            Integer iPort = PortUtil.getPortNo(listOfMemberPorts, iter.next());
            // A member is kept only if it resolves to a number, is enabled in both the
            // member-ports constraint and the factory untagged constraint, and is not a LAN-DCN
            // port while L3VlanIf is set.
            if (iPort != null && PortUtil.isEnabled(listOfMemberPortsConstraint, iPort)
                    && PortUtil.isEnabled(staticUntaggedPortsConstraintFromFactory, iPort)
                    && isValidL3VlanPort(iPort, l3VlanIf)) {
                enabledPorts.add(iPort);
                constraintId.append("_" + iPort);
            }
        }

        // All bits are cleared first so that only the chosen ports end up enabled in the clone;
        // setEnabled returns the constraint that is used from then on.
        untaggedPortsConstraint.setAllEnabled(false);
        Iterator<Integer> iter1 = enabledPorts.iterator();
        while (iter1.hasNext()) {
            untaggedPortsConstraint = PortUtil.setEnabled(untaggedPortsConstraint, iter1.next(), true);
        }
        untaggedPortsConstraint.setConstraintId(constraintId.toString());

        //find the intersect of enabled interfaces
        String intersect = getIntersect(listOfMemberPorts.toString(), staticUntaggedPorts
                .toString());
        // The new value holds only entries present in both the member and untagged lists, so ports
        // removed from membership also drop out of the untagged set.
        AxxBitInteger newValue = (AxxBitInteger) staticUntaggedPorts.createValue(intersect);
        // Nothing is pushed when the computed id matches the current one, even if the intersection
        // differs from the current value.
        if (!staticUntaggedPortsConstraint.getConstraintId().equals(constraintId.toString())) {
            newValue.setDynamicConstraint(untaggedPortsConstraint);

            // Set constraint and value in context or user data
            if (sourceContext == null) {
                // Without a source context the update goes to userData, and in both branches the
                // edit-state change is raised only when the value itself changed.
                propertyValueChange(userData, newValue, null, userData);
                if (!staticUntaggedPorts.getValue().equals(newValue.getValue())) {
                    propertyEditStateChange(userData, newValue, null, userData);
                }
            } else {
                propertyValueChange(sourceContext, newValue, null, userData);
                if (!staticUntaggedPorts.getValue().equals(newValue.getValue())) {
                    propertyEditStateChange(sourceContext, newValue, null, userData);
                }
            }
        }

        // L3VlanIf is enabled only when no LAN-DCN port is in the untagged value read at the start
        // of evaluate, not the newly computed one.
        if (VLANUtility.dcnModeVlan() && sourceContext != null) {
            Boolean enable = !isLanDcnPortAdded(staticUntaggedPorts);
            changeAttributesState(sourceContext, enable, "L3VlanIf");
        }

        return null;
    }

    /**
     * Returns false only when L3VlanIf is present and true and the port's connected interface name
     * contains LAN-DCN; a failed lookup yields N/A, so such a port is kept.
     */
    private boolean isValidL3VlanPort(Integer port, Attribute attribute) {
        boolean result = true;
        if (attribute != null && attribute.getBooleanValue()) {
            String pDescription = getPortDescription(port);

            if (pDescription.contains("LAN-DCN")) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Scans the untagged entries and returns true at the first name starting with LAN-DCN; an
     * entry equal to -- none -- ends the scan with false.
     */
    private boolean isLanDcnPortAdded(AxxBitInteger staticUntaggedPorts) {
        List<String> staticUntaggedPortsList = Arrays.asList(staticUntaggedPorts.toString().split(
                ","));
        String name = "";

        Iterator<String> iter = staticUntaggedPortsList.iterator();
        while (iter.hasNext()) {
            String port = iter.next();
            if (port.equals("-- none --")) {
                return false;
            }
            // With automatic switch-port assignment the entry is already the interface name;
            // otherwise it must be a decimal port number, which is then looked up.
            name = MLNEUtil.isAutoSwPortAssignmentSupported() ? port : getPortDescription(Integer
                    .parseInt(port));
            if (name.startsWith("LAN-DCN")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads ConnectedInterfaceName of the switch port object on the equipment's resource, for
     * example instance SwitchPortsConfigAndStatus.Switch Port:4 for port 4; any failure is logged
     * and N/A is returned.
     */
    private String getPortDescription(int portNumber) {
        RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID portStatusMoid = new MOID(
                "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
                "SwitchPortsConfigAndStatus.Switch Port:" + portNumber, rid);
        String result = "N/A";

        try {
            result = (String) MgtUtil.getInstance().getMgtService().getAttribute(portStatusMoid,
                    "ConnectedInterfaceName");
        } catch (Exception e) {
            Logger.getLogger().error(e);
        }

        return result;
    }

    /**
     * Returns the comma separated elements of list1 that also occur in list2.
     */
    private String getIntersect(String list1, String list2) {
        String[] list1Elemetns = list1.split(",");

        List<String> list2Elements = Arrays.asList(list2.split(","));
        StringBuffer sb = new StringBuffer();
        // Order and duplicates follow list1, and matching is exact string comparison; for example,
        // 1,2,3 against 3,1 gives 1,3.
        for (int i = 0; i < list1Elemetns.length; i++) {
            String element = list1Elemetns[i];
            if (list2Elements.contains(element)) {
                sb.append(element + ",");
            }
        }
        // Drops the trailing comma; when there is no common element the empty string is returned.
        if (sb.length() > 0) {
            return sb.toString().substring(0, sb.length() - 1);
        }
        return sb.toString();
    }
}
