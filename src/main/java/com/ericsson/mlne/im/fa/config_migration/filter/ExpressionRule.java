/*
 * Adapts a parsed expression to the filter-rule contract. The constructor hands the expression to
 * the visitor, and the rule later reports that visitor's attribute list as its source attribute
 * names.
 */
package com.ericsson.mlne.im.fa.config_migration.filter;

import com.ericsson.mlne.im.fa.config_migration.AttributeVisitor;

import java.util.Map;

import no.dravivio.common.expr.Expression;
import no.dravivio.mgt.MOID;

public class ExpressionRule implements IFilterRule {

	private Expression expression;

	private AttributeVisitor visitor;

	public ExpressionRule(Expression exp, AttributeVisitor visitor) {
		expression = exp;
		this.visitor = visitor;
		exp.accept(visitor);
	}

	@Override
	public String[] getSourceAttributeNames() {
		return visitor.getAttributes();
	}

	@Override
	public Boolean evaluate(String attName, MOID moid,
			Map<String, Object> vars) {
		// Only a result whose text equals "true", ignoring case, gives TRUE; any other value,
		// including a null result (text "null"), gives FALSE.
		return Boolean.valueOf(String.valueOf(expression.evaluate(vars)));
	}

}
