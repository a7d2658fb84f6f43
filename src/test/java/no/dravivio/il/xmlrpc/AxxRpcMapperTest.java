/*
 * Builds a one-bean mapping table in which Radio attribute Frequency maps to id 302005, turns a
 * Batch get of all Radio attributes into an XmlBatch, puts 128 under 302005 as the device's
 * answer, and maps back, expecting exactly one attribute, Frequency = 128.
 */
package no.dravivio.il.xmlrpc;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.xmlrpc.strategy.SimpleEntry;
import no.dravivio.il.xmlrpc.strategy.SimpleStrategy;
import no.dravivio.il.xmlrpc.strategy.XmlRpcBeanMapping;
import no.dravivio.il.xmlrpc.strategy.XmlRpcMappingTable;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.Batch;
import no.dravivio.mgt.BatchGet;
import no.dravivio.mgt.MOID;

import org.junit.Test;

public class AxxRpcMapperTest {

  @Test
  public void getOfAllAttributesIsMappedBack() throws Exception {
    XmlRpcBeanMapping bean = new XmlRpcBeanMapping("Radio", "11001", null, null, null, null);
    bean.addEntry(new SimpleEntry("Radio", "Frequency", null, "302005", null, new SimpleStrategy()));
    XmlRpcMappingTable table = new XmlRpcMappingTable();
    table.addMapping(null, bean);
    AxxRpcMapper mapper = new AxxRpcMapper(table, null, null);

    Batch batch = new Batch();
    // A null attribute list asks for all attributes of the object.
    batch.getAttributes(new MOID("Radio", "1.5003", null), null);
    XmlBatch xmlBatch = mapper.map2XmlBatch(batch);
    Map<String, Object> answer = new HashMap<String, Object>();
    answer.put("302005", Integer.valueOf(128));
    // The answer goes on the first XmlBatch element, the one built from the single get.
    xmlBatch.getBatchList().get(0).setResult(answer);

    // Mapping back fills the result of the original BatchGet, turning id 302005 into the name
    // Frequency.
    mapper.mapFromXmlBatch(xmlBatch, batch, null);
    AttributeList got = (AttributeList) ((BatchGet) batch.getBatchList().get(0)).getResult();
    assertEquals(1, got.size());
    assertEquals("Frequency", got.getAttribute(0).getName());
    assertEquals(Integer.valueOf(128), got.getAttribute(0).getValue());
  }
}
