/*
 * Shows a centred, possibly multi-line label with its icon above the text, and can act as a drop
 * target. After setDropFlavor, a drop that offers the configured flavor is accepted as a copy, and
 * the transferred object goes to the selection callback.
 */
package no.dravivio.client.gui.filter;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import no.dravivio.client.gui.AxxMultilineLabelUI;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.common.Logger;

/**
 * This is a typical value panel when the data type have no selection of possible values
 * or the default choice is a drop-action. This panel will insert a label with
 * icon and gap. Use setDropFlavor() to enable drop support.
 */
public class PossibleValuesLabel extends JLabel implements IPossibleValueUI {

	private static Logger log=Logger.getLogger(PossibleValuesLabel.class);
	ICallback callback;
	DataFlavor flavor;
	DropTarget dropTarget;

	public PossibleValuesLabel() {
		// Text and icon both start as null, which gives an empty label.
		this(null, null);
	}

	public PossibleValuesLabel(String text, Icon icon) {
		setUI(new AxxMultilineLabelUI(true));
		// Sets a 10-pixel gap between the icon and the text, which is placed below the icon and
		// centred under it.
		setIconTextGap(10);
		setVerticalTextPosition(JLabel.BOTTOM);
		setHorizontalTextPosition(JLabel.CENTER);
		setHorizontalAlignment(SwingConstants.CENTER);
		setText(text);
		setIcon(icon);
	}

	public PossibleValuesLabel(String text) {
		this(text, null);
	}

	public void setDropFlavor(DataFlavor flavor) {
		this.flavor = flavor;
		// Each call creates a new DropTarget on this label, active from the start. The flavor
		// field is read at drop time, so the latest flavor set is the one used.
		dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, dropListener, true);
	}

	public JComponent getPossibleValueUI() {
		return this;
	}

	public void setSelectionCallback(ICallback callback) {
		this.callback = callback;
	}

	/**
	 * Created by a field initialiser, so it already exists when setDropFlavor passes it to the
	 * DropTarget.
	 */
	DropTargetListener dropListener = new DropTargetListener() {

		public void dragEnter(DropTargetDragEvent e) {
		}

		public void dropActionChanged(DropTargetDragEvent e) {
		}

		public void dragExit(DropTargetEvent e) {
		}

		public void dragOver(DropTargetDragEvent e) {
		}

		public void drop(DropTargetDropEvent e) {
			Transferable trans = e.getTransferable();
			// Only drops that offer the configured flavor are handled here.
			if (trans.isDataFlavorSupported(flavor)) {
				e.acceptDrop(DnDConstants.ACTION_COPY);
				try {
					// Any exception from reading the data or from the callback is caught and
					// logged, and the drop is still reported as complete afterwards.
					Object data = trans.getTransferData(flavor);
					callback.call(data);
				} catch (Exception ex) {
					log.error("Failed drop!",ex);
				}
				e.dropComplete(true);
			}
		}

	};

	public void init(Env config) {		
	}

}
