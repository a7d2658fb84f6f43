package no.dravivio.common.val;

/**
 * class AxxHexStringConstraint uses to constrain a hexadecimal string from given bit field.
 * <p>It can be created as below example:</p>
 * <p><code>constraint = new AxxHexStringConstraint(33);</code></p>
 * To set label for each bit:
 * <code>
 * constraint.setBitLabel(0, "label_0");<br>
 * constraint.setBitLabel(1, "label_1");<br>
 * constraint.setBitLabel(2, "label_2");<br>
 * ......<br>
 * constraint.setBitLabel(32, "label_32")<br>
 * </code>
 * <br> And all of bits are effective as default. To acquire label and bits status by functions below.</p>
 * <p><code>constraint.getLabels();<br>
 * constraint.setBitEnable(32, false);<br>
 * constraint.isBitEnable(32);<br>
 * constraint.getBitLabel(32)<br>
 * </code></p>
 * 
 * @see AxxHexString
 */

public class AxxHexStringConstraint extends AxxValueConstraint {
    private static final long serialVersionUID = 369772638779453520L;
    
    protected boolean[] bitsStatus;
    protected String[] labels;
    protected int bits = 0;  
    
    public AxxHexStringConstraint(int bits){
        this.bits = bits;
        // A negative bit count throws NegativeArraySizeException here.
        bitsStatus = new boolean[bits]; 
        labels = new String[bits];
        for(int i = 0;i<bitsStatus.length;i++){
            bitsStatus[i] = true;
            // Every bit starts enabled with an empty label.
            labels[i] = "";
        }
    }
    
    @Override
    public void accept(IAxxValueConstraintVisitor visitor) {
        //do nothing
    }

    @Override
    public AxxValue createValue(Object defaultValue) {
        return null;
    }
    
    /**
     * Change the status for a given bit.
     * @param position the bit position
     * @param enable whether the bit is enabled
     */
    public void setBitEnable(int position, boolean enable){
        if(position >= 0 && position < bitsStatus.length){
            bitsStatus[position] = enable;
        }else{
            throw new RuntimeException("Bit position out of range!");
        }
    }
    
    /**
     * Returns true or false on the given position status.
     * @param position the bit position
     * @return whether the bit is enabled
     */
    public boolean isBitEnable(int position){
        
        // Unlike the setters, an out-of-range position throws ArrayIndexOutOfBoundsException
        // rather than RuntimeException.
        return bitsStatus[position];
    }
    
    /**
     * Returns the number of bits of this constraint.
     * @return the bit count
     */
    public int getBitCount(){
        return bits;
    }
    
    /**
     * set a label to a bit field.
     * @param position the bit position
     * @param label the label of the bit
     */
    public void setBitLabel(int position, String label){
        if(position >= 0 && position < bitsStatus.length){
            labels[position] = label;
        }else{
            throw new RuntimeException("Bit position out of range!");
        }      
    }
    
    /**
     * returns a label assigned to a bit field.
     * @param position the bit position
     * @return the label of the bit
     */
    public String getBitLabel(int position){
        return labels[position];
    }
    
    /**
     * returns a series of labels in order of bit sequence.
     * @return the labels of all bits
     */
    public String[] getLabels(){
        // Returns the internal array, so changes by the caller alter the constraint's labels.
        return labels;
    }
    
}
