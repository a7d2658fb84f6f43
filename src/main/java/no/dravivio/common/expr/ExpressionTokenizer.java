/*
 * Parses an expression string in the constructor and walks the tree once. The inherited
 * ExpressionWriter writes the text while this class collects variable names and literal values in
 * the order they are met. Parse errors surface from the constructor as ParseException.
 */
package no.dravivio.common.expr;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.javacc.ParseException;

public class ExpressionTokenizer extends ExpressionWriter {
  /**
   * Both lists are filled during the single walk in the constructor, and the getters return these
   * same lists.
   */
  private List vars = new ArrayList();
  private List vals = new ArrayList();

  public ExpressionTokenizer(String expStr) throws ParseException {
    Expression exp = Expression.create(expStr);
    exp.accept(this);
  }

  public List getVariables() {
    return vars;
  }

  public List getValues() {
    return vals;
  }

  public void visit(Variable elt) {
    super.visit(elt);
    vars.add(elt.getName());
  }

  public void visit(StringVal elt) {
    super.visit(elt);
    vals.add(elt.evaluate());
  }

  public void visit(IntVal elt) {
    super.visit(elt);
    vals.add(elt.evaluate());
  }

  public void visit(LongVal elt) {
    super.visit(elt);
    vals.add(elt.evaluate());
  }

  public void visit(DoubleVal elt) {
    super.visit(elt);
    vals.add(elt.evaluate());
  }
}
