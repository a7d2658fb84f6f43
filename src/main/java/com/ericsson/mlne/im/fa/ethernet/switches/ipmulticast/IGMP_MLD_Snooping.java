/*
 * Backs the IGMP/MLD snooping bean. The constructor maps each license key to the list of attribute
 * names it gates, and retrieveLicenseAttributes returns that map. getVersion reads Version from
 * the resource, and getLabel picks a translated tree-menu label depending on whether automatic
 * switch port assignment is supported.
 */
package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;

public class IGMP_MLD_Snooping extends MrBean {
	private final Integer	NOT_SUPPORTED	= 0;
	private static final long serialVersionUID = 2594762203426767888L;
    public IGMP_MLD_Snooping(MBeanInfo info) {
        super(info);
        ArrayList<String> mode = new ArrayList<String>();
        mode.add("xfImsIgmpSnoopingEnabled");
        licensedAttributes.put("EnableIGMP", mode);
        // A fresh list, so that EnableIGMP and EnableMLD do not share one list.
        mode = new ArrayList<String>();
        mode.add("xfImsMldSnoopingEnabled");
        licensedAttributes.put("EnableMLD", mode);
    }

	/**
	 * Field initializers run before the constructor body, so this map already exists when the
	 * constructor fills it.
	 */
	private Map<String, ArrayList<String>> licensedAttributes = new HashMap<>();
    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        return licensedAttributes;
    }
	public Integer getVersion() {
		Integer variant = (Integer) resource.getAttribute(moid, "Version");
		// A missing Version gives NOT_SUPPORTED (0) instead of null.
		return (variant == null ? NOT_SUPPORTED : variant);
	}
    public String getLabel() {
        if(EthernetUtil.isAutoSwPortAssignmentSupported()){
            return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH_AUTO_SWPORT_ASSIGN");
        }
        return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH");
    }
}
