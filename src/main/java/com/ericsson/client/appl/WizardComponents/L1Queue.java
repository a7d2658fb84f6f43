package com.ericsson.client.appl.WizardComponents;

import java.io.Serializable;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;

/**
 * The settings of the queue of one traffic class of a Layer 1 Connection: size (in units of
 * 64 kB), aging (ms), WRED, scheduler type with its WFQ weight (%), color drop and yellow limit
 * (%). A new queue has the starting values of a new connection; {@link Layer1Connection} loads
 * and commits the values of the node.
 */
public class L1Queue implements Serializable {

	/**
	 * The starting values below are those of a new connection: size 31 units (1984 kB), aging 0,
	 * weight 0, yellow limit 50 %, strict priority, WRED and color drop off.
	 */
	private static final long serialVersionUID = 2546839617930544871L;

	/** Scheduler type value of strict priority. */
	private static final int STRICT_PRIORITY = 1;

	private final int trafficClass;
	/** The queue size in units of 64 kB. */
	AxxInteger queueSize = new AxxInteger(31, AxxIntConstraint.create("1..255", "Value must be between 1 and 255"));
	private AxxInteger aging = new AxxInteger(0, AxxIntConstraint.create("0..65535", "Value must be between 0 and 65535"));
	private AxxInteger wfqWeight = new AxxInteger(0, AxxIntConstraint.create("0..100", "Value must be between 0 and 100"));
	private AxxInteger yellowLimit = new AxxInteger(50, AxxIntConstraint.create("0..100", "Value must be between 0 and 100"));
	private AxxEnum schedulerType = new AxxEnum(STRICT_PRIORITY, "SCHEDULER_TYPE");
	private boolean wred;
	private boolean colorDrop;

	/**
	 * Creates the queue of a traffic class with the starting values.
	 * @param trafficClass the traffic class, 0 to 7
	 */
	public L1Queue(int trafficClass) {
		// The traffic class never changes after construction; it is the key L1Queues looks queues
		// up by.
		this.trafficClass = trafficClass;
	}

	/**
	 * Creates a copy of a queue.
	 * @param q the queue copied
	 */
	L1Queue(L1Queue q) {
		// Each value is cloned rather than shared, so the copy's values are separate objects from
		// those of q.
		this(q.trafficClass);
		queueSize = (AxxInteger) q.queueSize.clone();
		aging = (AxxInteger) q.aging.clone();
		wfqWeight = (AxxInteger) q.wfqWeight.clone();
		yellowLimit = (AxxInteger) q.yellowLimit.clone();
		schedulerType = (AxxEnum) q.schedulerType.clone();
		wred = q.wred;
		colorDrop = q.colorDrop;
	}

	public int getTrafficClass() {
		return trafficClass;
	}

	/**
	 * @return the queue size in units of 64 kB, the value held (not a copy)
	 */
	public AxxInteger getQueueSize() {
		return queueSize;
	}

	public void setQueueSize(AxxInteger queueSize) {
		// The object given is stored as is, not copied; later changes to it change this queue.
		this.queueSize = queueSize;
	}

	/**
	 * @return the aging in ms, the value held (not a copy)
	 */
	public AxxInteger getAging() {
		return aging;
	}

	public void setAging(AxxInteger aging) {
		this.aging = aging;
	}

	/**
	 * @return the weight in % under weighted fair queuing, the value held (not a copy)
	 */
	public AxxInteger getWfqWeight() {
		return wfqWeight;
	}

	public void setWfqWeight(AxxInteger wfqWeight) {
		this.wfqWeight = wfqWeight;
	}

	/**
	 * @return the yellow limit in %, the value held (not a copy)
	 */
	public AxxInteger getYellowLimit() {
		return yellowLimit;
	}

	public void setYellowLimit(AxxInteger yellowLimit) {
		this.yellowLimit = yellowLimit;
	}

	public AxxEnum getSchedulerType() {
		return schedulerType;
	}

	public void setSchedulerType(AxxEnum schedulerType) {
		this.schedulerType = schedulerType;
	}

	public boolean isWredEnabled() {
		return wred;
	}

	public void setWred(boolean wred) {
		this.wred = wred;
	}

	public boolean isColorDropEnabled() {
		return colorDrop;
	}

	public void setColorDrop(boolean colorDrop) {
		this.colorDrop = colorDrop;
	}
}
