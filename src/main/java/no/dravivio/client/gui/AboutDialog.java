package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import no.dravivio.common.Env;
import no.dravivio.common.resource.ImageResource;
import no.dravivio.common.resource.ResourceService;

/**
 * A custom dialog representing the usual "about" dialog as found in many applications.
 * Other library components requiring this functionality should instantiate this
 * class.<br>
 *
 * Title:       AboutDialog<br>
 * Description: A dialog showing information about anything, typically the version
 *              of the application.<br>
 *
 */
public class AboutDialog extends BrandDialog {

  // Member variables
  AxxButton closeButton = new AxxButton() ;
  JPanel closePanel = new JPanel() ;

  /**
   * Constructor
   */
  public AboutDialog() {
    // The meaning of these mode values is defined by BrandDialog.
    setConfigMode(6, 4) ;
  }

  /**
   * Internal initialization, overrides superclass
   * @param config the configuration
   */
  public void setConfig(Env config) {
    // Must run first, since the superclass sets up the layout this method adds to.
    super.setConfig(config) ;

    // Componenet configuration
    border = BorderFactory.createBevelBorder(BevelBorder.RAISED) ;
    // The button uses a raised bevel whether or not it has focus.
    focusBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED) ;
    // end

    closeButton.setAutoRaise(false) ;
    closeButton.setBorder(border) ;
    closeButton.setBorderPainted(true) ;
    closeButton.setDefaultCapable(true) ;
    closeButton.setPreferredSize(new Dimension(70, 22)) ;
    closeButton.setText("$AboutDialog.CLOSE") ;
    closeButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeButton_actionPerformed(e) ;
      }
    });

    // The return value is discarded.
    config.getEnv("buttons") ;

    closePanel.setLayout(new BorderLayout(10, 5)) ;
    closePanel.add(closeButton, BorderLayout.EAST) ;
    this.add(closePanel, BorderLayout.SOUTH) ;

    // Check for easteregg
    closeButton.addKeyListener(keyListener) ;

    // Get the root window for the tab panel
    Window win = getRootWindow(closeButton) ;

    // The window may not exist yet; in that case no focus listener is added.
    if (win != null)
      win.addWindowListener(winListener) ;

    setDefaultButton(closeButton) ;
  }

  /**
   * Window adapter, needed for default button exonerate
   */
  WindowAdapter winListener = new WindowAdapter() {
    public void windowActivated(WindowEvent e) {
      // Focus is requested after activation has finished, otherwise the default button does not
      // take effect.
      javax.swing.SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // This method requests the focus
          // in our case the neccessary focus
          // to set the default button
          closeButton.requestFocus() ;
        }
      }) ;
    }
  } ;

  /**
   * Runs the easter egg
   */
  KeyAdapter keyListener = new KeyAdapter() {
    String key = "jdoe";
    int cnt = 0;

    public void keyPressed(KeyEvent e) {
      // Once the full sequence is matched, cnt stops at the length and later keys do nothing.
      if (cnt < key.length()) {
        // A mismatched key resets to 0 even if that key would start the sequence again.
        if (e.getKeyChar() == key.charAt(cnt))
          cnt++;
        else
          cnt = 0;

        if (cnt == key.length() ) {

          // Sets a global flag that stays for the rest of the process.
          Env.getInstance().set("EASTEREGG", new Boolean(true));

        }
      }
    }
  };

  /**
   * Closes the dialog on ok
   * @param e the action event
   */
  void closeButton_actionPerformed(ActionEvent e) {
    dispose() ;
  }

  /**
   * Main, for test
   * @param args
   */
  public static void main(String[] args) {
    // The environment has to exist before the resources and the dialog are set up.
    Env.getInstance();

    // Creates the resource service
    if (!ResourceService.isCreated())
      ResourceService.create();

    // Adds an image resource, this resource is able to load and
    // cache brand icons
    ResourceService.getInstance().addResource(ImageResource.ID, new ImageResource()) ;

    AboutDialog aboutDialog = new AboutDialog() ;
    aboutDialog.setFrameType(JFrameWrapper.class) ;
    // The frame type must be set before initConfig.
    aboutDialog.initConfig();
    aboutDialog.setDefaultCloseOperation(DesktopWindow.EXIT_ON_CLOSE) ;
    aboutDialog.setVisible(true) ;
  }
}
