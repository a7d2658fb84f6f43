/*
 * Turns strings into values of a named Java type through a static registry of factories keyed by
 * class name. Primitive and wrapper types get the same kind of factory, so "int" and
 * "java.lang.Integer" both yield an Integer. parse wraps parseWithException, logs any failure and
 * returns null, while parseWithException lets the failure propagate. The static initialiser fills
 * the registry once, and registerFactory can add or replace entries.
 */
package no.dravivio.common;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * ValParser handles parsing of string values into Java Objects
 *
  */
public class ValParser {
    private static Category cat = Category.getInstance("ValParser");
    /**
     * Keys are Class.getName() strings and values are ValueFactory instances.
     */
    private static Map factories = new HashMap();

    static {
        registerFactory(boolean.class,    new DefaultValueFactory(Boolean.class));
        registerFactory(byte.class,       new DefaultValueFactory(Byte.class));
        registerFactory(char.class,       new CharacterValueFactory());
        registerFactory(double.class,     new DefaultValueFactory(Double.class));
        registerFactory(float.class,      new DefaultValueFactory(Float.class));
        registerFactory(int.class,        new DefaultValueFactory(Integer.class));
        registerFactory(long.class,       new DefaultValueFactory(Long.class));
        registerFactory(short.class,      new DefaultValueFactory(Short.class));

        registerFactory(Boolean.class,   new DefaultValueFactory(Boolean.class));
        registerFactory(Byte.class,      new DefaultValueFactory(Byte.class));
        registerFactory(Character.class, new CharacterValueFactory());
        registerFactory(Double.class,    new DefaultValueFactory(Double.class));
        registerFactory(Float.class,     new DefaultValueFactory(Float.class));
        registerFactory(Integer.class,   new DefaultValueFactory(Integer.class));
        registerFactory(Long.class,      new DefaultValueFactory(Long.class));
        registerFactory(Short.class,     new DefaultValueFactory(Short.class));
        registerFactory(String.class,    new DefaultValueFactory(String.class));
    }

    public static interface ValueFactory {
        public Object parseValue(String strval) throws Exception;
    }

    /**
     * Builds the value by calling the target class's public constructor that takes one String, for
     * example new Integer("42"). A failure inside that constructor reaches the caller wrapped in
     * InvocationTargetException from newInstance.
     */
    public static class DefaultValueFactory implements ValueFactory {
        private Constructor con;

        public DefaultValueFactory(Class clazz) {
            Class[] params = {String.class};
            try {
                con = clazz.getConstructor(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Object parseValue(String strval) throws Exception {
            Object result = null;
            result = con.newInstance(new Object[] {strval});
            return result;
        }
    }

    /**
     * Takes only the first character, so "abc" gives 'a'; null or empty input gives null rather
     * than an error.
     */
    public static class CharacterValueFactory implements ValueFactory {
        public Object parseValue(String strval) throws Exception {
            Object result = null;
            if (strval != null && strval.length() > 0) {
                result = new Character(strval.charAt(0));
            }
            return result;
        }
    }

    /**
     * A primitive is keyed by its keyword name, so int.class registers under "int".
     */
    public static void registerFactory (Class clazz, ValueFactory factory) {
        String classname = clazz.getName();
        ValParser.registerFactory(classname, factory);
    }

    /**
     * A second registration under the same name replaces the first and logs a warning.
     */
    public static void registerFactory (String classname, ValueFactory factory) {
        if (factories.containsKey(classname)) {
            cat.warn("Parser for " + classname + " already registered, will overwrite");
        }
        factories.put(classname, factory);
    }

    /**
     * A null class leaves the name null, which makes parsing return the input string unchanged.
     */
    public static Object parse(String str, Class clazz) {
        String classname = null;
        if (clazz != null) {
            classname = clazz.getName();
        }
        return parse (str, classname);
    }

    public static Object parse(String str, String classname) {
        Object result = null;
        try {
            result = parseWithException(str, classname);
        } catch (Exception e) {
            cat.warn("Failed parsing " + str + " as a " + classname, e);
        }
        return result;
    }

    public static Object parseWithException(String str, Class clazz) throws Exception {
        return parseWithException(str, clazz.getName());
    }

    /**
     * An unregistered class name throws IllegalArgumentException; a null class name skips parsing
     * and hands back str itself.
     */
    public static Object parseWithException(String str, String classname) throws Exception {
        Object result = null;
        if (classname != null) {
            ValueFactory factory = (ValueFactory) factories.get(classname);
            if (factory == null) {
                throw new IllegalArgumentException("No factory registered for " + classname);
            }
            result = factory.parseValue(str);
        } else {
            cat.warn("Parsing of " + str + " skipped, no classname provided");
            result = str;
        }
        return result;
    }
}
