/*
 * Wraps a COM dispatch interface pointer for a collection of windows, calling each method through
 * vtblCall tagged with IShellWindows.IID. Each call follows one sequence: pack the arguments,
 * call, copy back, then release every Variant. Interface results from item, _NewEnum and
 * findWindowSW are obtained by detaching the raw pointer from the out slot and building a new
 * wrapper from it with flag false. Each int[] out parameter becomes either a scalar by-reference
 * VT_I4 slot or a wrapped C-style array, depending on the array's length.
 */
package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.NativeMemory;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.comjni.jcw.IUnknownJCW;
import com.inzoom.util.Guid;

import jcw.SHDocVw.IShellWindows;

/**
 * The static factories return null for a zero pointer or a null IUnknown. Their constructors pick
 * between the given Guid, this interface's IID, or none.
 */
public class IShellWindowsJCW extends IDispatchJCW implements IShellWindows, IDispatch {
	public static IShellWindows getIShellWindowsFromComPtr(int cp, boolean b) throws ComJniException {
		return cp == 0 ? null : new IShellWindowsJCW(cp, b);
	}

	public static IShellWindows getIShellWindowsFromComPtr(int cp) throws ComJniException {
		return cp == 0 ? null : new IShellWindowsJCW(cp);
	}

	public static IShellWindows getIShellWindowsFromUnknown(IUnknown iu) throws ComJniException {
		return iu == null ? null : new IShellWindowsJCW(iu);
	}

	public static IShellWindows convertComPtrToIShellWindows(int cp, boolean b) throws ComJniException {
		return cp == 0 ? null : new IShellWindowsJCW(cp, true, b);
	}

	protected IShellWindowsJCW(int cp, boolean b) throws ComJniException {
		super(cp, b);
	}

	protected IShellWindowsJCW(int cp) throws ComJniException {
		super(cp, IShellWindows.IID);
	}

	protected IShellWindowsJCW(int cp, Guid guid) throws ComJniException {
		super(cp, guid);
	}

	protected IShellWindowsJCW(IUnknown iu) throws ComJniException {
		super(iu, IShellWindows.IID);
	}

	protected IShellWindowsJCW(IUnknown iu, Guid guid) throws ComJniException {
		super(iu, guid);
	}

	/**
	 * b1 is never read; only b2 is forwarded, with IShellWindows.IID.
	 */
	protected IShellWindowsJCW(int cp, boolean b1, boolean b2) throws ComJniException {
		super(cp, IShellWindows.IID, b2);
	}

	protected IShellWindowsJCW(int cp, Guid guid, boolean b) throws ComJniException {
		super(cp, guid, b);
	}

	public int getCount() throws ComJniException {
		Variant[] vArgs = new Variant[1];
		// The VT_I4 out slot starts at 0 and is filled by the call. The count is read with getInt
		// before the slot is released.
		vArgs[0] = new Variant(0, (short) 3/*VT_I4*/, true);
		vtblCall(28, vArgs, IShellWindows.IID);
		int count = vArgs[0].getInt();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
		return count;
	}

	public IDispatch item() throws ComJniException {
		// With no index given, a createNoParam placeholder takes the index slot. It goes through
		// createVTblVArg just as a caller's index does in item(Variant).
		Variant vIndex = Variant.createNoParam();
		IDispatch iDispItem = (IDispatch) null;
		Variant[] vArgs = new Variant[2];
		vArgs[0] = createVTblVArg(vIndex);
		vArgs[1] = new Variant(iDispItem, true);
		vtblCall(32, vArgs, IShellWindows.IID);
		// The pointer is detached from the out slot before the release loop runs over all slots,
		// and the new wrapper is built from the detached pointer.
		iDispItem = IDispatchJCW.getIDispatchFromComPtr(vArgs[1].detachUnknownPtr(), false);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
		return iDispItem;
	}

	public IDispatch item(Variant vIndex) throws ComJniException {
		IDispatch iDispItem = (IDispatch) null;
		Variant[] vArgs = new Variant[2];
		vArgs[0] = createVTblVArg(vIndex);
		vArgs[1] = new Variant(iDispItem, true);
		vtblCall(32, vArgs, IShellWindows.IID);
		iDispItem = IDispatchJCW.getIDispatchFromComPtr(vArgs[1].detachUnknownPtr(), false);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
		return iDispItem;
	}

	public IUnknown _NewEnum() throws ComJniException {
		IUnknown iUnk = (IUnknown) null;
		Variant[] vArgs = new Variant[1];
		vArgs[0] = new Variant(iUnk, true);
		vtblCall(36, vArgs, IShellWindows.IID);
		// Same pattern as item: the enumerator pointer is detached from slot 0 and wrapped before
		// that slot is released.
		iUnk = IUnknownJCW.getIUnknownFromComPtr(vArgs[0].detachUnknownPtr(), false);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
		return iUnk;
	}

	public void register(IDispatch iDispNew, int readyState, int readyState_OL, int[] phwnd) throws ComJniException {
		Variant[] vArgs = new Variant[4];
		vArgs[0] = new Variant(iDispNew, false);
		vArgs[1] = new Variant(readyState, (short) 3/*VT_I4*/, false);
		// readyState is tagged VT_I4 (3) and readyState_OL VT_INT (22), so they differ in type
		// even though both are Java ints.
		vArgs[2] = new Variant(readyState_OL, (short) 22/*VT_INT*/, false);
		// An int[] of exactly one element becomes a scalar by-reference VT_I4. Any other length,
		// or null, goes through wrapCStyleArray. For example, new int[1] takes the scalar path,
		// and new int[2] takes the array path.
		vArgs[3] = (phwnd == null || phwnd.length != 1) ? Variant.wrapCStyleArray(phwnd, (short) 3/*VT_I4*/) : new Variant(phwnd[0], (short) 3/*VT_I4*/, true);
		vtblCall(40, vArgs, IShellWindows.IID);
		// Each path reads its result back the same way it was packed: array values through
		// getCStyleArrayValues, or one int into phwnd[0].
		if (phwnd == null || phwnd.length != 1) vArgs[3].getCStyleArrayValues(phwnd);
		else phwnd[0] = vArgs[3].getInt();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();

	}

	public void registerPending(int readyState, Variant[] vTargetLoc, Variant[] vRootLoc, int readyState_OL, int[] phwnd) throws ComJniException {
		Variant[] vArgs = new Variant[5];
		vArgs[0] = new Variant(readyState, (short) 3/*VT_I4*/, false);
		// Both location arrays follow the null-or-element-0 rule and are copied back after the
		// call. phwnd uses the same length test as in register.
		vArgs[1] = vTargetLoc == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(vTargetLoc[0], true);
		vArgs[2] = vRootLoc == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(vRootLoc[0], true);
		vArgs[3] = new Variant(readyState_OL, (short) 22/*VT_INT*/, false);
		vArgs[4] = (phwnd == null || phwnd.length != 1) ? Variant.wrapCStyleArray(phwnd, (short) 3/*VT_I4*/) : new Variant(phwnd[0], (short) 3/*VT_I4*/, true);
		vtblCall(44, vArgs, IShellWindows.IID);
		if (vTargetLoc != null) vTargetLoc[0] = vArgs[1].getVariant();
		if (vRootLoc != null) vRootLoc[0] = vArgs[2].getVariant();
		if (phwnd == null || phwnd.length != 1) vArgs[4].getCStyleArrayValues(phwnd);
		else phwnd[0] = vArgs[4].getInt();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}

	public void revoke(int readyState) throws ComJniException {
		Variant[] vArgs = new Variant[1];
		// Only the readyState value is sent; nothing is read back.
		vArgs[0] = new Variant(readyState, (short) 3/*VT_I4*/, false);
		vtblCall(48, vArgs, IShellWindows.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();

	}

	public void onNavigate(int readyState, Variant[] vTargetLoc) throws ComJniException {
		Variant[] vArgs = new Variant[2];
		vArgs[0] = new Variant(readyState, (short) 3/*VT_I4*/, false);
		// vTargetLoc[0] is sent and then refreshed from slot 1; a null array sends an empty
		// VT_VARIANT.
		vArgs[1] = vTargetLoc == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(vTargetLoc[0], true);
		vtblCall(52, vArgs, IShellWindows.IID);
		if (vTargetLoc != null) vTargetLoc[0] = vArgs[1].getVariant();
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();

	}

	public void onActivated(int readyState, boolean fActive) throws ComJniException {
		Variant[] vArgs = new Variant[2];
		vArgs[0] = new Variant(readyState, (short) 3/*VT_I4*/, false);
		vArgs[1] = new Variant(fActive, false);
		vtblCall(56, vArgs, IShellWindows.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();

	}

	/**
	 * Six slots are sent: two by-reference locations, readyState tagged VT_INT, phwnd,
	 * readyState_OL, and the interface out slot. After the call, slots 0, 1 and 3 are copied back
	 * and slot 5 becomes the returned wrapper.
	 */
	public IDispatch findWindowSW(Variant[] vTargetLoc, Variant[] vRootLoc, int readyState, int[] phwnd, int readyState_OL) throws ComJniException {
		IDispatch iDispItem = (IDispatch) null;
		Variant[] vArgs = new Variant[6];
		vArgs[0] = vTargetLoc == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(vTargetLoc[0], true);
		vArgs[1] = vRootLoc == null ? new Variant((NativeMemory) null, (short) 12/*VT_VARIANT*/) : new Variant(vRootLoc[0], true);
		vArgs[2] = new Variant(readyState, (short) 22/*VT_INT*/, false);
		vArgs[3] = (phwnd == null || phwnd.length != 1) ? Variant.wrapCStyleArray(phwnd, (short) 3/*VT_I4*/) : new Variant(phwnd[0], (short) 3/*VT_I4*/, true);
		vArgs[4] = new Variant(readyState_OL, (short) 22/*VT_INT*/, false);
		vArgs[5] = new Variant(iDispItem, true);
		vtblCall(60, vArgs, IShellWindows.IID);
		if (vTargetLoc != null) vTargetLoc[0] = vArgs[0].getVariant();
		if (vRootLoc != null) vRootLoc[0] = vArgs[1].getVariant();
		if (phwnd == null || phwnd.length != 1) vArgs[3].getCStyleArrayValues(phwnd);
		else phwnd[0] = vArgs[3].getInt();
		iDispItem = IDispatchJCW.getIDispatchFromComPtr(vArgs[5].detachUnknownPtr(), false);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
		return iDispItem;
	}

	public void onCreated(int readyState, IUnknown iUnkTarget) throws ComJniException {
		Variant[] vArgs = new Variant[2];
		vArgs[0] = new Variant(readyState, (short) 3/*VT_I4*/, false);
		// The target is wrapped with flag false, like the dispatch argument in register, and no
		// result is read.
		vArgs[1] = new Variant(iUnkTarget, false);
		vtblCall(64, vArgs, IShellWindows.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();

	}

	public void processAttachDetach(boolean fAttach) throws ComJniException {
		Variant[] vArgs = new Variant[1];
		// The single boolean is sent with flag false and nothing comes back.
		vArgs[0] = new Variant(fAttach, false);
		vtblCall(68, vArgs, IShellWindows.IID);
		for (int i = 0; i < vArgs.length; i++) vArgs[i].release();
	}
}
