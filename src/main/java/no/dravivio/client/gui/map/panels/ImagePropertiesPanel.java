package no.dravivio.client.gui.map.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import no.dravivio.client.gui.PropertyPage;
import no.dravivio.client.gui.map.MapImage;

/**
 * Property page of the image of a map image element: the image file, and whether the element
 * takes the size of the image.
 */
public class ImagePropertiesPanel extends PropertyPage
{
  private static final long serialVersionUID = 1L;

  private JTextField file = new JTextField(20);
  private JButton browse = new JButton("...");
  private JCheckBox originalSize = new JCheckBox("Original size");

  public ImagePropertiesPanel()
  {
    setLayout(new GridBagLayout());
    originalSize.setOpaque(false);

    add(new JLabel("Image file"),
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                               GridBagConstraints.EAST,
                               GridBagConstraints.NONE,
                               new Insets(0, 0, 5, 5), 0, 0));
    add(file,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 5, 5), 0, 0));
    add(browse,
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.NONE,
                               new Insets(0, 0, 5, 0), 0, 0));
    add(originalSize,
        new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(0, 0, 0, 0), 0, 0));
    JPanel space = new JPanel();
    space.setOpaque(false);
    add(space,
        new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(0, 0, 0, 0), 0, 0));

    // The chosen file is shown in the field, which counts as an edit of the page.
    browse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Opens in the folder of the current file, made absolute so a relative name has a parent.
        // With an empty field it opens in the parent of the working folder.
        JFileChooser chooser = new JFileChooser(file.getText().length() > 0
            ? new File(file.getText()).getAbsoluteFile().getParentFile() : new File(".."));
        chooser.setFileFilter(new FileNameExtensionFilter("Images", "gif", "png", "jpg", "jpeg"));
        if (chooser.showOpenDialog(ImagePropertiesPanel.this) == JFileChooser.APPROVE_OPTION) {
          // Only the field changes; the element gets the image when the page is applied.
          file.setText(chooser.getSelectedFile().getPath());
        }
      }
    });

    addModificationListener(file);
    addModificationListener(originalSize);
  }

  /**
   * Shows the image file of a map image; other objects leave the page as it is.
   */
  public void updateGUI(Object value)
  {
    if (value instanceof MapImage) {
      String name = ((MapImage) value).getFile();
      file.setText(name != null ? name : "");
      // Unticked for each object shown, so a resize happens only when asked for again.
      originalSize.setSelected(false);
    }
  }

  /**
   * Gives a map image the file of the page, when it changed, and the size of its image when
   * asked to; other objects are left unchanged. Always true.
   */
  public boolean apply(Object value)
  {
    if (value instanceof MapImage) {
      MapImage image = (MapImage) value;
      String name = file.getText().trim();
      // An empty field or the same file leaves the image as it is. The file is not read again, and
      // a blank field never clears the image.
      if (name.length() > 0 && !name.equals(image.getFile())) {
        image.setImage(name);
      }
      Image img = image.getImage();
      // The image may be the one just read. An unreadable file leaves it null and the size
      // unchanged.
      if (originalSize.isSelected() && img != null) {
        image.setSize(img.getWidth(null), img.getHeight(null));
      }
    }
    // A file that cannot be read is only logged, not refused.
    return true;
  }
}
