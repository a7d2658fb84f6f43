/*
 * Holds connection settings (address, credentials, port, retry, timeout and sleep values) in a
 * Properties table keyed by the A_ constants. String settings are read with plain get, so they
 * come only from this table, while getInt also falls back to the defaults given to the
 * constructor. The typed setters store Integer objects, and getInt accepts either Integer or
 * numeric String values, so the table can be filled from text or through the setters.
 */
package no.dravivio.im.common;

import java.util.Properties;

public class ComProperties extends Properties
{
	private static final long serialVersionUID = 1L;
	
	public static final String A_IP = "Ip";
	public static final String A_IPALIASES = "IpAliases";
	public static final String A_EQID = "EQID";
	public static final String A_PORT = "Port";
	public static final String A_PASSWORD = "Password";
	public static final String A_USER = "User";
	public static final String A_RETRIES = "Retries";
	public static final String A_TIMEOUT = "Timeout";
	public static final String A_PINGTIMEOUT = "PingTimeout";
	public static final String A_PINGRETRIES = "PingRetries";
	public static final String A_SLEEPTIMEOUT = "SleepTimeout";
	public static final String A_SLEEPINTERVAL = "SleepInterval";
	
	public ComProperties(Properties defaults) {
		super(defaults);
	}
	
	public ComProperties() {
		super();
	}

	public ComProperties(String ip, String username, String password) {
		super();
		this.setIp(ip);
		this.setUsername(username);
		this.setPassword(password);
	}

	public void setPassword(String password) {
		put(A_PASSWORD, password);
	}
	
	public String getUsername() {
		return (String) get(A_USER);
	}

	public String getPassword() {
		return (String) get(A_PASSWORD);
	}
	public String getIp() {
		return (String) get(A_IP);

	}

	public int getPort() {
		return getInt(A_PORT, -1);
	}

	public void setPort(int i) {
		put(A_PORT, new Integer(i));
	}

	public int getSleepInterval() {
		return getInt(A_SLEEPINTERVAL, -1);
	}

	public void setSleepInterval(int i) {
		put(A_SLEEPINTERVAL, new Integer(i));
	}

	public int getSleepTimeout() {
		return getInt(A_SLEEPTIMEOUT, -1);
	}

	public void setSleepTimeout(int i) {
		put(A_SLEEPTIMEOUT, new Integer(i));
	}

	public void setIp(String string) {
		put(A_IP, string);
	}


	public void setUsername(String userName) {
		put(A_USER, userName);
	}


	/**
	 * Hashtable does not accept null values, so a null value removes the key instead, which lets
	 * any setter clear a setting by passing null. The previous value is returned in both cases.
	 */
	public Object put(Object key, Object val) {
		Object result;
		if(val!=null) {
			result = super.put(key, val);
		} else {
			result = super.remove(key);
		}
		return result;
	}

	public Object clone() {
		// Hashtable's clone is shallow, so the copy shares its keys and values with the original.
		ComProperties clone = (ComProperties) super.clone();
		return clone;
	}
	
	/**
	 * Looks in this table first, then in defaults, where get finds any stored object and
	 * getProperty finds String values further down the defaults chain. An Integer is unboxed and a
	 * String is parsed: "8080" gives 8080, while "abc", a Long or a missing key gives valIfNull,
	 * which every getter here passes as -1.
	 */
	public int getInt(String key, int valIfNull) {
		int result = valIfNull;
		Object  obj = get(key);
		if(obj==null && defaults!=null) {
			obj = defaults.get(key) != null ? defaults.get(key) : defaults.getProperty(key);
		}
		if(obj!=null) {
			if(obj instanceof Integer) {
				result = ((Integer) obj).intValue();
			} else if(obj instanceof String) {
				try {
					result = Integer.parseInt((String)obj);
				} catch(NumberFormatException ex) {
					// Ignore it, result stays the same
				}
			}
		}
		return result;
	}

	public String getEqId() {
		String result;
		result = (String)get(ComProperties.A_EQID);
		return result;
	}

	public void setEqId(String string) {
		put(A_EQID, string);
	}

	public int getPingRetries() {
		return getInt(A_PINGRETRIES, -1);
	}

	public int getPingTimeout() {
		return getInt(A_PINGTIMEOUT, -1);
	}

	public int getRetries() {
		return getInt(A_RETRIES, -1);
	}

	public int getTimeout() {
		return getInt(A_TIMEOUT, -1);
	}



	public void setPingRetries(int i) {
		put(A_PINGRETRIES, new Integer(i));
	}


	public void setPingTimeout(int i) {
		put(A_PINGTIMEOUT, new Integer(i));
	}


	public void setRetries(int i) {
		put(A_RETRIES, new Integer(i));
	}


	public void setTimeout(int i) {
		put(A_TIMEOUT, new Integer(i));
	}
}
