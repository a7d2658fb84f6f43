package no.dravivio.il.axxrpc.batch;

/**
 * Login operation: carries the user name and password; its result is a map holding the
 * user's "ROLE", or an "ERROR" or "WARNING" exception.
 */
public class XmlBatchLogin extends XmlBatchOp
{
	private String user = null;
	private String passw = null;

	/**
	 * 
	 * @param user
	 * @param passw
	 */
	public XmlBatchLogin(String user, String passw)
	{
		// Login targets no class or object, so both clazzId and oid are null.
		super(XmlBatchOp.LOGIN, null, null);
		// The user name and password are stored as given, null included. The getters return them
		// unchanged.
		this.user = user;
		this.passw = passw;
	}

	/**
	 * 
	 * @return String
	 */
	public String getUser()
	{
		return user;
	}

	/**
	 * 
	 * @return String
	 */
	public String getPassw()
	{
		return passw;
	}

}
