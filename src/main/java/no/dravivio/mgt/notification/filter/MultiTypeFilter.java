package no.dravivio.mgt.notification.filter;

/**
 * Passes notifications of any of the given types.
 */
public class MultiTypeFilter extends TypeFilter {

    private static final long serialVersionUID = 1880960575744962123L;

    public MultiTypeFilter(int[] types) {
        // Repeated types are kept once.
        for (int i = 0; i < types.length; i++) {
            addType(types[i]);
        }
    }
}
