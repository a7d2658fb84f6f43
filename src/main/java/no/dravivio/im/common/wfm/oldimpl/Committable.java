package no.dravivio.im.common.wfm.oldimpl;

import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;
import no.dravivio.im.common.wfm.impl.ModelAttribute;

/**
 * A workflow attribute that writes its own changes to the network when the workflow is committed.
 */
public abstract class Committable extends ModelAttribute {

	/**
	 * Static and protected, so one logger is shared by every subclass.
	 */
	protected static Logger log = Logger.getLogger();

	public Committable(String name, String actGroup, Object defData) {
		super(name, actGroup, defData);
	}

	/**
	 * The flag is passed on to ModelAttribute unchanged. The other constructor does not give one.
	 */
	public Committable(String name, String actGroup, Object defData, boolean isWorkflowAttribute) {
		super(name, actGroup, defData, isWorkflowAttribute);
	}

	/**
	 * Writes the changes of the attribute.
	 *
	 * @param fb receives the progress
	 * @return true if all changes were written
	 */
	public abstract boolean commit(IStatusFeedback fb);
}
