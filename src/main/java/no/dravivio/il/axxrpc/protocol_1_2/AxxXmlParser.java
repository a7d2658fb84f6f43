package no.dravivio.il.axxrpc.protocol_1_2;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.common.Logger;
import no.dravivio.common.StringUtil;
import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.BAHolder;
import no.dravivio.il.axxrpc.XRPCConstants;
import no.dravivio.il.xmlrpc.XmlRpcOID;

import org.apache.commons.lang.StringEscapeUtils;
import org.xml.sax.Attributes;

/**
 * Class AxxXmlParser
 */
abstract public class AxxXmlParser implements XRPCConstants {

  /**
   * One logger is shared by all parser instances. Subclasses keep their own.
   */
  private static Logger log = Logger.getLogger();

  /** Operation ID for this parser */
  private int opid;

  /**
   * Constructor
   * @param opid  Operation ID for this parser.
   */
  public AxxXmlParser(int opid) {
    this.opid = opid;
  }

  /**
   * Build a request for the given parser.
   * @return  Request string.
   */
  abstract public String buildRequest();

  /**
   * Indicate start of the a given element with the specified attributes.
   * @param name  String Name of the element to parse.
   * @param atts  Attributes for the given element.
   */
  abstract public void startElement(String name, Attributes atts);

  /**
   * Indicate end of the the given element.
   * @param name  String Name of the element that ends.
   */
  abstract public void endElement(String name);

  //
  // BUILD REQUEST METHODS
  //

  /**
   * Create a XML moid group from a oid string.
   * @return  The attribute for the first oid part and the rest of the oid.
   */
  protected String[] createMoidAttributeBlock(int attNr, String oid, String pattern) {
    // Takes the part of oid before the first dot as the value of attribute attNr and returns the
    // rest. With no dot, indexOf gives -1, so substring(0) returns the whole oid as the rest.
    // Example: "7.3" gives v="7" and rest "3", while "7" gives v="7" and rest "7".
    String nextValue;
    String att;
    int dotIndex;
    //byte array
    if("ba".equals(pattern)) {
      nextValue = oid;
      dotIndex = oid.indexOf(".");
      if(dotIndex != -1) {
        nextValue = oid.substring(0, dotIndex);
      }
      att = "<ab i=\""+attNr+"\" v=\""+nextValue+"\"/>";
      String newOid = oid.substring((dotIndex+1));
      return new String[]{att, newOid};

    // int as default.
    } else {
      nextValue = oid;
      dotIndex = oid.indexOf(".");
      if(dotIndex != -1) {
        nextValue = oid.substring(0, dotIndex);
      }
      att = "<ai i=\""+attNr+"\" v=\""+nextValue+"\"/>";
      String newOid = oid.substring((dotIndex+1));
      return new String[]{att, newOid};
    }
  }

  /**
   * Create a single oid attribute.
   */
  private String createMoidAttribute(int attNr, String oidPart, String patternId) {
    // Only the pattern "ba" produces a byte array attribute. Any other pattern, including null,
    // produces an int attribute.
    String att = null;
    // byte array
    if("ba".equals(patternId)) {
      att = "<ab i=\""+attNr+"\" v=\""+oidPart+"\"/>";
      // an int is the default.
    } else {
      att = "<ai i=\""+attNr+"\" v=\""+oidPart+"\"/>";
    }
    return att;
  }

  /**
   * Returns a XML string with the index attributes of the given oid.
   */
  protected String createMoid(String clazzId, String oid, String pattern, String oidnums) {

    // Only the part after the first ':' in oid is encoded, split on '.'. With no ':' the result is
    // an empty string. Example: "x:4.2" gives two attributes with values 4 and 2.
    int idxPos;
    String idx;
    StringBuilder buf = new StringBuilder();

    // find the start pos in oid for the index.
    idxPos = oid.indexOf(":");
    if(idxPos != -1) {
      idx = oid.substring(idxPos+1);

      // We got a pattern. Loop through both oid and pattern and
      // create the attribute block.
      if(pattern != null) {
        StringTokenizer tokenizer = new StringTokenizer(idx, ".");
        StringTokenizer pt = new StringTokenizer(pattern, ".");

        int cnt = 1;
        while(tokenizer.hasMoreTokens()) {
          String idxPart = tokenizer.nextToken();
          String patternPart = null;

          // If we have more oid than pattern, use i as default.
          if(pt.hasMoreTokens()) {
            patternPart = pt.nextToken();
          } else {
            // Index parts beyond the end of the pattern fall back to int.
            patternPart = "i";
          }

          // Create the attribute.
          String attLine = createMoidAttribute(getNextOidNumber(oidnums, cnt), idxPart, patternPart);
          buf.append(attLine);
          cnt++;
        }

      // Default is int.
      } else {
        StringTokenizer tokenizer = new StringTokenizer(idx, ".");
        int cnt = 1;
        while(tokenizer.hasMoreTokens()) {
          String next = tokenizer.nextToken();
          buf.append("<ai i=\""+getNextOidNumber(oidnums, cnt)+"\" v=\""+next+"\"/>");
          cnt++;
        }
      }
    }

    return buf.toString();
  }

  /**
   * Get next number from groupped string based on pos.
   * @param oidNumbers String on the format num.num.num
   * @param pos  Position in number.
   * @return Position pos in number or pos if oidNumbers is null.
   */
  private int getNextOidNumber(String oidNumbers, int pos) {
    // Returns the pos-th dot-separated number in oidNumbers, counting from 1. Example: ("5.9.12",
    // 2) gives 9. A null string, a missing position or a non-numeric value falls back to pos
    // itself, and a parse failure is also logged.
    if(oidNumbers != null) {
      int start;
      int end;
      try {
        start = pos == 1 ? 0 : StringUtil.indexOf(oidNumbers, '.', pos-1)+1;
        if(start == 0 && pos != 1) { return pos; }
        end = StringUtil.indexOf(oidNumbers, '.', pos);
        if(end == -1) { end = oidNumbers.length(); }
        return Integer.parseInt(oidNumbers.substring(start, end));
      } catch(Exception e) {
        log.warn("Unable to extract oid nunmber from '"+oidNumbers+"',"+pos);
      }
    }
    return pos;
  }

  /**
   * Create a moid type.
   */
  protected String createMoidType(String clazzId, String oid, String pattern, String nums) {
    StringBuilder buf = new StringBuilder();
    buf.append("<moid c=\"").append(clazzId).append("\">");
    buf.append(createMoid(clazzId, oid, pattern, nums));
    buf.append("</moid>");
    return buf.toString();
  }

    /**
     * Create a moid attribute type.
     */
  protected String createMoidAttrType(String key, String clazzId, String oid, String pattern, String nums) {
    StringBuilder buf = new StringBuilder();
    buf.append("<am c=\"").append(clazzId).append("\" i=\"").append(key).append("\">");
    buf.append(createMoid(clazzId, oid, pattern, nums));
    buf.append("</am>");
    return buf.toString();
  }

  /**
   * Create AVL block for this parser instance.
   * @param attNum  If -1 <avl> block is created.  Otherwise <aa><as>...</as></aa>
   *  is created with attNum in aa.
   */
  protected String createAVLBlock(Map<String, ?> attrMap, int attNum) {

    // Map values are encoded by type: Integer or Long as ai, String as escaped as, BAHolder as ab,
    // XmlRpcOID as am, and a nested Map as aa. A nested Map's key must parse as an int, otherwise
    // NumberFormatException escapes. Null values are logged and left out.
    StringBuilder buf = new StringBuilder();

    //
    // Determine if we are creating <avl> or <aa>
    //
    if(attNum == -1) {
      buf.append("<avl>");
    } else {
      buf.append("<aa i=\"").append(attNum).append("\">");
    }

    // Go through all the attributes and add as;
    Iterator<String> iter = attrMap.keySet().iterator();
    while(iter.hasNext()) {
      String key = iter.next();
      Object val = attrMap.get(key);
      if ((val instanceof Integer) || (val instanceof Long)) {
        // Keys are written without escaping. Values are escaped only for Strings.
        buf.append("<ai i=\"").append(key).append("\" v=\"").append(val.toString()).append("\"/>");
      } else if(val instanceof String) {
        String escapedString = escapeXml((String)val);
        buf.append("<as i=\"").append(key).append("\" v=\"").append(escapedString).append("\"/>");
      } else if(val instanceof BAHolder) {
        String strVal = ((BAHolder)val).getStringValue();
        buf.append("<ab i=\"").append(key).append("\" v=\"").append(strVal).append("\"/>");
      } else if(val instanceof XmlRpcOID) {
        XmlRpcOID tmp = (XmlRpcOID)val;
        buf.append(createMoidAttrType(
            key, tmp.getClassId(), tmp.getObjectId(),
            tmp.getOidPattern(), tmp.getOidNumbers()
        ));
      } else if(val instanceof Map) {
        buf.append(createAVLBlock((Map)val, Integer.parseInt(key)));
      } else {
        if(val != null) {
          log.error("CREATE DETECTED "+val.getClass().getName());
          // Other types are written through toString without escaping.
          buf.append("<as i=\""+key+"\" v=\""+val.toString()+"\"/>");
        } else {
          log.error("CREATE DETECTED null for '"+key+"'");
        }
      }
    }

    //
    // Close the created block.
    //
    if(attNum == -1) {
      buf.append("</avl>");
    } else {
      buf.append("</aa>");
    }

    return buf.toString();
  }

  /**
   * Make sure we don't get any invalid characters into the stream.
   * @param input  String we may want to clean.
   * @return Cleaned input.
   */
  private String escapeXml(String input) {
    char[] chars = input.toCharArray();
    for(int i=0; i<chars.length; i++) {
      if(chars[i] < 32 || chars[i] >= 127) {
        switch(chars[i]) {
          // Allow allowed whitespaces.
          case '\r':
          case '\n':
          case '\t': break;
          // Anything else, replace with _
          default :  chars[i] = '_'; break;
        }
      }
    }

    // Convert back to String and make sure we have a legal UTF-8 string.
    String value = new String(chars);
    try {
      // This round trips through the platform default charset. If UTF-8 is reported as
      // unsupported, the unmodified input is used.
      value = new String(value.getBytes("UTF-8"));
    } catch(UnsupportedEncodingException uee) {
      value = input;
    }

    return StringEscapeUtils.escapeXml(value);
  }

  /** Create a filter block for (getMany,...) */
  protected String createFilterBlock(String clazzId, String filter, String pattern, String oidnums) {
    StringBuilder buff = new StringBuilder();
    buff.append("<filter c=\"").append(clazzId).append("\">");
    // A '*' filter part adds no attribute but still advances cnt, so later parts keep their
    // position numbers. The pattern must have at least as many parts as the filter, otherwise
    // nextToken throws NoSuchElementException.
    if((pattern != null) && (filter != null)) {
      StringTokenizer tokenizer1 = new StringTokenizer(filter, ".");
      StringTokenizer tokenizer2 = new StringTokenizer(pattern, ".");
      int cnt = 1;
      while(tokenizer1.hasMoreTokens()) {
        String nextFilter = tokenizer1.nextToken();
        String next = tokenizer2.nextToken();
        if(!"*".equals(nextFilter)) {
          // Each filter token has no dot, so only element 0 of the result is used.
          String[] result = createMoidAttributeBlock(getNextOidNumber(oidnums, cnt), nextFilter, next);
          buff.append(result[0]);
        }
        cnt++;
      }
    } else if(filter != null) {
      // Default to integer pattern.
      StringTokenizer tokenizer = new StringTokenizer(filter, ".");
      int cnt = 1;
      while(tokenizer.hasMoreTokens()) {
        String next = tokenizer.nextToken();
        if(!"*".equals(next)) {
          buff.append("<ai i=\""+getNextOidNumber(oidnums, cnt)+"\" v=\""+next+"\"/>");
        }
        cnt++;
      }
    }
    buff.append("</filter>");
    return buff.toString();
  }

  /**
   * Get the current operation id for this operation.
   */
  public int getOpid() {
    return this.opid;
  }

  /**
   * Create an AxxRpcException instance and return it.
   */
  public static AxxRpcException createException(Attributes atts) {
    // Reads the error code from "e", the index from "i" and the message from "m". A missing or
    // non-numeric code is logged and becomes 0.
    String error = atts.getValue("e");
    int errorCode = 0;
    try {
      errorCode = Integer.parseInt(error);
    } catch(NumberFormatException e) {
    log.warn("createException: Unable to decode '"+error+"' to int.", e);
    }
    String i = atts.getValue("i");
    String msg = atts.getValue("m");
    AxxRpcException ex = new AxxRpcException(errorCode, i, msg);
    return ex;
  }

}
