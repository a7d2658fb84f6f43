/*
 * Combines an editable number spinner with a popup slider, so a value can be typed, stepped or
 * dragged. The slider counts steps from the model minimum. Its range and position come from the
 * spinner model, with values scaled by DEC to integers, and slider positions are mapped back to
 * numbers of the model's type. Dragging only rewrites the text field; releasing the mouse commits
 * the value to the model, and spinner actions move the slider back. The shared inProgress flag
 * stops each of these updates from echoing back into the other, and a separate focus listener
 * suspends the Save action while the text field has focus.
 */
package no.dravivio.client.gui.spinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.combo.AbstractPopupComboBox;
import no.dravivio.client.gui.template.cmd.SaveAction;

/**
 * A SpinnerComboBox where the numberModel can be exchanged at runtime
 * 
 * This component will notify when the value is changed.
 * 
 * @see java.awt.Component#getPreferredSize()
 * @see javax.swing.JSlider
 * @see javax.swing.JSpinner
 * 
 */
public class NumberSpinnerComboBox extends AbstractPopupComboBox {

	private static final String ML_CRAFT_FORM_VIEWER = "MLCraftFormViewer";

	private static final long serialVersionUID = 544836163603228699L;
	
	/**
	 * Fixed-point scale: bounds and step are multiplied by 10000, so four decimal places survive
	 * the conversion to long.
	 */
	private int DEC = 10000;

	private AxxNumberSpinner spinner = new AxxNumberSpinner();
	private JSlider slider = new JSlider(JSlider.HORIZONTAL);
	/**
	 * True while one side is being updated from the other. The listeners check it to avoid
	 * feedback loops.
	 */
	private boolean inProgress;

	private boolean isSaveEnabled = false;
	private String textWhenFocusGained = "";

	public NumberSpinnerComboBox() {
		// The default model holds Long values from 0 to 100 in steps of 1, starting at 0.
		this(new AxxSpinnerNumberModel(new Long(0L), new Long(0L),
				new Long(100L), new Long(1L)));
	}

	public NumberSpinnerComboBox(SpinnerNumberModel model) {
		setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		setAdjustWidth(true);
		spinner.setBorder(null);
		AxxPopupMenu menu = new AxxPopupMenu();
		menu.addPopupMenuListener(popupListener);
		// Sizes the slider to the model before the slider is added to the menu. The spinner action
		// listener is attached only later in this constructor.
		setNumberModel(model);
		slider.setSnapToTicks(true);
		slider.setFocusable(false);
		slider.setRequestFocusEnabled(false);
		slider.setName("slider");
		menu.add(slider);
		setPopupMenu(menu);
		setEditor(spinner);
		setEditable(true);
		spinner.addActionListener(spinnerListener);

		slider.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
				// The slider position is committed to the model only on release, so during a drag
				// only the text changes.
				if (!inProgress) {
					inProgress = true;
					SpinnerNumberModel model = spinner.getModel();
					model.setValue(calculateCurrentValue());
					inProgress = false;
				}
			}
		});
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!inProgress) {
					inProgress = true;
					// Shows the value during a drag without touching the model. The change fired
					// by setSliderValue is ignored here because that method sets inProgress.
					JTextField textField = spinner.getTextComponent();
					textField.setText(calculateCurrentValue().toString());
					inProgress = false;
				}
			}
		});

	}

	/**
	 * Adds the focus listener to the spinner text component, unless it is already registered.
	 */
	public void addFocusListener() {
		// Not called by the constructor, so until a caller invokes this the Save action is never
		// suspended.
		for (FocusListener l: spinner.getTextComponent().getFocusListeners()) {
			if (l.equals(focusListener)) {
				return;
			}
		}
		spinner.getTextComponent().addFocusListener(focusListener);
	}

	private Number calculateCurrentValue() {
		long sliderValue = slider.getValue();
		SpinnerNumberModel model = spinner.getModel();
		Number currentValue = (Number) model.getValue();
		Number stepSize = model.getStepSize();
		double decimalValue;
		Number value = null;
		Number minimum = (Number) model.getMinimum();
		// For example, minimum 0.5, step 0.25 and slider 3 give min 5000 and step 2500, so v =
		// 5000 + 3*2500 = 12500, which is 1.25.
		long min = (long) (minimum.doubleValue() * DEC);
		long step = (long) (stepSize.doubleValue() * DEC);
		long v = min + sliderValue * step;
		decimalValue = ((double)v / DEC);
		// The result takes the type of the current value. Long and Integer truncate toward zero,
		// and any other Number type leaves the result null.
		if (currentValue instanceof Long) {
			value = new Long((long)decimalValue);
		} else if (currentValue instanceof Double) {
			value = new Double(decimalValue);
		} else if (currentValue instanceof Integer) {
			value = new Integer((int)decimalValue);
		}
		return value;
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
	}

	@SuppressWarnings("unchecked")
	public void setSliderValue(Number value) {
		SpinnerNumberModel model = spinner.getModel();
		Number minimum = (Number) model.getMinimum();
		Number step = model.getStepSize();
		// This is the inverse of calculateCurrentValue, rounded to the nearest step: value 1.3,
		// min 0.5 and step 0.25 give 3.2, so the slider is set to 3.
		double v = (value.doubleValue() - minimum.doubleValue())
				/ step.doubleValue();
		int i = (int)Math.round(v);
		// The guard stops the slider change listener from rewriting the text with the snapped
		// value.
		inProgress = true;
		slider.setValue(i);
		inProgress = false;
	}

	/**
	 * Get value of spinner component
	 * 
	 * @return spinner value
	 */
	public Number getValue() {
		return (Number) spinner.getModel().getValue();
	}

	@SuppressWarnings("unchecked")
	public void setNumberModel(SpinnerNumberModel model) {
		inProgress = true;
		double min = ((Number) model.getMinimum()).doubleValue();
		double max = ((Number) model.getMaximum()).doubleValue();
		// The slider maximum is the number of whole steps: min 0, max 100 and step 1 give 1000000
		// / 10000 = 100. A range that is not a multiple of the step is truncated.
		double scaledRange = ((max - min) * DEC);
		Number stepSize = model.getStepSize();
		double scaledStep = Math.round(stepSize.doubleValue() * DEC);
		slider.setMinimum(0);
		int sliderMax = (int)(scaledRange / scaledStep);
		slider.setMaximum(sliderMax);
		// This must come before setSliderValue, which reads the minimum and step from the
		// spinner's model.
		spinner.setModel(model);
		setSliderValue((Number) model.getValue());
		inProgress = false;
	}

	/**
	 * Get spinner model
	 * 
	 * @return SpinnerNumberModel
	 */
	public SpinnerNumberModel getNumberModel() {
		return spinner.getModel();
	}

	/**
	 * Listen for action on spinner text component
	 * 
	 * @param l
	 *            ActionListener
	 */
	public void addActionListener(ActionListener l) {
		spinner.addActionListener(l);
	}

	/**
	 * Remove actionlistener on spinner text component
	 * 
	 * @param l
	 *            ActionListener
	 */
	public void removeActionListener(ActionListener l) {
		spinner.removeActionListener(l);
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		// The spinner can still be null if the superclass constructor calls this before the field
		// initializers have run.
		if (spinner != null) {
			spinner.setForeground(fg);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		Dimension spinnerSize = spinner.getPreferredSize();
		// Never shorter than the spinner, so the text field keeps its full height.
		size.height = Math.max(size.height, spinnerSize.height);
		return size;
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	
	
	private PopupMenuListener popupListener = new PopupMenuListener() {			
		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {
			// Deferred so that focus returns to the text field after the popup has finished
			// closing.
			SwingUtilities.invokeLater(new Runnable() {				
				@Override
	            public void run() {
					spinner.getTextComponent().requestFocus();
	            }
			});	
		}	
		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			SwingUtilities.invokeLater(new Runnable() {				
				@Override
	            public void run() {
					spinner.getTextComponent().requestFocus();
	            }
			});	
		}	
		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		}
	};
	
	private ActionListener spinnerListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (!inProgress) {
				// Keeps the slider in step with values typed or stepped in the spinner. It is
				// skipped when the change came from the slider.
				Number value = (Number) spinner.getModel().getValue();
				setSliderValue(value);
			}
		}
	};
	
	protected FocusListener focusListener = new FocusListener() {
	      public void focusGained(FocusEvent evt) {
	          // This snapshot is compared on focus loss to tell whether the text was edited.
	          textWhenFocusGained = spinner.getTextComponent().getText();
	         
	          // Remembers whether Save was enabled, so that only an action that was enabled before
	          // is turned back on.
	          isSaveEnabled = ApplicationManager.getInstance().getApplicationContext(ML_CRAFT_FORM_VIEWER)
	                                                                  .getAction(SaveAction.class)
	                                                                  .isEnabled();
	          if (isSaveEnabled) {
	              ApplicationManager.getInstance().
	                                      getApplicationContext(ML_CRAFT_FORM_VIEWER).
	                                      setActionEnabled(SaveAction.class, false);
	          }
	      }

	      public void focusLost(FocusEvent evt) {
	          // Save is turned back on only if the text is unchanged. After an edit it stays
	          // disabled here.
	          if (textWhenFocusGained.equals(spinner.getTextComponent().getText()) && isSaveEnabled) {
	              ApplicationManager.getInstance()
	                                      .getApplicationContext(ML_CRAFT_FORM_VIEWER)
	                                      .setActionEnabled(SaveAction.class, true);
	          }
	      }
	};
	
	@SuppressWarnings("unchecked")
	public String getLimitationDescription() { 
		// info about limitations
        String constraintTooltip = "";
        SpinnerNumberModel snm = getNumberModel();
        Number minVal = (Number) snm.getMinimum();
        Number maxVal = (Number) snm.getMaximum();
        Number stepSize = snm.getStepSize();
        // A bound of -1 means no bound. Since equals is called with an Integer, a Long or Double
        // bound of -1 still counts as a real bound. For example, bounds 0 and 10 give "Legal
        // values: 0..10".
        if (!(minVal.equals(-1)) && !(maxVal.equals(-1)) && !(minVal.equals(maxVal))) {
        	constraintTooltip = "Legal values: " + minVal + ".." + maxVal; 
        } else if (!(minVal.equals(-1)) && !(maxVal.equals(-1)) && minVal.equals(maxVal)) {
        		constraintTooltip = "Legal values: " + minVal;
        } else if (!(minVal.equals(-1))) {
        	constraintTooltip = "Minimum legal values " + minVal; 
        } else if (!(maxVal.equals(-1))) {
        	constraintTooltip = "Maximum legal values " + maxVal;
        }
    
        // Steps of 1 or less are not mentioned, while a step of 2 appends ", in steps of 2".
        if (stepSize.doubleValue() > 1.0) {
        	constraintTooltip += ", in steps of " + stepSize;
        }
        return constraintTooltip;
	}
}
