package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

/**
 * Form save callback for the Ethernet bridge configuration.
 */
public class EthernetBridgeConfigCallback extends FormSaveCallback {

}
