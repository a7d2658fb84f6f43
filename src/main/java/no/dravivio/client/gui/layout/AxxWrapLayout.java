/*
 * Arranges a container's children in a grid whose column count (or row count, in vertical mode) is
 * chosen so each line fits the container's inner width (or height), with the remaining children
 * wrapped onto further lines. layoutContainer first counts how many preferred sizes fit on one
 * line, then test() lowers that count until every full line fits. generateGridPositions() turns
 * the count into line boundaries and, as a side effect, records each line's largest cross-axis
 * size in inverseAxisLargestSize. The preferred and minimum sizes reported come from the previous
 * layout pass.
 */
package no.dravivio.client.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout placing components in a grid that wraps horizontally or vertically.
 */
public class AxxWrapLayout implements LayoutManager {

	public static final int WRAP_HORIZONTAL = 0;
	public static final int WRAP_VERTICAL = 1;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOP = 2;
	public static final int BOTTOM = 3;
	public static final int CENTER = 4;
	
    private int hGap = 0;
    private int vGap = 0;
    /**
     * Largest cross-axis size per line (row height in horizontal mode, column width in vertical
     * mode), written by generateGridPositions() and read by layoutContainer().
     */
    private int[] inverseAxisLargestSize; 
    private static final String ILLEGAL_MODE_MSG = "Illegal wrap mode for AxxWrapLayout, must be either WRAP_HORIZONTAL or WRAP_VERTICAL";
	private int wrapMode = -1;
	private int horizontalAlignment = CENTER;
	private int verticalAlignment = CENTER;
	/**
	 * The result of the last layout, returned as the same instance for both preferred and minimum
	 * size; it stays 0×0 until the first layout, and only the cross-axis extent is ever set.
	 */
	private Dimension info = new Dimension(0,0);
    
    public AxxWrapLayout() {
        this(WRAP_HORIZONTAL, 0,0);
    }

    public AxxWrapLayout(int wrapMode, int horizontalGap, int verticalGap) {
    	this.vGap = verticalGap;
    	this.hGap = horizontalGap;
    	setWrapMode(wrapMode);
    }
    
    /**
     * Components are read from the parent on every layout, so nothing is tracked here.
     */
    public void addLayoutComponent(String name, Component comp) {
    }
    
    public void removeLayoutComponent(Component comp) {
    }
        
    public Dimension preferredLayoutSize(Container parent) {
        return info;
    }
    
    public Dimension minimumLayoutSize(Container parent) {
        return info;
    }
    
    public void layoutContainer(Container parent) {
    	Component[] comps = parent.getComponents();
    	Insets insets = parent.getInsets();
    	
    	int available = wrapMode == 0 ? (parent.getWidth() - insets.left - insets.right) : 
    		(parent.getHeight() - insets.bottom - insets.top);
    	int num = 0;
    	int cw = 0;
    	
    	//initial estimation
    	for (int i = 0; i < comps.length; i++) {
    		// A gap is counted after every component: with 110 available, hGap 10 and widths of
    		// 30, the sums run 40, 80, 120, so num is 2 although three components with two gaps
    		// take exactly 110. If there are no components or the first is already too wide, num
    		// stays 0.
    		int size = wrapMode == 0 ? comps[i].getPreferredSize().width : comps[i].getPreferredSize().height;
    		int gg = wrapMode == 0 ? hGap : vGap;
    		cw += size + gg;
    		
			if (cw > available) {
				break;
			}                    		
    		
    		num++;
    	}
    	// test() only ever lowers the count and turns 0 into 1, so num is at least 1 for the
    	// modulo and division below.
    	num = test(comps, generateGridPositions(num, comps), available);
    	/*
    	 * grid coordinates in total estim count per axis length
    	 */
    	int[] pos = generateGridPositions(num, comps);
    	// Offset of the current line along the cross axis, advanced after each full line by that
    	// line's size plus the gap.
    	int cy = 0;
    	int maxX=0, maxY=0;
    	for (int i = 0; i < comps.length; i++) {
    		Dimension d = comps[i].getPreferredSize();
    		
    		int x = 0, y = 0;
    		switch (wrapMode) {
    			case WRAP_HORIZONTAL:
			    	// i % num is the column and i / num the row, so components fill rows left to
			    	// right. Only LEFT, CENTER and RIGHT are handled; any other value leaves x at
			    	// 0.
			    	switch (horizontalAlignment) {
				    	case LEFT:
				    		x = insets.left + pos[i % num];
				    		break;
				    	case CENTER:
				    		// A column span pos[c]..pos[c+1] includes its trailing gap, so half
				    		// the gap is taken off: a column 0..40 with hGap 10 and width 20 gives
				    		// (40 - 20) / 2 - 5 = 5. hGap/2 is integer division before Math.ceil,
				    		// so an odd gap rounds down.
				    		x = insets.left + pos[i % num] + ((pos[i % num+1] - pos[i % num] - d.width) / 2) - (int)Math.ceil(hGap/2);
				    		break;
				    	case RIGHT:
				    		// pos[c + 1] minus the gap is the right edge of the column's widest
				    		// component.
				    		x = insets.left + pos[i % num + 1] - d.width - hGap;
				    		break;
			    	}
				
			    	switch (verticalAlignment) {
				    	case BOTTOM:
				    		y = insets.top + cy + inverseAxisLargestSize[i / num] - d.height;
				    		break;
				    	case CENTER:
				    		y = insets.top + cy + (inverseAxisLargestSize[i / num] / 2) - (d.height / 2);
				    		break;
				    	case TOP:
				    		y = insets.top + cy;
				    		break;
			    	}
			    	
			        comps[i].setBounds(x, y, d.width, d.height);
			    	
			    	// Advances only after the last component of a row, so a partial final row
			    	// never moves cy.
			    	if ((i+1) % num == 0) {
			    		cy += (inverseAxisLargestSize[i / num] + vGap);
			    	}
		    	break;
		    	
    			// The same placement with the axes swapped: components fill columns top to bottom,
    			// pos holds row boundaries along y, and cy steps across columns by column width
    			// plus hGap.
    			case WRAP_VERTICAL:
			    	switch (horizontalAlignment) {
				    	case LEFT:
				    		x = insets.left + cy;
				    		break;
				    	case CENTER:
				    		x = insets.left + cy + (inverseAxisLargestSize[i / num] / 2) - (d.width / 2);
				    		break;
				    	case RIGHT:
				    		x = insets.left + cy + inverseAxisLargestSize[i / num]- d.width ;
				    		break;
			    	}
				
			    	switch (verticalAlignment) {
			    		case BOTTOM:
			    			y = insets.top + pos[i % num + 1] - d.height - vGap;
			    			break;
			    		case CENTER:
			    			y = insets.top + pos[i % num] + ((pos[i % num+1] - pos[i % num] - d.height) / 2) - (int)Math.ceil(vGap/2);
			    			break;
			    		case TOP:
			    			y = insets.top + pos[i % num];
			    			break;
			    	}
			    	
			        comps[i].setBounds(x, y, d.width, d.height);
			    	
			    	if ((i+1) % num == 0) {
			    		cy += (inverseAxisLargestSize[i / num] + hGap);
			    	}	    			
    			break;
    		}
	    	
	        // The far edges include the top and left insets but not the bottom and right ones.
	        if (x + d.width > maxX) {
	        	maxX = x + d.width; 
	        }
	        
	        if (y + d.height > maxY) {
	        	maxY = y + d.height;
	        }
    	}
    	
    	if (wrapMode == WRAP_HORIZONTAL) {
    		info.width = 0;
    		info.height = maxY;
    	} else {
    		info.width = maxX;
    		info.height = 0;
    	}
    }
    
    /*
     * grid coordinates in total estim count per axis length
     */    
    private int[] generateGridPositions(int estimatedCompCount, Component[] comps) {
    	if (estimatedCompCount < 1) {
    		return new int[] {0, 0};
    	}
    	
    	int[] largest = new int[estimatedCompCount];
    	int[] xs = new int[estimatedCompCount+1];
    	
    	// One slot per line plus one for a partial last line; when the components divide evenly,
    	// the extra slot stays 0.
    	inverseAxisLargestSize = new int[comps.length / estimatedCompCount + 1];
    	
    	xs[0] = 0;
    	for (int i = 0; i < comps.length; i++) {
    		int size1 = wrapMode == 0 ? comps[i].getPreferredSize().width : comps[i].getPreferredSize().height;
    		int size2 = wrapMode == 0 ? comps[i].getPreferredSize().height : comps[i].getPreferredSize().width;
    		
    		// Column i % n keeps its widest component over all lines, so every line shares the
    		// same column boundaries.
    		if (size1 > largest[i % estimatedCompCount]) {
    			largest[i % estimatedCompCount] = size1;
    		}
    		
    		if (size2 > inverseAxisLargestSize[i / estimatedCompCount]) {
    			inverseAxisLargestSize[i / estimatedCompCount] = size2;
    		}
    	}
    	
    	// Each boundary adds the column's size plus one gap: widths 30 and 20 with gap 10 give {0,
    	// 40, 70}.
    	int cumulative = 0;
    	for (int i = 0; i < largest.length; i++) {
    		cumulative += (largest[i] + (wrapMode == 0 ? hGap : vGap));
    		xs[i + 1] = cumulative;  
    	}
    	
    	return xs;
    }
    
    /*
     * Reduces the grid count until every full row fits into maxSize.
     */
    private int test(Component[] comps, int[] pos, int maxSize) {
    	int grids = pos.length - 1;
    	
    	if (grids == 1) {
    		return 1;
    	}
    	
    	// Only full lines are checked. For each, every column but the last counts its full span
    	// with gap, and the last counts only that line's own component, with no trailing gap.
    	for (int i = 0; i < (int)Math.floor(comps.length / grids); i++) {
	    	int cumulativeWidth = 0;
	    	for (int j = 0; j < grids; j++) {
	    		int stdsize = 0, compsize = 0;
	    		int componentWidth = comps[i * grids + j].getPreferredSize().width;
	    		int componentHeight = comps[i * grids + j].getPreferredSize().height;
	    		
	    		if (j < grids - 1) {
	    			stdsize = pos[j + 1] - pos[j];
	    			compsize = wrapMode == 0 ? (componentWidth + hGap) : (componentHeight + vGap);
	    		}
	    		else {
	    			compsize = wrapMode == 0 ? componentWidth : componentHeight;
	    		}
	    		
	    		cumulativeWidth += Math.max(compsize, stdsize);
	    	}
	    	
	    	// One line over is enough to drop a column and check again with boundaries rebuilt for
	    	// the smaller count; recursion stops at one column, so its depth is at most the
	    	// starting count.
	    	if (cumulativeWidth > maxSize) {
	    		grids--;
	    		return test(comps, generateGridPositions(grids, comps), maxSize);
	    	}
    	}
    	
    	return grids;
    }
        
    /**
     * New values take effect on the next layoutContainer call; nothing here requests one.
     */
    public void setAlignments(int horizontalAlignment, int verticalAlignment) {
    	this.horizontalAlignment = horizontalAlignment;
    	this.verticalAlignment = verticalAlignment;
    }
    
    public int getWrapMode() {
    	return wrapMode;
    }
    
    public void setWrapMode(int wrapMode) {
    	// Throws IllegalArgumentException for any other value, including from the constructor.
    	if (wrapMode != WRAP_HORIZONTAL && wrapMode != WRAP_VERTICAL) {
    		throw new IllegalArgumentException(ILLEGAL_MODE_MSG);
    	}
    	this.wrapMode = wrapMode;
    }
    

    public void setHorizontalAlignment(int horizontalAlignment) {
    	this.horizontalAlignment = horizontalAlignment;
    }
        
    public void setVerticalAlignment(int verticalAlignment) {
    	this.verticalAlignment = verticalAlignment;
    }    
}
