/*
 * Checks a spanning-tree form before it is saved, then runs the inherited validation. When an
 * edited list sets ProtocolType to value 1 while the managed object still holds value 2, the
 * server's MSTI table is reached through the bridge's MultipleSpanningTreeBridgeConfigAndStatus
 * reference. If that table has rows, the user is asked whether to delete them: deleting lets the
 * save go on, and any other answer blocks it.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

public class SpanningTreeConfigCallback extends FormSaveCallback
{

    private static final String ATTR_MSTITABLE = "MstiTable";

    private static final String ATTR_MULTIPLESPANNINGTREEBRIDGECONFIGANDSTATUS =
        "MultipleSpanningTreeBridgeConfigAndStatus";

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
    {
        boolean result = true;
        ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
        // The loop ends at the first list that fails, so later lists are neither checked nor
        // prompted for; null entries are skipped.
        for (int i = 0; result && i < list.length; i++)
        {
            if (list[i] != null)
            {
                result = validateProtType(appContext, list[i], mgtServer);
            }
        }

        if (result)
        {
            // Inherited checks run only after every protocol check has passed.
            result = super.validate(appContext, list);
        }

        return result;
    }

    private boolean validateProtType(ApplicationContext appContext,
                                     MoAttributeList moAttributeList,
                                     ManagementServer mgtServer)
    {
        boolean result = true;
        AxxEnum protType = (AxxEnum) moAttributeList.getAttribute("ProtocolType").getValue();
        // Only a form value of 1 leads to the server lookups; a null or any other value passes at
        // once.
        if (protType != null && protType.value() == 1)
        {
            // ProtType is RSTP -> check that MSTI tables are empty
            try
            {
                // The check compares against the value stored on the server, so saving value 1
                // over an object that already holds 1 does nothing.
                AxxEnum currentProtType = (AxxEnum) mgtServer.getAttribute(moAttributeList.getMOID(),
                                                                           "ProtocolType");
                if (currentProtType.value() == 2)
                {
                    // Current protType is MSTP
                    Object o = mgtServer.getAttribute(moAttributeList.getMOID(),
                                                      ATTR_MULTIPLESPANNINGTREEBRIDGECONFIGANDSTATUS);
                    // Two references are followed: the bridge attribute gives the MST bridge MOID,
                    // and its MstiTable attribute gives the table MOID that is wrapped in a proxy.
                    MOID mstBridgeCoSMoid = ((AttRef) o).getMoid();
                    o = mgtServer.getAttribute(mstBridgeCoSMoid, ATTR_MSTITABLE);
                    TableRef tr = (TableRef) o;
                    AxxMBTableMBean mstiTable =
                        (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), mgtServer);
                    MOID[] mstiRows = mstiTable.getRows();
                    if (mstiRows.length > 0)
                    {
                        int awnser =
                            appContext.showWarningDialog(TranslationManager.getInstance()
                                    .getString("$ETHERNET.SPANNING_TREE_CHANGE_TO_RSTP_WITH_MSTI_WARN"),
                                                         "MINI-LINK Craft Warning",
                                                         ApplicationContext.TYPE_YES_NO);
                        // A return of 0 deletes every current MSTI row before the save goes on;
                        // any other return keeps the rows and makes validate return false.
                        if (awnser == 0)
                        {
                            mstiTable.deleteRows(new MOIDList(mstiRows));
                        }
                        else
                        {
                            result = false;
                        }
                    }
                }
            }
            catch (MBeanException e)
            {
                // Server and proxy failures are rethrown unchecked, so validate ends with an
                // exception rather than returning false.
                result = false;
                throw new RuntimeException(e);
            }
            catch (ClassNotFoundException e)
            {
                result = false;
                throw new RuntimeException(e);
            }
        }

        return result;
    }

}
