/*
 * A LazyAbstract whose load step calls the supplied Getter, so any code can compute the value.
 */
package com.ericsson.client.appl.WizardComponents;

public class LazyGetter<T> extends LazyAbstract<T>{
	public interface Getter<I> {
		public I getValue();
	}
	Getter<T> getter;
	public LazyGetter(Getter<T> getter) {
		this.getter = getter;
	}
	@Override
	public T load() {
		return this.getter.getValue();
	}

}
