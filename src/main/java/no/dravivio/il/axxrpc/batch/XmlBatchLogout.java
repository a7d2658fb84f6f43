/*
 * Queued logout operation; it carries no class id and no oid.
 */
package no.dravivio.il.axxrpc.batch;

public class XmlBatchLogout extends XmlBatchOp
{
	public XmlBatchLogout()
	{
		super(XmlBatchOp.LOGOUT, null, null);
	}

}
