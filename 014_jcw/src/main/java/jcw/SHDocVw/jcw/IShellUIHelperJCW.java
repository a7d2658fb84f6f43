/*
 * Wraps a COM dispatch interface pointer so Java code can call its methods through vtblCall, with
 * every call tagged with IShellUIHelper.IID. Each method follows the same sequence. It packs the
 * Java arguments into a Variant array in parameter order and calls vtblCall with a fixed number.
 * It then copies any by-reference values back into the caller's one-element arrays and releases
 * every Variant in the array. Overloads of one method pass the same number and fill each parameter
 * the caller left out with a createNoParam placeholder, so the native side always gets the full
 * argument count. The static factories are the public way to build an instance, since every
 * constructor is protected.
 */
package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.NativeMemory;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

import jcw.SHDocVw.IShellUIHelper;

/**
 * Each factory returns null for a zero pointer or a null IUnknown instead of building a wrapper,
 * so callers must check for null.
 */
public class IShellUIHelperJCW extends IDispatchJCW implements jcw.SHDocVw.IShellUIHelper, IDispatch {
	public static IShellUIHelper getIShellUIHelperFromComPtr(int cp, boolean b) throws ComJniException {
		return cp == 0 ? null : new IShellUIHelperJCW(cp, b);
	}

	public static IShellUIHelper getIShellUIHelperFromComPtr(int cp) throws ComJniException {
		return cp == 0 ? null : new IShellUIHelperJCW(cp);
	}

	public static IShellUIHelper getIShellUIHelperFromUnknown(IUnknown iu) throws ComJniException {
		return iu == null ? null : new IShellUIHelperJCW(iu);
	}

	/**
	 * Goes through the three-argument constructor, which forwards IShellUIHelper.IID with this b.
	 * getIShellUIHelperFromComPtr(cp, b) instead hands b to the base constructor with no IID.
	 */
	public static IShellUIHelper convertComPtrToIShellUIHelper(int cp, boolean b) throws ComJniException {
		return cp == 0 ? null : new IShellUIHelperJCW(cp, true, b);
	}

	/**
	 * Passes no IID to the base constructor, unlike the single-pointer constructor, which fixes
	 * IShellUIHelper.IID.
	 */
	protected IShellUIHelperJCW(int cp, boolean b) throws ComJniException {
		super(cp, b);
	}

	protected IShellUIHelperJCW(int cp) throws ComJniException {
		super(cp, IShellUIHelper.IID);
	}

	protected IShellUIHelperJCW(int cp, Guid guid) throws ComJniException {
		super(cp, guid);
	}

	protected IShellUIHelperJCW(IUnknown iu) throws ComJniException {
		super(iu, IShellUIHelper.IID);
	}

	protected IShellUIHelperJCW(IUnknown iu, Guid guid) throws ComJniException {
		super(iu, guid);
	}

	/**
	 * b1 is never read; only b2 reaches the base constructor, together with this interface's IID.
	 */
	protected IShellUIHelperJCW(int cp, boolean b1, boolean b2) throws ComJniException {
		super(cp, IShellUIHelper.IID, b2);
	}

	protected IShellUIHelperJCW(int cp, Guid guid, boolean b) throws ComJniException {
		super(cp, guid, b);
	}

	public void resetFirstBootMode() throws ComJniException {
		// There are no parameters, so the array is empty and the release loop runs zero times.
		Variant[] vArgs = new Variant[0];
		vtblCall(28, vArgs, IShellUIHelper.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void resetSafeMode() throws ComJniException {
		Variant[] vArgs = new Variant[0];
		vtblCall(32, vArgs, IShellUIHelper.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void refreshOfflineDesktop() throws ComJniException {
		Variant[] vArgs = new Variant[0];
		vtblCall(36, vArgs, IShellUIHelper.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void addFavorite(String str) throws ComJniException {
		// Two slots are built even though only the URL is given. Slot 1 holds a createNoParam
		// placeholder for the omitted title, so this call has the same shape as the two-argument
		// overload that also uses number 40.
		Variant[] vArgs = new Variant[2];
		vArgs[0] = new Variant(str, (short) 8/*VT_BSTR*/, false);
		vArgs[1] = new Variant(Variant.createNoParam(), true);
		vtblCall(40, vArgs, IShellUIHelper.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();

	}

	public void addFavorite(String str, Variant[] strTitle) throws ComJniException {
		Variant[] vArgs = new Variant[2];
		vArgs[0] = new Variant(str, (short) 8/*VT_BSTR*/, false);
		// A null strTitle sends an empty VT_VARIANT (null native memory) and skips the copy-back.
		// Otherwise only strTitle[0] is sent, and after the call it is overwritten with whatever
		// slot 1 then holds.
		vArgs[1] = strTitle == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(strTitle[0], true);
		vtblCall(40, vArgs, IShellUIHelper.IID);
		if (strTitle != null) strTitle[0] = vArgs[1].getVariant();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void addChannel(String str1) throws ComJniException {
		Variant[] vArgs = new Variant[1];
		vArgs[0] = new Variant(str1, (short) 8/*VT_BSTR*/, false);
		vtblCall(44, vArgs, IShellUIHelper.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void addDesktopComponent(String strURL, String strType) throws ComJniException {
		// Every addDesktopComponent overload fills the same six slots: URL, type, left, width,
		// top, height. Here all four position slots are placeholders.
		Variant[] vArgs = new Variant[6];
		vArgs[0] = new Variant(strURL, (short) 8/*VT_BSTR*/, false);
		vArgs[1] = new Variant(strType, (short) 8/*VT_BSTR*/, false);
		vArgs[2] = new Variant(Variant.createNoParam(), true);
		vArgs[3] = new Variant(Variant.createNoParam(), true);
		vArgs[4] = new Variant(Variant.createNoParam(), true);
		vArgs[5] = new Variant(Variant.createNoParam(), true);
		vtblCall(48, vArgs, IShellUIHelper.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void addDesktopComponent(String strURL, String strType, Variant[] left) throws ComJniException {
		Variant[] vArgs = new Variant[6];
		vArgs[0] = new Variant(strURL, (short) 8/*VT_BSTR*/, false);
		vArgs[1] = new Variant(strType, (short) 8/*VT_BSTR*/, false);
		// Only left is supplied; a null left array still occupies slot 2 as an empty VT_VARIANT,
		// so width, top and height keep their positions 3 to 5.
		vArgs[2] = left == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(left[0], true);
		vArgs[3] = new Variant(Variant.createNoParam(), true);
		vArgs[4] = new Variant(Variant.createNoParam(), true);
		vArgs[5] = new Variant(Variant.createNoParam(), true);
		vtblCall(48, vArgs, IShellUIHelper.IID);
		if (left != null) left[0] = vArgs[2].getVariant();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	/**
	 * For example, this form sends left[0] in slot 2 and width[0] in slot 3, with placeholders in
	 * slots 4 and 5. After the call, left[0] and width[0] are replaced from slots 2 and 3.
	 */
	public void addDesktopComponent(String strURL, String strType, Variant[] left, Variant[] width) throws ComJniException {
		Variant[] vArgs = new Variant[6];
		vArgs[0] = new Variant(strURL, (short) 8/*VT_BSTR*/, false);
		vArgs[1] = new Variant(strType, (short) 8/*VT_BSTR*/, false);
		vArgs[2] = left == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(left[0], true);
		vArgs[3] = width == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(width[0], true);
		vArgs[4] = new Variant(Variant.createNoParam(), true);
		vArgs[5] = new Variant(Variant.createNoParam(), true);
		vtblCall(48, vArgs, IShellUIHelper.IID);
		if (left != null)  left[0] = vArgs[2].getVariant();
		if (width != null)  width[0] = vArgs[3].getVariant();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	/**
	 * Only height (slot 5) is left as a placeholder; each of the other three position arrays is
	 * copied back independently, so passing null for one does not affect the others.
	 */
	public void addDesktopComponent(String strURL, String strType, Variant[] left, Variant[] width, Variant[] top) throws ComJniException {
		Variant[] vArgs = new Variant[6];
		vArgs[0] = new Variant(strURL, (short) 8/*VT_BSTR*/, false);
		vArgs[1] = new Variant(strType, (short) 8/*VT_BSTR*/, false);
		vArgs[2] = left == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(left[0], true);
		vArgs[3] = width == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(width[0], true);
		vArgs[4] = top == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(top[0], true);
		vArgs[5] = new Variant(Variant.createNoParam(), true);
		vtblCall(48, vArgs, IShellUIHelper.IID);
		if (left != null)  left[0] = vArgs[2].getVariant();
		if (width != null)  width[0] = vArgs[3].getVariant();
		if (top != null)  top[0] = vArgs[4].getVariant();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	/**
	 * This is the only overload with no placeholders. Each of slots 2 to 5 is either element 0 of
	 * the caller's array or, for a null array, an empty VT_VARIANT.
	 */
	public void addDesktopComponent(String strURL, String strType, Variant[] left, Variant[] width, Variant[] top, Variant[] height) throws ComJniException {
		Variant[] vArgs = new Variant[6];
		vArgs[0] = new Variant(strURL, (short) 8/*VT_BSTR*/, false);
		vArgs[1] = new Variant(strType, (short) 8/*VT_BSTR*/, false);
		vArgs[2] = left == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(left[0], true);
		vArgs[3] = width == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(width[0], true);
		vArgs[4] = top == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(top[0], true);
		vArgs[5] = height == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(height[0], true);
		vtblCall(48, vArgs, IShellUIHelper.IID);
		if (left != null)  left[0] = vArgs[2].getVariant();
		if (width != null)  width[0] = vArgs[3].getVariant();
		if (top != null)  top[0] = vArgs[4].getVariant();
		if (height != null)  height[0] = vArgs[5].getVariant();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public boolean isSubscribed(String strURL) throws ComJniException {
		Variant[] vArgs = new Variant[2];
		vArgs[0] = new Variant(strURL, (short) 8/*VT_BSTR*/, false);
		// The result slot starts as false and is filled by the call. It is read before the release
		// loop, because that loop releases this Variant.
		vArgs[1] = new Variant(false, true);
		vtblCall(52, vArgs, IShellUIHelper.IID);
		boolean bSubscribed = vArgs[1].getBoolean();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
		return bSubscribed;
	}

	public void navigateAndFind(String strURL, String strQuery, Variant[] TargetFrameName) throws ComJniException {
		Variant[] vArgs = new Variant[3];
		vArgs[0] = new Variant(strURL, (short) 8/*VT_BSTR*/, false);
		vArgs[1] = new Variant(strQuery, (short) 8/*VT_BSTR*/, false);
		// A null TargetFrameName sends an empty VT_VARIANT. A non-null one sends and then
		// refreshes only its element 0; any further elements are ignored.
		vArgs[2] = TargetFrameName == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(TargetFrameName[0], true);
		vtblCall(56, vArgs, IShellUIHelper.IID);
		if (TargetFrameName != null) TargetFrameName[0] = vArgs[2].getVariant();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void importExportFavorites(boolean fImport, String strImpExpPath) throws ComJniException {
		Variant[] vArgs = new Variant[2];
		// The import flag goes first as a boolean Variant and the path second as VT_BSTR; nothing
		// is read back.
		vArgs[0] = new Variant(fImport, false);
		vArgs[1] = new Variant(strImpExpPath, (short) 8/*VT_BSTR*/, false);
		vtblCall(60, vArgs, IShellUIHelper.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void autoCompleteSaveForm() throws ComJniException {
		Variant[] vArgs = new Variant[1];
		// The single optional parameter is sent as a placeholder, so this has the same one-slot
		// shape as the overload that takes Form.
		vArgs[0] = new Variant(Variant.createNoParam(), true);
		vtblCall(64, vArgs, IShellUIHelper.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void autoCompleteSaveForm(Variant[] Form) throws ComJniException {
		Variant[] vArgs = new Variant[1];
		// Form[0] is sent, and afterwards replaced from slot 0; with a null Form, an empty
		// VT_VARIANT is sent instead and nothing is copied.
		vArgs[0] = Form == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(Form[0], true);
		vtblCall(64, vArgs, IShellUIHelper.IID);
		if (Form != null) Form[0] = vArgs[0].getVariant();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void autoScan(String strSearch, String strFailureURL) throws ComJniException {
		Variant[] vArgs = new Variant[3];
		vArgs[0] = new Variant(strSearch, (short) 8/*VT_BSTR*/, false);
		vArgs[1] = new Variant(strFailureURL, (short) 8/*VT_BSTR*/, false);
		// The omitted target frame becomes a createNoParam placeholder in slot 2, so both autoScan
		// overloads send three slots to number 68.
		vArgs[2] = new Variant(Variant.createNoParam(), true);
		vtblCall(68, vArgs, IShellUIHelper.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void autoScan(String strSearch, String strFailureURL, Variant[] TargetFrameName) throws ComJniException {
		Variant[] vArgs = new Variant[3];
		vArgs[0] = new Variant(strSearch, (short) 8/*VT_BSTR*/, false);
		vArgs[1] = new Variant(strFailureURL, (short) 8/*VT_BSTR*/, false);
		// With a non-null TargetFrameName, element 0 is sent and updated from slot 2 after the
		// call.
		vArgs[2] = TargetFrameName == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(TargetFrameName[0], true);
		vtblCall(68, vArgs, IShellUIHelper.IID);
		if (TargetFrameName != null) TargetFrameName[0] = vArgs[2].getVariant();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void autoCompleteAttach() throws ComJniException {
		Variant[] vArgs = new Variant[1];
		// The reserved argument is filled with a placeholder when the caller supplies none.
		vArgs[0] = new Variant(Variant.createNoParam(), true);
		vtblCall(72, vArgs, IShellUIHelper.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void autoCompleteAttach(Variant[] Reserved) throws ComJniException {
		Variant[] vArgs = new Variant[1];
		// Reserved[0] goes in and is replaced from slot 0 afterwards. A null Reserved sends an
		// empty VT_VARIANT and is left untouched.
		vArgs[0] = Reserved == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(Reserved[0], true);
		vtblCall(72, vArgs, IShellUIHelper.IID);
		if (Reserved != null) Reserved[0] = vArgs[0].getVariant();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	/**
	 * This is the only method here that returns a Variant. The result travels as a third slot
	 * after the name and the by-reference pvar.
	 */
	public Variant showBrowserUI(String strName, Variant[] pvar) throws ComJniException {
		Variant vRet = new Variant();
		Variant[] vArgs = new Variant[3];
		vArgs[0] = new Variant(strName, (short) 8/*VT_BSTR*/, false);
		vArgs[1] = pvar == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(pvar[0], true);
		// The empty vRet is wrapped as the last slot. After the call, vRet is reassigned from that
		// slot, so the returned object is not the one created above.
		vArgs[2] = new Variant(vRet, true);
		vtblCall(76, vArgs, IShellUIHelper.IID);
		// Both outputs are read before the release loop, which releases the Variants they come
		// from.
		if (pvar != null) pvar[0] = vArgs[1].getVariant();
		vRet = vArgs[2].getVariant();
		for (int i = 0; i < vArgs.length; i++)  vArgs[i].release();
		return vRet;
	}
}
