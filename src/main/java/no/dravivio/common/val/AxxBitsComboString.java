/*
 * A subtype of AxxBitsString that only passes its constructor arguments up.
 */
package no.dravivio.common.val;

public class AxxBitsComboString extends AxxBitsString {

    private static final long serialVersionUID = -8559218923799651038L;

    public AxxBitsComboString(String hexString,int bits){
		super(hexString, bits);
	}
}
