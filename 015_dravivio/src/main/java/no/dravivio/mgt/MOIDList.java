package no.dravivio.mgt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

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

		public boolean add(MOID moid) {
			throw new UnsupportedOperationException("MOIDList.EMPTY cannot be changed");
		}

		public void add(int index, MOID moid) {
			throw new UnsupportedOperationException("MOIDList.EMPTY cannot be changed");
		}

		public boolean addAll(Collection<? extends MOID> c) {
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
		super(Arrays.asList(moids));
	}

	/** Creates a list holding the MOIDs of the collection in its iteration order. */
	public MOIDList(Collection<? extends MOID> moids) {
		super(moids);
	}

	/** Returns the MOIDs of this list as an array. */
	public MOID[] toMOIDArray() {
		return toArray(new MOID[size()]);
	}
}
