/*
 * Handler contract in which after receives the value its before returned.
 */
package no.dravivio.common.annotations;

import java.lang.reflect.Method;

public interface IAnnotationHandler {
    Object before(Method m, Object instance);
    Object after(Method m, Object instance, Object beforeValue);
}
