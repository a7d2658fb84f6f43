/*
 * Parses a semicolon-separated condition string into expressions and checks them against a
 * parameter map. A part that contains '$' has every '$' removed and is kept as a context
 * expression; every other part is a plain expression. evaluate combines the plain expressions with
 * AND. Use create, which parses right after construction; the variable-name methods walk each
 * parsed tree and report the variable names it reads.
 */
package com.ericsson.mlne.im.fa.ethernet.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.expr.BinaryOp;
import no.dravivio.common.expr.Expression;
import no.dravivio.common.expr.Operator;
import no.dravivio.common.expr.UnaryOp;
import no.dravivio.common.expr.Value;
import no.dravivio.common.expr.Variable;
import no.dravivio.common.javacc.ParseException;

public class ExpressionEvaluator {
	
	/**
	 * If any part fails to parse, the ParseException propagates and no evaluator is returned.
	 */
	public static final ExpressionEvaluator create(String expression) throws ParseException {
		ExpressionEvaluator evaluator = new ExpressionEvaluator(expression);
		evaluator.createExpression();
		return evaluator;
	}
	
	private String expressionString = null;
	private List<Expression> expressions = new ArrayList<Expression>();
	private List<Expression> contextExpressions = new ArrayList<Expression>();
	/**
	 * Returns the live list, not a copy.
	 */
	public List<Expression> getContextExpressions() {
		return contextExpressions;
	}
	public List<Expression> getExpressions() {
		return expressions;
	}

	public void createExpression() throws ParseException {
		if (!this.isEmpty(this.expressionString)) {
			// For example, "a;$b" gives the plain expression "a" and the context expression "b"; a
			// null or blank string leaves both lists empty.
			String[] expStrings = this.expressionString.split(";");
			for (String exp : expStrings) {
				if (exp.indexOf('$') != -1) {// context variable
					this.contextExpressions.add(Expression.create(exp.replaceAll("\\Q$\\E", "")));
				} else {//other variable
					this.expressions.add(Expression.create(exp));
				}
				
				
			}
		}
	}

	private ExpressionEvaluator(String expression) {
		this.expressionString = expression;
		
	}

	/**
	 * Checks only the plain expressions and never the context ones. Returns true when there are
	 * none and false at the first one that yields false; each result is cast to Boolean.
	 */
	public final Boolean evaluate(Map<Object, Object> params) {
		if (expressions == null || expressions.size() < 1)
			return true;
		for (Expression e : expressions){
			if (!((Boolean) e.evaluate(params))){
				return false;
			}
		}
		return true;
	}

	private boolean isEmpty(String aString) {
		return aString == null || aString.trim().length() < 1;
	}

	public String[] getAllVariableNames() {
		Set<String> varNames = getVariableNames(this.expressions);
		return varNames.toArray(new String[0]);
	}
	public String[] getAllContextVariableNames() {
		Set<String> varNames = getVariableNames(this.contextExpressions);
		return varNames.toArray(new String[0]);
	}
	/**
	 * Merges the names from every expression into one set, so a name used twice is reported once.
	 */
	private Set<String> getVariableNames(List<Expression> expressions) {
		Set<String> varNames = new HashSet<String>();
		if (expressions != null && expressions.size() > 0) {
			for (Expression e : expressions) {
				Set<String> variableNames = findVariableNames(e);
				varNames.addAll(variableNames);
			}
		}
		return varNames;
	}

	/**
	 * Recurses into unary arguments and both sides of binary operators and collects the names of
	 * Variable nodes; other node kinds add nothing.
	 */
	private Set<String> findVariableNames(Expression e) {

		Set<String> set = new HashSet<String>();
		if (e == null)
			return set;

		if (e instanceof Operator) {
			if (e instanceof UnaryOp) {
				UnaryOp ue = (UnaryOp) e;
				Expression arg = ue.getArg();
				set.addAll(findVariableNames(arg));
			} else if (e instanceof BinaryOp) {
				BinaryOp bop = (BinaryOp) e;
				set.addAll(findVariableNames(bop.getLeft()));
				set.addAll(findVariableNames(bop.getRight()));
			}
		}

		if (e instanceof Value) {
			if (e instanceof Variable) {
				set.add(((Variable) e).getName());
			}
		}
		return set;
	}
}
