/*
 * Makes the map viewer's view a drop target for files from the desktop. Each dropped file's
 * absolute path becomes an Address handed to the viewer's setAddress, in list order, so with
 * several files the last one ends up shown.
 */
package no.dravivio.client.appl.mapviewer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import no.dravivio.client.gui.addressing.Address;

public class DragNDrop {
private MapViewer app;
public DragNDrop(MapViewer viewer) {
	super();
	app=viewer;
	// The DropTarget is not kept; registering it against the view component is what wires
	// dropListener in.
	new DropTarget(viewer.getView(),DnDConstants.ACTION_COPY_OR_MOVE, dropListener,true);
}
DropTargetListener dropListener = new DropTargetListener() {
	public void dragEnter(DropTargetDragEvent e) {}
	public void dropActionChanged(DropTargetDragEvent e) {}
	public void dragExit(DropTargetEvent e) {}
	public void dragOver(DropTargetDragEvent e) {}
	public void drop(DropTargetDropEvent e) {
		Transferable trans = e.getTransferable();
		// The drop is accepted as a copy before reading, so the data can be fetched even when a
		// move was offered.
		e.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			// Only the file-list flavor is read; a drop that carries no file list throws, is
			// ignored by the empty catch, and is still completed as a success.
			List list=(List)trans.getTransferData(DataFlavor.javaFileListFlavor);
			for(int i=0;i<list.size();i++) {
				app.setAddress(new Address(((File)list.get(i)).getAbsolutePath()));
			}
		}
		catch(Exception ex) {}
		e.dropComplete(true);
	}
};
}
