package no.dravivio.client.appl.macroeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.mozilla.javascript.EcmaError;

/**
 * A macro of the macro editor runs the JavaScript of its document: the script prints to "out"
 * and its last value is the result; a script error is given back with its line.
 */
public class MacroRunTest {

  private static Object run(String script, ByteArrayOutputStream out) throws Exception {
    MacroDocument doc = new MacroDocument();
    doc.insertString(0, script, null);
    // Autoflush is on, and the same stream is given to run for both arguments, so whatever the
    // script writes lands in out.
    PrintStream ps = new PrintStream(out, true, "UTF-8");
    return doc.getMacro().run(ps, ps);
  }

  @Test
  public void runsScript() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The last expression, n, is the script's result: 6 * 7 = 42.
    Object result = run("var n = 6 * 7;\nout.println('Hello ' + n);\nn", out);
    assertEquals(42, ((Number) result).intValue());
    assertEquals("Hello 42", out.toString("UTF-8").trim());
  }

  @Test
  public void givesBackScriptError() throws Exception {
    Object result = run("var a = 1;\nundefinedThing.call();", new ByteArrayOutputStream());
    assertTrue(result instanceof EcmaError);
    // The failing call is on the script's second line, after the \n.
    assertEquals(2, ((EcmaError) result).lineNumber());
  }
}
