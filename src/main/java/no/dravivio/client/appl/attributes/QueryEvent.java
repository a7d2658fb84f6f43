package no.dravivio.client.appl.attributes;

import no.dravivio.client.gui.table.ITableProvider;
import no.dravivio.common.HistoryEvent;
import no.dravivio.common.IHistoryReceiver;

/**
 * One query of the attributes viewer: the provider asked, the query (the address path), the
 * attribute the children are grouped by and whether the query names a table. The view state
 * (mode, tab page and scroll positions) is kept with it, so a query taken back from the history
 * can be shown as it was left.
 */
public class QueryEvent extends HistoryEvent {
    public ITableProvider provider;

    /**
     * The same string is also handed to the history event.
     */
    public String query;

    public String groupBy;

    public boolean isTable;

    /** The mode of the viewer, "Children" or "Selected". */
    public String mode;

    /** The tab page shown in the children view. */
    public int page;

    /** The horizontal scroll position. */
    public int horizontal;

    /** The vertical scroll position. */
    public int vertical;

    /**
     * The view state starts with a null mode and zero page and positions until setProperties is
     * called.
     */
    public QueryEvent(IHistoryReceiver receiver, ITableProvider provider, String query,
                      String groupBy, boolean isTable) {
        super(receiver, query);
        this.provider = provider;
        this.query = query;
        this.groupBy = groupBy;
        this.isTable = isTable;
    }

    /**
     * Sets the view state of this query.
     *
     * @param mode       "Children" or "Selected"
     * @param page       the tab page of the children view
     * @param horizontal the horizontal scroll position
     * @param vertical   the vertical scroll position
     */
    public void setProperties(String mode, int page, int horizontal, int vertical) {
        // All four values are replaced together, so the last call before leaving the query decides
        // how it is shown again.
        this.mode = mode;
        this.page = page;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
