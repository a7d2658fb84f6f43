/*
 * Describes the bits of an AxxBitInteger: each entry ties a label, an optional description, and
 * enabled and visible flags to one power-of-two bit value, added by bit position 0 to 31. Entries
 * are kept in bit-position order. The arrays from getLabels, getLabelValues, getVisibleValueSet
 * and getStateValueSet all follow that order, so one index names the same entry across them.
 * getLabel and getBitValue translate between encoded values and labels, and AxxBitInteger sizes
 * its byte array from getLabelValues. Include and exclude rules hang off single entries as sorted
 * arrays of bit values.
 */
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

public class AxxBitIntegerConstraint extends AxxValueConstraint {

    private static final long serialVersionUID = -4429489277124115092L;

    /**
     * Ordered by compareTo on bitval. A second entry for a bit already present counts as equal,
     * and TreeSet keeps the first, so addValue for a position already in use is ignored.
     */
    private SortedSet<BitDescription> entries = new TreeSet<>();

    public AxxBitIntegerConstraint(){}

    public AxxBitIntegerConstraint(String id) {
        super(id);
    }

    @Override
    public Object clone() {
        AxxBitIntegerConstraint clone = (AxxBitIntegerConstraint) super.clone();
        // Each entry is cloned, so flags changed on the copy leave the original's entries
        // untouched; super.clone alone would share this set.
        clone.entries = new TreeSet<AxxBitIntegerConstraint.BitDescription>();
        Iterator<BitDescription> i = getEntries().iterator();
        while(i.hasNext() ) {
            BitDescription dscr = i.next();
            clone.entries.add((BitDescription)dscr.clone());
        }
        return clone;
    }

    @Override
    public void accept(IAxxValueConstraintVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public AxxValue createValue(Object defaultValue) {
        // The (cid, containerId) constructor sizes the value's bytes from the constraint it finds
        // by id. A non-null defaultValue must be a byte[], and it then replaces that array whole.
        AxxBitInteger value = new AxxBitInteger(getConstraintId(),getContainerId());
        if(defaultValue != null) {
            value.setValue((byte[]) defaultValue);
        }
        return value;
    }

    public void addValue(int bitpos, String label, String description) {
        if(bitpos>=0 && bitpos<32) {
            // bitpos 3 gives bitval 8; for 31, the long 2147483648 cast to int becomes
            // Integer.MIN_VALUE.
            long bitval = (long)Math.pow(2, bitpos);
            entries.add(new BitDescription((int)bitval,label, description));
        } else {
            throw new IllegalArgumentException("Bit position "+bitpos+" outside legal range [0..31]");
        }
    }
    public void addValue(int bitpos, String label) {
        addValue(bitpos, label, null);
    }

    public SortedSet<BitDescription> getEntries(){
        // A read-only view of the live set: later addValue calls show through it, and the entries
        // inside stay mutable.
        return Collections.unmodifiableSortedSet(entries);
    }


    /**
     * Finds all matching bitvalues and joins the descriptions
     * @param encoded_value  Value as bitvalue found in AxxBitInteger.
     * @return  A "," separated list of description (user-friendly representation)
     */
    public String getLabel(int encoded_value) {
        StringBuffer bf = new StringBuffer();
        Iterator<BitDescription> i = entries.iterator();
        while(i.hasNext()) {
            BitDescription dscr = i.next();
            // Entries are checked in bit order, so labels come out lowest bit first: with A = 1, B
            // = 2 and C = 4, the value 5 gives "A,C" and 0 gives "-- none --". Set bits without an
            // entry are skipped.
            if( (encoded_value & dscr.bitval) != 0 ) {
                if( bf.length() > 0 ) {
                    bf.append(",");
                }
                bf.append(dscr.label);
            }
        }
        if( bf.length() == 0 )
          {bf.append("-- none --");}
        return bf.toString();
    }


    public String[] getLabels() {
        int cnt = 0;
        String[] rc = new String[entries.size()];
        Iterator<BitDescription> i = entries.iterator();
        while(i.hasNext()) {
            BitDescription dscr = i.next();
            // The description is appended with no separator, so label "A" and description " x"
            // give "A x".
            if(dscr.description != null) {
                rc[cnt] = dscr.label + dscr.description;
            } else {
                rc[cnt] = dscr.label;
            }
            cnt++;
        }
        return rc;
    }

    public int[] getLabelValues() {
        int cnt = 0;
        int[] rc = new int[entries.size()];
        Iterator<BitDescription> i = entries.iterator();
        while(i.hasNext()) {
            BitDescription dscr = i.next();
            rc[cnt] = dscr.bitval;
            cnt++;
        }
        return rc;
    }

    public void setEnabled(int pos, boolean enabled) {
        // pos is a 1-based index into the sorted entries, not a bit position: 1 picks the entry
        // with the lowest bit. A pos below 1 or past the entry count throws
        // ArrayIndexOutOfBoundsException.
        BitDescription description = (BitDescription)entries.toArray()[pos-1];
        description.setEnabled(enabled);
    }

    public void setAllEnabled(boolean enabled) {
        Iterator<BitDescription> iter = entries.iterator();
        while(iter.hasNext()) {
            BitDescription bitDescription = iter.next();
            bitDescription.setEnabled(enabled);
        }
    }

    public boolean isEnabled(int pos) {
    	// Takes the same 1-based index as setEnabled.
    	BitDescription description = (BitDescription)entries.toArray()[pos-1];
    	return description.isEnabled();
    }

    /**
     * Shows or hides the entry of a bit. A hidden entry keeps its place, so the positions of the
     * entries after it do not shift. Does nothing when no entry exists for bitpos.
     * @param bitpos Bit position as given to addValue, e.g. 3 for the bit value 8.
     * @param visible false to hide the entry
     */
    public void setVisible(int bitpos, boolean visible) {
        Iterator<BitDescription> iter = entries.iterator();
        while(iter.hasNext()) {
            BitDescription item = iter.next();
            if(Math.pow(2,bitpos) == item.bitval) {
                item.visible = visible;
            }
        }
    }

    /**
     * The visibility of each entry, in the order of getLabels.
     */
    public boolean[] getVisibleValueSet() {
        int cnt = 0;
        boolean[] visibleSet = new boolean[entries.size()];
        Iterator<BitDescription> i = entries.iterator();
        while(i.hasNext()) {
            visibleSet[cnt++] = i.next().visible;
        }
        return visibleSet;
    }

    public boolean [] getStateValueSet()
    {
      int cnt = 0;
      boolean[] stateSet = new boolean[entries.size()];
        Iterator<BitDescription> i = entries.iterator();
        while(i.hasNext()) {
            BitDescription dscr = i.next();
            // Order matches getLabels, so a flag set by setEnabled(n) sits at index n - 1.
            stateSet[cnt] = dscr.enabled;
            cnt++;
        }
    return stateSet;
    }

   /**
    * One labelled bit. bitval holds the power of two, not the position, and equals looks only at
    * bitval, as compareTo does, so the set holds one entry per bit.
    */
   public static final class BitDescription implements Serializable, Cloneable, Comparable<BitDescription> {
    	 private static final long serialVersionUID = 7763319592498421200L;

    	 final int bitval;
       final String label;
       String description;
       /**
        * Excluded and included bits are stored as bit values in sorted order, or stay null until a
        * rule is added.
        */
       int[] excludedBits;
       int[] includedBits;
       boolean enabled = true;
       boolean visible = true;

       BitDescription(int val, String label) {
           this.bitval = val;
           this.label = label;
       }

       BitDescription(int val, String label, String description) {
           this.bitval = val;
           this.label = label;
           this.description = description;
       }

       @Override
       protected Object clone()  {
           try {
               return super.clone();
           } catch (CloneNotSupportedException e) {
               throw new EnvironmentException("Clone failed for AxxBitInteger$BitValue");
           }
       }

       /**
        * Stores 2 to the power excludedBitpos and re-sorts, because isExcludedBy and isIncludedBy
        * find members with Arrays.binarySearch, which needs a sorted array. Each add replaces the
        * array with a new one.
        */
       private void addExcludedBit(int excludedBitpos) {
           if(excludedBits == null) {
               excludedBits = new int[] { (int)Math.pow(2,excludedBitpos)};
           } else {
               int[] newExcludedBits = new int[excludedBits.length + 1];
               System.arraycopy(excludedBits,0,newExcludedBits,0,excludedBits.length);
               newExcludedBits[excludedBits.length] = (int) Math.pow(2,excludedBitpos);
               Arrays.sort(newExcludedBits);
               excludedBits = newExcludedBits;
           }
       }

       /**
        * Uses the same scheme as addExcludedBit, for include rules.
        */
       private void addIncludedBit(int includedBitpos) {
           if(includedBits == null) {
               includedBits = new int[] { (int)Math.pow(2,includedBitpos)};
           } else {
               int[] newIncludedBits = new int[includedBits.length + 1];
               System.arraycopy(includedBits,0,newIncludedBits,0,includedBits.length);
               newIncludedBits[includedBits.length] = (int) Math.pow(2,includedBitpos);
               Arrays.sort(newIncludedBits);
               includedBits = newIncludedBits;
           }
       }

    	 @Override
    	 public String toString() {
    		 return label+"["+bitval+"]";
       }

       private void setEnabled(boolean enabled) {
           this.enabled = enabled;
       }

       public boolean isEnabled() {
           return enabled;
       }

       @Override
    	 public boolean equals( Object obj )
       {
        if( obj instanceof BitDescription )
          {return bitval == ((BitDescription) obj).bitval;}
        else
          {return false;}
       }

		   @Override
		   public int compareTo(BitDescription o) {
			   return bitval - o.bitval;
		   }

		   @Override
		public int hashCode() {
               if(label != null) {
                   return label.hashCode();
               } else {
                   return 1;
               }
		   }
    }

    /**
     * Nothing happens if no entry exists for bitpos. Adding the same pair twice stores the value
     * twice.
     */
    public void addExcludeRule(int bitpos, int excludedBitpos) {
       Iterator<BitDescription> iter = entries.iterator();
       while(iter.hasNext()) {
           BitDescription item = iter.next();
           if(Math.pow(2,bitpos) == item.bitval) {
             item.addExcludedBit(excludedBitpos);
           }
       }
    }

    public void addIncludeRule(int bitpos, int includedBitpos) {
        Iterator<BitDescription> iter = entries.iterator();
        while(iter.hasNext()) {
            BitDescription item = iter.next();
            if(Math.pow(2,bitpos) == item.bitval) {
              item.addIncludedBit(includedBitpos);
            }
        }
     }

    /**
     * Both arguments are bit values, not positions: after addExcludeRule(0, 3), isExcludedBy(8, 1)
     * is true, since entry 1 lists 8. Only the affecting entry's list is read, so a rule works one
     * way.
     */
    public boolean isExcludedBy(int affectedPos, int affectingPos) {
        boolean isExcluded = false;
        Iterator<BitDescription> iter = entries.iterator();
        while(iter.hasNext()) {
            BitDescription item = iter.next();
            if(item.bitval == affectingPos && item.excludedBits != null) {
                if(Arrays.binarySearch(item.excludedBits, affectedPos) >= 0) {
                    isExcluded = true;
                    break;
                }
            }
        }
        return isExcluded;
    }

    /**
     * Does the same lookup as isExcludedBy, over include rules.
     */
    public boolean isIncludedBy(int affectedPos, int affectingPos) {
        boolean isIncluded = false;
        Iterator<BitDescription> iter = entries.iterator();
        while(iter.hasNext()) {
            BitDescription item = iter.next();
            if(item.bitval == affectingPos && item.includedBits != null) {
                if(Arrays.binarySearch(item.includedBits, affectedPos) >= 0) {
                    isIncluded = true;
                    break;
                }
            }
        }
        return isIncluded;
    }

    /**
     * For the bit value bit, collects each entry whose include rules list it, plus that entry's
     * own included bits, then repeats the search for each newly found value. All values seen are
     * passed on, so a chain stops once nothing new turns up; repeats stay in the result. With only
     * addIncludeRule(0, 1), a call with 2 and null finds entry 1 listing 2 and gives [1, 2]; the
     * nested calls add nothing.
     */
    public int[] getExclusionAffectedBits(int bit, List<Integer> oldAffected) {
        int[] bits = new int[0];
        List<Integer> affected = new ArrayList<>();
        List<Integer> recursiveAffected = new ArrayList<>();
        Iterator<BitDescription> iter = entries.iterator();
        while(iter.hasNext()) {
            BitDescription item = iter.next();
            if(item.includedBits != null && Arrays.binarySearch(item.includedBits, bit) >= 0) {
                affected.add(item.bitval);
                for(int i=0;i<item.includedBits.length;i++) {
                    affected.add(item.includedBits[i]);
                }
            }
        }

        // visited joins this level's finds with the caller's, so deeper calls skip both.
        List<Integer> visited = new ArrayList<>(affected);
        if(oldAffected != null) {
            visited.addAll(oldAffected);
        }
        for(int i=0;i<affected.size();i++) {
            Integer aff = affected.get(i);
            // Values already reported by a caller are left out of the result and not walked again.
            if(oldAffected == null || !oldAffected.contains(aff)) {
                recursiveAffected.add(aff);
                int[] affBits = this.getExclusionAffectedBits(aff, visited);
                for(int b=0;b<affBits.length;b++) {
                    recursiveAffected.add(affBits[b]);
                }
            }
        }

        if(recursiveAffected.size() > 0) {
            bits = new int[recursiveAffected.size()];
            for(int i=0;i<recursiveAffected.size();i++) {
                bits[i] = recursiveAffected.get(i);
            }
        }
        return bits;
    }

	/**
	 * The bit position given to the label in addValue, e.g. 3 for the bit value 8; null when no
	 * entry has the label.
	 */
	public Integer getBitPos(String label) {
		Integer pos = null;
		Iterator<BitDescription> iterator = entries.iterator();
		while(iterator.hasNext()) {
			BitDescription desc = iterator.next();
			// The first match in bit order wins; labels are compared with equals, so case matters.
			if(desc.label.equals(label)) {
				pos = Integer.valueOf(Integer.numberOfTrailingZeros(desc.bitval));
				break;
			}
		}
		return pos;
	}

	/**
	 * Returns 0 when no entry has the label, which adds nothing when ORed into a value.
	 */
	public int getBitValue(String label) {
		int value = 0;
		Iterator<BitDescription> iterator = entries.iterator();
		while(iterator.hasNext()) {
			BitDescription desc = iterator.next();
			if(desc.label.equals(label)) {
				value = desc.bitval;
				break;
			}
		}
		return value;
	}
}
