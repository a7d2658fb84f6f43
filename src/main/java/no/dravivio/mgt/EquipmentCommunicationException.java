package no.dravivio.mgt;

import no.dravivio.common.msg.CommunicationException;

/**
 * Communication with a piece of equipment failed, e.g. it is not connected or does not answer.
 */
public class EquipmentCommunicationException extends CommunicationException {

	static final long serialVersionUID = -8043167432829913675L;

	/** The root managed object of the equipment, may be null. */
	private MOID moid;

	/**
	 * @param message the message
	 */
	public EquipmentCommunicationException(String message) {
		// Leaves the MOID null for failures not tied to one piece of equipment.
		super(message);
	}

	/**
	 * @param message the message
	 * @param moid the root managed object of the equipment
	 */
	public EquipmentCommunicationException(String message, MOID moid) {
		super(message);
		this.moid = moid;
	}

	/**
	 * @param msgId the message id
	 * @param message the message
	 * @param moid the root managed object of the equipment
	 */
	public EquipmentCommunicationException(int msgId, String message, MOID moid) {
		super(msgId, message);
		this.moid = moid;
	}

	/**
	 * @param message the message
	 * @param cause the exception that made the communication fail
	 * @param moid the managed object
	 */
	public EquipmentCommunicationException(String message, Throwable cause, MOID moid) {
		// The cause is passed to the superclass together with the message.
		super(message, cause);
		this.moid = moid;
	}
}
