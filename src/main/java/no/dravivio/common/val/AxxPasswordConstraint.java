package no.dravivio.common.val;

/**
 * A constraint for password type strings.
 */
public class AxxPasswordConstraint extends AxxStringConstraint {

	private static final long serialVersionUID = -2696512525007847572L;

	/**
	 * Constructor taking no parameter.
	 */
	public AxxPasswordConstraint() {
	}

	/**
	 * Constructor taking an id.
	 * 
	 * @param cid
	 *            id passed to the super constructor
	 */
	public AxxPasswordConstraint(String cid) {
		super(cid);
	}

	/**
	 * A null default becomes an empty string, so the value never holds null; the result is a
	 * PasswordString bound to this constraint and to its container id.
	 */
	@Override
	public AxxValue createValue(Object defaultValue) {
		PasswordString value = new PasswordString();
		value.setContainerId(getContainerId());
		value.setValue(defaultValue == null ? "" : defaultValue.toString());
		value.setConstraint(this);

		return value;
	}
}
