/*
 * Base class for units attached to the node: it passes the MBean info to Module, returns null from
 * getType, and returns a fixed local base URL from getEemLaunchBaseURL that subclasses such as PT
 * inherit.
 */
package com.ericsson.mlne.im.app.attached.physical;

import com.ericsson.mlne.im.common.physical.Module;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * The Class AttachedUnit.
 */
public class AttachedUnit extends Module {

    private static final long serialVersionUID = -1105795165186860623L;


    public AttachedUnit(MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public AxxEnum getType() {
        // default return
        return null;
    }

    @Override
    public String getEemLaunchBaseURL() {
        return "http://localhost/test/Basics.html";
    }

}
