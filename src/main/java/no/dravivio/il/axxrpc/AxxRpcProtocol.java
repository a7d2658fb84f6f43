/*
 * Factory turning an XmlBatch of operations into a protocol-specific request.
 */
package no.dravivio.il.axxrpc;

import no.dravivio.il.axxrpc.batch.XmlBatch;

public interface AxxRpcProtocol {

	AxxRpcRequest createRequest(XmlBatch batch);
}
