package com.ericsson.client.appl.WizardComponents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 * The queues of a Layer 1 Connection, one for each of the 8 traffic classes, in traffic class
 * order.
 */
public class L1Queues implements Iterable<L1Queue>, Serializable {

	private static final long serialVersionUID = -3405619946370253385L;

	/** The number of traffic classes. */
	private static final int TRAFFIC_CLASSES = 8;

	private final List<L1Queue> queues = new ArrayList<L1Queue>();

	/**
	 * Creates the queues of traffic classes 0 to 7 with their starting values.
	 */
	public L1Queues() {
		// The queues stay in traffic class order, 0 to 7.
		for (int tc = 0; tc < TRAFFIC_CLASSES; tc++) {
			queues.add(new L1Queue(tc));
		}
	}

	@Override
	public Iterator<L1Queue> iterator() {
		return queues.iterator();
	}

	/**
	 * @return the number of queues
	 */
	public int size() {
		return queues.size();
	}

	/**
	 * @param trafficClass the traffic class
	 * @return the queue of the traffic class, or null if there is none
	 */
	public L1Queue getQueueWithTrafficClass(int trafficClass) {
		// Searches all queues rather than indexing, so it still works if the list is not in order.
		for (L1Queue q : queues) {
			if (q.getTrafficClass() == trafficClass) {
				return q;
			}
		}
		return null;
	}

	/**
	 * Sets the scheduler type and the weight of each queue to those that a scheduler profile of
	 * the node gives its traffic class. A queue whose values cannot be read keeps its own.
	 * @param profile the scheduler profile, whose value is its index on the node
	 */
	public void setSchedulerTypeByProfile(AxxEnum profile) {
		for (L1Queue q : queues) {
			// Example: profile value 2 and traffic class 5 give the index
			// "xfEthernetSchedulerTcParamsEntry:2.5".
			MOID params = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SchedulerProfileParamsTable",
					"xfEthernetSchedulerTcParamsEntry:" + profile.value() + "." + q.getTrafficClass(),
					AbstractDataComponent.getRID());
			try {
				Object type = AbstractDataComponent.load(params, "SchedulerType");
				// The type may come back as an enum or as a plain number; any other result leaves
				// the type unchanged.
				if (type instanceof AxxEnum) {
					q.setSchedulerType((AxxEnum) type);
				} else if (type instanceof Number) {
					q.setSchedulerType(new AxxEnum(((Number) type).intValue(), "SCHEDULER_TYPE"));
				}
				Object weight = AbstractDataComponent.load(params, "Weight");
				if (weight instanceof Number) {
					// The weight is written into the queue's own value object, not replaced by a
					// new one.
					q.getWfqWeight().setValue((Number) weight);
				}
			} catch (Exception e) {
				Logger.getLogger().warn("Unable to read scheduler profile " + profile.value() + " of traffic class "
						+ q.getTrafficClass(), e);
			}
		}
	}

	/**
	 * Gives a copy of queues with twice their queue sizes, e.g. for radio links with capacity for
	 * larger buffers.
	 * @param source the queues copied
	 * @return the copy
	 */
	public L1Queues doubleQueueSize(L1Queues source) {
		// The constructor already makes 8 default queues; they are cleared so the copy holds only
		// the source's queues.
		L1Queues doubled = new L1Queues();
		doubled.queues.clear();
		for (L1Queue q : source) {
			L1Queue copy = new L1Queue(q);
			// Example: a size of 31 becomes 62. The product is taken as a long.
			copy.getQueueSize().setValue(2L * q.getQueueSize().longValue());
			doubled.queues.add(copy);
		}
		return doubled;
	}
}
