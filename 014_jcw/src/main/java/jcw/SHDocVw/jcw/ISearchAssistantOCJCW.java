/*
 * Wraps an ISearchAssistantOC COM interface pointer so Java callers can invoke its methods
 * directly through the vtable. Static factories turn a raw pointer or an IUnknown into a wrapper.
 * They return null for a zero pointer or a null object, and otherwise hand off to IDispatchJCW
 * constructors that hold the pointer together with an interface IID. Each method packs its
 * arguments into a Variant array in declared order, appends one output slot when a value is
 * returned, and calls vtblCall with a byte offset equal to four times the vtable index. It then
 * reads the output and releases every Variant. getSearches returns a pointer wrapped by
 * ISearchesJCW, whose item methods in turn wrap their results with ISearchJCW.
 */
package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

import jcw.SHDocVw.ISearchAssistantOC;
import jcw.SHDocVw.ISearches;

/**
 * Java wrapper for the ISearchAssistantOC COM interface.
 * Each method calls the COM vtable slot at the given byte offset.
 */
public class ISearchAssistantOCJCW extends IDispatchJCW implements ISearchAssistantOC, IDispatch
{
    /**
     *  Creates an ISearchAssistantOC from a COM pointer.
     */
    public static ISearchAssistantOC getISearchAssistantOCFromComPtr(int comPtr, boolean addRef) throws ComJniException
    {
        // A zero pointer yields null instead of a wrapper, so callers must null-check the result.
        // The addRef flag goes to the two-argument constructor, which passes no IID to the
        // superclass.
        return (comPtr == 0) ? (ISearchAssistantOC)null : new ISearchAssistantOCJCW(comPtr, addRef);
    }


    /**
     *  Creates an ISearchAssistantOC from a COM pointer.
     */
    public static ISearchAssistantOC getISearchAssistantOCFromComPtr(int comPtr) throws ComJniException
    {
        // Unlike the overload above, this one binds the wrapper to ISearchAssistantOC.IID and
        // leaves the addRef choice to the superclass constructor.
        return (comPtr == 0) ? (ISearchAssistantOC)null : new ISearchAssistantOCJCW(comPtr);
    }


    /**
     * Wraps an existing IUnknown under ISearchAssistantOC.IID. A null object returns null rather
     * than throwing.
     */
    public static ISearchAssistantOC getISearchAssistantOCFromUnknown(IUnknown obj) throws ComJniException
    {
        return (obj == null) ? (ISearchAssistantOC)null : new ISearchAssistantOCJCW(obj);
    }


    /**
     * Passes true for the ignored isDummy flag so the three-argument constructor is chosen, which
     * pairs ISearchAssistantOC.IID with the caller's addRef choice.
     */
    public static ISearchAssistantOC convertComPtrToISearchAssistantOC(int comPtr, boolean addRef) throws ComJniException
    {
        return (comPtr == 0) ? (ISearchAssistantOC)null : new ISearchAssistantOCJCW(comPtr, true, addRef);
    }


    /**
     * Constructor: creates a IDispatchJCW object from COM pointer.
     */
    protected ISearchAssistantOCJCW(int comPtr, boolean addRef) throws ComJniException
    {
        // This is the only pointer constructor that passes no interface IID to IDispatchJCW.
        super(comPtr, addRef);
    }


    /**
     * Constructor: creates a IDispatchJCW object from COM pointer.
     */
    protected ISearchAssistantOCJCW(int comPtr) throws ComJniException
    {
        // Fixes the IID to ISearchAssistantOC.IID, the same IID every method below passes to
        // vtblCall.
        super(comPtr, ISearchAssistantOC.IID);
    }


    /**
     *  Constructor: creates the interface wrapper object from a ComPtr.
     *
     */ 
    protected ISearchAssistantOCJCW(int comPtr, Guid classIID) throws ComJniException
    {
        // Lets a subclass or caller supply a different IID than ISearchAssistantOC.IID.
        super(comPtr, classIID);
    }


    /**
     *  Constructor: creates the interface wrapper object from an
     *  existing IUnknown.
     *
     */
    protected ISearchAssistantOCJCW(IUnknown obj) throws ComJniException
    {
        // The IUnknown counterpart of the single-pointer constructor, again bound to
        // ISearchAssistantOC.IID.
        super(obj, ISearchAssistantOC.IID);
    }


    /**
     * Same as the constructor above, but the IID is chosen by the caller.
     */
    protected ISearchAssistantOCJCW(IUnknown obj, Guid classIID) throws ComJniException
    {
        super(obj, classIID);
    }


    /**
     * The isDummy value is never read. The parameter only gives this overload a distinct
     * signature, so a pointer can be paired with both the fixed IID and an addRef flag.
     */
    protected ISearchAssistantOCJCW(int comPtr, boolean isDummy, boolean addRef) throws ComJniException
    {
        super(comPtr, ISearchAssistantOC.IID, addRef);
    }


    /**
     *  Constructor: creates the interface wrapper object from an ComPtr.
     *
     */
    protected ISearchAssistantOCJCW(int comPtr, Guid classIID, boolean addRef) throws ComJniException
    {
        // The most general pointer constructor, forwarding the pointer, IID and addRef flag
        // unchanged.
        super(comPtr, classIID, addRef);
    }


    /**
     * Vtable index: 7
     *
     * Public method: addNextMenuItem
     *
     */ 
    public void addNextMenuItem(String bstrText, int iItem) throws ComJniException
    {
	 	
        // Two input arguments and no output slot, because the method returns nothing.
        Variant[] aVar = new Variant[2];
 
        // Strings are passed with type code 8 and a trailing false. The trailing false appears
        // only on slots whose value is never read back after the call.
        aVar[0] = new Variant(bstrText, (short) 8, false);
        aVar[1] = new Variant(iItem, (short) 3, false);

        // The offset is the vtable index times four: index 7 gives 7 × 4 = 28 = 0x1c. Each later
        // method steps up by four bytes, so reordering methods in the COM interface would require
        // new offsets.
        vtblCall(0x1c, aVar, ISearchAssistantOC.IID);

        // Every Variant built for the call is released once the call returns. Methods with no
        // arguments allocate a zero-length array, so this loop then does nothing.
        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 8
     *
     * Public method: setDefaultSearchUrl
     *
     */ 
    public void setDefaultSearchUrl(String bstrUrl) throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
 
        aVar[0] = new Variant(bstrUrl, (short) 8, false);

        vtblCall(0x20, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 9
     *
     * Public method: navigateToDefaultSearch
     *
     */ 
    public void navigateToDefaultSearch() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[0];
 
        vtblCall(0x24, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 10
     *
     * Public method: isRestricted
     *
     */ 
    public boolean isRestricted(String bstrRestriction) throws ComJniException
    {
	 	
        // Slot 0 carries the input string and slot 1 receives the boolean result. The output slot
        // always comes last.
        Variant[] aVar = new Variant[2];
        boolean output;
 
        aVar[0] = new Variant(bstrRestriction, (short) 8, false);
        // The trailing true marks this as the slot that vtblCall fills in; aVar[1] is read back
        // after the call.
        aVar[1] = new Variant(false, true);

        vtblCall(0x28, aVar, ISearchAssistantOC.IID);

        // The result is copied into a local before the loop below releases the Variants.
        output = aVar[1].getBoolean();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }

        return output;	
    }  


    /**
     * Vtable index: 11
     *
     * Public method: getShellFeaturesEnabled
     *
     */ 
    public boolean getShellFeaturesEnabled() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        boolean output;
 
        // With no input arguments, the output slot is index 0. The same shape is used by
        // getSearchAssistantDefault and getInWebFolder.
        aVar[0] = new Variant(false, true);

        vtblCall(0x2c, aVar, ISearchAssistantOC.IID);

        output = aVar[0].getBoolean();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }

        return output;	
    }  


    /**
     * Vtable index: 12
     *
     * Public method: getSearchAssistantDefault
     *
     */ 
    public boolean getSearchAssistantDefault() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        boolean output;
 
        aVar[0] = new Variant(false, true);

        vtblCall(0x30, aVar, ISearchAssistantOC.IID);

        output = aVar[0].getBoolean();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }

        return output;	
    }  


    /**
     * Vtable index: 13
     *
     * Public method: getSearches
     *
     */ 
    public ISearches getSearches() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        ISearches output;
	// A null typed ISearches gives the output Variant a starting value before the callee fills it.
	ISearches obj_output = (ISearches)null;

	// Object outputs use the two-argument Variant constructor with true, unlike strings, which
	// also take a type code.
	aVar[0] = new Variant(obj_output, true);

        vtblCall(0x34, aVar, ISearchAssistantOC.IID);

	// The pointer is taken out of the Variant with detachUnknownPtr before the release loop runs.
	// addRef false asks for no additional reference for the wrapper. If the callee leaves the slot
	// zero, getISearchesFromComPtr returns null.
	output = ISearchesJCW.getISearchesFromComPtr(aVar[0].detachUnknownPtr(), false);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }

	return output;
	
    }  


    /**
     * Vtable index: 14
     *
     * Public method: getInWebFolder
     *
     */ 
    public boolean getInWebFolder() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        boolean output;
 
        aVar[0] = new Variant(false, true);

        vtblCall(0x38, aVar, ISearchAssistantOC.IID);

        output = aVar[0].getBoolean();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }

        return output;	
    }  


    /**
     * Vtable index: 15
     *
     * Public method: putProperty
     *
     */ 
    public void putProperty(boolean fPerScope, String bstrName, String bstrValue) throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[3];
 
        // Booleans are passed without a type code. The order must match the COM signature: scope
        // flag, then name, then value.
        aVar[0] = new Variant(fPerScope, false);
        aVar[1] = new Variant(bstrName, (short) 8, false);
        aVar[2] = new Variant(bstrValue, (short) 8, false);

        vtblCall(0x3c, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 16
     *
     * Public method: getProperty
     *
     */ 
    public String getProperty(boolean fPerScope, String bstrName) throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[3];
        String output;
	// Starting value for the string output slot; the callee's string replaces it.
	String obj_output = (String)null;
 
        aVar[0] = new Variant(fPerScope, false);
        aVar[1] = new Variant(bstrName, (short) 8, false);
	// The string output slot uses type code 8 like the inputs, but with a trailing true so the
	// returned value can be read back.
	aVar[2] = new Variant(obj_output, (short) 8, true);

        vtblCall(0x40, aVar, ISearchAssistantOC.IID);

        // The output is read from index 2 because the two inputs occupy indexes 0 and 1.
        output = aVar[2].getString();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        return output;
	
    }  


    /**
     * Vtable index: 17
     *
     * Public method: setEventHandled
     *
     */ 
    public void setEventHandled(boolean fHandled) throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
 
        // The flag is passed by value with false, so nothing is read back after the call.
        aVar[0] = new Variant(fHandled, false);

        vtblCall(0x44, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 18
     *
     * Public method: resetNextMenu
     *
     */ 
    public void resetNextMenu() throws ComJniException
    {
	 	
        // Like the other argument-free calls below, only the offset differs: index 18 × 4 = 72 =
        // 0x48.
        Variant[] aVar = new Variant[0];
 
        vtblCall(0x48, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 19
     *
     * Public method: findOnWeb
     *
     */ 
    public void findOnWeb() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[0];
 
        vtblCall(0x4c, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 20
     *
     * Public method: findFilesOrFolders
     *
     */ 
    public void findFilesOrFolders() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[0];
 
        vtblCall(0x50, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 21
     *
     * Public method: findComputer
     *
     */ 
    public void findComputer() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[0];
 
        vtblCall(0x54, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 22
     *
     * Public method: findPrinter
     *
     */ 
    public void findPrinter() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[0];
 
        vtblCall(0x58, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 23
     *
     * Public method: findPeople
     *
     */ 
    public void findPeople() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[0];
 
        vtblCall(0x5c, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 24
     *
     * Public method: getSearchAssistantURL
     *
     */ 
    public String getSearchAssistantURL(boolean fSubstitute, boolean fCustomize) throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[3];
        String output;
	String obj_output = (String)null;
 
        aVar[0] = new Variant(fSubstitute, false);
        aVar[1] = new Variant(fCustomize, false);
	// Two boolean inputs precede the string output slot at index 2.
	aVar[2] = new Variant(obj_output, (short) 8, true);

        vtblCall(0x60, aVar, ISearchAssistantOC.IID);

        output = aVar[2].getString();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        return output;
	
    }  


    /**
     * Vtable index: 25
     *
     * Public method: notifySearchSettingsChanged
     *
     */ 
    public void notifySearchSettingsChanged() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[0];
 
        vtblCall(0x64, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 26
     *
     * Public method: setASProvider
     *
     */ 
    public void setASProvider(String bstrGuid) throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
 
        // The GUID is passed as an ordinary string with type code 8, not as a Guid object.
        aVar[0] = new Variant(bstrGuid, (short) 8, false);

        vtblCall(0x68, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 27
     *
     * Public method: getASProvider
     *
     */ 
    public String getASProvider() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        String output;
	String obj_output = (String)null;

	// The only argument is the output slot, so the string is read from index 0.
	aVar[0] = new Variant(obj_output, (short) 8, true);

        vtblCall(0x6c, aVar, ISearchAssistantOC.IID);

        output = aVar[0].getString();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
	return output;
	
    }  


    /**
     * Vtable index: 28
     *
     * Public method: setASSetting
     *
     */ 
    public void setASSetting(int lSetting) throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
 
        // This integer uses type code 22, while addNextMenuItem passes its integer with type code
        // 3. Keep the code matched to each method when editing.
        aVar[0] = new Variant(lSetting, (short) 22, false);

        vtblCall(0x70, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 29
     *
     * Public method: getASSetting
     *
     */ 
    public int getASSetting() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        int output;
 
        // Starts the output slot at 0 with type code 22 and the trailing true, so the callee
        // writes the integer result.
        aVar[0] = new Variant(0, (short) 22, true);

        vtblCall(0x74, aVar, ISearchAssistantOC.IID);

        // Read as a Java int before release. For example, getVersion at offset 0x80 (index 32 × 4
        // = 128) uses the same pattern.
        output = aVar[0].getInt();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }

        return output;	
    }  


    /**
     * Vtable index: 30
     *
     * Public method: nETDetectNextNavigate
     *
     */ 
    public void nETDetectNextNavigate() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[0];
 
        vtblCall(0x78, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 31
     *
     * Public method: putFindText
     *
     */ 
    public void putFindText(String bstrFindText) throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
 
        aVar[0] = new Variant(bstrFindText, (short) 8, false);

        // Index 31 × 4 = 124 = 0x7c. The text is only passed in; nothing is returned.
        vtblCall(0x7c, aVar, ISearchAssistantOC.IID);

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        	
    }  


    /**
     * Vtable index: 32
     *
     * Public method: getVersion
     *
     */ 
    public int getVersion() throws ComJniException
    {
	 	
        Variant[] aVar = new Variant[1];
        int output;
 
        aVar[0] = new Variant(0, (short) 22, true);

        vtblCall(0x80, aVar, ISearchAssistantOC.IID);

        output = aVar[0].getInt();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }

        return output;	
    }  


    /**
     * Vtable index: 33
     *
     * Public method: encodeString
     *
     */ 
    public String encodeString(String bstrText, String bstrEncoding, boolean fToLower) throws ComJniException
    {
	 	
        // Three inputs plus one output slot, so the array length is one more than the parameter
        // count.
        Variant[] aVar = new Variant[4];
        String output;
	String obj_output = (String)null;
 
        aVar[0] = new Variant(bstrText, (short) 8, false);
        aVar[1] = new Variant(bstrEncoding, (short) 8, false);
        aVar[2] = new Variant(fToLower, false);
	// The output slot is placed last at index 3, after the text, the encoding name and the
	// lowercase flag.
	aVar[3] = new Variant(obj_output, (short) 8, true);

        vtblCall(0x84, aVar, ISearchAssistantOC.IID);

        // The encoded string is read from the last slot before every Variant, including this one,
        // is released.
        output = aVar[3].getString();

        for ( int i=0; i < aVar.length; i++ ) {
            aVar[i].release();
        }
        return output;
	
    }  


}
