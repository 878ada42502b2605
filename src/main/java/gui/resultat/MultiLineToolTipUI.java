/*
 * A tooltip look that paints a white background and gives one fixed 40 by 30 size for the
 * preferred, minimum and maximum sizes.
 */
package gui.resultat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

class MultiLineToolTipUI extends BasicToolTipUI {
    
    /**
     * Each call returns a new delegate, so no two tooltips share one.
     */
    public static ComponentUI createUI(JComponent c) {
	return new MultiLineToolTipUI();
    }

    public void paint(Graphics g, JComponent c) {
	g.setColor(Color.white);
	g.fillRect(0,0,80,50);
	g.setColor(Color.black);
	

    }
    
    public Dimension getPreferredSize(JComponent c) {
	return new Dimension(40,30);
    }
    
    public Dimension getMinimumSize(JComponent c) {
	// Minimum and maximum both return the preferred size, which fixes the tooltip at 40 by 30.
	return getPreferredSize(c);
    }

    public Dimension getMaximumSize(JComponent c) {
	return getPreferredSize(c);
    }
}
