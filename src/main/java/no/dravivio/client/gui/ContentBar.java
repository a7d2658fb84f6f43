/*
 * Builds a stacked bar of folder header buttons, with the selected folder's contents shown in a
 * scroll pane placed right below its header. Folders are kept in a Vector, and layoutAll rebuilds
 * every component from that list and from the selected folder, selected item, compact, small icon,
 * custom UI and drag settings. Adding folders and most setters only store values, so a later
 * layoutAll is needed before the change shows. A folder's Action items become toggle buttons in a
 * vertical panel, and a Component item replaces that panel as the scroll pane's view.
 */
package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

import no.dravivio.client.gui.toolbar.ToggleToolbarButton;
import no.dravivio.client.util.GUIUtil;

public class ContentBar extends JPanel implements MouseListener {


	//id for this class
	private static final long serialVersionUID = 1480738625658306017L;
	

	/**
	 * Border used for item buttons on systems older than XP when no custom button UI is set.
	 */
	private final static Border BORDER = new ThinBevelBorder(BevelBorder.RAISED, SystemColor.controlLtHighlight, Color.black);
	private Vector folders = new Vector();
	/**
	 * Index into folders; layoutAll adds the scroll pane only under the header with this index.
	 */
	private int selectedFolder = 0;
	/**
	 * Index into the selected folder's whole item list, counting Component and disabled items as
	 * well.
	 */
	private int selectedItem = 0;
	private GridBagLayout gridBagLayout = new GridBagLayout();
	protected AxxScrollPane scrollPane = new AxxScrollPane();
	private VerticalBar itemPanel = new VerticalBar();

	private AxxSpace space = new AxxSpace();
	protected boolean smallIcons = false;
	private DragGestureListener dragAndDrop;
	private ButtonGroup group = new ButtonGroup();
	private Border motifBorder = null;
	private ButtonUI customUI = null;
	private boolean showSelection;
	private boolean compact = false;
 	
 	
	
	public ContentBar() {
		this(true);
	}

	/**
	 * The constructor does not lay out any folders; layoutAll must be called once they are added.
	 */
	public ContentBar(boolean showSelection) {
		super();
		this.showSelection = showSelection;

		// Under a Motif look and feel, folder header buttons get a thicker bevel border.
		if (UIManager.getLookAndFeel().getName().indexOf("Motif") != -1) {
			motifBorder = new ThinBevelBorder(BevelBorder.RAISED, new Insets(4, 4, 4, 4));
		}

		itemPanel.addMouseListener(this);
		
		setLayout(gridBagLayout);
		// Installs the GridBagLayout that layoutAll expects on the item panel in non-compact mode.
		setCompact(false);

		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		
		itemPanel.setBorder(null);

		scrollPane.getViewport().add(itemPanel);

		itemPanel.setFloatable(false);
		itemPanel.setRollover(true);

		itemPanel.setOrientation(SwingConstants.VERTICAL);

		if (GUIUtil.IS_VISTA && GUIUtil.IS_UI_SKINNED) {
			// On skinned Vista only a one-pixel line on the right edge is painted, starting 3
			// pixels down.
			setBorder(new EmptyBorder(0,0,0,1) {
				public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
					g.setColor(SystemColor.controlHighlight);
					g.drawLine(width-1, 3, width-1, height);
				}
			});
			itemPanel.setBackground(new Color(255, 255, 255));
		} else if (GUIUtil.IS_XP) {
			setBorder(new XPBorder());
			itemPanel.setBackground(new Color(249, 248, 243));
		} else {
			setBorder(new EntryBorder());
			itemPanel.setBackground(SystemColor.controlShadow);
		}
	}
	public void setDragAndDrop(DragGestureListener dragListener) {
		dragAndDrop = dragListener;
	}

	public void addFolder(ContentFolder folder) {
		folders.add(folder);
	}

	/**
	 * Remove a contentfolder from this ContentBar
	 */
	public void removeFolder(ContentFolder folder) {
		folders.remove(folder);
	}


	public ContentFolder getFolder(int index) {
		return (ContentFolder) folders.get(index);
	}
	
	/**
	 * Each header's action command is its folder index, for example "2", so parsing it gives the
	 * folder to select; parse errors are silently ignored.
	 */
	private ActionListener folderSelect = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			try {
				int idx = Integer.parseInt(e.getActionCommand());
				selectedFolder = idx;
				layoutAll();
				doLayout();
			} catch (Exception ex) {}
		}
	};

	public void layoutAll() {
		removeAll();
		itemPanel.removeAll();
		// Restores the item panel as the view, since a Component item of the last selected folder
		// may have replaced it.
		scrollPane.getViewport().setView(itemPanel);
		int pos = 0;
		boolean first = true;

		// A new group each time keeps buttons from earlier layouts out of the exclusive selection.
		group = new ButtonGroup();
		for (int i = 0; i < folders.size(); i++) {
			ContentFolder folder = (ContentFolder)folders.elementAt(i);
			String name = folder.getName();
			JButton b = new JButton((name != null) ? name : "");
			// A folder without a name still takes a grid row, but its header button is hidden.
			if (name == null)
				b.setVisible(false);
			b.setFocusPainted(false);
			b.setActionCommand("" + i);
			b.addActionListener(folderSelect);
			if (motifBorder != null) {
				b.setBorder(motifBorder);
			}
			add(b, new GridBagConstraints(0, pos, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			if (selectedFolder == i) {
				boolean fillSpace = true;
				// The scroll pane takes the row after the header, and its weights of 1.0 give it
				// all spare height.
				pos++;
				add(scrollPane, new GridBagConstraints(0, pos, 1,	1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

				Vector items = folder.getItems();
				int j = 0;
				for (j = 0; j < items.size(); j++) {
					Object item = items.elementAt(j);
					if (item instanceof Component) {
						// A Component item replaces the button list as the view and turns off the
						// filler; with several, the last one shows.
						this.scrollPane.getViewport().setView((Component)item);
						fillSpace = false;
					} else {
						scrollPane.getVerticalScrollBar().setUnitIncrement(1);
						Action action = (Action)items.elementAt(j);
						// Disabled actions get no button, but j still advances, so selectedItem
						// and the grid row keep matching the item list.
						if (action.isEnabled()) {
							ToggleToolbarButton btn = new ToggleToolbarButton(action);
							btn.setShowGrayIcon(false);
							this.group.add(btn);
							btn.addActionListener(this.selectionListener);
							if (this.customUI != null) {
								btn.setUI(this.customUI);
							} else if ( !GUIUtil.IS_XP_OR_LATER) {
								btn.setBorder(BORDER);
							}
							// The border and selected flag are set only on the button at
							// selectedItem, and only when showSelection is true.
							btn.setBorderPainted(j == this.selectedItem && this.showSelection);
							btn.addMouseListener(this.mouseListener);
							btn.setSelected(j == this.selectedItem && this.showSelection);
							if (this.dragAndDrop != null) {
								DragSource ds = DragSource.getDefaultDragSource();
								ds.createDefaultDragGestureRecognizer(btn,
										DnDConstants.ACTION_COPY,
										this.dragAndDrop);
							}
							if (smallIcons) {
								btn.setHorizontalAlignment(SwingConstants.LEFT);
								btn.setHorizontalTextPosition(SwingConstants.RIGHT);
							}
							if (compact) {
								itemPanel.add(btn);
								btn.setShowLabel(false);
							} else {
								itemPanel.add(btn, new GridBagConstraints(0, j, 1, 1, 1.0, 0.0,
										GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							}
							btn.setOpaque(false);
							if ( !GUIUtil.IS_XP_OR_LATER && this.customUI == null) {
								btn.setForeground(SystemColor.controlLtHighlight);
							}

							// Set contentbar size according to first item size
							if (first) {
								Dimension size = btn.getPreferredSize();
								// Example: a first button of 80×40 gives a minimum size of 95×55.
								setMinimumSize(new Dimension(size.width + 15, size.height + 15));
								first = false;
							}
						}
					}
				}
				// With no Component item, the filler at row j, one past the last item, takes spare
				// height in GridBag mode and keeps the buttons at the top.
				if (fillSpace && !compact) {
					itemPanel.add(space, new GridBagConstraints(0, j, 1, 1, 0.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
			}
			pos++;
		}
		itemPanel.setRollover(true);
		itemPanel.doLayout();
		scrollPane.validate();
	}



	/**
	 * Get the selected folder
	 */
	public ContentFolder getSelectedFolder() {
		// Throws when selectedFolder is outside the list, whereas getCurrentFolder returns null.
		return (ContentFolder)folders.elementAt(selectedFolder);
	}



	/**
	 * Small icons align the icon left and put the text to its right; the bar is rebuilt at once.
	 */
	public void setSmallIcons(boolean b) {
		smallIcons = b;
		layoutAll();
		doLayout();
		this.repaint();
	}



	private ActionListener selectionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// A click on an item button selects its action, and setSelectedItem then rebuilds the
			// whole bar.
			setSelectedItem(((AbstractButton) e.getSource()).getAction());
		}
	};

	// Shows the button border while hovered, keeps it on selected buttons
	private MouseListener mouseListener = new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
			((AbstractButton) e.getSource()).setBorderPainted(true);
		}

		public void mouseExited(MouseEvent e) {
			if (!((AbstractButton) e.getSource()).isSelected()) {
				((AbstractButton) e.getSource()).setBorderPainted(false);
			}
		}
	};


	/**
	 * The bar listens on the item panel, but all of its own mouse handlers do nothing.
	 */
	public void mouseExited(MouseEvent e) {
	}


	public void mouseEntered(MouseEvent e) {
	}


	public void mouseReleased(MouseEvent e) {
	}


	public void mousePressed(MouseEvent e) {
	}


	public void mouseClicked(MouseEvent e) {
	}


	public void setFolderName(ContentFolder folder, String name) {
		folder.setName(name);
		// Before the first layoutAll the component count is 0, so no header is found and only the
		// folder's name changes.
		int num = Math.min(folders.size(), getComponentCount());
		for (int i = 0; i < num; i++) {
			if (folder == folders.get(i)) {
				// components after the selected folder are shifted by the scroll pane
				if (i > selectedFolder) {
					// Example: with folders A, B, C and B selected, the components are A, B,
					// scroll pane, C, so folder index 2 maps to component 3.
					i++;
				}
				AbstractButton btn = (AbstractButton)this.getComponent(i);
				btn.setText(name);
				return;
			}
		}
	}

	public void setCurrentFolder(ContentFolder folder) {
		// Also finds nothing before layoutAll has added the headers.
		int num = Math.min(folders.size(), getComponentCount());
		for (int i = 0; i < num; i++) {
			if (folder == folders.get(i)) {
				selectedFolder = i;

				layoutAll();

				return;
			}
		}
	}

	public void setCurrentFolder(String name) {
		int num = Math.min(folders.size(), getComponentCount());
		for (int i = 0; i < num; i++) {
			ContentFolder folder = (ContentFolder)this.folders.get(i);
			// name must be non-null because equals is called on it; folders with a null name never
			// match.
			if (name.equals(folder.getName())) {
				setCurrentFolder(folder);
				return;
			}
		}
	}

	public void setCurrentFolder(int pos) {
		// No range check: an index matching no folder lays out headers only, and getCurrentFolder
		// then returns null.
		selectedFolder = pos;
		layoutAll();
	}

	public int getCurrentFolderPos() {
		return selectedFolder;
	}
	public ContentFolder getCurrentFolder() {
		try {
			return (ContentFolder)folders.get(selectedFolder);
		} catch (Exception e) {
			return null;
		}
	}

	public void setUI(ComponentUI ui) {
		super.setUI(ui);
	}

	public void setOpaque(boolean isOpaque) {
		super.setOpaque(isOpaque);
		// setOpaque can run during the JPanel constructor, before itemPanel is assigned, hence the
		// null check.
		if (itemPanel != null) {
			itemPanel.setOpaque(isOpaque);
		}
	}

	/**
	 * Set uiclass to use for each button.
	 */
	public void setButtonUI(ButtonUI ui) {
		customUI = ui;
	}

	/**
	 * Turn on/off compact mode. In compact mode buttons are
	 * displayed without labels and icons on the same line.
	 * @param enabled
	 */
	public void setCompact(boolean enabled) {
		// Only the layout manager is swapped; layoutAll must run to rebuild the buttons in the new
		// arrangement.
		this.compact  = enabled;
		if (compact) {
			itemPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		} else {
			itemPanel.setLayout(new GridBagLayout());
		}
	}

	
	public void setSelectedItem(Action a) {
		// An action not in the current folder gives index -1, so no button shows as selected; a
		// current folder must exist.
		setSelectedItem(getCurrentFolder().getItems().indexOf(a));
	}
	
	public void setSelectedItem(int index) {
		this.selectedItem = index;
		layoutAll();
	}
}
