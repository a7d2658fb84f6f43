package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import no.dravivio.client.gui.table.LanguageListCellRenderer;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.AxxLocale;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ApplicationException;

/**
 * A combo box with a combo item for each installed language.
 */
public class LanguageCombo extends AxxComboBox {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -3489023812492852367L;
	/**
	 * Language properties file.
	 */
	public static final String LOCALE_FILE =
			new File(Globals.getUserDataDir(), "locale.properties").getPath();
	/**
	 * Property name for language.
	 */
	public static final String LANGUAGE = "language";
	/**
	 * Property name for country.
	 */
	public static final String COUNTRY = "country";

	/**
	 * Creates a new left aligned combo without action, icon and tip.
	 */
	public LanguageCombo() {
		setAlignmentX(LEFT_ALIGNMENT);
		// Only the no-argument constructor sets left alignment and the 100x18 preferred size.
		setPreferredSize(new Dimension(100, 18));
		init(null, null, null);
	}

	/**
	 * Creates a new combo with the given action, icon and tip.
	 * @param action the command for the action when signal is caught
	 * @param icon the image name
	 * @param tip the tool tip
	 */
	public LanguageCombo(String action, String icon, String tip) {
		init(action, icon, tip);
	}

	private void init(String action, String icon, String tip) {
		setToolTipText(tip);
		setRenderer(new LanguageListCellRenderer());
		// Add all installed languages to the combo list.
		List<AxxLocale> list = TranslationManager.getInstance().getInstalledLocales();
		// The current locale is selected when its item is added. If no installed locale matches,
		// the combo's default selection is kept.
		AxxLocale[] localeList = list.toArray(new AxxLocale[0]);
		Locale setLocale = TranslationManager.getInstance().getLocale(); // current locale
		for (int i = 0; i < localeList.length; i++) {
			LanguageListCellRenderer.Item label = new LanguageListCellRenderer.Item(localeList[i]);
			addItem(label);
			if (label.locale.equals(setLocale)) { // check if this is current locale
				setSelectedItem(label);
			}
			validate(); // force new size of combo
		}
		// Added after the items are filled in, so building the list does not fire saves.
		addActionListener(actionListener);
	}

	/**
	 * Switches the application locale right away, then stores language and country in LOCALE_FILE.
	 * The file is overwritten each time.
	 */
	ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// get selected locale
			Locale locale = ((LanguageListCellRenderer.Item) getSelectedItem()).locale;
			TranslationManager.getInstance().setLocale(locale);
			// Any failure while writing is logged and does not undo the locale change already
			// made.
			try {
				// store the current language
				Properties properties = new Properties();
				properties.setProperty(LANGUAGE, locale.getLanguage());
				properties.setProperty(COUNTRY, locale.getCountry());
				FileOutputStream fos = new FileOutputStream(LOCALE_FILE);
				try {
					properties.store(fos, "Language Properties");
				} finally {
					// The stream is closed even when store fails.
					fos.close();
				}
			} catch (Throwable t) {
				final String msg = "Could not store language properties";
				Logger.getLogger().error(msg, new ApplicationException(msg, t));
			}
		}
	};
}
