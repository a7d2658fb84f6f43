/*
 * Provides a dialog for editing named notification filters. Filters are read from the parent
 * application context, edited as maps from field name to selected values, and handed back to a
 * listener by apply(). Static maps, built once from the Env lists "filtergui.typeMap" and
 * "filtergui.nameMap", decide which fields each notification type shows and which possible-value
 * UI each field uses. The combo toolbar drives selecting, creating, renaming and deleting filters
 * through the IComboItemsListener callbacks. The FilterRowListener callbacks rebuild the
 * expression text whenever a row is selected or edited.
 */
package no.dravivio.client.appl.nl;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import no.dravivio.client.appl.nh.NotificationHistory;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ComboItemsToolbar;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.IComboItemsListener;
import no.dravivio.client.gui.filter.FilterRowListener;
import no.dravivio.client.gui.filter.FilterWindow;
import no.dravivio.client.gui.filter.IFilterPage;
import no.dravivio.client.gui.filter.IPossibleValueUI;
import no.dravivio.client.gui.filter.PossibleValuesConstraints;
import no.dravivio.client.gui.filter.TableFilterPanel;
import no.dravivio.client.gui.help.HelpManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.notification.filter.NotExprFilter;

public class NotificationFilterWindow extends FilterWindow implements FilterRowListener, IComboItemsListener {
  private ApplicationContext parentContext;
  /**
   * Working copies keyed by filter name, with the "expression", "filterType" and "filterName" keys
   * stripped, so each map holds only field values. Edits stay here until apply() passes fresh
   * copies to the listener.
   */
  private HashMap<String, Map<String, Object>> filters = new HashMap<String, Map<String, Object>>();  // all filters
  private int notificationType;
  /**
   * True only when the parent is a NotificationHistory; it is passed on to possible-value UIs
   * under "isHistory".
   */
  private boolean isHistory = false;
  private DesktopWindow parentWindow;
  /**
   * Static, so it is filled once by the first window and shared by all later ones. Keys are
   * "<id>", or "<ne>_<id>" when ne is set: ne "X" with id 3 gives "X_3".
   */
  private static HashMap<String, ArrayList<String>> fieldsTypeMap; //alarm type -> list of filter fields
  private static HashMap<String, Env> nameEnvMap = new HashMap<String, Env>();
  /**
   * Cache of instantiated UIs shared by all windows. A class that fails to load is never cached,
   * so it is retried on the next row selection.
   */
  private static HashMap<String, IPossibleValueUI> nameUIMap = new HashMap<String, IPossibleValueUI>();
  /**
   * Fallback possible-values UI for rows that have no configured UI.
   */
  PossibleValuesConstraints defaultPossibleValues = new PossibleValuesConstraints();

  private INotificationFilterListener listener;
  /**
   * Set by deletedItem so that the next selectedItem passes true as the second setValues argument;
   * it is reset right after.
   */
  private boolean deleting = false;
  private final String TITLE = "Rename Error";
  private final String ERROR_MESSAGE = "The Filter name is the same as Fast Filter name, Please rename.";

  /**
   * Orders keys by plain String order, so TreeMaps list fields alphabetically. Keys that are not
   * Strings throw ClassCastException.
   */
  private Comparator filterComparator = new Comparator() {
    public int compare(Object a, Object b) {
      return ((String) a).compareTo((String) b);
    }
  };

  public NotificationFilterWindow(String title, DesktopWindow parent,
                                  boolean modal, int notificationType,
                                  INotificationFilterListener listener) {
    super(title, parent, modal);
    parentWindow = parent;
    // Must run before initCleanFilter, because getFields reads fieldsTypeMap.
    initFiltersMap();

    if (parent instanceof NotificationHistory) {
      isHistory = true;
    }

    this.notificationType = notificationType;
    this.listener = listener;
    parentContext = parent.getApplicationContext();

    // Set window properties
    setShowExpression(true);
    addFilterRowListener(this);
    setAdvancedQuery(true);

    // Relies on notificationType having been set above, since that selects the field list.
    initCleanFilter();
    addComboToolbar("Filter name", this);
    // Calls toolbar.addItem, so it has to follow addComboToolbar.
    initFiltersCombo();
    // Restores the filter name last stored in the shared context under "selectedFilter".
    String selected_filter = (String) parentContext.get("selectedFilter");
    toolbar.setSelectedItem(selected_filter);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    apply.setEnabled(true);

    // Set help
    String cmd = HelpManager.getInstance().getHelp(null, null, null, "NotificationFilterWindow");
    setHelp(cmd);
  }

  /**
   * The null check on the static map makes this body run once per JVM. If "filtergui.nameMap" is
   * absent, nameEnvMap stays empty and nothing is logged.
   */
  private void initFiltersMap() {
    if (fieldsTypeMap == null) {
      fieldsTypeMap = new HashMap<String, ArrayList<String>>();

      // Make type->field list map
      ArrayList<Env> l = Env.getInstance().getEnvList("filtergui.typeMap");
      if (l != null) {
        Iterator<Env> i = l.iterator();
        while (i.hasNext()) {
          Env v = i.next();
          int id = v.getInt("id");
          String ne = v.getString("ne");
          String fields = v.getString("fields");

          ArrayList<String> flist = new ArrayList<String>();
          // StringTokenizer skips empty tokens, so "a,,b" yields [a, b].
          StringTokenizer st = new StringTokenizer(fields, ",");
          while (st.hasMoreTokens()) {
            flist.add(st.nextToken());
          }
          if (ne == null) {
            fieldsTypeMap.put("" + id, flist);
          } else {
            fieldsTypeMap.put(ne + "_" + id, flist);
          }
        }
      } else {
        log.error("Missing typeMap for filter UI");
      }

      // Make field->ui config map
      l = Env.getInstance().getEnvList("filtergui.nameMap");
      if (l != null) {
        Iterator<Env> i = l.iterator();
        while (i.hasNext()) {
          Env v = i.next();
          String id = v.getString("id");
          nameEnvMap.put(id, v);
        }
      }
    }
  }

  /**
   * In craft mode, a product-specific list keyed "<ProdName>_<type>" is preferred. If the lookup
   * throws or finds nothing, the generic "<type>" list is used; for example, ProdName "P" with
   * type 2 tries "P_2" and then "2". The method returns null when neither key is configured.
   */
  private ArrayList<String> getFields(int notiftype) {
    ArrayList<String> list = null;
    if (MgtUtil.isCraft()) {
      ManagementServer ms = MgtUtil.getInstance().getMgtService();
      try {
        MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        Object prodName = ms.getAttribute(ne, "ProdName");
        list = fieldsTypeMap.get(prodName + "_" + notiftype);
      } catch (Throwable t) {
        Logger.getLogger().error("Could not get NE Type", t);
      }
    }

    if (list == null) {
      list = fieldsTypeMap.get("" + notiftype);
    }
    return list;
  }

  /**
   * Keeps only context entries whose filterType is "expression". Fast-filter names are stored in
   * filters but kept out of the combo, so deletedItem has to discount them.
   */
  private void initFiltersCombo() {
    filters.clear();
    Map<String, Object> appFilters = (Map<String, Object>) parentContext.get("filters");
    if (appFilters != null) {
      Iterator<String> i = appFilters.keySet().iterator();
      while (i.hasNext()) {
        String filterName = i.next();
        Map<String, Object> local_filter = (Map<String, Object>) appFilters.get(filterName);

        String filterType = (String) local_filter.get("filterType");
        if ("expression".equals(filterType)) {
          if ( !isFastFilter( filterName ) ) {
            toolbar.addItem(filterName);
          }

          Map<String, Object> copy = new TreeMap<String, Object>(filterComparator);
          Iterator<String> c = local_filter.keySet().iterator();
          while (c.hasNext()) {
            String key = c.next();
            Object val = local_filter.get(key);
            // ArrayList values are cloned so that edits do not alter the lists held by the
            // application context. The clone is shallow.
            if (val instanceof ArrayList) {
              val = ((ArrayList) val).clone();
            }

            copy.put(key, val);
          }

          copy.remove("expression");
          copy.remove("filterType");
          copy.remove("filterName");

          filters.put(filterName, copy);
        }

      }
    }

    // Creation of a new uniquely named filter is deferred to the event queue, after construction
    // has finished.
    if (toolbar.getItemCount() == 0) {
      /* Add a new filter if there are no other filters defined */
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          toolbar.newPressed(toolbar.findUnique(), true);
        }
      });
    }
  }

  public void setPMQueryInterval(int interval) {
  }

  /**
   * Lazily creates the class named by the row's "ui" config entry through its no-arg constructor.
   * Returns null when the row has no config, has no "ui" entry, or the class cannot be created.
   */
  private IPossibleValueUI getPossibleValuesUI(String rowId) {
    IPossibleValueUI ui = nameUIMap.get(rowId);
    if (ui == null) {
      Env cfg = nameEnvMap.get(rowId);
      if (cfg != null) {
        String cname = cfg.getString("ui");
        if (cname != null) {
          try {
            Class cls = Class.forName(cname);
            ui = (IPossibleValueUI) cls.newInstance();
            nameUIMap.put(rowId, ui);
          } catch (Exception e) {
            log.error("Unable to create UI for: " + rowId, e);
          }
        } else {
          log.error("Config missing ui parameters for: " + rowId);
        }
      }
    }
    return ui;
  }

  /**
   * Builds a fresh Env for each selection, holding window state, the shared table and
   * NotificationContainer if present, and the row's nameMap entry. It then initialises the UI with
   * that Env and installs it on the table page.
   */
  public void rowSelected(String rowId) {
    if (rowId != null) {
      IPossibleValueUI ui = getPossibleValuesUI(rowId);
      if (ui == null) {
        ui = defaultPossibleValues;
      }

      if (ui != null) {
        Env config = new Env();
        config.set("isHistory", new Boolean(isHistory));
        config.set("notificationType", new Integer(notificationType));
        config.set("log", log);
        config.set("rowId", rowId);
        if (parentWindow != null) {
          Object table = parentWindow.getApplicationContext().get("table");
          if (table != null) {
            config.set("table", table);
          }
          Object nc = parentWindow.getApplicationContext().get(NotificationContainer.class);
          if (nc != null) {
            config.set("NotificationContainer", nc);
          }
        }
        Env cfg = nameEnvMap.get(rowId);
        config.copy(cfg);
        ui.init(config);
      }
      tablePage.setPossibleValuesUI(ui);
    }
  }

  /**
   * Acts only in select mode. With a named filter, the values are stored and the expression
   * refreshed; with no name, only the expression is refreshed.
   */
  public void rowEdited(String rowId) {
    if (toolbar != null && toolbar.getMode() == ComboItemsToolbar.MODE_SELECT) {
      String itemName = (String) toolbar.getSelectedItem();
      if (itemName != null && itemName.length() > 0) {
        addCurrentFilter(itemName);
      } else {
        Map<String, Object> values = getValues();
        String expression = FilterToolbar.createExpression(values, notificationType);
        setExpression(expression, values);
      }
    }
  }

  /**
   * Parsing the expression with NotExprFilter serves as validation. On ParseException the
   * expression stays displayed, but the stored values under this name are left unchanged.
   */
  private void addCurrentFilter(String name) {
    Map<String, Object> current_filter = getValues();
    String expression = FilterToolbar.createExpression(current_filter, notificationType);
    setExpression(expression, current_filter);

    NotExprFilter exprFilter = new NotExprFilter();
    try {
      exprFilter.setFilter(expression);
      filters.put(name, current_filter);
    } catch (ParseException e) {
      log.error("Creating filter failed!", e);
    }
  }

  private boolean isFastFilter(String filterName) {
    return NotificationListConstants.FAST_FILTER_ALL.contains( filterName );
  }

  /**
   * A user filter named like a fast filter is refused with a dialog and false is returned.
   * Otherwise the current edits are saved first, and each filter is copied with its lists cloned
   * and "filterType" restored, so the listener receives maps in the context's format.
   */
  public boolean apply() {
    String itemName = (String) toolbar.getSelectedItem();

    // List.contains returns false for null, so a missing selection passes this check.
    if ( isFastFilter( itemName ) ) {
      JOptionPane.showMessageDialog (null, ERROR_MESSAGE, TITLE, JOptionPane.ERROR_MESSAGE);
      return false;
    }

    if (itemName != null && itemName.length() > 0) {
      addCurrentFilter(itemName);
    }

    HashMap<String, HashMap<String, Object>> copy = new HashMap<String, HashMap<String, Object>>();
    Iterator<String> i = filters.keySet().iterator();
    while (i.hasNext()) {
      String id = i.next();
      Map<String, Object> f = filters.get(id);
      HashMap<String, Object> clone = new HashMap<String, Object>();

      Iterator<String> c = f.keySet().iterator();
      while (c.hasNext()) {
        String key = c.next();
        Object val = f.get(key);
        if (val instanceof ArrayList) {
          val = ((ArrayList) val).clone();
        }

        clone.put(key, val);
      }
      clone.put("filterType", "expression");
      copy.put(id, clone);

    }

    listener.setFilters(copy, itemName, false);

    return true;
  }

  /**
   * Starts from empty field lists, stores them under the new name and marks the window modified.
   * The name itself is returned as the combo item.
   */
  public Object newItem(String item) {
    initCleanFilter();
    addCurrentFilter(item);
    setModified(true);
    return item;
  }

  public void setConfig(Env config) {
    super.setConfig(config);
  }

  public void initCleanFilter() {
    initCleanFilter(false);
  }

  /**
   * Gives every configured field an empty ArrayList. If the type has no fields, the filter is left
   * empty and an error is logged.
   */
  public void initCleanFilter(boolean setModifiedAfterFilterCleaned) {
    setStatusProgress(-2);
    // The wait cursor set here is cleared again in initValues.
    setCursor(Cursor.WAIT_CURSOR);
    ArrayList<String> fields = getFields(notificationType);
    TreeMap<String, Object> values = new TreeMap<String, Object>(filterComparator);

    if (fields != null) {
      Iterator<String> i = fields.iterator();
      while (i.hasNext()) {
        String f = i.next();
        values.put(f, new ArrayList());
      }
    } else {
      log.error("Notification type (" + notificationType + ") not configured in filter.env.xml!");
    }
    initValues(values, setModifiedAfterFilterCleaned);
  }

  private void initValues(TreeMap values, boolean setModifiedAfterFilterCleaned) {
    setValues(values, setModifiedAfterFilterCleaned);
    setPossibleValues(null);
    setExpression("", new HashMap());
    setStatusProgress(100);
    setCursor(null);
  }

  /**
   * Uses one entry per table column with an empty String value, not a list.
   */
  public void addAllFromModel(TableModel model) {
    TreeMap<String, String> values = new TreeMap<String, String>(filterComparator);
    int cnt = model.getColumnCount();
    for (int i = 0; i < cnt; i++) {
      String name = model.getColumnName(i);
      values.put(name, "");
    }
    setValues(values);
    setPossibleValues(null);
    setExpression("", new HashMap());
  }

  /**
   * Counts the remaining filters that are not fast filters. If there are none, a new one is
   * created later. For example, if only "Severity: Major" remains, the fast count is 1 and the
   * other count is 0, so a new filter is added.
   */
  public void deletedItem(Object item) {
    deleting = true;
    filters.remove(item);

    int fastFilterCounter = 0;
    int otherFilterCounter = 0;
    Iterator<String> i = filters.keySet().iterator();
    while (i.hasNext()) {
      String filterName = i.next();

      if ( isFastFilter( filterName ) ) {
        fastFilterCounter++;
      }
    }

    otherFilterCounter = filters.size() - fastFilterCounter;
    if (otherFilterCounter == 0) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          toolbar.newPressed(toolbar.findUnique(), true);
        }
      });
    }

    // Resets the editor with the modified flag set, since the filter set has changed.
    initCleanFilter(true);
  }

  /**
   * An unknown item name yields a null map for setValues.
   */
  public void selectedItem(Object item) {
    Map<String, Object> map = filters.get(item);
    setValues(map, deleting);
    deleting = false;
  }

  public void initNew() {
    initCleanFilter();
  }

  /**
   * If oldItem is absent, null is stored under newItem. setModified runs from the event queue
   * after the current event has been handled.
   */
  public void renameItem(String oldItem, String newItem) {
    Map<String, Object> m = filters.remove(oldItem);
    filters.put(newItem, m);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        setModified(true);
      }
    });
  }

  public void setVisible(boolean visible) {
    super.setVisible(visible);

    if (visible) {
      // Focus is requested after the window has been shown, through the event queue.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          IFilterPage page = getCurrentPage();
          if (page instanceof TableFilterPanel) {
            ((TableFilterPanel) page).getTable().requestFocus();
          }
        }
      });
    }
  }

}
