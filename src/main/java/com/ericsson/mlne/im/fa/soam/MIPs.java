/*
 * Management bean for MIPs whose license map links the form attribute "MIPsConfigureTable" to the
 * one table name "xfServiceOamMipTable". The map is filled in the constructor, and
 * retrieveLicenseAttributes returns that same map instance.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

public class MIPs extends MrBean{

	private static final long serialVersionUID = 3262418935557419525L;

	private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();
	
	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
		return licensedAttributes;
	}
	
	public MIPs(MBeanInfo info){
		super(info);
		ArrayList<String> mips = new ArrayList<String>();
		mips.add("xfServiceOamMipTable");
		licensedAttributes.put("MIPsConfigureTable", mips);
	}
}
