/*
 * Keeps a static registry from annotation type to handler class and runs those handlers around a
 * method call. A caller passes a method's annotations to handleAnnotationsBefore, keeps the
 * returned array, and hands it to handleAnnotationsAfter; position i in each array belongs to
 * annotation i. getHandler builds a new handler on every call through reflection, so the only
 * state linking before and after is the returned value. Unregistered annotations and handler
 * failures leave null at their position.
 */
package no.dravivio.common.annotations;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AnnotationEngine {

    /**
     * Shared by all callers; register, remove and clear change it for every later lookup.
     */
    private static Map<Class<? extends Annotation>, Class<? extends IAnnotationHandler>> handlers = new HashMap<Class<? extends Annotation>, Class<? extends IAnnotationHandler>>();

    /**
     * Returns 1 when a mapping for the annotation type was replaced, 0 when it is new.
     */
    public static int register(Class<? extends Annotation> annoClz, Class<? extends IAnnotationHandler> handlerClz) {
        Object temp = handlers.put(annoClz, handlerClz);
        return temp != null ? 1 : 0;
    }

    public static Object[] handleAnnotationsBefore(Annotation[] annos, Method m, Object instance) {
        if (annos == null) {
            return new Object[0];
        }
        Object[] results = new Object[annos.length];
        // An exception from a handler is printed and leaves that annotation's result null; later
        // annotations still get their before call.
        for (int i = 0; i < annos.length; i++) {
            try {
                IAnnotationHandler handler = getHandler(annos[i]);
                if (handler != null) {
                    results[i] = handler.before(m, instance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return results;
    }

    /**
     * Iterates over beforeValues, so it must be at least as long as annos or the extra index
     * throws and is skipped.
     */
    public static Object[] handleAnnotationsAfter(Annotation[] annos, Object[] beforeValues, Method m, Object instance) {
        // A null array on either side gives an empty result and no after calls.
        if (annos == null || beforeValues == null) {
            return new Object[0];
        }
        Object[] results = new Object[annos.length];
        // A shorter beforeValues leaves trailing annotations with no after call and null results.
        for (int i = 0; i < beforeValues.length; i++) {
            try {
                IAnnotationHandler handler = getHandler(annos[i]);
                if (handler != null) {
                    Object before = beforeValues[i];
                    results[i] = handler.after(m, instance, before);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Needs a public constructor whose single parameter is the annotation type, as in
     * CustomGetterAnnoHandler(CustomGetterAnno). A null annotation, an unregistered type, a
     * missing constructor or any reflective failure returns null.
     */
    public static IAnnotationHandler getHandler(Annotation anno) {
        if (anno != null) {
            @SuppressWarnings("unchecked")
            Class<? extends IAnnotationHandler> handlerClz = handlers.get(anno.annotationType());
            if (handlerClz != null) {

                try {
                    @SuppressWarnings("unchecked")
                    Constructor con = handlerClz.getConstructor(anno.annotationType());

                    Object ins = con.newInstance(anno);

                    if (ins instanceof IAnnotationHandler) {
                        IAnnotationHandler result = (IAnnotationHandler) ins;
                        return result;
                    }

                    return null;

                } catch (InstantiationException e) {
                    e.printStackTrace();
                    return null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return null;
                } catch (InvocationTargetException e) {
                    return null;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    return null;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return null;
                }

            }
        }

        return null;
    }

    public static void remove(Class<? extends Annotation> anno) {
        handlers.remove(anno);
    }

    public static void clear() {
        handlers.clear();
    }

}
