package no.dravivio.mgt;

import java.io.Serializable;

import no.dravivio.common.Convertable;

/**
 * <br>
 * This class represents a special type of attribute value. That is a reference
 * to another MO (a ones has children).<br>
 * Method <code> createValue</code> may be used in order to create an AttRef
 * object from a MOID.
 * 
 * 
 */
public class AttRef implements Serializable, Convertable {

  static final long serialVersionUID = -5213388307615865343L;

  private MOID moid;

  /**
   * Creates a new empty object.
   * 
   */
  public AttRef() {}

  /**
   * Instantsiate an object containing a reference to a MOID.
   * 
   * @param moid
   *          The reference.
   */
  public AttRef(MOID moid) {
    this();
    setMoid(moid);
  }

  /**
   * Creates a new AttRef object from a MOID string.
   * 
   * @param val
   *          The MOID as a string.
   */
  public AttRef(String val) {
    this();
    // The MOID is built from its string form by MOID.createMOID.
    final MOID attRefMOID = MOID.createMOID(val);
    setMoid(attRefMOID);
  }

  /**
   * Returns the MOID reference.
   * 
   * @return The reference, i.e. the MOID. May return null.
   */
  public MOID getMoid() {
    return moid;
  }

  /**
   * Sets the referred MOID.
   * 
   * @param moid
   *          The MOID. May be null.
   */
  public void setMoid(MOID moid) {
    this.moid = moid;
  }

  /**
   * Returns a String representation of this object. It has syntax
   * <i>className</i>[moid=<i>moid</i>]
   * 
   * @return The representation.
   */
  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName()).append("[moid=");
    if (moid != null) {
      sb.append(moid.toString());
    }
    sb.append("]");

    return sb.toString();
  }

  /**
   * Compares the given object with this object.
   * 
   * @param obj
   *          The object to compare this object with. May be null.
   * @return true if the other Object is an AttRef object contanig the same reference as this one.
   */
  @Override
  public boolean equals(Object obj) {
    // Two AttRefs are equal when both hold equal MOIDs or both hold null. hashCode gives 0 for
    // null so that it matches this rule.
    if (obj instanceof AttRef) {
      if (moid != null) {
        return moid.equals(((AttRef)obj).moid);
      } else if (moid == null) {
        final AttRef that = (AttRef)obj;
        return that.moid == null;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (moid != null) {
      return moid.hashCode();
    } else {
      return 0;
    }
  }

  /**
   * The {@link Convertable}'s <code>createValue</code> implementation. It supports object creation
   * from a <code>MOID</code>.
   * 
   * @param val
   *          <code>MOID</code> instance
   * @return A new <code>AttRef</code> instance, containing the MOID passed in. Returns null if
   *         <code>val</code> is neither null nor a <code>MOID</code>.
   */
  public Object createValue(Object val) {
    AttRef ret = null;
    // Null is accepted and yields an AttRef with no reference. Any value that is not a MOID gives
    // null.
    if ((val == null) || (val instanceof MOID)) {
      ret = new AttRef((MOID)val);
    }
    return ret;
  }

}
