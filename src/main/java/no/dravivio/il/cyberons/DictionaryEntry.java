package no.dravivio.il.cyberons;

import java.io.Serializable;

/**
 *
 * A single MIB entry in a MIB dictionary
 *
 **/
public class DictionaryEntry implements Serializable {
    private static final long serialVersionUID = 7773979516885185032L;

    /**
     * One shared zero-length array is handed out by every entry without children, so it can be
     * returned without copying.
     */
    private static final String[] NO_CHILDREN = new String[0];

    private static final String NO_SYNTAX = "NA";

    public static final int SID_INTEGER = 1;
    public static final int SID_INTEGER32 = 2;
    public static final int SID_UNSIGNED_INTEGER32 = 56;
    public static final int SID_GAUGE = 66;
    public static final int SID_OCTETSTRING = 4;
    public static final int SID_COUNTER32 = 65;
    public static final int SID_COUNTER64 = 70;
    public static final int SID_TIMETICKS = 67;
    public static final int SID_OPAQUE = 68;
    public static final int SID_OID = 6;
    public static final int SID_OCTET_STRING = 100;
    public static final int SID_OBJECT_IDENTIFIER = 101;
    public static final int SID_NO_SUCH_OBJECT = 128;
    public static final int SID_NO_SUCH_INSTANCE = 129;
    public static final int SID_END_OF_MIB_VIEW = 130;

    public static final String SYNTAX_INTEGER32 = "INTEGER32";
    public static final String SYNTAX_INTEGER = "INTEGER";
    public static final String SYNTAX_UNSIGNED_INTEGER32 = "UNSIGNEDINTEGER32";
    public static final String SYNTAX_OCTETSTRING = "OCTETSTRING";
    public static final String SYNTAX_COUNTER32 = "COUNTER32";
    public static final String SYNTAX_COUNTER64 = "COUNTER64";
    public static final String SYNTAX_GAUGE = "GAUGE";
    public static final String SYNTAX_TIMETICKS = "TIMETICKS";
    public static final String SYNTAX_OPAQUE = "OPAQUE";
    public static final String SYNTAX_OID = "OID";
    public static final String SYNTAX_OCTET_STRING = "OCTET STRING";
    public static final String SYNTAX_OBJECT_IDENTIFIER = "OBJECT IDENTIFIER";

    // Name of the MO, ie. "sgPeer"
    private String entryName = null;

    // The OID of the MO
    private String entryOid = null;

    // Access type for the MO
    private String access = null;

    // A user-friendly name of the SNMP data type for this MO
    private String syntax = null;

    // The names of any children of this MO, ie. "sgPeerRowStatus, sgPeerIdx"
    private String[] childrenNames = null;

    /**
     * Constructor for when the syntax is a known type.
     */
    public DictionaryEntry(final String name, final String oid,
            final int known_syntax, final String[] children, final String access) {
        this.entryName = name;
        this.entryOid = oid;
        this.access = access;

        // Two pairs of codes map to near-identical names: SID_OCTETSTRING (4) gives "OCTETSTRING"
        // while SID_OCTET_STRING (100) gives "OCTET STRING", and SID_OID and SID_OBJECT_IDENTIFIER
        // differ the same way. Callers comparing syntax strings must match the exact spelling.
        switch (known_syntax) {
        case SID_INTEGER32:
            this.syntax = SYNTAX_INTEGER32;
            break;
        case SID_INTEGER:
            this.syntax = SYNTAX_INTEGER;
            break;
        case SID_UNSIGNED_INTEGER32:
            this.syntax = SYNTAX_UNSIGNED_INTEGER32;
            break;
        case SID_OCTETSTRING:
            this.syntax = SYNTAX_OCTETSTRING;
            break;
        case SID_COUNTER32:
            this.syntax = SYNTAX_COUNTER32;
            break;
        case SID_COUNTER64:
            this.syntax = SYNTAX_COUNTER64;
            break;
        case SID_GAUGE:
            this.syntax = SYNTAX_GAUGE;
            break;
        case SID_TIMETICKS:
            this.syntax = SYNTAX_TIMETICKS;
            break;
        case SID_OPAQUE:
            this.syntax = SYNTAX_OPAQUE;
            break;
        case SID_OID:
            this.syntax = SYNTAX_OID;
            break;
        case SID_OCTET_STRING:
            this.syntax = SYNTAX_OCTET_STRING;
            break;
        case SID_OBJECT_IDENTIFIER:
            this.syntax = SYNTAX_OBJECT_IDENTIFIER;
            break;
        // Codes with no case here, including SID_INTEGER (1) and the three error codes 128 to 130,
        // leave syntax null, unlike the string constructor which always stores "NA".
        default:
            this.syntax = null;
        }

        // An empty or null array is replaced by the shared empty array, so getChildren never
        // returns null and callers can iterate without a check.
        if (children == null || children.length == 0) {
            childrenNames = NO_CHILDREN;
        } else {
            childrenNames = children;
        }
    }

    /**
     * Constructor for when the syntax is a custom type, typically a
     * textual convention. The syntax is stored as "NA".
     */
    public DictionaryEntry(final String name, final String oid,
            final String syntax, final String[] children, final String access) {
        this.entryName = name;
        this.entryOid = oid;
        this.access = access;
        // The syntax argument is never read; every entry built here reports "NA" from getSyntax.
        this.syntax = NO_SYNTAX;

        if (children == null || children.length == 0) {
            childrenNames = NO_CHILDREN;
        } else {
            childrenNames = children;
        }
    }

    /**
     * @return Returns the variable name.
     */
    public String getName() {
        return entryName;
    }

    /**
     * @return Returns the OID.
     */
    public String getOID() {
        return entryOid;
    }

    /**
     * @return Returns the MO syntax.
     */
    public String getSyntax() {
        return syntax;
    }

    /**
     * @return Returns the children names for this MO.
     */
    public String[] getChildren() {
        return childrenNames;
    }

    /**
     * @return Returns the access type for this MO.
     */
    public String getAccessType() {
        return access;
    }
}
