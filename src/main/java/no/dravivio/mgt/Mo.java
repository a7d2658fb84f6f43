/*
 * Lets an object report its MOID; A_ID holds the string "Id".
 */
package no.dravivio.mgt;

public interface Mo {
	public final static String A_ID = "Id";

	public MOID getId();
}
