/*
 * Rule that, when BridgeMode is edited, fires a visibility change for RelatedTasks on the
 * EthernetSwitch object with the edited object's resource id. It decides visibility from both the
 * stored mode and the incoming mode.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EthernetSwitchRelatedTasksRule extends AbstractDefaultRule 
{

        private static final Logger log = Logger.getLogger();

        public EthernetSwitchRelatedTasksRule() {}

        public String[] getSourceAttributeNames() {
                return new String []{  "BridgeMode"  };
        }

        public String getDestinationAttributeName()
        {
                return "RelatedTasks";
        }

        public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

                Attribute attribute = list.getAttribute("BridgeMode");
                // The incoming value comes from the edited attribute list, not from the server.
                int newValue = ((AxxEnum)attribute.getValue()).value();
                ManagementServer server = MgtUtil.getInstance().getMgtService();
                try {
                        // sourceContext must be a MOID; its stored BridgeMode is the old value.
                        int oldValue = ((AxxEnum)server.getAttribute((MOID)sourceContext, "BridgeMode")).value();
                        // the group is shown only when neither the old nor the new bridge mode is 1
                        boolean viewGroup = ((oldValue != 1) && (newValue != 1));
                        // The target MOID is built directly from the class name, a fixed name and
                        // the source's resource id, with no query.
                        MOID ethernetSwitchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", ((MOID)sourceContext).getResourceId());
                        AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(ethernetSwitchMoid, getDestinationAttributeName(), null, viewGroup);
                        // The fourth evaluate argument is attached to the event unchanged.
                        event.setUserData(userData);
                        firePropertyChange(event);
                } catch (OperationException e) {
                        // A failed read is logged, and no event is fired.
                        log.error(e);
                } catch (MBeanException e) {
                        log.error(e);
                }
                // Nothing is returned; the fired event is the only effect.
                return null;
        }

}
