/*
 * Holds one rule action: three conditions (when, enabled, visible) stored as Expression objects
 * parsed from text by BusinessRuleDefinition.toExpression, plus plain access and value strings,
 * with toString giving a one-line summary of whichever parts are set.
 */
package no.dravivio.mgt.rule;

import java.io.Serializable;

import no.dravivio.common.expr.Expression;
import no.dravivio.common.javacc.ParseException;

public class ActionDefinition implements Serializable {

	private static final long serialVersionUID = -5419036062795840299L;
	private Expression whenExpression;
	private Expression enabledExpression;
	private Expression visibleExpression;
	private String access;
	private String value;
	
	public String getAccess() {
		return access;
	}
	public void setAccess(String access) {
		this.access = access;
	}
	public Expression getEnabled() {
		return enabledExpression;
	}
	/**
	 * Parsing happens here, so malformed text fails with ParseException when the definition is
	 * built rather than when the action is used.
	 */
	public void setEnabled(String expression) throws ParseException {
		this.enabledExpression = BusinessRuleDefinition.toExpression(expression);
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public Expression getVisible() {
		return visibleExpression;
	}
	public void setVisible(String expression) throws ParseException {
		this.visibleExpression = BusinessRuleDefinition.toExpression(expression);
	}
	public Expression getWhen() {
		return whenExpression;
	}
	public void setWhen(String expression) throws ParseException {
		this.whenExpression = BusinessRuleDefinition.toExpression(expression);
	}
	
	/**
	 * Only non-null parts are written, in the order when, value, enabled, visible, access, and
	 * only when is followed by a space, so value "a" with access "rw" yields value="a"access="rw".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (whenExpression != null) {
			sb.append("when(").append(whenExpression).append(") ");
		}
		if (value != null) {
			sb.append("value=\"").append(value).append("\"");
		}
		if (enabledExpression != null) {
			sb.append("enabled=\"").append(enabledExpression).append("\"");
		}
		if (visibleExpression != null) {
			sb.append("visible=\"").append(visibleExpression).append("\"");
		}
		if (access != null) {
			sb.append("access=\"").append(access).append("\"");
		}
		return sb.toString();
	}
}
