/*
 * A hex string of a fixed bit width that displays the positions of its set bits rather than hex
 * digits. Each constructor stores the width in bits and turns it into a hex-digit length for the
 * formatted form.
 */
package no.dravivio.common.val;

import java.util.BitSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a Hex String but can be used for Hex Strings where not all bits
 * represent values.
 */
public class AxxBitsString extends AxxHexString {

	protected Pattern p1 = Pattern.compile("1+");
	protected int bits = 0;

    private static final long serialVersionUID = -6651564347814802333L;

	public AxxBitsString(String hexString,int bits) {
		super(hexString, bits);
		// Rounds the width up to whole hex digits: 10 bits need 3 digits and 8 bits need 2.
		if((bits%4)!=0)
			setFormattedLength((bits/4)+1);
		else
			setFormattedLength(bits/4);
		this.bits = bits;
	}



	public AxxBitsString(BitSet bitValue, int bits) {
		super(bitValue, bits);
		if((bits%4)!=0)
			setFormattedLength((bits/4)+1);
		else
			setFormattedLength(bits/4);
		this.bits = bits;
	}

	/**
	 * Lists the set bits as positions and ranges, e.g. "0,3-5".
	 */
	@Override
	public String getFormattedString(){
		if(!isValid){
			return null;
		}
		String str = getBinaryString();
		Matcher m = p1.matcher(str);
		StringBuffer result = new StringBuffer();
		boolean found = false;
		while(m.find()){
			found = true;
			// Positions are indices into getBinaryString. A run of a single '1' gives its index
			// alone, and a longer run gives first-last, so a run from 2 to 4 gives "2-4".
			if(m.end()==m.start()+1){
				result.append(m.start()+",");
			}else{
				result.append(m.start()+"-"+(m.end()-1)+",");
			}
		}
		m.reset();
		if(found){
			// Drops the trailing comma; with no '1' at all the text is "--none--".
			result = result.deleteCharAt(result.length()-1);
		}else{
			result.append("--none--");
		}
		return result.toString();
	}

	public int getBitLength() {
		return bits;
	}
}
