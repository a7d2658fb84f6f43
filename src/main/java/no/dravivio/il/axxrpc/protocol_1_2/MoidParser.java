/*
 * Assembles an object id from parser events. A moid or am start records the class from c and
 * begins an empty index. Each ai, ab or as child then appends its v value, with a dot between
 * parts, so v values 3 then 7 give "3.7". The matching end builds an XmlRpcOID, which is returned
 * and also kept for getXmlOid.
 */
package no.dravivio.il.axxrpc.protocol_1_2;

import no.dravivio.il.xmlrpc.XmlRpcOID;

import org.xml.sax.Attributes;

/**
 * Class MoidParser.
 */
public class MoidParser implements AxxParser {

  private String attNr="0";
  private String clazz=null;
  private StringBuilder oid = null;

  private XmlRpcOID xmlOid = null;

  /**
   * {@inheritDoc}
   */
  @Override
  public void startElement(String name, Attributes atts) {

    if("moid".equals(name)) {
      this.clazz = atts.getValue("c");
      oid = new StringBuilder();

    } else if("am".equals(name)) {
      this.clazz = atts.getValue("c");
      // When an am element has no i attribute, the previous number is kept, starting at "0"; a
      // moid start never changes it.
      if(atts.getValue("i") != null) { this.attNr = atts.getValue("i"); }
      oid = new StringBuilder();

    } else if("ai".equals(name) || "ab".equals(name) || "as".equals(name)) {
      // Append the index part.
      if(oid.length() > 0) { oid.append("."); }
      oid.append(atts.getValue("v"));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object endElement(String name) {
    if("moid".equals(name)) {
      xmlOid = createXmlRpcOID(clazz, oid.toString());
      return xmlOid;

    } else if("am".equals(name)) {
      xmlOid = createXmlRpcOID(clazz, oid.toString());
      return xmlOid;
    }
    return null;
  }

  protected XmlRpcOID createXmlRpcOID(String classId, String index) {
    return new XmlRpcOID(classId, classId, index, null, null);
  }

  public String getAttNr() {
    return this.attNr;
  }

  public XmlRpcOID getXmlOid() {
    return this.xmlOid;
  }

}
