/*
 * Wraps a COM pointer or an IUnknown as an ISearchAssistantOC2. It inherits every
 * ISearchAssistantOCJCW method and adds getShowFindPrinter on slot 136 under
 * ISearchAssistantOC2.IID. The factories return null for a zero pointer or a null IUnknown and
 * otherwise pick a protected constructor, each of which only forwards to the superclass.
 */
package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.util.Guid;

import jcw.SHDocVw.ISearchAssistantOC2;

public class ISearchAssistantOC2JCW extends ISearchAssistantOCJCW implements ISearchAssistantOC2 {

	public static ISearchAssistantOC2 getISearchAssistantOC2FromComPtr(int i, boolean flag)
	  throws ComJniException {

		return i != 0 ? new ISearchAssistantOC2JCW(i, flag) : null;
	}

	public static ISearchAssistantOC2 getISearchAssistantOC2FromComPtr(int i)
	  throws ComJniException {
		return i != 0 ? new ISearchAssistantOC2JCW(i) : null;
  }

	public static ISearchAssistantOC2 getISearchAssistantOC2FromUnknown(IUnknown iunknown)
	  throws ComJniException {

		if(iunknown == null)
    	return null;

    return new ISearchAssistantOC2JCW(iunknown);
  }

	/**
	 * True as the middle argument selects the three-argument constructor, which sends
	 * ISearchAssistantOC2.IID and the caller's flag up the chain.
	 */
	public static ISearchAssistantOC2 convertComPtrToISearchAssistantOC2(int i, boolean flag)
    throws ComJniException {
    return i != 0 ? new ISearchAssistantOC2JCW(i, true, flag) : null;
  }

  protected ISearchAssistantOC2JCW(int i, boolean flag)
    throws ComJniException {

    super(i, flag);
  }

  protected ISearchAssistantOC2JCW(int i)
    throws ComJniException {
    // The superclass receives ISearchAssistantOC2.IID, so later vtblCalls work against this
    // interface rather than the parent's.
    super(i, ISearchAssistantOC2.IID);
  }

  protected ISearchAssistantOC2JCW(int i, Guid guid)
    throws ComJniException {
    super(i, guid);
  }

  protected ISearchAssistantOC2JCW(IUnknown iunknown)
    throws ComJniException {

    super(iunknown, ISearchAssistantOC2.IID);
  }

  protected ISearchAssistantOC2JCW(IUnknown iunknown, Guid guid)
    throws ComJniException {

    super(iunknown, guid);
  }

  protected ISearchAssistantOC2JCW( int i, boolean flag, boolean b )
    throws ComJniException {
    super( i, ISearchAssistantOC2.IID, b );
  }
  
  protected ISearchAssistantOC2JCW( int i, Guid guid, boolean b )
    throws ComJniException {
  	super( i, guid, b );
  }

  public boolean getShowFindPrinter()
    throws ComJniException  {
      Variant variant[] = new Variant[1];
      // A boolean Variant seeded with false and true as its second argument receives the result,
      // matching the getter pattern used for int Variants.
      variant[0] = new Variant(false, true);
      vtblCall(136, variant, ISearchAssistantOC2.IID);
      // The flag is read before the release loop so the value is taken while the Variant is still
      // held.
      boolean flag = variant[0].getBoolean();
      for(int i = 0; i < variant.length; i++)
        variant[i].release();

      return flag;
    }


}
