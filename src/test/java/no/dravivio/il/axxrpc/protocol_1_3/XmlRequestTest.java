/*
 * XmlRequest must map response operations back to batch entries by id, even when the batch begins
 * with an operation type it cannot encode. The two attribute reads after it must still get their
 * own answers.
 */
package no.dravivio.il.axxrpc.protocol_1_3;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Map;

import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;

import org.junit.Test;

public class XmlRequestTest {

  @Test
  public void unsupportedOperationKeepsLaterAnswersOnTheirOperation() {
    XmlBatch batch = new XmlBatch();
    batch.getBatchList().add(new XmlBatchOp(99, "11001", "1.1") {});
    batch.getAttributes("11001", "1.1", null, null);
    batch.getAttributes("11001", "1.2", null, null);
    XmlRequest request = new XmlRequest(batch);
    request.buildRequest("5");
    // The answers with ids 2 and 3 belong to batch entries 1 and 2. Entry 0, the unsupported
    // operation, gets no answer.
    request.decodeResponse(new ByteArrayInputStream(("<res s=\"5\"><op id=\"2\"><avl><as i=\"3\" v=\"A\"/></avl></op>"
        + "<op id=\"3\"><avl><as i=\"3\" v=\"B\"/></avl></op></res>").getBytes()));

    assertEquals("A", ((Map<?, ?>) batch.getResult(1)).get("3"));
    assertEquals("B", ((Map<?, ?>) batch.getResult(2)).get("3"));
  }
}
