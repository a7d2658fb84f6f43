/*
 * Turns the message of an AxxRpcException into a shorter text for the user. decodeException splits
 * the message at its first colon and at an optional "(Class attribute:...)" part. The attribute id
 * inside that part is resolved to a name through the given AxxRpcMapper. If the UIClassRepository
 * entry for the MOID's class and this decoder's eqid gives that attribute a user label, the label
 * is shown instead. Messages that fit neither shape are returned whole.
 */
package no.dravivio.il.xmlrpc;

import no.dravivio.common.Logger;
import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIClassInfo;
import no.dravivio.mgt.ui.UIClassRepository;

/**
 * Class to hide the ugly XRPC error messages.
 * The eqid is used to look up user labels for attributes named in the error messages.
 */
public class XRPCErrorDecoder {
    private static final Logger log = Logger.getLogger(XRPCErrorDecoder.class);

    /**
     * A getI() value equal to this adds no class id to the native code text.
     */
    private static final String ERRCODE_NO_ATTREF = "65535";

    private static final String ERRMSG_KEY_ERRCODE_DELIMITER = ":";

    /**
     * Opens the attribute id in a message. Its length is skipped to reach the id, and the id ends
     * at the next closing parenthesis.
     */
    private static final String ERRMSG_KEY_CLASSATTRIBUTE = "(Class attribute:";
    private static final String ERRMSG_KEY_CLASSATTRIBUTE_END = ")";
    private static final int ERRMSG_KEY_CLASSATTRIBUTE_LENGTH = ERRMSG_KEY_CLASSATTRIBUTE.length();

    /**
     * Passed with the class name to the repository lookup, so user labels come from the UI info
     * for this equipment.
     */
    private String eqid = null;
    private UIClassRepository uirep = null;

    public XRPCErrorDecoder(String eqid) {
        this.eqid = eqid;
        uirep = UIClassRepository.getInstance();
    }

    /**
     * @param mapper    AxxRpcMapper
     * @param moid  MOID that was in context when error occurred.
     * @param ex    <code>AxxRpcException</code>
     * @param operType  operation that was attempted when error occurred
     * @return  friendly message
     */
    public String decodeException(AxxRpcMapper mapper, MOID moid, AxxRpcException ex, String operType) {
        boolean appendNativeCode = false;
        StringBuilder b = new StringBuilder();
        try {
            if (appendNativeCode) {
                b.append("Exception thrown during ").append(operType).append(" operation.\n\n");
            }
            String exmsg = ex.getMessage();
            int r_start = exmsg.indexOf(ERRMSG_KEY_ERRCODE_DELIMITER);
            String attName = null;
            int a_start = exmsg.indexOf(ERRMSG_KEY_CLASSATTRIBUTE);
            // Searching from a_start stops a closing parenthesis earlier in the text from ending
            // the id.
            int a_end = exmsg.indexOf(ERRMSG_KEY_CLASSATTRIBUTE_END, a_start);
            if (a_start > -1 && a_end > -1) {
                // For "E5: Bad value (Class attribute:12)" the id is "12". The mapper turns it
                // into an attribute name for the MOID's class.
                String attId = exmsg.substring(a_start + ERRMSG_KEY_CLASSATTRIBUTE_LENGTH, a_end);
                attName = mapper.resolveAttributeId(moid.getClassname(), attId);
                UIClassInfo classui = uirep.get(moid.getClassname(), eqid, true);
                if (classui != null) {
                    UIAttributeInfo attui = classui.getAttributes().getAttributeInfo(attName);
                    if (attui != null) {
                        String userlabel = attui.getUserLabel();
                        if (userlabel != null) {
                            attName = userlabel;
                        }
                    }
                }
            }
            // With no attribute part, everything after the first colon is shown; any other message
            // that cannot be split is shown whole.
            if (r_start > -1 && a_start == -1) {
                b.append(exmsg.substring(r_start + 1));
            } else if (attName != null) {
                // Example: "E5: Bad value (Class attribute:12)" with user label L gives " Bad
                // value  Attribute: 'L'".
                b.append(exmsg.substring(r_start + 1, a_start));
                b.append(" Attribute: ").append("'").append(attName).append("'");
            } else {
                b.append(exmsg);
            }
            if (appendNativeCode) {
                appendNativeCode(b.append("\n"), ex);
            }
        } catch (Exception catchall) {
            String msg = null;
            if (ex != null) {
                msg = ex.getMessage();
            }
            log.warn("Unable to decode XRPC message" + msg, catchall);
            if (msg == null) {
                msg = "No information available. Message from exeption was null.";
            }
            b.append(msg);
        }
        return b.toString();
    }

    /**
     * Adds "(Error code:<msgId>)", inserting ", class id:<i>" before the closing parenthesis when
     * getI() is non-null and not the no-reference value.
     */
    private void appendNativeCode(StringBuilder b, AxxRpcException ex) {
        b.append("(Error code:").append(ex.getMsgId());
        String att = ex.getI();
        if (att != null && !ERRCODE_NO_ATTREF.equals(att)) {
            b.append(", class id:").append(att);
        }
        b.append(")");
    }
}
