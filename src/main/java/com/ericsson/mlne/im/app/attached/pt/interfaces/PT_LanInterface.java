/*
 * Interface model for a LAN port on a PT unit. It reports the managed-object class "PT-LAN" and
 * builds its unit label from the Moi attribute of the PT it belongs to, which it finds by a parent
 * search from its own MOID.
 */
package com.ericsson.mlne.im.app.attached.pt.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class PT_LanInterface extends Interface {

    private static final long serialVersionUID = 1826719469484646876L;

    /**
     * Instantiates a new ptLanInterface.
     *
     * @param mbi the MBeanInfo
     */
    @SuppressWarnings("deprecation")
	public PT_LanInterface(MBeanInfo mbi) {
        super(mbi);
    }


    @Override
    public String getMoc() {
        return "PT-LAN";

    }

    @SuppressWarnings("deprecation")
	@Override
    public String getUnitId() {
        // Looks up the PT-class parent of this interface's MOID; the label is "PT " plus that
        // parent's Moi attribute, so a Moi of "305/1" gives "PT 305/1".
        MOID ptMOID = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.attached.pt.physical.PT");
        return "PT " + (String) resource.getAttribute(ptMOID, "Moi");
    }

}
