package no.dravivio.common.val;

/**
 * One visit method per constraint type; the generic AxxValueConstraint overload is used for the
 * remaining types.
 */
public interface IAxxValueConstraintVisitor {	
	public void visit(AxxEnumConstraint io);
	public void visit(AxxStringConstraint io);
	
	/**
	 * Visitor method for the generic axxvalueconstraint case.
	 * @param io
	 */
	public void visit(AxxValueConstraint io);
	
	public void visit(AxxStringEnumConstraint io);
	public void visit(AxxMOIDEnumConstraint io);
}
