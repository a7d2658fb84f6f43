/*
 * Dialog that shows property pages as tabs and mirrors each page's PropertyPageModified events
 * into its own modified state, unless setModificationsAllowed has turned that off. Pages are
 * listened to from the moment they are added, and each remove path detaches the listener before
 * taking pages out of the tab pane.
 */
package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import no.dravivio.common.lang.TranslationManager;

public class PropertySheet extends DialogWindow
{
  private JTabbedPane pane = new JTabbedPane();
  private boolean allowPropertyListener = true;
  
  private PropertyChangeListener propertyListener = new PropertyChangeListener()
  {
    public void propertyChange(PropertyChangeEvent e)
    {
      if (allowPropertyListener) {
        if (e.getPropertyName().equals("PropertyPageModified")) {
          boolean value = ((Boolean)e.getNewValue()).booleanValue();
          setModified(value);
        }
      }
    }
  };
  
  public PropertySheet()
  {
    super();
  }
  
  public PropertySheet(String title, DesktopWindow parent, boolean modal)
  {
    super(title, parent, modal);
    setResizable(false);
  }
  
  public void initUI()
  {
    setInsets(new Insets(5, 5, 6, 5));
    add(pane);
  }
  
  public Component add(String title, IPropertyPage page)
  {
    // The title is a translation key; the returned component is the page itself.
    title = TranslationManager.getInstance().getString(title);
    pane.add((JComponent)page, title);
    ((JComponent)page).addPropertyChangeListener(propertyListener);
    return (JComponent)page;
  }
  
  public void remove(PropertyPage page)
  {
    page.removePropertyChangeListener(propertyListener);
    pane.remove(page);
  }
  
  public void removeAllPages()
  {
    int num = pane.getComponentCount();
    for (int i = 0; i < num; i++) {
      ((JComponent)pane.getComponent(i)).removePropertyChangeListener(propertyListener);
    }
    pane.removeAll();
  }
  
  public void removeRange(int start, int end)
  {
    if (end == -1) {
      end = pane.getTabCount() - 1;
    }
    // An end of -1 means the last tab; removal runs from end down to start + 1, so start itself
    // stays, and going downward keeps lower indices valid. Example: with 5 tabs, removeRange(1,
    // -1) removes 4, 3 and 2.
    for (int i = end; i > start; i--) {
      ((PropertyPage)pane.getComponent(i)).removePropertyChangeListener(propertyListener);
      pane.remove(i);
    }
  }
  
  public void selectTab(PropertyPage page)
  {
    pane.setSelectedComponent(page);
  }
  
  /**
   * @param page PropertyPage
   * @return int
   */
  public int getTabIndex(PropertyPage page)
  {
    int num = pane.getTabCount();
    for (int i = 0; i < num; i++) {
      // Compared by identity; -1 when the page is not in the pane.
      if (page == pane.getComponent(i)) {
        return i;
      }
    }
    return -1;
  }
  
  public boolean apply()
  {
    return super.apply();
  }
  
  public JTabbedPane getPane()
  {
    return pane;
  }
  
  public void setModificationsAllowed(boolean enabled)
  {
    allowPropertyListener = enabled;
  }
}
