package no.dravivio.common.lm;

/**
 * Used for the node locking mechanism... A NodeLockData instance
 * provides a foundation from which a node locking is done, and 
 * can insure that this foundation corresponds with the provided
 * foundation.<br>
 * <br>
 * The NodeLockData instance itself should be arbitrary to whatever
 * locking mechanism its used for, as long as it provides methods
 * for verifying that the locking mechanism has not been tampered with.
 * 
 */
public interface NodeLockData
{
	/** Identifier for the IP address based lock. */
	public final static int ID_IP_LOCK            = 0;

	/** List of implementers */
	public final static String[] IMPLEMENTERS    =
		{ "no.dravivio.common.lm.IpAddressLock"
		};
	
	/**
	 * verifies that the Foundation object matches the one used to create
	 * the instance.
	 * @return true if the Foundation objects match, otherwise false.
	 */
	boolean assertNode();
	
	/**
	 * Fetches information stored about the Foundation at the creation time.
	 * 
	 * @return a byte array with encoded Foundation data.
	 */
	byte[] getData();
	/**
	 * Fetches information stored about the Foundation at the creation time.
	 * This data is also used internally for the assertion methods, and will
	 * not only be informational data - whereby it includes the Foundation
	 * 
	 * @return a readable String containing Foundation data.
	 */
	String getStringifiedFoundation();
}
