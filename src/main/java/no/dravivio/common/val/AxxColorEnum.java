/*
 * An AxxEnum subtype with no fields or methods of its own. Each constructor hands its arguments to
 * the matching AxxEnum constructor. The one-argument String form passes a null container id, and
 * the int-only form passes a null constraint id.
 */
package no.dravivio.common.val;

import no.dravivio.common.Convertable;
import no.dravivio.common.config.ContId;

public class AxxColorEnum extends AxxEnum implements Comparable<AxxEnum>, Convertable {
    
    private static final long serialVersionUID = 7374266841622896635L;

	public AxxColorEnum(){}

    public AxxColorEnum(int val) {
        super(val, (String)null);
    }
    
    public AxxColorEnum(int val, String constraintId) {
        super(val, constraintId);
    }

    public AxxColorEnum(int val, String constraintId, ContId containerId) {
        super(val,constraintId,containerId);
    }

    public AxxColorEnum(int val, AxxEnumConstraint constraint) {
        super(val, constraint);
    }

    public AxxColorEnum(String constraintId) {
        super(constraintId, null);
    }

    public AxxColorEnum(String constraintId, ContId containerId) {
        super(constraintId, containerId);
    }
}
