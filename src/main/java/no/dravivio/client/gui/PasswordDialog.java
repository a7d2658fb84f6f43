/*
 * Modal dialog that asks for a new password twice, optionally after the old one, and hands the
 * result to a callback. initUI lays out the fields and wires a listener that keeps the OK button
 * enabled only while the new and retyped texts match and meet the minimum length. apply repeats
 * those checks, verifies the old password against the one given to the constructor and adds the
 * empty-password rule, then passes either the new password alone or an old and new pair, as
 * Strings or Password objects depending on the flags.
 */
package no.dravivio.client.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import no.dravivio.client.gui.text.MaskCharDocument;
import no.dravivio.common.ICallback;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.security.Password;

/**
 * Change Password Management doAction.
 */
public class PasswordDialog extends DialogWindow
{
  private JPasswordField oldpwField = new JPasswordField();
  private JPasswordField newpwField = new JPasswordField();
  private JPasswordField reenterpwField = new JPasswordField();
  private ImageIcon infoIcon = ResourceService.getInstance().getImage("32x32/Key.gif");
  private Object oldPassword;
  private ICallback callback;
  /**
   * typeOld shows and checks the old field; passbackOld sends old and new together; returnString
   * sends Strings instead of Password objects.
   */
  private boolean typeOld = false;
  private boolean passbackOld = false;
  private boolean returnString = false;
  private boolean rejectEmptyPw = false;
  private int minimumLength = 0;
  
  /**
   * Attached only to the new and retype fields, so typing in the old field never changes the OK
   * state.
   */
  private DocumentListener validateListener = new DocumentListener()
  {
    public void changedUpdate(DocumentEvent e)
    {
      checkValid();
    }
    
    public void insertUpdate(DocumentEvent e)
    {
      checkValid();
    }
    
    public void removeUpdate(DocumentEvent e)
    {
      checkValid();
    }
  };
  
  /**
   * @param parent parent window
   * @param oldPassword
   * @param callback callback
   * @param typeOld
   * @param passbackOld
   * @param returnString
   * @param rejectEmptyPw
   * @param minimumLength
   */
  public PasswordDialog(DesktopWindow parent, Object oldPassword, ICallback callback, boolean typeOld,
                        boolean passbackOld, boolean returnString, boolean rejectEmptyPw, int minimumLength)
  {
    super("Password", parent, true);
    this.callback = callback;
    this.returnString = returnString;
    this.passbackOld = passbackOld;
    this.typeOld = typeOld;
    this.oldPassword = oldPassword;
    this.rejectEmptyPw = rejectEmptyPw;
    this.minimumLength = minimumLength;
    
    setIcon(infoIcon);
    if (typeOld) {
      setText("Please type the old password and then type the\n" + "new followed by a retype for verification.\n" +
              "Minimum length is " + minimumLength + ".");
    }
    else {
      setText("Please type the new password followed\n" + "by a retype for verification.\n" + "Minimum length is " +
              minimumLength + ".");
    }
    setIgnoreSizeConfig(true);
    appContext = new ApplicationContext("PasswordDialog", PasswordDialog.class)
    {
      public void initialize()
      {
      }
    };
    setShowApply(false);
  }
  
  /**
   * Init UI components
   */
  public void initUI()
  {
    setLayout(new GridBagLayout());
    
    // Old field and separator take rows 0 and 1 only when requested; the new and retype rows stay
    // at 2 and 3 either way, and GridBagLayout gives the empty rows no height.
    if (typeOld) {
      add(new JLabel("Old:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                                                     GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
      add(oldpwField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 5, 5), 0, 0));
      add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 1, 2, 1, 0, 0,
                                                                            GridBagConstraints.CENTER,
                                                                            GridBagConstraints.BOTH,
                                                                            new Insets(0, 5, 5, 5), 0, 0));
    }
    add(new JLabel("New:"), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                   new Insets(0, 5, 5, 5), 0, 0));
    add(newpwField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 5, 5), 0, 0));
    
    add(new JLabel("Retype:"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
                                                      GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));
    add(reenterpwField, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 10, 5), 0, 0));
    
    // Each field gets its own document; a shared document would make all three fields show the
    // same text.
    MaskCharDocument doc = new MaskCharDocument(0, null, "&#'?,%\"/\\ ");
    oldpwField.setDocument(doc);
    doc = new MaskCharDocument(0, null, "&#'?,%\"/\\ ");
    newpwField.setDocument(doc);
    doc = new MaskCharDocument(0, null, "&#'?,%\"/\\ ");
    reenterpwField.setDocument(doc);
    
    // Tab order loops over the visible fields only; the first field asks for focus through
    // invokeLater, after the current work on the event thread ends.
    if (typeOld) {
      oldpwField.setNextFocusableComponent(newpwField);
      newpwField.setNextFocusableComponent(reenterpwField);
      reenterpwField.setNextFocusableComponent(oldpwField);
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          oldpwField.requestFocus();
        }
      });
    }
    else {
      newpwField.setNextFocusableComponent(reenterpwField);
      reenterpwField.setNextFocusableComponent(newpwField);
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          newpwField.requestFocus();
        }
      });
    }
    
    // Listeners go on after setDocument; added earlier they would sit on the replaced default
    // documents and never fire.
    newpwField.getDocument().addDocumentListener(validateListener);
    reenterpwField.getDocument().addDocumentListener(validateListener);
    
    // Initial check: both fields are empty and equal, so OK starts enabled only when minimumLength
    // is 0.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        checkValid();
      }
    });
  }
  
  private void checkValid()
  {
    String pw = newpwField.getText();
    // Example with minimumLength 6: "abc123" typed twice enables OK, while a retype of "abc12"
    // disables it; the old password and the empty-password rule are left to apply.
    boolean valid = pw.length() >= minimumLength;
    String pw2 = reenterpwField.getText();
    valid &= pw.equals(pw2);
    ok.setEnabled(valid);
  }
  
  /**
   * @return boolean
   */
  public boolean apply()
  {
    // Read even when typeOld is false, in which case the old field was never shown and its text is
    // empty.
    String oldpw = new String(oldpwField.getPassword());
    if (typeOld && oldPassword != null) {
      // A Password is compared by wrapping the typed text; any other object is compared with
      // String.equals, so only a String can match there.
      if (oldPassword instanceof Password) {
        Password oldpw2 = new Password(oldpw);
        if (!oldpw2.equals(oldPassword)) {
          appContext.showErrorDialog("Old password is incorrect!");
          return false;
        }
      }
      else {
        if (!oldpw.equals(oldPassword)) {
          appContext.showErrorDialog("Old password is incorrect!");
          return false;
        }
      }
    }
    String newpw = new String(newpwField.getPassword());
    String reenterpw = new String(reenterpwField.getPassword());
    
    // Checks run in the order length, match, emptiness, and each failure shows its error and
    // returns before the callback.
    if (newpw.length() < minimumLength) {
      appContext.showErrorDialog("Password must be at least " + minimumLength + " characters!");
      return false;
    }
    
    if (!newpw.equals(reenterpw)) {
      appContext.showErrorDialog("New and retype mismatch! " + "Please retype both!");
      return false;
    }
    
    // Needed because minimumLength 0 lets an empty pair pass both checks above.
    if (rejectEmptyPw && newpw.length() == 0) {
      appContext.showErrorDialog("Password can not be empty!");
      return false;
    }
    
    // passbackOld sends a two-element array, old first then new.
    if (passbackOld) {
      if (returnString) {
        String[] pwds = new String[]
        {
          oldpw, newpw
        };
        callback.call(pwds);
      }
      else {
        Password[] pwds = new Password[]
        {
          new Password(oldpw), new Password(newpw)
        };
        callback.call(pwds);
      }
    }
    else {
      if (returnString) {
        callback.call(newpw);
      }
      else {
        callback.call(new Password(newpw));
      }
    }
    return true;
  }
}
