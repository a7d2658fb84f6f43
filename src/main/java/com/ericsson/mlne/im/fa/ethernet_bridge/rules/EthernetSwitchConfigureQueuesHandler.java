/*
 * Sets the visibility of five queue and QoS links on a form when the handler is installed.
 * initHandlerParams must run first, because it fills the switch MOID, management server, form
 * model and support flags that the visibility step reads. The profile flags come from the object
 * referenced by the switch's SwitchConfigureQoS attribute. The two queue-size links depend on LAN
 * interfaces reporting extended egress QoS or on any WAN interface existing, and only when the new
 * QoS MIB is not supported. The form model is taken from UIUtils' form viewer, not from the form
 * passed to installHandler.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

@Deprecated
public class EthernetSwitchConfigureQueuesHandler implements IFormHandler, IMC, MLCraftConstants {

    private static final String LAN_QUEUE_SIZE_LINK = "ConfigureLanQueueSizeLink";

    private static final String WAN_QUEUE_SIZE_LINK = "ConfigureWanQueueSizeLink";

    private static final String QUEUE_SET_PROFILES_LINK = "QueueSetProfileLink";

    private static final String SCHEDULING_PROFILES_LINK = "SchedulerProfileLink";

    private static final String WRED_PROFILES_LINK = "WredProfileLink";

    /**
     * Stays MOID.NULL until installHandler copies in the form's MOID.
     */
    private MOID ethernetSwitchMoid = MOID.NULL;

    private AxxFormModel formModel;

    private ManagementServer managementServer;

    /**
     * These three flags default to false, so their links stay hidden when a read fails.
     */
    private Boolean isNewQoSSupported = false;

    private Boolean isSchedulingProfileSupported = false;

    private Boolean isWredProfileSupported = false;

    private Logger log = Logger.getLogger();


    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        initHandlerParams(form);
        // Must follow initHandlerParams; without it, formModel and managementServer are still
        // null.
        handleRelatedTaskGroupVisibility();
    }

    private void initHandlerParams(AxxFormContainer form) {

        ethernetSwitchMoid = form.getModel().getMOID();
        managementServer = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);

        // depending on whether or not the new QoS mib is supported the management tasks appear differently

        isNewQoSSupported = EthernetQoSUtil.isNewQoSMibSupported();
        formModel = UIUtils.getFormViewer().getModel();

        try {
            // get SwitchConfigQoSMoid
            MOID switchConfigQoSMoid = getSwitchConfigQoSMoid();
            // A failed SwitchConfigureQoS lookup yields MOID.NULL, so both profile reads are
            // skipped and their flags stay false.
            if (!switchConfigQoSMoid.isNull()) {
                isSchedulingProfileSupported = (Boolean) managementServer.getAttribute(switchConfigQoSMoid,
                        "IsSchedulingProfileSupported");
                isWredProfileSupported = (Boolean) managementServer.getAttribute(switchConfigQoSMoid, "IsWredProfileSupported");
            }
        }
        catch (OperationException e) {
            // On an error, a flag already read keeps its value and a later one keeps its default.
            log.error(e);
        }
        catch (MBeanException e) {
            log.error(e);
        }
    }

    private MOID getSwitchConfigQoSMoid() {
        // get switchConfigureQoSMoid from Ethernet Switch MOID
        AttRef switchConfigureQoSAttRef;
        try {
            switchConfigureQoSAttRef = (AttRef) managementServer.getAttribute(ethernetSwitchMoid, "SwitchConfigureQoS");
            return switchConfigureQoSAttRef.getMoid();
        }
        catch (OperationException e) {
            log.error(e);
        }
        catch (MBeanException e) {
            log.error(e);
        }
        // MOID.NULL signals failure to the caller instead of an exception.
        return MOID.NULL;
    }

    private void handleRelatedTaskGroupVisibility() {

        // The two queue-size links appear only for the older QoS model, while the queue-set
        // profile link appears only for the new one.
        formModel.getNode(LAN_QUEUE_SIZE_LINK).setProperty("visible", getIsExtendedEgressSupportedOnAnyLAN() && !isNewQoSSupported);
        formModel.getNode(WAN_QUEUE_SIZE_LINK).setProperty("visible", getWanIfcAvailable() && !isNewQoSSupported);
        formModel.getNode(QUEUE_SET_PROFILES_LINK).setProperty("visible", isNewQoSSupported);
        formModel.getNode(SCHEDULING_PROFILES_LINK).setProperty("visible", isSchedulingProfileSupported);
        formModel.getNode(WRED_PROFILES_LINK).setProperty("visible", isWredProfileSupported);
    }


    /**
     * Queries every LanInterface whose object id matches "LAN:*" under the switch's resource. For
     * each match it builds the LanStatusAndConfig MOID by prefixing "LanStatusAndConfig." to the
     * interface's object id. The result is true as soon as one reports ExtendedEgressQoS value 1.
     */
    public Boolean getIsExtendedEgressSupportedOnAnyLAN() {

        boolean isExtendedEgressSupport = false;
        AxxEnum extendedEgressQos = null;

        // Check under each LanInterface, then LanStatusAndConfig
        MOIDList mList = managementServer.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*", ethernetSwitchMoid
                .getResourceId()));

        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                try {
                    // After a match, the remaining iterations skip the remote read.
                    if (!isExtendedEgressSupport) {
                        MOID lanInterfaceMOID = mList.get(i);
                        MOID lanStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", "LanStatusAndConfig."
                                + lanInterfaceMOID.getObjectId().toString(), ethernetSwitchMoid.getResourceId());
                        if (lanStatusAndConfigMoid != null) {
                            extendedEgressQos = (AxxEnum) managementServer.getAttribute(lanStatusAndConfigMoid, "ExtendedEgressQoS");
                            if (extendedEgressQos != null && extendedEgressQos.value() == 1) {
                                isExtendedEgressSupport = true;
                            }
                        }
                    }
                }
                catch (OperationException e) {
                    // A failure on one interface is logged, and the loop goes on with the next
                    // interface.
                    log.error(e);
                }
                catch (MBeanException e) {
                    log.error(e);
                }

            }
        }
        return isExtendedEgressSupport;
    }

    public Boolean getWanIfcAvailable() {

        // A WAN interface whose object id matches "WAN:*" under the switch's resource is enough to
        // show the WAN queue-size link.
        MOIDList m = managementServer.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", ethernetSwitchMoid.getResourceId()));

        return (m != null && m.size() > 0) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Installing adds no listeners or state, so there is nothing to undo here.
     */
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        // No op
    }
}
