package no.dravivio.common.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.expr.Expression;
import no.dravivio.common.javacc.ParseException;

/**
 * Format a number into a string according to a set of expressions.
 * <p>
 * Numeric value is passed as [v] to the expressions.
 * Expressions are tested in order, and the first EXPR that returns 
 * <code>true</code> causes the matching ARG to be inserted into the output.
 * <p>
 * Pattern: <code>EXPR1 # ARG1 | EXPR2 # ARG 2 ...</code><br>
 * Example: <code>v < 0.10 # -ve | v > 0.5 # high | v == 0.0 # zero</code><br>
 * <p>
 * Example pattern shows how to categorize a number.<br>
 *
 */
public class NumberValueChoiceFormat extends Format {
  private static final long serialVersionUID = 7307900997172877627L;

  /** Expressions */
  private Expression[] exprs = null;

  /** String values as groups */
  private String[] strvals = null;

  public NumberValueChoiceFormat(final String pattern) {
    ArrayList exprHolder = new ArrayList();
    ArrayList strHolder = new ArrayList();
    
    // Entries are split on "|" and each on "#"; an entry with no "#" fails with
    // ArrayIndexOutOfBoundsException, and a "#" inside the text cuts it short.
    String[] tokens = pattern.split("\\|");
    for (int i = 0; i < tokens.length; i++) {
      String[] params = tokens[i].trim().split("#");
        
      Expression expr = null;
      try {
        expr = Expression.create(params[0].trim());
      }
      catch (ParseException e) {
        // Parse failures are rethrown unchecked, so a bad pattern fails at construction.
        throw new IllegalArgumentException(e.getMessage());
      }
      // Entries whose expression comes back null are dropped together with their text, keeping
      // exprs and strvals index-aligned.
      if (expr != null) {
        exprHolder.add(expr);
        strHolder.add(params[1].trim());
      }
    }
    exprs = new Expression[exprHolder.size()];
    exprs = (Expression[])exprHolder.toArray(exprs);
    strvals = new String[strHolder.size()];
    strvals = (String[])strHolder.toArray(strvals);
  }

  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
  {
    Number val = (Number)obj;
    String res = null;
    
    Map inmap = new HashMap();
    inmap.put("v", val);
    
    // check each parse-expression, till true is found...
    for (int i = 0; i < exprs.length && res == null; i++) {
      Object b = exprs[i].evaluate(inmap);
      // Only a Boolean true selects the text; other results count as no match.
      if (b instanceof Boolean && ((Boolean)b).booleanValue() ) {
        res = strvals[i];
      }
    }
    StringBuffer bf = new StringBuffer();
    if (res != null) { // formatting success ? 
      bf.append(res);
    }
    else { // Default formatting...
      // With no matching expression the number's own toString is written.
      bf.append(val);
    }
    return bf;
  }

  @Override
  public Object parseObject(String source, ParsePosition pos) {
    return null;
  }
  
}
