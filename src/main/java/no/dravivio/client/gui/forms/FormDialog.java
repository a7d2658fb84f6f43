/*
 * Dialog window that shows a form loaded from an address and lets the user refresh or commit it.
 * setAddress builds the form container on first use and, on every call, fetches a new form model
 * for the address. refresh repeats that for the current address, and apply commits the current
 * model's edits. The dialog's modified flag follows the model's edited state through a listener.
 */
package no.dravivio.client.gui.forms;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.plaf.basic.BasicFormUI;
import no.dravivio.common.Logger;

public class FormDialog extends DialogWindow {

  protected JButton refresh = new JButton("Refresh");

  private AxxFormContainer form;

  public FormDialog(String title, DesktopWindow parent, boolean modal) {
    super(title, parent, modal);
  }

  public void initUI() {
    // Places the refresh button in the content panel's first column at grid row 11, anchored left
    // and not stretched.
    content.add(refresh, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 9, 6, 5), 0, 0));
    refresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refresh();
      }
    });
  }

  public void setShowApply(boolean arg) {
    apply.setVisible(arg);
  }
  
  public AxxFormContainer getFormContainer() {
    return form;
  }

  public void setAddress(Address address) {
    super.setAddress(address);
    try {
      // The container is created and added only once; later calls reuse it and just swap in the
      // new model.
      if (form == null) {
        form = new AxxFormContainer();
        add(form);
        form.setUI(new BasicFormUI());
        form.setBorder(new EmptyBorder(7, 7, 7, 0));
        setAutoPack(true);
      }
      AxxFormModel model = new AxxFormModel(address);
      form.setModel(model);
      model.fetch(appContext);
      // update title..
      String title = (String) model.getRoot().getProperty("title");
      if (title != null) {
        setTitle(title);
      }
      // add modification listener so we can set bean property for modified..
      model.addModelListener(new AxxFormModelAdapter(){
        public void nodePropertyChanged(PropertyChangeEvent e) {
          setModified(form.getModel().isEdited());
        }
      });
    } catch (Throwable t) {
      String msg = "Unable to load form: ";
      Logger.getLogger().error(msg + address, t);
      showErrorDialog(msg + "\n" + address);
    }
  }

  public boolean apply() {
    try {
      form.getModel().commit(appContext);
      return true;
    } catch (Throwable t) {
      String msg = "Unable to commit changes";
      Logger.getLogger().error(msg + address, t);
      showErrorDialog(msg + "\n" + address);
      return false;
    }
  }

  public void refresh() {
    // Reloading replaces the model with a freshly fetched one, so edits not committed through
    // apply are not carried over.
    setAddress(getAddress());
  }

  public JButton getRefreshButton() {
    return refresh;
  }

  public void setShowRefresh(boolean arg) {
    refresh.setVisible(arg);
  }

}
