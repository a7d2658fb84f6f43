/*
 * An abstract single-document text editor window: initUI places an EditorArea in a scroll pane,
 * adds a cursor-position label to the status bar, builds a popup menu from whichever actions are
 * registered, and creates the first document. Documents are built by reflection from docType,
 * which defaults to UndoableTextDocument, and setDocument swaps them into the text area while
 * moving the window's undo listeners from the old document to the new one. Clipboard, file, find
 * and undo operations forward to the text area or the current document, handleAddress and
 * setParams open a file named by an address, and the word-wrap mode is kept in the configuration.
 */
package no.dravivio.client.gui.sdi;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.FindDialog;
import no.dravivio.client.gui.ISearchable;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxUndoEdit;
import no.dravivio.client.gui.action.AxxUndoManager;
import no.dravivio.client.gui.action.UndoRedoListener;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.sdi.cmd.WordWrapAction;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.template.IClipboardOperations;
import no.dravivio.client.gui.template.IDocumentOperations;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.IFindOperations;
import no.dravivio.client.gui.template.ISelectOperations;
import no.dravivio.client.gui.template.IUndoRedoOperations;
import no.dravivio.client.gui.template.cmd.CopyAction;
import no.dravivio.client.gui.template.cmd.CutAction;
import no.dravivio.client.gui.template.cmd.PasteAction;
import no.dravivio.client.gui.template.cmd.RedoAction;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.gui.template.cmd.SelectAllAction;
import no.dravivio.client.gui.template.cmd.UndoAction;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.Logger;

public abstract class SDIWindow extends CommonWindow
		implements IClipboardOperations, IFileOperations, ISelectOperations,
		IDocumentOperations, IFindOperations, IUndoRedoOperations, IEnvParam {

	private static final String FILE = "file";
	/**
	 * Action names enabled only while the selection is non-empty.
	 */
	private static final String[] ACTIONS = {"Copy", "Cut"};
	private static final String WORDWRAP = "Wordwrap";

	protected JScrollPane scrollPane;
	protected EditorArea textArea;
	private JLabel cursorPos;

	/**
	 * Class that createDocument instantiates; it needs a public no-argument constructor and must
	 * implement IDocument.
	 */
	private Class docType;
	/**
	 * Constructor for SDIWindow.
	 */
	public SDIWindow() {
		super();
		cursorPos = new JLabel("1 : 1");
	}

	public void initUI(String[] cfg) {
		super.initUI(cfg);

		setLayout(new BorderLayout());

		textArea = new EditorArea();
		scrollPane = new JScrollPane(textArea);
		add(scrollPane, BorderLayout.CENTER);
		textArea.setFont(new Font("Courier New", Font.PLAIN, 13));

		textArea.requestFocus();
		setMainFocus(textArea);
		// Matches the viewport to the editor so the area beyond the text has the same color.
		scrollPane.getViewport().setBackground(textArea.getBackground());
		// A subclass that wants another document class calls setDocumentType before this runs;
		// newaction below needs docType set.
		if (docType == null) {
			setDocumentType(UndoableTextDocument.class);
		}

		// Makes this text area the target of find and replace.
		appContext.setActive(ISearchable.class, textArea);

		cursorPos.setPreferredSize(new Dimension(75, cursorPos.getPreferredSize().height));
		cursorPos.setHorizontalAlignment(JLabel.CENTER);
		statusBar.add("CursorPos", cursorPos, 75);

		newaction();

		textArea.addCaretListener(new CaretListener() {
			private int line;
			public void caretUpdate(CaretEvent e) {
				int pos = e.getDot();
				int mark = e.getMark();
				try {
					line = textArea.getLineOfOffset(pos);
					// Line and column are shown one-based: caret at offset 15 on line index 2,
					// which starts at offset 10, shows "3 : 6".
					cursorPos.setText((line + 1) + " : " + (1 + pos - textArea.getLineStartOffset(line)));
				} catch (BadLocationException ex) {

				}
				// Dot differing from mark means some text is selected, which enables Copy and Cut.
				appContext.setActionEnabled(ACTIONS, pos != mark);
			}
		});

		textArea.requestDefaultFocus();
		// Repeats the focus request after pending events have been handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textArea.requestFocus();
			}
		});
		
		AxxPopupMenu popmenu = new AxxPopupMenu(true);
		// Each item is added only when its action is registered; Undo gets its own separator.
		if (appContext.getAction(UndoAction.class) != null) {
			popmenu.add(appContext.getAction(UndoAction.class));
			popmenu.addSeparator();
		}
		if (appContext.getAction(CutAction.class) != null) {
			popmenu.add(appContext.getAction(CutAction.class));
		}
		if (appContext.getAction(CopyAction.class) != null) {
			popmenu.add(appContext.getAction(CopyAction.class));
		}
		if (appContext.getAction(PasteAction.class) != null) {
			popmenu.add(appContext.getAction(PasteAction.class));
		}
		// The count includes Undo and its separator, so a separator can follow even with no
		// clipboard actions.
		if (popmenu.getComponentCount() > 0) {
			popmenu.addSeparator();
		}
		if (appContext.getAction(SelectAllAction.class)!= null) {
			popmenu.add(appContext.getAction(SelectAllAction.class));
		}
		setPopupMenu(popmenu);
		// The word wrap, which setConfig restores, is switched in the View menu.
		if (appContext.getAction(WordWrapAction.class) != null) {
			viewMenu.add(appContext.getAction(WordWrapAction.class));
			viewMenu.setVisible(true);
		}
	}

	public void setDocumentType(Class cls) {
		docType = cls;
	}

	public void newaction() {
		setDocument(createDocument());
	}

	/**
	 * Class.forName loads the class by name again before instantiating it; any failure is logged
	 * and null is returned.
	 */
	protected IDocument createDocument() {
		try {
			Class cls = Class.forName(docType.getName());
			IDocument document = (IDocument) cls.newInstance();
			if (document instanceof UndoableTextDocument) {
				((UndoableTextDocument) document).setApplicationContext(appContext);
				((UndoableTextDocument) document).getUndoManager().addUndoRedoListener(undoRedoListener);
			}
			return document;
		} catch (Throwable t) {
			Logger.getLogger().error("Unable to create new document of type " + docType.getName(), t);
		}
		return null;
	}

	/**
	 * Sets the document that is active in the text-view
	 * @param document The document to show in the text-view
	 */
	public void setDocument(IDocument document) {
		Document current = textArea.getDocument();
		// Detaches the old document's listeners so it no longer drives this window's Save, caret
		// or undo state.
		if (current != null) {
			current.removeUndoableEditListener(undoListener);
		}
		if (current instanceof UndoableTextDocument) {
			((UndoableTextDocument) current).getUndoManager().removeUndoRedoListener(undoRedoListener);
		}

		textArea.setDocument(document);
		setFileName(document.getName());
		updateActions();
		// Only an UndoableTextDocument gets the undo listener, and Undo and Redo reflect its
		// manager's current state.
		if (document instanceof UndoableTextDocument) {
			UndoManager mgr = ((UndoableTextDocument) document).getUndoManager();
			AxxAction action = appContext.getAction(UndoAction.class);
			if (action != null)
				action.setEnabled(mgr.canUndo());
			action = appContext.getAction(RedoAction.class);
			if (action != null)
				action.setEnabled(mgr.canRedo());
			document.addUndoableEditListener(undoListener);
		}
	}

	/**
	 * Gets the current document.
	 * @return The current document, null before the first one is set.
	 */
	public IDocument getDocument() {
		// Returns null when the area's document is not an IDocument.
		return textArea.getDocument() instanceof IDocument ? (IDocument) textArea.getDocument() : null;
	}

	/**
	 * Gets the scroll pane containing the main document
	 * @return JScrollPane containing active document
	 */
	protected JScrollPane getScrollPane()  {
		return scrollPane;
	}

	public void cut() {
		textArea.cut();
	}

	public void copy() {
		textArea.copy();
	}

	public void paste() {
		textArea.paste();
	}

	public void open(String id) throws IOException {
		getDocument().open(id);
		setFileName(id);
		// After loading, the view starts at the top and the file is added to the recent list.
		textArea.setCaretPosition(0);
		addRecent(id);
	}

	/**
	 * Returns true when the caller may proceed and false to abort: Yes runs the Save action, No
	 * calls the inherited windowClosing, Cancel or closing the dialog returns false; an unchanged
	 * document returns true at once.
	 */
	protected boolean saveIfChanged() {
		if (getDocument().isChanged()) {
			int result = appContext.showWarningDialog("Do you want to save the changes you made?",
										JOptionPane.YES_NO_CANCEL_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				AxxAction save = appContext.getAction(SaveAction.class);
				save.execute(null);
				return true;
			}
			if (result == JOptionPane.NO_OPTION) {
				super.windowClosing();
				return true;
			}
			if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
				return false;
			}
		}
		return true;
	}

	public void save(String id) throws IOException {
		// The file name is set before writing; progress goes from 10 to 100 around the write.
		setFileName(id);
		setStatusProgress(10);
		getDocument().save(id);
		setStatusProgress(100);
		setStatusText("Document saved to file '" + id + "'");
		appContext.add("changed", new Boolean(false));
	}

	public void selectAll() {
		textArea.selectAll();
	}

	/**
	 * Selection inversion, clearing and cell toggling do nothing in a plain text window.
	 */
	public void invertSelection() {
		//Ignore
	}

	public void clearSelection() {
		//Ignore
	}

	public void toggleCellSelection() {
		//Ignore
	}

	protected void updateActions() {
		boolean sel = textArea.getSelectionStart() != textArea.getSelectionEnd();
		appContext.setActionEnabled(ACTIONS, sel);
	}

	/**
	 * Reloads the recent-file menu and, when the word-wrap action exists, restores both its toggle
	 * state and the editor's wrap mode.
	 */
	public void setConfig(Env config) {
		super.setConfig(config);
		if (getRecentMenu() != null) {
			getRecentMenu().loadMenu();
		}
		if (appContext.getAction(WordWrapAction.class) != null) {
			boolean wrap = config.getBoolean(WORDWRAP);
			((WordWrapAction) appContext.getAction(WordWrapAction.class)).setToggleState(wrap);
			setWordWrap(wrap);
		}
	}

	/**
	 * Saves the recent-file menu and stores the wrap mode under the same key that setConfig reads.
	 */
	public Env getConfig() {
		Env env = super.getConfig();
		if (getRecentMenu() != null) {
			getRecentMenu().saveMenu();
		}
		if (appContext.getAction(WordWrapAction.class) != null) {
			env.set(WORDWRAP, new Boolean(isWordWrap()));
		}
		return env;
	}
	/**
	 * Created on first use and shared by find and replace, which only switch its mode.
	 */
	private FindDialog dlg;
	public void openFindDialog() {
		if (dlg == null) {
			dlg = new FindDialog(this, textArea);
		}
		dlg.setVisible(true);
		dlg.setReplaceMode(false);
	}

	public void openReplaceDialog() {
		if (dlg == null) {
			dlg = new FindDialog(this, textArea);
		}
		dlg.setVisible(true);
		dlg.setReplaceMode(true);
		dlg.setVisible(true);
	}

	public AxxUndoManager getUndoManager() {
		IDocument document = getDocument();
		if (document instanceof UndoableTextDocument) {
			return ((UndoableTextDocument) document).getUndoManager();
		}
		return null;
	}

	/**
	 * Updates the Save action only when the document's changed flag differs from its current
	 * enabled state.
	 */
	private UndoableEditListener undoListener = new UndoableEditListener() {
		public void undoableEditHappened(UndoableEditEvent e) {
			boolean changed = getDocument().isChanged();
			if (changed != appContext.isActionEnabled("Save")) {
				appContext.setActionEnabled("Save", changed);
			}
		}
	};

	/**
	 * After an undo the caret goes to the edit's offset; after a redo it goes to the last
	 * character of the redone range, so offset 20 with length 5 gives 24, and any failure there is
	 * ignored.
	 */
	private UndoRedoListener undoRedoListener = new UndoRedoListener() {
		public void undoHappened(UndoableEdit e) {
			AxxUndoEdit edit = (AxxUndoEdit) e;
			textArea.setCaretPosition(edit.getOffset());
		}
		public void redoHappened(UndoableEdit e) {
			AxxUndoEdit edit = (AxxUndoEdit) e;
			try {
				textArea.setCaretPosition(edit.getOffset() + edit.getLength() - 1);
			} catch (Throwable t) {
				//Ignore
			}
		}
	};

	/**
	 * Needs an UndoableTextDocument; the caret returns to the start.
	 */
	public void setText(String text) {
		UndoableTextDocument document = (UndoableTextDocument) getDocument();
		document.setText(text);
		textArea.setCaretPosition(0);
	}

	public String getText() {
		UndoableTextDocument document = (UndoableTextDocument) getDocument();
		return document.getText();
	}

	public void setWordWrap(boolean wrap) {
		textArea.setWordWrap(wrap);
	}

	public boolean isWordWrap() {
		return textArea.isWordWrap();
	}

	private JPopupMenu popup;

	/**
	 * The mouse listener is added only on the first call, so later calls swap the menu without
	 * adding listeners again.
	 */
	public void setPopupMenu(JPopupMenu menu) {
		if (popup == null) {
			textArea.addMouseListener(mouseListener);
		}
		popup = menu;
	}

	private MouseListener mouseListener = new MouseAdapter() {
		public void mouseReleased(MouseEvent e) {
			// Shown on release of the right button, at the click point on the source component.
			if (popup != null && ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)) {
				popup.show((Component) e.getSource(), e.getX(), e.getY());
			}
		}
	};

	public void setEditable(boolean editable) {
		textArea.setEditable(editable);
	}

	public boolean isEditable() {
		return textArea.isEditable();
	}

	/*************************************************************************
	 * Interfaces for linking
	 ************************************************************************/
	public Address handleAddress(Address address) {
		String file = null;
		Map params = address.getParameters();
		super.handleAddress(address);
		try {
			String prot = address.getProtocol();
			if (FILE.equals(prot)) {
				file = address.getPath();
			} else if (params.get(FILE) != null) {
				file = (String) params.get(FILE);
			}
			if (file != null) {
				open(file);
				File f = new File(file);
				appContext.add("filename", f.getAbsolutePath());
				appContext.add("path", f.getAbsoluteFile().getParentFile().getAbsolutePath());
			}
		} catch (IOException e) {
			String msg = "Unable to open file ";
			Logger.getLogger().error(msg + file, e);
			appContext.showErrorDialog(msg + "\n" + file);
		}
		return address;
	}

	public void setParams(Env params) {
		// A "file" parameter is wrapped in an Address so it takes the same path as a link.
		String fn = params.getString(FILE);
		if (fn != null) {
			handleAddress(new Address(fn));
		}
	}

	public Env getParams(Env e) {

		return e;
	}
}
