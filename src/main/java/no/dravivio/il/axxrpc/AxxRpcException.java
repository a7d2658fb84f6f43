/*
 * Remote exception that also carries the id of the node it came from; toString renders it as
 * [nodeId:msgId]:text using the message held by the RemoteException superclass.
 */
package no.dravivio.il.axxrpc;

import no.dravivio.common.msg.RemoteException;

public class AxxRpcException extends RemoteException {

	private static final long serialVersionUID = -2872389279585389506L;
	String nodeId = null;
	String msg = null;

	public AxxRpcException(int code, String nodeId, String m) {
		super(code, m);

		this.nodeId = nodeId;
	}

	public String toString() {
		return "[" + nodeId + ":" + getMsg().getMsgId() + "]" + ":"
				+ getMsg().getMsg();
	}

	public String getI() {
		return this.nodeId;
	}

	public void setI(String nodeId) {
		this.nodeId = nodeId;
	}
}
