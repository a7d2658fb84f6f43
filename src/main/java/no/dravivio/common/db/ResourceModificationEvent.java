/*
 * Describes one change to a resource: its path, a state code for created, modified or deleted, and
 * a source tag naming the current profile and the local host.
 */
package no.dravivio.common.db;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

import no.dravivio.common.as.ApplicationRunner;

public class ResourceModificationEvent implements Serializable {
	private static final long serialVersionUID = -2610961100988099863L;

	public static final int RESOURCE_CREATED = 0;

	public static final int RESOURCE_MODIFIED = 1;

	public static final int RESOURCE_DELETED = 2;

	private int state;

	@SuppressWarnings("unused")
	private String collectionName;

	private String resourcePath;

	/**
	 * The source tag starts as the profile name plus "@" at field initialization, so a current
	 * profile must exist before any event is built.
	 */
	private String src = ApplicationRunner.getCurrentProfile().getName() + "@";

	public ResourceModificationEvent(String path, int state) {
		try {
			src = src + InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			src = src + "???";
		}
		this.state = state;
		this.resourcePath = path;
	}

	public String getResourceName() {
		return resourcePath;
	}

	public int getState() {
		return state;
	}

	@Override
	public String toString() {
		String rc = "ResourceModification in " + collectionName + ": " + resourcePath + " ";
		// A state outside the three constants adds no suffix.
		switch (state) {
		case RESOURCE_CREATED:
			rc = rc + " created";
			break;
		case RESOURCE_MODIFIED:
			rc = rc + " modified";
			break;
		case RESOURCE_DELETED:
			rc = rc + " deleted";
			break;
		default:
			break;
		}
		return rc;
	}

}
