/*
 * Shows the event and alarm history of one network element in a single table tab, with the filter
 * and protection panels hidden. initTabs creates that tab and publishes its model to the
 * application context under the key Alarms. getQuery and getQueryOperation then build the query
 * that fills the tab. The table rows are removed whenever the page becomes invisible.
 */
package com.ericsson.client.appl;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.renderer.IntegerValueLabelRenderer;

import no.dravivio.client.appl.nh.NotificationHistory;
import no.dravivio.client.appl.nh.QueryOperation;
import no.dravivio.client.appl.nl.TableTab;
import no.dravivio.client.gui.ICustomUI;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.mgt.notification.filter.AlarmAndEventRIDFilter;
import no.dravivio.mgt.notification.filter.RIDFilter;

public class EventHistory extends NotificationHistory implements IMC, ICustomUI {

    public static String[] EVENTHISTORY_ACTIONS = new String[] { "Stop", "Refresh", "Copy", "SelectAll",
            "InvertSelection", "ClearSelection" };

    private static final String EVENTHISTORY_CONFIGNAME = "EventHistory";

    @Override
    public String getTitle() {
        return "History";
    }

    @Override
    protected boolean isShowFilter() {
        return false;
    }

    @Override
    protected boolean isShowProtection() {
        return false;
    }

    @Override
    protected String[] getActions() {
        return EVENTHISTORY_ACTIONS;
    }

    @Override
    protected void initTabs() {
        TableTab tt;
        // The tab title is the translated ALARMS string, and getQuery matches pages by the same
        // string, so both must use the same key.
        tt = this.addTab(trsmgr.getString("$NotificationHistory.ALARMS"), EVENTHISTORY_CONFIGNAME, 7);
        tt.getContainer().addPropertyChangeListener(updateListener);
        addCleanUp(tt);
        appContext.add("Alarms", getContainer(trsmgr.getString("$NotificationHistory.ALARMS")).getModel());
    }

    @Override
    protected RIDFilter getQuery(String page) {
        RIDFilter filter = null;
        // Any page other than the alarms tab gets a null filter.
        if (page.equals(trsmgr.getString("$NotificationHistory.ALARMS")))
            filter = new AlarmAndEventRIDFilter(ne.getResourceId());

        return filter;
    }

    @Override
    public QueryOperation getQueryOperation(RIDFilter query, TableTab selectedTab) {
        QueryOperation queryOp;
        queryOp = new QueryOperation(query, batchCount, selectedTab.getNotificationType());
        // Type checking is switched off on an operation otherwise built from the query, batchCount
        // and the selected tab's notification type.
        queryOp.setTypeCheck(false);
        return queryOp;
    }

    @Override
    public void initUI() {
        super.initUI();
        getTable().addRenderer("AlarmID", new IntegerValueLabelRenderer());
    }

    @Override
    public Address handleAddress(Address address) {
        refresh();
        this.address = address;
        return address;
    }

    @Override
    public void pageWillBecomeInvisible() {
        AxxTableModel table = (AxxTableModel) this.table.getModel();
        table.removeAll();
    }
}
