package no.dravivio.mgt;

import java.io.Serializable;

/**
 * An attribute value referring to a table (an AxxMBTable) of a managed object.
 */
public class TableRef extends AttRef implements Serializable {

	static final long serialVersionUID = 1L;

	/**
	 * Built without a MOID, as AttRef's no-argument constructor leaves it.
	 */
	public TableRef() {
		super();
	}

	/**
	 * Refers to the table of the given managed object.
	 */
	public TableRef(MOID moid) {
		super(moid);
	}
}
