/*
 * String keys for the connection-lost, connection-regained and authentication-failed messages,
 * shared by any class that uses this interface.
 */
package no.dravivio.client.gui;

public interface ConnectionConstants
{
	public static final String STR_CONNECTION_LOST="$Connection.CONNECTION_LOST";
	public static final String STR_CONNECTION_REGAINED="$Connection.CONNECTION_REGAINED";
	public static final String STR_AUTHENTICATION_FAILED="$Connection.AUTHENTICATION_FAILED";
}
