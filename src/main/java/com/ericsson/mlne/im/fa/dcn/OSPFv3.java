/*
 * Rewrites router-ID settings before passing them to the superclass setAttributes. An
 * OSPFv3RouterIDMode entry is removed from the list. When it is true, RouterID is replaced with
 * AUTO_ROUTER_ID; when it is false and no RouterID was given, the current RouterID is read from
 * resource and sent again. A list without the mode entry passes through unchanged.
 */
package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class OSPFv3 extends OSPF {

    private static final long serialVersionUID = -2566868878056302976L;
    
    /**
     * Sent as RouterID whenever automatic router-ID mode is chosen.
     */
    private static final IPAddress AUTO_ROUTER_ID = new IPAddress();

    public OSPFv3(MBeanInfo info) {
		super(info);
	}
	
	@Override	
	public AttributeList setAttributes(AttributeList attributes)
			throws MBeanException, OperationException {
		return super.setAttributes(resetAttributesForOspfv3RouterId(attributes));
	}
	
    /**
     * Changes the given list in place and returns that same list.
     */
    private AttributeList resetAttributesForOspfv3RouterId(AttributeList attributes) {
		Attribute autoConfRouterId = attributes.getAttribute("OSPFv3RouterIDMode");
		if (autoConfRouterId!=null) {
			attributes.removeAttribute("OSPFv3RouterIDMode");
			Attribute ospfv3RouterId = attributes.getAttribute("RouterID");
			boolean ifAutoConfRouterId = autoConfRouterId.getBooleanValue();
			if(ifAutoConfRouterId) {
				if(ospfv3RouterId!=null)
					attributes.removeAttribute("RouterID");
				attributes.add(new Attribute("RouterID",AUTO_ROUTER_ID));
			} else {
				if(ospfv3RouterId==null) {
					IPAddress currentRouterId = (IPAddress) resource.getAttribute(moid, "RouterID");
					attributes.add(new Attribute("RouterID",currentRouterId));
				}
			}
		}
		return attributes;
	}
}
