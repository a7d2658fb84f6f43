package com.ericsson.mlne.im.app.rl.rlv4.physical.wan;

import com.ericsson.mlne.im.common.physical.Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

/**
 * Represent a Radio Link WAN port.
 * 
 * <ul>
 * <li>Have explicit getLabel() method.</li>
 * <li>Implementation of Licensed rules</li>
 * </ul>
 * 
 */
public class RLWAN extends Port {
	/** Serial id. */
	private static final long serialVersionUID = -6358013100758730016L;

	/**
	 * Licensing constants.
	 */
	private static final String key = "CompAdminStatus"; //$NON-NLS-1$
	/**
	 * The license map pairs this key with a single-entry list holding this attribute name.
	 */
	private final static String attribute = "xfRLWANCompAdminStatus"; //$NON-NLS-1$

	/**
	 * Constructor.
	 * 
	 * @param info
	 */
	public RLWAN(MBeanInfo info) {
		super(info);
	}

	/**
	 * @return a label for this RLWAN instance.
	 */
	@Override
	public String getLabel() {
		String mocMoi = (String) resource.getAttribute(moid, "Moc", true)
				+ " " + (String) resource.getAttribute(moid, "Moi", true);
		return mocMoi;
	}

	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
		// A new map is built on every call, so callers may modify the result without affecting
		// later calls.
		Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();
		ArrayList<String> att = new ArrayList<String>();
		att.add(attribute);
		licensedAttributes.put(key, att);
		return licensedAttributes;
	}

}
