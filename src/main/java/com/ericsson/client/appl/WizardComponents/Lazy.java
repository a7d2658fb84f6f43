package com.ericsson.client.appl.WizardComponents;

/**
 * A lazy loaded object
 */
public interface Lazy<T> {

    /**
     * Get the value, loading it first if needed
     */
    public T get();

    /**
     * Override the value of the object
     */
    public void set(T value);

    /**
     * Check if the value is loaded
     *
     * @return true if the value is loaded, false otherwise
     */
    public boolean isLoaded();

}
