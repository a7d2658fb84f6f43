package no.dravivio.mgt.poll;

/**
 * Polls attributes of MBeans at fixed intervals and reports the values to listeners.
 */
public interface AttributePollService {

    /**
     * Schedules the polls of the subscription, one job per poll interval; the results go to the
     * listener.
     */
    void addSubscription(PollSubscriptionDetails subscriptionDetails, PollListener listenerForNewSubscription);

    /**
     * Stops every poll subscribed with the listener.
     */
    void removeSubscription(PollListener listener);
}
