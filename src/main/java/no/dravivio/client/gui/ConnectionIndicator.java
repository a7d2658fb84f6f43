/*
 * Shows the connection state of a managed element as a label icon and tooltip, driven by
 * management notifications. The constructor registers the label with the shared notification
 * handler, and cleanUp removes it again. Each notification's State and Privacy attributes pick one
 * of three display codes, held in the connected field. Going from down to up checks the element's
 * FTP version and software upgrade state, announces the reconnect, blinks the tray icon and can
 * open a form. Going from up to down announces the loss, blinks the tray icon and runs a
 * configured command.
 */
package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.TypeFilter;

/**
 * A JLabel that shows whether the connection is up, up with encryption, or down.
 */
public class ConnectionIndicator extends JLabel implements NotificationListener, ICleanUp {

	private static final long serialVersionUID = -6195043871369877381L;

	/**
	 * The icons are loaded once for the class and shared by every instance.
	 */
	private static final ResourceService svc = ResourceService.getInstance();
	private static final Icon connectedIcon = svc.getImage("tiny/Online.png");
	private static final Icon connectedPrivacyIcon = svc.getImage("tiny/OnlinePrivacy.png");

	private static final Icon disconnectedIcon = svc.getImage("tiny/Offline.png");

	
	/**
	 * Display codes stored in the connected field and passed to setConnected.
	 */
	private static final int DISCONNECTED = 0;
	private static final int CONNECTED = 1;
	private static final int CONNECTED_PRIVACY = 2;
	
	/**
	 * Starting as CONNECTED means the first down report takes the disconnect path, and the
	 * reconnect path runs only after a DISCONNECTED state was recorded.
	 */
	int connected = CONNECTED;

	/**
	 * Joined with a MOID into the address of the Viewer.Open command built on reconnect.
	 */
	private static String FORM_PROTOCOL = "form://";
    private static String CONFIRM_SOFTWARE_UPGRADE = "../res/forms/su/Confirm_Software_Upgrade.form";
    private static String NE_CHASSIS_FORM = "../res/forms/mltn_ne_chassis.form";


	public ConnectionIndicator() {
		super();
		setText(null);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.TOP);
		setHorizontalAlignment(SwingConstants.CENTER);
		setIconTextGap(0);

		// A fixed preferred size is set only on systems older than XP; newer ones size the label
		// from its icon.
		if (!GUIUtil.IS_XP_OR_LATER) {
			setPreferredSize(new Dimension(20, 18));
		}
		setConnected(CONNECTED);

		NotificationHandler handler = MgtUtil.getInstance().getNotificationHandler();
		if (handler != null) {

			// When no handler exists, nothing is registered and the label keeps showing the
			// initial connected icon.
			TypeFilter scope = new TypeFilter(2);
			handler.addNotificationListener(this, scope, null);
		}
		
	} 
	
	/**
	 * A value other than the three codes is still stored but leaves the icon and tooltip as they
	 * were.
	 */
	public void setConnected(int connected) {
		this.connected = connected;
		if (connected == CONNECTED) {
			setIcon(connectedIcon);
			setToolTipText("Connected");
		} else if (connected == CONNECTED_PRIVACY) {
			
			setIcon(connectedPrivacyIcon);
			setToolTipText("Connected with encryption");
		} else if (connected == DISCONNECTED) {
			setIcon(disconnectedIcon);
			setToolTipText("Disconnected");
		}
	}

	/**
	 * @see no.dravivio.mgt.notification.NotificationListener#handleNotification(no.dravivio.mgt.notification.Notification, java.lang.Object)
	 */
	public void handleNotification(Notification notification, Object handback) {

		// The cast expects every delivered notification to be an AVCNotification; notifications
		// without an element MOID are ignored.
		AVCNotification avc = (AVCNotification) notification;
		MOID moid = notification.getMeMoid();

		if (moid != null) {

			AttributeList alist = avc.getAttributeList();
			Attribute stateAttribute = alist.getAttribute("State");
			Attribute privacy = alist.getAttribute("Privacy");
			
			// Without a Privacy attribute the state is plain CONNECTED; Privacy=true gives
			// CONNECTED_PRIVACY.
			int connectedValue = CONNECTED;
			
			if (privacy != null) {
				connectedValue = privacy.getBooleanValue() ? CONNECTED_PRIVACY : CONNECTED;
			}

			if (stateAttribute != null) {

				int state = stateAttribute.getIntValue();
				// Any State except 3 and 12 counts as connected, and 3 and 12 select different
				// messages below.
				boolean stateConnected = state != 3 && state != 12;

				if (stateConnected) {
					if (connected == DISCONNECTED) {
						/**
						 * when it re-connect, it will check FtpVersion.
						 */
						boolean supportNewFTP = false;
						try {
							// If reading the FTP version fails, the element is treated as not
							// supporting the new handling.
							supportNewFTP = isSupportedNewFTPHandling(moid);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// This call can block while it polls the upgrade state, so the icon
						// changes only after it returns.
						boolean confirmGloabState = checkConfirmGloabState(moid);
						
						setConnected(connectedValue);
						DesktopWindow dw2 = DesktopWindow.getDesktopWindow(this);
						if (dw2 != null && dw2 instanceof Desktop) {
							
							((Desktop)dw2).sendNotificationMsg("Connected", TranslationManager.getInstance().getString("$Connection.CONNECTION_REGAINED"));
							Desktop desk = (Desktop)dw2;
							// updateTrayImage sleeps for 10 × 400 ms, so this call holds the
							// notifying thread for about four seconds.
							Image image = ResourceService.getInstance().getImage("CaptionIcon.gif").getImage();
								try {
								updateTrayImage(desk, image);
								} catch (InterruptedException e1) {
								}							
						}						
						if (supportNewFTP) {
							if (confirmGloabState) {
								String cmd = "Viewer.Open(address:'" + FORM_PROTOCOL + CONFIRM_SOFTWARE_UPGRADE + "?moid=\\'MOID[" + moid.getClassname() + "," + moid.getObjectId().toString() + "," + moid.getResourceId().toString() + "]\\',help_id=" + "help_id" + "')";
								CommandManager.getInstance().execute(cmd , ApplicationManager.getInstance().getContext());
							} else {
								String cmd = "Viewer.Open(address:'" + FORM_PROTOCOL + NE_CHASSIS_FORM + "?moid=\\'MOID[" + moid.getClassname() + "," + moid.getObjectId().toString() + "," + moid.getResourceId().toString() + "]\\',help_id=" + "help_id" + "')";
								CommandManager.getInstance().execute(cmd , ApplicationManager.getInstance().getContext());
							}
						}			

						
					} else if (connected != connectedValue) {
						// Already connected and only the encryption flag changed, for example
						// CONNECTED to CONNECTED_PRIVACY, so the icon is updated with no message
						// or tray blink.
						setConnected(connectedValue);
					}
				} else { // not connected
					// Acting only on the transition keeps repeated down notifications from
					// repeating the message and the blink.
					if (connected != DISCONNECTED) {
						setConnected(DISCONNECTED);
						DesktopWindow dw = DesktopWindow.getDesktopWindow(this);
						if (dw != null) {							
							if (dw instanceof Desktop) {
								if (state == 3) {
								((Desktop)dw).sendNotificationMsg("Disconnected", TranslationManager.getInstance().getString("$Connection.CONNECTION_LOST"));
								Desktop desk = (Desktop)dw;
								Image image = ResourceService.getInstance().getImage("Offline.gif").getImage();
									try {
									updateTrayImage(desk, image);
									} catch (InterruptedException e) {
									}
								} else if (state == 12) {
									((Desktop)dw).sendNotificationMsg("Authentication Failure", TranslationManager.getInstance().getString("$Connection.AUTHENTICATION_FAILED"));
									Desktop desk = (Desktop)dw;
									Image image = ResourceService.getInstance().getImage("apps/CommissioningWizard.gif").getImage();
									try {
										updateTrayImage(desk, image);
									} catch (InterruptedException e) {
									}
								}
							}							
							// Runs whenever a DesktopWindow is found, even one that is not a
							// Desktop, and only when the environment defines the command.
							String cmd = Env.getInstance().getString("gui.connectivity_lost_command");
							if ( cmd != null ) {
								CommandManager.getInstance().execute(cmd, Env.getInstance());
							}
						}
					}
				}
			}
		}
	}



	/**
	 * Resolves the element MOID from the notifying MOID and reads its FtpVersion; an Integer or
	 * AxxEnum of 2 or more returns true. Example: Integer 1 gives false, and any other value type
	 * also gives false.
	 */
	private boolean isSupportedNewFTPHandling(MOID pmMOID) throws Exception{
		MOID neMOID = MgtUtil.getInstance().getNe(pmMOID);
		Object ftpVersion = MgtUtil.getInstance().getMgtService().getAttribute(neMOID, "FtpVersion");
		if (ftpVersion instanceof Integer) {
			return ((Integer)ftpVersion).intValue() >= 2;
		} else if (ftpVersion instanceof AxxEnum) {
			return ((AxxEnum)ftpVersion).value() >= 2;
		} else {
		  return false;
		}
	}

	
	/**
	 * Follows the SoftwareUpgrade reference to read SwGlobalState and ActivationType. It returns
	 * true only when ActivationType is 1 or the state is 3, and the state is 3 once polling ends.
	 * Any exception, such as a failed cast, is printed and gives false.
	 */
	private boolean checkConfirmGloabState(MOID eqMoid) {
		try {
		  Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, "SoftwareUpgrade");
          if (value!=null && value instanceof AttRef) {
	          MOID suMoid = ((AttRef)value).getMoid();
	          AxxEnum state = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwGlobalState");
	          AxxEnum commitType = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "ActivationType");
	          if (commitType.value() == 1 || state.value() == 3) {
	         	// wait while the software state is still in transition
	         	while (state.value() == 7 
	         	   		|| state.value() == 9) {
	         		state = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwGlobalState");
	         		// The state is re-read before each 200 ms pause, so the loop ends as soon as a
	         		// read returns a state other than 7 or 9.
	         		Thread.sleep(200);
	            }
	         	if (state.value() == 3) {
	         	  return true;
	         	}  
	         	
	          } else {
	        	return false;
	          }
	      }  else {
		  	return false;
		  }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when ActivationType is 1 but the state, once polling ends, is not 3, or after an
		// exception.
		return false;
	}

    /**
     * Call this in order to clean up the object.
     */
    public void cleanUp() {

		// Undoes the registration made in the constructor so the handler stops calling this label.
		NotificationHandler handler = MgtUtil.getInstance().getNotificationHandler();
		if (handler != null) {
			handler.removeNotificationListener(this);
		}
    }

	/**
	 * @see no.dravivio.mgt.notification.NotificationListener#handleNotifications(java.util.List, java.lang.Object)
	 */
	public void handleNotifications(List list, Object handback) {
		// Notifications are handled one at a time in list order, so the last one decides the final
		// state.
		Iterator i = list.iterator();
		Notification n = null;
		while (i.hasNext()) {
			n = (Notification) i.next();
			handleNotification(n, handback);
		}
	}
	
	/**
	 * Blinks the tray icon between a blank image and the given image.
	 */
	public void updateTrayImage(final Desktop dw, final Image image)
		throws InterruptedException {
		// The Desktop must already have a tray icon, because setImage is called on it without a
		// check.
		final TrayIcon ti = dw.getTrayIcon();
		
		final Toolkit tk = Toolkit.getDefaultToolkit();
		
		// Ten rounds of two 200 ms sleeps make the blink last about four seconds on the calling
		// thread.
		for (int i=0; i < 10; i++) {
			final Image icon = tk.createImage("");
			ti.setImage(icon);
			Thread.sleep(200);
			ti.setImage(image);
			Thread.sleep(200);
		}
	}
}
