package no.dravivio.client.gui.template;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Shows a context panel under a title bar holding the panel's icon and title.
 * @see ContextWindow#showPanel
 */
public class TitledContextPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * @param panel The context panel to show.
     */
    public TitledContextPanel(IContextPanel panel)
    {
        super(new BorderLayout());

        JLabel title = new JLabel(panel.getShortTitle(), panel.getSmallIcon(), JLabel.LEFT);
        Font font = title.getFont();
        // The title is bold and two points larger than the label's default font.
        title.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 2));
        title.setOpaque(true);
        // Opaque with the table background, so the title bar stands apart from the panel below it.
        title.setBackground(UIManager.getColor("Table.background"));
        // A one-pixel shadow line under the title, with 4 px of padding above and below and 6 px
        // on either side.
        title.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")),
                BorderFactory.createEmptyBorder(4, 6, 4, 6)));

        add(title, BorderLayout.NORTH);
        add(panel.getComponent(), BorderLayout.CENTER);
    }
}
