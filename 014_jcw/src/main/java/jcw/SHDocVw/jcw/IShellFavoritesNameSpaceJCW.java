/*
 * Wraps a COM interface pointer as an IShellFavoritesNameSpace object and forwards each interface
 * method to native code through vtblCall. The static factories return null for a zero pointer or a
 * null IUnknown. Otherwise they call protected constructors that pass the pointer, an interface
 * IID and reference-counting flags up to IDispatchJCW. Each method builds an array of Variant
 * slots for its arguments and results, makes one vtblCall, reads any result out of the slots and
 * then releases every slot. IShellNameSpaceJCW extends the same pattern, and its entries continue
 * after this class's last one.
 */
package jcw.SHDocVw.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

import jcw.SHDocVw.IShellFavoritesNameSpace;

public class IShellFavoritesNameSpaceJCW
      extends IDispatchJCW
      implements IShellFavoritesNameSpace, IDispatch
{
   /**
    * A zero pointer is treated as no interface and yields null instead of a wrapper. doAddRef goes
    * to the two-argument constructor, which passes no IID to the superclass.
    */
   public static IShellFavoritesNameSpace getIShellFavoritesNameSpaceFromComPtr(int nComPtr, boolean doAddRef) throws ComJniException
   {
      if (nComPtr == 0)
      {
         return null;
      }
      return(new IShellFavoritesNameSpaceJCW(nComPtr, doAddRef));
   }

   /**
    * Unlike the two-argument form, this one supplies IShellFavoritesNameSpace.IID to the
    * superclass and takes no reference-counting flag.
    */
   public static IShellFavoritesNameSpace getIShellFavoritesNameSpaceFromComPtr(
         int nComPtr) throws ComJniException
   {
      if (nComPtr == 0)
      {
            return null;
      }
      return new IShellFavoritesNameSpaceJCW(nComPtr);
   }

   public static IShellFavoritesNameSpace getIShellFavoritesNameSpaceFromUnknown(IUnknown iUnknown) throws ComJniException
   {
      if (iUnknown == null)
      {
         return null;
      }

      return new IShellFavoritesNameSpaceJCW(iUnknown);
   }

   /**
    * doRelease becomes the last argument of the three-argument constructor, which forwards it to
    * the superclass as doAddRef together with this interface's IID.
    */
   public static IShellFavoritesNameSpace convertComPtrToIShellFavoritesNameSpace(int nComPtr, boolean doRelease) throws ComJniException
   {
        if (nComPtr == 0)
        {
            return null;
        }
        return new IShellFavoritesNameSpaceJCW(nComPtr, true, doRelease);
    }

    protected IShellFavoritesNameSpaceJCW(int nComPtr,
                                   boolean doAddRef) throws ComJniException
    {
        super(nComPtr, doAddRef);
    }

    protected IShellFavoritesNameSpaceJCW(int nComPtr) throws ComJniException
    {
        super(nComPtr, IShellFavoritesNameSpace.IID);
    }

    protected IShellFavoritesNameSpaceJCW(int nComPtr, Guid iid) throws ComJniException
    {
        super(nComPtr, iid);
    }

    protected IShellFavoritesNameSpaceJCW(IUnknown iUnknown) throws ComJniException
    {
        super(iUnknown, IShellFavoritesNameSpace.IID);
    }

    protected IShellFavoritesNameSpaceJCW(IUnknown iUnknown, Guid iid) throws ComJniException
    {
        super(iUnknown, iid);
    }

    protected IShellFavoritesNameSpaceJCW(int nComPtr,
                                   boolean doReleaseOnFinalize,
                                   boolean doAddRef) throws ComJniException
    {
        super(nComPtr, IShellFavoritesNameSpace.IID, doAddRef);
    }

    protected IShellFavoritesNameSpaceJCW(int nComPtr, Guid iid, boolean doAddRef) throws ComJniException
    {
        super(nComPtr, iid, doAddRef);
    }

    /**
     * The first vtblCall argument selects the interface entry to run. Across this class the values
     * rise by 4 in method order, from 28 to 76, so reordering or inserting methods means
     * renumbering them. With no arguments the array is empty and the release loop does nothing.
     */
    public void moveSelectionUp() throws ComJniException
    {
      Variant[] args = new Variant[] {
      };

      // Calls go out under IShellFavoritesNameSpace.IID even when the object is an
      // IShellNameSpaceJCW, so the inherited methods keep addressing this interface's entries.
      vtblCall(28, args, IShellFavoritesNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public void moveSelectionDown() throws ComJniException
    {
      Variant[] args = new Variant[] {
      };

      vtblCall(32, args, IShellFavoritesNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public void resetSort() throws ComJniException
    {
      Variant[] args = new Variant[] {
      };

      vtblCall(36, args, IShellFavoritesNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public void newFolder() throws ComJniException
    {
      Variant[] args = new Variant[] {
      };

      vtblCall(40, args, IShellFavoritesNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public void synchronize() throws ComJniException
    {
      Variant[] args = new Variant[] {
      };

      vtblCall(44, args, IShellFavoritesNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public void import_() throws ComJniException
    {
      Variant[] args = new Variant[] {
      };

      vtblCall(48, args, IShellFavoritesNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public void export() throws ComJniException
    {
      Variant[] args = new Variant[] {
      };

      vtblCall(52, args, IShellFavoritesNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    /**
     * The command string is wrapped as a BSTR Variant with false as its third argument, the value
     * every input-only slot in this class uses.
     */
    public void invokeContextMenuCommand(String strCommand) throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(strCommand, Variant.VT_BSTR, false),
      };

      vtblCall(56, args, IShellFavoritesNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    public void moveSelectionTo() throws ComJniException
    {
      Variant[] args = new Variant[] {
      };

      vtblCall(60, args, IShellFavoritesNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

    /**
     * One Variant(false, true) slot receives the result. getBoolean must read it before the loop
     * releases the slot.
     */
    public boolean getSubscriptionsEnabled() throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(false, true),
      };

      vtblCall(64, args, IShellFavoritesNameSpace.IID);

      boolean _return = args[0].getBoolean();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    /**
     * Uses the same output-slot pattern as getSubscriptionsEnabled at entry 68, returning whatever
     * boolean the call leaves in the slot.
     */
    public boolean createSubscriptionForSelection() throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(false, true),
      };

      vtblCall(68, args, IShellFavoritesNameSpace.IID);

      boolean _return = args[0].getBoolean();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    public boolean deleteSubscriptionForSelection() throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(false, true),
      };

      vtblCall(72, args, IShellFavoritesNameSpace.IID);

      boolean _return = args[0].getBoolean();

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }

      return _return;
    }

    /**
     * Entry 76 is the last in this class. IShellNameSpaceJCW's setRoot(Variant) is a separate
     * entry at 100 and does not replace this one.
     */
    public void setRoot(String bstrFullPath) throws ComJniException
    {
      Variant[] args = new Variant[] {
         new Variant(bstrFullPath, Variant.VT_BSTR, false),
      };

      vtblCall(76, args, IShellFavoritesNameSpace.IID);

      for (int i = 0; i < args.length; i++)
      {
         args[i].release();
      }
    }

}
