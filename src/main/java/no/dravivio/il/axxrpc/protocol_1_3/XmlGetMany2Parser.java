/*
 * Builds a getm2 request that lists objects of one class, optionally from a start object and
 * capped by max, narrowed by an index filter and a nested attribute filter. Filter expressions
 * become an outer avlf element joining inner avlf groups, each made of entries from
 * convertToFilterEntry. While the reply is read, each elem section is fed to one reused
 * XmlGetParser, and a copy of its result map is appended to a list the op receives after every
 * elem. An ai outside elem carries the has-more flag, and err sets an error.
 */
package no.dravivio.il.axxrpc.protocol_1_3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.common.Logger;
import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.BAHolder;
import no.dravivio.il.axxrpc.batch.XmlBatchGetMany2;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.axxrpc.protocol_1_2.AxxXmlParser;
import no.dravivio.il.axxrpc.protocol_1_2.XmlGetParser;
import no.dravivio.il.xmlrpc.XmlRpcOID;
import no.dravivio.il.xmlrpc.avlf.expr.MFSettings;
import no.dravivio.mgt.query.avlf.AVLFExpression;
import no.dravivio.mgt.query.avlf.AVLFOperator;

import org.apache.commons.lang.StringEscapeUtils;
import org.xml.sax.Attributes;

public class XmlGetMany2Parser extends AxxXmlParser {
    private static Logger log = Logger.getLogger(XmlGetMany2Parser.class);
    /**
     * Used only in equals comparisons: an eq or neq filter whose value equals it is sent as an am
     * element instead of a value entry.
     */
    private static final XmlRpcOID NULL_XRPCOID = new XmlRpcOID("0", "0.0", null, null);
    private XmlBatchGetMany2 op = null;
    /**
     * Only its parsing methods and getResult are called, once for every elem of the reply.
     */
    private XmlGetParser getParser = new XmlGetParser(null, 0);
    /**
     * True between an elem start and end tag; while set, all start tags go to getParser.
     */
    private boolean inGetParser = false;
    private List<Map<String, XmlRpcOID>> list = new ArrayList<Map<String, XmlRpcOID>>();

    public XmlGetMany2Parser(XmlBatchOp op, int opid) {
        super(opid);
        this.op = (XmlBatchGetMany2) op;
    }

    public String buildRequest() {
        StringBuilder builder = new StringBuilder();

        builder.append("<getm2 id=\"").append(getOpid());

        int maxlimit = op.getMaximumEntries();
        // Any negative maximum means no limit, so max is left out; 0 and above are sent, for
        // example 50 gives max="50".
        if (maxlimit <= -1) {
            builder.append("\">");
        } else {
            builder.append("\" max=\"").append(maxlimit).append("\">");
        }

        if (op.getObjIdStart() == null) {
            builder.append("<moid c=\"").append(op.getClazzId()).append("\"/>");
        } else {
            builder.append(createMoidType(op.getClazzId(), op.getObjIdStart(),
                    op.getIndexPattern(), op.getIndexNumbers()));
        }
        builder.append(createFilterBlock(op.getClazzId(), op.getIndexFilter(),
                op.getIndexPattern(), op.getIndexNumbers()));

        builder.append(createAVLFilterBlock(op.getAVLFType(), op.getAVLFExpressions()));

        builder.append("</getm2>");

        return builder.toString();
    }

    private String createAVLFilterBlock(int type, Collection<AVLFExpression> expressions) {
        StringBuilder bf = new StringBuilder();
        // Type 1 means and; every other value falls back to or.
        String ft = (type == 1 ? "and" : "or");
        bf.append("<avlf op=\"").append(ft).append("\">");

        String[] subExpression = createAVLFSubBlocks(expressions);

        if (subExpression.length > 0) {
            for (int i = 0; i < subExpression.length; i++) {
                bf.append(subExpression[i]);
            }
        }
        bf.append("</avlf>");

        return bf.toString();
    }

    private String[] createAVLFSubBlocks(Collection<AVLFExpression> expressions) {
        ArrayList<String> rcHolder = new ArrayList<String>();

        Iterator<AVLFExpression> iter = expressions.iterator();
        while (iter.hasNext()) {
            StringBuilder bf = new StringBuilder();
            AVLFExpression next = iter.next();
            
            AVLFOperator[] operatorSequence = new AVLFOperator[0];
            operatorSequence = next.getExpressionSequence().toArray(operatorSequence);

            // Expressions with no operators are dropped rather than sent as an empty inner avlf.
            if (operatorSequence.length > 0) {
                String ft = (next.getExpressionType() == 1 ? "and" : "or");

                bf.append("<avlf op=\"").append(ft).append("\">");

                for (int i = 0; i < operatorSequence.length; i++) {
                    bf.append(convertToFilterEntry(operatorSequence[i]));
                }
                
                bf.append("</avlf>");

                if (bf.length() > 0) {
                    rcHolder.add(bf.toString());
                }
            }
        }

        String[] rc = new String[rcHolder.size()];
        rc = rcHolder.toArray(rc);

        return rc;
    }

    private String convertToFilterEntry(AVLFOperator avlfop) {
        String aid = avlfop.getIdentifier();
        Object val = avlfop.getValue();
        String tag = "ai";
        String opid = "eq";
        
        // Set the operator
        switch (avlfop.getOperatorType()) {
            case 1:
                opid = "eq";
                break;
            case 2:
                opid = "neq";
                break;
            case 3:
                opid = "lt";
                break;
            case 4:
                opid = "lte";
                break;
            case 5:
                opid = "gt";
                break;
            case 6:
                opid = "gte";
                break;
            case 10:
                opid = "mf";
                break;
            case 11:
                opid = "mf";
                break;    
            case 12:
                opid = "mex";
                break;    
            default:
                break;
        }
        
        boolean resolved = true;
        // Check for MOID
        if (avlfop.getOperatorType() == 11) {
            return "<am i=\"" + aid + "\" c=\"0\" op=\"mf\"/>";     
        }        
        if ((avlfop.getOperatorType() == 1) && (val.equals(NULL_XRPCOID))) {
            return "<am i=\"" + aid + "\" c=\"0\" op=\"mf\"/>";     
        }
        if (avlfop.getOperatorType() == 12) {
            return "<am i=\"" + aid + "\" op=\"mex\"/>";     
        }        
        if ((avlfop.getOperatorType()== 2) && (val.equals(NULL_XRPCOID))) {
            return "<am i=\"" + aid + "\" op=\"mex\"/>";     
        }
        
        // An eq on any other XmlRpcOID filters by moid, using the OID's class, pattern and index.
        // Code 10 requires an MFSettings value and sends its class, pattern and filter the same
        // way.
        if ((avlfop.getOperatorType() == 1) && (val instanceof XmlRpcOID)) {
            XmlRpcOID oid = (XmlRpcOID)val;
            return createMOIDFilter(aid, oid.getClassId(), oid.getOidPattern(), oid.getOIDIndex());
        } else if (avlfop.getOperatorType() == 10) {
            MFSettings moidFilterExpression = (MFSettings)avlfop.getValue();
            String mcid = moidFilterExpression.getClassId();
            String ptrn = moidFilterExpression.getIndexPattern();
            String fltr = moidFilterExpression.getIndexFilter();

            return createMOIDFilter(aid, mcid, ptrn, fltr);
        }

        // Plain values pick the tag by Java type: Integer and Long give ai, BAHolder gives ab, and
        // String gives as after XML escaping. For example, code 3, id 7 and Integer 5 give <ai
        // i="7" v="5" op="lt"/>.
        if (val instanceof java.lang.Integer) {
            tag = "ai";
        } else if (val instanceof java.lang.Long) {
            tag = "ai";
        } else if (val instanceof BAHolder) {
            tag = "ab";
        } else if (val instanceof java.lang.String) {
            tag = "as";
            val = StringEscapeUtils.escapeXml((String)val);
        } else {
            resolved = false;
        }

        // Any other value type is logged with its class and yields an empty string, so the entry
        // is left out of the filter.
        if (resolved) {
            return "<" + tag + " i=\"" + aid + "\" v=\"" + val + "\" op=\"" + opid + "\"/>";
        } else {
            StringBuilder bf = new StringBuilder();
            bf.append("Unable to create filter entry:\n");
            bf.append("ATT_ID   :" + avlfop.getIdentifier() + "\n");
            bf.append("ATT_VAL  :" + avlfop.getValue() + " ("
                    + avlfop.getValue().getClass().getName() + ")\n");
            bf.append("OPERATOR :" + avlfop.getOperatorType());
            log.warn("Unable to create filter : " + bf.toString());
        }

        return "";
    }

    /**
     * Builds an am element with op mf whose ai children give the wanted index parts; c is omitted
     * when classId is null.
     */
    private String createMOIDFilter(String attributeId, String classId, String indexPattern,
            String indexFilter) {
        StringBuilder bf = new StringBuilder();
        bf.append("<am i=\"").append(attributeId).append("\"");

        if (classId != null) {
            bf.append(" c=\"").append(classId).append("\"");
        }
        bf.append(" op=\"mf\">");
        // With both pattern and filter, the two are read token by token, so the pattern needs at
        // least as many dot-separated parts as the filter. Each non-wildcard part goes through
        // createMoidAttributeBlock, and only its first string is used.
        if (indexPattern != null && indexFilter != null) {
            StringTokenizer tokenizer1 = new StringTokenizer(indexFilter, ".");
            StringTokenizer tokenizer2 = new StringTokenizer(indexPattern, ".");

            int cnt = 1;
            while (tokenizer1.hasMoreTokens()) {
                String nextFilter = tokenizer1.nextToken();
                String next = tokenizer2.nextToken();
                if (!"*".equals(nextFilter)) {
                    String[] result = createMoidAttributeBlock(cnt, nextFilter, next);
                    bf.append(result[0]);
                }
                cnt++;
            }
        } else if (indexFilter != null) {
            StringTokenizer tokenizer = new StringTokenizer(indexFilter, ".");
            // Positions count from 1 and still advance past * parts; for example, filter "1.*.3"
            // gives <ai i="1" v="1"/><ai i="3" v="3"/>.
            int cnt = 1;
            while (tokenizer.hasMoreTokens()) {
                String next = tokenizer.nextToken();
                if (!"*".equals(next)) {
                    bf.append("<ai i=\"").append(cnt).append("\" v=\"");
                    bf.append(next).append("\"/>");
                }
                cnt++;
            }
        }
        bf.append("</am>");
        return bf.toString();
    }

    public void startElement(String name, Attributes atts) {
        if (inGetParser) {
            getParser.startElement(name, atts);
        } else {
            // A res start clears the list, so entries start fresh for this reply.
            if ("res".equals(name)) {
                list.clear();
            }
            if ("elem".equals(name)) {
                inGetParser = true;
            } else if ("ai".equals(name)) {
                op.setHasMoreFlag(atts.getValue("v"));
            } else if ("err".equals(name)) {
                AxxRpcException ex = createException(atts);
                // An err with message id 10000 is ignored; any other sets the error flag and
                // replaces the op result with the exception.
                if (ex.getMsgId() != 10000) {
                    op.setHasError(true);
                    op.setResult(ex);
                }
            }
        }
    }

    public void endElement(String name) {
        // inGetParser is cleared before the delegation check below, so getParser never receives
        // the elem end tag.
        if ("elem".equals(name)) {
            inGetParser = false;
            Map<String, XmlRpcOID> getResult = getParser.getResult();
            // Each entry is a new HashMap built from getParser's result, as getParser is reused
            // for the next elem; the op gets the same growing list after each elem.
            Map<String, XmlRpcOID> cloned = new HashMap<String, XmlRpcOID>(getResult);
            list.add(cloned);
            op.setResult(list);
        }
        if (inGetParser) {
            getParser.endElement(name);
        }
    }

}
