package no.dravivio.client.appl.mapdesigner;

import com.loox.jloox.LxAbstractArray;
import com.loox.jloox.LxAbstractCircle;
import com.loox.jloox.LxAbstractImage;
import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxComponent;

import no.dravivio.client.appl.mapdesigner.sheets.ArrayPage;
import no.dravivio.client.appl.mapdesigner.sheets.CirclePage;
import no.dravivio.client.appl.mapdesigner.sheets.DynamicBehaviorPage;
import no.dravivio.client.appl.mapdesigner.sheets.GeometryPage;
import no.dravivio.client.appl.mapdesigner.sheets.LinkPage;
import no.dravivio.client.appl.mapdesigner.sheets.MenuPage;
import no.dravivio.client.appl.mapdesigner.sheets.ObjectPage;
import no.dravivio.client.appl.mapdesigner.sheets.SourcePage;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.PropertyPage;
import no.dravivio.client.gui.PropertySheet;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.panels.ImagePropertiesPanel;
import no.dravivio.mgt.MOID;

public class ObjectProperties extends PropertySheet {
	
	private ApplicationContext appContext;
	private LxComponent element;

	private ObjectPage objectPage;
	private ImagePropertiesPanel imagePage = new ImagePropertiesPanel();
	private LinkPage linkPage = new LinkPage();
	private ArrayPage arrayPage = new ArrayPage();
	private CirclePage circlePage = new CirclePage();
	private SourcePage sourcePage = new SourcePage();
	private DynamicBehaviorPage dynamicsPage = new DynamicBehaviorPage();
	private GeometryPage geometryPage = new GeometryPage();
	private MenuPage menuPage = new MenuPage();


	public ObjectProperties(ApplicationContext appContext) {
		// Non-modal sheet, unlike MapProperties, so the user can keep editing the map while it is
		// open.
		super("Object properties", appContext.getDesktopWindow(), false);
		this.appContext = appContext;
		add("General", objectPage = new ObjectPage(appContext));
		add("Geometry", geometryPage);
		add("Menu", menuPage);
		// Other properties pages are added using setPage method in showProperties
	}

	/**
	 * Add property page if the element is of the associated class,
	 * and initialize it.
	 */
	private void setPage(String name, PropertyPage page, boolean visible, Object element) {
		if (visible) {
			add(name, page);
			// The image page is skipped here and updated in showProperties only after the dialog
			// is visible.
			if (page != imagePage) {
				page.updateGUI(element);
			}
		}
		// Runs even when the page was added, so every page starts hidden until its tab is
		// selected.
		page.setVisible(false);
	}

	/**
	 * Updates, and shows the properties of the given element
	 * by the use of the associated property pages for each
	 * graphical class.
	 * If the element is null, the pages are not updated.
	 */
	public void showProperties(LxComponent element) {
		
		// The current tab is saved before the pages are rebuilt, so the same tab can be selected
		// again afterwards.
		PropertyPage page = (PropertyPage) getPane().getSelectedComponent();
		boolean visible = isVisible();
		// Stops updateGUI calls from counting as user edits while the pages are filled in.
		setModificationsAllowed(false);

		if (element != null) {
			// Initialize and add relevant pages to the object properties dialog
			this.element = element;
			objectPage.updateGUI(element);
			geometryPage.updateGUI(element);
			// Removes every tab after General, so type-specific pages never carry over from the
			// previous element.
			removeRange(1, -1);
			setPage("Image", imagePage, element instanceof LxAbstractImage, element);
			setPage("Link", linkPage, element instanceof LxAbstractLink, element);
			setPage("Array", arrayPage, element instanceof LxAbstractArray, element);
			setPage("Circle", circlePage, element instanceof LxAbstractCircle, element);
			// Always true here because element is already non-null, so Source, Dynamic Behavior
			// and Menu are always shown.
			setPage("Source", sourcePage, element != null, element);
			setPage("Dynamic Behavior", dynamicsPage, element != null, element);
			setPage("Menu", menuPage, element != null, element);
			setVisible(true);
			// Image page is updated after the dialog is shown
			imagePage.updateGUI(element);
		}

		setModificationsAllowed(true);

		// Ensure that the same page remains open as before
		// (if it still is relevant)
		if (visible && getTabIndex(page) != -1) {
			selectTab(page);
		}
		else {
			selectTab(objectPage);
		}

		// Ensure that visual changes to the map does not
		// affect modification status without explicit use of
		// the 'apply' button
		setModified(false);
	}

	/**
	 * Apply the values stored in the pages to the element.
	 * Returns the result of the object page; the sheet itself
	 * is only applied when that result is true.
	 */
	public boolean apply() {

		AxxMap map = (AxxMap) appContext.get(AxxMap.class);

		// Check if any page holds custom edits
		boolean custom = objectPage.isCustomEdited(element) || 
		                 sourcePage.isCustomEdited(element) ||
		                 dynamicsPage.isCustomEdited(element) || 
		                 menuPage.isCustomEdited(element);
		
		// Apply properties
		map.startUndoEdit("property change");

		// The element is turned into a map object before the pages apply, so their values land on
		// the map object.
		if (custom) {
		  // Transform the element into a map object
		  objectPage.createMapObject(element);
		}
		
		// Every page is applied even when this returns false, so the element can change while the
		// sheet stays unapplied.
		boolean unique = objectPage.apply(element);
		imagePage.apply(element);
		linkPage.apply(element);
		arrayPage.apply(element);
		circlePage.apply(element);
		sourcePage.apply(element);
		geometryPage.apply(element);
		dynamicsPage.apply(element);
		menuPage.apply(element);

    // Finish undo edit - one undo step for all changes above
    map.finishUndoEdit();

		if (unique) {
		  super.apply();
		}
		
		return unique;
	}
	
	/**
	 * Return GUI value of data source.
	 * @return The data source given by the source page.
	 */ 
	public MOID getDataSource() {
		return sourcePage.getDataSource();
	}
	
}
