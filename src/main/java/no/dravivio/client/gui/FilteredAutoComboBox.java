/*
 * Provides an editable combo box that completes typed text to the first matching item and narrows
 * its popup list to the items that contain the typed text. Each insertion or removal in the editor
 * goes through AutoDocument. AutoDocument looks up a completion with getMatch, selects it on the
 * combo through setSelectedValue, and hands the typed part to the combo's setFilter. The combo
 * forwards that filter to FilteredComboBoxModel, which rebuilds the list it reports and uses
 * setPopupCouldVisible to decide whether the popup reopens. The isFired flag is shared by
 * setSelectedValue, the model's change events and fireActionEvent, and it keeps programmatic
 * selection from notifying listeners.
 */
package no.dravivio.client.gui;

import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.MutableComboBoxModel;
import javax.swing.border.Border;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * This combo-box will try to automatically show items matching the input.  Matching is case-sensitive.
 * Additionaly, if there're more than one item matching the input, it will show multiple ones in the popup list.
 *
 */
public class FilteredAutoComboBox extends JComboBox implements AutoFilteredComboBox
{
	
	/**
	 * 
	 * The editor text field; completes the input against the data list and updates the combo filter.
	 *
	 */
	class AutoTextField extends JTextField
	{

		/**
		 * Items to complete against. When built through setData, this is a view of the same array
		 * the model sorted in place, so completions follow sorted order.
		 */
		private List dataList;
		private boolean isCaseSensitive;
		private boolean isStrict;
		private FilteredAutoComboBox autoComboBox;
		/**
		 * Document that rewrites every edit: an insertion becomes the full completed item with the
		 * typed-ahead tail selected, and a removal refreshes the selection and the filter.
		 */
		class AutoDocument extends PlainDocument 
		{

			/**
			 * Removes with the superclass method so the filtering remove below is skipped, then
			 * sends the new text through the completing insertString; a pure delete with empty
			 * text therefore clears the filter there.
			 */
			public void replace(int offset, int length,
					String text, AttributeSet attributes) throws BadLocationException
			{
				super.remove(offset, length);
				insertString(offset, text, attributes);
			}

			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
			{
				// Empty input inserts nothing; it resets the filter with the flag set, so the
				// model lists every item.
				if(text == null || "".equals(text))
				{
					autoComboBox.setFilter(null, true);
					return;
				}
				// Only the text before the offset is used as the prefix, because anything after it
				// is the selected completion tail that this edit replaces.
				String textContent = getText(0, offset);
				String newText = getMatch(textContent + text);
				// j is the index of the last inserted character; for example, typing r at offset 2
				// gives j = 2.
				int j = (offset + text.length()) - 1;
				// In strict mode an unmatched keystroke is dropped: the completion of the existing
				// prefix is kept, and j steps back so the selection still starts right after that
				// prefix.
				if(isStrict && newText == null)
				{
					newText = getMatch(textContent);
					j--;
				} else
				if(!isStrict && newText == null)
				{
					// Non-strict mode keeps unmatched text as typed; the filter flag comes from
					// the system-input mark, which is cleared after this single use.
					super.insertString(offset, text, attributes);
					autoComboBox.setFilter(getText(0, getLength()), isSystemInput());
					setSystemInput(false);
					return;
				}
				if(autoComboBox != null && newText != null)
					autoComboBox.setSelectedValue(newText);
				else
					autoComboBox.setSelectedItem(null);
				// The whole document is replaced by the completed item, so the field shows a full
				// entry rather than the typed fragment.
				super.remove(0, getLength());
				super.insertString(0, newText, attributes);
				// When the field was empty and the inserted text is exactly the match, as when a
				// whole item is set, the selection starts just past the current filter inside that
				// text; for example, text Oslo with filter Os gives 0 + 2 + 1 = 3.
				if(StringUtils.isEmpty(textContent) && StringUtils.equals(text, newText))
				{
					String filterStr = autoComboBox.getFilter();
					int selectStart = filterStr == null ? 0: text.indexOf(filterStr) + filterStr.length() + 1;
					setSelectionStart(selectStart);
					setSelectionEnd(getLength());
				} else
				{
					// Otherwise the completed tail is selected and the filter becomes the typed
					// part; for example, prefix Be plus r matching Bergen gives a selection from 3
					// to 6 over gen and the filter Ber.
					setSelectionStart(j + 1);
					setSelectionEnd(getLength());
					autoComboBox.setFilter(getText(0, AutoTextField.this.getSelectionStart()), false);
				}
				
			}

			public void remove(int offset, int length) throws BadLocationException
			{
				// The completion is looked up for the text up to one character before the
				// selection start, read before the removal changes the document.
				int actionPerformStart = getSelectionStart();
                if (actionPerformStart > 0)
                	actionPerformStart--;
                String newText = getMatch(getText(0, actionPerformStart));
                super.remove(offset, length);
                if(autoComboBox != null && newText != null)
                	autoComboBox.setSelectedValue(newText);
                // The filter becomes the remaining text up to the field's selection start.
                String currentTxt = getText(0, getLength()).substring(0,AutoTextField.this.getSelectionStart());
                autoComboBox.setFilter(currentTxt, false);
                
			}

			AutoDocument()
			{
				
			}
		}


		/**
		 * Starts strict and case-insensitive, and init runs under those settings, so the field is
		 * first filled with the first data item before the editor switches modes.
		 */
		AutoTextField(List v, FilteredAutoComboBox fcBox)
		{
			isCaseSensitive = false;
			isStrict = true;
			autoComboBox = fcBox;
			if(v == null)
			{
				throw new IllegalArgumentException("values can not be null");
			} else
			{
				dataList = v;
				init();
				return;
			}
		}
		
		/**
		 * Ignores every border, including one installed by the look and feel, so the editor field
		 * draws none.
		 */
		public void setBorder(Border bd)
		{
			
		}

		public void updateDataList(List v)
		{
			dataList = v;
		}

		private void init()
		{
			setDocument(new AutoDocument());
			if(isStrict && dataList.size() > 0)
				setText(dataList.get(0).toString());
		}

		/**
		 * Returns the first item, in list order, whose text starts with s, comparing lower-cased
		 * forms unless case-sensitive; returns null when nothing matches.
		 */
		private String getMatch(String s)
		{
			for(int i = 0; i < dataList.size(); i++)
			{
				String str = dataList.get(i).toString();
				if(str != null && !isCaseSensitive && str.toLowerCase().startsWith(s.toLowerCase()))
					return str;
				if(str != null && isCaseSensitive && str.startsWith(s))
					return str;
			}

			return null;
		}
		
		/**
		 * Typed text replaces the span between caret dot and mark, in either order, through
		 * AutoDocument.replace so that it is completed; the cast requires the AutoDocument set in
		 * init, and exceptions are swallowed.
		 */
		public void replaceSelection(String str)
		{
            AutoDocument doc = (AutoDocument)getDocument();
            if(doc != null)
                try
                {
                	int i = Math.min(getCaret().getDot(), getCaret().getMark());
                	int j = Math.max(getCaret().getDot(), getCaret().getMark());
                    doc.replace(i, j - i, str, null);
                }
                catch(Exception e) { }
		}

		public boolean isCaseSensitive()
		{
			return isCaseSensitive;
		}

		public void setCaseSensitive(boolean b)
		{
			isCaseSensitive = b;
		}

		public boolean isStrict()
		{
			return isStrict;
		}

		public void setStrict(boolean b)
		{
			isStrict = b;
		}
	}

	/**
	 * 
	 * The editor class for combo; 
	 *
	 */
	private class AutoTextFieldEditor extends BasicComboBoxEditor.UIResource {

		public Object getItem() {
			return super.getItem();
		}

		/**
		 * Puts a non-strict, case-sensitive AutoTextField into the inherited editor field, so
		 * unmatched text stays in the field and acts as a filter.
		 */
		AutoTextFieldEditor(List list)
		{
			editor = new AutoTextField(list, FilteredAutoComboBox.this);
			((AutoTextField)editor).setStrict(false);
			((AutoTextField)editor).setCaseSensitive(true);
		}
	}


	/**
	 * The model for combo; updated the filter method based on data-list on creation.
	 */
	public class FilteredComboBoxModel extends 
									   DefaultComboBoxModel
			   	                       implements MutableComboBoxModel, Serializable
    {
		
		/**
		 * Trimmed current filter; null means no filtering.
		 */
		private String filter;
		/**
		 * Items reported by getElementAt and getSize; the full list stays in the superclass and is
		 * reached through getElementAtTotal and getTotalSize.
		 */
		private List<String> filteredList;

		public FilteredComboBoxModel(Object items[])
		{
			this(items, true);
		}

		/**
		 * Sorting happens in place on the caller's array. Items are later cast to String when
		 * filtering, so each must be a String. The initial null filter makes the visible list
		 * equal the full list.
		 */
		public FilteredComboBoxModel(Object items[], boolean sortItems)
		{
			filter = null;
			if(items == null)
			{
				throw new IllegalArgumentException("null is unacceptable.");
			} else
			{
				if(sortItems)
					Arrays.sort(items);
				Object aobj[] = items;
				int i = aobj.length;
				for(int j = 0; j < i; j++)
				{
					Object obj = aobj[j];
					addElement(obj);
				}

				filteredList = filter(null, true);
				return;
			}
		}

		


		public void setFilter(String filter, boolean flag)
		{
			// The raw argument is compared with the stored trimmed value, so repeating the same
			// filter skips the rebuild.
			if(!StringUtils.equals(this.filter, filter))
			{
				this.filter = StringUtils.trim(filter);
				filteredList = filter(this.filter, flag);
			}
		}

		public String getFilter()
		{
			return filter;
		}

		public Object getElementAt(int index)
		{
			return filteredList.get(index);
		}

		public int getSize()
		{
			return filteredList.size();
		}

		public Object getElementAtTotal(int index)
		{
			return super.getElementAt(index);
		}

		public int getTotalSize()
		{
			return super.getSize();
		}

		/**
		 * Keeps the items that contain s, case-sensitively; an empty or null s keeps them all. The
		 * scan stops at an item equal to s, and with the flag set, that exact match restores the
		 * whole list. A non-empty filter stops after 501 matches. The popup may show only when the
		 * result is non-empty and the input is not marked as system input.
		 */
		private List<String> filter(String s, boolean flag)
		{
		
			List<String> list = new ArrayList<String>();
			boolean exactMatch = false;
			for(int i = 0; i < super.getSize(); i++)
			{
				String s1 = (String)super.getElementAt(i);
				if(StringUtils.isEmpty(s) || s1.contains(s))
				{
					if(s1.equals(s))
					{
						exactMatch = true;
						break;
					}
					//Don't keep too many  in case it's input from keyboard;
					if(!StringUtils.isEmpty(s) && list.size() > 500)
					{
						break;
					}
					list.add(s1);
				}
			}

			if(exactMatch && flag)
			{
				list.clear();
				for(int j = 0; j < super.getSize(); j++)
					list.add((String)super.getElementAt(j));

			}
			setPopupCouldVisible(list.size() != 0 && !isSystemInput());
			return list;
		}

	}
	
	/**
	 * Update the UI to access the popup list for combo;
	 */
	class FilteredAutoComboBoxUI  extends BasicComboBoxUI
	{
		/**
		 * Exposes the protected popup so the combo can reach its list.
		 */
		public ComboPopup getPopup() 
		{
			return popup;
		}
		
	}


	private AutoTextFieldEditor autoTextFieldEditor;
	/**
	 * True while setSelectedValue runs; it suppresses model change events, action events and
	 * nested selection.
	 */
	private boolean isFired;
	private boolean popupCouldVisible = false;
	/**
	 * Pixel width of the widest reported item plus padding; getSize never reports less than this
	 * outside layout.
	 */
	private int maxEntryWidth;
    private boolean layingOut;
    private boolean isSystemInput;

	
	public FilteredAutoComboBox(Object items[])
	{
		super(items);
		setUI(new FilteredAutoComboBoxUI());
		isFired = false;
        // Replaces the model created by super with a filtered, sorted one before the editor is
        // installed.
        setData(items);
        autoTextFieldEditor = new AutoTextFieldEditor(Arrays.asList(items));

        setEditor(autoTextFieldEditor);
        setEditable(true);
        setSystemInput(false);
        // Enter in the editor applies the full text as the filter with the flag set, so an exact
        // item name brings back the whole list.
        getEditor().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setFilter(((JTextField)getEditor().getEditorComponent()).getText(), true);
            }

        });
        
	}


    /**
     * Overrided to call updateMaxItemWidth to re-calculate the 'visible' width for the combo, which based on the max-width of data inside the model;
     */
    public void setFont(Font font)
    {
        super.setFont(font);
        updateMaxItemWidth();
    }




    /**
     * Measures each item the model currently reports, which is the filtered list, then adds 5,
     * plus 16 when a scrollbar is needed; for example, a widest item of 120 px with 10 items and 8
     * rows gives 141. With no items the result is 4.
     */
    public void updateMaxItemWidth()
    {
        if(getFont() == null)
            return;
        maxEntryWidth = -1;
        FontMetrics fm = this.getFontMetrics(getFont());
        for(int i = 0; i < getItemCount(); i++)
        {
            Object obj = getItemAt(i);
            int w = fm.stringWidth(obj.toString());
            maxEntryWidth = Math.max(w, maxEntryWidth);
        }

        maxEntryWidth += 5;
        maxEntryWidth += isScrollNeeded() ? 16 : 0;
    }


    private boolean isScrollNeeded()
    {
        return getMaximumRowCount() < getItemCount();
    }

    /**
     * Widened to the widest item, except while laying out
     */
    public Dimension getSize()
    {
        // Outside doLayout the width is at least maxEntryWidth; during layout the real width is
        // used so that children fit the actual bounds.
        Dimension dim = super.getSize();
        if(!layingOut)
            dim.width = Math.max(maxEntryWidth, dim.width);
        return dim; 
    }

    public void doLayout()
    {
        try
        {
            layingOut = true;
            super.doLayout();
        }
        finally
        {
            // Reset in finally so a throwing layout does not leave sizes unwidened.
            layingOut = false;
        }
    }

    public void setData(Object data[])
	{
		// The anonymous subclass drops contents-changed events while isFired is set.
		FilteredComboBoxModel filteredcomboboxmodel = new FilteredComboBoxModel(data) 
			{
			
			protected void fireContentsChanged(Object x, int y, int z)
			{
				//no change events while the selection is set programmatically
				if(!isFired)
					super.fireContentsChanged(x, y, z);
			}

		};
		setModel(filteredcomboboxmodel);
        // The editor's data list is a view of the same array the model just sorted.
        autoTextFieldEditor = new AutoTextFieldEditor(Arrays.asList(data));

		setEditor(autoTextFieldEditor);
	}

    public void setModel(ComboBoxModel model)
    {
        super.setModel(model);
        updateMaxItemWidth();
    }

	void setSelectedValue(Object value)
	{
		if(isFired)
			return;
		// Setting the flag first silences the setSelectedItem call below and stops the document's
		// nested completion from re-entering.
		isFired = true;
		setSelectedItem(value);
		// Item listeners are notified explicitly, because the usual notification through model
		// change events is muted while isFired is set.
		fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedItemReminder, ItemEvent.SELECTED));
		isFired = false;
	}
	
    protected void fireActionEvent()
    {
    	if(!isFired)
        	super.fireActionEvent();
    }

    public void setFilter(String filter, boolean flag)
    {
        // Filtering happens only once the combo is displayable.
        if(this.isDisplayable()) {
            ((FilteredAutoComboBoxUI)this.getUI()).getPopup().getList().firePropertyChange("font", 0, 1);
            ((FilteredComboBoxModel)getModel()).setFilter(filter, flag);
            // Hiding and reshowing lets the popup resize to the new item count and width.
            setPopupVisible(false);
            if(popupCouldVisible) {
            	updateMaxItemWidth();
                setPopupVisible(true);
            }
        }
    }

    public String getFilter()
    {
        return ((FilteredComboBoxModel)getModel()).getFilter();
    }

    public void setPopupCouldVisible(boolean flag)
    {
    	popupCouldVisible = flag;
    }


	/**
	 * Marks input as coming from code; it suppresses the popup while filtering and is cleared
	 * after an unmatched non-strict insert.
	 */
	public void setSystemInput(boolean isSystemInput) {
		this.isSystemInput = isSystemInput;
	}


	public boolean isSystemInput() {
		return isSystemInput;
	}
    

	
}
