/*
 * Fills a single-selection list of map templates on a background daemon thread and lets the user
 * drag one out, the drag carrying the template's location as a string. Reading happens once, from
 * the constructor: readTemplates picks a repository data source or a local folder by the form of
 * the path, and the list model is changed only on the event thread. An error while reading is
 * logged and shown as a warning, and the list then holds whatever was read before the error.
 */
package no.dravivio.client.appl.template;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.common.DirectoryView;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceDescriptor;
import no.dravivio.common.db.Storage;
import no.dravivio.common.resource.ResourceService;

/**
 * The templates a map can be built from, listed beside the map being designed. A template is a
 * map file; dragging one onto the map adds it there as a sub map. The templates are the map files
 * of a local folder or, for a path such as "template://", of a data source of the repository.
 */
public class TemplateBar extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Only files whose name ends in this are templates; name() strips it for the label, so
     * "ring.map" is listed as "ring".
     */
    private static final String EXTENSION = ".map";

    private static Logger log = Logger.getLogger(TemplateBar.class);

    /**
     * One template: its name and the location the map designer loads it from.
     */
    private static class Template {
        final String name;
        final String location;

        Template(String name, String location) {
            this.name = name;
            this.location = location;
        }

        /**
         * The default list renderer shows a template by this text.
         */
        public String toString() {
            return name;
        }
    }

    private ApplicationContext appContext;
    private String path;
    private DefaultListModel model = new DefaultListModel();
    private JList list = new JList(model);

    /**
     * @param appContext the context of the map designer
     * @param path       the folder of the templates, a local folder or a repository URL
     */
    public TemplateBar(ApplicationContext appContext, String path) {
        this.appContext = appContext;
        this.path = path;
        setLayout(new BorderLayout());
        JLabel title = new JLabel("Templates");
        title.setBorder(new EmptyBorder(2, 4, 2, 4));
        add(title, BorderLayout.NORTH);
        // A drag carries one template, the selected value, so only one can be selected.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList l, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                // The super call sets the text from toString and the selection colours; the icon
                // is then set for every row.
                super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
                setIcon(ResourceService.getInstance().getImage("tiny/Map.gif"));
                if (value instanceof Template) {
                    setToolTipText(((Template) value).location);
                }
                return this;
            }
        });
        list.setDragEnabled(true);
        list.setTransferHandler(new TransferHandler() {
            private static final long serialVersionUID = 1L;

            public int getSourceActions(JComponent c) {
                // Dragging copies, so the template stays in the list.
                return COPY;
            }

            protected Transferable createTransferable(JComponent c) {
                Object value = list.getSelectedValue();
                // The string is the file path or repository URL the designer loads the map from;
                // with nothing selected no transfer is made.
                return value instanceof Template ? new StringSelection(((Template) value).location) : null;
            }
        });
        add(new AxxScrollPane(list), BorderLayout.CENTER);
        // The constructor returns before the templates are read, so the list starts empty.
        refresh();
    }

    /**
     * Reads the templates again, in the background.
     */
    private void refresh() {
        // Reading may touch the file system or the repository, so it runs off the event thread; as
        // a daemon it does not keep the JVM alive.
        Thread t = new Thread("TemplateBar") {
            public void run() {
                final List<Template> templates = readTemplates();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Clearing first makes the read result replace the list rather than add to
                        // it.
                        model.clear();
                        for (int i = 0; i < templates.size(); i++) {
                            model.addElement(templates.get(i));
                        }
                    }
                });
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private List<Template> readTemplates() {
        List<Template> templates = new ArrayList<Template>();
        // With no path the list stays empty and no warning is shown.
        if (path == null) {
            return templates;
        }
        try {
            int idx = path.indexOf("://");
            if (idx > 0) {
                DirectoryView view = Storage.getDirectoryView(path.substring(0, idx));
                try {
                    // Only the root of the data source is listed; resources in sub folders are not
                    // taken.
                    ResourceDescriptor[] list = view.getResources(view.getRoot());
                    for (int i = 0; list != null && i < list.length; i++) {
                        if (!list[i].isDirectory() && list[i].getName().endsWith(EXTENSION)) {
                            templates.add(new Template(name(list[i].getName()), list[i].getURL().toExternalForm()));
                        }
                    }
                } finally {
                    // The view is released also when listing it fails.
                    view.cleanUp();
                }
            } else {
                // listFiles returns null when the path is not a readable folder, which leaves the
                // list empty.
                File[] files = new File(path).listFiles(new FileFilter() {
                    public boolean accept(File f) {
                        return f.isFile() && f.getName().endsWith(EXTENSION);
                    }
                });
                if (files != null) {
                    // Local files are sorted by path, so they are listed in name order; repository
                    // entries keep the order the view returns.
                    Arrays.sort(files);
                    for (int i = 0; i < files.length; i++) {
                        templates.add(new Template(name(files[i].getName()), files[i].getAbsolutePath()));
                    }
                }
            }
        } catch (Exception e) {
            log.error("Unable to read the templates of " + path, e);
            // The stack trace goes to the log; the user is told only which path failed.
            appContext.warn("Unable to read the templates of " + path);
        }
        return templates;
    }

    private static String name(String fileName) {
        // Only names ending in EXTENSION are passed here, so the end index never goes below zero.
        return fileName.substring(0, fileName.length() - EXTENSION.length());
    }
}
