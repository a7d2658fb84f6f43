/*
 * Wraps a COM pointer or an IUnknown as an ISearchAssistantOC3 by extending
 * ISearchAssistantOC2JCW. It adds three boolean members on slots 140, 144 and 148, continuing in
 * steps of 4 after the parent's 136. Its factories and constructors repeat the parent's shape with
 * ISearchAssistantOC3.IID: they return null for a zero pointer or a null IUnknown, and the
 * conversion path goes through the three-argument constructor.
 */
package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.util.Guid;

import jcw.SHDocVw.ISearchAssistantOC3;

public class ISearchAssistantOC3JCW extends ISearchAssistantOC2JCW implements ISearchAssistantOC3 {

	public static ISearchAssistantOC3 getISearchAssistantOC3FromComPtr(int i, boolean flag)
	  throws ComJniException {

		return i != 0 ? new ISearchAssistantOC3JCW(i, flag) : null;
	}

	public static ISearchAssistantOC3 getISearchAssistantOC3FromComPtr(int i)
	  throws ComJniException {
		return i != 0 ? new ISearchAssistantOC3JCW(i) : null;
  }

	public static ISearchAssistantOC3 getISearchAssistantOC3FromUnknown(IUnknown iunknown)
	  throws ComJniException {

		if(iunknown == null)
    	return null;

    return new ISearchAssistantOC3JCW(iunknown);
  }

	public static ISearchAssistantOC3 convertComPtrToISearchAssistantOC3(int i, boolean flag)
    throws ComJniException {
    // True as the middle argument routes to the three-argument constructor, which passes
    // ISearchAssistantOC3.IID and flag to the parent.
    return i != 0 ? new ISearchAssistantOC3JCW(i, true, flag) : null;
  }

  protected ISearchAssistantOC3JCW(int i, boolean flag)
    throws ComJniException {

    super(i, flag);
  }

  protected ISearchAssistantOC3JCW(int i)
    throws ComJniException {
    // Every vtblCall made through this object, including the inherited slot 136, names
    // ISearchAssistantOC3.IID at the call site.
    super(i, ISearchAssistantOC3.IID);
  }

  protected ISearchAssistantOC3JCW(int i, Guid guid)
    throws ComJniException {
    super(i, guid);
  }

  protected ISearchAssistantOC3JCW(IUnknown iunknown)
    throws ComJniException {

    super(iunknown, ISearchAssistantOC3.IID);
  }

  protected ISearchAssistantOC3JCW(IUnknown iunknown, Guid guid)
    throws ComJniException {

    super(iunknown, guid);
  }

  protected ISearchAssistantOC3JCW( int i, boolean flag, boolean b )
    throws ComJniException {
    super( i, ISearchAssistantOC3.IID, b );
  }
  
  protected ISearchAssistantOC3JCW( int i, Guid guid, boolean b )
    throws ComJniException {
  	super( i, guid, b );
  }

  public boolean getSearchCompanionAvailable()
    throws ComJniException  {
      Variant variant[] = new Variant[1];
      // Getter pattern: a boolean Variant seeded with false and marked true is read back after the
      // call on slot 140.
      variant[0] = new Variant(false, true);
      vtblCall(140, variant, ISearchAssistantOC3.IID);
      boolean flag = variant[0].getBoolean();
      for(int i = 0; i < variant.length; i++)
        variant[i].release();

      return flag;
    }

  public void setUseSearchCompanion(boolean flag)
    throws ComJniException  {
      Variant variant[] = new Variant[1];
      // Setter pattern: the caller's flag goes in with false as the second argument, and nothing
      // is read back from slot 144.
      variant[0] = new Variant(flag, false);
      vtblCall(144, variant, ISearchAssistantOC3.IID);
      for(int i = 0; i < variant.length; i++)
        variant[i].release();

      return;
    }

  public boolean getUseSearchCompanion()
    throws ComJniException  {
      Variant variant[] = new Variant[1];
      // The getter on slot 148 pairs with the setter on 144 and reads the value back before
      // releasing the Variant.
      variant[0] = new Variant(false, true);
      vtblCall(148, variant, ISearchAssistantOC3.IID);
      // The result is read before the loop releases the Variant, which is the same order every
      // getter here uses.
      boolean flag = variant[0].getBoolean();
      for(int i = 0; i < variant.length; i++)
        variant[i].release();

      return flag;
    }

}
