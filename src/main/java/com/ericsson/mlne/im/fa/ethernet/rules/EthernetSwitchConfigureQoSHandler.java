/*
 * Sets up the QoS configuration form for an Ethernet switch. It reads capability flags from the
 * management server, then shows or hides related-task links and a table's columns to match.
 * installHandler runs three steps in order: initHandlerParams fills the switch MOID, the server
 * reference, the form model and four support flags, and the two visibility methods then read those
 * fields. The three profile flags stay false unless the switch's SwitchConfigureQoS reference
 * resolves to a non-null MOID and the reads succeed. Read failures are only logged, so the
 * defaults remain and links tied to those flags stay hidden.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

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

public class EthernetSwitchConfigureQoSHandler  implements IFormHandler,IMC,MLCraftConstants
{
    /**
     * Value for the table's exclude property when yellow WRED profiles are unsupported; it names
     * five columns, including Id, BufferSize and the non-yellow SelectedWredProfile, not only the
     * yellow ones.
     */
    private static final String PRO_EXCLUDE_SQTABLE_NON_COLORAWAREWRED = "Id,BufferSize,SelectedWredProfile,SelectedYellowWredProfile,YellowWredProfile";

    /**
     * Form node names of the related-task links whose visible property
     * handleRelatedTaskGroupVisibility sets.
     */
    private static final String LAN_QUEUE_SIZE_LINK   = "ConfigureLanQueueSizeLink";

    private static final String WAN_QUEUE_SIZE_LINK   = "ConfigureWanQueueSizeLink";

    private static final String QUEUE_SET_PROFILES_LINK   = "QueueSetProfileLink";

    private static final String SCHEDULING_PROFILES_LINK  ="SchedulerProfileLink";

    private static final String WRED_PROFILES_LINK        ="WredProfileLink";

    /**
     * Starts as MOID.NULL and is replaced by the form model's MOID in initHandlerParams; every
     * server query here keys on it or its resource id.
     */
    private MOID   ethernetSwitchMoid = MOID.NULL;

    private AxxFormModel formModel;

    private ManagementServer managementServer;

    /**
     * Support flags default to false; isNewQoSSupported comes from EthernetQoSUtil, the other
     * three from the switch's QoS configuration object.
     */
    private Boolean isNewQoSSupported = false;

    private Boolean isSchedulingProfileSupported = false;

    private Boolean isWredProfileSupported = false;

    private Boolean isYellowWredProfileSupported = false;

    private Logger log = Logger.getLogger();

	@Override
	public void installHandler(ApplicationContext appCtx,
			AxxFormContainer formContainer)
	{
        // Must run first: the two visibility steps read formModel and the flags set here, and
        // would otherwise see a null model or default flags.
        initHandlerParams(formContainer);
        controlYellowWredProfileColumnVisibility();
		handleRelatedTaskGroupVisibility();
	}

    /**
     * 初始化获取mecontext当前id及当前多个属性的值；
     * @param form container
     */
    private void initHandlerParams(AxxFormContainer  form) {
        ethernetSwitchMoid = form.getModel().getMOID();
        // Looked up before any attribute read, because getSwitchConfigQoSMoid below depends on it.
        managementServer = (ManagementServer)ServiceLocator.getInstance().lookup("ManagementServer", true);
        isNewQoSSupported = EthernetQoSUtil.isNewQoSMibSupported();
        formModel = form.getModel();
        try
        {
            // Flags are read only when the reference resolves, so a MOID.NULL result leaves all
            // three false; an exception on one read skips the reads after it, leaving those flags
            // false.
            MOID switchConfigQoSMoid = getSwitchConfigQoSMoid();
            if (!switchConfigQoSMoid.isNull())
            {
                isSchedulingProfileSupported = (Boolean)managementServer.getAttribute(switchConfigQoSMoid,"IsSchedulingProfileSupported");
                isWredProfileSupported = (Boolean)managementServer.getAttribute(switchConfigQoSMoid,"IsWredProfileSupported");
                isYellowWredProfileSupported = (Boolean)managementServer.getAttribute(switchConfigQoSMoid,"IsYellowWredProfileSupported");
            }
        }
        catch (OperationException e)
        {
            log.error(e);
        }
        catch (MBeanException e)
        {
            log.error(e);
        }
    }

    /**
     * Follows the switch's SwitchConfigureQoS attribute, an AttRef, to the MOID of its QoS
     * configuration object; server errors are logged and turned into MOID.NULL, so callers test
     * isNull instead of catching.
     */
    private MOID getSwitchConfigQoSMoid()
    {
        try {
            AttRef switchConfigureQoSAttRef = (AttRef) managementServer.getAttribute(ethernetSwitchMoid,"SwitchConfigureQoS");
            return switchConfigureQoSAttRef.getMoid();
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
        return MOID.NULL;
    }

    /**
     * controls the visibility for related tasks on mecontext for new QoS or legacy QoS
     */
    private void handleRelatedTaskGroupVisibility(){
        // With new QoS on, both legacy queue-size links hide and the queue-set link shows; with it
        // off, each legacy link shows only if its interface check passes. The interface queries
        // run in both cases because they sit left of the &&.
        formModel.getNode(LAN_QUEUE_SIZE_LINK).setProperty("visible", getIsExtendedEgressSupportedOnAnyLAN() && !isNewQoSSupported);
        formModel.getNode(WAN_QUEUE_SIZE_LINK).setProperty("visible",getWanIfcAvailable() && !isNewQoSSupported);
        formModel.getNode(QUEUE_SET_PROFILES_LINK).setProperty("visible",isNewQoSSupported);
        formModel.getNode(SCHEDULING_PROFILES_LINK).setProperty("visible",isSchedulingProfileSupported);
        formModel.getNode(WRED_PROFILES_LINK).setProperty("visible",isWredProfileSupported);
    }

    /**
     * Decide if the extended egress queue is supported on any LAN interface
     *
     * @return boolean indicate if extended egress queue is supported on any LAN interface
     */
    public Boolean getIsExtendedEgressSupportedOnAnyLAN()
    {
        boolean isExtendedEgressSupport = false;
        AxxEnum extendedEgressQos = null;
        // Lists every LAN interface under the switch's resource; for each, the matching
        // LanStatusAndConfig MOID is built by prefixing the interface object id with
        // "LanStatusAndConfig.".
        MOIDList mList = managementServer.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*", ethernetSwitchMoid.getResourceId()));

        if(mList.size() >0)
        {
            for (int i = 0; i < mList.size(); i++)
            {
                try {
                    // Once one interface reports value 1, the flag sticks and later iterations
                    // skip their server reads. For example, with three LAN interfaces where the
                    // second reports 1, only the first two are read.
                    if (!isExtendedEgressSupport) {
						MOID lanInterfaceMOID = mList.get(i);
                        MOID lanStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig",
                                "LanStatusAndConfig." + lanInterfaceMOID.getObjectId().toString(), ethernetSwitchMoid.getResourceId());           
                        if(lanStatusAndConfigMoid != null)
                        {
                            extendedEgressQos = (AxxEnum) managementServer.getAttribute(lanStatusAndConfigMoid, "ExtendedEgressQoS");
                            if(extendedEgressQos != null &&  extendedEgressQos.value() == 1){
                                 isExtendedEgressSupport = true;
                            }
                        }
                    }
                } catch (OperationException e) {
                    // A failed read is logged and the loop moves on, so one unreadable interface
                    // does not hide a later one that reports 1.
                    log.error(e);
                } catch (MBeanException e) {
                    log.error(e);
                }
            }
        }
        return isExtendedEgressSupport;
    }


    /**
     * True when at least one WanInterface exists under the switch's resource; a null or empty
     * query result gives false.
     */
    public Boolean getWanIfcAvailable(){
        MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", ethernetSwitchMoid.getResourceId());
        MOIDList m = managementServer.queryMBeans(searchMoid);
        return (m != null && m.size() > 0)?Boolean.TRUE:Boolean.FALSE;
    }

    @Override
	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		// Do nothing
	}

    private void controlYellowWredProfileColumnVisibility()
    {
        // The exclude list is applied only when yellow WRED is unsupported; otherwise the table
        // keeps its columns. The node is found by name through UIUtils, not through formModel.
        if(!isYellowWredProfileSupported)
        {
            UIUtils.getFormNodeByName("SwitchConfigureQoS.SwitchQueuesTable").setProperty("exclude", PRO_EXCLUDE_SQTABLE_NON_COLORAWAREWRED);
        }
    }
}
