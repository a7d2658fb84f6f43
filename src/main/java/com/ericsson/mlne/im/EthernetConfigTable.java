package com.ericsson.mlne.im;

import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class EthernetConfigTable extends MrBean {

    private static final long serialVersionUID = 2226495613629376455L;

    private static final int MAX_PACKET_SIZE = 1500;
    private static final int MIN_PACKET_SIZE = 576;

    /**
     * @param vinfo
     *            the MBean info
     */
    public EthernetConfigTable(MBeanInfo vinfo) {
        super(vinfo);
    }

    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        return new HashMap<String, ArrayList<String>>();
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {

        // The class of the first eqroot MBean decides whether this is the root module.
        MOIDList eqroot = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID(null, "eqroot", null));
        MOID moid = eqroot.get(0);

        // check if this is the root module by looking at the class name
        if (moid.getClassname().equals("com.ericsson.pod.im.POD") && attributes.getAttribute("IPAddress") != null
                && attributes.getAttribute("SubnetMask") != null) {
            // this is root module and the IP address is changed (the same for
            // the subnet mask)
            // set the subnet mask first
            // the other way around can cause the the DropWave to get an invalid
            // IP address combination if it is in the wrong ip address range AND
            // it has more than one interface (2 interfaces in the same ip address range is invalid)
            super.setAttribute(attributes.getAttribute("SubnetMask"));
            // wait for it to take effect
            try {
                // Gives the subnet mask time to apply before the address changes; this blocks the
                // calling thread for 5 seconds.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Logger.getLogger().warn(e);
            }
            super.setAttribute(attributes.getAttribute("IPAddress"));
            // remove them both
            attributes.removeAllAttributes("SubnetMask");
            attributes.removeAllAttributes("IPAddress");
        }
        // All other attributes are still written through the superclass, and so are IP and mask
        // when either one is absent.
        return super.setAttributes(attributes);
    }

    /**
     * Blocks until the node reports the new MTU, polling every 200 ms for at most 5 seconds; an
     * interrupt ends the wait early.
     */
    public void setMTUSize(Integer mtuSize) {
        Integer oldMtu = (Integer) resource.getAttribute(moid, "MTUSize");
        if (mtuSize.equals(oldMtu)) {
            return;
        }
        resource.setAttribute(moid, "MTUSize", mtuSize);
        long deadline = System.currentTimeMillis() + 5000;
        try {
            while (!mtuSize.equals((Integer) resource.getAttribute(moid, "MTUSize"))
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            Logger.getLogger().warn(e);
        }
    }

    public AxxInteger getMTUSize() {
        Object mtuSizevalue = resource.getAttribute(moid, "MTUSize");
        if (mtuSizevalue == null) {
            // With no value on the node, 1500 is returned without a range constraint.
            return new AxxInteger((long) MAX_PACKET_SIZE);
        }
        Integer mtuSize = (Integer) mtuSizevalue;

        AxxInteger AxxMtuSize = new AxxInteger(mtuSize.intValue());

        AxxIntConstraint newConstraint = new AxxIntConstraint();

        // The range comes from PacketMinSize and PacketMaxSize, falling back to 576 and 1500 when
        // either is missing or not an Integer.
        newConstraint.addRange(getMinPacketSize(), getMaxPacketSize());

        AxxMtuSize.setConstraint(newConstraint);

        return AxxMtuSize;

    }

    private int getPacketSize(String attribute, int defaultVal) {

        Object pms = resource.getAttribute(moid, attribute);
        int result = defaultVal;
        if (pms instanceof Integer) {
            result = (Integer) pms;
        }
        return result;
    }

    private int getMinPacketSize() {
        return getPacketSize("PacketMinSize", MIN_PACKET_SIZE);
    }

    private int getMaxPacketSize() {
        return getPacketSize("PacketMaxSize", MAX_PACKET_SIZE);
    }

    public void setAutoNegotiate(AxxEnum autoNeg) {
        resource.setAttribute(moid, "AutoNegotiate", autoNeg.getValue());
    }

}
