package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.NativeMemory;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

import jcw.SHDocVw.IWebBrowser;

/**
 * Wraps a COM pointer as IWebBrowser. Vtable offsets start at 28, which is slot 7 at 4 bytes per
 * slot, directly after the seven IDispatch slots at offsets 0 to 24. Each following method adds 4,
 * so navigate at 44 is slot 11.
 */
public class IWebBrowserJCW extends IDispatchJCW implements IWebBrowser, IDispatch {
	// static factory methods for IWebBrowserJCW
	public static IWebBrowser getIWebBrowserFromComPtr(int com_ptr, boolean addRef) throws ComJniException {
		// A zero pointer gives null rather than a wrapper, so the getters below that go through a
		// factory can return null.
		return com_ptr == 0 ? null : new IWebBrowserJCW(com_ptr, addRef);
	}
	public static IWebBrowser getIWebBrowserFromComPtr(int com_ptr) throws ComJniException {
		return com_ptr == 0 ? null : new IWebBrowserJCW(com_ptr);
	}
	public static IWebBrowser getIWebBrowserFromUnknown(IUnknown com_unknown) throws ComJniException {
		return com_unknown == null ? null : new IWebBrowserJCW(com_unknown);
	}
	public static IWebBrowser convertComPtrToIWebBrowser(int com_ptr, boolean addRef) throws ComJniException
	{
		// The constant true fills the remove_ref_after_qi slot, and addRef is forwarded in the
		// existing_ptr slot.
		return com_ptr == 0 ? null : new IWebBrowserJCW(com_ptr, true, addRef);
	}

	// internal constructors
	protected IWebBrowserJCW(int com_ptr, boolean addRef) throws ComJniException {
		super(com_ptr, addRef);
	}
	protected IWebBrowserJCW(int com_ptr) throws ComJniException {
		// This overload passes IWebBrowser.IID to the superclass constructor; subclasses use the
		// Guid overloads to pass their own IID.
		super(com_ptr, IWebBrowser.IID);
	}
	protected IWebBrowserJCW(int com_ptr, Guid theIID) throws ComJniException {
		super(com_ptr, theIID);
	}
	protected IWebBrowserJCW(IUnknown com_unknown) throws ComJniException {
		super(com_unknown, IWebBrowser.IID);
	}
	protected IWebBrowserJCW(IUnknown com_unknown, Guid theIID) throws ComJniException {
		super(com_unknown, theIID);
	}
	protected IWebBrowserJCW(int com_ptr, boolean remove_ref_after_qi, boolean existing_ptr) throws ComJniException
	{
		// Only existing_ptr reaches the superclass; remove_ref_after_qi is accepted but not
		// forwarded.
		super(com_ptr, IWebBrowser.IID, existing_ptr);
	}
	protected IWebBrowserJCW(int com_ptr, Guid theIID, boolean remove_ref_after_qi) throws ComJniException
	{
		super(com_ptr, theIID, remove_ref_after_qi);
	}

	//****************************************************
	// Method declarations for interface IWebBrowser
	//****************************************************

	public void goBack()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the goBack call
		Variant[] args = 
			{
			};

		// Make the method call
		vtblCall(28, args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			// The args array is empty, so this loop never runs.
			args[argNum].release();
		}
	}
	
	public void goForward()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the goForward call
		Variant[] args = 
			{
			};

		// Make the method call
		vtblCall(32, args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public void goHome()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the goHome call
		Variant[] args = 
			{
			};

		// Make the method call
		vtblCall(36, args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public void goSearch()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the goSearch call
		Variant[] args = 
			{
			};

		// Make the method call
		vtblCall(40, args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	/**
	 * All five navigate overloads share offset 44. Every optional argument the caller omits is
	 * still sent as a createNoParam Variant, so the call always receives five arguments.
	 */
	public void navigate(String URL)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the navigate call
		Variant args[] =
			{new Variant(URL, Variant.VT_BSTR, false),
			 new Variant(Variant.createNoParam(), true),
			 new Variant(Variant.createNoParam(), true),
			 new Variant(Variant.createNoParam(), true),
			 new Variant(Variant.createNoParam(), true)
			};

		// Make the method call
		vtblCall(44,  args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	/**
	 * Flags is a holder. Only element 0 is read and written back, so a non-null empty array throws
	 * ArrayIndexOutOfBoundsException before the call is made.
	 */
	public void navigate(String URL, Variant[] Flags)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the navigate call
		Variant args[] =
			{new Variant(URL, Variant.VT_BSTR, false),
			 Flags==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(Flags[0],true),
			 new Variant(Variant.createNoParam(), true),
			 new Variant(Variant.createNoParam(), true),
			 new Variant(Variant.createNoParam(), true)
			};

		// Make the method call
		vtblCall(44,  args, IWebBrowser.IID);

		// The value the call leaves in the by-reference slot is copied back into Flags[0]. This
		// must happen before the release loop frees args[1].
		if(Flags!=null) Flags[0] = args[1].getVariant();
		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	/**
	 * A null holder is sent as a null VT_VARIANT pointer. This differs from the createNoParam used
	 * for arguments this overload leaves out entirely.
	 */
	public void navigate(String URL, Variant[] Flags, Variant[] TargetFrameName)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the navigate call
		Variant args[] =
			{new Variant(URL, Variant.VT_BSTR, false),
			 Flags==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(Flags[0],true),
			 TargetFrameName==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(TargetFrameName[0],true),
			 new Variant(Variant.createNoParam(), true),
			 new Variant(Variant.createNoParam(), true)
			};

		// Make the method call
		vtblCall(44,  args, IWebBrowser.IID);

		// Each non-null holder receives its updated value from the matching argument index. Index
		// 0 is the URL, so Flags maps to args[1] and TargetFrameName to args[2].
		if(Flags!=null) Flags[0] = args[1].getVariant();
		if(TargetFrameName!=null) TargetFrameName[0] = args[2].getVariant();
		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	/**
	 * The holders are Flags, TargetFrameName and PostData, and each needs at least one element
	 * when non-null. Only Headers is still sent as createNoParam.
	 */
	public void navigate(String URL, Variant[] Flags, Variant[] TargetFrameName, Variant[] PostData)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the navigate call
		Variant args[] =
			{new Variant(URL, Variant.VT_BSTR, false),
			 Flags==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(Flags[0],true),
			 TargetFrameName==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(TargetFrameName[0],true),
			 PostData==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(PostData[0],true),
			 new Variant(Variant.createNoParam(), true)
			};

		// Make the method call
		vtblCall(44,  args, IWebBrowser.IID);

		// The holders map to args[1], args[2] and args[3]; the URL at args[0] is never copied
		// back.
		if(Flags!=null) Flags[0] = args[1].getVariant();
		if(TargetFrameName!=null) TargetFrameName[0] = args[2].getVariant();
		if(PostData!=null) PostData[0] = args[3].getVariant();
		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	/**
	 * This is the full form: all four optional arguments come from caller holders, and none is
	 * sent as createNoParam.
	 */
	public void navigate(String URL, Variant[] Flags, Variant[] TargetFrameName, Variant[] PostData, Variant[] Headers)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the navigate call
		Variant args[] =
			{new Variant(URL, Variant.VT_BSTR, false),
			 Flags==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(Flags[0],true),
			 TargetFrameName==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(TargetFrameName[0],true),
			 PostData==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(PostData[0],true),
			 Headers==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(Headers[0],true)
			};

		// Make the method call
		vtblCall(44,  args, IWebBrowser.IID);

		// The holders map to args[1] through args[4], in the same order as the parameters.
		if(Flags!=null) Flags[0] = args[1].getVariant();
		if(TargetFrameName!=null) TargetFrameName[0] = args[2].getVariant();
		if(PostData!=null) PostData[0] = args[3].getVariant();
		if(Headers!=null) Headers[0] = args[4].getVariant();
		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public void refresh()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the refresh call
		Variant[] args = 
			{
			};

		// Make the method call
		vtblCall(48, args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	/**
	 * With no Level, a createNoParam Variant is still passed, because offset 52 always takes one
	 * argument.
	 */
	public void refresh2()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the refresh2 call
		Variant args[] =
			{new Variant(Variant.createNoParam(), true)
			};

		// Make the method call
		vtblCall(52,  args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	/**
	 * A non-null Level must have at least one element. Level[0] is sent by reference and then
	 * overwritten with the value the call leaves.
	 */
	public void refresh2(Variant[] Level)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the refresh2 call
		Variant args[] =
			{Level==null
			 ? new Variant((NativeMemory)null, (short)Variant.VT_VARIANT)
			 : new Variant(Level[0],true)
			};

		// Make the method call
		vtblCall(52,  args, IWebBrowser.IID);

		// The copy-back must come before release, which frees args[0].
		if(Level!=null) Level[0] = args[0].getVariant();
		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public void stop()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the stop call
		Variant[] args = 
			{
			};

		// Make the method call
		vtblCall(56, args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	/**
	 * ppDisp is null here, so the by-reference slot starts empty for the call to fill.
	 */
	public IDispatch getApplication()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getApplication call
		IDispatch ppDisp = null;
		Variant args[] =
			{
			new Variant(ppDisp, true)
			};

		// Make the method call
		vtblCall(60,  args, IWebBrowser.IID);
	    // detachUnknownPtr takes the pointer out of the Variant, so the release loop below does
	    // not drop the reference the new wrapper holds. The false argument means no extra AddRef
	    // is made. A zero pointer makes the method return null.
	    ppDisp = IDispatchJCW.getIDispatchFromComPtr(args[0].detachUnknownPtr(), false);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return ppDisp;
	}
	
	public IDispatch getParent()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getParent call
		IDispatch ppDisp = null;
		Variant args[] =
			{
			new Variant(ppDisp, true)
			};

		// Make the method call
		vtblCall(64,  args, IWebBrowser.IID);
	    // Same ownership handoff as getApplication: detach first, then wrap without an AddRef. The
	    // result may be null.
	    ppDisp = IDispatchJCW.getIDispatchFromComPtr(args[0].detachUnknownPtr(), false);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return ppDisp;
	}
	
	public IDispatch getContainer()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getContainer call
		IDispatch ppDisp = null;
		Variant args[] =
			{
			new Variant(ppDisp, true)
			};

		// Make the method call
		vtblCall(68,  args, IWebBrowser.IID);
	    // Same ownership handoff as getApplication: detach first, then wrap without an AddRef. The
	    // result may be null.
	    ppDisp = IDispatchJCW.getIDispatchFromComPtr(args[0].detachUnknownPtr(), false);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return ppDisp;
	}
	
	public IDispatch getDocument()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getDocument call
		IDispatch ppDisp = null;
		Variant args[] =
			{
			new Variant(ppDisp, true)
			};

		// Make the method call
		vtblCall(72,  args, IWebBrowser.IID);
	    // Same ownership handoff as getApplication: detach first, then wrap without an AddRef. The
	    // result may be null.
	    ppDisp = IDispatchJCW.getIDispatchFromComPtr(args[0].detachUnknownPtr(), false);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return ppDisp;
	}
	
	public boolean getTopLevelContainer()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getTopLevelContainer call
		boolean pBool = false;
		Variant args[] =
			{
			new Variant(pBool, true)
			};

		// Make the method call
		vtblCall(76,  args, IWebBrowser.IID);
		pBool = args[0].getBoolean();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pBool;
	}
	
	public String getType()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getType call
		String pbstr = null;
		Variant args[] =
			{
			new Variant(pbstr, Variant.VT_BSTR, true)
			};

		// Make the method call
		vtblCall(80,  args, IWebBrowser.IID);
		pbstr = args[0].getString();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pbstr;
	}
	
	public int getLeft()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getLeft call
		int pl = 0;
		// The position and size accessors at offsets 84 to 112 all pass a by-reference VT_I4. Each
		// getter is the setter's offset minus 4, for example getLeft at 84 and setLeft at 88.
		Variant args[] =
			{
			new Variant(pl, Variant.VT_I4, true)
			};

		// Make the method call
		vtblCall(84,  args, IWebBrowser.IID);
		pl = args[0].getInt();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pl;
	}
	
	public void setLeft(int pl)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the setLeft call
		Variant args[] =
			{new Variant(pl, Variant.VT_I4, false)
			};

		// Make the method call
		vtblCall(88,  args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public int getTop()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getTop call
		int pl = 0;
		Variant args[] =
			{
			new Variant(pl, Variant.VT_I4, true)
			};

		// Make the method call
		vtblCall(92,  args, IWebBrowser.IID);
		pl = args[0].getInt();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pl;
	}
	
	public void setTop(int pl)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the setTop call
		Variant args[] =
			{new Variant(pl, Variant.VT_I4, false)
			};

		// Make the method call
		vtblCall(96,  args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public int getWidth()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getWidth call
		int pl = 0;
		Variant args[] =
			{
			new Variant(pl, Variant.VT_I4, true)
			};

		// Make the method call
		vtblCall(100,  args, IWebBrowser.IID);
		pl = args[0].getInt();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pl;
	}
	
	public void setWidth(int pl)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the setWidth call
		Variant args[] =
			{new Variant(pl, Variant.VT_I4, false)
			};

		// Make the method call
		vtblCall(104,  args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public int getHeight()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getHeight call
		int pl = 0;
		Variant args[] =
			{
			new Variant(pl, Variant.VT_I4, true)
			};

		// Make the method call
		vtblCall(108,  args, IWebBrowser.IID);
		pl = args[0].getInt();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pl;
	}
	
	public void setHeight(int pl)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the setHeight call
		Variant args[] =
			{new Variant(pl, Variant.VT_I4, false)
			};

		// Make the method call
		vtblCall(112,  args, IWebBrowser.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public String getLocationName()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getLocationName call
		String pbstr = null;
		Variant args[] =
			{
			new Variant(pbstr, Variant.VT_BSTR, true)
			};

		// Make the method call
		vtblCall(116,  args, IWebBrowser.IID);
		// The string must be read before the Variants are released below.
		pbstr = args[0].getString();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pbstr;
	}
	
	public String getLocationURL()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getLocationURL call
		String pbstr = null;
		Variant args[] =
			{
			new Variant(pbstr, Variant.VT_BSTR, true)
			};

		// Make the method call
		vtblCall(120,  args, IWebBrowser.IID);
		pbstr = args[0].getString();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pbstr;
	}
	
	public boolean getBusy()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getBusy call
		boolean pBool = false;
		Variant args[] =
			{
			new Variant(pBool, true)
			};

		// Make the method call
		vtblCall(124,  args, IWebBrowser.IID);
		// The flag is read out before release, because the release loop frees the by-reference
		// slot.
		pBool = args[0].getBoolean();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pBool;
	}

}
