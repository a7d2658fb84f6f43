package no.dravivio.bs.dyndata;

/**
 * Service (looked up as "DynamicDataService") that reports changes of dynamic data, such as
 * attribute values, alarm states, availability and protection, to subscribed listeners.
 */
public interface DynamicDataService {

    /**
     * Subscribes a listener to the sources of a subscription.
     * @param listener The listener to report the changes to.
     * @param subscription The sources to subscribe to.
     * @return The id of the subscription, used to remove it again.
     */
    public String addSubscription(DynamicDataListener listener, DataSubscription subscription);

    /**
     * Removes a subscription.
     * @param id The id addSubscription returned.
     */
    public void removeSubscription(String id);
}
