/*
 * Supplies the 1.2 protocol, which turns a batch into a request by wrapping it in an XmlRequest.
 */
package no.dravivio.il.axxrpc.protocol_1_2;

import no.dravivio.il.axxrpc.AxxRpcProtocol;
import no.dravivio.il.axxrpc.AxxRpcRequest;
import no.dravivio.il.axxrpc.batch.XmlBatch;

/**
 * Class AxxRpcProtocol_1_2
 */
public class AxxRpcProtocol_1_2 implements AxxRpcProtocol {

  /**
   * {@inheritDoc}
   */
  @Override
  public AxxRpcRequest createRequest(XmlBatch batch) {
    // Each call builds a new request for the given batch.
    return new XmlRequest(batch);
  }

}
