/*
 * Presents one MEP as a managed bean built on Dot1AgCfmMepTable. It adds display labels, a license
 * map, and two getters that build their own enum constraints instead of using shared ones.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MBeanInfo;

public class Dot1AgCfmMep extends Dot1AgCfmMepTable {

    private static final long serialVersionUID = 6927149955562265056L;

    private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        return licensedAttributes;
    }

    public Dot1AgCfmMep(MBeanInfo info) {
        super(info);

        // The CCI flag and the linktrace and loopback test tables depend on dot1agCfmMepTable,
        // while PM sessions depend on the PM session config table.
        ArrayList<String> cci = new ArrayList<String>();
        cci.add("dot1agCfmMepTable");

        licensedAttributes.put("CfmMepCciEnabled", cci);
        licensedAttributes.put("LinktraceTestTable", cci);
        licensedAttributes.put("LoopbackTestTable", cci);

        ArrayList<String> pmSession = new ArrayList<String>();
        pmSession.add("xfServiceOamPmSessionCfgTable");
        licensedAttributes.put("PMSessionTable", pmSession);
    }

    public String getMoc() {
        return "MEP";
    }

    public String getMoi() {
        // Dots become slashes, so index "3.5.7" shows as "MEP 3/5/7" in getMocMoi.
        return Util.getIndexString(moid).replace(".", "/");
    }

    public String getMocMoi() {
        return getMoc() + " " + getMoi();
    }

    public AxxEnum getCfmMepDirection() {
        // The constraint is rebuilt on every call with Down as 1 and Up as 2. The stored value
        // must be an Integer or the cast fails.
        AxxEnumConstraint con = new AxxEnumConstraint();

        con.addValue(1, "Down", null);
        con.addValue(2, "Up", null);

        int direction;
        direction = ((Integer) resource.getAttribute(moid, "CfmMepDirection")).intValue();

        return new AxxEnum(direction, con);
    }

    @Override
    public AxxEnum getCfmMepPrimaryVid() {
        long vlanID;
        vlanID = ((Long) resource.getAttribute(moid, "CfmMepPrimaryVid")).longValue();

        // The constraint holds only the current VID, labelled by its own number, so a VID of 100
        // gives a single choice "100".
        AxxEnumConstraint con = new AxxEnumConstraint();
        con.addValue((int) vlanID, vlanID + "", null);

        return new AxxEnum((int) vlanID, con);
    }

}
