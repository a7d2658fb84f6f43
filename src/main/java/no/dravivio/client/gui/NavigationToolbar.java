/*
 * Toolbar with back and forward dropdown buttons over one shared history of addresses. add records
 * a new address as a history event tied to the inner listener; when the history reports a back or
 * forward step, the listener hands the event's address to its source and makes it current.
 * updateButtons enables each action only while its side of the history is non-empty.
 */
package no.dravivio.client.gui;

import javax.swing.Action;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.INavigational;
import no.dravivio.client.gui.template.INavigationOperations;
import no.dravivio.common.History;
import no.dravivio.common.HistoryEvent;
import no.dravivio.common.IHistoryReceiver;

public class NavigationToolbar extends Toolbar implements INavigationOperations
{
  private static final String TITLE = "$NAVIGATION";
  /**
   * Count given to both dropdown buttons along with the shared history.
   */
  private static final int NUM_HISTORY = 10;
  private History history = new History();
  private AxxDropdownButton back, forward;
  private Action forwardAction;
  private Action backAction;
  private Address current = null;
  
  private IHistoryReceiver listener = new IHistoryReceiver()
  {
    private void changeAddress(HistoryEvent event)
    {
      Address address = (Address)event.getObject();
      INavigational source = address.getSource();
      if (source != null) {
        // Addresses without a source still refresh the buttons but leave current unchanged.
        source.setAddress(current = address);
      }
      updateButtons();
    }
    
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
   * @param backAction
   * @param forwardAction
   */
  public NavigationToolbar(Action backAction, Action forwardAction)
  {
    super("Navigation", TITLE);
    
    this.backAction = backAction;
    this.forwardAction = forwardAction;
    back = new AxxDropdownButton(backAction);
    back.setBackHistory(history, NUM_HISTORY);
    back.setName("Button(back)");
    add(back);
    
    forward = new AxxDropdownButton(forwardAction);
    forward.setForwardHistory(history, NUM_HISTORY);
    forward.setName("Button(forward)");
    add(forward);
    // The actions must be assigned before this call, since updateButtons enables and disables
    // them.
    updateButtons();
  }
  
  public Address getAddress()
  {
    return current;
  }
  
  private void updateButtons()
  {
    backAction.setEnabled(!history.isBackEmpty());
    forwardAction.setEnabled(!history.isForwardEmpty());
  }
  
  public void add(Address address)
  {
    // Re-adding the current address is ignored, so repeated visits to one address do not fill the
    // history; equals decides sameness.
    if (current == null || (current != null && !current.equals(address))) {
      history.add(new HistoryEvent(listener, current = address));
      updateButtons();
    }
  }
  
  /**
   * Go back in history
   */
  public void back()
  {
    history.back();
  }
  
  /**
   * Go forward in history
   */
  public void forward()
  {
    history.forward();
  }
  
  /**
   * Go to homepage
   */
  public void home()
  {
  }
}
