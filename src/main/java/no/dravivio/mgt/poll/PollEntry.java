package no.dravivio.mgt.poll;

import no.dravivio.common.ICleanUp;
import no.dravivio.mgt.MOID;

/**
 * Poll entry representing PollInterval, Attribute and Managed Object's MOID
 * 
 */
class PollEntry implements ICleanUp {

    /** Managed object MOID */
    private MOID moid = null;

    /** Poll attribute name */
    private String attName = null;

    /** AVC attribute value */
    private Object currentAttValue = null;

    /** AVC poll interval */
    private String pollInterval = "30000";

    /** Indicates if AVC should be sent only on value change */
    private boolean reportOnlyChanges = true;

    /** The ID of the source (i.e system to be adapted) where the object's attribute is polled */
    private final String sourceId;

    /** Indicates if the efficieny formula needs to be calculated or not */
    private int isEfficiency = EFFICIENCY_NONE;

    private MOID formMoid = null;

    public static final int EFFICIENCY_NONE = 0;
    public static final int EFFICIENCY_ON = 1;
    public static final int EFFICIENCY_OFF = 2;

    /**
     * Constructor
     * 
     * @param moid -
     *            an object's MOID
     * @param attName -
     *            the name of the polled attribute
     * @param sourceId -
     *            the ID of the source
     * @param interval -
     *            if <code>null</code> default interval will be used
     * @param reportOnlyChanges -
     *            indicates if AVC should be sent only on value change
     * @exception NullPointerException -
     *                if the <code>moid</code>, <code>attName</code> or <code>sourceId</code> is <code>null</code>
     */
    PollEntry(MOID moid, String attName, String sourceId, String interval, boolean reportOnlyChanges) {
	// A MOID that reports isNull is rejected the same way as a null reference.
	if (moid == null || moid.isNull()) {
	    throw new NullPointerException("The parameter 'moid' cannot be null");
	} else if (attName == null) {
	    throw new NullPointerException("The parameter 'attName' cannot be null");
	} else if (sourceId == null) {
	    throw new NullPointerException("The parameter 'sourceId' cannot be null");
	}
	this.moid = moid;
	this.attName = attName;
	this.sourceId = sourceId;
	if (interval != null) {
	    pollInterval = interval;
	}
	this.reportOnlyChanges = reportOnlyChanges;
    }

    /**
     * Constructor
     * 
     * @param moid -
     *            an object's MOID
     * @param formMoid -
     *            the form MOID, may be <code>null</code>
     * @param attName -
     *            the name of the polled attribute
     * @param sourceId -
     *            the ID of the source
     * @param pollInterval -
     *            if <code>null</code> default interval will be used
     * @param reportOnlyChanges -
     *            indicates if AVC should be sent only on value change
     * @param isEfficiency -
     *            indicates if the efficieny formula needs to be calculated or not
     * @exception NullPointerException -
     *                if the <code>moid</code>, <code>attName</code> or <code>sourceId</code> is <code>null</code>
     */
    PollEntry(MOID moid, MOID formMoid, String attName, String sourceId, String pollInterval, boolean reportOnlyChanges, int isEfficiency) {
	// The shorter constructor runs first so its null checks and default interval also apply here;
	// formMoid may stay null.
	this(moid, attName, sourceId, pollInterval, reportOnlyChanges);
	this.isEfficiency = isEfficiency;
	this.formMoid = formMoid;
    }

    /**
     * Gets the MOID of this PollEntry.
     * 
     * @return the MOID <code>moid</code>
     */
    MOID getMoid() {
	return moid;
    }

    /**
     * Gets the attribute name of this PollEntry.
     * 
     * @return the attribute name <code>attName</code>
     */
    String getAttName() {
	return attName;
    }

    /**
     * Gets the source id of this PollEntry.
     * 
     * @return the source id <code>sourceId</code>
     */
    String getSourceId() {
	return sourceId;
    }

    /**
     * Checks whether the only changed values should be reported for this PollEntry.
     * 
     * @return <code>true</code> if only the changes should be reported, <code>false</code> otherwise.
     */
    boolean isReportOnlyChanges() {
	return reportOnlyChanges;
    }

    /**
     * Gets the efficiency mode of this PollEntry.
     * 
     * @return one of <code>EFFICIENCY_NONE</code>, <code>EFFICIENCY_ON</code> or <code>EFFICIENCY_OFF</code>
     */
    int getEfficiency() {
	return isEfficiency;
    }

    /**
     * Gets the poll interval of this PollEntry.
     * 
     * @return the poll interval <code>pollInterval</code>
     */
    String getPollInterval() {
	return pollInterval;
    }

    /**
     * Gets the current attribute value. Used in comparison if reportOnlyChanges is true.
     * 
     * @return the attribute value
     */
    Object getCurrentAttValue() {
	return currentAttValue;
    }

    /**
     * Sets the att value. Used in comparison if reportOnlyChanges is true.
     * 
     * @param currentAttValue
     */
    void setCurrentValue(Object currentAttValue) {
	this.currentAttValue = currentAttValue;
    }

    /**
     * Gets the form MOID used when attribute is associated with an alarm value that has to be mapped
     * 
     * @return the formMoid
     */
    MOID getFormMoid() {
	return formMoid;
    }

    /** {@inheritDoc} */
    public void cleanUp() {
	// Dropping the stored value means the next poll has nothing to compare with.
	currentAttValue = null;
    }

    /**
     * Checks if this PollEntry equals another given.<br>
     * Two PollEntry's are considered equal if both <code>moid</code> and <code>attName</code> property values are equal.
     * 
     * @param obj
     *            The PollEntry to compare with
     * @return <code>true</code> if the given PollEntry's <code>moid</code> and <code>attName</code> are equal to this object's, <code>false</code> otherwise
     */
    @Override
    public boolean equals(Object obj) {
	boolean same = false;

	if (obj instanceof PollEntry) {
	    PollEntry pe = (PollEntry) obj;

	    if (moid.equals(pe.getMoid()) && attName.equals(pe.getAttName())) {
		same = true;
	    }
	}
	return same;
    }

    @Override
    public int hashCode() {
	// Built from the same two fields as equals, so equal entries always hash alike.
	return moid.hashCode() + attName.hashCode();
    }

    @Override
    public String toString() {
	return "PollEntry[" + moid.toString() + " : " + attName + "]";
    }
}
