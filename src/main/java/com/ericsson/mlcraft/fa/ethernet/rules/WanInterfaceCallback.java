/*
 * Validates a save of WAN interface settings before the base save validation runs. When automatic
 * switch port assignment is supported, the submitted lists are first split into switch-port
 * entries and all others, and a separate switch port callback validates the switch-port entries.
 * Each other entry that is a WAN status-and-config object is then checked in turn: a change of
 * admin status from Up to Down needs confirmation, the default user priority must fit its
 * constraint, and an interface usage of 513 on a WAN that an EPL uses shows an EPL warning. Both
 * list fields are rebuilt on every validate call and read only during it.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.fa.ethernet_bridge.rules.EthernetSwitchPortConfigCallback;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class WanInterfaceCallback extends FormSaveCallback
{
    private static Logger log = Logger.getLogger();
    protected static MgtUtil mgtUtil = MgtUtil.getInstance();
    /**
     * Created fresh on each validate call, and only when automatic switch port assignment is
     * supported.
     */
    private IFormCallback ethernetSwitchPortConfigCallback;
    /**
     * Filled by initializeMoAttributeLists; it is either the caller's array itself or a new array
     * of the non-switch-port entries.
     */
    private MoAttributeList[] wanInterfaceConfiglist;
    /**
     * Assigned only when automatic switch port assignment is supported; otherwise it keeps
     * whatever an earlier call left, which starts as null.
     */
    private MoAttributeList[] switchPortConfiglist;

    /**
     * Matched against the toString text of the AdminStatus value, so the text must be exactly the
     * same as the enum's rendering.
     */
    private static final String ATTR_ADMIN_STATUS_DOWN = "Down(2)";
    private static final String ATTR_ADMIN_STATUS_UP = "Up(1)";
    private static final String TEXT_ADMIN_WARNING = "WARNING!\n Setting Administrative Status to Down will disturb the\n traffic. Do you want to continue?";

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
    {
        boolean retVal = true;

        boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();

        initializeMoAttributeLists(list, isAutoSwPortAssignmentSupported);

        if (isAutoSwPortAssignmentSupported)
        {
            ethernetSwitchPortConfigCallback = new EthernetSwitchPortConfigCallback();
            // A failure here only sets retVal. The WAN checks below still run, and the base
            // validation at the end is skipped.
            retVal = ethernetSwitchPortConfigCallback.validate(appContext, switchPortConfiglist);
        }

        for (int i = 0; i < wanInterfaceConfiglist.length; i++)
        {
            try
            {
                // Entries of any other class skip every check below, including the EPL check.
                if (!mgtUtil.getMgtService().isInstanceOf(wanInterfaceConfiglist[i].getMOID(), "com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig"))
                {
                    continue;
                }

                // The node is looked up once by name rather than per entry, so its edited flag
                // applies to every WAN entry in the loop.
                AxxFormNode adminStatusNode = UIUtils.getFormNodeByName("AdminStatus");
                if (adminStatusNode != null && adminStatusNode.isEdited())
                {
                    Attribute adminStatusAttri = wanInterfaceConfiglist[i].getAttribute("AdminStatus");
                    if (adminStatusAttri != null)
                    {
                        String toStatus = adminStatusAttri.getValue().toString();
                        String currentStatus = mgtUtil.getAttribute(wanInterfaceConfiglist[i].getMOID(), "AdminStatus").toString();
                        // The warning appears only for a change from Up to Down. Any other change,
                        // or keeping the same value, goes ahead without a prompt.
                        if (ATTR_ADMIN_STATUS_DOWN.equals(toStatus) && ATTR_ADMIN_STATUS_UP.equals(currentStatus))
                        {
                            int res = appContext.showWarningDialog(TEXT_ADMIN_WARNING, "$ETHERNET.CONFIG_WAN_WARNING", ApplicationContext.TYPE_OK_CANCEL);
                            // Any answer other than 0 stops all validation at once and returns
                            // false, without reaching the base validation.
                            if (res != 0)
                            {
                                return false;
                            }
                        }
                    }
                }

                boolean defaultPrioDepricated = wanInterfaceConfiglist[i].getAttribute("DefaultUserPriorityDepricated").getBooleanValue();
                if (!defaultPrioDepricated)
                {
                    AxxInteger defaultPrio = (AxxInteger) wanInterfaceConfiglist[i].getAttribute("DefaultUserPriority").getValue();
                    // The constraint's bounds are used only for the message. For example, with
                    // bounds of 0 to 7 a value of 9 is rejected, and the error text is formatted
                    // with 0 and 7.
                    AxxIntConstraint limits = (AxxIntConstraint) defaultPrio.getConstraint();
                    int minPrio = (int) limits.getMinValue();
                    int maxPrio = (int) limits.getMaxValue();
                    if (!limits.isLegal(defaultPrio.value()))
                    {
                        TranslationManager tm = TranslationManager.getInstance();
                        appContext.showErrorDialog(tm.getFormattedString("$ETHERNET.DEFAULT_USER_PRIORITY_ERROR", new Integer[] { new Integer(minPrio),
                                new Integer(maxPrio) }));
                        return false;
                    }
                }

                Attribute ifUsage = wanInterfaceConfiglist[i].getAttribute("PullDownInterfaceUsage");
                // A variant of 1 or more skips the EPL check for this entry.
                // getSNMPErrConfigVariant returns 0 when the read fails, so in that case the check
                // still runs.
                if (getSNMPErrConfigVariant(wanInterfaceConfiglist[i].getResourceId()).intValue() >= 1)
                {
                    continue;
                }
                MOID wanIfMoid = wanInterfaceConfiglist[i].getMOID();
                // The && chain evaluates left to right, so EPLs are queried only for usage 513,
                // and the dialog opens only when an EPL uses this WAN. An answer of 1 aborts with
                // false.
                if (((AxxEnum) ifUsage.getValue()).value() == 513
                        && isWanInterfaceUsedInEpl(wanInterfaceConfiglist[i].getResourceId(), wanIfMoid)
                        && appContext.showWarningDialog(TranslationManager.getInstance().getString("$ETHERNET.EPL_WILL_BE_REMOVED_WAN"),
                                TranslationManager.getInstance().getString("$ETHERNET.CONFIG_WAN_WARNING"), ApplicationContext.TYPE_YES_NO) == 1)
                {
                    return false;
                }

            }
            catch (Exception e)
            {
                // A failure on one entry is logged and marks the result invalid, but the loop goes
                // on to the next entry.
                log.error(e);
                retVal = false;
            }

        }

        // The base class validation runs only when every earlier check passed.
        if (retVal)
            retVal = super.validate(appContext, list);

        return retVal;
    }

    /**
     * Queries every EPL object on the resource and collects sub-index 2 of each EPL MOID. It then
     * tests whether the WAN MOID's index is among them. For example, EPL sub-indexes {1, 3} and a
     * WAN index of 3 give true.
     */
    protected boolean isWanInterfaceUsedInEpl(RID rid, MOID wanMoid)
    {
        boolean result = false;
        MOIDList eplList = mgtUtil.getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", "EPL:*", rid));
        if (eplList.size() == 0)
        {
            return false;
        }
        HashSet<Integer> eplWanIndexes = new HashSet<Integer>();

        // Collect the WAN sub-index of each EPL; contains cannot be used
        // on the MOID list.
        Iterator<MOID> eplIt = eplList.iterator();
        while (eplIt.hasNext())
        {
            MOID eplMoid = eplIt.next();
            Integer eplSubIndex = new Integer(Util.getSubIndex(eplMoid, 2));
            int index = eplSubIndex;
            eplWanIndexes.add(new Integer(index));
        }
        int ifIndex = Util.getIndex(wanMoid);

        result = eplWanIndexes.contains(new Integer(ifIndex));

        return result;
    }

    /**
     * Entries whose object id contains "Switch Port" go to the switch port list and all others to
     * the WAN list, and each list keeps the input order. When the feature is unsupported, the
     * caller's array is used directly.
     */
    private void initializeMoAttributeLists(MoAttributeList[] list, boolean isAutoSwPortAssignmentSupported)
    {
        if (isAutoSwPortAssignmentSupported)
        {
            ArrayList<MoAttributeList> lanDcnAttributes = new ArrayList<MoAttributeList>();
            ArrayList<MoAttributeList> switchPortAttributes = new ArrayList<MoAttributeList>();

            for (int i = 0; i < list.length; i++)
            {
                if (list[i].getMOID().getObjectId().getId().contains("Switch Port"))
                {
                    switchPortAttributes.add(list[i]);
                }
                else
                {
                    lanDcnAttributes.add(list[i]);
                }
            }

            wanInterfaceConfiglist = new MoAttributeList[lanDcnAttributes.size()];

            for (int i = 0; i < wanInterfaceConfiglist.length; i++)
            {
                wanInterfaceConfiglist[i] = lanDcnAttributes.get(i);
            }

            switchPortConfiglist = new MoAttributeList[switchPortAttributes.size()];

            for (int i = 0; i < switchPortConfiglist.length; i++)
            {
                switchPortConfiglist[i] = switchPortAttributes.get(i);
            }

        }
        else
        {
            wanInterfaceConfiglist = list;
        }

    }

    /**
     * Reads SNMPErrStatusVariant from the network element found from an "eqroot" MOID on the same
     * resource. If the read throws, it logs the error and returns 0.
     */
    private Integer getSNMPErrConfigVariant(RID rid)
    {
        Integer variant = 0;

        MOID rootMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rid));

        try
        {
            variant = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(rootMoid, "SNMPErrStatusVariant");
        }
        catch (OperationException | MBeanException e)
        {
            log.error(e);
        }

        return variant;
    }
}
