/*
 * A Lazy whose value is set directly and never loaded; isLoaded turns true on the first set, even
 * with null.
 */
package com.ericsson.client.appl.WizardComponents;

public class LazyDummy<T> implements Lazy<T> {
	T value;
	boolean isSet = false;
	
	public LazyDummy() {}
	
	public LazyDummy(T value) {
		set(value);
	}
	
	@Override
	public T get() {
		return value;
	}

	@Override
	public boolean isLoaded() {
		return isSet;
	}

	@Override
	public void set(T value) {
		isSet = true;
		this.value = value;
	}

}
