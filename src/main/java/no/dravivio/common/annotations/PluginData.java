/*
 * Runtime-visible, inherited class annotation giving a plugin's required id, an optional version
 * and the classes it binds.
 */
package no.dravivio.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Metadata about plugins
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface PluginData {
    String id();
    String version() default "";
    Class<?>[] bindings() default {};
}
