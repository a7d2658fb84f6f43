/*
 * Exposes one queue-set profile parameter row by turning raw device attributes into GUI enums. The
 * WRED profile selections become enums whose choices come from the WRED profile table names, and
 * the yellow limit is scaled between thousandths and GUI steps. setAttributes writes DropType
 * first, then strips the dependent attributes that the chosen drop type leaves out before the rest
 * are saved.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * IM Implementation for
 * "com.ericsson.mlne.im.fa.ethernet_bridge.QueueSetProfileParamsTable".
 * 
 * 
 */
public class QueueSetProfileParamsTable extends MrBean {

    private static final long serialVersionUID = 2324447561742174726L;

    public QueueSetProfileParamsTable(MBeanInfo info) {
        super(info);
    }

    public AxxEnum getWredProfile() {
        int selectedWredProVal = (Integer)resource.getAttribute(moid, "SelectedWredProfile");
        // Construct AxxEnum object of SelectedWredProfile datatype.
        return new AxxEnum(selectedWredProVal,
                EthernetQoSUtil.generateConstraintAccd2ProfileName("xfEthernetWredProfileEntry",
                        "xfEthernetWredProfileName"));
    }

    public void setWredProfile(AxxEnum value) {
        resource.setAttribute(moid, "SelectedWredProfile", value.getValue());
    }

    public AxxEnum getYellowWredProfile() {
        Object selectedWredPro = resource.getAttribute(moid, "SelectedYellowWredProfile");
        // A missing yellow profile reads as -1 instead of being unboxed.
        return new AxxEnum(selectedWredPro == null ? -1 : (Integer)selectedWredPro,
                EthernetQoSUtil.generateConstraintAccd2ProfileName("xfEthernetWredProfileEntry",
                        "xfEthernetWredProfileName"));
    }

    public void setYellowWredProfile(AxxEnum value) {
        resource.setAttribute(moid, "SelectedYellowWredProfile", value.getValue());
    }

    public AxxEnum getQsetYellowLimit() {
        int yellowLimitInThousandths = (Integer)resource.getAttribute(moid, "QsetYellowLimit");
        // Integer division truncates: 500 thousandths gives step 4, and 600 also gives 4.
        int yellowLimitGuiVal = yellowLimitInThousandths / 125;//125 thousandths = 1 step of amount displayed in gui
        return new AxxEnum(yellowLimitGuiVal, "Q_SET_YELLOW_LIMIT");
    }

    public void setQsetYellowLimit(AxxEnum yellowLimitGuiVal) {
        // Inverse of the getter: step 4 is written as 500, so a stored 600 comes back as 500 after
        // a read and a save.
        int yellowLimitInThousandths = yellowLimitGuiVal.value() * 125;//125 thousandths = 1 step of amount displayed in gui
        resource.setAttribute(moid, "QsetYellowLimit", yellowLimitInThousandths);
    }

    /**
     * Remove attribute according to DropType change.
     */
    @Override
    public AttributeList setAttributes(AttributeList attributes) throws OperationException, MBeanException {
        Attribute dropTypeAttr = attributes.getAttribute("DropType");
        if (dropTypeAttr != null) {
            AxxEnum dropType = (AxxEnum)dropTypeAttr.getValue();
            // DropType is written on its own before the remaining attributes, then removed so that
            // the final bulk set does not write it a second time.
            super.setAttribute(new Attribute("DropType", dropType));
            attributes.removeAttribute("DropType");

            // Value 2 keeps WredProfile and drops QsetYellowLimit, value 3 keeps QsetYellowLimit
            // and drops WredProfile, and any other value drops both, so only the attributes that
            // match the new drop type are saved.
            switch (dropType.value()) {
            case 2:
                attributes.removeAttribute("QsetYellowLimit");
                break;
            case 3:
                attributes.removeAttribute("WredProfile");
                break;
            default:
                attributes.removeAttribute("WredProfile");
                attributes.removeAttribute("QsetYellowLimit");
                break;
            }
        }
        // Without a DropType in the list, every attribute is passed through unchanged.
        return super.setAttributes(attributes);
    }
}
