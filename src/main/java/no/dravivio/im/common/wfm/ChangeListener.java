package no.dravivio.im.common.wfm;

/**
 * Common type of the listeners through which a workflow attribute propagates its changes to
 * other attributes.
 *
 * @see SetListener
 * @see ClearListener
 */
public interface ChangeListener {
}
