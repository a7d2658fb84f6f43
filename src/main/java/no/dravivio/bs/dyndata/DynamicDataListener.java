package no.dravivio.bs.dyndata;

/**
 * Receives the changes of the data a client subscribed to through the DynamicDataService.
 */
public interface DynamicDataListener {

    /**
     * Called for each change of a subscribed source.
     * @param report The change.
     */
    public void handleDataChange(DataChangeReport report);
}
