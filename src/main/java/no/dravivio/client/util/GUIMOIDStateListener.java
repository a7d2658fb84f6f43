/*
 * Keeps one GUIMOID's tooltip, state label, icon or overlay icon in step with a single attribute
 * of the managed objects that match a MOID filter. The constructor subscribes to
 * attribute-value-change notifications for that filter and attribute, and it can also read the
 * current value of every matching object straight away. Each value, whether it arrives in a
 * notification or is read through the public refreshState, is turned into a string key by convert.
 * The private refreshState then uses that key to look up tooltips and icons in the Env maps, or to
 * fill in the label layout. cleanUp removes the subscription again.
 */
package no.dravivio.client.util;

import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.AVCFilter;

public class GUIMOIDStateListener implements NotificationListener, ICleanUp {

	private static Logger log = Logger.getLogger(GUIMOIDStateListener.class);

	/**
	 * A converted key that public refreshState treats as not available: it then skips the update
	 * and only clears the tooltip. The private refreshState does not warn about a missing overlay
	 * mapping for this key.
	 */
	private static final String NA_VAL = "v999";

	public static final int TYPE_OVERLAY = 3;

	public static final int TYPE_LABEL = 10;

	public static final int TYPE_ICON = 11;

	public static final int TYPE_AUTHENTICATION = 12;

	/**
	 * TYPE_LABEL selects the label branch and TYPE_ICON the plain icon branch; every other value,
	 * TYPE_OVERLAY and TYPE_AUTHENTICATION included, takes the overlay branch and is passed on to
	 * setOverlayIcon.
	 */
	private int type;

	private MOID moidFilter;

	private String attribute;

	/**
	 * Maps converted keys to icon names or ImageIcons, with an optional "default" entry. It must
	 * be non-null for every type except TYPE_LABEL. The overlay branch rewrites entries in it as a
	 * cache.
	 */
	private Env overlayMap;

	/**
	 * Maps converted keys to tooltip text; when null, the first call in a sequence clears the
	 * tooltip.
	 */
	private Env tooltipMap;

	/**
	 * Label text whose first "$" is replaced by the value; when null, the label becomes " - " plus
	 * the value.
	 */
	private String labelLayout;

	/**
	 * Optional Env read under the keys "equals", "attribute" and "label" to swap the value or the
	 * label layout when the state equals a given key.
	 */
	private Env condition;

	/**
	 * The subscription is made before the optional refresh, so no change arriving after the
	 * initial read is lost.
	 */
	public GUIMOIDStateListener(String attribute, MOID moidFilter, int type,
			Env overlayMap, Env tooltipMap, String labelLayout,
			boolean refreshMatching, Env condition) {
		this.attribute = attribute;
		this.moidFilter = moidFilter;
		this.type = type;
		this.overlayMap = overlayMap;
		this.tooltipMap = tooltipMap;
		this.labelLayout = labelLayout;
		this.condition = condition;
		NotificationHandler handler = MgtUtil.getInstance()
				.getNotificationHandler();
		// Without a handler the listener is never subscribed, but the object is still built and
		// refreshMatching still runs.
		if (handler != null) {
			if (log.isDebugEnabled())
				log.debug("Subscribing to avc events for state changes.");
			AVCFilter filter = new AVCFilter(moidFilter, attribute, true);
			handler.addNotificationListener(this, filter, null);
		} else {
			log.error("Failed subscription to avc events for state changes.");
		}
		if (refreshMatching)
			refreshAllMatching();
	}

    /**
     * Passes each notification in list order to handleNotification with the same handback.
     */
    public void handleNotifications(List<Notification> notifications, Object handback) {
		Iterator<Notification> it = notifications.iterator();
		while(it.hasNext()) {
			Notification current = it.next();
			this.handleNotification(current, handback);
		}
    }

	@Override
	public void handleNotification(Notification notification, Object handback) {
		// The cast assumes the filter lets only AVCNotifications through; any other type throws
		// ClassCastException here.
		AVCNotification avc = (AVCNotification) notification;
		MOID moid = (MOID) notification.getSource();
		if (moid != null) {
			AttributeList alist = avc.getAttributeList();
			// Notifications that do not carry this listener's attribute are ignored.
			Attribute attr = alist.getAttribute(this.attribute);
			if (attr != null) {
				if (attr.getValue() != null) {
					String strVal = convert(attr.getValue());
					if (log.isDebugEnabled())
						log.debug("State change: " + moid + " "
								+ this.attribute + "=" + strVal);
					// The notified value is used as it is, with no NA_VAL check, and as first in
					// sequence, so it replaces the whole tooltip.
					this.refreshState(moid, strVal, true);
				} else {
					if (log.isDebugEnabled())
						log.debug("State change: " + moid);
					// The notification has no value, so the current value is read from the object
					// again.
					this.refreshState(moid, true);
				}
			}
		}
	}

	private void refreshAllMatching() {
		// Refreshes every object matching the filter, each as first in sequence; a null list
		// refreshes nothing.
		MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(this.moidFilter);
		if (list != null) {
			Iterator<MOID> it = list.iterator();
			while (it.hasNext()) {
				MOID moid = it.next();
				this.refreshState(moid, true);
			}
		}
	}

	/**
	 * Builds the lookup key: a MOID gives its object id text, or "null" when it has none. An
	 * AxxEnum gives its label for TYPE_LABEL and "v" plus its number otherwise, so value 2 becomes
	 * "v2". An Integer 5 becomes "v5", anything else gives its toString, and null gives null.
	 */
	private String convert(Object val) {
		String strVal = null;
		if (val != null) {
			if (val instanceof MOID) {
				MOID moid = (MOID) val;
				if (moid.getObjectId() == null) {
					strVal = "null";
				} else {
					strVal = moid.getObjectId().toString();
				}
			} else if (val instanceof AxxEnum) {
				if (type == TYPE_LABEL)
					strVal = ((AxxEnum) val).getLabel();
				else
					strVal = "v" + ((AxxEnum) val).value();
			} else if (val instanceof Integer) {
				strVal = "v" + ((Integer) val).intValue();
			} else {
				strVal = val.toString();
			}
		}
		return strVal;
	}

	/**
	 * firstInSequence true replaces the tooltip; false appends this listener's tip to the existing
	 * one, so several listeners can build a multi-line tooltip on one GUIMOID. A null attribute
	 * value leaves the GUIMOID untouched.
	 */
	public void refreshState(MOID moid, boolean firstInSequence) {
		try {
			Object val = MgtUtil.getInstance().getAttribute(moid, this.attribute);
			if(val != null) {
				String strVal = convert(val);
				// The value is not available, so no icon or label is set.
				if (!NA_VAL.equals(strVal)) {
					if (log.isDebugEnabled())
						log.debug("Refresh state: " + moid + " " + attribute
							+ "=" + strVal);
					this.refreshState(moid, strVal, firstInSequence);
				} else if(firstInSequence) {
					// clear any values in the GUIMOID if new state is n/a
					GUIMOID guiMoid = GUIMOID.getInstance(moid);
					guiMoid.setToolTip(null);
				}
			}
		} catch (CommunicationException ce) {
			// refresh failed, comm error to agent or nms
			log.debug("No comminication to equipment",ce);
		} catch (InstanceNotFoundException infe) {
			// Errors are logged rather than thrown, so one failing object does not stop the loop
			// in refreshAllMatching.
			if (log.isDebugEnabled())
				log.debug("The mo " + moid + " was not found", infe);
		} catch (Exception e) {
			log.error("Unable to refresh state!", e);
		}
	}

	/**
	 * Applies the key to the GUIMOID in three steps: the optional condition, then the tooltip,
	 * then either the state label or an icon. Each step that changes the GUIMOID ends with
	 * fireUpdate on GUIMOIDContainer.
	 */
	private void refreshState(MOID moid, String val, boolean firstInSequence) {
		// Special handler for keys which are dependent on a condition
		String lblCopy = labelLayout;
		if (condition != null) {
			// Expects an "equals" entry whenever a condition is given. Any '%' placeholders are
			// resolved against this object through MOIDContext.
			String equalsTest = condition.getString("equals");
			if (equalsTest.indexOf('%') > -1) {
				MOIDContext mc = new MOIDContext(moid);
				equalsTest = CommandManager.resolveContext(equalsTest, mc);
			}

			// On a match with an "attribute" entry, the key becomes the converted value of that
			// other attribute and the label layout becomes the condition's "label". Both are kept
			// unchanged if that attribute is null or cannot be read.
			if (equalsTest.equals(val)) {
				try {
					String attName = condition.getString("attribute");
					if (attName != null) {
						Object attValue = MgtUtil.getInstance().getAttribute(moid,
								attName);
						if (attValue != null) {
							val = convert(attValue);
							if (log.isDebugEnabled())
								log.debug("Refresh state: " + moid + " "
										+ val);
							lblCopy = condition.getString("label", null);
						}
					} else {
						lblCopy = condition.getString("label", null);
					}
				} catch (CommunicationException ce) {
					// refresh failed, comm error to agent or nms
					log.debug("No comminication to equipment",ce);
				} catch (Exception e) {
					log.error("Unable to refresh state!", e);
				}
			}
		}
		GUIMOID guiMoid = GUIMOID.getInstance(moid);
		// A listener without a tooltip map clears the tooltip only when it is first in sequence.
		if(tooltipMap == null && firstInSequence) {
			guiMoid.setToolTip(null);
		}
		if(tooltipMap != null) {
			String newTip = null;
			boolean multiline = false;
			if(firstInSequence) {
				// A key missing from the map gives null, which clears the tooltip.
				newTip = tooltipMap.getString(val);
			} else {
				// With existing tip "A" and this tip "B", the result is "A&nbsp;<br>&nbsp;B".
				// Wrapped below, it becomes "<html>&nbsp;A&nbsp;<br>&nbsp;B&nbsp;</html>". If
				// neither tip exists, newTip stays null.
				StringBuilder tipBuilder = new StringBuilder();
				String existingTip = guiMoid.getToolTip();
				String thisTip = tooltipMap.getString(val);
				if(existingTip != null)
					tipBuilder.append(existingTip);
				if(thisTip != null) {
					if(tipBuilder.length() > 0) {
						tipBuilder.append("&nbsp;<br>&nbsp;");
						multiline = true;
					}
					tipBuilder.append(thisTip);
				}
                if (tipBuilder.length() > 0)
                    newTip = tipBuilder.toString();
			}
			// Only a tooltip joined from two parts is wrapped in HTML.
			if(newTip != null && multiline)
				newTip = "<html>&nbsp;" + newTip + "&nbsp;</html>";
			guiMoid.setToolTip(newTip);
		} // note: An empty map should mean empty tool tip
		// With layout "State: $" and key "Up" the label is "State: Up"; only the first "$" is
		// replaced. A layout without "$" gives an empty label.
		if (type == TYPE_LABEL) {
			String str = "";
			if (lblCopy == null)
				str = " - " + val;
			else {
				int idx = lblCopy.indexOf("$");
				if (idx != -1)
					str = lblCopy.substring(0, idx) + val
							+ lblCopy.substring(idx + 1);
			}
			guiMoid.setStateLabel(str);
			GUIMOIDContainer.getInstance().fireUpdate(guiMoid);
		} else {
			// Unmapped keys fall back to the "default" entry; if there is neither, nothing is
			// updated.
			Object o = overlayMap.getObject(val);
			if (o == null) {
				o = overlayMap.getObject("default");
			}
			if (o != null) {
				ImageIcon icon = null;
				// "disable" disables the GUIMOID and keeps its icon. Any other name loads that
				// image and sets it if it is found. The GUIMOID is re-enabled in every case except
				// "disable", including when the name is empty.
				if (type == TYPE_ICON) {
					boolean enabled = true;
					String s = o.toString();
					if (s.length() > 0) {
						if (s.equals("disable")) {
							enabled = false;
						} else {
							icon = ResourceService.getInstance().getImage(
								(String) o);
						}
						if (icon != null)
							guiMoid.setIcon(icon);
					}
					guiMoid.setEnabled(enabled);
				} else {
					// A string entry is loaded from "overlay/" plus the name, and the entry is
					// overwritten with the loaded ImageIcon so later lookups skip loading. An
					// image that cannot be found is stored as Integer -1. An empty name passes a
					// null icon.
					if (o instanceof ImageIcon)
						icon = (ImageIcon) o;
					else {
						String s = o.toString();
						if (s.length() > 0) {
							icon = ResourceService.getInstance().getImage(
									"overlay/" + s);
							if (icon == null) {
								overlayMap.setObject(val, Integer.valueOf(-1));
							} else {
								overlayMap.setObject(val, icon);
							}
						}
					}
					guiMoid.setOverlayIcon(icon, type);
				}
				GUIMOIDContainer.getInstance().fireUpdate(guiMoid);
			} else if (!NA_VAL.equals(val)) {
				log.warn("Missing overlay icon mapping for state: " + val);

			}
		}
	}

	@Override
	public void cleanUp() {
		NotificationHandler handler = MgtUtil.getInstance()
				.getNotificationHandler();
		if (handler != null)
			handler.removeNotificationListener(this);
	}

	/**
	 * Returns the filter given at construction, which may match many objects.
	 */
	public MOID getMOID() {
		return this.moidFilter;
	}

	public int getListenerType() {
		return type;
	}
}
