/*
 * Draws a column of Brikke names, each optionally followed by its time and led by a coloured dot,
 * in an order and at heights that subclasses decide. preparePaint must run before paint, because
 * it sorts a copy of the entries and sets the y positions that paint reads.
 */
package gui.resultat;

import emit.data.Brikke;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

public abstract class NameColumn extends JPanel {
    boolean drawTime = true;
    boolean drawDotBefore = true;

    public NameColumn(boolean drawTime,
		      boolean drawDotBefore) {
		      
	this.drawTime = drawTime;
	this.drawDotBefore = drawDotBefore;
	setBackground(Color.white);
    }
    
    void swap(Vector v, int first, int second) {
	Object takesReference = v.elementAt(first);
	Object givesReference = v.elementAt(second);
	v.setElementAt(takesReference, second);
	v.setElementAt(givesReference, first);
    }

    abstract int compare(Brikke b1, Brikke b2);
    
    abstract int pointFromBrikke(Brikke b);
    

    final int previousPointIncrement = 10;

    int drawAtX;

    Vector sorted;

    int[] drawAt;
    
    void sort(Vector v) {
	for (int i = 0; i < v.size(); i++) {
	    for (int j = i + 1; j < v.size(); j++) {
		int a = compare((Brikke) v.elementAt(i),
				(Brikke) v.elementAt(j));
		// Only a result of exactly -1 swaps; after the inner loop, position i holds an entry that
		// compares -1 against none of the later ones.
		if (a == -1) {
		    swap(v, i, j);
		}
	    }
	}
    }
    
    void preparePaint(Vector v) {
	// Sorting a shallow copy leaves the caller's Vector in its own order.
	sorted = (Vector) v.clone();
	sort(sorted);
	drawAt = new int[sorted.size()];
	
	int previousPoint = 0;
	    
	for (int i = 0; i < sorted.size(); i++) {
	    drawAt[i] = pointFromBrikke((Brikke) sorted.elementAt(i));
	    // keep a minimum vertical gap to the previous entry
	    if (drawAt[i] < previousPoint + previousPointIncrement) {
		// Points 0, 5 and 30 end up at 0, 10 and 30.
		drawAt[i] = previousPoint + previousPointIncrement;
	    }
	    previousPoint = drawAt[i];
	}
	
	// The 6-pixel dot is drawn at x 0, so text starts at 8 when there is a dot and at 4 when there
	// is not.
	drawAtX = drawDotBefore ? 8 : 4;
	
    }

    public void paint(Graphics g) {
        super.paint(g);
	for (int i = 0; i < drawAt.length; i++) {
	    Brikke b = (Brikke) sorted.elementAt(i);
	    g.setColor(Color.black);
	    if (drawTime) {
		g.drawString(b.getNavn() + ", " + b.tid, drawAtX, 5 + drawAt[i]);
	    } else {
		g.drawString(b.getNavn(), drawAtX, 5 + drawAt[i]);
	    }
	    g.setColor(b.color);
	    if (drawDotBefore) {
		// The dot runs from drawAt-3 to drawAt+3, while the text baseline is at drawAt+5.
		g.fillOval(0, drawAt[i] - 3, 6, 6);
	    }
	}
    }
}
