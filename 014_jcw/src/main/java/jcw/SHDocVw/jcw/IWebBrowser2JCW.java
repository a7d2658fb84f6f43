/*
 * Gives Java code typed access to a COM browser interface pointer by turning each interface method
 * into a call through vtblCall with a packed array of Variant arguments. Static factories build a
 * wrapper from a raw pointer or an IUnknown and return null for a zero pointer or a null IUnknown,
 * while the constructors hand the pointer and an interface id to IWebBrowserAppJCW. Each method
 * fills a fresh Variant array and makes one vtblCall with IWebBrowser2.IID. It then copies any
 * by-reference results back into element 0 of the caller's holder arrays and releases every
 * Variant it created. The class declares no fields of its own.
 */
package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.NativeMemory;
import com.inzoom.comjni.Variant;
import com.inzoom.util.Guid;

import jcw.SHDocVw.IWebBrowser2;

/**
 * Overloads of navigate2, execWB and showBrowserBar differ only in how many trailing arguments the
 * caller supplies. Every overload of one method sends the same slot number and the same array
 * length (5, 4 and 3), padding the rest with no-param Variants, so each call carries the full
 * argument count.
 */
public class IWebBrowser2JCW extends IWebBrowserAppJCW implements
		IWebBrowser2 {

	/**
	 * Get the IWebBrowser2 java object represented by comPTr.
	 */
	public static IWebBrowser2 getIWebBrowser2FromComPtr(int comPTr, boolean ref) throws ComJniException {
		IWebBrowser2 link = null;
		// A zero pointer yields null instead of a wrapper, so callers must null-check the result;
		// ref is passed on as the second argument of the two-argument constructor.
		if (comPTr != 0) {
			link = new IWebBrowser2JCW(comPTr, ref);
		}
		return link;
	}
	
	/**
	 * Get the IWebBrowser2 java object represented by comPTr.
	 */
	public static IWebBrowser2 getIWebBrowser2FromComPtr(int comPTr) throws ComJniException {
		IWebBrowser2 link = null;
		// Unlike the overload above, this one binds the pointer to IWebBrowser2.IID through the
		// single-int constructor.
		if (comPTr != 0) {
			link = new IWebBrowser2JCW(comPTr);
		}
		return link;
	}
	
	public static IWebBrowser2 getIWebBrowser2FromUnknown(IUnknown unknown)  throws ComJniException {
		IWebBrowser2 link = null;
		// A null IUnknown yields null; otherwise the IUnknown and IWebBrowser2.IID are handed to
		// the base constructor.
		if (unknown != null) {
			link = new IWebBrowser2JCW(unknown);
		}
		return link;		
	}
	
	public static IWebBrowser2 convertComPtrToIWebBrowser2(int comPTr, boolean start) throws ComJniException {
		IWebBrowser2 link = null;
		// Uses the three-argument constructor with addRef set to true, which sends
		// IWebBrowser2.IID and start to the base class.
		if (comPTr != 0) {
			link = new IWebBrowser2JCW(comPTr, true, start);
		}
		return link;		
	}

	/**
	 * Passes no interface id, unlike the other constructors; both arguments go straight to the
	 * base class.
	 */
	protected IWebBrowser2JCW(int comPtr, boolean start) throws ComJniException{
		super(comPtr, start);
	}

	protected IWebBrowser2JCW(int comPtr) throws ComJniException{
		super(comPtr, IWebBrowser2.IID);
	}

	protected IWebBrowser2JCW(int comPtr, Guid iid) throws ComJniException{
		super(comPtr, iid);
	}

	protected IWebBrowser2JCW(IUnknown unknown) throws ComJniException{
		super(unknown, IWebBrowser2.IID);
	}

	protected IWebBrowser2JCW(IUnknown unknown, Guid iid) throws ComJniException{
		super(unknown, iid);
	}

	/**
	 * Only comPtr and start reach the base class, paired with IWebBrowser2.IID.
	 */
	protected IWebBrowser2JCW(int comPtr, boolean addRef, boolean start) throws ComJniException{
		super(comPtr, IWebBrowser2.IID, start);
	}

	protected IWebBrowser2JCW(int comPtr, Guid iid, boolean start) throws ComJniException{
		super(comPtr, iid, start);
	}

	/**
	 * Sends only URL, and the four later slots get no-param Variants. URL is a one-element holder:
	 * URL[0] is sent and then overwritten with the value read back after the call, and an empty
	 * array throws ArrayIndexOutOfBoundsException before any native call.
	 */
	public void navigate2(Variant[] URL)
	throws ComJniException {
		Variant[] var = new Variant[5];
		// A null holder is replaced by a Variant built from null NativeMemory with type code 12,
		// so the slot is still filled but nothing is copied back for it.
		var[0] = URL == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(URL[0], true);
		var[1] = new Variant(Variant.createNoParam(), true);
		var[2] = new Variant(Variant.createNoParam(), true);
		var[3] = new Variant(Variant.createNoParam(), true);
		var[4] = new Variant(Variant.createNoParam(), true);

		// All five navigate2 overloads use slot 208. The slot numbers in this class rise by 4 per
		// method in declaration order, from 208 for navigate2 to 280 for setResizable.
		vtblCall(208, var, IWebBrowser2.IID);
		if (URL != null) URL[0] = var[0].getVariant();
		// Results are read with getVariant before release is called on any Variant, and the loop
		// releases all five, including the no-param padding. If vtblCall throws, this loop is not
		// reached.
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Same as the one-argument form, with Flags sent in the second slot and copied back into
	 * Flags[0]; for example, giving URL and Flags leaves slots 2 to 4 as no-param Variants.
	 */
	public void navigate2(Variant[] URL, Variant[] Flags)
	throws ComJniException {
		Variant[] var = new Variant[5];
		var[0] = URL == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(URL[0], true);
		var[1] = Flags == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(Flags[0], true);
		var[2] = new Variant(Variant.createNoParam(), true);
		var[3] = new Variant(Variant.createNoParam(), true);
		var[4] = new Variant(Variant.createNoParam(), true);

		vtblCall(208, var, IWebBrowser2.IID);
		if (URL != null) URL[0] = var[0].getVariant();
		if (Flags != null) Flags[0] = var[1].getVariant();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	public void navigate2(Variant[] URL, Variant[] Flags, Variant[] TargetFrameName)
	throws ComJniException {
		Variant[] var = new Variant[5];
		var[0] = URL == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(URL[0], true);
		var[1] = Flags == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(Flags[0], true);
		var[2] = TargetFrameName == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(TargetFrameName[0], true);
		var[3] = new Variant(Variant.createNoParam(), true);
		var[4] = new Variant(Variant.createNoParam(), true);

		vtblCall(208, var, IWebBrowser2.IID);
		if (URL != null) URL[0] = var[0].getVariant();
		if (Flags != null) Flags[0] = var[1].getVariant();
		if (TargetFrameName != null) TargetFrameName[0] = var[2].getVariant();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	public void navigate2(Variant[] URL, Variant[] Flags, Variant[] TargetFrameName, Variant[] PostData)
	throws ComJniException {
		Variant[] var = new Variant[5];
		var[0] = URL == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(URL[0], true);
		var[1] = Flags == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(Flags[0], true);
		var[2] = TargetFrameName == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(TargetFrameName[0], true);
		var[3] = PostData == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(PostData[0], true);
		var[4] = new Variant(Variant.createNoParam(), true);

		vtblCall(208, var, IWebBrowser2.IID);
		if (URL != null) URL[0] = var[0].getVariant();
		if (Flags != null) Flags[0] = var[1].getVariant();
		if (TargetFrameName != null) TargetFrameName[0] = var[2].getVariant();
		if (PostData != null) PostData[0] = var[3].getVariant();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Every slot comes from the caller, so no padding is used; each non-null holder gets its value
	 * back from the same position, for example Headers[0] from var[4].
	 */
	public void navigate2(Variant[] URL, Variant[] Flags, Variant[] TargetFrameName, Variant[] PostData, Variant[] Headers)
	throws ComJniException {
		Variant[] var = new Variant[5];
		var[0] = URL == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(URL[0], true);
		var[1] = Flags == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(Flags[0], true);
		var[2] = TargetFrameName == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(TargetFrameName[0], true);
		var[3] = PostData == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(PostData[0], true);
		var[4] = Headers == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(Headers[0], true);

		vtblCall(208, var, IWebBrowser2.IID);
		if (URL != null) URL[0] = var[0].getVariant();
		if (Flags != null) Flags[0] = var[1].getVariant();
		if (TargetFrameName != null) TargetFrameName[0] = var[2].getVariant();
		if (PostData != null) PostData[0] = var[3].getVariant();
		if (Headers != null) Headers[0] = var[4].getVariant();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * cmdID goes in as a plain int with flag false. The result comes from the second Variant,
	 * which starts at 0 and is read with toInt after the call on slot 212.
	 */
	public int queryStatusWB(int /* OLECMDID */  cmdID)
	throws ComJniException {
		Variant[] var = new Variant[2];
		var[0] = new Variant(cmdID, (short) 3, false);
		var[1] = new Variant(0, (short) 3, true);

		vtblCall(212, var, IWebBrowser2.IID);
		int res = var[1].toInt();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
		return (res);
	}

	/**
	 * Both int options go in with flag false, and both Variant slots are sent as no-param
	 * Variants, so nothing is returned to the caller.
	 */
	public void execWB(int /* OLECMDID */  cmdID, int /* OLECMDEXECOPT */  cmdexecopt)
	throws ComJniException {
		Variant[] var = new Variant[4];
		var[0] = new Variant(cmdID, (short) 3, false);
		var[1] = new Variant(cmdexecopt, (short) 3, false);
		var[2] = new Variant(Variant.createNoParam(), true);
		var[3] = new Variant(Variant.createNoParam(), true);

		vtblCall(216, var, IWebBrowser2.IID);
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * pvaIn is sent and then overwritten with what var[2] holds after the call; the output slot
	 * stays a no-param Variant.
	 */
	public void execWB(int /* OLECMDID */  cmdID, int /* OLECMDEXECOPT */  cmdexecopt, Variant[] pvaIn)
	throws ComJniException {
		Variant[] var = new Variant[4];
		var[0] = new Variant(cmdID, (short) 3, false);
		var[1] = new Variant(cmdexecopt, (short) 3, false);
		var[2] = pvaIn == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(pvaIn[0], true);
		var[3] = new Variant(Variant.createNoParam(), true);

		vtblCall(216, var, IWebBrowser2.IID);
		if (pvaIn != null) pvaIn[0] = var[2].getVariant();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Only this overload lets the caller receive the output slot, through pvaOut[0] filled from
	 * var[3]; passing null for pvaOut still sends a type-code-12 Variant rather than a no-param
	 * one.
	 */
	public void execWB(int /* OLECMDID */  cmdID, int /* OLECMDEXECOPT */  cmdexecopt, Variant[] pvaIn, Variant[] pvaOut)
	throws ComJniException {
		Variant[] var = new Variant[4];
		var[0] = new Variant(cmdID, (short) 3, false);
		var[1] = new Variant(cmdexecopt, (short) 3, false);
		var[2] = pvaIn == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(pvaIn[0], true);
		var[3] = pvaOut == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(pvaOut[0], true);

		vtblCall(216, var, IWebBrowser2.IID);
		if (pvaIn != null) pvaIn[0] = var[2].getVariant();
		if (pvaOut != null) pvaOut[0] = var[3].getVariant();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Uses three slots on vtable slot 220; pvaClsid is read back into pvaClsid[0] after the call,
	 * while show and size stay no-param.
	 */
	public void showBrowserBar(Variant[] pvaClsid)
	throws ComJniException {
		Variant[] var = new Variant[3];
		var[0] = pvaClsid == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(pvaClsid[0], true);
		var[1] = new Variant(Variant.createNoParam(), true);
		var[2] = new Variant(Variant.createNoParam(), true);

		vtblCall(220, var, IWebBrowser2.IID);
		if (pvaClsid != null) pvaClsid[0] = var[0].getVariant();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	public void showBrowserBar(Variant[] pvaClsid, Variant[] pvarShow)
	throws ComJniException {
		Variant[] var = new Variant[3];
		var[0] = pvaClsid == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(pvaClsid[0], true);
		var[1] = pvarShow == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(pvarShow[0], true);
		var[2] = new Variant(Variant.createNoParam(), true);

		vtblCall(220, var, IWebBrowser2.IID);
		if (pvaClsid != null) pvaClsid[0] = var[0].getVariant();
		if (pvarShow != null) pvarShow[0] = var[1].getVariant();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Each of the three holders is optional on its own: null sends a type-code-12 Variant and
	 * skips the copy back, so passing null for pvarShow but not pvarSize still sends pvarSize in
	 * the third position.
	 */
	public void showBrowserBar(Variant[] pvaClsid, Variant[] pvarShow, Variant[] pvarSize)
	throws ComJniException {
		Variant[] var = new Variant[3];
		var[0] = pvaClsid == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(pvaClsid[0], true);
		var[1] = pvarShow == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(pvarShow[0], true);
		var[2] = pvarSize == null ? new Variant((NativeMemory)null, (short) 12) : new Variant(pvarSize[0], true);

		vtblCall(220, var, IWebBrowser2.IID);
		if (pvaClsid != null) pvaClsid[0] = var[0].getVariant();
		if (pvarShow != null) pvarShow[0] = var[1].getVariant();
		if (pvarSize != null) pvarSize[0] = var[2].getVariant();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * The state is read as an int: a Variant starting at 0 is passed, filled by the call on slot
	 * 224 and read with toInt before release.
	 */
	public int  /* READYSTATE  */ getReadyState()
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(0, (short) 3, true);

		vtblCall(224, var, IWebBrowser2.IID);
		int res = var[0].toInt();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
		return (res);
	}

	/**
	 * Getter and setter pairs share one pattern. The getter passes a Variant starting at false
	 * with flag true and reads it with getBoolean, and the setter passes the new value with flag
	 * false on the next slot, here 228 and 232.
	 */
	public boolean getOffline()
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(false, true);

		vtblCall(228, var, IWebBrowser2.IID);
		boolean res = var[0].getBoolean();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
		return (res);
	}

	/**
	 * Nothing is read back; slot 232 is 4 above its getter's slot 228.
	 */
	public void setOffline(boolean pbOffline)
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(pbOffline, false);

		vtblCall(232, var, IWebBrowser2.IID);
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Same getter pattern on slot 236, paired with setSilent on slot 240.
	 */
	public boolean getSilent()
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(false, true);

		vtblCall(236, var, IWebBrowser2.IID);
		boolean res = var[0].getBoolean();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
		return (res);
	}

	public void setSilent(boolean pbSilent)
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(pbSilent, false);

		vtblCall(240, var, IWebBrowser2.IID);
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Getter on slot 244, paired with the setter on slot 248.
	 */
	public boolean getRegisterAsBrowser()
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(false, true);

		vtblCall(244, var, IWebBrowser2.IID);
		boolean res = var[0].getBoolean();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
		return (res);
	}

	public void setRegisterAsBrowser(boolean pbRegister)
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(pbRegister, false);

		vtblCall(248, var, IWebBrowser2.IID);
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Getter on slot 252, paired with the setter on slot 256.
	 */
	public boolean getRegisterAsDropTarget()
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(false, true);

		vtblCall(252, var, IWebBrowser2.IID);
		boolean res = var[0].getBoolean();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
		return (res);
	}

	public void setRegisterAsDropTarget(boolean pbRegister)
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(pbRegister, false);

		vtblCall(256, var, IWebBrowser2.IID);
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Getter on slot 260, paired with setTheaterMode on slot 264.
	 */
	public boolean getTheaterMode()
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(false, true);

		vtblCall(260, var, IWebBrowser2.IID);
		boolean res = var[0].getBoolean();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
		return (res);
	}

	public void setTheaterMode(boolean pbRegister)
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(pbRegister, false);

		vtblCall(264, var, IWebBrowser2.IID);
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Getter on slot 268, paired with setAddressBar on slot 272.
	 */
	public boolean getAddressBar()
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(false, true);

		vtblCall(268, var, IWebBrowser2.IID);
		boolean res = var[0].getBoolean();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
		return (res);
	}

	public void setAddressBar(boolean pbRegister)
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(pbRegister, false);

		vtblCall(272, var, IWebBrowser2.IID);
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}

	/**
	 * Getter on slot 276, paired with setResizable on slot 280, the highest slot this class calls.
	 */
	public boolean getResizable()
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(false, true);

		vtblCall(276, var, IWebBrowser2.IID);
		boolean res = var[0].getBoolean();
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
		return (res);
	}

	public void setResizable(boolean pbRegister)
	throws ComJniException {
		Variant[] var = new Variant[1];
		var[0] = new Variant(pbRegister, false);

		vtblCall(280, var, IWebBrowser2.IID);
		for (int i = 0; i < var.length; i++) {
			var[i].release();
		}
	}
}
