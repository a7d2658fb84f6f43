package no.dravivio.common.expr;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Membership test: true when the argument equals any list element, using the same rules as Equal.
 */
public class In extends UnaryOp  {
  private final List expressionList;

  public In(Expression expression, List expressions) {
    super(expression);
    this.expressionList = expressions;
  }

  public List getArgumentList() {
    return expressionList;
  }

  public Object evaluate(Map vars) {
    Boolean result = Boolean.FALSE;
    Expression target = getArg();
    Object targetObj = target.evaluate(vars);
    Iterator iter = expressionList.iterator();
    while (iter.hasNext()) {
      Expression elt = (Expression) iter.next();
      // Each element is converted to the target's type, when the target is non-null, before
      // comparison; an empty list gives false.
      Object eltObj = targetObj == null ? elt.evaluate(vars) : elt.evaluateConverted(targetObj, vars);

      if (Equal.equals(targetObj, eltObj)) {
        result = Boolean.TRUE;
        break;
      }
    }
    return result;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }
}
