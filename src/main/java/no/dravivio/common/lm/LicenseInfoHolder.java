package no.dravivio.common.lm;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple implementation of {@link LicenseInfo}
 * 
 */
public class LicenseInfoHolder implements LicenseInfo
{
	/**
	 * Snapshot of license data; nothing here changes after construction.
	 */
	private String        feature;
	private long          maximum;
	private int           current;
	private NodeLockData  lockData;
	private Date          expiration;
	private boolean       isLocked;
	private boolean       lockVerified;
	private String        signature;
	
	/**
	 * Empty constructor that sets all values to zero-values.<br>
	 * A {@link LicenseInfoHolder} instance constructed by this method must at
	 * least get it's feature and maximum value set before it is meaningful
	 */
	public LicenseInfoHolder()
	{
	}
	
	/**
	 * Creates a copy of this the given {@link LicenseInfo} instance
	 * 
	 * @param source
	 */
	public LicenseInfoHolder(LicenseInfo source)
	{
		// The source feature must be non-null. Interning lets equal feature names share one
		// instance.
		this.feature      = source.getFeature().intern();
		this.maximum      = source.getMaxActive();
		this.current      = source.getCurrentActive();
		this.expiration   = source.getExpiryDate();
		this.lockData     = source.getNodeLockData();
		this.isLocked     = source.isNodeLocked();
		// Node-lock verification runs once, at copy time, and later calls return that stored
		// result.
		this.lockVerified = source.verifyNodeLock();
		this.signature    = source.getSignature();
	}

	/**
	 * @see no.dravivio.common.lm.LicenseInfo#getFeature()
	 */
	public String getFeature()
	{
		return feature;
	}

	/**
	 * @see no.dravivio.common.lm.LicenseInfo#getExpiryDate()
	 */
	public Date getExpiryDate()
	{
		return expiration;
	}

	/**
	 * @see no.dravivio.common.lm.LicenseInfo#getMaxActive()
	 */
	public long getMaxActive()
	{
		return maximum;
	}

	/**
	 * @see no.dravivio.common.lm.LicenseInfo#getCurrentActive()
	 */
	public int getCurrentActive()
	{
		return current;
	}

	/**
	 * @see no.dravivio.common.lm.LicenseInfo#isNodeLocked()
	 */
	public boolean isNodeLocked()
	{
		return isLocked;
	}

	/**
	 * @see no.dravivio.common.lm.LicenseInfo#verifyNodeLock()
	 */
	public boolean verifyNodeLock()
	{
		return lockVerified;
	}

	/**
	 * @see no.dravivio.common.lm.LicenseInfo#getNodeLockData()
	 */
	public NodeLockData getNodeLockData()
	{
		return lockData;
	}
	
	/**
	 * @see no.dravivio.common.lm.LicenseInfo#getSignature()
	 */
	public String getSignature()
	{
		return signature;
	}
	
	/**
	 * Provides an improved toString-method
	 */
	public String toString()
	{
		String exp = "never";
		Date date = this.getExpiryDate();
		// A new formatter per call, since SimpleDateFormat is not thread-safe. A null date prints
		// as "never".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (null != date)
		{
			exp = sdf.format(date);
		}
		
		return   "feature: "      +  this.getFeature()
		       + ", exp: "        +  exp
		       + ", max: "        +  this.getMaxActive()
		       + ", cur: "        +  this.getCurrentActive()
		       + ", node-locked: "+ (this.isNodeLocked() ? "yes" : "no")
		       + (this.isNodeLocked() ? " - " 
		                         + this.getNodeLockData().toString() : "");
	}
}
