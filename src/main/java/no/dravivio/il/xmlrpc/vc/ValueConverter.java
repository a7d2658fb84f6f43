package no.dravivio.il.xmlrpc.vc;

/**
 * Converts values between their Java representation and their
 * XML-RPC representation.
 */
public interface ValueConverter
{
	/**
	 * Implementations mostly return a default value for unexpected input instead of throwing.
	 */
	Object convertToJava(Object value);
	Object convertToXmlRpc(Object value);
}
