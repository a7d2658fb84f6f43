/*
 * Holds an MPLS label as a Long container id and renders it by its decimal value.
 */
package no.dravivio.im.common;

public class MPLSLabel extends ContainerId {

    private static final long serialVersionUID = 7544541767036866760L;

    private final Long label;

    /**
     * Constructor to set the value of label
     * @param label
     */
    public MPLSLabel(long label) {
        this.label = new Long(label);
    }

    public MPLSLabel(Long label) {
        // A null label becomes -1, so getValue and toString never meet null.
        if(label == null) label = new Long(-1);
        this.label = label;
    }

    public byte[] byteValue() {
        byte[] b = new byte[1];
        // Only the low eight bits survive: a label of 300 yields the single byte 44.
        b[0] = label.byteValue();
        return b;
    }

    public int compareTo(Object o) {        
        MPLSLabel a = (MPLSLabel)o;
        return a.getValue().compareTo(this.getValue());
    }

    public Long getValue(){ return label; }
    
    
    public String toString(){
        return getValue().toString();
    }

}
