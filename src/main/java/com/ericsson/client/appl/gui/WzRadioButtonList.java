package com.ericsson.client.appl.gui;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.NewUnconfiguredComponent;
import com.ericsson.client.appl.WizardComponents.UnconfiguredComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import no.dravivio.client.gui.AxxMultilineLabel;

/**
 * A wizard choice among components: one radio button a component, each shown with its overview
 * (the component and what it is connected to). The unconfigured components (the choices to
 * create a new one) come first under their title, each with the messages that tell why it
 * cannot be chosen; a choice with messages is disabled. The configured components (the choices
 * to change one) follow under theirs, or a text when there is none.
 * <p>
 * When the user chooses a component, the action listener is told with the action command "1";
 * {@link #getSelected()} then gives the component.
 */
public class WzRadioButtonList extends WzPanel {

	private static final long serialVersionUID = -2360223489659001845L;

	private final List<AbstractOverviewComponent> items = new ArrayList<AbstractOverviewComponent>();
	private final List<JRadioButton> buttons = new ArrayList<JRadioButton>();
	private final ButtonGroup group = new ButtonGroup();
	private final ActionListener listener;
	private int lastSelectedIndex = -1;
	/** The next free grid row. */
	private int row;

	/**
	 * Creates a list of configured components only.
	 * @param items the components
	 * @param listener told when the user chooses one
	 * @param noItemsText the text or translation key shown when there is no component
	 */
	public WzRadioButtonList(List<? extends AbstractOverviewComponent> items, ActionListener listener,
			String noItemsText) {
		this(items, listener, null, null, null, null, noItemsText);
	}

	/**
	 * Creates a list with one set of messages for the unconfigured components.
	 * @param items the components, unconfigured ones first
	 * @param listener told when the user chooses one
	 * @param newTitle the title above the unconfigured components, or null
	 * @param reconfTitle the title above the configured components, or null
	 * @param newErrors the messages of the (first) unconfigured component, or null
	 * @param noModifiableText the text shown when there is no configured component
	 */
	public WzRadioButtonList(List<? extends AbstractOverviewComponent> items, ActionListener listener,
			String newTitle, String reconfTitle, List<String> newErrors, String noModifiableText) {
		this(items, listener, newTitle, null, reconfTitle,
				newErrors == null ? null : Collections.singletonList(newErrors), noModifiableText);
	}

	/**
	 * Creates a list.
	 * @param items the components, unconfigured ones first
	 * @param listener told when the user chooses one
	 * @param newTitle the title above the unconfigured components, or null
	 * @param newDescription the text below that title, or null
	 * @param reconfTitle the title above the configured components, or null
	 * @param newErrors for each unconfigured component in turn, its messages; may be null
	 * @param noModifiableText the text shown when there is no configured component, or null
	 */
	public WzRadioButtonList(List<? extends AbstractOverviewComponent> items, ActionListener listener,
			String newTitle, String newDescription, String reconfTitle, List<? extends List<String>> newErrors,
			String noModifiableText) {
		this.listener = listener;
		this.items.addAll(items);
		List<Integer> newItems = new ArrayList<Integer>();
		List<Integer> oldItems = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++) {
			// One null slot per item, so that buttons.set(index, ...) in addItem can use the index
			// of the item in items; every item gets its button.
			buttons.add(null);
			(items.get(i) instanceof UnconfiguredComponent ? newItems : oldItems).add(i);
		}

		if (!newItems.isEmpty()) {
			addTitle(newTitle);
			if (newDescription != null) {
				add(new AxxMultilineLabel(newDescription, true),
						new WzBagConstraints(0, row++, 2, 1, 1.0, 0.0, WzBagConstraints.HORIZONTAL));
			}
			for (int i = 0; i < newItems.size(); i++) {
				// Messages are matched by position among the unconfigured components, not by index
				// in items. A missing or null entry means no messages. With the six-argument
				// constructor only the first unconfigured component can get messages.
				List<String> errors = (newErrors != null && i < newErrors.size()) ? newErrors.get(i) : null;
				// An empty message list still counts as enabled.
				boolean enabled = errors == null || errors.isEmpty();
				int index = newItems.get(i);
				if (this.items.get(index) instanceof NewUnconfiguredComponent) {
					((NewUnconfiguredComponent) this.items.get(index)).setEnabled(enabled);
				}
				addItem(index, enabled);
				if (errors != null) {
					for (String error : errors) {
						// Each message goes in column 1, under the overview of its component.
						add(new WzLabel(error, WzLabel.WzLabelType.ERROR), new WzBagConstraints(1, row++, 1.0, 0.0,
								WzBagConstraints.HORIZONTAL));
					}
				}
			}
		}

		// This title is added even with no configured component, so noModifiableText shows under
		// it.
		addTitle(reconfTitle);
		for (int index : oldItems) {
			addItem(index, true);
		}
		if (oldItems.isEmpty() && noModifiableText != null) {
			add(new WzLabel(noModifiableText, WzLabel.WzLabelType.INFORMATION), new WzBagConstraints(0, row++, 2, 1,
					1.0, 0.0, WzBagConstraints.HORIZONTAL));
		}
	}

	/**
	 * Adds a title row, with some space above it unless it is the first row.
	 */
	private void addTitle(String title) {
		if (title != null) {
			WzBagConstraints c = new WzBagConstraints(0, row++, 2, 1, 1.0, 0.0, WzBagConstraints.HORIZONTAL);
			// row was already advanced, so row > 1 means a row comes before this title. Such a
			// title gets 15 above it; the first row only gets GAP.
			c.insets.top = row > 1 ? 15 : WzBagConstraints.GAP;
			add(new WzLabel(title, WzLabel.WzLabelType.TABLE_HEADER), c);
		}
	}

	/**
	 * Adds the row of a component: its radio button and its overview.
	 */
	private void addItem(final int index, boolean enabled) {
		AbstractOverviewComponent item = items.get(index);
		final JRadioButton button = new JRadioButton();
		button.setOpaque(false);
		button.setEnabled(enabled);
		// The listener gets its own event with command "1" anyway; the button's command matters
		// only to other listeners on the button.
		button.setActionCommand("1");
		button.setToolTipText(item.getText());
		button.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Item events also come from setSelected, so getSelected follows a selection
					// made in code. Deselection never resets the index; a choice outside the list
					// needs setLastSelectedIndex(-1).
					lastSelectedIndex = index;
				}
			}
		});
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (listener != null) {
					// The source is this list, so the listener can call getSelected(). This runs
					// on a click or doClick, not on setSelected.
					listener.actionPerformed(new ActionEvent(WzRadioButtonList.this, ActionEvent.ACTION_PERFORMED, "1"));
				}
			}
		});
		buttons.set(index, button);
		group.add(button);

		Component overview = item.getComponent();
		overview.setEnabled(enabled);
		// A click on the overview acts as a click on its button; disabled choices ignore it.
		overview.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (button.isEnabled()) {
					button.doClick();
				}
			}
		});
		add(button, new WzBagConstraints(0, row, 0.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.WEST));
		// The button and the overview share one grid row; row advances only after the overview is
		// added.
		add(overview, new WzBagConstraints(1, row++, 1.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.WEST));
	}

	/**
	 * @return the component chosen last, or null if none (see {@link #setLastSelectedIndex(int)})
	 */
	public AbstractOverviewComponent getSelected() {
		// An index from setLastSelectedIndex outside the list gives null.
		return lastSelectedIndex >= 0 && lastSelectedIndex < items.size() ? items.get(lastSelectedIndex) : null;
	}

	/**
	 * Selects the radio button of a component; the action listener is not told.
	 * @param index the index of the component in the list given
	 */
	public void setSelected(int index) {
		if (index >= 0 && index < buttons.size()) {
			buttons.get(index).setSelected(true);
		}
	}

	/**
	 * Selects the radio button of a component; the action listener is not told.
	 * @param item the component; one not in the list changes nothing
	 */
	public void setSelected(AbstractOverviewComponent item) {
		setSelected(items.indexOf(item));
	}

	/**
	 * Sets which component {@link #getSelected()} gives, e.g. -1 for none when a choice outside
	 * the list (in the same button group) was made.
	 * @param index the index of the component, or -1
	 */
	public void setLastSelectedIndex(int index) {
		lastSelectedIndex = index;
	}

	/**
	 * @return the button group of the radio buttons, to which other choices may be added
	 */
	public ButtonGroup getRadioButtonGroup() {
		return group;
	}
}
