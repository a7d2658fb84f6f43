/*
 * Wraps a log4j logger so that messages are translated before they are logged. Category names come
 * from class names with the shared prefix stripped, either from a given class or, in the
 * no-argument getLogger, from the caller found on the stack. The where-helpers also read the stack
 * to report the calling class, method and line, and either print it to standard output or log it
 * at debug or info. AxxHierarchy applies the same prefix stripping inside a log4j hierarchy.
 */
package no.dravivio.common;

import no.dravivio.common.lang.TranslationManager;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;

/** A wrapper for log4j connections
 */
public class Logger
{
    /**
     * Stripped from class names, so "no.dravivio.a.B" is logged under the category "a.B".
     */
    private static String stripPrefix = "no.dravivio.";
    final protected org.apache.log4j.Logger log;

    public static Logger getLogger()
    {
        Logger result = null;
        try
        {
            // pick up the information about the calling routine, getStackTrace is handy here
            throw new Exception();
        }
        catch (Exception e)
        {
            StackTraceElement[] stack = e.getStackTrace();
            // Index 0 is getLogger itself, so index 1 is the method that called it, and its class
            // names the category.
            StackTraceElement elt = stack[1];  // previous level in hierarchy
            String clname = elt.getClassName();
            if (clname.startsWith(stripPrefix))
                clname = clname.substring(stripPrefix.length());
            result = getLogger(clname);
            if(result == null) {
                // no suitable category found
                // use the root category instead
                result = getLogger("");
            }

        }
        return result;
    }

    // Creates a new instance wrapping the given log4j logger
    private Logger(org.apache.log4j.Logger logger)
    {
        this.log = logger;
    }
    
    // Constructor without an underlying log4j logger
    public Logger() {
        log = null;
    }
    
    public org.apache.log4j.Logger getLog4jLogger() {
        return log;
    }

    public static Logger getLogger(String s)
    {
        // Each call builds a new wrapper, but log4j hands back one logger per name, so wrappers
        // for the same name share its level and appenders.
        return new Logger(org.apache.log4j.Logger.getLogger(s));
    }

    public static Logger getLogger(Class clazz)
    {
        String clname = clazz.getName();
        // Example: no.dravivio.common.OpThread becomes common.OpThread; names outside the prefix
        // are used whole.
        if (clname.startsWith(stripPrefix))
            clname = clname.substring(stripPrefix.length());
        return Logger.getLogger(clname);
    }

    private Object translate(Object obj) 
    {
        // Only Strings are looked up, and only once a translation manager instance exists;
        // non-String objects and the Throwable argument pass through unchanged.
        if ((obj instanceof String) && (TranslationManager.getInstance() != null))
            obj = TranslationManager.getInstance().getString((String)obj);
        return obj;
    }

    public void debug(Object obj)
    {
        log.debug(translate(obj));
    }

    public void debug(Object obj, Throwable throwable)
    {
        log.debug(translate(obj), throwable);
    }

    public void error(Object obj)
    {
        log.error(translate(obj));
    }

    public void error(Object obj, Throwable throwable)
    {
        log.error(translate(obj), throwable);
    }

    public void fatal(Object obj)
    {
        log.fatal(translate(obj));
    }

    public void fatal(Object obj, Throwable throwable)
    {
        log.fatal(translate(obj), throwable);
    }

    public void info(Object obj)
    {
        log.info(translate(obj));
    }

    public void info(Object obj, Throwable throwable)
    {
        log.info(translate(obj), throwable);
    }

    public boolean isDebugEnabled()
    {
        return log.isDebugEnabled();
    }

    public boolean isInfoEnabled()
    {
        return log.isInfoEnabled();
    }

    public void warn(Object obj)
    {
        log.warn(translate(obj));
    }

    public void warn(Object obj, Throwable throwable)
    {
        log.warn(translate(obj), throwable);
    }

    public void setLevel(Level level)
    {
        log.setLevel(level);
    }

    public static void showWhere()
    {
        System.out.println("["+System.currentTimeMillis()+","+Thread.currentThread().getName()+"] "+getWhere());
    }

    public static void showWhere(Object data)
    {
        System.out.println("["+System.currentTimeMillis()+","+Thread.currentThread().getName()+"] "+getWhere()+" : "+data);
    }

    private static String getWhere()
    {
        try
        {
            // pick up the information about the calling routine, getStackTrace is handy here
            throw new Exception();
        }
        catch (Exception e)
        {
            StackTraceElement[] stack = e.getStackTrace();
            // Index 0 is getWhere and index 1 is the Logger method that called it, so index 2 is
            // the caller of that method; reaching getWhere through an extra level would report the
            // wrong place.
            StackTraceElement elt = stack[2];  // previous level in hierarchy
            return elt.getClassName()+":"+elt.getMethodName()+":"+elt.getLineNumber();
        }
    }

    public void debugWhere(Object data)
    {
        String output=getWhere()+" : "+data;
        debug(output);
    }

    public void debugWhere()
    {
        debug(getWhere());
    }

    public void infoWhere()
    {
        info(getWhere());
    }

    public void infoWhere(Object data)
    {
        String output=getWhere()+" : "+data;
        info(output);
    }

    public static class AxxHierarchy extends Hierarchy
    {
        /**
         * Must match the outer stripPrefix, or the two routes would name the same class's category
         * differently.
         */
        private static String stripPrefix = "no.dravivio.";

        public AxxHierarchy(org.apache.log4j.Logger logger)
        {
            super(logger);
        }

        /**
         * Loggers requested here by full class name land in the same stripped category that
         * Logger.getLogger(Class) uses, so both routes reach one log4j logger.
         */
        public org.apache.log4j.Logger getLogger(String name)
        {
            if (name.startsWith(stripPrefix))
                name = name.substring(stripPrefix.length());
            return super.getLogger(name);
        }
    }

}
