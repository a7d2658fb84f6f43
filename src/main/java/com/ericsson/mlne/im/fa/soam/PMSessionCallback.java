/*
 * Validates PM session forms before they are saved, stopping at the first failure after showing an
 * error dialog. validate first rejects any edited enum value that is invalid. Then, for each
 * PMSession entry in the save list, it refuses the save while AdminState is enabled. If
 * DestIsMepId is true, it requires the destination MEP id to exist under the session's MA and not
 * be used by a sibling session. Otherwise, it requires the destination MAC to be unicast and not
 * used by a sibling session. Only when every check passes does the superclass validation run. The
 * helpers read SNMP tables through an adapter found in the MBeanContainer for the equipment
 * resource id.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("unchecked")
public class PMSessionCallback extends FormSaveCallback
{
    private TranslationManager tm = TranslationManager.getInstance();

    /**
     * Read once from the "EQUIPMENT.MOID" environment object when the callback is built;
     * getAdapter uses it to find the managed resource.
     */
    private RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

    private static final Logger log = Logger.getLogger();

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
    {
        AxxFormModel formModel = ((AxxFormContainer) appContext.get(AxxFormContainer.class)).getModel();
        AxxFormNode[] formNodes = formModel.getEditedNodes();

        // The invalid-value dialog is already shown inside the helper, so this only stops the
        // save.
        if(!isEditedAttributeValueValid(appContext, formNodes))
        {
            return false;
        }

        for(MoAttributeList moList : list)
        {
            // Only PMSession entries are checked here; other entries go straight to the superclass
            // check.
            if(moList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.soam.PMSession"))
            {
                // AdminState is read from the management service, so the stored value decides
                // this, not the value being edited.
                if(isAdminStateEnable(moList.getMOID()))
                {
                    appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"),
                            "The attributes cannot be modified when the AdminState is enabled.");
                    return false;
                }

                // DestIsMepId chooses which destination attribute is validated; the other one is
                // not checked.
                boolean destIsMepId = moList.getAttribute("DestIsMepId").getBooleanValue();
                if(destIsMepId)
                {
                    String mepId = moList.getAttribute("DestMep").getValue().toString();

                    Set<String> mepIdSet = queryMepIdsUnderCurrentMa(moList.getMOID());
                    if(!mepIdSet.contains(mepId))
                    {
                        appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getFormattedString(
                                "$ETHERNET.SOAM_PM_SESSION_DEST_MEP_ID_NOT_EXIST", new Object[] {mepId}));

                        return false;
                    }

                    // Boolean.TRUE asks for the MEP ids used by the other sessions on the same
                    // MEP.
                    if(getUsedRemoteMeps(moList.getMOID(), Boolean.TRUE).contains(mepId))
                    {
                        appContext.showErrorDialog("The Mep Id is already used by other Session in curren MEP.");

                        return false;
                    }
                }
                else
                {
                    MacAddress macAddr = (MacAddress) moList.getAttribute("DestMacAddr").getValue();

                    if(!isUnicast(macAddr))
                    {
                        appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"),
                                tm.getString("$ETHERNET.SOAM_DEST_MAC_ADDR_MUST_BE_UNICAST"));

                        return false;
                    }

                    // Boolean.FALSE asks for the MAC addresses used by the other sessions on the
                    // same MEP.
                    if(getUsedRemoteMeps(moList.getMOID(), Boolean.FALSE).contains(macAddr))
                    {
                        appContext.showErrorDialog("The MAC Address is already used by other Session in current MEP.");

                        return false;
                    }
                }
            }
        }
        return super.validate(appContext, list);
    }

    /**
     * Returns false at the first edited node holding an AxxEnum whose isValid is false, showing
     * that node's translated title. Nodes with other value types always pass.
     */
    private boolean isEditedAttributeValueValid(ApplicationContext appContext, AxxFormNode[] edidtedAttrNodes)
    {
        boolean result = true;
        for(AxxFormNode formNode : edidtedAttrNodes)
        {
            Object attrValue = formNode.getValue();

            if(attrValue instanceof AxxEnum && !((AxxEnum) attrValue).isValid())
            {
                result = false;
            }

            if(!result)
            {
                appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getFormattedString(
                        "$MLCraftCommon.INVALID_VALUE", new Object[] {tm.getString(formNode.getProperty("title")
                                .toString())}));
                return result;
            }
        }
        return result;
    }

    /**
     * Checks the individual/group bit, the lowest bit of the first octet. For example, a first
     * byte of 0x01 marks a group address and returns false, while 0x00 returns true.
     */
    private boolean isUnicast(MacAddress macAddr)
    {
        boolean flag = true;
        byte firstByte = macAddr.byteValue()[0];

        if(((int) firstByte & 0x1) == 0x1)
        {
            flag = false;
        }

        return flag;
    }

    private Set<String> queryMepIdsUnderCurrentMa(MOID moid)
    {
        SnmpAdapter adapter = getAdapter();

        SnmpTable table = adapter.getIndexTable("dot1agCfmMaMepListEntry", null);
        if(table.getColumnCount() == 0)
        {
            // An empty table gives an empty set, so any destination MEP id then fails the
            // existence check.
            return new HashSet<String>();
        }

        String[] index = Util.getIndexString(moid).split("\\.");
        String idx = index[0] + "." + index[1];
        List<String> indexList = table.getColumn(0);
        Set<String> idSet = new HashSet<String>();

        for(String str : indexList)
        {
            if(idx.equals(StringUtils.substringBeforeLast(str, ".")))
            {
                idSet.add(StringUtils.substringAfterLast(str, "."));
            }
        }

        return idSet;
    }

    private Set<Object> getUsedRemoteMeps(MOID moid, Boolean isMep)
    {
        String idx = Util.getIndexString(moid);

        SnmpAdapter adapter = getAdapter();
        SnmpTable indexTable = adapter.getIndexTable("xfServiceOamPmSessionCfgEntry", null);
        // The row count comes from the index table, and the loop reads row i of both tables as the
        // same session.
        SnmpTable table = adapter.getTable("xfServiceOamPmSessionCfgEntry", new String[] {
                "xfServiceOamPmSessionDestIsMepId", "xfServiceOamPmSessionDestMepId",
                "xfServiceOamPmSessionDestMacAddress"}, indexTable.getRowCount(), null);

        Set<Object> rMepSet = new HashSet<Object>();

        for(int i = 0; i < indexTable.getRowCount(); i++)
        {
            String index = (String) indexTable.getValueAt(i, 0);

            if(!idx.equals(index)
                    && StringUtils.substringBeforeLast(idx, ".").equals(
                            StringUtils.substringBeforeLast(index, ".")))
            {
                Boolean isMepId = (Boolean) table.getValueAt(i, 0);

                if(isMepId && isMep)
                {
                    // Converted to String so it compares with the DestMep string from the form.
                    Object mepId = table.getValueAt(i, 1).toString();
                    rMepSet.add(mepId);
                }

                if(!isMepId && !isMep)
                {
                    Object macAddr = table.getValueAt(i, 2);
                    rMepSet.add(macAddr);
                }
            }
        }

        return rMepSet;
    }

    private boolean isAdminStateEnable(MOID moid)
    {
        boolean flag = false;

        try
        {
            AxxEnum adminstate = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid, "AdminState");
            // An AdminState value of 1 counts as enabled.
            if(adminstate.value() == 1)
            {
                flag = true;
            }

        }
        catch(Exception e)
        {
            // Any failure is logged and treated as not enabled, so validation goes on.
            log.error(e);
        }

        return flag;
    }

    private SnmpAdapter getAdapter()
    {
        MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator().lookup("MBeanContainer",
                false);
        ManagedResource mr = mc.getMResource(rid);

        // Unwraps the cached adapter of the equipment resource to reach the underlying SNMP
        // adapter.
        SnmpAdapter adapter = ((SimplifiedCachedSNMPAdapter) ((SnmpResource) mr).getAdapter()).getAdapter();
        return adapter;
    }
}
