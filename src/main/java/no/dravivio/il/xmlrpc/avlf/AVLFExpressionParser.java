package no.dravivio.il.xmlrpc.avlf;

import no.dravivio.common.expr.Expression;
import no.dravivio.common.expr.Variable;
import no.dravivio.il.xmlrpc.avlf.expr.MFEqual;
import no.dravivio.il.xmlrpc.avlf.expr.MFSettings;
import no.dravivio.il.xmlrpc.avlf.expr.MFVal;

/**
 * The AVLFExpressionParser class extends the basic query parser with
 * handling of iterator-specific terms, e.g MFLIKE(...).
 *
 */
public class AVLFExpressionParser
	extends no.dravivio.mgt.query.avlf.AVLFExpressionParser {

	/**
	 * Converts the incoming AVLF operator to an expression well-suited for
	 * filtering objects from a beancollection.
	 */
	@Override
	protected Expression convertToExpression(no.dravivio.mgt.query.avlf.AVLFOperator op) {
		Expression o = super.convertToExpression(op);
		// A null from the base parser means the operator is not one it handles.
		if (o == null) {
			switch (op.getOperatorType()) {
				case AVLFOperator.OP_MF :
					// Only OP_MF gets a converted expression here; OP_MNULL and OP_MEX still come
					// back as null.
					o = new MFEqual(new Variable(op.getIdentifier()), new MFVal((MFSettings) op.getValue()));
					break;
			}
		}
		return o;
	}

}
