package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.comjni.jcw.IUnknownJCW;
import com.inzoom.util.Guid;

import jcw.SHDocVw.ISearch;
import jcw.SHDocVw.ISearches;

/**
 * Java wrapper for the ISearches COM interface.
 * Each method calls the COM vtable slot at the given byte offset.
 */
public class ISearchesJCW extends IDispatchJCW implements ISearches, IDispatch
{
    /**
     *  Creates an ISearches from a COM pointer.
     */
    public static ISearches getISearchesFromComPtr(int comPtr, boolean addRef) throws ComJniException
    {
        // A zero pointer gives null. getSearches relies on this when the callee returns no
        // collection.
        return (comPtr == 0) ? (ISearches)null : new ISearchesJCW(comPtr, addRef);
    }


    /**
     *  Creates an ISearches from a COM pointer.
     */
    public static ISearches getISearchesFromComPtr(int comPtr) throws ComJniException
    {
        return (comPtr == 0) ? (ISearches)null : new ISearchesJCW(comPtr);
    }


    public static ISearches getISearchesFromUnknown(IUnknown obj) throws ComJniException
    {
        return (obj == null) ? (ISearches)null : new ISearchesJCW(obj);
    }


    public static ISearches convertComPtrToISearches(int comPtr, boolean addRef) throws ComJniException
    {
        // The middle true only selects the three-argument constructor; its value is never read.
        return (comPtr == 0) ? (ISearches)null : new ISearchesJCW(comPtr, true, addRef);
    }


    /**
     * Constructor: creates a IDispatchJCW object from COM pointer.
     */
    protected ISearchesJCW(int comPtr, boolean addRef) throws ComJniException
    {
        super(comPtr, addRef);
    }


    /**
     * Constructor: creates a IDispatchJCW object from COM pointer.
     */
    protected ISearchesJCW(int comPtr) throws ComJniException
    {
        super(comPtr, ISearches.IID);
    }


    /**
     *  Constructor: creates the interface wrapper object from a ComPtr.
     *
     */ 
    protected ISearchesJCW(int comPtr, Guid classIID) throws ComJniException
    {
        super(comPtr, classIID);
    }


    /**
     *  Constructor: creates the interface wrapper object from an
     *  existing IUnknown.
     *
     */
    protected ISearchesJCW(IUnknown obj) throws ComJniException
    {
        super(obj, ISearches.IID);
    }


    protected ISearchesJCW(IUnknown obj, Guid classIID) throws ComJniException
    {
        super(obj, classIID);
    }


    protected ISearchesJCW(int comPtr, boolean isDummy, boolean addRef) throws ComJniException
    {
        super(comPtr, ISearches.IID, addRef);
    }


    /**
     *  Constructor: creates the interface wrapper object from an ComPtr.
     *
     */
    protected ISearchesJCW(int comPtr, Guid classIID, boolean addRef) throws ComJniException
    {
        super(comPtr, classIID, addRef);
    }


    /**
     * Vtable index: 7
     *
     * Public method: getCount
     *
     */ 
    public int getCount() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        int output;
 
        // Type 3 is VT_I4, a by-reference out slot for the count, seeded with 0.
        aVar[0] = new Variant(0, (short) 3, true);

        vtblCall(0x1c, aVar, ISearches.IID);

        output = aVar[0].getInt();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }

        return output;	
    }  


    /**
     * Vtable index: 8
     *
     * Public method: getDefault
     *
     */ 
    public String getDefault() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        String output;
	String obj_output = (String)null;

	aVar[0] = new Variant(obj_output, (short) 8, true);

        vtblCall(0x20, aVar, ISearches.IID);

        output = aVar[0].getString();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
	return output;
	
    }  


    /**
     * Vtable index: 9
     *
     * Public method: item
     *
     */ 
    public ISearch item() throws ComJniException
    {
	 	
        // A no-param Variant stands for the omitted optional index, so this overload shares slot
        // 0x24 with item(Variant).
        Variant emptyArgVal = Variant.createNoParam();
        Variant[] aVar = new Variant[2];
        ISearch output;
	ISearch obj_output = (ISearch)null;

	// createVTblVArg wraps the argument for a vtable call. Both item overloads must build the
	// index the same way, since they use one slot.
	aVar[0] = createVTblVArg(emptyArgVal);
	aVar[1] = new Variant(obj_output, true);

        vtblCall(0x24, aVar, ISearches.IID);
        // The pointer is detached before release and then owned by the wrapper without an extra
        // AddRef. A zero pointer gives null.
        output = ISearchJCW.getISearchFromComPtr(aVar[1].detachUnknownPtr(), false);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        return output;
	
    }  


    /**
     * Vtable index: 9
     *
     * Public method: item
     *
     */ 
    public ISearch item(Variant varIndex) throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[2];
        ISearch output;
	ISearch obj_output = (ISearch)null;

	// varIndex goes through as given, with its own Variant type, so the callee decides how it is
	// read.
	aVar[0] = createVTblVArg(varIndex);
	aVar[1] = new Variant(obj_output, true);

        vtblCall(0x24, aVar, ISearches.IID);
        output = ISearchJCW.getISearchFromComPtr(aVar[1].detachUnknownPtr(), false);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        return output;
	
    }  


    /**
     * Vtable index: 10
     *
     * Public method: _NewEnum
     *
     */ 
    public IUnknown _NewEnum() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        IUnknown output;
	IUnknown obj_output = (IUnknown)null;

	aVar[0] = new Variant(obj_output, true);

        vtblCall(0x28, aVar, ISearches.IID);

        // The enumerator comes back as a plain IUnknown, taking ownership of the detached pointer.
        // It is null if the callee returns zero.
        output = IUnknownJCW.getIUnknownFromComPtr(aVar[0].detachUnknownPtr(), false);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
	return output;
	
    }  


}
