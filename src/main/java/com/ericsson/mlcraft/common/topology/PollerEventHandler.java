/*
 * Polled by Poller: handleChange runs only after hasChanged returns true.
 */
package com.ericsson.mlcraft.common.topology;

public interface PollerEventHandler {
	public boolean hasChanged();
	public void handleChange();
}
