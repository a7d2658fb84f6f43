package no.dravivio.il.snmp;

/**
 * Listener interface for the result of a subnet scan 
 */

public interface ScanListener {

	/**
	 * Called when connection is ok.
	 * 
	 * @param scanType  String with the kind of ip-class
	 * @param ipAddress IP address
	 * @param param  	additional parameters
	 */
	public void connectionOk(String scanType, Object ipAddress, Object param);
	
	
	/**
	 * Called when connection is not ok.
	 * 
	 * @param scanType  String with the kind of ip-class
	 * @param ipAddress IP address
	 */
	public void connectionNok(String scanType, Object ipAddress);
	
	/**
	 * Called after all has been connected to.
	 *
	 * @param param  	additional parameters
	 */
	public void finished(Object param);
}
