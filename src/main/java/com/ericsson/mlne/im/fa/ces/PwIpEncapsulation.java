/*
 * Presents a pseudo-wire's IP encapsulation settings as a managed bean. The VLAN getter builds its
 * choices from the VlanId column of the parent CES server's IP table. The destination and next-hop
 * getters and setters convert between the strings stored in the resource and IPAddress objects.
 * Reads go through resource.getAttribute on this bean's moid, and writes go through
 * resourceSetAttribute.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;

public class PwIpEncapsulation extends MrBean {
    private static final long serialVersionUID = 3965884420473211420L;

    public PwIpEncapsulation(MBeanInfo info) {
        super(info);
    }

    public AxxEnum getIpVlanId() {
        AxxEnumConstraint constraint = new AxxEnumConstraint();
        // Builds the Pseudo_Wire MOID from "CES-PW:" plus this bean's index and the same resource
        // id, then searches its ancestors for the CES_Server.
        MOID cesMoid = RelationSearchUtil.getParent(new MOID(
                "com.ericsson.mlne.im.fa.ces.Pseudo_Wire", "CES-PW:"
                        + getIndexString(), moid.getResourceId()),
                "com.ericsson.mlne.im.fa.ces.CES_Server");
        MgtUtil mgtUtil = MgtUtil.getInstance();

        try {
            TableRef ipTableRef = (TableRef) mgtUtil.getAttribute(cesMoid, "CesIpTable");
            AxxMBTableMBean ipTable = (AxxMBTableMBean) MBeanProxy.createInstance(ipTableRef.getMoid(),
                    mgtUtil.getMgtService());
            // Only the VlanId column is requested, so each row holds a single attribute at
            // position 0.
            AxxIterator<?> ipTableRows = ipTable.getAttributes(new String[] { "VlanId" });
            AttributeList ipTableRow = null;
            while (ipTableRows.hasNext()) {
                ipTableRow = (AttributeList) ipTableRows.next();

                Integer vlanId = (Integer) ipTableRow.get(0).getValue();

                // VLAN 0 is labelled "Untagged"; any other id is labelled with its own number, so
                // 100 gives "100".
                if (vlanId == 0) {
                    constraint.addValue(0, "Untagged", null);
                } else {
                    constraint.addValue(vlanId, vlanId.toString(), null);
                }
            }
        } catch (Exception e) {
            log.error(e);
        }

        // The stored IpVlanId becomes the current value, and 65535 is always offered as "Not set";
        // unboxing throws NullPointerException if the attribute is absent.
        int currentVlanId = (Integer) resource.getAttribute(moid, "IpVlanId");
        constraint.addValue(65535, "Not set", "");
        return new AxxEnum(currentVlanId, constraint);
    }

    /**
     * Runs the same lookup, so it returns the same options and the IpVlanId value.
     */
    public AxxEnum getIpCVlanId() {
        return getIpVlanId();
    }

    public IPAddress getDestinationIpAddress() {
        // The stored string goes straight to the IPAddress constructor.
        String ipAddressString = (String)resource.getAttribute(moid, "DestinationIpAddress");
        IPAddress ipAddress = new IPAddress(ipAddressString);
        return ipAddress;
    }

    public void setDestinationIpAddress(IPAddress ipAddress) {
        // A null argument throws NullPointerException on toString.
        resourceSetAttribute(moid, "DestinationIpAddress", ipAddress.toString());
    }

    public IPAddress getNextHopIpAddress() {
        String ipAddressString = (String)resource.getAttribute(moid, "NextHopIpAddress");
        IPAddress ipAddress = new IPAddress(ipAddressString);
        return ipAddress;
    }

    public void setNextHopIpAddress(IPAddress ipAddress) {
        resourceSetAttribute(moid, "NextHopIpAddress", ipAddress.toString());
    }
}
