package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

import jcw.SHDocVw.ISearch;

/**
 * Java wrapper for the ISearch COM interface.
 * Each method calls the COM vtable slot at the given byte offset.
 */
public class ISearchJCW extends IDispatchJCW implements ISearch, IDispatch
{
    /**
     *  Creates an ISearch from a COM pointer.
     */
    public static ISearch getISearchFromComPtr(int comPtr, boolean addRef) throws ComJniException
    {
        // A zero pointer gives null rather than a wrapper around an empty pointer.
        return (comPtr == 0) ? (ISearch)null : new ISearchJCW(comPtr, addRef);
    }


    /**
     *  Creates an ISearch from a COM pointer.
     */
    public static ISearch getISearchFromComPtr(int comPtr) throws ComJniException
    {
        // A zero pointer gives null. This overload checks the pointer against ISearch.IID through
        // the base constructor.
        return (comPtr == 0) ? (ISearch)null : new ISearchJCW(comPtr);
    }


    public static ISearch getISearchFromUnknown(IUnknown obj) throws ComJniException
    {
        // A null IUnknown gives null. Otherwise the wrapper is built against ISearch.IID.
        return (obj == null) ? (ISearch)null : new ISearchJCW(obj);
    }


    public static ISearch convertComPtrToISearch(int comPtr, boolean addRef) throws ComJniException
    {
        // The middle true only selects the three-argument constructor; isDummy is never read.
        return (comPtr == 0) ? (ISearch)null : new ISearchJCW(comPtr, true, addRef);
    }


    /**
     * Constructor: creates a IDispatchJCW object from COM pointer.
     */
    protected ISearchJCW(int comPtr, boolean addRef) throws ComJniException
    {
        super(comPtr, addRef);
    }


    /**
     * Constructor: creates a IDispatchJCW object from COM pointer.
     */
    protected ISearchJCW(int comPtr) throws ComJniException
    {
        super(comPtr, ISearch.IID);
    }


    /**
     *  Constructor: creates the interface wrapper object from a ComPtr.
     *
     */ 
    protected ISearchJCW(int comPtr, Guid classIID) throws ComJniException
    {
        super(comPtr, classIID);
    }


    /**
     *  Constructor: creates the interface wrapper object from an
     *  existing IUnknown.
     *
     */
    protected ISearchJCW(IUnknown obj) throws ComJniException
    {
        super(obj, ISearch.IID);
    }


    protected ISearchJCW(IUnknown obj, Guid classIID) throws ComJniException
    {
        super(obj, classIID);
    }


    protected ISearchJCW(int comPtr, boolean isDummy, boolean addRef) throws ComJniException
    {
        super(comPtr, ISearch.IID, addRef);
    }


    /**
     *  Constructor: creates the interface wrapper object from an ComPtr.
     *
     */
    protected ISearchJCW(int comPtr, Guid classIID, boolean addRef) throws ComJniException
    {
        super(comPtr, classIID, addRef);
    }


    /**
     * Vtable index: 7
     *
     * Public method: getTitle
     *
     */ 
    public String getTitle() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        String output;
	String obj_output = (String)null;

	// A by-reference BSTR out slot. The callee writes the string, and getString reads it before
	// the release loop frees it.
	aVar[0] = new Variant(obj_output, (short) 8, true);

        // The offset is index 7 times 4 bytes = 0x1c. getId and getURL follow at 0x20 and 0x24.
        vtblCall(0x1c, aVar, ISearch.IID);

        output = aVar[0].getString();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
	return output;
	
    }  


    /**
     * Vtable index: 8
     *
     * Public method: getId
     *
     */ 
    public String getId() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        String output;
	String obj_output = (String)null;

	aVar[0] = new Variant(obj_output, (short) 8, true);

        vtblCall(0x20, aVar, ISearch.IID);

        output = aVar[0].getString();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
	return output;
	
    }  


    /**
     * Vtable index: 9
     *
     * Public method: getURL
     *
     */ 
    public String getURL() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        String output;
	String obj_output = (String)null;

	aVar[0] = new Variant(obj_output, (short) 8, true);

        vtblCall(0x24, aVar, ISearch.IID);

        output = aVar[0].getString();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
	return output;
	
    }  


}
