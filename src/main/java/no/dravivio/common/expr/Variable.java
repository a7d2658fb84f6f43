package no.dravivio.common.expr;

import java.util.Map;

import no.dravivio.common.val.AxxValue;

public class Variable extends Value
{
	private String name;

	public Variable (String name) {
		this.name = name;
	}

	public String getName () {
		return name;
	}

	/**
	 * Special handling of variables, includes aliasing. If one variable has an alias set as a value, the value of the
	 * last aliased variable is returned
	 */
	public Object evaluate (Map vars)
	{
		// With a null map every variable is null.
		Object val;
		if (vars != null) {
			val = vars.get(name);
			// An alias chain that loops back to itself recurses without end.
			if (val instanceof Variable)
				val = ((Variable)val).evaluate(vars);
		}
		else
			val = null;
		return val;
	}

	public Object evaluateConverted (Object typedVal, Map vars)
	{
		// var name operates polymorphically
		Object val = super.evaluateConverted(typedVal,vars);
		// Only unwraps when the value's class cannot already stand for typedVal's class.
		if (typedVal != null && val != null && !val.getClass().isAssignableFrom(typedVal.getClass())) {
			if (val instanceof AxxValue) {
				Object oval = ((AxxValue)val).getValue();
				if (oval != null && oval.getClass().isAssignableFrom(typedVal.getClass()))
					val = oval;
				else if (typedVal instanceof Long && oval instanceof Number)
					val = new Long(((Number)oval).longValue());
				else if (typedVal instanceof Double && oval instanceof Number)
					val = new Double(((Number)oval).doubleValue());
			}
		}
		return val;
	}

    public void accept (ExpVisitor visitor) {
        visitor.visit(this);
    }
}
