/*
 * Attribute-list enum value that adds no behaviour of its own: each constructor passes its
 * arguments unchanged to the matching AxxObjectEnum constructor.
 */
package no.dravivio.common.val;

import no.dravivio.common.config.ContId;

public class AxxAttributeListEnum extends AxxObjectEnum {

    public AxxAttributeListEnum() {
    }

    /**
     * AxxAttributeListEnumConstraint.createEnum builds values through this constructor, pairing a
     * value with its constraint.
     */
    public AxxAttributeListEnum(String value, AxxObjectEnumConstraint constraint) {
        super(value, constraint);
    }

    public AxxAttributeListEnum(String constraintId, ContId containerId) {
        super(constraintId, containerId);
    }

    public AxxAttributeListEnum(String val, String constraintId,ContId containerId) {
        super(val, constraintId, containerId);
    }

    public AxxAttributeListEnum(String val, String constraintId) {
        super(val, constraintId);
    }

    public AxxAttributeListEnum(String constraintId) {
        super(constraintId);
    }
}
