package no.dravivio.mgt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * An ordered list of MOIDs, as returned by queries on the management server.
 */
public class MOIDList extends ArrayList<MOID> {

	static final long serialVersionUID = -3306640254936585611L;

	/**
	 * An empty list that cannot be added to.
	 */
	public static final MOIDList EMPTY = new MOIDList() {
		static final long serialVersionUID = 1L;

		// Only adding is blocked; with nothing in the list, removing or setting has nothing to act
		// on.
		public boolean add(MOID moid) {
			throw new UnsupportedOperationException("MOIDList.EMPTY cannot be changed");
		}

		public void add(int index, MOID moid) {
			throw new UnsupportedOperationException("MOIDList.EMPTY cannot be changed");
		}

		public boolean addAll(Collection c) {
			throw new UnsupportedOperationException("MOIDList.EMPTY cannot be changed");
		}

		public boolean addAll(int index, Collection<? extends MOID> c) {
			throw new UnsupportedOperationException("MOIDList.EMPTY cannot be changed");
		}
	};

	/** Creates an empty list. */
	public MOIDList() {
		super();
	}

	/** Creates an empty list with room for the given number of MOIDs. */
	public MOIDList(int initialCapacity) {
		super(initialCapacity);
	}

	/** Creates a list holding the given MOIDs in their order. */
	public MOIDList(MOID[] moids) {
		// The array elements are copied into the list; a null array throws NullPointerException.
		super(Arrays.asList(moids));
	}

	/** Creates a list holding the MOIDs of the collection in its iteration order. */
	public MOIDList(Collection<? extends MOID> moids) {
		super(moids);
	}

	/**
	 * Adds all MOIDs of the collection at the end of the list. The collection must hold MOIDs
	 * only.
	 */
	public boolean addAll(Collection c) {
		return super.addAll(c);
	}

	/** Adds all MOIDs of the given list at the end of this list. */
	public void add(MOIDList moids) {
		// Adding the list to itself doubles it, e.g. [a,b] becomes [a,b,a,b].
		super.addAll(moids);
	}

	/** Adds the given MOIDs at the end of the list. */
	public void add(MOID[] moids) {
		super.addAll(Arrays.asList(moids));
	}

	/** Returns the MOID at the given position. */
	public MOID getMOID(int index) {
		return get(index);
	}

	/**
	 * Removes every MOID that occurs earlier in the list, so each MOID is kept once, at its first
	 * position.
	 */
	public void removeDuplicates() {
		// The set keeps each MOID at its first position, comparing with MOID.equals, e.g.
		// [a,b,a,c,b] becomes [a,b,c].
		LinkedHashSet<MOID> set = new LinkedHashSet<MOID>(this);
		super.clear();
		super.addAll(set);
	}

	/** Returns the MOIDs of this list as an array. */
	public MOID[] toMOIDArray() {
		// A fresh array of exactly size() elements, so later changes to the list do not reach it.
		return toArray(new MOID[size()]);
	}
}
