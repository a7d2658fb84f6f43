/*
 * Managed bean for a PT slot. It labels itself "PTSlot <Moi>" and reports through an
 * ATTACHED_UNITS enumeration whether anything hangs under it: value 2 when the slot has at least
 * one child in the relation tree and 1 when it has none.
 */
package com.ericsson.mlne.im.app.attached.pt.physical;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDList;

public class PTSlot extends MrBean {


    private static final long serialVersionUID = 1826719469484646876L;

    /**
     * Instantiates a new PTSlot.
     *
     * @param mbi the MBeanInfo
     */
    @SuppressWarnings("deprecation")
	public PTSlot(MBeanInfo mbi) {
        super(mbi);
    }

    public String getMoc() {
        return "PTSlot";
    }

    public String getMocMoi() {
        String moi = (String) validateResponse(resource.getAttribute(moid, "Moi", true));
        return getMoc() + " " + moi;
    }

    public AxxEnum getAttUnit() {

        // Children of any class count; only the size of the list is checked.
        MOIDList associatedMxp =RelationSearchUtil.getChildren(moid);

        if (associatedMxp.size() > 0) {
            return new AxxEnum(2, "ATTACHED_UNITS");
        } else {
            return new AxxEnum(1, "ATTACHED_UNITS");
        }


    }


}
