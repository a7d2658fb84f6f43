package no.dravivio.im.common;

/**
 * SPLabel is an identifier of an MPLS label container consisting of slot/port/tag.
 */
public class SPLabel extends SPContainerId {

    private static final long serialVersionUID = 3574417864383557998L;

    private transient String str; 

    private Integer slot, port;

    private MPLSLabel label;

    public final static SPLabel EMPTY = new SPLabel();

    /**
     * Empty means slot 0, port 0 and label 0.
     */
    public SPLabel() {
        this(new Integer(0), new Integer(0), new MPLSLabel(new Integer(0).intValue()));
    }

    public SPLabel(Integer slot, Integer port, MPLSLabel label) {
        this.slot = slot;
        this.port = port;
        this.label = label;
    }

    public SPLabel( int slot, int port, MPLSLabel label) {
        this( new Integer( slot ),
              new Integer( port ),
              label );
    }

    public SPLabel( SPLabel spLabel ) {
        slot = spLabel.getSlot();
        port = spLabel.getPort();
        label = spLabel.getMPLSLabel();
    }

    /**
     * Parse the "slot/port/index" string notation.
     */
    public SPLabel( String str ) {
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
                String labelStr = str.substring(slash2+1);
                // A label string that is not a number falls back to label 0.
                label = new MPLSLabel(new Long(labelStr));
            } catch( Exception e ) {
                // Syntax error.
                label = new MPLSLabel(0L);
            }
        } else {
            slot = zero;
            port = zero;
            label = new MPLSLabel(0L);
        }
    }

     // This is bad, ContainerId and MPLSLabel should implement same interface
    public ContainerId getContainerId() {
        // TODO Implement this!
        return null;
    }

    /**
     * @return The slot number
     */
    public Integer getSlot() { return slot; }

    /**
     * @return The port number
     */
    public Integer getPort() { return port; }

    /**
     * @return The snmp index
     */
    public MPLSLabel getMPLSLabel() { return label; }

    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    /**
     * Equality goes through compareTo, which ignores the label, so labels that differ but share
     * slot and port are equal. hashCode likewise uses only slot and port.
     */
    public boolean equals( Object obj ) {
        if (!(obj instanceof SPLabel)) {
            return false;
        }
        SPLabel spLabel = (SPLabel)obj;
        return spLabel.compareTo(this) == 0;
    }

    public int hashCode() {
        return 31 * getSlot().intValue() + getPort().intValue();
    }
        
    public int compareTo ( Object o ) {
        int res = 0;
        // A non-SPLabel argument throws ClassCastException.
        SPLabel spLabel = (SPLabel)o;
        if (getSlot().intValue() < spLabel.getSlot().intValue()) res = -1;
        else
            if (getSlot().intValue() > spLabel.getSlot().intValue()) res = 1;
            else 
                if (getPort().intValue() < spLabel.getPort().intValue()) res = -1;
                else
                    if (getPort().intValue() > spLabel.getPort().intValue()) res = 1;      
        return res;
    }

    public String toString() {
        if (str == null) {
            str = 
                new StringBuffer(getSlot().toString())
                    .append( "/" )
                    .append( getPort() )
                    .append( "/" )
                    .append( getMPLSLabel() ).toString();        
        }
        return str;
    }
}
