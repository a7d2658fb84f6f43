package no.dravivio.mgt;

import java.io.Serializable;

public class Attribute
    implements Serializable,
               Comparable {

  static final long serialVersionUID = -209004839180094366L;

  // encapsulated name/value pair
  //
  private String name;
  protected Object value;


  /**
   * constructor for Object value.
   */
  public Attribute(String name,
		   Object value) {

    // Only this constructor rejects a null name. The primitive constructors accept null, and then
    // equals and compareTo throw NullPointerException.
    if (name == null)
      throw new IllegalArgumentException("Attribute name cannot be null");

    this.name = name;
    this.value = value;
  }

  /**
   * constructor for boolean value.
   */
  public Attribute(String name,
		   boolean value) {

    this.name = name;
    this.value = new Boolean(value);
  }

  /**
   * constructor for byte value.
   */
  public Attribute(String name,
		   byte value) {

    this.name = name;
    this.value = new Byte(value);
  }

  /**
   * constructor for char value.
   */
  public Attribute(String name,
		   char value) {

    this.name = name;
    this.value = new Character(value);
  }

  /**
   * constructor for double value.
   */
  public Attribute(String name,
		   double value) {

    this.name = name;
    this.value = new Double(value);
  }

  /**
   * constructor for float value.
   */
  public Attribute(String name,
		   float value) {

    this.name = name;
    this.value = new Float(value);
  }

  /**
   * constructor for int value.
   */
  public Attribute(String name, int value) {

    this.name = name;
    this.value = new Integer(value);
  }

  /**
   * constructor for long value.
   */
  public Attribute(String name,
		   long value) {

    this.name = name;
    this.value = new Long(value);
  }

  /**
   * constructor for short value.
   */
  public Attribute(String name,
		   short value) {

    this.name = name;
    this.value = new Short(value);
  }

  /**
   * Get the name of the Attribute.
   */
  public String getName() {

    return name;
  }

  /**
   * Get the value of the Attribute.
   * This method returns an Object of the type wrapping
   * the primitive type.
   */
  public Object getValue() {

    return value;
  }

  /**
   * Get the boolean value of the attribute.
   */
  public boolean getBooleanValue() {

    return ((Boolean) value).booleanValue();
  }

  /**
   * Get the byte value of the attribute.
   */
  public byte getByteValue() {

    return ((Byte) value).byteValue();
  }

  /**
   * Get the char value of the attribute.
   */
  public char getCharValue() {

    return ((Character) value).charValue();
  }

  /**
   * Get the double value of the attribute.
   */
  public double getDoubleValue() {

    return ((Double) value).doubleValue();
  }

  /**
   * Get the float value of the attribute.
   */
  public float getFloatValue() {

    return ((Float) value).floatValue();
  }

  /**
   * Get the int value of the attribute.
   */
  public int getIntValue() {

    return ((Integer) value).intValue();
  }

  /**
   * Get the long value of the attribute.
   */
  public long getLongValue() {

    return ((Long) value).longValue();
  }

  /**
   * Get the short value of the attribute.
   */
  public short getShortValue() {

    return ((Short) value).shortValue();
  }


  public boolean equals(Object object) {
    if (!(object instanceof Attribute))
      return false;

    Attribute attr = (Attribute) object;

    // A null value equals only another null value with the same name.
    if (value == null) {
      if (attr.getValue() == null) {
        return name.equals(attr.getName());
      }
      else {
        return false;
      }
    }
    return name.equals(attr.getName()) &&
        value.equals(attr.getValue());
  }

  public int hashCode() {
    return 31 * (name == null ? 0 : name.hashCode()) +
        (value == null ? 0 : value.hashCode());
  }

  public String toString() {
    return "[Attribute:" + name + "," + value + "]";
  }

  public int compareTo(Object o) 
  {
    // A non-Attribute argument returns Integer.MIN_VALUE rather than throwing.
    int rc = Integer.MIN_VALUE;

    if ( o instanceof Attribute ) {
      Attribute thatAtt = (Attribute)o;

      rc = this.getName().compareTo( thatAtt.getName() );
      if ( 0 == rc ) {

	// With equal names, Comparable values decide the order. Values that are not Comparable give 0
	// if they are equal and -1 otherwise, so the ordering is not symmetric. Two null values give 0.
	if ( this.getValue() instanceof Comparable && 
	     thatAtt.getValue() instanceof Comparable ) {
	  rc = ((Comparable)this.getValue()).
	    compareTo( thatAtt.getValue() );
	}
	else if ( this.getValue() == null ? thatAtt.getValue() == null
	          : this.getValue().equals(thatAtt.getValue()) ) {
	  rc = 0;
	} 
	else {
	  rc = -1;
	}
	
      }
    }

    return rc;
  }
}
