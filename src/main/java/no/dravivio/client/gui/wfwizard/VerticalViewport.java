package no.dravivio.client.gui.wfwizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.ViewportLayout;

/**
 * Viewport that scrolls its view vertically only: the view is as wide as the viewport, and as
 * high as it wants to be, or as the viewport when that is higher.
 */
public class VerticalViewport extends JViewport
{
    private static final long serialVersionUID = 1L;

    protected LayoutManager createLayoutManager()
    {
        return new ViewportLayout()
        {
            private static final long serialVersionUID = 1L;

            public void layoutContainer(Container parent)
            {
                // Without a view there is nothing to size or position.
                Component view = getView();
                if (view == null)
                {
                    return;
                }
                Dimension extent = getExtentSize();
                // A view wanting 300 pixels in a 500-pixel viewport gets 500; one wanting 800 gets
                // 800 and scrolls.
                int height = Math.max(view.getPreferredSize().height, extent.height);
                setViewSize(new Dimension(extent.width, height));
                Point position = getViewPosition();
                // With height 800 and extent 500, y is kept within 0..300, and x is always 0.
                int y = Math.max(0, Math.min(position.y, height - extent.height));
                // The position is set only when it changes, not on every layout.
                if (position.x != 0 || position.y != y)
                {
                    setViewPosition(new Point(0, y));
                }
            }
        };
    }
}
