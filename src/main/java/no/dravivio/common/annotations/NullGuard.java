package no.dravivio.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field value as non-null.
 * The configured default value will be used instead.
 *
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface NullGuard {
    /**
     * This is only kept in source and is not visible at runtime.
     */
    String defaultValue() default "";
}
