package com.ericsson.clitool.gui.component;

import java.util.ArrayList;
import java.util.List;

import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Combo box editor for a NE address: it accepts only the characters of IPv4 and IPv6 addresses
 * and keeps the list of known addresses offered for completion.
 */
public class CLIIPAddrEditor extends BasicComboBoxEditor {
	private static final String IP_CHARS = "0123456789abcdefABCDEF.:%[]";

	private List<String> ipList;

	public CLIIPAddrEditor(List<String> ipList) {
		super();
		setIPList(ipList);
		((AbstractDocument) editor.getDocument()).setDocumentFilter(new IPCharFilter());
	}

	/**
	 * @return the known addresses; the list is the editor's own copy
	 */
	public List<String> getIPList() {
		return ipList;
	}

	public void setIPList(List<String> ipList) {
		this.ipList = ipList == null ? new ArrayList<String>() : new ArrayList<String>(ipList);
	}

	/**
	 * @return true when an address has been typed, i.e. the field is not blank
	 */
	public boolean isValid() {
		return editor.getText().trim().length() > 0;
	}

	/**
	 * Drops every typed or pasted character that cannot occur in an IP address.
	 */
	private static class IPCharFilter extends DocumentFilter {
		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
				throws BadLocationException {
			super.insertString(fb, offset, filter(text), attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
			super.replace(fb, offset, length, filter(text), attrs);
		}

		private String filter(String text) {
			if (text == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (char c : text.toCharArray()) {
				if (IP_CHARS.indexOf(c) >= 0) {
					sb.append(c);
				}
			}
			return sb.toString();
		}
	}
}
