/*
 * Presents one CFM maintenance domain as a managed bean. Its labels are built from the index and
 * the name read from the resource, and a license map names the table the MA table depends on.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

public class Dot1AgCfmMd extends MrBean {

    private static final long serialVersionUID = -2231228141085093747L;

    private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        return licensedAttributes;
    }

    public Dot1AgCfmMd(MBeanInfo info) {
        super(info);

        ArrayList<String> ma = new ArrayList<String>();
        ma.add("dot1agCfmMaNetTable");
        licensedAttributes.put("Dot1AgCfmMaTable", ma);
    }

    public String getMoc() {
        return "MD";
    }

    public String getMoi() {
        return Util.getIndexString(moid);
    }

    public String getMocMoi() {
        // For an index "4" and name "md1" this yields "MD 4 md1". Unlike the MA label, dots in the
        // index are kept.
        return getMoc() + " " + getMoi() + " " + getCfmMdName();
    }

    public String getCfmMdName() {
        return (String) resource.getAttribute(moid, "CfmMdName");
    }
}
