package no.dravivio.il.xmlrpc.avlf;

import no.dravivio.il.xmlrpc.avlf.expr.MFSettings;

/**
 * Extends AVLF expressions with Filtered Iteration-specific operations.
 *
 */
public class AVLFExpression
	extends no.dravivio.mgt.query.avlf.AVLFExpression {

	/**
	 * Create a new (empty) AVLFExpression on the specified object field.
	 */
	public AVLFExpression(int an_objfield) {
		super(an_objfield);
	}

	/**
	 * Adds an MFLIKE operator node to the expression.
	 * MFLIKE stands for <UL>
	 * <LI>beanClass</LI>
	 * <LI>indexFilter</LI>
	 * <LI>indexPattern</LI>
	 * </UL>
	 */
	public void addMOIDLIKE(String A, String beanClass, String indexFilter, String indexPattern) {
		// The MFLIKE settings carry no class ID here, so MFEqual skips the class check unless
		// setClassId is called later.
		MFSettings mfexp = new MFSettings(beanClass, indexFilter, indexPattern);
		AVLFOperator expr = new AVLFOperator(AVLFOperator.OP_MF, A, mfexp);
		expression_sequence.add(expr);
	}

	/**
	 * Adds an MNULL operator node to the expression.
	 */
	public void addMOIDIsNull(String A) {
		AVLFOperator expr = new AVLFOperator(AVLFOperator.OP_MNULL, A, null);
		expression_sequence.add(expr);
	}

	/**
	 * Adds an MEX operator node to the expression.
	 */
	public void addMOIDNotNull(String A) {
		AVLFOperator expr = new AVLFOperator(AVLFOperator.OP_MEX, A, null);
		expression_sequence.add(expr);
	}

	/**
	 * Serializes the internal expression into a AVLF String.
	 */
	protected String createOperatorStatement(AVLFOperator op) {
		String rc = super.createOperatorStatement(op);
		// The base class yields "???" for operator types it does not know, which is the cue to try
		// the operators added in this package.
		if (rc != null && rc.equals("???")) {
			StringBuffer bf = new StringBuffer();
			switch (op.getOperatorType()) {
				case AVLFOperator.OP_MF :
					// Renders as identifier MF 'value', where the value is the MFSettings object
					// turned into a string.
					bf.append(op.getIdentifier()).
						append(" MF '").
						append(op.getValue()).
						append("'");
					break;
				default :
					// Types unknown to both levels keep the "???" marker.
					bf.append("???");
					break;
			}
			rc = bf.toString();
		}
		return rc;
	}
}
