package no.dravivio.il.axxrpc.protocol_1_2;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.xmlrpc.XmlRpcOID;

import org.xml.sax.Attributes;

/**
 * Class XmlAbstractGetParser.  Provide shared response parsing for the get
 * and create parsers.
 */
public abstract class XmlAbstractGetParser extends AxxXmlParser {

  /**
   * Sends moid subtrees to moidParser and everything else to attributeParser, merging both into
   * one result map.
   */
  private static Logger log = Logger.getLogger();

  /** Source operation */
  private XmlBatchOp op = null;

  /** Parser result */
  private Map<String, XmlRpcOID> result = new HashMap<String, XmlRpcOID>();

  /** AVL parser. */
  private AttributeParser attributeParser = new AttributeParser();

  /** Parser for <moid> tags. */
  private MoidParser moidParser = new MoidParser();

  /** Current parser in use. */
  private AxxParser currentParser = attributeParser;

  /**
   * Constructor
   * @param op  Source operation.
   * @param opid  Operation ID for this parser.
   */
  public XmlAbstractGetParser(XmlBatchOp op, int opid) {
    super(opid);
    this.op = op;
  }

  /**
   * Indicate start of the a given element with the specified attributes.
   * @param name  String Name of the element to parse.
   * @param atts  Attributes for the given element.
   */
  public void startElement(String name, Attributes atts) {
    // Change currentParser to moidParser if the moid tag starts.
    if("moid".equals(name)) {
      currentParser = moidParser;
    } else if("avl".equals(name)) {
      currentParser = attributeParser;
    }

    // Delegate to the current parser.
    currentParser.startElement(name, atts);
  }

  /**
   * Indicate end of the the given element.
   * @param name  String Name of the element that ends.
   */
  public void endElement(String name) {
    // Delegate to the current parser.
    currentParser.endElement(name);

    // We encountered a moid tag.  Handle this by adding the attr num
    // before the XmlRpcOID.
    if("moid".equals(name)) {
      String attNr = moidParser.getAttNr();
      XmlRpcOID moid = moidParser.getXmlOid();
      if(moid != null) {
        // A top-level moid is stored under the MoidParser's attNr, which is "0" unless an earlier
        // am element set it.
        result.put(attNr, moid);
      }
      currentParser = attributeParser;

    // Add the returned data to the current map.
    } else if("avl".equals(name)) {
      // The AttributeParser's own map is merged on every avl or err end element. Because that map
      // is never cleared, entries build up across elements.
      Map<String, XmlRpcOID> attributes = (Map<String, XmlRpcOID>)attributeParser.endElement(name);
      result.putAll(attributes);

    // Add the returned data, including the error, to the current map.
    } else if("err".equals(name)) {
      Map<String, XmlRpcOID> attributes = (Map<String, XmlRpcOID>)attributeParser.endElement(name);
      result.putAll(attributes);
    }


    // The operation's result is refreshed after every end element, so it always holds the map
    // parsed so far.
    if(op != null) {
      op.setResult(result);
    }
  }

  /** Return the result map. */
  public Map<String, XmlRpcOID> getResult() {
    return this.result;
  }

  //
  // Return AVL map, <number,type>
  // <ai>, <as>, <ab>
  //
  class AttributeParser implements AxxParser {

    /**
     * Keys are the "i" attribute values. Values are Integer or Long for ai, String for as and ab,
     * XmlRpcOID for am, and AxxRpcException for err.
     */
    Map<String, Object> parserResult = new HashMap<String, Object>();

    /** Used to extract data from <am> tags in the stream  */
    private MoidParser moidParser = new MoidParser();

    /** Current parser in use.  Only used to pitch through to the moidParser */
    private AxxParser currentParser = null;

    /**
     * {@inheritDoc}
     */
    public void startElement(String name, Attributes atts) {

      // Delegate to the moidParser until we reach the end of the current tag.
      if(currentParser != null) {
        currentParser.startElement(name, atts);

      // Add parserResult value.
      } else if("ai".equals(name)) {
        Object value;
        try {
          // Tries Integer first, then Long. A value that fits neither is stored as 0.
          value = new Integer(atts.getValue("v"));
        } catch(Exception ex) {
          try {
            value = new Long(atts.getValue("v"));
          } catch(Exception ex2) {
            if(atts != null) { log.warn("Unable to convert to Integer '"+atts.getValue("v")+"'."); }
            value = 0;
          }
        }
        if(atts != null) { parserResult.put(atts.getValue("i"), value); }

      } else if("as".equals(name)) {
        String val = atts.getValue("v");
        parserResult.put(atts.getValue("i"), val);

      } else if("avl".equals(name)) {

        // nothing to be done for the <avl> tag itself.

      } else if("am".equals(name)) {
        currentParser = moidParser;
        currentParser.startElement(name, atts);

      // Byte array value.
      } else if("ab".equals(name)) {
        parserResult.put(atts.getValue("i"), atts.getValue("v"));

      //
      // Error handling, add to return map.
      //
      } else if("err".equals(name)) {
        AxxRpcException ex = createException(atts);
        // An error is stored both under its index and under the fixed key "ERROR".
        parserResult.put(ex.getI(), ex);
        parserResult.put("ERROR", ex);
        // op is the outer class's operation. If that is null, this throws NullPointerException.
        op.setHasError(true);
      }
    }

    /**
     * {@inheritDoc}
     */
    public Object endElement(String name) {

      // Delegate to the previousParser so it may finish its work.
      if(currentParser != null) {
        currentParser.endElement(name);
      }

      // After am ends, the collected moid is stored under its attNr and delegation stops.
      if("am".equals(name)) {
        String attNr = moidParser.getAttNr();
        XmlRpcOID moid = moidParser.getXmlOid();
        if(moid != null) {
          parserResult.put(attNr, moid);
        }
        currentParser = null;
      }
      return parserResult;
    }

    public Object getResult() {
      return parserResult;
    }

  }

}
