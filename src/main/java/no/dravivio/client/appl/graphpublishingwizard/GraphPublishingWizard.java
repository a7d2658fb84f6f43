package no.dravivio.client.appl.graphpublishingwizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.wizard.Wizard;
import no.dravivio.client.gui.wizard.WizardPage;
import no.dravivio.common.Logger;
import no.dravivio.common.db.DataSourceInfo;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.IHierarchicalDataview;
import no.dravivio.common.db.Storage;

/**
 * The publishing wizard: copies maps, images and templates of the local disk into a data source
 * of the repository ("map", "image" or "template"), where the map viewers and the repository
 * browser read them by their address, for example "map://Site.map". Step 1 chooses the files,
 * step 2 the data source and the folder in it; Finish publishes the files and tells their
 * addresses. A file of the same name in that folder is replaced.
 */
public class GraphPublishingWizard extends Wizard {
	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(GraphPublishingWizard.class);

	/** The data source chosen when it exists: the maps. */
	private static final String DEFAULT_SOURCE = "map";

	/**
	 * Shared by both pages: step 1 fills it with files, and finish publishes them in list order.
	 */
	private DefaultListModel files = new DefaultListModel();
	private JComboBox dataSources = new JComboBox();
	private JTextField folder = new JTextField();

	public GraphPublishingWizard() {
		super("Publishing Wizard", null, false);
	}

	public void initUI() {
		super.initUI();
		addPage(new FilesPage());
		addPage(new DestinationPage());
	}

	/**
	 * Publishes the chosen files, tells where they went and closes the wizard; on a failure the
	 * wizard stays open.
	 */
	protected void finish() {
		// Null when no data source with folders was found, because the list is then empty.
		String source = (String) dataSources.getSelectedItem();
		if (source == null) {
			appContext.showErrorDialog("No data source of the repository to publish to");
			return;
		}
		// Holds the addresses published so far, so a failure part way through can still report the
		// files already stored.
		StringBuffer done = new StringBuffer();
		try {
			IHierarchicalDataview view = getDataview(source);
			for (int i = 0; i < files.size(); i++) {
				File file = (File) files.get(i);
				// Stops at the first failing file. Files published before it stay in the
				// repository.
				done.append("\n").append(publish(view, folder.getText(), file));
			}
		} catch (Exception e) {
			log.error("Publishing failed", e);
			appContext.showErrorDialog("Publishing failed: " + e.getMessage()
					+ (done.length() > 0 ? "\nPublished:" + done : ""));
			return;
		}
		appContext.showMessageDialog("Published:" + done);
		// The wizard closes only after every file is published.
		dispose();
	}

	/**
	 * @return the ids of the data sources of the repository that hold folders and files
	 */
	public static List<String> getDataSourceIds() throws Exception {
		List<String> ids = new ArrayList<String>();
		for (Iterator<DataSourceInfo> i = Storage.getInstance().getDatasourceInfo().iterator(); i.hasNext();) {
			String id = i.next().get("Data Source");
			// Only data sources with folders are offered, since publish needs folders.
			if (Storage.getInstance().getDataview(id) instanceof IHierarchicalDataview) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static IHierarchicalDataview getDataview(String source) throws Exception {
		IDataview view = Storage.getInstance().getDataview(source);
		if (!(view instanceof IHierarchicalDataview)) {
			throw new IOException("No data source " + source + " with folders in the repository");
		}
		return (IHierarchicalDataview) view;
	}

	/**
	 * Publishes a file into a folder of a data source, making the folder when it is missing.
	 *
	 * @param view   the data source
	 * @param folder the folder in it, such as "" or "sites/north"
	 * @param file   the file to publish
	 * @return the address of the published file, such as "map://sites/north/Site.map"
	 * @throws IOException if the file can not be read or stored
	 */
	public static String publish(IHierarchicalDataview view, String folder, File file) throws IOException {
		String path = "";
		// Empty parts are skipped, so extra slashes do no harm: " /sites//north/ " gives
		// "sites/north/". A null or blank folder publishes at the top of the data source.
		String[] parts = (folder == null ? "" : folder.trim()).split("/");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() == 0) {
				continue;
			}
			path += parts[i];
			// Each level is checked or made in turn, the parent before its child.
			if (!view.isDirectory(path) && !view.createDirectory(path)) {
				throw new IOException("Unable to make the folder " + path);
			}
			path += "/";
		}
		path += file.getName();
		// The whole file is read into memory before it is stored.
		if (!view.insert(path, Files.readAllBytes(file.toPath()), true)) {
			throw new IOException("Unable to store " + path);
		}
		return view.getPluginId() + "://" + path;
	}

	/**
	 * Step 1: the files to publish, added with a file chooser that starts in the maps folder.
	 */
	private class FilesPage extends WizardPage {
		private static final long serialVersionUID = 1L;

		private JList list = new JList(files);

		FilesPage() {
			super("Files", "Choose the maps, images and templates to publish.");
			JButton add = new JButton("Add...");
			JButton remove = new JButton("Remove");
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addFiles();
				}
			});
			remove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object[] selected = list.getSelectedValues();
					for (int i = 0; i < selected.length; i++) {
						files.removeElement(selected[i]);
					}
					// Next is checked again after each change, so removing the last file turns it
					// off.
					getNextButton().setEnabled(isNextEnabled());
				}
			});
			setLayout(new GridBagLayout());
			add(new JScrollPane(list), new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 5), 300, 120));
			add(add, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
			add(remove, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
		}

		private void addFiles() {
			// The chooser opens in the working folder when the maps folder is missing.
			File maps = new File(Client.resRoot + "maps");
			JFileChooser chooser = new JFileChooser(maps.isDirectory() ? maps : new File("."));
			chooser.setMultiSelectionEnabled(true);
			chooser.addChoosableFileFilter(new FileNameExtensionFilter("Maps (*.map)", "map"));
			chooser.addChoosableFileFilter(new FileNameExtensionFilter("Images", "gif", "png", "jpg", "jpeg"));
			chooser.setAcceptAllFileFilterUsed(true);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				File[] chosen = chooser.getSelectedFiles();
				for (int i = 0; i < chosen.length; i++) {
					// Folders and files already in the list are skipped. File equality compares
					// paths.
					if (chosen[i].isFile() && !files.contains(chosen[i])) {
						files.addElement(chosen[i]);
					}
				}
			}
			getNextButton().setEnabled(isNextEnabled());
		}

		public boolean isNextEnabled() {
			return !files.isEmpty();
		}
	}

	/**
	 * Step 2: the data source of the repository and the folder in it.
	 */
	private class DestinationPage extends WizardPage {
		private static final long serialVersionUID = 1L;

		private JLabel status = new JLabel(" ");

		DestinationPage() {
			super("Destination", "Choose the data source of the repository and the folder to publish to, "
					+ "then click Finish.");
			setLayout(new GridBagLayout());
			add(new JLabel("Data source"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
			add(dataSources, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
			add(new JLabel("Folder"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
			add(folder, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
			add(status, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
		}

		protected void pageWillBecomeVisible(int step) {
			// The data sources are read only the first time the page shows. Later visits keep the
			// list and the user's choice.
			if (dataSources.getItemCount() > 0) {
				return;
			}
			try {
				List<String> ids = getDataSourceIds();
				for (int i = 0; i < ids.size(); i++) {
					dataSources.addItem(ids.get(i));
				}
				// Without a "map" source, the first item in the list stays selected.
				if (ids.contains(DEFAULT_SOURCE)) {
					dataSources.setSelectedItem(DEFAULT_SOURCE);
				}
				status.setText(ids.isEmpty() ? "The repository has no data source to publish to." : " ");
			} catch (Exception e) {
				log.error("Unable to read the data sources of the repository", e);
				status.setText("Unable to read the data sources of the repository.");
			}
			// Finish stays off when no data source was read, whether the list is empty or reading
			// failed.
			getFinishButton().setEnabled(isFinishEnabled());
		}

		public boolean isFinishEnabled() {
			return dataSources.getItemCount() > 0;
		}
	}
}
