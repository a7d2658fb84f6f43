/*
 * Configures the queue-size form whenever the user picks another interface in
 * QueueSizeSupportingInterfaces. A listener on that node clears the ConfigureAll node. For a WAN
 * or LAN choice it makes editable only the items whose IGE status matches the chosen interface.
 * For any other choice it hides the chosen interface from the list. When LACP is supported it also
 * locks every item whose connected port has extended buffer enabled on a slave port. This mirrors
 * the limits that TrafficClassQueueCallback enforces on save.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.Util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.nodes.ConfigureAll;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

public class TrafficClassQueueHandler implements IFormHandler {

    /**
     * {@inheritDoc}
     */
    public void installHandler(final ApplicationContext appContext, final AxxFormContainer form) {
        AxxFormModel formModel = form.getModel();

        final ConfigureAll configureAllNode = (ConfigureAll) (Object) formModel.getNode("ConfigureAll");
        AxxFormNode interfacesAttr = formModel.getNode("QueueSizeSupportingInterfaces");
        // The listener closes over configureAllNode, so each selection change works on the same
        // ConfigureAll node fetched at install time.
        interfacesAttr.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // clear all previous settings
                configureAllNode.clearAll();

                // Clearing comes before this type check, so a selection that is not an AxxMOIDEnum
                // leaves the ConfigureAll node cleared and unconfigured.
                if (!(evt.getNewValue() instanceof AxxMOIDEnum)) {
                    return;
                }

                ConfigureAll.Item[] items = configureAllNode.getItems();
                MOID interfaceMoid = (MOID) ((AxxMOIDEnum) evt.getNewValue()).getLabel();
                if (interfaceMoid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.WanInterface")
                        || interfaceMoid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.LanInterface")) {
                    disableItemsForIge(interfaceMoid, items);
                } else {
                    // For a non-WAN/LAN selection no items are disabled by IGE status. Only the
                    // selected interface's own entry is hidden.
                    configureAllNode.hideItems(new MOID[] { interfaceMoid });
                }

                if (LAGUtil.getInstance().isLACPSupported()) {
                    for (ConfigureAll.Item item : items) {
                        // Each item's port is looked up under the selected interface's resource,
                        // using the item's own index. A failed lookup gives -1, which is passed on
                        // to LAGUtil unchanged.
                        int portNumber = getConnectedPort(Util.getIndex(item.getMoid()), interfaceMoid.getResourceId());
                        if (LAGUtil.getInstance().isEnabledExtendedBufferOnSlavePort(portNumber)) {
                            // This runs after the IGE pass and only ever turns editing off, so a
                            // slave-port item stays locked even if its IGE status matches.
                            item.setEditable(false);
                        }
                    }
                }
            }
        });
    }

    private boolean isIgeLink(MOID moid) {
        boolean isIgeLink = false;
        try {
            int wanVariant = ((Integer) MgtUtil.getInstance().getAttribute(moid, "Variant")).intValue();
            // Uses the same variants 5 and 7 as SUPPORTED_VARIANTS in TrafficClassQueueCallback,
            // so both must change together for the form and the save validation to agree.
            isIgeLink = wanVariant == 5 || wanVariant == 7;
        } catch (Exception e) {
            Logger.getLogger().error(e);
            isIgeLink = false;
        }
        return isIgeLink;
    }

    private void disableItemsForIge(MOID moid, ConfigureAll.Item[] items) {
        boolean flag = isIgeLink(moid);
        for (ConfigureAll.Item item : items) {
            // An item is editable only when its IGE status equals the selection's. For example,
            // with an IGE link selected, a non-IGE item gets false. An item whose variant cannot
            // be read counts as non-IGE.
            item.setEditable(flag == isIgeLink(item.getMoid()));
        }
    }

    private int getConnectedPort(int interfaceIdx, RID rid) {
        MOID interfaceStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig",
                "Eth interface Status and Config:" + interfaceIdx, rid);

        AxxEnum interfaceUsage = null;
        try {
            interfaceUsage = (AxxEnum) MgtUtil.getInstance().getAttribute(interfaceStatusAndConfigMoid,
                    "PullDownInterfaceUsage");
        } catch (Exception e) {
            Logger.getLogger().error(e);
            return -1;
        }

        return interfaceUsage.value();
    }

    /**
     * {@inheritDoc}
     */
    public void uninstallHandler(final ApplicationContext appContext, final AxxFormContainer form) {
        // not implemented
    }
}
