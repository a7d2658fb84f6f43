package no.dravivio.common.val;

/**
 * Constraint that makes AxxAttributeListEnum values, so values it creates keep the attribute-list
 * type and do not fall back to the plain AxxObjectEnum.
 */
public class AxxAttributeListEnumConstraint extends AxxObjectEnumConstraint{

	public AxxAttributeListEnumConstraint() {
		super();
	}

	public AxxAttributeListEnumConstraint(String enumId) {
		super(enumId);
	}

	@Override
	public AxxValue createValue(Object defaultValue) {
		// The new value gets this constraint's id and container id, and the given default value,
		// as an enum value or its string value.
		AxxAttributeListEnum value = new AxxAttributeListEnum(getConstraintId(), getContainerId());		
		if (defaultValue instanceof AxxObjectEnum) {
			value.setValue(((AxxObjectEnum) defaultValue).value());
		} else if (defaultValue instanceof String) {
			value.setValue((String) defaultValue);
		}
		return value;
	}

	@Override
	protected AxxObjectEnum createEnum(String value,AxxObjectEnumConstraint constr) {		
		return new AxxAttributeListEnum(value,constr);
	}
}
