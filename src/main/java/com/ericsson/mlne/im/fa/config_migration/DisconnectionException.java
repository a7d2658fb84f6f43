/*
 * Unchecked exception wrapping a failure, either bare or with a message naming the attribute and
 * managed object being read.
 */
package com.ericsson.mlne.im.fa.config_migration;

import no.dravivio.mgt.MOID;

public class DisconnectionException extends RuntimeException {
    private static final long serialVersionUID = 3795701156702523380L;

    public DisconnectionException(String attName, MOID moid, Throwable t) {
	super("Meet exception when get " + attName + " against on" + moid, t);
    }
    public DisconnectionException(Throwable e) {
	super(e);
    }
}
