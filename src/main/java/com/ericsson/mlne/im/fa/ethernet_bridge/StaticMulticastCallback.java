/*
 * Runs the static filtering validation against the StaticMulticastForwardingTable attribute.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

public class StaticMulticastCallback extends StaticFilteringCallback {

    public StaticMulticastCallback() {
        super("StaticMulticastForwardingTable");
    }
}
