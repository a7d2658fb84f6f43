/*
 * Locks the traffic class of a priority-mapping row based on the bridge's NetworkPcpSelection,
 * read from the management server, and the row's NetworkPriority. For certain pairs it sets
 * TrafficClass to "N/A" and disables both NetworkPriority and TrafficClass. The pairs are:
 * selection 2 with priority 5; selection 3 with priority 3 or 5; selection 4 with priority 1, 3 or
 * 5. Selections 1 and 5, any other value, and -1 from a failed read leave the row unchanged.
 * Nothing is done when userData is null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PriorityToTCMappingTableRule extends EnhancedAbstractDefaultRule {

    public AttributeList evaluate(Object sourceContext, AttributeList list,
            IContextProvider callback, Object userData) {
        // userData must be non-null; it is also passed through to propertyValueChange.
        if (userData != null) {
            // Get mbean from contexts.
            Object[] contexts = callback.getContexts();
            // Requires at least one context. The selection is read once, for the bridge of the
            // first context's MOID.
            int pcp = this.getNetworkPcpSelection(callback.getMOID(contexts[0]));
            // NetworkPriority must be present in the list and hold an Integer, or unboxing fails.
            int networkPriority = (Integer) list.getAttribute("NetworkPriority")
                    .getValue();
            switch (pcp) {
            case 1:
                // All traffic class option are possible, need do nothing and
                // return.
                break;
            case 2:
                switch (networkPriority) {
                // Example: with selection 2 and priority 5, TrafficClass receives "N/A" and both
                // columns are locked; any other priority stays editable.
                case 5:
                    // Update the TC value.
                    setDestAttName("TrafficClass");
                    propertyValueChange(sourceContext, "N/A", null, userData);
                    disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
                    break;
                default:
                    break;
                }
                break;
            case 3:
                switch (networkPriority) {
                // Under selection 3, priorities 3 and 5 get the identical lock.
                case 3:
                    setDestAttName("TrafficClass");
                    propertyValueChange(sourceContext, "N/A", null, userData);
                    disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
                    break;
                case 5:
                    setDestAttName("TrafficClass");
                    propertyValueChange(sourceContext, "N/A", null, userData);
                    disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
                    break;
                default:
                    break;
                }
                break;
            case 4:
                switch (networkPriority) {
                // Under selection 4, priorities 1, 3 and 5 get the identical lock.
                case 1:
                    setDestAttName("TrafficClass");
                    propertyValueChange(sourceContext, "N/A", null, userData);
                    disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
                    break;
                case 3:
                    setDestAttName("TrafficClass");
                    propertyValueChange(sourceContext, "N/A", null, userData);
                    disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
                    break;
                case 5:
                    setDestAttName("TrafficClass");
                    propertyValueChange(sourceContext, "N/A", null, userData);
                    disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
                    break;
                default:
                    break;
                }
                break;
            case 5:
                // All traffic class option are possible, need do nothing and
                // return.
                break;
            default:
                break;
            }
        }
        return null;
    }

    public String[] getSourceAttributeNames() {
        return new String[] { "NetworkPriority" };
    }

    public String getDestinationAttributeName() {
        return "TrafficClass";
    }

    /**
     * Get NetworkPcpSelection which indicate a PCP value.
     * 
     * @param mbeanArg MOID whose resource id identifies the bridge
     * @return the selected PCP value, or -1 if it could not be read
     */
    private int getNetworkPcpSelection(MOID mbeanArg) {
        // Addresses the bridge's EthernetSwitch config-and-status object by reusing the resource
        // id of the row's MOID.
        MOID mbean = new MOID(
                "com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
                "BridgeConfigAndStatus.EthernetSwitch", mbeanArg.getResourceId());
        // A read failing with OperationException or MBeanException is logged, and -1 is returned.
        // evaluate routes -1 to its default branch, so no change is made. Other exceptions, such
        // as a failed cast, propagate.
        Integer networkPcpSelection = -1;
        try {
            networkPcpSelection = ((AxxEnum) MgtUtil.getInstance().getMgtService()
                    .getAttribute(mbean, "NetworkPcpSelection")).value();
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
        }
        return networkPcpSelection;
    }
}
