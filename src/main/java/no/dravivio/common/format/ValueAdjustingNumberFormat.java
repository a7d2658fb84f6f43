package no.dravivio.common.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.expr.Expression;
import no.dravivio.common.javacc.ParseException;

/**
 * Format a number into a string, adjusting the value using an expression.
 * <p>
 * Numeric value is passed as [v] to the expression.
 * The expression is followed by a DecimalFormat pattern, and optionally by a
 * part whose second character is used as decimal separator.
 * <p>
 * Pattern: <code>EXPR,PATTERN[,SEP]</code><br>
 * Example: <code>v*1.11111,#.#</code><br>
 * <p>
 * 
 *
 */

public class ValueAdjustingNumberFormat extends Format {
  private static final long serialVersionUID = -7172343864806768599L;

  /** Expressions */
  private  Expression expr = null;
  
  private NumberFormat numberFormatter = null;

  public ValueAdjustingNumberFormat(final String pattern) {
    // Splitting on "," means the DecimalFormat pattern cannot contain grouping commas.
    String[] params = pattern.split(",");

    try {
      expr = Expression.create(params[0].trim()  );
    } catch (ParseException e) {
      throw new IllegalArgumentException( e.getMessage() );
    }
    numberFormatter = new DecimalFormat(params[1].trim() ); 
    
    if (params.length > 2) {
      DecimalFormatSymbols newSymbols = ((DecimalFormat)numberFormatter).getDecimalFormatSymbols();
      // The separator is the second character of the third part, so a leading space or quote is
      // expected; a one-character part throws StringIndexOutOfBoundsException.
      newSymbols.setDecimalSeparator(params[2].charAt(1) );
      ((DecimalFormat)numberFormatter).setDecimalFormatSymbols(newSymbols);
    }
  }

  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    
    Number val = (Number)obj;
    Double d_val = new Double(val.doubleValue() );
    
    Map inmap = new HashMap();
    // The value is always passed as a Double, whatever Number type came in.
    inmap.put("v", d_val);
    
    Object b = expr.evaluate(inmap);
    StringBuffer bf = new StringBuffer();

    // The expression result goes straight to NumberFormat.format, which accepts only Number
    // results.
    bf.append(numberFormatter.format(b) );
    return bf;
  }

  @Override
  public Object parseObject(String source, ParsePosition pos) {
    return null;
  }
  
}
