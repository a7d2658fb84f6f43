/*
 * Wraps a native COM pointer or an IUnknown as an IScriptErrorList, turning each Java method into
 * one vtblCall with a fixed slot number under IScriptErrorList.IID. The static factories return
 * null for an absent target and otherwise pick a protected constructor, and every constructor only
 * forwards to IDispatchJCW. Each method then follows the same steps: build a Variant array, make
 * the call, read any result, and release every Variant. The slot numbers run from 28 to 80 in
 * steps of 4, one per method in declaration order, so fourteen methods use fourteen slots.
 */
package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

import jcw.SHDocVw.IScriptErrorList;

public class IScriptErrorListJCW extends IDispatchJCW implements IScriptErrorList, IDispatch {

  /**
   * A zero pointer gives null instead of a wrapper; any other pointer goes to IDispatchJCW with
   * flag and no IID.
   */
  public static IScriptErrorList getIScriptErrorListFromComPtr(int i, boolean flag) throws ComJniException  {

    return i != 0 ? new IScriptErrorListJCW(i, flag) : null;
  }

  /**
   * A zero pointer gives null; any other pointer is wrapped under IScriptErrorList.IID.
   */
  public static IScriptErrorList getIScriptErrorListFromComPtr(int i) throws ComJniException  {

    return i != 0 ? new IScriptErrorListJCW(i) : null;
  }

  /**
   * A null IUnknown gives null; any other is wrapped under IScriptErrorList.IID.
   */
  public static IScriptErrorList getIScriptErrorListFromUnknown(IUnknown iunknown) throws ComJniException  {

    if(iunknown == null)
      return null;

    return new IScriptErrorListJCW(iunknown);
  }

  /**
   * Passing true as the middle argument selects the three-argument constructor, which hands
   * IScriptErrorList.IID and the caller's flag to the base class; a zero pointer still gives null.
   */
  public static IScriptErrorList convertComPtrToIScriptErrorList(int i, boolean flag) throws ComJniException  {

    return i != 0 ? new IScriptErrorListJCW(i, true, flag) : null;
  }

  protected IScriptErrorListJCW(int i, boolean flag) throws ComJniException  {

    super(i, flag);

  }

  protected IScriptErrorListJCW(int i) throws ComJniException  {

    super(i, IScriptErrorList.IID);
  }

  protected IScriptErrorListJCW(int i, Guid guid) throws ComJniException  {

    super(i, guid);
  }

  protected IScriptErrorListJCW(IUnknown iunknown) throws ComJniException  {

    super(iunknown, IScriptErrorList.IID);
  }

  protected IScriptErrorListJCW(IUnknown iunknown, Guid guid) throws ComJniException  {

    super(iunknown, guid);
  }

	/**
	 * Reached from convertComPtrToIScriptErrorList; the base class receives the pointer,
	 * IScriptErrorList.IID and b.
	 */
	protected IScriptErrorListJCW( int i, boolean flag, boolean b )
		throws ComJniException {
  	super( i, IScriptErrorList.IID, b );
	}
	
	/**
	 * Same as the constructor above, but the caller supplies the Guid.
	 */
	protected IScriptErrorListJCW( int i, Guid guid, boolean b )
		throws ComJniException {
		super( i, guid, b );
	}

  public void advanceError() throws ComJniException  {
    // Slot 28 takes no arguments, so the array is empty and the release loop below runs zero
    // times.
    Variant variant[] = new Variant[0];
    vtblCall(28, variant, IScriptErrorList.IID);
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return;
  }

  public void retreatError() throws ComJniException  {
    // Slot 32 also takes no arguments, so the release loop runs zero times.
    Variant variant[] = new Variant[0];
    vtblCall(32, variant, IScriptErrorList.IID);
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return;
  }

  public int canAdvanceError() throws ComJniException  {
    Variant variant[] = new Variant[1];
    // One Variant built with type code 3 and true as its last argument receives the result;
    // getters pass true and read back, while the setters further down pass false together with
    // their input.
    variant[0] = new Variant(0, (short)3, true);
    vtblCall(36, variant, IScriptErrorList.IID);
    // The result is read before the loop releases the Variant that holds it; reversing these steps
    // would read from a released Variant.
    int j = variant[0].getInt();
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return j;
  }

  public int canRetreatError() throws ComJniException  {
    Variant variant[] = new Variant[1];
    variant[0] = new Variant(0, (short)3, true);
    vtblCall(40, variant, IScriptErrorList.IID);
    int j = variant[0].getInt();
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return j;
  }

  public int getErrorLine() throws ComJniException  {
    Variant variant[] = new Variant[1];
    variant[0] = new Variant(0, (short)3, true);
    vtblCall(44, variant, IScriptErrorList.IID);
    int j = variant[0].getInt();
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return j;
  }

  public int getErrorChar() throws ComJniException  {
    Variant variant[] = new Variant[1];
    variant[0] = new Variant(0, (short)3, true);
    vtblCall(48, variant, IScriptErrorList.IID);
    int j = variant[0].getInt();
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return j;
  }

  public int getErrorCode() throws ComJniException  {
    Variant variant[] = new Variant[1];
    variant[0] = new Variant(0, (short)3, true);
    vtblCall(52, variant, IScriptErrorList.IID);
    int j = variant[0].getInt();
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return j;
  }

  public String getErrorMsg() throws ComJniException  {
    // s starts as null and seeds a Variant with type code 8; after slot 56 it is replaced by
    // whatever getString returns.
    String s = (String)null;
    Variant variant[] = new Variant[1];
    variant[0] = new Variant(s, (short)8, true);
    vtblCall(56, variant, IScriptErrorList.IID);
    s = variant[0].getString();
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return s;
  }

  public String getErrorUrl() throws ComJniException  {
    // Same steps as getErrorMsg on slot 60: a null seed, then the value from getString.
    String s = (String)null;
    Variant variant[] = new Variant[1];
    variant[0] = new Variant(s, (short)8, true);
    vtblCall(60, variant, IScriptErrorList.IID);
    s = variant[0].getString();
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return s;
  }

  /**
   * Slots 64 to 80 keep the int pattern: getters pass true and read getInt, setters pass false.
   */
  public int getAlwaysShowLockState() throws ComJniException  {
    Variant variant[] = new Variant[1];
    variant[0] = new Variant(0, (short)3, true);
    vtblCall(64, variant, IScriptErrorList.IID);
    int j = variant[0].getInt();
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return j;
  }

  public int getDetailsPaneOpen() throws ComJniException  {
    Variant variant[] = new Variant[1];
    variant[0] = new Variant(0, (short)3, true);
    vtblCall(68, variant, IScriptErrorList.IID);
    int j = variant[0].getInt();
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return j;
  }

  public void setDetailsPaneOpen(int i) throws ComJniException  {
    Variant variant[] = new Variant[1];
    // The caller's i goes in with false as the last argument, and nothing is read back, so the
    // loop variable is named j to avoid clashing with i.
    variant[0] = new Variant(i, (short)3, false);
    vtblCall(72, variant, IScriptErrorList.IID);
    for(int j = 0; j < variant.length; j++)
      variant[j].release();

    return;
  }

  public int getPerErrorDisplay() throws ComJniException  {
    Variant variant[] = new Variant[1];
    variant[0] = new Variant(0, (short)3, true);
    vtblCall(76, variant, IScriptErrorList.IID);
    int j = variant[0].getInt();
    for(int i = 0; i < variant.length; i++)
      variant[i].release();

    return j;
  }

  public void setPerErrorDisplay(int i) throws ComJniException  {
    Variant variant[] = new Variant[1];
    // Same as setDetailsPaneOpen on slot 80: the input goes in and nothing is read back.
    variant[0] = new Variant(i, (short)3, false);
    vtblCall(80, variant, IScriptErrorList.IID);
    for(int j = 0; j < variant.length; j++)
      variant[j].release();

    return;
  }

}
