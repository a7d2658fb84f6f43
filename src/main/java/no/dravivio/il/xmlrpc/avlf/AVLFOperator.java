package no.dravivio.il.xmlrpc.avlf;

/**
 * Defines additional operators to work with the XML adapter.
 */
public class AVLFOperator extends no.dravivio.mgt.query.avlf.AVLFOperator {
	/**
	 * Numbered from 10 up so they stay apart from the base operator codes.
	 */
	public static final int OP_MF = 10;
	public static final int OP_MNULL = 11;
	public static final int OP_MEX = 12;
	
	/** 
	 * Creates a new AVLF operator Node with the specified type.
	 * @param op the type of this operator
	 * @param an the object field identifier
	 * @param val the value, expressed as a Bean.
	 */
	public AVLFOperator(int op, String an, Object val) {
		super(op, an, val);
	}
}
