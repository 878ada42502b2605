/*
 * Swing component that shows one cell of a result grid for a Brikke and a Strekk. It hands all
 * drawing and sizing to a ResultatCelleUI, which the constructor sets up with no name or post rows
 * and only a top line. The UI is kept in a field, so the tooltip and the size methods can read its
 * data and measurements. Hovering creates a ResultatToolTip that paints the same data through a
 * second ResultatCelleUI.
 */
package gui.resultat;

import emit.data.Brikke;
import emit.data.Strekk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;

public class ResultatCelle extends JComponent
{
	ResultatCelleUI ui;

	public void setFontSize(int size)
	{
		
		// Sizes above 12 get bold, 11 and 12 get plain, and 10 or less get bold again.
		if (size > 12) super.setFont(new Font("SansSerif", Font.BOLD, size));
		else if (size > 10) super.setFont(new Font("SansSerif", (size > 10 ? Font.PLAIN : Font.BOLD), size));
		else super.setFont(new Font("SansSerif", (size > 10 ? Font.PLAIN : Font.BOLD), size));
	}
	
	public ResultatCelle(Brikke b, Strekk s)
	{
		setBackground(Color.white);

		
		ui = new ResultatCelleUI(b,s);
				ui.visNavn = false;
		ui.visPostKode = false;
		ui.strekForan = false;
		ui.strekMellomh = false;
		ui.strekMellomv = false;
		ui.strekOver = true;
		ui.strekUnder = false;
		ui.ytreAvstand = 1;
		ui.indreAvstand = 1;
		// The flags are read on every paint and size query, so later changes to ui take effect
		// without installing it again.
		setUI(ui); 
		
		
	}
	
	public JToolTip createToolTip()
	{
		// The tooltip builds its own UI from the Brikke and Strekk stored in this cell's UI.
		ResultatToolTip t = new ResultatToolTip(this, ui.b, ui.s);
		t.setComponent(this);
		t.setBackground(Color.white);
		t.setFont(new Font("SansSerif", Font.BOLD, 10));
		
		System.out.println("create tooltip");
		return t;
	}

	/**
	 * Tooltip painted by a ResultatCelleUI over the cell's data, with a black line border.
	 */
	static class ResultatToolTip extends JToolTip
	{
		private final ResultatCelle celle;

		public ResultatToolTip(ResultatCelle celle, Brikke b, Strekk toolTipStrekk)
		{
			this.celle = celle;

			ResultatCelleUI r = new ResultatCelleUI(b, toolTipStrekk);
		

			r.visAkkumulert = !celle.ui.visAkkumulert;
			r.visStrekk = !celle.ui.visStrekk;
			r.visTidfrabeste = !celle.ui.visTidfrabeste;
			r.visProsentbak = !celle.ui.visProsentbak;
			r.visSanntidForan = !celle.ui.visSanntid;
			// After these assignments only visPostKode keeps its default, so the tooltip paints
			// just the post number and code row.
			r.visNavn = false;
			r.visAkkumulert = false;
			r.visStrekk = false;
			r.visTidfrabeste = false;
			r.visProsentbak = false;
			r.visSanntidForan = false;
			
			
			setUI(r);
			setBorder(BorderFactory.createLineBorder(Color.black));
			
		}
	}	
	
	/**
	 * Returning true tells Swing that this component's children do not overlap.
	 */
	public boolean isOptimizedDrawingEnabled()
	{
			System.out.println("super optimized "+super.isOptimizedDrawingEnabled());
			return true;
	}
	
	public ComponentUI getUI()
	{
		return ui;
	}

 public Dimension getPreferredSize()
 {
	 // Preferred width is 70% of the UI's width, for example 100 px becomes 70, and the height is
	 // unchanged.
	 Dimension d = new Dimension(ui.getPreferredSize(this));
	 d.width = (int)(d.width * 0.7f);
	 return d;
 }

 public Dimension getMinimumSize()
 {
	 Dimension d = new Dimension(ui.getPreferredSize(this));
	 // Minimum width is half the UI's preferred width, for example 101 px becomes 50.
	 d.width = d.width / 2;
	 return d;
 }


}
