/*
 * Registers the notification list window's actions in its application context. These are the
 * shared ids in ACTIONS, the list's own commands, and five severity fast-filter actions. A second
 * RefreshAction with id "RefreshWarning" acts as a warning indicator: showWarning toggles it, and
 * initialize starts it hidden.
 */
package no.dravivio.client.appl.nl;

import javax.swing.Icon;

import no.dravivio.client.appl.nl.cmd.AckAction;
import no.dravivio.client.appl.nl.cmd.ClearAction;
import no.dravivio.client.appl.nl.cmd.ClearFilterAction;
import no.dravivio.client.appl.nl.cmd.CommentAction;
import no.dravivio.client.appl.nl.cmd.CriticalFilterAction;
import no.dravivio.client.appl.nl.cmd.FilterAction;
import no.dravivio.client.appl.nl.cmd.IndeterminateFilterAction;
import no.dravivio.client.appl.nl.cmd.MajorFilterAction;
import no.dravivio.client.appl.nl.cmd.MinorFilterAction;
import no.dravivio.client.appl.nl.cmd.NeScopeAction;
import no.dravivio.client.appl.nl.cmd.RemoveAction;
import no.dravivio.client.appl.nl.cmd.SelectAlarmAction;
import no.dravivio.client.appl.nl.cmd.SelectPageAction;
import no.dravivio.client.appl.nl.cmd.WarningFilterAction;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.cmd.PrintAction;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;
import no.dravivio.client.gui.template.cmd.RefreshAction;
import no.dravivio.common.resource.ResourceService;

public class NotificationListApplicationContext extends CommonWindowApplicationContext implements NotificationListConstants {
  /**
   * Common action ids added by addActions in initialize. "Refresh" is then given its own
   * description.
   */
  public static String[] ACTIONS = new String[]{
    "Close",
    "Copy",
    "Refresh",
    "SelectAll",
    "InvertSelection",
    "ClearSelection",
    "CellSelection"
  };
  /**
   * Loaded once when the class is initialised and shared by all contexts.
   */
  private final static Icon WARNING_ICON = ResourceService.getInstance().getImage("16x16/Warning.gif");
  private final static String WARNING_TEXT = STR_REFRRESH_WARNING;

  public NotificationListApplicationContext() {
    super("NotificationList", NotificationList.class);
  }

  public void initialize() {
    addActions(ACTIONS);

    getAction("Refresh").setDescription("$REFRESH");

    add(new AckAction());
    add(new RemoveAction());
    add(new CommentAction());
    add(new NeScopeAction());

    add(new FilterAction());
    add(new ClearFilterAction());

    add(new ClearAction());
    add(new SelectPageAction());
    add(new PrintAction());
    add(new SelectAlarmAction());
    add(new ContextSensitiveHelp());

    add(new AlarmDesciptionAction());

    add(new CriticalFilterAction());
    add(new MajorFilterAction());
    add(new MinorFilterAction());
    add(new WarningFilterAction());
    add(new IndeterminateFilterAction());

    // A separate RefreshAction instance with its own id, so the warning can be enabled and
    // decorated without changing "Refresh".
    RefreshAction r = new RefreshAction();
    r.setId("RefreshWarning");
    add(r);
    showWarning(this, false);
  }

  /**
   * When show is true, the action is enabled and its icon, description and name are set to the
   * warning. When false, it is disabled and all three are cleared. It does nothing when the
   * context has no "RefreshWarning" action.
   */
  static void showWarning(ApplicationContext appContext, boolean show) {
    AxxAction a = appContext.getAction("RefreshWarning");
    if (a != null) {
      a.setEnabled(show);
      a.setIcon(show ? WARNING_ICON : null);
      a.setDescription(show ? WARNING_TEXT : null);
      a.setName(show ? WARNING_TEXT : null);
    }
  }
}
