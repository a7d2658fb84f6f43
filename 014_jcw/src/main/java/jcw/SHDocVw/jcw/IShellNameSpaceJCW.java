/*
 * Wraps a COM pointer as IShellNameSpace by extending the favorites wrapper, so the inherited
 * methods stay available and this class adds the entries from 80 to 160. The static factories map
 * a zero pointer or a null IUnknown to null; otherwise they call a protected constructor. That
 * constructor hands this interface's IID down through IShellFavoritesNameSpaceJCW's matching
 * constructor to IDispatchJCW. Each method fills a Variant array, makes one vtblCall with
 * IShellNameSpace.IID, reads any result from the first slot and then releases every slot. Methods
 * that return interfaces take the raw pointer out of the slot and wrap it in a new IDispatchJCW.
 */
package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

import jcw.SHDocVw.IShellNameSpace;

public class IShellNameSpaceJCW
      extends IShellFavoritesNameSpaceJCW
      implements IShellNameSpace
{
   /**
    * This goes through the parent's two-argument constructor, which calls IDispatchJCW with the
    * pointer and doAddRef but no IID.
    */
   public static IShellNameSpace getIShellNameSpaceFromComPtr(int nComPtr, boolean doAddRef) throws ComJniException
   {
      if (nComPtr == 0)
      {
         return null;
      }
      return(new IShellNameSpaceJCW(nComPtr, doAddRef));
   }

   public static IShellNameSpace getIShellNameSpaceFromComPtr(
         int nComPtr) throws ComJniException
   {
      if (nComPtr == 0)
      {
            return null;
      }
      return new IShellNameSpaceJCW(nComPtr);
   }

   public static IShellNameSpace getIShellNameSpaceFromUnknown(IUnknown iUnknown) throws ComJniException
   {
      if (iUnknown == null)
      {
         return null;
      }

      return new IShellNameSpaceJCW(iUnknown);
   }

   /**
    * doRelease ends up as doAddRef in the parent's three-argument constructor, alongside
    * IShellNameSpace.IID.
    */
   public static IShellNameSpace convertComPtrToIShellNameSpace(int nComPtr, boolean doRelease) throws ComJniException
   {
        if (nComPtr == 0)
        {
            return null;
        }
        return new IShellNameSpaceJCW(nComPtr, true, doRelease);
    }

    protected IShellNameSpaceJCW(int nComPtr,
                                   boolean doAddRef) throws ComJniException
    {
        super(nComPtr, doAddRef);
    }

    /**
     * Calling the parent's Guid constructor instead of its one-argument form keeps
     * IShellNameSpace.IID on the wrapper. The one-argument form would substitute
     * IShellFavoritesNameSpace.IID.
     */
    protected IShellNameSpaceJCW(int nComPtr) throws ComJniException
    {
        super(nComPtr, IShellNameSpace.IID);
    }

    protected IShellNameSpaceJCW(int nComPtr, Guid iid) throws ComJniException
    {
        super(nComPtr, iid);
    }

    /**
     * The same applies to IUnknown input: the parent's one-argument form would pass
     * IShellFavoritesNameSpace.IID instead.
     */
    protected IShellNameSpaceJCW(IUnknown iUnknown) throws ComJniException
    {
        super(iUnknown, IShellNameSpace.IID);
    }

    protected IShellNameSpaceJCW(IUnknown iUnknown, Guid iid) throws ComJniException
    {
        super(iUnknown, iid);
    }

    protected IShellNameSpaceJCW(int nComPtr,
                                   boolean doReleaseOnFinalize,
                                   boolean doAddRef) throws ComJniException
    {
        super(nComPtr, IShellNameSpace.IID, doAddRef);
    }

    protected IShellNameSpaceJCW(int nComPtr, Guid iid, boolean doAddRef) throws ComJniException
    {
        super(nComPtr, iid, doAddRef);
    }

    /**
     * Entries continue at 80, right after the parent's last at 76, and rise by 4 per method in
     * this class's order. The true third argument marks the VT_I4 slot as one whose value is read
     * back after the call.
     */
    public int getEnumOptions() throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(0, Variant.VT_I4, true),
      };

      vtblCall(80, args, IShellNameSpace.IID);

      int _return = args[0].getInt();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    public void setEnumOptions(int nFlag) throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(nFlag, Variant.VT_I4, false),
      };

      vtblCall(84, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    /**
     * The output slot starts as a null IDispatch. After the call the raw pointer is detached from
     * the slot before the release loop. It is then wrapped with false for doAddRef, so the new
     * IDispatchJCW takes over the reference the slot held instead of adding another.
     */
    public IDispatch getSelectedItem() throws ComJniException
    {
      IDispatch pid = (IDispatch) null;
      Variant[] args = new Variant[] {
         new Variant(pid, true),
      };

      vtblCall(88, args, IShellNameSpace.IID);

      IDispatch _return = IDispatchJCW.getIDispatchFromComPtr(args[0].detachUnknownPtr(), false);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    /**
     * The caller's IDispatch goes in as an input slot marked false, and the wrapping Variant is
     * released after the call.
     */
    public void setSelectedItem(IDispatch iDispatch) throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(iDispatch, false),
      };

      vtblCall(92, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    /**
     * An empty Variant is wrapped in an output slot, and getVariant reads the result out before
     * the slot is released.
     */
    public Variant getRoot() throws ComJniException
    {
      Variant pvarRoot = new Variant();
      Variant[] args = new Variant[] {
         new Variant(pvarRoot, true),
      };

      vtblCall(96, args, IShellNameSpace.IID);

      Variant _return = args[0].getVariant();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    /**
     * The caller's Variant becomes an argument through createVTblVArg instead of a typed Variant
     * constructor.
     */
    public void setRoot(Variant pvarRoot) throws ComJniException
    {
      Variant[] args = new Variant[] {
         createVTblVArg(pvarRoot),
      };

      vtblCall(100, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    /**
     * Depth and view types use VT_INT, mode uses VT_UINT, flags use VT_UI4 and enum options use
     * VT_I4. All of them are still read and written as a Java int, so each slot type has to stay
     * paired with its entry.
     */
    public int getDepth() throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(0, Variant.VT_INT, true),
      };

      vtblCall(104, args, IShellNameSpace.IID);

      int _return = args[0].getInt();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    public void setDepth(int dep) throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(dep, Variant.VT_INT, false),
      };

      vtblCall(108, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public int getMode() throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(0, Variant.VT_UINT, true),
      };

      vtblCall(112, args, IShellNameSpace.IID);

      int _return = args[0].getInt();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    public void setMode(int nMode) throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(nMode, Variant.VT_UINT, false),
      };

      vtblCall(116, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public int getFlags() throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(0, Variant.VT_UI4, true),
      };

      vtblCall(120, args, IShellNameSpace.IID);

      int _return = args[0].getInt();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    public void setFlags(int dwFlags) throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(dwFlags, Variant.VT_UI4, false),
      };

      vtblCall(124, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    /**
     * setTVFlags sits at 128, ahead of getTVFlags at 132, the reverse of the getter-then-setter
     * order of the other pairs. The number follows entry order, not method names.
     */
    public void setTVFlags(int dwFlags) throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(dwFlags, Variant.VT_UI4, false),
      };

      vtblCall(128, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public int getTVFlags() throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(0, Variant.VT_UI4, true),
      };

      vtblCall(132, args, IShellNameSpace.IID);

      int _return = args[0].getInt();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    /**
     * Starts from a null BSTR output slot, and getString reads the returned text before the slot
     * is released.
     */
    public String getColumns() throws ComJniException
    {
      String pbstrColumns = (String) null;
      Variant[] args = new Variant[] {
         new Variant(pbstrColumns, Variant.VT_BSTR, true),
      };

      vtblCall(136, args, IShellNameSpace.IID);

      String _return = args[0].getString();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    public void setColumns(String bstrColumns) throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(bstrColumns, Variant.VT_BSTR, false),
      };

      vtblCall(140, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public int getCountViewTypes() throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(0, Variant.VT_INT, true),
      };

      vtblCall(144, args, IShellNameSpace.IID);

      int _return = args[0].getInt();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    public void setViewType(int iType) throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(iType, Variant.VT_INT, false),
      };

      vtblCall(148, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    /**
     * Uses the same detach-and-wrap handling as getSelectedItem, at entry 152.
     */
    public IDispatch selectedItems() throws ComJniException
    {
      IDispatch pFolder = (IDispatch) null;
      Variant[] args = new Variant[] {
         new Variant(pFolder, true),
      };

      vtblCall(152, args, IShellNameSpace.IID);

      IDispatch _return = IDispatchJCW.getIDispatchFromComPtr(args[0].detachUnknownPtr(), false);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    /**
     * Slots are filled in argument order: the caller's Variant through createVTblVArg first, then
     * the depth as an input VT_INT. Both are released after the call.
     */
    public void expand(Variant var,
                                            int iDepth) throws ComJniException
    {
      Variant[] args = new Variant[] {
         createVTblVArg(var),
         new Variant(iDepth, Variant.VT_INT, false),
      };

      vtblCall(156, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    /**
     * Entry 160 is the last in this class, and the empty argument array makes the release loop do
     * nothing.
     */
    public void unselectAll() throws ComJniException
    {
      Variant[] args = new Variant[] {
      };

      vtblCall(160, args, IShellNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

}
