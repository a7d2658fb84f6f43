/*
 * Walks the keys of a map, which must be row maps, in order of their Integer "Channel" entry,
 * either ascending or descending. The keys are copied and sorted once in the constructor, so later
 * changes to the map are not seen.
 */
package no.dravivio.client.appl.xc.wan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * Iterates over the rows of a map sorted by their "Channel" value.
 */
class ChannelIterator implements Iterator
{
	private ArrayList data = new ArrayList();
	private boolean ascending;
	private int index = 0;

    public ChannelIterator(Map map, boolean ascending)
    {
		this.ascending = ascending;
		data.addAll(map.keySet());
		// sortComparator is a field initializer, so it is already set when the constructor body
		// runs this sort.
		Collections.sort(data, sortComparator);
    }

	public boolean hasNext()
	{
		return index < data.size();
	}
	
	public Object next()
	{
		return data.get(index++);
	}
	
	public void remove()
	{
		data.remove(index);
	}
	
	public Comparator sortComparator = new Comparator() {
		public int compare(Object a, Object b) {
			try {
				Map mapA = (Map)a;
				Map mapB = (Map)b;
				Integer va = (Integer)mapA.get("Channel");
				Integer vb = (Integer)mapB.get("Channel");
				if (ascending) {
					return va.compareTo(vb);
				}
				return vb.compareTo(va);
			} catch (Exception ex) {
			}
			// Reached when a key is not a Map or has no Channel value; this returns 0 if a is null
			// and 1 otherwise.
			return a==null ? 0 : 1;
		}
	};
}
