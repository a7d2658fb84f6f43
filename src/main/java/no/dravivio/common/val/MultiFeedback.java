/*
 * Collects ProcessStatus objects in insertion order and exposes them only through an iterator.
 */
package no.dravivio.common.val;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiFeedback
{
	
	private List collection = new ArrayList();
	
	public MultiFeedback() {
	}

	public void addStatus(ProcessStatus s) {
		collection.add(s);	
	}
	
	public void removeStatus(ProcessStatus s) {
		collection.remove(s);
	}
	
	public Iterator iterator() {
		return collection.iterator();
	}
	
}
