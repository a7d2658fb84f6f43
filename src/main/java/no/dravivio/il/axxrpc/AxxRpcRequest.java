/*
 * Request steps: build for a service URL, get its text, decode the response into a batch.
 */
package no.dravivio.il.axxrpc;

import java.io.InputStream;

import no.dravivio.il.axxrpc.batch.XmlBatch;

public interface AxxRpcRequest {
	void buildRequest(String serviceUrl);
	
	String getRequest();
	
	XmlBatch decodeResponse(InputStream stream);
	
	String getReceivedSessionId();
}
