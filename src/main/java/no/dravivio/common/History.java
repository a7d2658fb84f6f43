package no.dravivio.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.event.EventListenerList;

/**
 * List with items that can go back and forth. It maintains a current position, a list of items that can be returned to, and a list of items
 * that can be forwarded to
 */
public class History
{
    /**
     * Index 0 holds the most recent item, so back() removes from the front, and getAll() walks
     * this list in reverse to get oldest-first order.
     */
    private    ArrayList        backList            = new ArrayList();
    /**
     * Index 0 holds the next item to go forward to, so the list is kept nearest-first.
     */
    private    ArrayList        forwardList         = new ArrayList();
    private    HistoryEvent     current             = null;
    /**
     * Cleared by fastBackwards/fastForward so that only the final step calls the receiver and
     * fires an event.
     */
    private    boolean          notify              = true;
    private    EventListenerList listenerList         = new EventListenerList();

    /** Creates a new instance of History */
    public History()
    {
    }

    /**
    * Adds a new point in history. The current item will clear all remembered forward items.
    *
    * @param  e  the current position
    */
    public Object add(HistoryEvent e)
    {
        // With no current item there is nobody to ask, so the first add always succeeds.
        boolean cont = true;
        if (current != null)
            cont = current.getReceiver().currentWillChange(current);
        if (cont)
        {
            // Branching off to a new item discards the forward items, as a browser history does.
            forwardList.clear();
            if (current != null)
                backList.add(0, current);
            current = e;
            fireActionEvent();
        }
        // Returns the old current item when the receiver vetoes the change, so callers can compare
        // the result with e to see whether it was accepted.
        return current;
    }

    /**
    * Sets a new current position. The current position has to be in use already.
    *
    * @param  e  the current position
    */
    public void setCurrent(HistoryEvent e)
    {
        // Does nothing while the history is empty, since there is no receiver to ask. The back and
        // forward lists are left as they are, so only the current item is replaced.
        if ((current != null) && current.getReceiver().currentWillChange(current))
        {
            current = e;
            fireActionEvent();
        }
    }

    /**
    * Goes one step back
    *
    * @return  the current position
    */
    public HistoryEvent back()
    {
        // current is non-null whenever backList has items, because items only enter backList
        // behind a current item.
        if (!backList.isEmpty() && current.getReceiver().currentWillChange(current))
        {
            forwardList.add(0, current);
            current = (HistoryEvent)backList.remove(0);
            if (notify)
            {
                // The receiver notified is the one on the item being returned to, not the one that
                // approved leaving.
                current.getReceiver().back(current);
                fireActionEvent();
            }
        }
        return current;
    }

    /**
    * Goes one step forward
    *
    * @return  the current position
    */
    public HistoryEvent forward()
    {
        // current is non-null whenever forwardList has items, for the same reason as in back().
        if (!forwardList.isEmpty() && current.getReceiver().currentWillChange(current))
        {
            backList.add(0, current);
            current = (HistoryEvent)forwardList.remove(0);
            if (notify)
            {
                current.getReceiver().forward(current);
                fireActionEvent();
            }
        }

        return current;
    }

    /**
    * Goes a number of steps back
    *
    * @param  items  the number of items to go back
    */
    public void fastBackwards(int items)
    {
        // The first items-1 steps move silently and the last one notifies. For example,
        // fastBackwards(3) makes two silent steps and then one step with one callback and one
        // event. A veto at any step stops that step only, and the later steps are still tried.
        if (items > 0)
        {
            notify = false;
            for (int i=0; i<items-1;i++)
                back();
            notify = true;
            back();
        }
    }

    /**
    * Goes a number of steps forward
    *
    * @param  items  the number of items to go forward
    */
    public void fastForward(int items)
    {
        if (items > 0)
        {
            notify = false;
            for (int i=0; i<items-1;i++)
                forward();
            notify = true;
            forward();
        }
    }

    /**
    * Gets the value of the current object in the list
    *
    * @return  an object
    */
    public HistoryEvent getCurrent()
    {
        return current;
    }

    /**
    * Gets the previous objects as an array. The maxNum parameter controls how many objects are returned.
    *
    * @param  maxNum  the maximum number of elements in the array
    * @return an array with the previous objects
    */
    public HistoryEvent[] getBackArray(int maxNum)
    {
        // Clamped to the list size, so a maxNum larger than the list is allowed. A negative maxNum
        // would make the array allocation throw.
        maxNum = Math.min(backList.size(), maxNum);
        HistoryEvent[] array = new HistoryEvent[maxNum];
        for (int i=0; i<maxNum; i++)
            array[i] = (HistoryEvent)backList.get(i);
        return array;
    }

    /**
    * Gets the previous objects
    *
    * @return an array with the previous objects
    */
    public HistoryEvent[] getBackArray()
    {
        return getBackArray(backList.size());
    }

    /**
    * Gets the next objects as an array. The maxNum parameter controls how many objects are returned.
    *
    * @param  maxNum  the maximum number of elements in the array
    * @return an array with the next objects
    */
    public HistoryEvent[] getForwardArray(int maxNum)
    {
        maxNum = Math.min(forwardList.size(), maxNum);
        HistoryEvent[] array = new HistoryEvent[maxNum];
        for (int i=0; i<maxNum; i++)
            array[i] = (HistoryEvent)forwardList.get(i);
        return array;
    }

    /**
    * Gets the next objects
    *
    * @return an array with the next objects
    */
    public HistoryEvent[] getForwardArray()
    {
        return getForwardArray(forwardList.size());
    }

    /**
    * Gets a complete array of the history
    *
    * @return an array with the history
    */
    public HistoryEvent[] getAll()
    {
        // The array is ordered oldest first, then current, then the forward items. Returns null
        // rather than an empty array when nothing has been added.
        if (current != null)
        {
            HistoryEvent[] array = new HistoryEvent[backList.size()+1+forwardList.size()];
            int j=0;
            for (int i=backList.size()-1; i >= 0; i--)
                array[j++] = (HistoryEvent)backList.get(i);
            array[j++] = current;
            for (int i=0,size=forwardList.size(); i < size; i++)
                array[j++] = (HistoryEvent)forwardList.get(i);
            return array;
        }
        else
            return null;
    }

    /* Removes all elements from the list */
    public void clear()
    {
        // Neither the receiver nor the listeners are told about this.
        backList.clear();
        forwardList.clear();
        current = null;
    }

    /**
    * Is this list empty?
    *
    * @return true if this list is empty
    */
    public boolean isBackEmpty()
    {
        return backList.isEmpty();
    }

    /**
    * Is this list empty?
    *
    * @return true if this list is empty
    */
    public boolean isForwardEmpty()
    {
        return forwardList.isEmpty();
    }

    /**
    * Are both the back and the forward lists empty?
    *
    * @return true if both lists are empty
    */
    public boolean isEmpty()
    {
        // current is not checked, so this is true for a history holding just one item.
        boolean pEmpty = isBackEmpty();
        boolean nEmpty = isForwardEmpty();
        return pEmpty && nEmpty;
    }

    public void addActionListener(ActionListener l)
    {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l)
    {
        listenerList.remove(ActionListener.class, l);
    }

    protected void fireActionEvent()
    {
        // Listeners are copied before dispatch, so a listener may remove itself during the
        // callback.
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        java.awt.event.ActionEvent e = new java.awt.event.ActionEvent(this, ActionEvent.ACTION_PERFORMED, "historyUpdate");
        for (int i=0; i<listeners.length;i++)
            listeners[i].actionPerformed(e);
    }
}
