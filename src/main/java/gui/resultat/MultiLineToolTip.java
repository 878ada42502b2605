/*
 * A tooltip that installs MultiLineToolTipUI as its look when it is constructed.
 */
package gui.resultat;

import javax.swing.JToolTip;

class MultiLineToolTip extends JToolTip {

    
    public MultiLineToolTip() {
	setUI(MultiLineToolTipUI.createUI(this));
    }
    
}
