/*
 * Interface model object for a CES server. Its admin status lives on a related LAN CES server
 * interface, reached by going up from this object to its LTU parent and then down to that parent's
 * LanCesServerInterface child. It lists which licensed attributes depend on the pseudowire row
 * status. It also converts the Speed attribute from bit/s to Mbit/s.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.interfaces.Interface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class CES_Server extends Interface {
    private static final long serialVersionUID = -1436701589083768656L;

    public CES_Server(MBeanInfo info) {
        super(info);
        ArrayList<String> rowStatus = new ArrayList<String>();
        rowStatus.add("xfCesPwRowStatus");
        licensedAttributes.put("RowStatus", rowStatus);
        licensedAttributes.put("PwBasicConfigTable", rowStatus);
    }


    /**
     * Instance initializers run before the rest of the constructor body, so this map already
     * exists when the constructor fills it. Both keys share one list instance.
     */
    private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();
    
    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        return licensedAttributes;
    }

    /**
     * Resolved again on every call, so getAdminStatus and setAdminStatus each repeat the parent
     * and child lookup.
     */
    public AttRef getLanCesServerInterface() {
        MOID ltuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1", 1);
        return new AttRef(RelationSearchUtil.getChild(ltuMoid, "com.ericsson.mlne.im.fa.ethernet.LanCesServerInterface", 1));
    }

    /**
     * AdminStatus - On/Off
     */
    public AxxEnum getAdminStatus() {
        return (AxxEnum) getAttribute(getLanCesServerInterface().getMoid(), "AdminStatus");
    }

    @Override
    public void setAdminStatus(AxxEnum adminStatus) {
        setAttribute(getLanCesServerInterface().getMoid(), new Attribute("AdminStatus", adminStatus));
    }

    /**
     * Speed - Bit/sec
     * 
     * @return the speed converted to Mbit/sec
     */
    public Object getSpeed() {
        Object tmpSpeed = resource.getAttribute(moid, "Speed");
        // Anything other than an Integer, including null, is treated as a speed of 0.
        Integer speed = ((tmpSpeed instanceof Integer) ? (Integer) tmpSpeed : Integer.valueOf(0));
        float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);

        return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
    }

}
