/*
 * Text-field document that drives an ActionPopup for completing "module.command(param,...)" text.
 * Inserts, navigation keys and focus gain call showCorrectPopup with a caret position. That method
 * splits the text at the first '.' and the '(' after it, then asks updateList for module ids, the
 * module's command ids, or the command's parameter variables from CommandManager. Enter replaces
 * the token around the caret with the popup's selection. lastModule and lastCmd remember which
 * list was loaded last.
 */
package no.dravivio.client.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.CommandContainer;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.action.ICommand;

public class ActionFieldDocument extends PlainDocument implements KeyListener, FocusListener {
  ActionPopup popup ;
  JTextComponent comp ;
  String lastModule = "";
  String lastCmd = null;

  /**
   * Registers itself as key and focus listener and installs itself as the component's document, so
   * constructing it is enough to wire up completion.
   */
  public ActionFieldDocument(JTextComponent comp) {
    this.comp = comp;
    popup = new ActionPopup(comp);
    comp.addKeyListener(this);
    comp.addFocusListener(this);
    comp.setDocument(this);
  }

  public void insertString(int offs, String d, AttributeSet attrs)
    throws BadLocationException
  {
    // A null insert is ignored and leaves the popup unchanged.
    if (d == null)
      return;

    super.insertString(offs, d, attrs);

    showCorrectPopup(comp.getCaretPosition());
  }

  public void showCorrectPopup(int cpos) {
    String s = comp.getText();
    int idx = s.indexOf('.');
    int ppos = s.indexOf('(', idx);
    String module = null;
    String cmd = null;

    if (idx > -1) {
      module = s.substring(0, idx);
      if (ppos == -1)
        cmd = s.substring(idx+1);
      else
        cmd = s.substring(idx+1, ppos);
    } else
      module = s;

    // With no dot, or the caret at or before it, the module list is shown and the module text (the
    // whole text if there is no dot) is preselected.
    if (idx == -1 || cpos <= idx) {
      updateList(null, null);
      popup.setSelection(module);
    } else {
      if (ppos == -1 || cpos <= ppos) {
        updateList(module, null);
        popup.setSelection(cmd);
      } else {
        String param = "";

        // Ends the parameter at the first ':' after the caret, else ',', else ')', else the text
        // end. Example: "Mod.Cmd(a,b" with caret 11 gives ep 11, paramText "a,b", and a search
        // from index 11-7-2=2 finds the comma at 1, so the parameter is "b".
        int ep = s.indexOf(':', cpos);
        if (ep == -1)
          ep = s.indexOf(',', cpos);
        if (ep == -1)
          ep = s.indexOf(')', cpos);
        if (ep == -1)
          ep = s.length();

        String paramText = s.substring(ppos+1, ep);
        // lastIndexOf is bounded by the caret offset within paramText, so only commas before the
        // caret count.
        int sp = paramText.lastIndexOf(',', cpos - ppos - 2);
        param = paramText.substring(sp+1);

        updateList(module, cmd);
        popup.setSelection(param);
      }
    }
  }

  public void updateList(String module, String cmd) {
    CommandManager cm = CommandManager.getInstance();
    if (cm == null)
      return;
    // Compares with ==, so the cached list is kept only when both values are null or the very same
    // string objects; otherwise the list is rebuilt.
    if (module == lastModule && cmd == lastCmd) {
      if (!popup.isVisible())
        popup.enable();
      return;
    }

    lastModule = module;
    lastCmd = cmd;

    List list = null;
    if (module == null) {
      list = cm.getIdList();
    } else
    if (cmd == null) {
      CommandContainer cc = cm.getContainer(module);
      list = cc.getIdList();
    } else {
      CommandContainer cc = cm.getContainer(module);
      ICommand c = cc.getCommand(cmd);
      // In the parameter part, the choices are the variable names of the command's parameter
      // object.
      AxxParam p = c.getParamData();
      list = p.getVariables();
    }
    popup.setPossibleValues(list);
    popup.enable();
  }

  public void keyTyped(KeyEvent ke) {
  }

  public void keyReleased(KeyEvent ke) {
  }

  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      String sel = popup.getSelection();
      if (sel != null) {
        // Scans right to the next '.', ',', '(' or ')' and left to the one before the caret.
        // Example: "Mod.Cm" with caret 6 gives start 4 and end 6, so "Cm" is replaced.
        int pos = comp.getCaretPosition();
        String s = comp.getText();
        int p = pos;
        String tokens = ".,()";
        int endPos = s.length();
        if (p < s.length()) {
          for (; p < s.length() && tokens.indexOf(s.charAt(p)) == -1; p++)
            ;
          endPos = p;
        }
        p = pos-1;
        int startPos = 0;
        if (p < s.length() && p > 0) {
          for (; p >= 0 && tokens.indexOf(s.charAt(p)) == -1; p--)
            ;
          startPos = p+1;
        }
        System.out.println("Caret: "+pos+" Start: "+startPos+" End: "+endPos);
        comp.setSelectionStart(startPos);
        comp.setSelectionEnd(endPos);
        comp.replaceSelection(sel);
      }
    } else
    if (ke.getKeyCode() == KeyEvent.VK_PERIOD) {
    } else
    if (ke.getKeyCode() == KeyEvent.VK_UP) {
      popup.previousSelection();
    } else
    if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
      popup.nextSelection();
    } else
    if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
      // Key listeners run before the caret moves, so these branches pass the position the key will
      // produce, clamped to the text bounds.
      int cpos = comp.getCaretPosition();
      if (cpos > 0)
        cpos--;
      showCorrectPopup(cpos);
    } else
    if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
      int cpos = comp.getCaretPosition();
      if (cpos < comp.getText().length())
        cpos++;
      showCorrectPopup(cpos);
    } else
    if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
      int cpos = comp.getCaretPosition();
      if (cpos > 0)
        cpos--;
      showCorrectPopup(cpos);
    } else
    if (ke.getKeyCode() == KeyEvent.VK_HOME) {
      showCorrectPopup(0);
    } else
    if (ke.getKeyCode() == KeyEvent.VK_END) {
      // Passes one past the text end; the comparisons and index searches in showCorrectPopup
      // accept this.
      showCorrectPopup(comp.getText().length()+1);
    }
  }

  public void focusGained(FocusEvent fe) {
    showCorrectPopup(comp.getCaretPosition());
    popup.enable();
  }

  public void focusLost(FocusEvent fe) {
    popup.disable();
  }
}
