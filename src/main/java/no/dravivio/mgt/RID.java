package no.dravivio.mgt;

import java.io.Serializable;

/** This class denotes an object of type resource and
 *  is to have a unique name to identify it. 
*/
public class RID implements Comparable, Serializable {
	static final long serialVersionUID = 2429761137383300441L;
	private String id;

	public RID( String id ) {
		this.id = id;
	}

	/**
	 * Throws ClassCastException when o is not a RID.
	 */
	public int compareTo( Object o ) {
		if( o == null )
			return 1;
		else
			return compareTo( (RID)o );
	}

	/**
	 * Null ids sort first; otherwise plain string order.
	 */
	public int compareTo( RID rid ) {
		if( rid == null )
			return 1;
		else if( id == null && rid.id == null )
			return 0;
		else if( id == null )
			return -1;
		else if( rid.id == null )
			return 1;
		else
			return id.compareTo( rid.id );
	}

	/**
	 * Two RIDs with null ids are not equal, though compareTo returns 0 for them.
	 */
	public boolean equals( Object obj ) {
		boolean result = false;
		if( obj != null ) {
			try {
				RID toCompare = (RID)obj;
	
				/* A null ID is never equal to anything */
				if( id == null && toCompare.id == null ) {
					// Leaves result false.
					;
				} else if( id == null ) {
					result = false;
				} else {
					result = id.equals( toCompare.id );
				}
			} catch( ClassCastException ex ) {
				/* just return false */
				;
			}
		}
		return result;
	}

	/**
	 * Return a hashcode for this RID. The hashcode is computed using the
	 * hashcode function of the ID string.
	 * 
	 * @return a hash code value for this object.
	 */
	public int hashCode() {
		// A null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}

	public String getId() {
		return id;
	}

	public String toString() {
		return id;
	}
}
