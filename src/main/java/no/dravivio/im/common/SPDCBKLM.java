/*
 * Identifies a DCBKLM container by slot, port and DCBKLM value. It can be built from a MOID's
 * object id in the form prefix:slot.port.rest, from a "slot/port/rest" string, from parts, or by
 * copying. Equality, hashing and ordering use slot, port and DCBKLM and ignore the stored MOID.
 * The text form is built once and cached in a transient field. Because the fields are not changed
 * after construction, clone returns the same instance.
 */
package no.dravivio.im.common;

import no.dravivio.mgt.MOID;

/**
 *  SPDCBKLM is an identifier of a DCBKLM container consisting of slot/port/containerid.
 *
 */
public class SPDCBKLM extends SPContainerId {

    // Our version number
    static final long serialVersionUID = -68577771655310651L;

    /**
     * Shared default container value, used by the empty instance and whenever the string
     * constructor cannot parse the container part.
     */
    private final static DCBKLM nullDCBKLM = new DCBKLM();

    /**
     * Reference value for isEmpty.
     */
    public final static SPDCBKLM EMPTY = new SPDCBKLM();

    private Integer slot, port;

    private DCBKLM dcbklm;

    /**
     * Lazily filled by toString. It is transient, so a deserialised instance rebuilds it on first
     * use.
     */
    private transient String str;

    /**
     * Set only by the MOID and copy constructors; stays null for every other constructor.
     */
    private MOID moid = null;  
    
    public SPDCBKLM() {
        this(zero, zero, nullDCBKLM);
    }

    /**
     * Copies references to the other instance's fields but not its cached string.
     */
    public SPDCBKLM(SPDCBKLM spdcbklm) {
        slot = spdcbklm.getSlot();
        port = spdcbklm.getPort();
        dcbklm = spdcbklm.getDcbklm();
        moid = spdcbklm.getMOID();
    }

    /**
     * Reads the object id text after the first ':' as slot.port.rest. For example, "id:3.7.rest"
     * gives slot 3, port 7 and DCBKLM("rest"). Non-numeric slot or port text throws
     * NumberFormatException from new Integer.
     */
    public SPDCBKLM(MOID moid) {
        this.moid = moid;
        String oidStr = moid.getObjectId().toString();
        int colIdx = oidStr.indexOf(':');
        if (colIdx != -1) {
            int stop1Idx = oidStr.indexOf('.', colIdx);
            int stop2Idx = oidStr.indexOf('.', stop1Idx + 1);
            // A missing colon or fewer than two dots after it is rejected with
            // IllegalArgumentException.
            if (stop1Idx == -1 || stop2Idx == -1) {
                throw new IllegalArgumentException("Wrong OID format, slot or port is missing: " + moid);
            }
            String slotStr = oidStr.substring((colIdx+1),stop1Idx);
            String portStr = oidStr.substring(stop1Idx+1, stop2Idx);
            String dcblkmStr = oidStr.substring(stop2Idx+1,oidStr.length());
            slot = new Integer(slotStr);
            port = new Integer(portStr);
            dcbklm = new DCBKLM(dcblkmStr);
        } else {
            throw new IllegalArgumentException("Wrong OID format");
        }
    }    
    
    /**
     * @return The MOID
     */   
    public MOID getMOID() {
    	return moid;
    }     

    public SPHolder getSPHolder() {
        return new SPHolder(getSlot().intValue(), getPort().intValue());
    }    
    
    /**
     * Parses "slot/port/rest", and each part falls back to its default on its own. For example,
     * "abc" gives slash1 = -1, so slot is zero. Then slash2 = indexOf('/', 0) = -1, so port is
     * zero, and the whole string "abc" is handed to DCBKLM, or nullDCBKLM is used if that throws.
     */
    public SPDCBKLM( String str ) {
        if( str != null ) {
            int  slash1 = 1;
            int  slash2 = 3;

            try {
                slash1 = str.indexOf( '/' );
                slot = parseInt( str, 0, slash1 );
            } catch( Exception e ) {
                // Syntax error.
                slot = zero;
            }

            try {
                slash2 = str.indexOf( '/', slash1+1 );
                port = parseInt( str, slash1+1, slash2 );
            } catch( Exception e ) {
                // Syntax error.
                port = zero;
            }

            try {
                dcbklm = new DCBKLM( str.substring(slash2+1) );
            } catch( Exception e ) {
                // Syntax error.
                dcbklm = nullDCBKLM;
            }
        } else {
            // A null string gives the same field values as EMPTY.
            slot = zero;
            port = zero;
            dcbklm = nullDCBKLM;
        }
    }


    public SPDCBKLM( int slot, int port, DCBKLM dcbklm ) {
        this(new Integer(slot),
             new Integer(port),
             dcbklm);
    }


    /**
     * Takes the values without null checks. A null field makes equals, hashCode, compareTo and
     * toString throw NullPointerException.
     */
    public SPDCBKLM( Integer slot, Integer port, DCBKLM dcbklm ) {
        this.slot = slot;
        this.port = port;

        this.dcbklm = dcbklm;
    }


    /**
     * @return The snmp index
     */
    public DCBKLM getDcbklm() { return dcbklm; }

    /**
     * Each getValue method returns one position (0 to 5) of the DCBKLM byte array, sign-extended
     * because Java bytes are signed. The array must hold at least six bytes.
     */
    public int getValueD() { byte[] b = dcbklm.byteValue(); return b[0]; }   
    public int getValueC() { byte[] b = dcbklm.byteValue(); return b[1]; }
    public int getValueB() { byte[] b = dcbklm.byteValue(); return b[2]; }
    public int getValueK() { byte[] b = dcbklm.byteValue(); return b[3]; }  
    public int getValueL() { byte[] b = dcbklm.byteValue(); return b[4]; }
    public int getValueM() { byte[] b = dcbklm.byteValue(); return b[5]; }

    /**
     * @return The port number
     */
    public Integer getPort() { return port; }

    /**
     * @return The slot number
     */
    public Integer getSlot() { return slot; }


    /**
     * Any non-SPDCBKLM argument fails the cast and is caught, giving false. The MOID is not
     * compared.
     */
    public boolean equals( Object o ) {
        boolean rc = false;

        if( null != o ) {
            try {
                SPDCBKLM other = (SPDCBKLM)o;
                rc = slot.equals(other.slot) &&
                    port.equals(other.port) &&
                    dcbklm.equals(other.dcbklm);
            } catch( java.lang.ClassCastException cce ) {
                rc = false;
            }
        }

        return rc;
    }


    /**
     * Hashes the same three fields as equals, the DCBKLM by its bytes.
     */
    public int hashCode() {
        // Consistent with equals because it hashes the same three fields.
        return (31 * slot.hashCode() + port.hashCode()) * 31 + dcbklm.hashCode();
    }


    /**
     * Returns this instance instead of a copy. No method here changes slot, port or dcbklm after
     * construction, only the transient string cache.
     */
    public Object clone() {
        // Made immutable.
        return this;
    }

    /**
     * Against another SPDCBKLM, orders by slot, then port, then DCBKLM. Null or any type other
     * than SPDCBKLM or SPCBKLM throws ClassCastException.
     */
    public int compareTo( Object o ) {
        int result = -1;
        if( o instanceof SPDCBKLM ) {
            SPDCBKLM other = (SPDCBKLM)o;

            result = slot.compareTo(other.slot);
            if( result == 0 ) {
                result = port.compareTo(other.port);
                if ( result == 0 ) {
                    result = dcbklm.compareTo(other.dcbklm);
                }
            }
        } else {
            if (o instanceof SPCBKLM) {
                SPCBKLM other = (SPCBKLM) o;
                // Against an SPCBKLM, slot and port are ignored. The result stays -1 unless this
                // DCBKLM's first byte is 1. In that case, its bytes from index 1 are compared
                // pairwise with the other's bytes from index 0 until the first difference. For
                // example, [1,4,5,…] against [4,6] gives 4-4=0, then 5-6=-1. This array must be
                // longer than the other's.
                if (1 == this.getContainerId().byteValue()[0]) {
                    result = 0;
                    byte [] otherBytes = other.getContainerId().byteValue();
                    for(int i =0; i < otherBytes.length && 0 == result; result = this.getContainerId().byteValue()[i+1]-otherBytes[i], i++);
                }        	
            } else {
                throw new ClassCastException( "Argument must be of class SPContainerId" );
            }
        }
        return result;
    }


    /**
     * Produces "slot/port/dcbklm", the same layout the string constructor reads.
     */
    public String toString() {
        if( str == null ) {
            str = 
                new StringBuffer(slot.toString())
                    .append( "/" )
                    .append( port )
                    .append( "/" )
                    .append( dcbklm ).toString();
        }
        return str;
    }


    public boolean isEmpty() {
        boolean res = this.equals(EMPTY);
        return res;
    }

    public ContainerId getContainerId() {
        return getDcbklm();
    }

}
