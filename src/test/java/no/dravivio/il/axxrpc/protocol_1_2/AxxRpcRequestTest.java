/*
 * Drives the version 1.2 protocol from ProtocolFactory: buildRequest turns an XmlBatch of
 * operations into one request string, and decodeResponse parses a canned reply back into
 * per-operation results and errors held by the batch. Operations are numbered from 1 in the order
 * added; each reply op id maps its answer to that operation, read with getResult and hasError by
 * zero-based index. Failures of the whole exchange, such as malformed XML or a session error, are
 * recorded in getError rather than thrown.
 */
package no.dravivio.il.axxrpc.protocol_1_2;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.AxxRpcRequest;
import no.dravivio.il.axxrpc.ProtocolFactory;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.batch.XmlBatchGetMany;

import org.junit.Test;
import org.xml.sax.SAXParseException;

/**
 * An XRPC 1.2 exchange through the axxrpc protocol layer: a batch becomes one request, and the
 * device's answer is parsed back into the batch's operations.
 */
public class AxxRpcRequestTest {

  /**
   * Builds the request for the session id, then decodes reply in the platform default charset,
   * enough for these ASCII replies.
   */
  private static AxxRpcRequest exchange(XmlBatch batch, String session, String reply) {
    AxxRpcRequest request = ProtocolFactory.getProtocol("1.2").createRequest(batch);
    request.buildRequest(session);
    request.decodeResponse(new ByteArrayInputStream(reply.getBytes()));
    return request;
  }

  @Test
  public void getAndSetAnswered() {
    XmlBatch batch = new XmlBatch();
    batch.getAttributes("11001", "1.5003", null, null);
    Map<String, Object> attrs = new LinkedHashMap<String, Object>();
    attrs.put("302005", Integer.valueOf(128));
    batch.setAttributes("11001", "1.5003", null, null, attrs);

    AxxRpcRequest request = ProtocolFactory.getProtocol("1.2").createRequest(batch);
    request.buildRequest("77");
    String sent = request.getRequest();
    // The session id goes in the s attribute of req, and operations are numbered 1 and 2 in the
    // order added to the batch.
    assertTrue(sent, sent.startsWith("<req s=\"77\"><get id=\"1\"><moid c=\"11001\">"));
    assertTrue(sent, sent.contains("<set id=\"2\"><moid c=\"11001\">"));
    assertTrue(sent, sent.contains("<ai i=\"302005\" v=\"128\""));
    assertTrue(sent, sent.endsWith("</set></req>"));

    String reply = "<res s=\"78\">"
        + "<op id=\"1\"><avl><ai i=\"3\" v=\"7\"/><ai i=\"4\" v=\"5000000000\"/><as i=\"5\" v=\"radio 1\"/></avl></op>"
        + "<op id=\"2\"><ai i=\"302005\" v=\"128\"/></op>"
        + "</res>";
    request.decodeResponse(new ByteArrayInputStream(reply.getBytes()));

    // The reply's own session id, 78, is exposed after decoding.
    assertEquals("78", request.getReceivedSessionId());
    assertFalse(batch.hasError());
    Map<?, ?> got = (Map<?, ?>) batch.getResult(0);
    assertEquals(Integer.valueOf(7), got.get("3"));
    // 5000000000 exceeds Integer.MAX_VALUE (2147483647), so that value comes back as a Long while
    // 7 stays an Integer.
    assertEquals(Long.valueOf(5000000000L), got.get("4"));
    assertEquals("radio 1", got.get("5"));
    assertFalse(batch.hasError(0));
    assertFalse(batch.hasError(1));
    // A set answered without err has no ERROR entry in its result map.
    assertNull(((Map<?, ?>) batch.getResult(1)).get("ERROR"));
  }

  @Test
  public void errorsAreRecordedOnTheirOperation() {
    XmlBatch batch = new XmlBatch();
    batch.getAttributes("11001", "1.1", null, null);
    Map<String, Object> attrs = new LinkedHashMap<String, Object>();
    attrs.put("302005", "x");
    batch.setAttributes("11001", "1.1", null, null, attrs);
    exchange(batch, "5", "<res s=\"5\"><op id=\"1\"><avl><ai i=\"3\" v=\"1\"/></avl></op>"
        + "<op id=\"2\"><err e=\"12\" i=\"302005\" m=\"out of range\"/></op></res>");

    // An err inside one op marks only that operation; the batch and operation 0 stay without
    // error.
    assertFalse(batch.hasError());
    assertFalse(batch.hasError(0));
    assertTrue(batch.hasError(1));
    AxxRpcException ex = (AxxRpcException) ((Map<?, ?>) batch.getResult(1)).get("ERROR");
    assertEquals("302005", ex.getI());
    assertEquals(12, ex.getMsg().getMsgId());
    // The same exception is stored under ERROR and under the attribute id named by the err's i
    // attribute.
    assertSame(ex, ((Map<?, ?>) batch.getResult(1)).get("302005"));
  }

  @Test
  public void setAnsweredWithoutErrorKeepsItsValues() {
    XmlBatch batch = new XmlBatch();
    Map<String, Object> attrs = new LinkedHashMap<String, Object>();
    attrs.put("302005", Integer.valueOf(128));
    batch.setAttributes("11001", "1.5003", null, null, attrs);
    exchange(batch, "5", "<res s=\"5\"><op id=\"1\"><ai i=\"302005\" v=\"128\"/></op></res>");

    assertFalse(batch.hasError(0));
    assertEquals(Integer.valueOf(128), ((Map<?, ?>) batch.getResult(0)).get("302005"));
  }

  @Test
  public void failedExchangesMarkTheBatch() {
    XmlBatch broken = new XmlBatch();
    broken.getAttributes("11001", "1.1", null, null);
    // The reply breaks off inside avl, so the parser's SAXParseException becomes the batch error.
    exchange(broken, "5", "<res s=\"5\"><op id=\"1\"><avl>");
    assertTrue(broken.getError() instanceof SAXParseException);

    XmlBatch refused = new XmlBatch();
    refused.getAttributes("11001", "1.1", null, null);
    // An err directly under res, outside any op, is an error of the whole batch.
    exchange(refused, "5", "<res s=\"0\"><err e=\"100\" i=\"0\" m=\"not logged in\"/></res>");
    assertTrue(refused.getError() instanceof AxxRpcException);
    assertEquals(100, ((AxxRpcException) refused.getError()).getMsg().getMsgId());

    try {
      ProtocolFactory.getProtocol("0.9");
      fail("unknown protocol versions are refused");
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void unsupportedOperationKeepsLaterAnswersOnTheirOperation() {
    XmlBatch batch = new XmlBatch();
    // getMany2 gets id 1; the reply has no op 1, yet ops 2 and 3 must still reach results 1 and 2.
    batch.getMany2("11001", null, null, null, null, null);
    batch.getAttributes("11001", "1.1", null, null);
    batch.getAttributes("11001", "1.2", null, null);
    exchange(batch, "5", "<res s=\"5\"><op id=\"2\"><avl><as i=\"3\" v=\"A\"/></avl></op>"
        + "<op id=\"3\"><avl><as i=\"3\" v=\"B\"/></avl></op></res>");

    assertEquals("A", ((Map<?, ?>) batch.getResult(1)).get("3"));
    assertEquals("B", ((Map<?, ?>) batch.getResult(2)).get("3"));
  }

  @Test
  public void getManyReadsMoreFlagAfterTheMoids() {
    XmlBatch batch = new XmlBatch();
    XmlBatchGetMany getMany = batch.getMany("11001", null, null, null, null);
    // After the two moid elements an ai with i 0 carries the has-more flag, here 1.
    exchange(batch, "5", "<res s=\"5\"><op id=\"1\"><moid c=\"11001\"><ai i=\"1\" v=\"3\"/></moid>"
        + "<moid c=\"11001\"><ai i=\"1\" v=\"4\"/></moid><ai i=\"0\" v=\"1\"/></op></res>");

    assertEquals("1", getMany.getHasMoreFlag());
    assertEquals(2, ((java.util.List<?>) batch.getResult(0)).size());
  }

  @Test
  public void indexPartsWithoutOidNumberUseTheirPosition() {
    XmlBatch batch = new XmlBatch();
    // Index part 1 is sent under attribute 7, the fourth argument; part 5003 has no number and is
    // sent under its position, 2.
    batch.getAttributes("11001", "11001:1.5003", null, "7");
    AxxRpcRequest request = ProtocolFactory.getProtocol("1.2").createRequest(batch);
    request.buildRequest("5");
    String sent = request.getRequest();
    assertTrue(sent, sent.contains("<ai i=\"7\" v=\"1\"/><ai i=\"2\" v=\"5003\"/>"));
  }
}
