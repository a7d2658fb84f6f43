package no.dravivio.im.common.wfm;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.msg.AxxException;

/**
 * Thrown when a workflow model could not commit its attributes. It names the attributes that
 * failed, so the engine can mark the activities owning them as failing.
 */
public class CommitFailedException extends AxxException {
	static final long serialVersionUID = 4120470617452236735L;

	/** The attributes that could not be committed. */
	private List failingAttributes;

	/**
	 * Creates the exception.
	 *
	 * @param message the message
	 * @param failingAttributes the workflow model attributes that could not be committed
	 */
	public CommitFailedException(String message, List failingAttributes) {
		super(message);
		// A null list becomes an empty one, so getFailingAttributes never returns null. A non-null
		// list is kept as given, so later changes made to it through either reference show in both
		// places.
		this.failingAttributes = failingAttributes != null ? failingAttributes : new ArrayList(0);
	}

	/**
	 * Gets the attributes that could not be committed.
	 *
	 * @return the failing model attributes, never null
	 */
	public List getFailingAttributes() {
		return failingAttributes;
	}
}
