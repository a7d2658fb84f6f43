package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.util.Guid;

import jcw.SHDocVw.IWebBrowserApp;

/**
 * Wraps a COM pointer as IWebBrowserApp. Its own methods call vtable offsets 128 to 204, which
 * follow the IWebBrowser offsets 28 to 124 inherited from IWebBrowserJCW, in steps of 4 bytes per
 * method slot.
 */
public class IWebBrowserAppJCW extends IWebBrowserJCW implements IWebBrowserApp {
	// static factory methods for IWebBrowserAppJCW
	public static IWebBrowserApp getIWebBrowserAppFromComPtr(int com_ptr, boolean addRef) throws ComJniException {
		// A zero pointer gives null rather than a wrapper, so callers must check the result before
		// use.
		return com_ptr == 0 ? null : new IWebBrowserAppJCW(com_ptr, addRef);
	}
	public static IWebBrowserApp getIWebBrowserAppFromComPtr(int com_ptr) throws ComJniException {
		// This overload passes IWebBrowserApp.IID to the superclass constructor, so the pointer is
		// tied to this interface and not to a caller-chosen one.
		return com_ptr == 0 ? null : new IWebBrowserAppJCW(com_ptr);
	}
	public static IWebBrowserApp getIWebBrowserAppFromUnknown(IUnknown com_unknown) throws ComJniException {
		// A null IUnknown gives null; otherwise the wrapper is built from the unknown with
		// IWebBrowserApp.IID.
		return com_unknown == null ? null : new IWebBrowserAppJCW(com_unknown);
	}
	public static IWebBrowserApp convertComPtrToIWebBrowserApp(int com_ptr, boolean addRef) throws ComJniException
	{
		// The constant true fills the remove_ref_after_qi slot, and addRef is forwarded in the
		// existing_ptr slot.
		return com_ptr == 0 ? null : new IWebBrowserAppJCW(com_ptr, true, addRef);
	}

	// internal constructors
	protected IWebBrowserAppJCW(int com_ptr, boolean addRef) throws ComJniException {
		super(com_ptr, addRef);
	}
	protected IWebBrowserAppJCW(int com_ptr) throws ComJniException {
		// Supplies this interface's IID so the superclass works against IWebBrowserApp.
		super(com_ptr, IWebBrowserApp.IID);
	}
	protected IWebBrowserAppJCW(int com_ptr, Guid theIID) throws ComJniException {
		super(com_ptr, theIID);
	}
	protected IWebBrowserAppJCW(IUnknown com_unknown) throws ComJniException {
		super(com_unknown, IWebBrowserApp.IID);
	}
	protected IWebBrowserAppJCW(IUnknown com_unknown, Guid theIID) throws ComJniException {
		super(com_unknown, theIID);
	}
	protected IWebBrowserAppJCW(int com_ptr, boolean remove_ref_after_qi, boolean existing_ptr) throws ComJniException
	{
		// Only existing_ptr reaches the superclass; remove_ref_after_qi is accepted but not
		// forwarded.
		super(com_ptr, IWebBrowserApp.IID, existing_ptr);
	}
	protected IWebBrowserAppJCW(int com_ptr, Guid theIID, boolean remove_ref_after_qi) throws ComJniException
	{
		super(com_ptr, theIID, remove_ref_after_qi);
	}

	//****************************************************
	// Method declarations for interface IWebBrowserApp
	//****************************************************

	public void quit()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the quit call
		Variant[] args = 
			{
			};

		// Make the method call
		vtblCall(128, args, IWebBrowserApp.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			// The args array is empty, so this loop never runs; it keeps the same shape as the
			// other wrappers.
			args[argNum].release();
		}
	}
	
	/**
	 * Each coordinate array is both input and output. A one-element array travels as a single
	 * by-reference int, and any other array travels as a C-style array of VT_INT.
	 */
	public void clientToWindow( int[] cx, int[] cy)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the clientToWindow call
		Variant args[] =
			{
			(cx!=null && cx.length==1)
			? new Variant(cx[0], Variant.VT_INT, true)
			: Variant.wrapCStyleArray(cx, Variant.VT_INT),
			(cy!=null && cy.length==1)
			? new Variant(cy[0], Variant.VT_INT, true)
			: Variant.wrapCStyleArray(cy, Variant.VT_INT)
			};

		// Make the method call
		vtblCall(132,  args, IWebBrowserApp.IID);

		// The copy-back must use the same length test as the argument setup, so each Variant is
		// read in the form it was built. For example, cx of length 1 is read with getInt, while cx
		// of length 2 is filled by getCStyleArrayValues.
		if(cx!=null && cx.length==1) {
			cx[0] = args[0].getInt();
		} else {
			args[0].getCStyleArrayValues(cx);
		}
		if(cy!=null && cy.length==1) {
			cy[0] = args[1].getInt();
		} else {
			args[1].getCStyleArrayValues(cy);
		}

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			// The Variants are released only after the results have been copied back into cx and
			// cy. Releasing first would leave nothing to read.
			args[argNum].release();
		}
	}
	
	/**
	 * The property name goes as a by-value BSTR. The value is prepared by createVTblVArg before
	 * the vtable call.
	 */
	public void putProperty(String property, Variant value)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the putProperty call
		Variant args[] =
			{new Variant(property, Variant.VT_BSTR, false),
			 createVTblVArg(value)
			};

		// Make the method call
		vtblCall(136,  args, IWebBrowserApp.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public Variant getProperty(String property)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getProperty call
	    Variant pvRet = new Variant();
		// pvRet is wrapped by reference so the call can fill it in place of the empty Variant
		// created above.
		Variant args[] =
			{new Variant(property, Variant.VT_BSTR, false),
			 new Variant(pvRet, true)
			};

		// Make the method call
		vtblCall(140,  args, IWebBrowserApp.IID);
		// The result is taken out before the release loop, because that loop frees every argument
		// Variant, including this one.
		pvRet = args[1].getVariant();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pvRet;
	}
	
	public String getName()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getName call
		String pbstr = null;
		// A null String is passed as a by-reference BSTR slot that the call fills with the name.
		Variant args[] =
			{
			new Variant(pbstr, Variant.VT_BSTR, true)
			};

		// Make the method call
		vtblCall(144,  args, IWebBrowserApp.IID);
		// The string must be read before the Variants are released below.
		pbstr = args[0].getString();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pbstr;
	}
	
	public int getHWND()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getHWND call
		int pHWND = 0;
		// The window handle comes back as a by-reference VT_I4 and is returned as a plain int.
		Variant args[] =
			{
			new Variant(pHWND, Variant.VT_I4, true)
			};

		// Make the method call
		vtblCall(148,  args, IWebBrowserApp.IID);
		pHWND = args[0].getInt();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pHWND;
	}
	
	public String getFullName()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getFullName call
		String pbstr = null;
		Variant args[] =
			{
			new Variant(pbstr, Variant.VT_BSTR, true)
			};

		// Make the method call
		vtblCall(152,  args, IWebBrowserApp.IID);
		pbstr = args[0].getString();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pbstr;
	}
	
	public String getPath()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getPath call
		String pbstr = null;
		Variant args[] =
			{
			new Variant(pbstr, Variant.VT_BSTR, true)
			};

		// Make the method call
		vtblCall(156,  args, IWebBrowserApp.IID);
		pbstr = args[0].getString();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pbstr;
	}
	
	public boolean getVisible()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getVisible call
		boolean pBool = false;
		// The by-reference boolean Variant is the out-slot for the visibility flag; the initial
		// false is only a placeholder.
		Variant args[] =
			{
			new Variant(pBool, true)
			};

		// Make the method call
		vtblCall(160,  args, IWebBrowserApp.IID);
		pBool = args[0].getBoolean();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pBool;
	}
	
	public void setVisible(boolean newVal)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the setVisible call
		Variant args[] =
			{new Variant(newVal, false)
			};

		// Make the method call
		vtblCall(164,  args, IWebBrowserApp.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public boolean getStatusBar()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getStatusBar call
		boolean pBool = false;
		Variant args[] =
			{
			new Variant(pBool, true)
			};

		// Make the method call
		vtblCall(168,  args, IWebBrowserApp.IID);
		pBool = args[0].getBoolean();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pBool;
	}
	
	public void setStatusBar(boolean newVal)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the setStatusBar call
		Variant args[] =
			{new Variant(newVal, false)
			};

		// Make the method call
		vtblCall(172,  args, IWebBrowserApp.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public String getStatusText()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getStatusText call
		String pbstr = null;
		Variant args[] =
			{
			new Variant(pbstr, Variant.VT_BSTR, true)
			};

		// Make the method call
		vtblCall(176,  args, IWebBrowserApp.IID);
		pbstr = args[0].getString();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return pbstr;
	}
	
	public void setStatusText(String newVal)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the setStatusText call
		Variant args[] =
			{new Variant(newVal, Variant.VT_BSTR, false)
			};

		// Make the method call
		vtblCall(180,  args, IWebBrowserApp.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public int getToolBar()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getToolBar call
		int value = 0;
		// This getter and setToolBar use VT_INT, while the size and HWND accessors use VT_I4.
		Variant args[] =
			{
			new Variant(value, Variant.VT_INT, true)
			};

		// Make the method call
		vtblCall(184,  args, IWebBrowserApp.IID);
		value = args[0].getInt();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return value;
	}
	
	public void setToolBar(int value)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the setToolBar call
		Variant args[] =
			{new Variant(value, Variant.VT_INT, false)
			};

		// Make the method call
		vtblCall(188,  args, IWebBrowserApp.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public boolean getMenuBar()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getMenuBar call
		boolean value = false;
		// Unlike getToolBar's int, the menu bar flag travels as a boolean Variant.
		Variant args[] =
			{
			new Variant(value, true)
			};

		// Make the method call
		vtblCall(192,  args, IWebBrowserApp.IID);
		value = args[0].getBoolean();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return value;
	}
	
	public void setMenuBar(boolean value)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the setMenuBar call
		Variant args[] =
			{new Variant(value, false)
			};

		// Make the method call
		vtblCall(196,  args, IWebBrowserApp.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}
	
	public boolean getFullScreen()  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the getFullScreen call
		boolean value = false;
		Variant args[] =
			{
			new Variant(value, true)
			};

		// Make the method call
		vtblCall(200,  args, IWebBrowserApp.IID);
		value = args[0].getBoolean();

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}

		return value;
	}
	
	public void setFullScreen(boolean value)  throws com.inzoom.comjni.ComJniException
	{
		// Set up the arguments for the setFullScreen call
		Variant args[] =
			{new Variant(value, false)
			};

		// Make the method call
		vtblCall(204,  args, IWebBrowserApp.IID);

		// Free all the Variants returned from vtblCall
		for(int argNum=0; argNum<args.length; argNum++) {
			args[argNum].release();
		}
	}

}
