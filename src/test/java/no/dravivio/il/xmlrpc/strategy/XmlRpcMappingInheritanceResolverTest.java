/*
 * When the mapping table resolves a child bean mapping that inherits from a parent, an attribute
 * defined in both must keep the child's entry.
 */
package no.dravivio.il.xmlrpc.strategy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlRpcMappingInheritanceResolverTest {

  @Test
  public void childAttributeEntryWinsOverParents() {
    XmlRpcBeanMapping parent = new XmlRpcBeanMapping("Radio", "11001", null, null, null, null);
    parent.addEntry(new SimpleEntry("Radio", "Frequency", null, "302005", null, new SimpleStrategy()));
    XmlRpcBeanMapping child = new XmlRpcBeanMapping("WideRadio", "11002", null, null, null, null);
    child.addEntry(new SimpleEntry("WideRadio", "Frequency", null, "302006", null, new SimpleStrategy()));
    // WideRadio inherits from Radio; both define Frequency, Radio with id 302005 and WideRadio
    // with 302006.
    child.addParent("Radio");
    XmlRpcMappingTable table = new XmlRpcMappingTable();
    table.addMapping(null, parent);
    table.addMapping(null, child);

    XmlRpcBeanMapping resolved = (XmlRpcBeanMapping) table.get("WideRadio");
    // 302006 is the child's id; 302005 here would mean the parent's entry overrode it.
    assertEquals("302006", ((SimpleEntry) resolved.getAttributeEntry("Frequency")).getAttributeId());
  }
}
