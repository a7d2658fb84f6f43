package no.dravivio.common.lm;

/**
 * Interface to be used by the entities that want to use up a license
 */
public interface LicenseHandle
{
	/**
	 * Retrieve the the license object, if it exists and is applicable
	 * 
	 * @return the the license object, if it exists and is applicable, otherwise
	 *         null
	 */
	License getLicense();

	/**
	 * Retrieves some extended information about the license
	 * 
	 * @return extended information about the license, if exists and is
	 *         applicable
	 */
	String getLmInfo();

	/**
	 * Will release the license, thus freeing it up
	 * 
	 */
	void release();
	
	/**
	 * indicates if it is possible to use the license
	 * 
	 * @return true if the license can be used by this code 
	 */
	boolean isAvailable();
}
