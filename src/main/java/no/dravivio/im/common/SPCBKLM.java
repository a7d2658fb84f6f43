package no.dravivio.im.common;

import no.dravivio.common.StringUtil;
import no.dravivio.mgt.MOID;

// =====================================================================
/**
 * CBKLM container identifier enhanced with SP indices. BEWARE!
 * 
 */
public class SPCBKLM extends SPContainerId {

  // -------------------------------------------------------------------
    static final long serialVersionUID = -6854372165531060051L;
  // -------------------------------------------------------------------

  /** Integer(0) */
  private static final Integer zero = new Integer ( 0 );

  /** Null CBKLM. */
  private static final CBKLM nullCBKLM = new CBKLM ( );

  /** An empty, initalized, instance of <code>SPCBKLM</code>. */
  public static final SPCBKLM EMPTY = new SPCBKLM ( );
  
  // -------------------------------------------------------------------

  /** SP slot number. */
  private Integer slot;

  /** SP port number. */
  private Integer port;

  /** CBKLM number. */
  private CBKLM cbklm;

  /**
   * Cached toString result; it is transient and stays valid because the fields are never
   * reassigned after construction.
   */
  private transient String str;
  
  // -------------------------------------------------------------------

  /** C'tor : zero slot and port with a null CBKLM. */
  public SPCBKLM ( ) {
    // Slot and port zero with an empty CBKLM; EMPTY is built this way and isEmpty() compares
    // against it.
    this ( zero , zero , nullCBKLM );
  } // SPCBKLM

  /** C'tor : use suppied string to init CBKLM. */
  public SPCBKLM ( final String str ) {
    // Expects "slot/port/cbklm"; each part that fails to parse falls back separately to zero or
    // the null CBKLM.
    if ( str != null ) {
      int slash1 = 1;
      int slash2 = 3;
      try {
        slash1 = str.indexOf ( '/' );
        slot = parseInt ( str , 0 , slash1 );
      } catch ( Exception e ) {
        slot = zero;
      }
      try {
        // If the first slash is missing, slash1 is -1 and the search restarts at index 0.
        slash2 = str.indexOf ( '/' , slash1 + 1 );
        port = parseInt ( str , slash1 + 1 , slash2 );
      } catch ( Exception e ) {
        port = zero;
      }
      try {
        cbklm = new CBKLM ( str.substring ( slash2 + 1 ) );
      } catch ( Exception e ) {
        cbklm = nullCBKLM;
      }
    } else {
      slot = zero;
      port = zero;
      cbklm = nullCBKLM;
    }
  } // SPCBKLM

  /** C'tor : use supplied <code>int</code> to init CBKLM. */
  public SPCBKLM ( final int slot , final int port , final CBKLM cbklm ) {
    this ( new Integer ( slot ) , new Integer ( port ) , cbklm );
  } // SPCBKLM
  
  /** C'tor : use the supplied parameters. */
  public SPCBKLM ( final Integer slot , final Integer port , final CBKLM cbklm ) {
    this.slot = slot;
    this.port = port;
    this.cbklm = cbklm;
  } // SPCBKLM

  /**
   * NOTE : m is assumed to have an active port-MOID.
   */
  public SPCBKLM ( final MOID m ) {
    // The object id is expected as "prefix:slot.port.cbklm"; text up to the first colon is
    // dropped, and malformed ids throw here.
    String oid = m.getObjectId ().getId ();
    oid = oid.substring ( oid.indexOf ( ':' ) + 1 );
    String slot = StringUtil.substring ( oid , '.' , 1 );
    String port = StringUtil.substring ( oid , '.' , 1 , slot.length () + 1 );
    String cbklm = StringUtil.substringFrom ( oid , '.' , 2 );
    this.slot = Integer.decode ( slot );
    this.port = Integer.decode ( port );
    this.cbklm = new CBKLM ( cbklm );
  } // SPCBKLM

  // -------------------------------------------------------------------

  public CBKLM getCbklm () {
    return this.cbklm;
  } // getCbklm
  
  public Integer getPort () {
    return this.port;
  } // getPort

  public Integer getSlot () {
    return this.slot;
  } // getSlot

  // -------------------------------------------------------------------

  public boolean equals ( final Object o ) {
    boolean rc = false;
    if ( null != o ) {
      try {
        // A non-SPCBKLM argument ends in ClassCastException, caught to return false.
        SPCBKLM other = (SPCBKLM) o;
        rc = this.slot.equals ( other.slot )
          && this.port.equals ( other.port )
          && this.cbklm.equals ( other.cbklm );
      } catch ( ClassCastException cce ) {
        rc = false;
      }
    }
    return rc;
  } // equals

  public int hashCode () {
    // Hash follows the same three fields as equals, the CBKLM by its bytes.
    return ( 31 * slot.hashCode () + port.hashCode () ) * 31 + cbklm.hashCode ();
  } // hashCode

  /**
   * Returns the same instance rather than a copy.
   */
  public Object clone () {
    return this;
  } // clone

  public int compareTo ( final Object o ) {
    // Against an SPDCBKLM whose container id does not start with byte 1, a tie on slot and port
    // leaves the result at 0.
    int result = -1;
    if ( o instanceof SPCBKLM ) {
      SPCBKLM other = (SPCBKLM) o;
      result = slot.compareTo ( other.slot );
      if ( result == 0 ) {
        result = port.compareTo ( other.port );
        if ( result == 0 ) {
          result = cbklm.compareTo ( other.cbklm );
        }
      }
    } else if ( o instanceof SPDCBKLM ) {
        SPDCBKLM other = (SPDCBKLM) o;
        result = slot.compareTo ( other.getSlot() );
        if ( result == 0 ) {
          result = port.compareTo ( other.getPort () );
          if ( result == 0 ) {
              // check type of cbklm - it may be CBKLM or another container id
              byte[] bytes = other.getContainerId ().byteValue();
              // A leading byte of 1 marks the other id as the same kind; its remaining bytes are
              // compared one by one with this CBKLM's bytes, offset by one.
              if ( 1 == bytes[ 0 ] ) {
                  // equiv w/"container id" type - compare        
                  result = 0;
                  int i=0;
                  for ( ; i < this.cbklm.byteValue().length && 0 == result; i++ ) {
                      result = this.cbklm.byteValue()[ i ] - bytes[ i+1 ];
                  }
              }
          }
        }
      } else {
      // Any other type is rejected here, unlike equals which returns false.
      throw new ClassCastException ( "Argument must be SPContainerId" );
    }
    return result;
  } // compareTo

  public String toString () {
    if ( str == null ) {
      str = new StringBuffer ( slot.toString () )
              .append ( "/" )
              .append ( port )
              .append ( "/" )
              .append ( cbklm )
              .toString ();
    }
    return str;
  }

  public boolean isEmpty () {
    boolean res = equals ( EMPTY );
    return res;
  } // isEmpty

    public ContainerId getContainerId() {
        return this.getCbklm();
    }

  // -------------------------------------------------------------------
  
} // SPCBKLM
