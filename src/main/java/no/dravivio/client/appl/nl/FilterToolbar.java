/*
 * Provides a Swing toolbar for choosing a notification filter, either from a combo box of named
 * filters or with five severity quick-filter buttons. The chosen filter is turned into a
 * NotificationFilter and handed to the IFilterOperations object held in the application context.
 * setApplicationContext must run before the other methods, because it builds and lays out the
 * buttons and every later step reads appContext. Named filters live in the filters map, keyed by
 * display name; setConfig, getConfig and the static helpers convert them to and from an Env of
 * "FILTER[...]" strings. Combo events flow through filterCombo_actionPerformed into
 * setFilter(String), and the settingFilter and ignoreSelection flags keep programmatic combo
 * changes from re-entering that path.
 */
package no.dravivio.client.appl.nl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.appl.nl.cmd.ClearFilterAction;
import no.dravivio.client.appl.nl.cmd.CriticalFilterAction;
import no.dravivio.client.appl.nl.cmd.FilterAction;
import no.dravivio.client.appl.nl.cmd.IndeterminateFilterAction;
import no.dravivio.client.appl.nl.cmd.MajorFilterAction;
import no.dravivio.client.appl.nl.cmd.MinorFilterAction;
import no.dravivio.client.appl.nl.cmd.WarningFilterAction;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxValidationMessage;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.border.AxxBevelBorder;
import no.dravivio.client.gui.border.AxxFlatBorder;
import no.dravivio.client.gui.filter.LogicalValueRange;
import no.dravivio.client.gui.template.cmd.RefreshAction;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.NeListener;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.common.Logger;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.im.FilterFactory;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;
import no.dravivio.mgt.notification.Duration;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;

public class FilterToolbar extends Toolbar implements INotificationFilterListener {

    private static Logger log = Logger.getLogger(FilterToolbar.class);

    /**
     * First item put into the combo by initFilterCombo; selecting it installs a null filter, and
     * updateInfo treats index 0 as the no-filter state.
     */
    public static final String NO_FILTER_ITEM = "None";
    
    /**
     * Prefix that marks a serialized value list in saved config; createFilterArray strips it
     * together with the string's final character.
     */
    public static final String FILTER_BRACKET = "FILTER[";
    

    protected JComboBox filterCombo;

    protected ApplicationContext appContext;

    /**
     * Filter name mapped to a field map, whose values are either strings (such as filterType,
     * expression, moid) or lists of typed values; setConfig and setFilters replace the whole map.
     */
    protected HashMap filters = new HashMap();

    /**
     * True only while setFilter(String) runs, so the combo event fired by its own setSelectedItem
     * call re-enters setFilter(String) and returns at once.
     */
    protected boolean settingFilter = false;

    protected JLabel label;
    
    protected JLabel quickFilterLabel;
    
    
    protected JButton criticalFilterButton  = new JButton();
    protected JButton majorFilterButton     = new JButton();
    protected JButton minorFilterButton     = new JButton();
    protected JButton warningFilterButton   = new JButton();
    protected JButton IndeterminateFilterButton   = new JButton();
    /**
     * Fixed order critical, major, minor, warning, indeterminate; fastFilterButtonPressed and
     * initFastFilter walk all of them to reset borders.
     */
    public    JButton[] filterButtonArray = {criticalFilterButton,majorFilterButton,minorFilterButton,
                                  warningFilterButton,IndeterminateFilterButton};
    protected JButton clearFilterButton     = new JButton();
    

    
    /**
     * Filled once in initFastFilter from the "Standard Alarm Coloring" function map and read with
     * Severity constants as keys.
     */
    protected Map<Object, Object> severityColors;

    /**
     * While true, filterCombo_actionPerformed ignores combo events, so filling or editing the
     * combo does not apply filters.
     */
    protected boolean ignoreSelection = false;

    protected boolean showClearButton = true;

    /**
     * Set by enableNEList; when true, initFilterCombo appends network element roots, and selecting
     * one goes to selectionCallback instead of setFilter.
     */
    protected boolean showNEList = false;

    protected boolean updateRefresh = false;

    protected ICallback selectionCallback;

    /**
     * Passed to createExpression when a filter map has no stored expression string.
     */
    protected int notificationType;
    
    protected boolean onlyMetro = false;
    
    /**
     * Name of the single temporary entry currently in the combo, or null when there is none.
     */
    private String tempFilterName = null;
    
    private Info info;

    
  /**
   * Hint shown next to the combo whenever updateInfo finds a selection other than the first item;
   * its text comes from setInformation.
   */
  public class Info extends AxxValidationMessage {
      
    /**
     * Pale yellow with alpha 150 of 255, so the toolbar shows partly through the hint.
     */
    private final Color BG = new Color(255, 255, 225, 150);
      
      public Info() {
          // Starts hidden; updateInfo toggles it through showMessage on each selection change.
          setVisible(false);
          setIcon(ResourceService.getInstance().getImage("tiny/Information.gif"));
          setBorder(new EmptyBorder(2,2,2,6));
          setOpaque(false);
          setTransition(TRANSITION_TYPE.NONE);
      }
      
      
      /**
       * Fills and then outlines a rounded rectangle with 5-pixel arcs, inset by one pixel so the
       * outline stays inside the bounds; super is called last so the icon and text draw over the
       * background.
       */
      @Override
      protected void paintComponent(Graphics g)
      {
          Dimension size = getSize();
          g.setColor(BG);
          ((Graphics2D)g).fillRoundRect(0, 0, size.width-1, size.height-1, 5, 5);
          g.setColor(SystemColor.controlShadow);
          ((Graphics2D)g).drawRoundRect(0, 0, size.width-1, size.height-1, 5, 5);
          super.paintComponent(g);
      }
      
  }
    
    /**
     * Creates the components but adds none of them; layout happens in setApplicationContext once a
     * context exists.
     */
    public FilterToolbar(String ID, String title, boolean showClearButton, boolean updateRefresh) {
        super(ID, title, false);
        this.showClearButton = showClearButton;
        this.updateRefresh = updateRefresh;
        filterCombo = new JComboBox();
        label = new JLabel();
        quickFilterLabel = new JLabel();
        info = new Info();
        setLabel(title);
        // Swing fires this listener for programmatic changes as well, such as setSelectedItem,
        // which is why both ignoreSelection and settingFilter guard the handler.
        filterCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                filterCombo_actionPerformed(e);
            }
        });
        filterCombo.setPreferredSize(new Dimension(250, 20));
        setOpaque(true);
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * Pads the title with a space on each side and resets the quick-filter caption too.
     */
    public void setLabel(String text) {
        label.setText(" " + text + " ");
        quickFilterLabel.setText(" Quick filter ");
    }

    /**
     * Lowers the border of the button whose severity label exactly matches the given name, and
     * flattens all the others; for example "Severity: Major" lowers majorFilterButton. A null name
     * or any other name, such as "None" or a saved filter, leaves all five flat.
     */
    public void fastFilterButtonPressed(String pressedButton) {
        for(int i=0; i< filterButtonArray.length; i++)
        {
            filterButtonArray[i].setBorder(new AxxFlatBorder());
        }
        
        if (null == pressedButton)
            return;
        
        
        if(pressedButton.equals("Severity: Critical")) {
            updateSelectedButton(criticalFilterButton);
        }
        else if(pressedButton.equals("Severity: Major")) {
            updateSelectedButton(majorFilterButton);
        }
        else if(pressedButton.equals("Severity: Minor")) {
            updateSelectedButton(minorFilterButton);
        }
        else if(pressedButton.equals("Severity: Warning")) {
            updateSelectedButton(warningFilterButton);
        }
        else if(pressedButton.equals("Severity: Indeterminate")) {
            updateSelectedButton(IndeterminateFilterButton);
        }
    }

    /**
     * A lowered bevel marks the active quick filter, and focus moves to that button.
     */
    private void updateSelectedButton(JButton button) {
        button.setBorder(new AxxBevelBorder(BevelBorder.LOWERED,2,2,2,2));
        button.requestFocusInWindow();
    }
    
    /**
     * Needs appContext set and is called only from setApplicationContext. The add order sets the
     * left-to-right layout: caption, five severity buttons, separator, clear button, separator.
     */
    private void initFastFilter() {
        
        
        //create quick filter label
        add(quickFilterLabel);
        
        //configure "quick filter" buttons
        for(int i=0; i< filterButtonArray.length; i++)
        {
            filterButtonArray[i].setPreferredSize(new Dimension(40,15));
            filterButtonArray[i].setBorder(new AxxFlatBorder());
        }
        criticalFilterButton.setAction(appContext.getAction(CriticalFilterAction.class));
        majorFilterButton.setAction(appContext.getAction(MajorFilterAction.class));
        minorFilterButton.setAction(appContext.getAction(MinorFilterAction.class));
        warningFilterButton.setAction(appContext.getAction(WarningFilterAction.class));
        IndeterminateFilterButton.setAction(appContext.getAction(IndeterminateFilterAction.class));
        

        // Colors are read once; if the map has no entry for a severity, the button gets a null
        // background, which in Swing means it inherits its parent's color.
        FunctionFactoryMBean ffm = (FunctionFactoryMBean)BSLookup.getFunctionFactoryMBean();
        severityColors = ffm.getFunctionMap("Standard Alarm Coloring");
        criticalFilterButton.setBackground((Color)severityColors.get(Severity.SEVERITY_CRITICAL));
        majorFilterButton.setBackground((Color)severityColors.get(Severity.SEVERITY_MAJOR));
        minorFilterButton.setBackground((Color)severityColors.get(Severity.SEVERITY_MINOR));
        warningFilterButton.setBackground((Color)severityColors.get(Severity.SEVERITY_WARNING));
        IndeterminateFilterButton.setBackground((Color)severityColors.get(Severity.SEVERITY_INDETERMINATE));
        
        //add buttons to toolbar
        add(criticalFilterButton);
        add(majorFilterButton);
        add(minorFilterButton);
        add(warningFilterButton);
        add(IndeterminateFilterButton);
        
        addSeparator();
        
        clearFilterButton.setAction(appContext.getAction(ClearFilterAction.class));
        // Setting the text after setAction replaces the action's name on this button only.
        clearFilterButton.setText("Clear filter");
        clearFilterButton.setPreferredSize(new Dimension(70,15));
        clearFilterButton.setBorder(new AxxFlatBorder());
        add(clearFilterButton);
        addSeparator();
    }
    

    /**
     * Scans every combo item for one equal to the name. If one is found, it is only selected,
     * which fires the combo listener; otherwise setFastFilter builds, installs and stores the
     * filter.
     */
    public void fastFilter(String severityName, int severity) {

        boolean isAdded = false;

        //here we need to check if combobox already exist on the list, if not we add it.
        int index = filterCombo.getItemCount();

        for (int i = 0; i < index; i++) {
            if (filterCombo.getItemAt(i).equals(severityName)) {
                isAdded = true;
            }
        }

        if (!isAdded) {
            setFastFilter(severityName, severity);
        } else {
            filterCombo.setSelectedItem(severityName);
        }
    }

    /**
     * Takes the text after the last colon, so "Severity: Major" gives " Major", keeping the
     * leading space; a name without a colon is used whole.
     */
    private void setFastFilter(String filterName, int severity) {

        String severityName = filterName.substring(filterName.lastIndexOf(":") + 1);
        // Both calls fire combo events; inside initFilterCombo these are skipped because
        // ignoreSelection is true there.
        filterCombo.addItem(filterName);
        filterCombo.setSelectedItem(filterName);

        List<AxxEnum> severityList = new ArrayList<AxxEnum>();

        severityList.add(new AxxEnum(severity, severityName));
        
        // Every alarm field except Severity maps to the same empty list, and createExpression
        // skips empty lists, so the built expression covers only the Severity entry.
        Map<String, Object> currentFilter = new HashMap<String, Object>();
        List<Object> dummyList = new ArrayList<Object>();
 
        currentFilter.put("AlarmID",dummyList);
        currentFilter.put("AlarmTime",dummyList);
        currentFilter.put("AlarmType",dummyList);
        currentFilter.put("ProbableCause",dummyList);
        currentFilter.put("Severity",severityList);
        currentFilter.put("Source",dummyList);
        currentFilter.put("SpecificProblem",dummyList);
        // The "expression" type sends setFilter(Map, ...) down the expression-building branch.
        currentFilter.put("filterType","expression");//update filter with type expression
        
        setFilter(currentFilter, false);

        //updating the filter
        filters.put(filterName, currentFilter);
    }

    /**
     * Maps severity numbers to buttons: 0 indeterminate, 1 critical, 2 major, 3 minor, 4 warning;
     * any other value changes nothing. The count string becomes the button text.
     */
    public void updateButtonCnt(String numberOfSeverity, int severity) {
        switch(severity) {
            case 0:
                updateButton(IndeterminateFilterButton, numberOfSeverity, severity);
                break;
            case 1:
                updateButton(criticalFilterButton, numberOfSeverity, severity);
                break;
            case 2:
                updateButton(majorFilterButton, numberOfSeverity, severity);
                break;
            case 3:
                updateButton(minorFilterButton, numberOfSeverity, severity);
                break;
            case 4:
                updateButton(warningFilterButton, numberOfSeverity, severity);
                break;   
        }
    }
    
    /**
     * The button stays focusable and takes focus only when the filter name saved under
     * "selectedFilter" contains the text of this severity; otherwise it cannot receive focus.
     */
    private void updateButton(JButton button, String numberOfSeverity, int severity) {
        String s = (String) appContext.get("selectedFilter");
        String sev_str = Severity.from_int(severity).toString();
        button.setText(numberOfSeverity);
        if (s != null && s.contains(sev_str)) {
            button.setFocusable(true);
            button.requestFocusInWindow();
        } else {
            button.setFocusable(false);
        }
        button.repaint();
    }
    
    /**
     * Re-syncs the button borders with the filter name last saved under "selectedFilter".
     */
    public void updateSelectedButton() {
      String s = (String) appContext.get("selectedFilter");
      fastFilterButtonPressed(s);
    }
    
    /**
     * Stores the context and lays out the toolbar in order: quick filters, title label, combo,
     * filter action, optional clear action, separator, spacing and the info hint.
     */
    public void setApplicationContext(ApplicationContext appContext) {
        this.appContext = appContext;
        initFastFilter();
        add(label);
        add(filterCombo);
        add(appContext.getAction(FilterAction.class));
        if (showClearButton) {
            add(appContext.getAction(ClearFilterAction.class));
        }
        addSeparator();
        addSpace(2);
        add(info);
    }


    /**
     * Rebuilds the combo with ignoreSelection forced true, so the events from removeAllItems and
     * addItem apply no filter. Items go in this order: None, the five severity quick filters (each
     * also stored in filters), the other named filters, then network element roots.
     */
    private void initFilterCombo(String selected, boolean ignoreSelection) {
        this.ignoreSelection = true;
        filterCombo.removeAllItems();
        filterCombo.addItem(NO_FILTER_ITEM);
        

        
        fastFilter("Severity: Critical", 1);
        fastFilter("Severity: Major", 2);
        fastFilter("Severity: Minor", 3);
        fastFilter("Severity: Warning", 4);
        fastFilter("Severity: Indeterminate", 0);     
        
        // Calls setFilter directly, so it bypasses ignoreSelection and installs a null filter with
        // None selected before the named items are added.
        clearFilter();
        
        if (filters != null) {
          // Names come in HashMap iteration order, so named filters appear unsorted.
          Iterator i = filters.keySet().iterator();
          while (i.hasNext()) {
          
            Object o = i.next();
            // Names contained in NotificationListConstants.FAST_FILTER_ALL are skipped; the
            // severity entries were already added above.
            if(!(NotificationListConstants.FAST_FILTER_ALL.contains(o)))
            {
              filterCombo.addItem(o);
            }
          
          }
  
          if (updateRefresh) {//disable refresh button
            appContext.setActionEnabled(RefreshAction.class, false);
          }
          this.ignoreSelection = ignoreSelection;
        }

        if (showNEList) {
            MOIDList list = BSLookup.getNeRoots();
            Iterator i = list.iterator();
            while (i.hasNext()) {
                MOID element = (MOID) i.next();
                // With onlyMetro set, only elements that have the "axxmetro" feature enabled are
                // listed.
                if (onlyMetro)
                {
                    if (MgtUtil.getInstance().isFeatureEnabled(element, "axxmetro"))
                        filterCombo.addItem(GUIMOID.getInstance(element));
                }
                else
                    filterCombo.addItem(GUIMOID.getInstance(element));
            }
        }

        // ignoreSelection is still true here, so this only changes the displayed item and does not
        // apply that filter.
        if (selected != null) {
            // NE items were added as GUIMOID instances, so a saved "MOID[" string is turned back
            // into one for the equality match; any other string matches a filter name.
            if (selected.startsWith("MOID[")) {
                filterCombo.setSelectedItem(GUIMOID.getInstance(MOID.createMOID(selected)));
            } else {
                filterCombo.setSelectedItem(selected);
            }
        }
        
        this.ignoreSelection = false;
    }

    /**
     * Should run before setFilters or setConfig for NE roots to appear; the listener registered
     * here is removed in cleanUp.
     */
    public void enableNEList(ICallback selectionCallback) {
        this.selectionCallback = selectionCallback;
        showNEList = true;
        filterCombo.setRenderer(new FilterRenderer());
        MgtUtil.getInstance().addNeListener(neListener);
    }
    
    public void enableNEList(ICallback selectionCallback, boolean onlyMetro) {
        this.onlyMetro = onlyMetro;
        enableNEList(selectionCallback);
    }

    public void cleanUp() {
        super.cleanUp();
        MgtUtil.getInstance().removeNeListener(neListener);
    }

    /**
     * Keeps the combo's NE entries in step with the element list; addNe uses
     * DefaultComboBoxModel.getIndexOf, which matches by equals, to avoid adding duplicates.
     */
    private NeListener neListener = new NeListener() {
        public void addNe(MOID ne) {
            GUIMOID guiMoid = GUIMOID.getInstance(ne);
            int idx = ((DefaultComboBoxModel) filterCombo.getModel()).getIndexOf(guiMoid);
            if (idx == -1) {
                filterCombo.addItem(guiMoid);
            }
        }

        public void removeNe(MOID ne) {
            // If the removed element is the current selection, the filter is cleared first, so the
            // combo moves to None before the item disappears.
            MOID sel = getSelectedNE();
            if (sel != null && ne.equals(sel)) {
                clearFilter();
            }
            filterCombo.removeItem(GUIMOID.getInstance(ne));
        }
    };

    /**
     * Refreshes the hint, then routes a MOID item to selectionCallback; any other item updates the
     * button borders and applies the filter of that name.
     */
    void filterCombo_actionPerformed(ActionEvent e) {
        if (! ignoreSelection) {
        	updateInfo();
            if (filterCombo.getItemCount() > 0) {
                Object item = filterCombo.getSelectedItem();
                if (item instanceof MOID) {
                    selectionCallback.call(item);
                } else {
                	fastFilterButtonPressed(item.toString());
                    setFilter(item.toString());
                }
            }
        }
    }

    /**
     * Replaces every filter with those loaded from config. Values starting with FILTER[ are
     * parsed into lists; other non-empty values such as "expression" or "moid" are kept as strings. A filter is
     * always kept, because filterType is put first and so its size is never 0.
     */
    public void setConfig(Env config, String selection, boolean ignoreSelection) {
        // A fresh map replaces the old one before parsing, so filters not in the config are
        // dropped.
        filters = new HashMap();
        if (config != null) {
            ArrayList list = config.getList("filterlist");
            if (list != null) {
                Iterator i = list.iterator();
                while (i.hasNext()) {
                    Env e = (Env) i.next();
                    HashMap filter = new HashMap();
                    String name = e.getString("filterName");
                    String type = e.getString("filterType");
                    filter.put("filterType", type);
                    Iterator j = e.getKeySet().iterator();
                    while (j.hasNext()) {
                        String item = (String) j.next();
                        // The key loop also reaches filterType and writes it again with the same
                        // value.
                        if (! "filterName".equals(item)) {
                            String filterString = e.getString(item);
                            if (filterString.startsWith(FILTER_BRACKET)) {
                                ArrayList filterArray = createFilterArray(filterString);
                                filter.put(item, filterArray);
                            } else if (filterString.length() > 0) {
                                filter.put(item, filterString);
                            }
                        }
                    }
                    if (filter.size() > 0) {
                        filters.put(name, filter);
                    }
                }
            }
        }
        // Rebuilds the combo from the new map and selects the given entry, then refreshes the hint
        // for that selection.
        setFilters(filters, selection, ignoreSelection);
        updateInfo();
    }

    public Env getConfig() {
        // Produces the same Env shape that setConfig reads, so a saved config can be loaded back.
        return getEnv(filters);
    }

    /**
     * Names starting with "*" are left out. String values are written as they are, and other
     * values are cast to ArrayList and serialized, with a null list written as "". For example
     * Severity holding one AxxEnum becomes "FILTER[AxxEnum[<constraint id>,<value>]]".
     */
    public static Env getEnv(HashMap filters) {
        Env filterData = new Env();
        ArrayList list = new ArrayList();
        Iterator i = filters.keySet().iterator();
        while (i.hasNext()) {
            String name = (String) i.next();
            if (! name.startsWith("*")) {
                Map filter = (Map) filters.get(name);
                Env filterEnv = new Env();
                filterEnv.set("filterName", name);
                Iterator j = filter.keySet().iterator();
                while (j.hasNext()) {
                    String item = (String) j.next();
                    Object val = filter.get(item);
                    String filterString = "";
                    if(val instanceof String) {
                        filterString = val.toString();
                    } else {
                        ArrayList filterArray = (ArrayList) filter.get(item);
                        if (filterArray != null) {
                            filterString = createFilterString(filterArray);
                        }
                    }
                    filterEnv.set(item, filterString);
                }
                list.add(filterEnv);
            }
        }
        filterData.set("filterlist", list);
        return filterData;
    }

    public void clearFilter() {
        setFilter(NO_FILTER_ITEM);
    }

    /**
     * A null name means None. The name is recorded under "selectedFilter" before selection so that
     * updateButton and updateSelectedButton read it. A name missing from filters gives a null map,
     * which setFilter(Map, ...) treats as no filter, though the refresh action is still enabled.
     */
    public void setFilter(String filterId) {
        if (! settingFilter) {
            if (filterId == null) {
                filterId = NO_FILTER_ITEM;
            }
            appContext.add("selectedFilter", filterId);
            settingFilter = true;
            // Fires the combo listener, which re-enters here and returns at once because
            // settingFilter is already true.
            filterCombo.setSelectedItem(filterId);
            if (NO_FILTER_ITEM.equals(filterId)) {
                setFilter((Map)null, false);
                if (updateRefresh) { //Disable refresh button
                    appContext.setActionEnabled(RefreshAction.class, false);
                }
            } else {
                Map filter = (Map) filters.get(filterId);
                setFilter(filter, false);
                if (updateRefresh) { //Enable refresh button
                    appContext.setActionEnabled(RefreshAction.class, true);
                }
            }
            settingFilter = false;
        }
    }
    
    /**
     * Keeps at most one temporary entry. A non-null name replaces any earlier entry and is
     * selected, and null removes the current one. Each combo edit is wrapped in ignoreSelection so
     * that no filter is applied.
     */
    public void setTemporaryName(String name){
    	if (name != null){
    		if (tempFilterName != null) {
    			ignoreSelection = true;
    			filterCombo.removeItem(tempFilterName);
    			ignoreSelection = false;
    		}
    		tempFilterName = name;
    		ignoreSelection = true;
            filterCombo.addItem(name);
            filterCombo.setSelectedItem(name);
            ignoreSelection = false;
    	}else if (tempFilterName != null && name == null) {
    		String r = tempFilterName;
    		tempFilterName = name;
    		ignoreSelection = true;
            filterCombo.removeItem(r);
            ignoreSelection = false;
    	}
    }

    public void setFilter(Map filter, boolean temporary) {
        setFilter(filter, temporary, null);
    }

    /**
     * A null map clears both the active filter and any temporary entry. A temporary filter shows
     * tempName, or "Temporary filter" by default, in the combo; a permanent one removes the
     * temporary entry.
     */
    public void setFilter(Map filter, boolean temporary, String tempName) {
        if (filter == null) {
            setFilter((NotificationFilter) null);
            setTemporaryName(null);
        } else {
        	if (temporary){
	        	setTemporaryName(tempName == null ? "Temporary filter" : tempName);
        	}else {
        		setTemporaryName(null);
        	}
            String filterType = (String) filter.get("filterType");
            // Uses the stored expression string when present and otherwise builds one from the
            // field lists; on a ParseException the error is logged and the NotExprFilter is still
            // installed.
            if ("default".equals(filterType) || "expression".equals(filterType)) {
                String expression = (String) filter.get("expression");
                if (expression == null) {
                    expression = createExpression(filter, notificationType);
                }
                NotExprFilter exprFilter = new NotExprFilter();
                try {
                    exprFilter.setFilter(expression);
                } catch (ParseException e) {
                    log.error("Creating filter failed!", e);
                }
                setFilter(exprFilter);
            } else {
                // Other filter types apply only when the desktop window is a NotificationList: a
                // scope filter built from "moid" and "subid" becomes the NE scope.
                if (appContext.getDesktopWindow() instanceof NotificationList) {
                    NotificationList alarmDisplay = (NotificationList) appContext.getDesktopWindow();
                    String moidStr = (String) filter.get("moid");
                    MOID moid = MOID.createMOID(moidStr);
                    String subid = (String) filter.get("subid");
                    try {
                        NotExprFilter exprFilter = FilterFactory.createAlarmFilter(filterType, moid, subid);
                        if (exprFilter != null) {
                            alarmDisplay.setNeScope(exprFilter);
                            // Resets the regular filter to None through setFilter(String); this
                            // does nothing when the call came from setFilter(String), because
                            // settingFilter is still set.
                            clearFilter();
                        } else {
                            log.error("Unable to create filter of type: " + filterType);
                        }
                    } catch (Exception ex) {
                        String error = "Unable to create filter of type: " + filterType;
                        // An error dialog appears only when the toolbar sits inside a desktop
                        // window; the error is always logged and the filter cleared.
                        DesktopWindow d = DesktopWindow.getDesktopWindow(this);
                        if (d != null) {
                            d.showErrorDialog(error);
                        }
                        log.error(error, ex);
                        setFilter((NotificationFilter) null);
                    }
                }
            }
            if (appContext.getDesktopWindow() instanceof NotificationList) {
                ((NotificationList)appContext.getDesktopWindow()).updateStatus();
            }
        }
    }

    private void setFilter(NotificationFilter filter) {
        // Looked up by class key on every call, so an IFilterOperations must be registered in the
        // context before any filter is applied.
        IFilterOperations filterOps = (IFilterOperations) appContext.get(IFilterOperations.class);
        filterOps.setFilter(filter);
    }

    /**
     * True only while setFilter(String) is applying a selection.
     */
    public boolean isSettingFilter() {
        return settingFilter;
    }

    /**
     * Publishes the same map in the context under "filters" and then rebuilds the combo around it.
     */
    public void setFilters(HashMap filters, String selected, boolean ignoreSelection) {
        this.filters = filters;
        appContext.add("filters", filters);
        initFilterCombo(selected, ignoreSelection);
    }

    /**
     * Each key other than filterType, filterName and expression must hold a list; each non-empty
     * list becomes one parenthesized group, and groups are joined with AND in HashMap key order.
     * Inside a list, operator strings apply to the next value, "OR" and "AND" are copied as
     * connectors, and each value emits "key op value", after which the operator resets to "=". For
     * example key X with [3, "OR", "!", 5] gives "(X = 3 OR X != 5)".
     */
    public static String createExpression(Map values, int notificationType) {
        StringBuffer expression = new StringBuffer();
        Iterator i = values.keySet().iterator();
        String key;
        while (i.hasNext()) {
            key = (String)i.next();
            if (! "filterType".equals(key)
                && ! "filterName".equals(key)
                && ! "expression".equals(key)) {
                ArrayList v = (ArrayList) values.get(key);
                if (v != null && v.size() > 0) {
                    if (expression.length() > 0) {
                        expression.append(" AND ");
                    }
                    expression.append("(");
                    String op = "=";
                    String val = null;
                    Iterator j = v.iterator();
                    while (j.hasNext()) {
                        Object element = j.next();
                        if (element instanceof String) {
                            String s = (String) element;
                            if (">".equals(s) || "<".equals(s) || ">=".equals(s) || "<=".equals(s)) {
                                op = s;
                            } else if ("!".equals(s)) {
                                op = "!=";
                            } else if ("OR".equals(s)) {
                                expression.append(" OR ");
                            } else if ("AND".equals(s)) {
                                expression.append(" AND ");
                            } else {
                                // Any other string is a literal value and is single-quoted, so
                                // "abc" gives X = 'abc'.
                                val = "'" + element + "'";
                            }
                        } else if (element instanceof LogicalValueRange) {
                            // A range builds its own clause from the key and operator, so the "key
                            // op" prefix is not added for it below.
                            val = "" + ((LogicalValueRange) element).createExpression(key, op);
                        } else if (element instanceof Integer) {
                            val = "" + ((Integer) element).intValue();
                        } else if (element instanceof Long) {
                            val = "" + ((Long) element).longValue();
                        } else if (element instanceof Date) {
                        	// Dates are compared as epoch milliseconds.
                        	val = "" + ((Date) element).getTime();
                        } else if (element instanceof Duration) {
                            val = "" + ((Duration) element).longValue();
                        } else if (element instanceof AxxEnum) {
                            val = "" + ((AxxEnum) element).value();
                        } else if (element instanceof AxxStringEnum) {
                            val = "'" + ((AxxStringEnum) element).value() + "'";
                        } else if (element instanceof MOID) {
                            val = "'" + ((MOID) element).toString() + "'";
                        }

                        // An element of an unlisted type leaves val null, so nothing is emitted
                        // and the pending operator carries over to the next value.
                        if (val != null) {
                            if (! (element instanceof LogicalValueRange)) {
                                expression.append(key + " " + op + " ");
                            }
                            expression.append(val);
                            val = null;
                            op = "=";
                        }
                    }
                    expression.append(")");
                }
            }
        }
        return expression.toString();
    }

    /**
     * Returns null for strings without the FILTER[ prefix, and an empty list for "FILTER[]". The
     * tokenizer also returns the delimiters. A quote toggles the quoted state, a bracket outside
     * quotes toggles the bracket flag, and a comma outside both ends an item. Within an item, the
     * first other token is the type and later tokens are joined as data. For example
     * "FILTER[Integer[3],OP[OR],AxxEnum[c,2]]" yields Integer 3, "OR" and AxxEnum(2, "c").
     */
    public static ArrayList createFilterArray(String filterString) {
        ArrayList filter = null;
        if (filterString.startsWith(FILTER_BRACKET)) {
            filter = new ArrayList();
            // Drops the prefix and the final character, the closing bracket of the whole list.
            filterString = filterString.substring(FILTER_BRACKET.length(),filterString.length()-1);
            StringTokenizer st = new StringTokenizer(filterString, ",'[]", true);

            boolean insideFnutt = false;
            boolean insideBracket = false;

            String data = "";
            String type = null;
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if ("'".equals(token)) {
                    insideFnutt = !insideFnutt;
                } else if ("[".equals(token) && ! insideFnutt) {
                    insideBracket = true;
                } else if ("]".equals(token) && ! insideFnutt) {
                    insideBracket = false;
                } else if (",".equals(token) && ! insideFnutt && ! insideBracket) {
                    if (type != null) {
                        Object o = createObject(type, data);
                        if (o != null) {
                            filter.add(o);
                        }
                    } else {
                        log.warn("Missing type in filter: " + filterString);
                    }
                    data = "";
                    type = null;
                } else {
                    if (type == null) {
                        type = token;
                    } else {
                        data += token;
                    }
                }
            }
            // The last item has no trailing comma, so it is built here; with empty input the type
            // is null and createObject returns null.
            Object o = createObject(type, data);
            if (o != null) {
                filter.add(o);
            }
        }
        return filter;
    }

    /**
     * Unknown or null types return null, so the caller drops the item. Malformed numbers throw
     * NumberFormatException, which neither this method nor createFilterArray catches.
     */
    private static Object createObject(String type, String data) {
        if ("MOID".equals(type)) {
            return MOID.createMOID("MOID[" + data + "]");
        } else if ("Date".equals(type)) {
            return new Date(Long.parseLong(data));
        } else if ("Integer".equals(type)) {
            return new Integer(data);
        } else if ("Long".equals(type)) {
            return new Long(data);
        } else if ("Duration".equals(type)) {
            return new Duration(Long.parseLong(data));
        } else if ("OP".equals(type)) {
            return data;
        } else if ("AxxEnum".equals(type)) {
            // Enum data has the form "constraintId,value", split at the first comma; this matches
            // the order createFilterString writes.
            int idx = data.indexOf(",");
            String consId = data.substring(0, idx);
            data = data.substring(idx + 1);
            return new AxxEnum(Integer.parseInt(data), consId);
        } else if ("AxxStringEnum".equals(type)) {
            int idx = data.indexOf(",");
            String consId = data.substring(0, idx);
            data = data.substring(idx + 1);
            return new AxxStringEnum(data, consId);
        } else if ("LogicalValueRange".equals(type)) {
            return new LogicalValueRange(data);
        }

        return null;
    }

    /**
     * Inverse of createFilterArray: each element is wrapped as Type[...] and the elements are
     * joined with commas, so [3, "OR", 5] becomes "FILTER[Integer[3],OP[OR],Integer[5]]". An empty
     * list gives "FILTER[]".
     */
    public static String createFilterString(ArrayList filterData) {
        StringBuffer filterString = new StringBuffer(FILTER_BRACKET);
        String val = "";
        Iterator i = filterData.iterator();
        while (i.hasNext()) {
            Object element = i.next();
            if (element instanceof String) {
                // Operator and connector strings are tagged OP so that createObject returns them
                // as plain strings.
                val = "OP[" + element.toString() + "]";
            } else if (element instanceof Integer) {
                val = "Integer[" + ((Integer) element).intValue() + "]";
            } else if (element instanceof Long) {
                val = "Long[" + ((Long) element).longValue() + "]";
            } else if (element instanceof Date) {
            	val = "Date[" + ((Date) element).getTime() + "]";
            } else if (element instanceof Duration) {
                val = "Duration[" + ((Duration) element).longValue() + "]";
            } else if (element instanceof AxxEnum) {
                val = "AxxEnum[" +
                    ((AxxEnum) element).getConstraintId() + "," +
                    ((AxxEnum) element).value() + "]";
            } else if (element instanceof AxxStringEnum) {
                val = "AxxStringEnum[" +
                    ((AxxStringEnum) element).getConstraintId() + "," +
                    ((AxxStringEnum) element).value() + "]";
            } else if (element instanceof MOID) {
                // A MOID is written through its own toString, with no extra type tag added here.
                val = ((MOID) element).toString();
            } else if (element instanceof LogicalValueRange) {
                val = "LogicalValueRange["+((LogicalValueRange)element).toString()+"]";
            }
            filterString.append(val);
            if (i.hasNext()) {
                filterString.append(",");
            }
        }
        filterString.append("]");

        return filterString.toString();
    }

    public String getSelected() {
        return filterCombo.getSelectedItem().toString();
    }

    /**
     * Returns null whenever the selection is a filter name rather than a network element.
     */
    public MOID getSelectedNE() {
        Object item = filterCombo.getSelectedItem();
        if (item instanceof MOID) {
            return (MOID) item;
        } else {
            return null;
        }
    }
    
    /**
     * The hint shows for any selection except index 0, which is None after initFilterCombo; an
     * index of -1 for no selection also shows it.
     */
    private void updateInfo()
    {
    	info.showMessage(filterCombo.getSelectedIndex() != 0);
    }  
    
    /**
     * Changes only the hint text; whether it is shown is still decided by updateInfo.
     */
    public void setInformation(String text)
    {
    	info.setText(text);
    }
}
