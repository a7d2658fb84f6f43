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
		// The default value is ignored; the new value only gets this constraint's id and container
		// id.
		AxxAttributeListEnum value = new AxxAttributeListEnum(getConstraintId(), getContainerId());		
		return value;
	}

	@Override
	protected AxxObjectEnum createEnum(String value,AxxObjectEnumConstraint constr) {		
		return new AxxAttributeListEnum(value,constr);
	}
}
