/*
 * Edits the line color, dash style and thickness and the fill paint of a map element. updateGUI
 * loads an LxElement's values into the combos and the preview, the fill controls rebuild the
 * preview paint as they change, and apply writes the line values and the preview's paint back. The
 * preview control therefore holds the fill state: apply reads its paint, not the pattern combo.
 * Every editor also marks the page modified through modListener.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import com.loox.jloox.Lx;
import com.loox.jloox.LxElement;

import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import no.dravivio.client.gui.AxxCheckBox;
import no.dravivio.client.gui.AxxColorCombo;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.PropertyPage;
import no.dravivio.client.gui.combo.LineWeightComboBox;
import no.dravivio.client.gui.map.AxxLineStyleCombo;
import no.dravivio.client.gui.map.AxxPatternCombo;
import no.dravivio.client.gui.map.AxxPatternControl;
import no.dravivio.client.gui.map.MapGraph;
import no.dravivio.client.gui.map.MapText;
import no.dravivio.common.lang.TranslationManager;

/**
 * <code>AppearancePage</code> is a property page for easy editing of colors, line styles and fill for map elements.
 */
public class AppearancePage extends PropertyPage 
{
	private static final long serialVersionUID = -1036788837832878009L;

	private AxxColorCombo lineColor = new AxxColorCombo();
	private AxxLineStyleCombo lineStyle = new AxxLineStyleCombo();
	private LineWeightComboBox lineWeight = new LineWeightComboBox();
	private AxxColorCombo fg = new AxxColorCombo();
	private AxxColorCombo bg = new AxxColorCombo();
	private AxxPatternCombo pattern = new AxxPatternCombo();
	private AxxCheckBox cyclic = new AxxCheckBox("$MapDesigner.CYCLIC");

	private AxxPatternControl preview = new AxxPatternControl();
	/**
	 * Set while updateGUI loads values; enableDisableComponents does nothing while it is true, so
	 * enabling happens once at the end of loading.
	 */
	private boolean isUpdating = false;
	private AxxLabel fgLabel = new AxxLabel("$MapDesigner.FOREGROUND");
	private AxxLabel bgLabel = new AxxLabel("$MapDesigner.BACKGROUND");

	/**
	 * Rebuilds the preview from the pattern, its image and both colors whenever a fill control
	 * fires. For pattern 0x0F a GradientPaint preview is replaced by one with the same points and
	 * colors but the cyclic flag from the checkbox, and the checkbox is enabled only for that
	 * pattern.
	 */
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int pat = pattern.getPattern();
			preview.setPattern(pat, pattern.getImage(), fg.getColor(), bg.getColor());
			Paint paint = preview.getPaint();
			if (pat == 0x0F && paint instanceof GradientPaint) {
				GradientPaint grad = (GradientPaint)paint;
				preview.setPaint(new GradientPaint(grad.getPoint1(), grad.getColor1(),
						grad.getPoint2(), grad.getColor2(), cyclic.isSelected()));
			}
			cyclic.setEnabled(pat == 0x0F);
			enableDisableComponents();
		}
	};

	/**
	 * Element last loaded by updateGUI; apply works on its own argument instead.
	 */
	private LxElement comp;

	public AppearancePage() {
		AxxLabel patternLabel = new AxxLabel("$MapDesigner.PATTERN");
		AxxLabel colorLabel = new AxxLabel("$MapDesigner.COLOR");
		AxxLabel typeLabel = new AxxLabel("$MapDesigner.TYPE");
		AxxLabel weightLabel = new AxxLabel("$MapDesigner.WEIGHT");
		JPanel lineGroup = new JPanel(new GridBagLayout());
		JPanel fillGroup = new JPanel(new GridBagLayout());

		setLayout(new GridBagLayout());
		lineGroup.setOpaque(false);
		
		// Setting up the LINE group -----------------------------------------

		lineGroup.setBorder(new TitledBorder(TranslationManager.getInstance().getString("$MapDesigner.LINE")));
		fillGroup.setBorder(new TitledBorder(TranslationManager.getInstance().getString("$MapDesigner.FILL")));
		fillGroup.setOpaque(false);		

		// Stays disabled until the fill listener sees pattern 0x0F.
		cyclic.setEnabled(false);

		lineGroup.add(colorLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.VERTICAL, 
				new Insets(0, 2, 0, 0), 0, 0));

		lineGroup.add(lineColor, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 5, 0, 0), 0, 0));

		lineGroup.add(weightLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.VERTICAL, 
				new Insets(0, 10, 0, 0), 0, 0));

		lineGroup.add(typeLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.VERTICAL, 
				new Insets(0, 2, 0, 0), 0, 0));

		lineGroup.add(lineWeight, new GridBagConstraints(3, 0, 1, 1, 0.5, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 5, 0, 5), 0, 0));

		lineGroup.add(lineStyle, new GridBagConstraints(3, 1, 1, 1, 0.5, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
				new Insets(5, 5, 5, 5), 0, 0));

		// Setting up the FILL group ---------------------------------------------------

		fillGroup.add(patternLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, 
				new Insets(0, 5, 0, 0), 0, 0));

		fillGroup.add(fgLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, 
				new Insets(5, 5, 0, 0), 0, 0));		

		fillGroup.add(bgLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, 
				new Insets(5, 5, 0, 0), 0, 0));

		fillGroup.add(pattern, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 5, 0, 0), 0, 0));			

		fillGroup.add(fg, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				new Insets(5, 5, 0, 0), 0, 0));

		fillGroup.add(bg, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				new Insets(5, 5, 0, 0), 0, 0));

		fillGroup.add(cyclic, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(1, 5, 0, 5), 0, 0));

		// The preview spans five rows and takes the largest horizontal weight, 2.0, plus vertical
		// weight, so it grows with the page.
		fillGroup.add(new JScrollPane(preview), new GridBagConstraints(2, 0, 1, 5, 2.0, 1.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(0, 5, 5, 5), 0, 0));

		// Adds groups to this ------------------------------------------------------------

		add(lineGroup, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 0, 0, 0), 0, 0));

		// Only the fill group has vertical weight, so extra height goes to it and the line group
		// stays at its preferred height.
		add(fillGroup, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
				new Insets(5, 0, 0, 0), 0, 0));

		// Adding listeners ------------------------------------------------------------

		pattern.addActionListener(actionListener);
		// The fill controls get the preview listener; the line controls further down get only
		// modListener.
		fg.addActionListener(actionListener);
		bg.addActionListener(actionListener);
		cyclic.addActionListener(actionListener);

		addModificationListener(lineColor);
		addModificationListener(lineStyle);
		addModificationListener(lineWeight);
		addModificationListener(pattern);
		addModificationListener(fg);
		addModificationListener(bg);
		addModificationListener(cyclic);

		// modListener is declared below, but field initializers run before the constructor body,
		// so it is already set here.
		lineColor.addActionListener(modListener);
		lineStyle.addActionListener(modListener);
		lineWeight.addActionListener(modListener);
		pattern.addActionListener(modListener);
		fg.addActionListener(modListener);
		bg.addActionListener(modListener);
		cyclic.addActionListener(modListener);

		// Set tab order ---------------------------
		setTabOrder(new JComponent [] {
				lineColor, lineWeight, lineStyle,
				pattern, fg, bg, cyclic
		});
	}

	public void updateGUI(Object obj) {
		if (obj instanceof LxElement) {
			comp = (LxElement)obj;

			isUpdating = true;
			// Repaint is held off while several values change and turned back on after the paint
			// is set.
			preview.setRepaint(false);

			// Line stuff --------------------------------
			lineColor.setColor(comp.getLineColor());
			lineStyle.setValue(Lx.getPredefinedDashesIndex(comp.getLineDashes()));
			lineWeight.setValue(comp.getLineThickness());

			// Fill stuff --------------------------------
			Paint p = comp.getPaint();

			// A missing paint is treated as the transparent color, so getFillPattern and the
			// preview get a non-null paint.
			if (p == null) {
				p = MapGraph.TRANSPARENT_COLOR;
			}

			int pint = Lx.getFillPattern(p);
			pattern.setPattern(pint);

			// For pattern 0 on a MapText the foreground shows the text color; for pattern 14
			// neither combo is set here; other patterns take both colors from the paint.
			if (pint == 0 && (Object)comp instanceof MapText) {
				fg.setColor(((MapText)(Object)comp).getTextColor());
				bg.setColor(Lx.getFillBackgroundColor(p));				
			} else if (pint != 14) {
				fg.setColor(Lx.getFillForegroundColor(p));
				bg.setColor(Lx.getFillBackgroundColor(p));
			}

			preview.setPaint(p);

			// A gradient overrides the colors with its two end colors and sets the cyclic box from
			// the gradient.
			if (p instanceof GradientPaint) {
				GradientPaint grad = (GradientPaint)p;
				cyclic.setSelected(grad.isCyclic());
				fg.setColor(grad.getColor1());
				bg.setColor(grad.getColor2());
			}

			preview.setRepaint(true);
			isUpdating = false;

			// Runs after isUpdating is cleared, so it takes effect once for the loaded paint.
			enableDisableComponents();
		}
	}

	public boolean apply(Object obj) {
		if (obj instanceof LxElement) {
			LxElement comp = (LxElement)obj;

			comp.setLineColor(lineColor.getColor());
			comp.setLineDashes(Lx.getPredefinedDashes(lineStyle.getValue()));
			comp.setLineThickness(lineWeight.getValue());
			// The fill comes from the preview's paint, which carries the cyclic flag for
			// gradients.
			comp.setPaint(preview.getPaint());
		}

		// Returns true for any argument, including ones that are not an LxElement.
		return true;
	}

	/**
	 * Enables controls by the pattern of the preview's paint: fg and its label for 1 or above 2,
	 * bg and its label for 2 or above 2, the preview above 2. Example: pattern 0 disables all of
	 * them, pattern 2 enables only the background.
	 */
	private void enableDisableComponents()
	{
		if (!isUpdating) {
			int pint = Lx.getFillPattern(preview.getPaint());
			boolean fill = (pint == 1) || pint > 2;

			fg.setEnabled(fill);
			fgLabel.setEnabled(fill);

			fill = (pint == 2) || pint > 2;
			bg.setEnabled(fill);
			bgLabel.setEnabled(fill);

			// Preview
			preview.setEnabled(pint > 2);
		}
	}

	/**
	 * Marks the page modified on any action from the editors it is attached to.
	 */
	private ActionListener modListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			setModified(true);
		}
	};
}
