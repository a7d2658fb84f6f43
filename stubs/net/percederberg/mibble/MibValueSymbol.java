/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.MibValueSymbol), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble;

import java.util.ArrayList;
import java.util.List;

/**
 * A value defined in a MIB, such as an OBJECT IDENTIFIER or an OBJECT-TYPE. The children are
 * the symbols whose OIDs are directly below its OID.
 */
public class MibValueSymbol extends MibSymbol {

    private final MibType type;
    private final MibValue value;
    private final int kind;
    final List<MibValueSymbol> children = new ArrayList<MibValueSymbol>();

    static final int OTHER = 0;
    static final int SCALAR = 1;
    static final int TABLE = 2;
    static final int ROW = 3;
    static final int COLUMN = 4;

    MibValueSymbol(String name, MibType type, MibValue value, int kind) {
        super(name);
        this.type = type;
        this.value = value;
        this.kind = kind;
    }

    /** @return the type of the symbol; an SnmpObjectType for an OBJECT-TYPE */
    public MibType getType() {
        return type;
    }

    /** @return the value, an ObjectIdentifierValue for OID symbols */
    public MibValue getValue() {
        return value;
    }

    public int getChildCount() {
        return children.size();
    }

    public MibValueSymbol getChild(int index) {
        return children.get(index);
    }

    public MibValueSymbol[] getChildren() {
        return children.toArray(new MibValueSymbol[children.size()]);
    }

    /** @return true for an OBJECT-TYPE outside any table */
    public boolean isScalar() {
        return kind == SCALAR;
    }

    /** @return true for a table OBJECT-TYPE (SEQUENCE OF) */
    public boolean isTable() {
        return kind == TABLE;
    }

    /** @return true for a table row OBJECT-TYPE (the entry) */
    public boolean isTableRow() {
        return kind == ROW;
    }
}
