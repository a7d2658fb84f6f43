/*
 * Boolean test that the left value is at most the right, after converting the right to the left's
 * type; the left must be Comparable. A null left value yields false without comparing.
 */
package no.dravivio.common.expr;

import java.util.Map;

public class LessOrEq extends BinaryOp {

  public LessOrEq(){
    super();
  }

  public LessOrEq(Expression left, Expression right) {
    super(left, right);
  }
  
  public Object evaluate(Map vars) {
    Boolean result = Boolean.FALSE;
    Object lval = left.evaluate(vars);
    if(lval != null) {
      Object rval = right.evaluateConverted(lval, vars);
      if( ((Comparable)lval).compareTo(rval) <= 0 ) {
        result = Boolean.TRUE;
      }
    }

    return result;
  }

  public void accept(ExpVisitor visitor){
    visitor.visit(this);
  }


}
