/*
 * Base for capability tables that register themselves for NE management notifications when they
 * are built. The constructor looks up the NotificationHandler through ServiceLocator and adds this
 * object with a filter. handleNotifications passes each notification in the batch, in list order,
 * to the subclass's handleNotification with the same handback.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import java.util.Iterator;
import java.util.List;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;

public abstract class CapabilityTableWithNotificationListener implements NotificationListener {

    /**
     * Registration happens in this constructor, so a subclass's field initialisers and constructor
     * body run only after the listener is already added.
     */
    public CapabilityTableWithNotificationListener() {
        initListener();
    }
    
    private void initListener() {
    	NotificationHandler nh = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
    	
    	// only NE management notifications of type 22 with management notification type 13
    	NotificationFilter filter = new NotificationFilter() {
			
			private static final long serialVersionUID = 2984226280788667957L;

			@Override
			public boolean match(Notification notification) {
				// Both numeric checks must pass, and any other notification class is rejected.
				if(notification instanceof NeMgtNotification && notification.getTypeId() == 22) {
					NeMgtNotification temp = (NeMgtNotification) notification;
					int notifType = temp.getMgtNotifType();
					if (notifType == 13) {
						return true;		
					}
				}
				
				return false;
			}
		};
    	
    	// Registers with a null handback.
    	nh.addNotificationListener(this, filter, null);
    }
    
    public void handleNotifications(List<Notification> notifications, Object handback) {
        Iterator<Notification> itr = notifications.iterator();
        while(itr.hasNext()) {
        	Notification notification = itr.next();
		    handleNotification(notification, handback);
		}
	}
}
