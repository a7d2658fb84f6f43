package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

import java.util.HashMap;
import java.util.Iterator;

import no.dravivio.bs.dyndata.DataSubscription;
import no.dravivio.bs.dyndata.DynamicDataListener;
import no.dravivio.bs.dyndata.DynamicDataService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MOID;

/*
 * Keeps track of dynamic data subscriptions so they can be removed from the DynamicDataService again.
 */
public class AttributeGroupSubscriptionManager {
    /**
     * Keyed by the subscription id that the service returns.
     */
    private HashMap<String, Node> subscriptionNodes = new HashMap<String, Node>();

    private class Node {

        public String id;

        public MOID moid;

        public Object context;

        public Node(String id, MOID moid, Object context) {
            this.id = id;
            this.moid = moid;
            this.context = context;
        }
    }

    private DynamicDataService service = (DynamicDataService) ServiceLocator
            .getInstance().lookup("DynamicDataService", true);

    /**
     * Subscribes to dynamic data subscription and stores the service subscription id together with other choosen
     * parameters.
     * 
     * @param listener the listener to notify when an dynamic data event occurs
     * @param data the subscription to subscribe to
     * @param moid the moid connected to the subscription
     * @param context an identifier for the purpose of this subscription
     * @return the unique id for the subscription, can be used to directly unsubscribe the subscription
     */
    public String subscribe(DynamicDataListener listener,
            DataSubscription data, MOID moid, Object context) {
        // If the service reuses an id, the new entry replaces the old one and the old one can no
        // longer be removed here.
        String id = service.addSubscription(listener, data);
        Node node = new Node(id, moid, context);
        subscriptionNodes.put(id, node);

        return id;
    }

    /**
     * Unsubscribes all subscriptions.
     */
    public void unsubscribe() {
        Iterator<Node> iter = subscriptionNodes.values().iterator();
        while (iter.hasNext()) {
            unsubscribe(iter.next());
        }

        // The map is cleared only after every subscription has been removed from the service.
        subscriptionNodes.clear();
    }

    /**
     * Unsubscribes all subscriptions connected to the specified MOID.
     * 
     * @param moid the MOID
     */
    public void unsubscribe(MOID moid) {
        Iterator<Node> iter = subscriptionNodes.values().iterator();
        while (iter.hasNext()) {
            Node node = iter.next();
            // Throws if a subscription was stored with a null moid.
            if (node.moid.compareTo(moid) == 0) {
                unsubscribe(node);
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping.
                iter.remove();
            }
        }
    }

    /**
     * Unsubscribes all subscriptions connected to the specified context. Context is typically an identifier like a
     * String.
     * 
     * @param context the context
     */
    public void unsubscribe(Object context) {
        Iterator<Node> iter = subscriptionNodes.values().iterator();
        while (iter.hasNext()) {
            Node node = iter.next();
            // Throws if a subscription was stored with a null context.
            if (node.context.equals(context)) {
                unsubscribe(node);
                iter.remove();
            }
        }
    }

    private void unsubscribe(Node node) {
        if (node != null) {
            service.removeSubscription(node.id);
        }
    }
}
