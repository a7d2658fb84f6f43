/*
 * Times a method call for timeCost 1: before returns the current milliseconds as a Long, and after
 * prints the method name and the elapsed time, so 1000 then 1250 prints 250. Any other timeCost
 * returns null and prints nothing.
 */
package no.dravivio.common.annotations;

import java.lang.reflect.Method;

public class CustomGetterAnnoHandler extends AbstractAnnotationHandler<CustomGetterAnno> {

    public CustomGetterAnnoHandler(CustomGetterAnno anno) {
        super(anno);
    }

    @Override
    public Object before(Method m, Object instance) {
        if (anno.timeCost() == 0) {
            return null;
        } else if (anno.timeCost() == 1) {
            long startTime = System.currentTimeMillis();
            return startTime;
        }

        return null;
    }

    @Override
    public Object after(Method m, Object instance, Object beforeValue) {
        if (anno.timeCost() == 0) {
            return null;
        } else if (anno.timeCost() == 1) {
            if (beforeValue instanceof Long) {
                System.out.println("method:" + m.getName() + ", time cost = " + (System.currentTimeMillis() - (Long) beforeValue));
            }

        }
        return null;
    }

}
