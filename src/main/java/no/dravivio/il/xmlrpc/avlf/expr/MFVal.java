/*
 * Wraps a fixed MFSettings as an expression leaf, so evaluation returns that same settings object
 * whatever variables are supplied.
 */
package no.dravivio.il.xmlrpc.avlf.expr;

import java.util.Map;

import no.dravivio.common.expr.ExpVisitor;
import no.dravivio.common.expr.Value;
import no.dravivio.common.expr.Variable;

/**
 * A mild variation of Value, which contains filter settings
 *
 */
public class MFVal extends Value {
	private final MFSettings val;

	public MFVal(MFSettings val) {
		this.val = val;
	}

	public Object evaluate(Map vars) {
		return val;
	}

	public void accept(ExpVisitor visitor) {
		visitor.visit((Variable)null);
	}
}
