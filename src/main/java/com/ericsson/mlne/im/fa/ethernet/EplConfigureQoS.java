package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.util.Arrays;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * EPL Configure QoS Class. Constitutes the logic behind the EPL configure QoS form.
 *
 */
public class EplConfigureQoS extends EplStatusAndConfigL1 {

    private static final long serialVersionUID = 3525225939090448517L;
    private static final String ATTR_ETHERNET_SCHEDULER_PROFILE_NAME = "xfEthernetSchedulerProfileName";
    private static final String ATTR_ETHERNET_SCHEDULER_PROFILE_TABLE = "xfEthernetSchedulerProfileEntry";

    /**
     * Constructor.
     *
     * @param info
     *            MBean Model Info
     */
    public EplConfigureQoS(final MBeanInfo info) {
        super(info);
    }

    /**
     * Returns the EPL as the labels of both interfaces.
     *
     * @return EPL label
     */
    public String getEPL() {
        // For example, interface labels "LAN 1" and "WAN 2" give "LAN 1 - WAN 2".
        return getInterface1().getLabel() + " - " + getInterface2().getLabel();
    }

    /**
     * Get method for {@code SchedulingProfile} attribute.
     *
     * @return A {@code AxxEnum} representing the current value of {@code SchedulingProfile}
     *         attribute.
     */
    public AxxEnum getSchedulingProfile() {
        final AxxEnumConstraint qSetProfConstraints = EthernetQoSUtil
                .generateConstraintAccd2ProfileName(ATTR_ETHERNET_SCHEDULER_PROFILE_TABLE,
                        ATTR_ETHERNET_SCHEDULER_PROFILE_NAME);
        // The selected profile index is read from the EplService object and paired with the names
        // from the scheduler profile table, so the enum shows a profile name.
        return new AxxEnum(((Integer) resource.getAttribute(genEplServiceMoid(),
                "SelectedSchedulerProfile")).intValue(), qSetProfConstraints);
    }

    /**
     * Generates the MOID of the EplService based on the MOID of this class.
     *
     * @return MOID of EplService
     */
    private MOID genEplServiceMoid() {
        // The EplService MOID is found by a wildcard query on "*:1.<objectId>" under the same
        // resource; the first match is used, so an empty result throws.
        return context.getManagementServer().queryMBeans(
                new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", "*:1."
                        + moid.getObjectId().getId(), moid.getResourceId())).get(0);
    }

    /**
     * Set method for {@code SchedulingProfile} attribute.
     *
     * @param value
     *            A {@code AxxEnum} representing the new value of {@code SchedulingProfile} attribute.
     */
    public void setSchedulingProfile(final AxxEnum value) {
        // The write goes to the EplService object, not this MOID, so the getter and setter stay
        // symmetric.
        resource.setAttribute(genEplServiceMoid(), "SelectedSchedulerProfile", value.getValue());
    }

    /**
     * Method that holds the label that will be shown in the Interface Tree
     *
     * @return label
     */
    public String getLabel() {
        return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_PRIVATE_LINE");
    }

    /**
     * Sets the trusted port first, if present, and then the given attributes.
     */
    @Override
    public AttributeList setAttributes(final AttributeList attributes) throws MBeanException,
            OperationException {

        // TrustedPort is written on its own before the bulk set, so it is applied first. It stays
        // in the list, so the bulk set writes it again.
        AxxEnum trustedPort = null;
        final Object trustedPortObj = attributes.getAttribute("TrustedPort");
        if (trustedPortObj != null) {
            trustedPort = (AxxEnum) ((Attribute) trustedPortObj).getValue();
            super.setAttribute(new Attribute("TrustedPort", trustedPort));
        }

        final AttributeList result = super.setAttributes(attributes);
        return result;
    }

    /**
     * Method to get interfaces that are part of the EPL with Inconsistent Configured State. It uses
     * EPL MOID to search for respective Interfaces.
     *
     * @return returns inconsistent configured interfaces in String format if exists else returns
     *         empty String.
     */
    public String getInconsistentConfiguredInterfaces() {

        String inconsistentConfiguredWans = "";

        boolean isFirst = true;
        final MOID searchMoidWan = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface",
                "WAN:" + getInterface2().value(), resource.getRID());
        final MOID searchMoidLan = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface",
                "LAN:" + getInterface1().value(), resource.getRID());

        final MOIDList mListWan = context.getManagementServer().queryMBeans(searchMoidWan);
        final MOIDList mListLan = context.getManagementServer().queryMBeans(searchMoidLan);

        // LAN matches come first and WAN matches after, which fixes the order of names in the
        // result.
        final MOIDList mList = new MOIDList(mListLan);
        mList.addAll(Arrays.asList(mListWan.toArray(new MOID[0])));

        for (int i = 0; i < mList.size(); i++) {
            final MOID ifMoid = mList.get(i);

            // Only interfaces not locked to the service are listed, as "Moc Moi" items joined by
            // ", ". The result is an empty string when every interface is locked.
            if (isIFNotLockedToService(ifMoid)) {
                if (!isFirst) {
                    inconsistentConfiguredWans += ", ";
                }

                inconsistentConfiguredWans += ((String) (resource.getAttribute(ifMoid, "Moc"))) + " "
                        + ((String) (resource.getAttribute(ifMoid, "Moi")));
                isFirst = false;
            }
        }

        return inconsistentConfiguredWans;
    }

    /**
     * Helper method to determine whether the Interface is not locked to the service.
     *
     * @return true / false value
     */
    private boolean isIFNotLockedToService(final MOID moid) {
        Boolean isLockedToSerice = false;

        // The object id decides whether WAN or LAN status data is read. Any id containing "WAN"
        // takes the WAN path.
        if (moid.getObjectId().toString().contains("WAN")) {
            isLockedToSerice = (Boolean) getAttribute(
                    (MOID) resource.getAttribute(moid, "WanStatusAndConfig"), "IsLockedToService");
        } else {
            isLockedToSerice = (Boolean) getAttribute(
                    (MOID) resource.getAttribute(moid, "LanStatusAndConfig"), "IsLockedToService");
        }

        // A null IsLockedToService would throw here when unboxed.
        if (isLockedToSerice) {
            return false;
        }
        return true;
    }

    /**
     * Method to determine whether the Service level Configured state is active.
     *
     * @return true / false value
     */
    public boolean getConsistentConfigured() {
        // The service-level object id is "1." followed by this object's id, under the same class
        // and resource.
        final MOID eplMOID = new MOID(moid.getClassname(), "1." + moid.getObjectId().toString(),
                moid.getResourceId());
        final int val = (Integer) resource.getAttribute(eplMOID, "ConsistentConfigured");

        if (val != 1) {
            return false;
        }
        return true;
    }

    /**
     * Method to determine whether the Service level Configured state is active or there are no
     * WAN interfaces in Inconsistent configured state.
     *
     * @return false if the service is not consistently configured and a WAN interface is
     *         inconsistent, otherwise true
     */
    public boolean getConsistentConfiguredWAN() {
        final MOID eplMOID = new MOID(moid.getClassname(), "1." + moid.getObjectId().toString(),
                moid.getResourceId());
        final int val = (Integer) resource.getAttribute(eplMOID, "ConsistentConfigured");

        // This returns false only when both hold: the service is inconsistent and some listed
        // interface name contains "WAN". An inconsistent LAN interface alone still returns true.
        if (val != 1 && getInconsistentConfiguredInterfaces().contains("WAN")) {

            return false;

        }
        return true;
    }

    /**
     * Method to return the service variant of the Service
     *
     * @return Integer variant value
     */

    public Integer getServiceVariant() {
        final MOID eplMOID = new MOID(moid.getClassname(), "1." + moid.getObjectId().toString(),
                moid.getResourceId());
        Integer variant = 0;
        // Any failure while reading the variant, or a null value, gives variant 0.
        try {
            variant = (Integer) resource.getAttribute(eplMOID, "ServiceVariant");
        } catch (final Exception e) {
            return 0;
        }
        return variant == null ? 0 : variant;
    }

    /**
     * helpContext
     *
     * @return helpContextURL target for helpButton
     */
    @Override
    public String getHelpContext() {
        // A help target exists only on CN node types; other node types get null.
        if (MLNEUtil.getType().contains(MLNE.NodeType.CN)) {
            return "MLCN510_R2";
        }
        return null;
    }

}
