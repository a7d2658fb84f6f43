package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Models the basic configurable attributes of pw that exist on pw.
 */
public class PwBasicConfig extends MrBean {

    private static final long serialVersionUID = 834606477560151115L;

    // These are used for getting at the caps. Every card will have a moi of it's own,
    // so cache that as well. (MOID for the CES Capabilities on the corresponding card.)
    private MOID cesServerMoid = null;
    private MOID capabilitiesMoid = null;

    public PwBasicConfig(final MBeanInfo info) {
        super(info);
    }

    /** 
     * @return MOID for the PW on this table. 
     */
    private MOID getPwMoid() {

        // Looks up the Pseudo_Wire whose object id is "CES-PW:" plus this row's index string, and
        // takes the first match; an empty query result makes get(0) throw.
        MOID query = new MOID("com.ericsson.mlne.im.fa.ces.Pseudo_Wire", "CES-PW:" + getIndexString(), resource.getRID());
        return MgtUtil.getInstance().getMgtService().queryMBeans(query).get(0);
    }

    /**
     * @return MOID for the parent CES_Server.
     */
    private MOID getCesServerMoid() {
        // The parent CES_Server is resolved once and cached for the life of this bean.
        if (cesServerMoid == null) {
            cesServerMoid = RelationSearchUtil.getParent(getPwMoid(), "com.ericsson.mlne.im.fa.ces.CES_Server");
        }
        return cesServerMoid;
    }

    /** 
     * @return MOID for the capabilities object on the same card. 
     */
    private MOID getCapabilitiesMoid() {

        if (cesServerMoid == null) {
            cesServerMoid = getCesServerMoid();
        }
        // Without a parent CES_Server there is no capabilities object, so callers fall back to a
        // bare enum.
        if (cesServerMoid == null) {
            return null;
        }
        // The CesCapabilities attribute is an AttRef on the server; its MOID is not cached here
        // but in the getters.
        return ((AttRef) getAttribute(getCesServerMoid(), "CesCapabilities")).getMoid();
    }

    public GUIMOID getLabel() {
        return GUIMOID.getInstance(getPwMoid());
    }

    public AxxEnum getEmulationMode() {

        AxxEnum result = new AxxEnum("CES_EMULATION_MODE");
        // A null lookup is retried on each call, since only a non-null capabilities MOID is kept.
        if (capabilitiesMoid == null) {
            capabilitiesMoid = getCapabilitiesMoid();
        }
        if (capabilitiesMoid != null) {
            // The capabilities supply the enum with its allowed emulation modes; the current value
            // is then set from this row.
            result = (AxxEnum) getAttribute(capabilitiesMoid, "SupportedEmulationModes");
        }

        // Update the result with current table value.
        Integer emulationModeValue = (Integer) resource.getAttribute(moid, "EmulationMode");
        result.setValue(emulationModeValue);
        return result;
    }

    public void setEmulationMode(final AxxEnum val) {
        resource.setAttribute(moid, "EmulationMode", val.value());
    }

    public AxxEnum getPsnType() {

        AxxEnum result = new AxxEnum("CES_PSN_TYPE");
        if (capabilitiesMoid == null) {
            capabilitiesMoid = getCapabilitiesMoid();
        }
        if (capabilitiesMoid != null) {
            // The capabilities supply the enum with its allowed PSN types; the current value is
            // then set from this row.
            result = (AxxEnum) getAttribute(capabilitiesMoid, "SupportedPsnTypes");
        }

        // Update the result with current table value.
        Integer psnType = (Integer) resource.getAttribute(moid, "PsnType");
        result.setValue(psnType);
        return result;
    }

    public void setPsnType(final AxxEnum val) {
        resource.setAttribute(moid, "PsnType", val.value());
    }

}
