package no.dravivio.client.macro;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Globals;

/**
 * A JavaScript macro, e.g. the script of a form or a macro run from the macro
 * editor. A macro has a body and may have other macros appended (e.g. the scripts
 * of included forms); they are all evaluated, appended ones first, before a call.
 * The script sees the application context as "appContext", and when run, its
 * output streams as "out" and "err".
 */
public class AxxMacro {

    private String name;
    private String body = "";
    private List<AxxMacro> macros = new ArrayList<AxxMacro>();
    private ApplicationContext appContext;

    /**
     * An empty macro.
     */
    public AxxMacro() {
    }

    /**
     * A macro read from a file, named by the file.
     *
     * @param file the file name; a relative name not found from the working folder
     *        is looked up in the resource folder
     * @throws IOException if the file cannot be read
     */
    public AxxMacro(String file) throws IOException {
        File f = new File(file);
        // Only a relative name missing from the working folder falls back to the resource folder;
        // a missing absolute file fails in readAllBytes.
        if (!f.exists() && !f.isAbsolute()) {
            f = new File(Globals.resourceRoot, file);
        }
        name = file;
        // The file is read as UTF-8 whatever the platform charset.
        body = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param body the script text
     */
    public void setBody(String body) {
        // Null becomes empty text, so evaluation always has a script to run.
        this.body = body != null ? body : "";
    }

    /**
     * Append a macro; its functions become available to calls of this one.
     *
     * @param macro the macro to append (null is ignored)
     */
    public void append(AxxMacro macro) {
        // The macro itself and one already appended are ignored.
        if (macro != null && macro != this && !macros.contains(macro)) {
            macros.add(macro);
        }
    }

    /**
     * Remove an appended macro.
     *
     * @param macro the macro to remove
     */
    public void remove(AxxMacro macro) {
        macros.remove(macro);
    }

    /**
     * @param appContext the application context the script works in
     */
    public void setApplicationContext(ApplicationContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Evaluate the macro and then the expression, e.g. a call of one of its
     * functions: "isEnabled('x')".
     *
     * @param expression the expression to evaluate
     * @return the value of the expression as a Java object (a JavaScript boolean
     *         gives a Boolean), null if it has none, or the Throwable if the script failed
     */
    public Object call(String expression) {
        return evaluate(expression, null, null);
    }

    /**
     * Run the macro.
     *
     * @param out where the script's "out" prints
     * @param err where the script's "err" prints
     * @return the value of the last statement, null if none, or the Throwable if the script failed
     */
    public Object run(PrintStream out, PrintStream err) {
        return evaluate(null, out, err);
    }

    private Object evaluate(String expression, PrintStream out, PrintStream err) {
        // Every enter is matched by the exit in the finally block, on all paths.
        Context cx = Context.enter();
        try {
            // A new standard scope for each evaluation, so nothing one call defines is seen by the
            // next.
            Scriptable scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "appContext", Context.javaToJS(appContext, scope));
            // With no stream given the script prints to System.out and System.err; call always
            // takes these.
            ScriptableObject.putProperty(scope, "out", Context.javaToJS(out != null ? out : System.out, scope));
            ScriptableObject.putProperty(scope, "err", Context.javaToJS(err != null ? err : System.err, scope));
            // The list of evaluated macros stops repeated evaluation and cycles among appended
            // macros.
            Object result = evaluateInto(cx, scope, new ArrayList<AxxMacro>());
            if (expression != null) {
                // When an expression is given its value replaces the value of the scripts.
                result = cx.evaluateString(scope, expression, "call", 1, null);
            }
            if (result == null || result instanceof Undefined) {
                return null;
            }
            return Context.jsToJava(result, Object.class);
        } catch (Throwable t) {
            return t;
        } finally {
            Context.exit();
        }
    }

    /**
     * Evaluate the appended macros and then this one in the scope; a macro already
     * evaluated (appended twice or in a cycle) is skipped.
     */
    private Object evaluateInto(Context cx, Scriptable scope, List<AxxMacro> done) {
        // Marked before the appended macros are evaluated, so a cycle back to this macro stops
        // here.
        done.add(this);
        for (int i = 0; i < macros.size(); i++) {
            if (!done.contains(macros.get(i))) {
                macros.get(i).evaluateInto(cx, scope, done);
            }
        }
        // The macro's name is the source name in script errors, lines counted from 1.
        return cx.evaluateString(scope, body, name != null ? name : "macro", 1, null);
    }
}
