/*
 * Base handler that keeps the annotation instance it was built from, for subclasses to read.
 */
package no.dravivio.common.annotations;

import java.lang.annotation.Annotation;

public abstract class AbstractAnnotationHandler<T extends Annotation> implements IAnnotationHandler {

    protected T anno;

    public AbstractAnnotationHandler(T anno) {
        this.anno = anno;
       
    }
}
