/*
 * An empty JPanel subclass that adds no behaviour of its own.
 */
package gui.resultat;

import javax.swing.JPanel;

class Cell extends JPanel {

}
