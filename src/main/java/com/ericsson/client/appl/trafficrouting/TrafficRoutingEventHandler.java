/*
 * Keeps one shared listener bound to a traffic routing view and reacts to notifications for it. A
 * notification whose SpecificProblem is in a fixed list triggers a full form refresh, and a
 * name-change notification passes its edited rows to the view. createInstance must run before
 * getInstance returns a listener; until then getInstance returns null.
 */
package com.ericsson.client.appl.trafficrouting;

import com.ericsson.mlne.im.fa.traffic_routing.TrafficRoutingNameChangedNotification;

import java.util.ArrayList;

import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.SingleNotifListener;

public class TrafficRoutingEventHandler extends SingleNotifListener
{
    private final static String eventKey = "SpecificProblem";
    private static TrafficRoutingEventHandler eventHandler;

    /**
     * Problem texts that call for a refresh; it holds only "Unit Removed", added once in the
     * static block.
     */
    private static ArrayList<String> specificProble;

    static
    {
        specificProble = new ArrayList<String>();
        specificProble.add("Unit Removed");
    }


    /**
     * A null view leaves any earlier instance in place, while each non-null call replaces the
     * shared instance.
     */
    public synchronized static void createInstance(TrafficRoutingView trafficRoutingView)
    {
        if (trafficRoutingView != null)
        {
            eventHandler = new TrafficRoutingEventHandler(trafficRoutingView);
        }
    }


    public static NotificationListener getInstance()
    {
        return eventHandler;
    }

    private TrafficRoutingView trafficRoutingView;


    @Override
    public void handleNotification(Notification notification, Object handback)
    {
        // Concatenating with "" turns a missing value into the text "null", which is not in the
        // list, so no refresh happens; a match here wins even when the notification is also a name
        // change.
        if (trafficRoutingView != null && isRefreshNeeded(notification.get(eventKey) + ""))
        {
            trafficRoutingView.refreshFormData();
        }
        else if (trafficRoutingView != null && notification instanceof TrafficRoutingNameChangedNotification)
        {
            TrafficRoutingNameChangedNotification trNoti = (TrafficRoutingNameChangedNotification) notification;
            trafficRoutingView.updateTrafficRoutingName(trNoti.getEditedRows());
        }
    }


    private TrafficRoutingEventHandler(TrafficRoutingView trafficRoutingView)
    {
        this.trafficRoutingView = trafficRoutingView;
    }


    private boolean isRefreshNeeded(String errorCause)
    {
        return specificProble.contains(errorCause);
    }
}
