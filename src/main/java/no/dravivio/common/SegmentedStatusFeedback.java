package no.dravivio.common;

/**
 * Adapts the status to a parent status, so several sub-tasks 
 * can be accounted for. Instance of this class is 
 * typically used in method calls: an IStatusFeedback object is
 * passed on the call; this object is then replaced by an
 * instance of SegmentedStatusFeedback when the subtask is done
 * within the called method, so sub-task's progress can also
 * be updated. The text-based status are passed up unchanged as
 * they are not related to progress. 
 */

public class SegmentedStatusFeedback implements IStatusFeedback {
	private IStatusFeedback	parent;
	/**
	 * Sub-task progress 0..100 is mapped into the parent range from startPercent to startPercent +
	 * totalOfParent.
	 */
	private int startPercent, totalOfParent;
	
	/**
	 * Creates an instance to wrap an IStatusFeedback  
	 */
	public SegmentedStatusFeedback( IStatusFeedback parent, 
	                                int startPercent, 
	                                int totalOfParent ) {
		this.parent = parent;
		this.startPercent = startPercent;
		this.totalOfParent = totalOfParent;
	}

	/**
	 * Status text. 
	 * @see no.dravivio.common.IStatusFeedback#setStatusText(java.lang.String)
	 */
	public void setStatusText(String status) {
		this.parent.setStatusText(status);
	}

	/**
	 * Status text. 
	 */
	public void setStatusText(String status, int mode) {
		this.parent.setStatusText(status, mode);
	}

	/**
	 * Progress
	 * 
	 * @param value is between 0 and 100 
	 */
	public void setStatusProgress(int value) {
		// With startPercent 20 and totalOfParent 50, a value of 40 reports 20 + round(50 * 0.4) =
		// 40 to the parent. Zero or negative values report startPercent.
		int realValue = startPercent;
		if ( 0 < value ) {
			final double frac = value / 100d;
			realValue += (int) Math.round( this.totalOfParent * frac );
		}
		this.parent.setStatusProgress(realValue);
	}

	/**
	 * Application specific status
	 * @param id identifer, number or string that makes sense to the sender/receiver pair.
	 * @param statusValue value, or an object of type that makes sense to the sender/receiver pair.
	 */
	public void setStatus(Object id, Object statusValue) {
		this.parent.setStatus(id, statusValue);
	}

}
