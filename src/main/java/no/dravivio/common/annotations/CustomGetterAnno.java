/*
 * Runtime method annotation; timeCost picks the handler's behaviour: 1, the default, times the
 * call, and other values do nothing.
 */
package no.dravivio.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CustomGetterAnno {
    int timeCost() default 1; 
}
