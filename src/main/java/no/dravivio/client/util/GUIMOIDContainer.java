/*
 * Holds the single registry that maps MOID strings to their GUIMOID, and listens for notifications
 * to keep those objects current. Creating the instance subscribes it with the notification handler
 * from MgtUtil; cleanUp() unsubscribes and drops the instance, so the next getInstance() builds a
 * new one with an empty map and a fresh subscription. handleAlarm() invalidates the affected
 * GUIMOID and tells registered GUIMOIDListeners through fireUpdate(), while a FLUSH attribute
 * invalidates every entry on the Swing event thread.
 */
package no.dravivio.client.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.TypeFilter;

public class GUIMOIDContainer implements NotificationListener, ICleanUp {
	private static Logger log = Logger.getLogger( GUIMOIDContainer.class );

	/**
	 * Keyed by MOID.toString(); values are the GUIMOIDs added by GUIMOID.getInstance().
	 */
	private HashMap map = new HashMap();
	private static GUIMOIDContainer instance = null;
    /**
     * Created by the first addUpdateListener() call; null means no listener was ever added.
     */
    private ArrayList listeners;

	private GUIMOIDContainer() {
        final NotificationHandler handler = MgtUtil.getInstance().getNotificationHandler();
        // Without a handler the failure is only logged, and the container still serves as a cache
        // but receives no updates.
        if (handler != null) {
			if (log.isDebugEnabled()){
				log.debug( "Subscribing to avc events." );
			}
			final TypeFilter scope = new TypeFilter(2);
			handler.addNotificationListener(this, scope, null );
        } else {
			log.error( "Failed subscription to avc events." );
		}
	}

	public static GUIMOIDContainer getInstance(){
        if (instance == null) {
            instance = new GUIMOIDContainer();
		}
		return instance;
	}

	public GUIMOID get( final String id ){
        return (GUIMOID)map.get(id);
    }

	public void add( final String id, final GUIMOID moid ){
		map.put( id, moid );
	}

	/**
	 * cleanUp Unsubscribes from avc events; update listeners are not removed.
	 */
	@Override
	public void cleanUp() {
		instance = null;
        final NotificationHandler handler = MgtUtil.getInstance().getNotificationHandler();
        if (handler != null) {
			if (log.isDebugEnabled()){
				log.debug( "Unsubscribing to avc events." );
			}
			handler.removeNotificationListener(this);
		}
	}

	public void convert( final Map data ){
		// Replaces each MOID value in the given map with its interned GUIMOID; only values of
		// existing keys change, so iterating the key set stays valid. A MOID without class name or
		// resource id becomes null.
		final Iterator i = data.keySet().iterator();
		while (i.hasNext()) {
			final String key = (String)i.next();
			final Object value = data.get( key );
            if (value instanceof MOID) {
				data.put( key, GUIMOID.getInstance( (MOID) value ) );
			}
		}
	}

    /**
     * Listeners are called on the caller's thread, such as a GUIMOID reload thread or the
     * notification thread, while the lock keeps add and remove from changing the list during
     * delivery.
     */
    public synchronized void fireUpdate(final GUIMOID moid) {
        if (listeners != null) {
			final Iterator i = listeners.iterator();
			while( i.hasNext() ){
				final GUIMOIDListener listener = (GUIMOIDListener)i.next();
				listener.moidUpdate( moid );
			}
		}
	}

    public synchronized void addUpdateListener(final GUIMOIDListener listener) {
        if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add( listener );
    }

    public synchronized void removeUpdateListener(final GUIMOIDListener listener) {
        if (listeners != null) {
			listeners.remove( listener );
		}
	}



	/**
	 * Invalidates every cached GUIMOID, so that labels and icons are renewed on demand.
	 */
	public void flush() {
        if (log.isDebugEnabled( )) {
			log.debug( "CLEARING CACHE!!!!" );
        }
		final Iterator iter = map.values().iterator();
		while (iter.hasNext()) {
			((GUIMOID)iter.next()).invalidate();
		}
	}

    /**
     * Always returns 0. An event naming an NE invalidates only a GUIMOID already in the map, while
     * an event with only a Source and a Label attribute creates the GUIMOID if needed before
     * invalidating it.
     */
    public int handleAlarm(final Map alarmData) {
        if (alarmData != null) {
			final MOID moid = (MOID)alarmData.get( "NE" );
            if (moid != null) {
				//
				// detect special avc cmd to flush cache
				//
                if ( alarmData instanceof AVCNotification ) {
					final AttributeList attList = ((AVCNotification)alarmData).getAttributeList();
                    if (attList != null) {
						final Object rc = attList.getAttribute( "FLUSH" );
                        if (rc != null) {
							//flush these from swing
							SwingUtilities.invokeLater( new Runnable(){
								@Override
								public void run() {
									flush();
								}
							});
						}
					}
				}

				final String moidStr = moid.toString( );
                final GUIMOID guiMoid = get( moidStr );
                if (guiMoid != null) {
                    guiMoid.invalidate();
                    fireUpdate(guiMoid);
				}
            } else {
				final MOID source = (MOID)alarmData.get( "Source" );
                if (source != null) {
					if ( alarmData instanceof AVCNotification ) {
						final AttributeList attList = ((AVCNotification)alarmData).getAttributeList();
                        if (attList != null) {
							final Object rc = attList.getAttribute( "Label" );
                            if (rc != null) {
								final GUIMOID guiMoid = GUIMOID.getInstance(source);
								if (guiMoid != null) {
									guiMoid.invalidate();
									fireUpdate(guiMoid);
								}
							}
						}
					}
				}
			}
		}
        return 0;
	}

    // ------------------ details of callback interface  --------------------/

    @Override
    public void handleNotification( final Notification notification , final Object payload) {
		handleAlarm(notification);
	}
    /**
     * Passes each notification in list order to handleNotification() with the same payload.
     */
    public void handleNotifications ( final List list, final Object payload ) {
		final Iterator i = list.iterator();
		while( i.hasNext() ){
			final Notification n = (Notification)i.next();
			handleNotification(n, payload);
		}
	}



}
