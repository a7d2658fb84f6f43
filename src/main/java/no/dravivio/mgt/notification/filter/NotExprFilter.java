package no.dravivio.mgt.notification.filter;

import no.dravivio.common.expr.Expression;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;

/**
 * Passes the notifications for which an expression is true, such as
 * <code>Source='MOID[...]' AND Severity=1</code>. The variables of the expression are the
 * fields of the notification map (see {@link Notification}). The text of the expression is
 * also used as the query of the notification logs. Without an expression every notification
 * passes.
 */
public class NotExprFilter implements NotificationFilter {

    private static final long serialVersionUID = -1951102883452802417L;

    private String filter;
    private Expression expression;

    /**
     * Creates a filter passing every notification.
     */
    public NotExprFilter() {
    }

    /**
     * @param filter the expression, null or empty for none
     * @throws ParseException if the expression is not valid
     */
    public NotExprFilter(String filter) throws ParseException {
        setFilter(filter);
    }

    /**
     * Sets the expression, null or empty for none.
     *
     * @throws ParseException if the expression is not valid; the filter is then unchanged
     */
    public void setFilter(String filter) throws ParseException {
        Expression expr = null;
        // A blank text gives no expression, so every notification passes, while the text itself is
        // kept as given.
        if (filter != null && filter.trim().length() > 0) {
            // Parsed into a local first; if this throws, both fields keep their old values.
            expr = Expression.create(filter);
        }
        this.expression = expr;
        this.filter = filter;
    }

    /**
     * Returns the text of the expression, an empty string when there is none.
     */
    public String getFilter() {
        return filter == null ? "" : filter;
    }

    public boolean match(Notification notification) {
        if (expression == null) {
            return true;
        }
        // A result that is not Boolean true, including null or a number, counts as no match.
        return Boolean.TRUE.equals(expression.evaluate(notification));
    }

    public String toString() {
        return getFilter();
    }
}
