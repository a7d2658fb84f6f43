package no.dravivio.mgt.poll;

/**
 * Receives the results of the attribute polls it subscribed to.
 * @see AttributePollService#addSubscription(PollSubscriptionDetails, PollListener)
 */
public interface PollListener {

    /**
     * Called with the value polled for one attribute of one MBean.
     */
    void handlePollResult(PollResultReport report);
}
