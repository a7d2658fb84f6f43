/*
 * An ordered list of wizard steps plus a current step, with listeners told of each add, removal
 * and change of current. The first step added becomes current, and next and previous move by the
 * current step's index in the list. Removing the current step moves current to a neighbouring
 * step, or to null when none is left.
 */
package no.dravivio.client.appl.formwizard;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

import no.dravivio.common.ICleanUp;

public class WizardModel implements ICleanUp
{
	protected ArrayList steps = new ArrayList();
	protected EventListenerList listenerList = new EventListenerList();
	protected Object current;

	public void add(Object step)
	{
		steps.add(step);
		fireStepAdded(step);

		// stepAdded fires before currentChanged for the first step.
		if (current == null)
			setCurrent(step);
	}

	public void remove(Object step)
	{
		// Taken before removal so the replacement is the step that slides into that slot or the
		// new last one: steps A, B, C with current C gives index 2 and min(2, 1) = 1, so B;
		// current B gives C.
		int index = indexOf(current);

		steps.remove(step);
		fireStepRemoved(step);

		if (step == current)
		{
			// With no step left, current becomes null.
			if (steps.size() > 0)
			{
				setCurrent((steps.get(Math.min(index, steps.size() - 1))));
			} else
			{
				setCurrent(null);
			}
		}
	}

	public void setCurrent(Object step)
	{
		setCurrent(step, true);
	}

	/**
	 * Passing false changes current without notifying listeners.
	 */
	public void setCurrent(Object step, boolean fireEvent)
	{
		this.current = step;

		if (fireEvent)
			fireCurrentChanged();
	}

	public Object get(int index)
	{
		return steps.get(index);
	}

	public int indexOf(Object step)
	{
		return steps.indexOf(step);
	}

	public Object next()
	{
		if (hasNext())
			setCurrent(get(indexOf(current) + 1));

		return current;
	}

	public Object previous()
	{
		if (hasPrevious())
			setCurrent(get(indexOf(current) - 1));

		return current;
	}

	public boolean hasNext()
	{
		int num = size();
		// With no current step indexOf gives -1, so this is true on a non-empty list and next
		// moves to index 0.
		return (num > 0) && (indexOf(current) < (num - 1));
	}

	public boolean hasPrevious()
	{
		return (size() > 0) && (indexOf(current) > 0);
	}

	public int size()
	{
		return steps.size();
	}

	//----[ Events ]-------------------------------------------------------------
	public void addModelListener(WizardModelListener l)
	{
		listenerList.add(WizardModelListener.class, l);
	}

	public void removeModelListener(WizardModelListener l)
	{
		listenerList.remove(WizardModelListener.class, l);
	}

	protected void fireStepAdded(Object step)
	{
		WizardModelListener[] list = listenerList.getListeners(WizardModelListener.class);
		for (int i = 0; i < list.length; i++)
			list[i].stepAdded(step);
	}

	protected void fireStepRemoved(Object step)
	{
		WizardModelListener[] list = listenerList.getListeners(WizardModelListener.class);
		for (int i = 0; i < list.length; i++)
			list[i].stepRemoved(step);
	}

	protected void fireCurrentChanged()
	{
		WizardModelListener[] list = listenerList.getListeners(WizardModelListener.class);
		for (int i = 0; i < list.length; i++)
			list[i].currentChanged(current);
	}

	//----[ CleanUp ]----------------------------------------------------------------------
	public void cleanUp()
	{
		// Cleanup each step
		int num = size();
		// Steps that do not implement ICleanUp are skipped, and none are removed from the list.
		for (int i = 0; i < num; i++)
		{
			Object step = get(i);
			if (step instanceof ICleanUp)
				((ICleanUp) step).cleanUp();
		}
	}

	public Object[] toArray(Object type[])
	{
		return steps.toArray(type);
	}
}
