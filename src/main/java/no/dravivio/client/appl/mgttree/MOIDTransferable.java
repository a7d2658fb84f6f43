/*
 * Offers a MOIDPath for Swing data transfer in three flavors: the last MOID as text, that MOID
 * object, or the whole path.
 */
package no.dravivio.client.appl.mgttree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;

import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.mgt.MOID;

public class MOIDTransferable implements Transferable {
	public static DataFlavor moidFlavor;
	public static  DataFlavor pathFlavor;
	private static DataFlavor[] flavors;

	static {
		try {
			// The flavors are built once, here; if building fails, the exception is ignored and
			// these fields stay null.
			moidFlavor = new DataFlavor(no.dravivio.mgt.MOID.class, "MOID");
			pathFlavor = new DataFlavor(no.dravivio.client.gui.addressing.MOIDPath.class, "PATH");
			flavors = new DataFlavor[] { DataFlavor.stringFlavor, moidFlavor, pathFlavor };
		} catch (Exception e) {
			//ignore
		}
	}

	private MOID moid;
	private MOIDPath path;

	public MOIDTransferable(MOIDPath path) {
		// The last element is taken once, when the object is built, and serves both the string and
		// the MOID flavors.
		moid = path.getLast();
		this.path = path;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return Arrays.asList(flavors).contains(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (flavor.equals(DataFlavor.stringFlavor)) {
			return moid.toString();
		} else if (flavor.equals(moidFlavor)) {
			return moid;
		} else if (flavor.equals(pathFlavor)) {
			return path;
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
