/*
 * Tests Expression.create, which parses filter text and throws ParseException on bad input, and
 * evaluate, which takes a map of attribute names to values and yields a Boolean. The tests cover
 * comparisons, precedence, a round trip through toString and repeated evaluation.
 */
package no.dravivio.common.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.javacc.ParseException;

import org.junit.Test;

/** Filter and validation expressions: parsed from text, evaluated against attribute values. */
public class ExpressionTest {

  /**
   * Builds the variable map from alternating name, value arguments; an odd count throws
   * ArrayIndexOutOfBoundsException on pairs[i + 1].
   */
  private static Map<String, Object> vars(Object... pairs) {
    Map<String, Object> m = new HashMap<String, Object>();
    for (int i = 0; i < pairs.length; i += 2) {
      m.put((String) pairs[i], pairs[i + 1]);
    }
    return m;
  }

  @Test
  public void evaluatesAgainstAttributeValues() throws ParseException {
    Expression e = Expression.create("speed > 100 AND name = 'eth0'");
    assertEquals(Boolean.TRUE, e.evaluate(vars("speed", Integer.valueOf(1000), "name", "eth0")));
    assertEquals(Boolean.FALSE, e.evaluate(vars("speed", Integer.valueOf(10), "name", "eth0")));
    assertEquals(Boolean.FALSE, e.evaluate(vars("speed", Integer.valueOf(1000), "name", "eth1")));
  }

  @Test
  public void precedenceAndArithmetic() throws ParseException {
    // AND binds tighter: with a=1, b=0 this is a=1 OR (a=2 AND b=3), true; grouping left to right
    // would give false.
    assertEquals(Boolean.TRUE, Expression.create("a = 1 OR a = 2 AND b = 3").evaluate(vars("a", 1L, "b", 0L)));
    // Multiplication first: 1 + 6 = 7; left to right would give 9.
    assertEquals(Boolean.TRUE, Expression.create("a + 2 * 3 = 7").evaluate(vars("a", 1L)));
    assertEquals(Boolean.TRUE, Expression.create("NOT (a <> 1)").evaluate(vars("a", 1L)));
  }

  @Test
  public void writtenFormReadsBack() throws ParseException {
    Expression e = Expression.create("a >= 5 AND b <= 7");
    // The printed form must parse to the same printed form and give the same result at the
    // boundary values 5 and 7.
    Expression again = Expression.create(e.toString());
    assertEquals(e.toString(), again.toString());
    assertEquals(Boolean.TRUE, again.evaluate(vars("a", 5L, "b", 7L)));
  }

  @Test
  public void malformedTextIsRefused() {
    // A dangling operator, an unclosed parenthesis and an unclosed string literal.
    for (String text : new String[] {"a >", "(a = 1", "a = 'open"}) {
      try {
        Expression.create(text);
        fail("parsed: " + text);
      } catch (ParseException expected) {
      }
    }
  }

  @Test
  public void inWithUnboundTargetEvaluatesAgain() throws ParseException {
    Expression e = Expression.create("a IN (5, 6)");
    // The first two calls have no a bound; evaluating twice and then with a=5 shows no result is
    // kept from an earlier call.
    assertEquals(Boolean.FALSE, e.evaluate(vars()));
    assertEquals(Boolean.FALSE, e.evaluate(vars()));
    assertEquals(Boolean.TRUE, e.evaluate(vars("a", 5L)));
  }
}
