package no.dravivio.il.xmlrpc.avlf.expr;

import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.common.expr.Equal;
import no.dravivio.common.expr.ExpVisitor;
import no.dravivio.common.expr.Expression;
import no.dravivio.il.xmlrpc.XmlRpcOID;

/**
 * An expression that can be used to test for positive identification of an object
 * against a pattern
 */
public class MFEqual extends Equal {
	public MFEqual(Expression a, Expression b) {
		super(a, b);
	}

	public Object evaluate(Map vars) {
		Boolean result = Boolean.FALSE;
		// A null left value never matches, whatever the filter holds.
		XmlRpcOID adapter_val = (XmlRpcOID) left.evaluate(vars);
		if (adapter_val != null) {
			MFSettings filter_expr = (MFSettings) right.evaluate(vars);
			if (mathes(adapter_val, filter_expr)) {
				result = Boolean.TRUE;
			}
		}
		return result;
	}

	/**
	 * Does the logic for testing if the specified match pattern & class ID matches
	 * the supplied adapter value
	 */
	private boolean mathes(XmlRpcOID adapter_val, MFSettings filter_expr) {
		// A null class ID in the settings means any class is accepted.
		boolean cmpr_class = filter_expr.getClassId() != null;
		if (cmpr_class) {
			String filter_class = filter_expr.getClassId();
			if (!filter_class.equals(adapter_val.getClassId())) {
				return false;
			}
		}
		//compare index
		String filter_idx = filter_expr.getIndexFilter();
		// Without "*", the filter must match whole leading dot-separated tokens of the index.
		if (filter_idx.indexOf("*") == -1) {
			//filter idx does not contain wildcards
			String adapter_val_idx = adapter_val.getOIDIndex();
			if (adapter_val_idx != null) {
				return adapter_val_idx.startsWith(filter_idx)
						&& (adapter_val_idx.length() == filter_idx.length() || filter_idx.length() == 0
								|| filter_idx.endsWith(".") || adapter_val_idx.charAt(filter_idx.length()) == '.');
			}
		} else {
			String adapter_val_idx = adapter_val.getOIDIndex();
			if (adapter_val_idx != null) {
				StringTokenizer filter_tokens = new StringTokenizer(filter_idx, ".");
				StringTokenizer ad_val_tokens = new StringTokenizer(adapter_val_idx, ".");
				// With wildcards, each "*" matches any single dot-separated token; extra trailing
				// index tokens are allowed, and an index shorter than the filter fails.
				while (filter_tokens.hasMoreTokens()) {
					if (!ad_val_tokens.hasMoreTokens()) {
						return false;
					}
					String next_f = filter_tokens.nextToken();
					String next_v = ad_val_tokens.nextToken();
					if ("*".equals(next_f))
						continue;
					if (!next_f.equals(next_v))
						return false;
				}
				return true;
			}
		}
		// Reached only when the object has no index.
		return false;
	}

	public void accept(ExpVisitor visitor) {
		visitor.visit(this);
	}

}
