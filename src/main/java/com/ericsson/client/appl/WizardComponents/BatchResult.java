package com.ericsson.client.appl.WizardComponents;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * Simply a class intended to wrap a retrieved (or to be commited or deleted)
 * set of attributes from (or to) a given {@link ConfigurableDataComponent} or
 * one of it's {@link Overviewable}s.
 * 
 */
public class BatchResult{
	protected AttributeList al;
	protected Set<String> attributes;

	public BatchResult(AttributeList al){
		this.al = al;
		attributes = new TreeSet<String>();
		// The TreeSet keeps names sorted and unique, while the AttributeList may hold duplicate
		// entries.
		attributes.addAll(Arrays.asList(al.getNames()));
	}

	@SuppressWarnings("unchecked")
	public <A> A get(String attribute){
		// The unchecked cast fails only at the caller's assignment; a missing attribute throws
		// NullPointerException here.
		return (A) al.getAttribute(attribute).getValue();
	}
	
	@SuppressWarnings("unchecked")
	public <A> A remove(String attribute){
		attributes.remove(attribute);
		// The name is dropped from the set before the removal, so a missing attribute still
		// removes it from the set and then throws.
		return (A)al.removeAttribute(attribute).getValue();
	}

	public boolean contains(String attribute){
		return al.contains(attribute);
	}

	protected void add(String attribute, Object value){
		attributes.add(attribute);
		al.add(new Attribute(attribute, value));
	}

	/**
	 * Values are appended, not replaced, so an existing name gets a second entry in the
	 * AttributeList.
	 */
	public void merge(BatchResult br){
		for(String a : br.getAttributeNames())
			add(a, br.get(a));
	}

	public Set<String> getAttributeNames(){
		return attributes;
	}
}
