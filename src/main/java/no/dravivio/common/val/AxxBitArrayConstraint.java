package no.dravivio.common.val;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import no.dravivio.common.msg.EnvironmentException;

/**
 * Describes the meaning of each bit position by a label, plus enable flags and include and exclude
 * rules between positions.
 */
public class  AxxBitArrayConstraint extends AxxValueConstraint {
   
    // The entries will be sorted based on their bit positions.
    private SortedSet<BitDescription> entries = new TreeSet<BitDescription>();
    
    /**
     * Initializer
     */
    public AxxBitArrayConstraint() {
        super();
    }
    
    /**
     * Initializer
     * @param id
     */
    public AxxBitArrayConstraint(String id) {
    	super(id);
    }

    @Override
    public Object clone() {
    	// Entries are copied one by one so that the clone's enable flags and rules do not change
    	// this constraint.
    	AxxBitArrayConstraint clone = (AxxBitArrayConstraint) super.clone();
    	clone.entries = new TreeSet<BitDescription>();
    	for(Iterator<BitDescription> i = getEntries().iterator(); i.hasNext();) {
    		BitDescription dscr = i.next();
    		clone.entries.add( (BitDescription) dscr.clone() );
    	}
    	return clone;
    }
    
	/**
	 * Accept method for visitor pattern
	 * 
	 * @param visitor
	 */
    @Override
	public void accept(IAxxValueConstraintVisitor visitor) {
		visitor.visit(this);
	}

    /**
     * Creates an AxxBitArray for this constraint, set to the given byte array
     * when one is supplied.
     *
     * @return AxxBitArray value.
     */
     public AxxValue createValue(Object defaultValue) {
         AxxBitArray value = new AxxBitArray(getConstraintId(), getContainerId());
         if (defaultValue != null) {
        	 // The default value must be a byte[]; any other type throws ClassCastException.
        	 value.setValue( (byte[])defaultValue);
         }
         return (value);
    }
     
     /**
      * Add value and label to the constraint each value represents a bit position
      * and a description
      *
      * @param bitpos
      * @param label
      * @param description
      */
     public void addValue(int bitpos, String label, String description) {
    	 // Positions of 0 or below are dropped. An entry with the same position as an existing one
    	 // is not added, because the sorted set compares by position.
    	 if(bitpos>0){
    		 entries.add(new BitDescription(bitpos, label, description));
    	 }
     }

     /**
      * Add value and label to the constraint each value represents a bit position
      *
      * @param bitpos
      * @param label
      */
     public void addValue(int bitpos, String label) {
         addValue(bitpos, label, null);
     }

     public SortedSet<BitDescription> getEntries() {
		return Collections.unmodifiableSortedSet(entries);
	}
     
	/**
     * The idea is to mask the bytearray with the bitdescription mask to see
     * which bits are set and return label
     *
     * @param value
     * @return String
     */
    public String getLabel(byte[] value) {
        StringBuffer bf = new StringBuffer();
        int valLength = value.length;
        for(Iterator<BitDescription> i = entries.iterator(); i.hasNext();) {
      		BitDescription dscr = i.next();
            int bvSize = dscr.bitval.size();
            // Checks only the byte that holds the entry's bit. The value must be long enough to
            // reach it, or the index throws.
            if( ( value[ bvSize - 1 ] & dscr.bitval.get( bvSize - 1 ).byteValue() ) != 0) {
                if (bf.length() > 0){
                    bf.append(",");
                }
                bf.append(dscr.label);
            }
        }
        if (bf.length() == 0){
            bf.append("-- none --");
        }
        return (bf.toString());
    }

     /**
      * Convert entries hash to labels array
     * @return
     */
    public String[] getLabels() {
        int cnt = 0;
        String[] rc = new String[entries.size()];
        for(Iterator<BitDescription> i = entries.iterator(); i.hasNext();) {
      		BitDescription dscr = i.next();
            if (dscr.description != null) {
                rc[cnt] = dscr.label + dscr.description;
            } else {
                rc[cnt] = dscr.label;
            }
            cnt++;
        }
        return (rc);
    }

    /**
      * Convert entries hash to values array
     * @return int array of it's bitpos
     */
    public int[] getLabelValues() {
    	int cnt = 0;
    	int rc[] = new int[entries.size()];
    	for(Iterator<BitDescription> i = entries.iterator(); i.hasNext(); ) {
    		BitDescription dscr = i.next();
    		rc[cnt] = dscr.convertBitArrayToBitPos();
    		cnt++;
    	}
    	return rc;
    }

    /**
     *
     * @param pos the position to change the enable value at 1-n
     * @param enabled
     */
    public void setEnabled(int pos, boolean enabled) {   	
    	// pos counts from 1 in ascending bit position order, not by bit number; 0 or a number past
    	// the end throws.
    	BitDescription description = (BitDescription) entries.toArray()[pos-1];
    	description.setEnabled(enabled);
    }
    
    /**
     *
     * @param enabled all bits enable value
     */
    public void setAllEnabled(boolean enabled) {
        Iterator<BitDescription> iter = entries.iterator();
        while (iter.hasNext()){
            BitDescription bitDescription = iter.next();
            bitDescription.setEnabled(enabled);
        }
    }
    

    /**
     *
     * @param pos the position to change the enable value at 1-n
     * @return enabled status
     */
    public boolean isEnabled(int pos) {
    	BitDescription description = (BitDescription) entries.toArray()[pos-1];
    	return description.isEnabled();
    }
    
    /**
     * Convert entries hash to State values array
     * @return boolean array of it's state
     */
    public boolean[] getStateValueSet() {
    	int cnt = 0;
    	boolean stateSet[] = new boolean[entries.size()];
    	for(Iterator<BitDescription> i = entries.iterator(); i.hasNext(); ) {
    		BitDescription dscr = i.next();
    		stateSet[cnt] = dscr.enabled;
    		cnt++;
    	}
    	return stateSet;
    }
    
	/**
	 *  Static description of a single bit inside the total bits
	 */
	public static final class BitDescription implements Serializable,Cloneable,  Comparable<BitDescription> {	
	    private static final long serialVersionUID = 7763319592498421200L;
		ArrayList<Byte> bitval = new ArrayList<Byte>();
		final String label;
		String description;

		int[] excludedBits;
		int[] includedBits;
		
		public ArrayList<Byte> getBitval() {
			return bitval;
		}

		public String getDescription() {
			return description;
		}

		public String getLabel() {
			return label;
		}

		boolean enabled = true;	

		/**
		 * Initiliase with 1 indexed bit position
		 *
		 * @param bitPos
		 * @param label
		 */
		public BitDescription(int bitPos, String label) {
			bitval = convertBitPosToByteArray(bitPos);
			this.label = label;
		}



        BitDescription(int bitPos,String label,String description) {
			bitval = convertBitPosToByteArray(bitPos);
			this.label = label;
			this.description = description;
		}

        public ArrayList<Byte> convertBitPosToByteArray(int bitPos){
            ArrayList<Byte> bitval = new ArrayList<Byte>();

            if (bitPos != 0){
                int bytes = 1;
                int result = bitPos/8;
                int remainder = bitPos %8;

                bytes = bytes + result;

                for (int i=0;i<bytes;i++){
                    if (i != bytes -1 ){
                        bitval.add(new Byte((byte) 0));
                    } else {
                        bitval.add(new Byte((byte) (1 << (byte)remainder) ));
                    }
                }

            } else {
                bitval.add(new Byte((byte) 0));
            }

            return bitval;
        }
        public int convertBitArrayToBitPos(){
            int count = 0;
            // Inverts convertBitPosToByteArray: the number of leading padding bytes, times 8, plus
            // the bit offset, e.g. [0, 0x20] gives 1*8+5 = 13.
            for (int i=0;i<bitval.size(); i++){
                if (i != bitval.size() - 1 ){
                    count ++;
                } else {
                    byte by = bitval.get(bitval.size()-1).byteValue();

                    byte k = 1;
                    for (int m=0;m<8;m++){
                        // The bit is found by comparing the whole byte, so a byte with more than
                        // one bit set, or none, adds no offset.
                        if(by == (byte)(k<<m)){
                            count = count * 8 + m;
                        }
                        }

                }
            }

            return count;
        }

        public byte[] toByteArray(){
            byte[] by = new byte[bitval.size()];

            for (int i=0;i<bitval.size();i++){
                by[i] = bitval.get(i).byteValue();
            }
            return by;
        }

		@Override
		protected Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				throw new EnvironmentException("Clone failed for AxxBitArray$BitValue");
			}
		}

		/**
		 * Excluded bits adder
		 * 
		 * @param excludedBitpos
		 */
		private void addExcludedBit(int excludedBitpos) {
			if(excludedBits == null) {
				excludedBits = new int[] { excludedBitpos };
			} else {
				int[] newExcludedBits = new int[ excludedBits.length+1 ];
				System.arraycopy(excludedBits, 0, newExcludedBits, 0, excludedBits.length);
				newExcludedBits[excludedBits.length] = excludedBitpos;
				// Kept sorted so isExcludedBy can use binarySearch.
				Arrays.sort(newExcludedBits);
				excludedBits = newExcludedBits;
			}			
		}


		/**
		 * Included bits adder
		 * 
		 * @param includedBitpos
		 */
		private void addIncludedBit(int includedBitpos) {
			if(includedBits == null) {
				includedBits = new int[] { includedBitpos };
			} else {
				int[] newIncludedBits = new int[ includedBits.length+1 ];
				System.arraycopy(includedBits, 0, newIncludedBits, 0, includedBits.length);
				newIncludedBits[includedBits.length] = includedBitpos;
				// Kept sorted so isIncludedBy and getExclusionAffectedBits can use binarySearch.
				Arrays.sort(newIncludedBits);
				includedBits = newIncludedBits;
			}			
		}

		@Override
		public String toString() {
			return label + "[" + convertBitArrayToBitPos() + "]";
		}

		/**
		 * Setter for "enabled" flag
		 * @param enabled
		 */
		private void setEnabled(boolean enabled) {
			this.enabled = enabled;			
		}
		
		
		/**
		 * Getter for "enabled" flag
		 */
		public boolean isEnabled() {
			return enabled;			
		}

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof BitDescription){

                BitDescription bitObj = (BitDescription)obj;

                return (bitObj.convertBitArrayToBitPos() == this.convertBitArrayToBitPos());
            } else {
                return false;
            }

        }

        public int compareTo(BitDescription o) {
			// Entries are ordered, and treated as duplicates, by bit position alone. Subtraction
			// is safe here because positions stay small.
			return this.convertBitArrayToBitPos() - o.convertBitArrayToBitPos();
		}

        @Override
        public int hashCode() {
            if (label != null){
                // The hash follows the label while equals follows the position.
                return label.hashCode();
            } else {    
                return 1;
            }
        }
    }
    
	/**
	 * Exclude rule adder
	 * 
	 * @param bitpos
	 * @param excludedBitpos
	 */
	public void addExcludeRule(int bitpos, int excludedBitpos) {
		Iterator<BitDescription> iter = entries.iterator();
		while (iter.hasNext()){	
			BitDescription item = iter.next();
			if(bitpos==item.convertBitArrayToBitPos()){
				item.addExcludedBit(excludedBitpos);				
			}
		}		
	}

	/**
	 * Include rule adder
	 * 
	 * @param bitpos
	 * @param includedBitpos
	 */
	public void addIncludeRule(int bitpos, int includedBitpos) {
		Iterator<BitDescription> iter = entries.iterator();
		while (iter.hasNext()){	
			BitDescription item = iter.next();
			if(bitpos==item.convertBitArrayToBitPos()){
				item.addIncludedBit(includedBitpos);				
			}
		}		
	}
	
	/**
	 * Excluded checker method
	 * 
	 * @param affectedPos
	 * @param affectingPos
	 * @return true if "affectedPos" excluded by "affectingPos" otherwise false
	 */
	public boolean isExcludedBy(int affectedPos, int affectingPos) {
		boolean isExcluded = false;
		Iterator<BitDescription> iter = entries.iterator();
		while (iter.hasNext()){	
			BitDescription item = iter.next();
			if(item.convertBitArrayToBitPos() == affectingPos) {
				if(item.excludedBits != null) {
					if(Arrays.binarySearch(item.excludedBits, affectedPos) >= 0) {
						isExcluded = true;
						break;
					}					
				}
			}
		}		
		return isExcluded;
	}


	/**
	 * Included checker method
	 * 
	 * @param affectedPos
	 * @param affectingPos
	 * @return true if "affectedPos" included by "affectingPos" otherwise false
	 */
	public boolean isIncludedBy(int affectedPos, int affectingPos) {
		boolean isIncluded = false;
		Iterator<BitDescription> iter = entries.iterator();
		while (iter.hasNext()){	
			BitDescription item = iter.next();
			if(item.convertBitArrayToBitPos() == affectingPos) {
				if(item.includedBits != null) {
					if(Arrays.binarySearch(item.includedBits, affectedPos) >= 0) {
						isIncluded = true;
						break;
					}					
				}
			}
		}		
		return isIncluded;
	}


	/**
	 * Recursive checker for all bits depends on specified bit regarding include rules
	 * 
	 * @param bitPos
	 * @return bits array value that depends on specified bit regarding include rules
	 */
	public int[] getExclusionAffectedBits(int bitPos, List<Integer> oldAffected) {
		// Collects every entry whose include rule lists bitPos, along with all of that entry's
		// included bits, then repeats the search for each one.
		int[] bits = new int[0];
		List<Integer> affected = new ArrayList<Integer>();
		List<Integer> recursiveAffected = new ArrayList<Integer>();
		Iterator<BitDescription> iter = entries.iterator();
		while(iter.hasNext()) {	
			BitDescription item = iter.next();
			if(item.includedBits != null) {
				if(Arrays.binarySearch(item.includedBits, bitPos) >= 0) {
					affected.add(item.convertBitArrayToBitPos());
					for (int i=0; i<item.includedBits.length; i++) {
						affected.add(item.includedBits[i]);						
					}
				}
			}
		}
		List<Integer> seen = new ArrayList<Integer>(affected);
		if(oldAffected != null) {
			seen.addAll(oldAffected);
		}
		for (int i=0; i<affected.size(); i++) {
			Integer aff = affected.get(i);
			// Positions already in the caller's list are skipped, which stops the recursion on
			// cycles; the result can still list a position more than once.
			if(oldAffected == null || !oldAffected.contains(aff)) {
				recursiveAffected.add(aff);
				int[] affBits = getExclusionAffectedBits(aff, seen);
				for (int b=0; b<affBits.length; b++) {
					recursiveAffected.add(affBits[b]);						
				}				
			}
		}
		if(recursiveAffected.size() > 0) {
			bits = new int[ recursiveAffected.size() ];
			for (int i=0; i<recursiveAffected.size(); i++) {
				bits[i] = recursiveAffected.get(i).intValue();
			}
		}
		return bits;
     }
	
     public ArrayList<Byte> getBitArrayValue(String label){
    	 ArrayList<Byte> value = new ArrayList<Byte>();
    	 Iterator<BitDescription> iterator = entries.iterator();
    	 BitDescription desc = null; 
    	 while(iterator.hasNext()){
    		 desc = iterator.next();
    		 // Returns the first entry with this label; an unknown label gives an empty list.
    		 if(desc.label.equals(label)){
    			 value = desc.getBitval();
    			 break;
    		 }
    	 }
    	 return value;

     }
    public static void main(String[] args){
        byte[] b = new byte [] {2, 32} ;

        AxxBitArrayConstraint abac = new AxxBitArrayConstraint();
        abac.addValue(1, "1");
        abac.addValue(13, "13");

        String s = abac.getLabel(b);

        System.out.println(s);
    }
}
