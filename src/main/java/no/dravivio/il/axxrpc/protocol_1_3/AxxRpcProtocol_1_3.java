/*
 * Protocol 1.3 entry point: each batch gets a new XmlRequest from this same package, which builds
 * the request and decodes the reply.
 */
package no.dravivio.il.axxrpc.protocol_1_3;

import no.dravivio.il.axxrpc.AxxRpcProtocol;
import no.dravivio.il.axxrpc.AxxRpcRequest;
import no.dravivio.il.axxrpc.batch.XmlBatch;

public class AxxRpcProtocol_1_3 implements AxxRpcProtocol {

    /**
     * @see no.dravivio.il.axxrpc.AxxRpcProtocol#createRequest(no.dravivio.il.axxrpc.batch.XmlBatch)
     */
    public AxxRpcRequest createRequest(XmlBatch batch) {
        return new XmlRequest(batch);
    }

}
