/*
 * Sets the enabled state of the destination attribute in a spanning-tree port table row. Only
 * table-model callbacks are handled. The row's PortIdentifier and the model's resource id build
 * the matching SwitchPortsConfigAndStatus MOID. Its PortRole, the Interface text and the inherited
 * source attribute then decide the state. When a connected row ends up disabled, a true
 * destination value is first cleared.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SpanningTreeProtocolMigrationRule extends EnhancedAbstractDefaultRule
{
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list,
                                  IContextProvider callback, Object userData)
    {

        // The class must match exactly, so subclasses of AxxMBTableModel and other providers leave
        // the row untouched.
        if (callback.getClass().equals(AxxMBTableModel.class))
        {
            Attribute att = list.getAttribute("Interface");
            Attribute port = list.getAttribute("PortIdentifier");
            Attribute protocolType = list.getAttribute("ProtocolType");
            boolean isMSTP = false;

            // A row without a ProtocolType attribute counts as not MSTP.
            if (protocolType != null)
            {
                AxxEnum ae = (AxxEnum) protocolType.getValue();
                isMSTP = (ae.value() == 2);
            }
            try
            {
                AxxMBTableModel moid = (AxxMBTableModel) callback;
                RID rid = moid.getMOID().getResourceId();
                MOID switchPortMOID =
                    new MOID(
                             "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
                             "Switch Port:" + port.getIntValue(), rid);
                AxxEnum bridgePortRole =
                    (AxxEnum) MgtUtil.getInstance().getAttribute(switchPortMOID,
                                                                 "PortRole");

                if (att != null)
                {
                    String connectedInterface = (String) att.getValue();
                    // An interface ending in "Disconnected", or a role of 3, 4 or 6, disables the
                    // attribute without touching its value.
                    if (connectedInterface.endsWith("Disconnected")
                        || bridgePortRole.value() == 3 || bridgePortRole.value() == 3
                        || bridgePortRole.value() == 4 || bridgePortRole.value() == 6)
                    {
                        propertyStateChange(sourceContext, false, null);
                    }
                    else // connected.
                    {
                        Attribute forceVersion = list.getAttribute(getSourceAttributeNames()[0]);
                        Attribute protcolMigration =
                            list.getAttribute(getDestinationAttributeName());
                        int forceVer = ((AxxEnum) forceVersion.getValue()).value();
                        // Only a source value of 2 on a non-MSTP row enables the attribute; for
                        // example, value 2 with ProtocolType 2 falls to the else branch and is
                        // disabled.
                        if (forceVer == 2 && !isMSTP)
                        {
                            propertyStateChange(sourceContext, true, null);
                        }
                        else
                        {
                            // value is true and is connected.
                            if (protcolMigration.getBooleanValue())
                            {
                                // A true value is set to false and made non-editable before the
                                // attribute is disabled below.
                                propertyValueChange(sourceContext, false, true, null);
                                propertyEditStateChange(sourceContext, false, true, null);
                            }

                            propertyStateChange(sourceContext, false, null);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure, such as a missing PortIdentifier attribute, is only logged.
                Logger.getLogger().error(e);
            }
        }
        return null;
    }
}
