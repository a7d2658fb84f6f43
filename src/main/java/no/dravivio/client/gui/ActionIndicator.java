package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

/**
 * a class representing an icon like a react indicator.
 *
 * Title:        Widget test
 * Description:  ActionIndicator running an action on double-click
 */

public class ActionIndicator extends JLabel implements IEnvParam {

  //the action related to the double-click on the indicator
  private String actionString;

  /**
   * create the indicator.
   */
  public ActionIndicator() {
    setPreferredSize(new Dimension(20, 18));
  }

  /**
   * create the indicator.
   */
  public ActionIndicator(String action, String icon, String tip) {
    init(action, icon, tip);
  }

  public void init(String action, String icon, String tip) {
    actionString = action;
    setIcon(ResourceService.getInstance().getImage(icon));
    setToolTipText(TranslationManager.getInstance().getString(tip));
    addMouseListener(clickListener);
  }

  private MouseListener clickListener = new MouseAdapter() {
    public void mousePressed(MouseEvent e) {
      // Acts only on a left-button double-click.
      if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) > 0 && e.getClickCount() == 2)
        CommandManager.getInstance().execute(actionString, ApplicationManager.getInstance());
    }
  };

  /**
   * Retrieves the parameters of this object.
   *
   * @param param Parameters structure to be filled.
   * @return Parameters retrieved, always null.
   */
  public Env getParams( Env param )
  {
    // Nothing is persisted; only setParams reads configuration.
    return null; //No paramenters
  }

  /**
   * Sets the configuration of this object using the parameters supplied.
   *
   * @param param Parameter data.
   */
  public void setParams( Env param )
  {
    String action = param.getString("action");
    String icon = param.getString("icon");
    // The tip is translated here and translated again in init.
    String tip = TranslationManager.getInstance().getString(param.getString("tip"));
    // Every call to init adds another mouse listener, so calling setParams twice runs the action
    // twice.
    init(action, icon, tip);
  }

}
