/*
 * Base for RPS N+1 performance beans that return counter attributes as display strings. Each
 * getter passes its attribute name to validateAttribute, which gives "Invalid" when the read
 * throws SystemException or returns null, and otherwise the value's toString.
 */
package com.ericsson.mlne.im.app.rps.performance;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.msg.SystemException;
import no.dravivio.mgt.MBeanInfo;

public class RsN1PerformanceBase extends MrBean{

	private static final long serialVersionUID = -3107541964992682201L;

	public RsN1PerformanceBase(MBeanInfo info) {
		super(info);
	}

	protected String validateAttribute(String attribute){
		Object obj = null;
		try {
			obj = resource.getAttribute(moid, attribute);
		} catch (SystemException se) {
			// obj is still null here because the assignment never completed, so a failed read
			// always yields "Invalid".
			return (obj == null) ? "Invalid" : obj.toString();
		}
		return (obj == null) ? "Invalid" : obj.toString();
	}

	public String getPSAC() {
		return validateAttribute("PSAC");
	}

	public String getFSRC() {
		return validateAttribute("FSRC");
	}

	public String getPSAD() {
		return validateAttribute("PSAD");
	}

	public String getFSRD() {
		return validateAttribute("FSRD");
	}
}
