/*
 * A constraint subtype that only passes the bit width up to AxxHexStringConstraint.
 */
package no.dravivio.common.val;

public class AxxBitsStringConstraint extends AxxHexStringConstraint{

    private static final long serialVersionUID = 732709419342291196L;

	public AxxBitsStringConstraint(int bits) {
		super(bits);
	}
}
