package no.dravivio.client.gui.toolbar;

import javax.swing.event.EventListenerList;

import no.dravivio.client.gui.AxxDropdownButton;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.AddressChangeEvent;
import no.dravivio.client.gui.addressing.AddressChangeListener;
import no.dravivio.client.gui.addressing.INavigational;
import no.dravivio.client.gui.template.cmd.BackAction;
import no.dravivio.client.gui.template.cmd.ForwardAction;
import no.dravivio.common.History;
import no.dravivio.common.HistoryEvent;
import no.dravivio.common.IHistoryReceiver;

/**
 * Navigation tool bar with back and forward buttons over a history of
 * addresses. The toolbar makes its own {@link BackAction} and
 * {@link ForwardAction}; the owner adds them to its application context, where
 * they call the owner's navigation operations, which in turn call
 * {@link #back()} and {@link #forward()} here. Moving in the history hands the
 * address to its source ({@link Address#getSource()}) and tells the address
 * change listeners, as does {@link #add(Address)}.
 */
public class AxxNavigationToolbar extends Toolbar
{
	private static final long serialVersionUID = 1L;

	private static final String TITLE = "$NAVIGATION";
	private static final int NUM_HISTORY = 10;

	private final History history = new History();
	private final AxxAction backAction = new BackAction();
	private final AxxAction forwardAction = new ForwardAction();
	private final AxxDropdownButton back;
	private final AxxDropdownButton forward;
	private final EventListenerList listeners = new EventListenerList();
	private Address current;

	private final IHistoryReceiver receiver = new IHistoryReceiver()
	{
		public void back(HistoryEvent event)
		{
			changeAddress(event);
		}

		public void forward(HistoryEvent event)
		{
			changeAddress(event);
		}

		public boolean currentWillChange(HistoryEvent event)
		{
			return true;
		}
	};

	/**
	 * Creates the tool bar with back and forward buttons, both disabled.
	 */
	public AxxNavigationToolbar()
	{
		super("Navigation", TITLE);
		back = new AxxDropdownButton(backAction);
		back.setBackHistory(history, NUM_HISTORY);
		back.setName("Button(back)");
		add(back);

		forward = new AxxDropdownButton(forwardAction);
		forward.setForwardHistory(history, NUM_HISTORY);
		forward.setName("Button(forward)");
		add(forward);
		updateButtons();
	}

	/**
	 * @return the action going back, to be added to the owner's context
	 */
	public AxxAction getBackAction()
	{
		return backAction;
	}

	/**
	 * @return the action going forward, to be added to the owner's context
	 */
	public AxxAction getForwardAction()
	{
		return forwardAction;
	}

	/**
	 * @return the current address, or null
	 */
	public Address getAddress()
	{
		return current;
	}

	/**
	 * Makes an address the current one, recording it in the history. The
	 * address already current is not recorded twice.
	 * @param address the address navigated to
	 */
	public void add(Address address)
	{
		if (address == null || address.equals(current))
		{
			return;
		}
		Address old = current;
		history.add(new HistoryEvent(receiver, current = address));
		updateButtons();
		fireAddressChanged(old, address);
	}

	/**
	 * Goes one step back in the history.
	 */
	public void back()
	{
		if (!history.isBackEmpty())
		{
			history.back();
		}
	}

	/**
	 * Goes one step forward in the history.
	 */
	public void forward()
	{
		if (!history.isForwardEmpty())
		{
			history.forward();
		}
	}

	/**
	 * Forgets the history.
	 */
	public void clear()
	{
		history.clear();
		current = null;
		updateButtons();
	}

	public void addAddressChangeListener(AddressChangeListener l)
	{
		listeners.add(AddressChangeListener.class, l);
	}

	public void removeAddressChangeListener(AddressChangeListener l)
	{
		listeners.remove(AddressChangeListener.class, l);
	}

	private void changeAddress(HistoryEvent event)
	{
		Address old = current;
		Address address = (Address) event.getObject();
		current = address;
		INavigational source = address != null ? address.getSource() : null;
		if (source != null)
		{
			source.setAddress(address);
		}
		updateButtons();
		fireAddressChanged(old, address);
	}

	private void updateButtons()
	{
		backAction.setEnabled(!history.isBackEmpty());
		forwardAction.setEnabled(!history.isForwardEmpty());
	}

	protected void fireAddressChanged(Address oldAddress, Address newAddress)
	{
		AddressChangeListener[] ls = listeners.getListeners(AddressChangeListener.class);
		if (ls.length == 0)
		{
			return;
		}
		AddressChangeEvent e = new AddressChangeEvent(oldAddress, newAddress);
		for (int i = 0; i < ls.length; i++)
		{
			ls[i].addressChanged(e);
		}
	}

	public void cleanUp()
	{
		super.cleanUp();
		AddressChangeListener[] ls = listeners.getListeners(AddressChangeListener.class);
		for (int i = 0; i < ls.length; i++)
		{
			listeners.remove(AddressChangeListener.class, ls[i]);
		}
	}
}
