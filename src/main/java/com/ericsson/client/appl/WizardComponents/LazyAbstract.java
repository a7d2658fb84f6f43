package com.ericsson.client.appl.WizardComponents;

/**
 * Abstract lazy loader
 */
public abstract class LazyAbstract<T> implements Lazy<T> {

    /**
     * The value of the lazy loaded object
     */
    protected T value = null;

    /**
     * Is the object loaded
     */
    protected boolean isLoaded = false;

    /**
     * This method will be invoked when the object is about to be read. The implementation should load the value from the
     * current source.
     *
     * @return the value of the object
     */
    public abstract T load();

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public final synchronized T get() {
        // A load that returns null still marks the value as loaded, so it is never tried again.
        if (!isLoaded) {
            set(load());
        }
        return value;
    }

    @Override
    public final synchronized void set(T value) {
        // Setting the value counts as loaded, so a later get() never overwrites a value that was
        // set with a load.
        isLoaded = true;
        this.value = value;
    }

}
