/*
 * Lazily loads one attribute of a managed object. Construction registers the object and attribute
 * with LazyBatchLoader so that reads can be batched. load takes the batched value, falls back to a
 * direct load when the batch lacks the attribute, and logs any failure and returns null. Because
 * LazyAbstract.get stores whatever load returns, a failed read stays null and is not retried.
 */
package com.ericsson.client.appl.WizardComponents;

import javax.management.AttributeNotFoundException;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 *
 * Lazy object for handling attributes
 *
 */
public class LazyAttribute<T> extends LazyAbstract<T> {
    /**
     * The attributes moid
     */
    protected MOID moid;

    /**
     * The attribute name
     */
    protected String attribute;

    /**
     * Our logger
     */
    protected static Logger log = Logger.getLogger();

    public LazyAttribute(MOID moid, String attribute) {
        this.moid = moid;
        this.attribute = attribute;
        LazyBatchLoader.getInstance().add(moid, attribute);
    }

    @Override
    public T load() {
        T result;
        try {
            try {
                result = LazyBatchLoader.getInstance().get(moid, attribute);
            } catch (AttributeNotFoundException e) {
                result = (T) AbstractDataComponent.load(moid, attribute);
            }
        } catch (Exception e) {
            log.error("Error in lazy load", e);
            result = null;
        }
        return result;
    }

    /**
     * Non-AxxEnum values, including null, give Integer.MIN_VALUE, and setValue then changes
     * nothing.
     */
    public int value() {
        if (get() instanceof AxxEnum) {
            return ((AxxEnum) get()).value();
        } else {
            return Integer.MIN_VALUE;
        }
    }

    public void setValue(int value) {
        if (get() instanceof AxxEnum) {
            ((AxxEnum) get()).setValue(value);
        }
    }

}
