/*
 * Paints a result cell as stacked text rows for a Brikke and one of its Strekk: name, post number
 * and code, clock time, accumulated time, split time, time behind best and percent behind. The
 * vis* flags choose the rows and the strek* flags the lines, and both are read on every paint and
 * size call. Width comes from celleVidde, which adds the left time column from leftWidth to a
 * right placement column, and height is one font line per enabled row. The shared paintRight field
 * lets paint drop the placement column when the component is too narrow.
 */
package gui.resultat;

import emit.data.Brikke;
import emit.data.Strekk;
import emit.data.Time;
import emit.data.TimeDate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ToolTipUI;

public class ResultatCelleUI extends ToolTipUI
{
	/**
	 * Both must be non-null for paint: b supplies the name, the posts and the start time, and s
	 * supplies the times and placings.
	 */
	Strekk s;
	Brikke b;
	
	Font f;
	
	/**
	 * Row flags: each true value adds one font line to the preferred height.
	 */
	boolean visNavn = true;
	boolean visStrekk = true;
	boolean visAkkumulert = false;
	boolean visTidfrabeste = true;
	boolean visProsentbak = true;
	boolean visPostKode = true;
	boolean visSanntidForan = false;
	boolean visSanntid = false;
	
	/**
	 * strekMellomh draws the vertical divider after the time column, strekMellomv the lines
	 * between rows, and the other strek flags the left, top and bottom edges.
	 */
	boolean strekMellomh = true;
	boolean strekForan = false;
	boolean strekMellomv = true;
	boolean strekOver = false;
	boolean strekUnder = false;
	boolean farge = false;

	public ResultatCelleUI(Brikke b, Strekk s)
	{
		this.b = b;
		this.s = s;
	}
	/**
	 * Pixel gaps: indreAvstand and ytreAvstand widen the columns, vAvstand sets the first baseline
	 * and the separator spacing, and midtStrekOffset shifts the vertical divider.
	 */
	int indreAvstand = 3;
	int ytreAvstand = 3;
	int vAvstand = 3;
	int midtStrekOffset = 1;
	
	int leftWidth(JComponent c)
	{
		// The left column is sized for the widest expected text: a full clock time when a clock
		// row is shown, otherwise a duration with a one-digit hour.
		if (visSanntid || visSanntidForan)
			return leftWidth(c, "17:00:00");
		else
			return leftWidth(c, "1:00:00");
			
	}
	
	int leftWidth(JComponent c, String s)
	{
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(c.getFont());
		// Example: a 40 px string with both gaps at 1, as ResultatCelle sets them, gives a 42 px
		// column.
		return (SwingUtilities.computeStringWidth(metrics, s) + ytreAvstand +indreAvstand);
	}
	
	// whether the placement column on the right is drawn
	boolean paintRight = true;
	
	public void paint(Graphics g, JComponent c)
	{	
		// paintRight is reset at the start and end of paint because celleVidde reads it, and a
		// leftover false would shrink later size queries.
		paintRight = true;
		
		// A component narrower than the full cell drops the placement column, and later size calls
		// in this paint then measure without it.
		if (c.getWidth() < celleVidde(c, false)) paintRight = false;
	
		// Spare width is split evenly on both sides: a 120 px component with a 100 px preferred
		// width gives startW 20, and the content starts 10 px in.
		int startW = (c.getWidth()) - getPreferredSize(c).width;
		if (startW < 0) startW = 0;
		
		int startPaint = startW / 2;

		// Text here is measured with the Graphics font, while the size methods measure with the
		// component font.
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(g.getFont());
	int leftWidth = leftWidth(c);
	
		Dimension size = c.getSize();
		g.setColor(c.getBackground());
		g.fillRect(0, 0, size.width, size.height);
		
		int height = metrics.getHeight() - vAvstand;
		// erTegnet tells each later row to draw its separator and move down one line instead of
		// reusing the first baseline.
		boolean erTegnet = false;

			
		if (visNavn)
		{
		
			g.setColor(Color.black);
			String navn = b.getNavn();
			g.drawString(navn, startPaint + ytreAvstand, height);

			erTegnet = true;
		}
		
		if (visPostKode)
		{
			if (erTegnet)
			{
				g.setColor(Color.black);
				g.drawLine(0,height+vAvstand, c.getWidth(),  height + vAvstand);
				height += metrics.getHeight();
			}
			
			g.setColor(Color.black);
			
			// Shows the 1-based position of s among the presentation posts, then its code, for
			// example 3/45; if s is not in the list, the position shows as 0.
			String t = ("" + (b.getPresentasjonsPoster().indexOf(s) + 1) + "/" + s.kode);
			g.drawString("Post", startPaint + ytreAvstand, height);
			// The post text is right-aligned to the preferred width, less the outer gap.
			g.drawString(t, -ytreAvstand + getPreferredSize(c).width - SwingUtilities.computeStringWidth(metrics, t), height);
			
			erTegnet = true;
		}
		


		if (erTegnet)
		{
			g.setColor(Color.black);
		 
		 	// A vertical line at the cell width, spare width included, runs from below the header
		 	// to the bottom and closes off the placement column.
		 	g.drawLine(celleVidde(c, true),height+vAvstand, celleVidde(c, true), c.getHeight());		
			
		
		 
			g.drawLine(0,height+vAvstand, c.getWidth(),  height + vAvstand);


		
		}

		
		if (visSanntidForan)
		{
			if (erTegnet)
			{
		
				if (strekMellomv)
				{
					g.setColor(Color.black);
					g.drawLine(0,height+vAvstand, celleVidde(c, true) ,  height + vAvstand);
				}
				height += metrics.getHeight();
			}
			// A dummy strekk leaves the row blank but still uses its line.
			if (!s.erDummy())
			{
				// Clock time is the Brikke's start time plus this strekk's accumulated time.
				TimeDate t = new TimeDate(b.getStartTid());
				t.theTime += s.akkumulert;
					
				g.setColor(Color.black);
				String s = t.getClockTime();
			   	
			   	g.drawString(s, -2 + startPaint + leftWidth - SwingUtilities.computeStringWidth(metrics,s), height);
		   	}
			erTegnet = true;
		}


		if (farge)
		{
		
			g.setColor(new Color(245,245,255));
			// Tints a fixed 20 by 80 px area right of the time column, starting below the name and
			// post rows.
			g.fillRect(leftWidth, (visNavn ? metrics.getHeight() : 0) +  (visPostKode ? metrics.getHeight() : 0), 20, 80);
		
		}
		
		if (visAkkumulert)
		{
			if (erTegnet)
			{
		
				if (strekMellomv)
				{
					g.setColor(Color.black);
					g.drawLine(0,height+vAvstand, startPaint * 2 + celleVidde(c, true) ,  height + vAvstand);
				}
				height += metrics.getHeight();
			}
			if (!s.erDummy())
			{
				// Placement 1 is drawn in red, all other placings in black.
				if (s.akkumulertplassering==1)
					g.setColor(Color.red);
				else
					g.setColor(Color.black);
				Time t = new Time(s.akkumulert);
				// Times are right-aligned to the time column's edge, shifted by startPaint to
				// follow the centred content.
				g.drawString(t.toString(), startPaint + -indreAvstand+leftWidth - SwingUtilities.computeStringWidth(metrics,t.toString()), height);
				if (paintRight)
				{
					String right = ""+s.akkumulertplassering;
					// startPaint is subtracted because celleVidde(c, true) already includes all
					// the spare width, which leaves the placing centred like the time.
					g.drawString(right, -startPaint + celleVidde(c, true) - ytreAvstand - SwingUtilities.computeStringWidth(metrics,	right), height);
				}
			}
			erTegnet = true;
		}
	

		if (visStrekk)
		{
			g.setColor(Color.yellow);
			if (erTegnet)
			{
				if (strekMellomv)
				{
					g.setColor(Color.black);
					g.drawLine(0,height+vAvstand, celleVidde(c, true) ,  height + vAvstand);
				}
				height += metrics.getHeight();
			}
			if (!s.erDummy())
			{
				if (s.strekkplassering==1)
					g.setColor(Color.red);
				else
					g.setColor(Color.black);
				Time t = new Time(s.tid);
				g.drawString(t.toString(), startPaint + -indreAvstand + leftWidth - SwingUtilities.computeStringWidth(metrics,t.toString()), height);
				if (paintRight)
				{
					String right = ""+s.strekkplassering;
					g.drawString(right, -startPaint + celleVidde(c, true) - ytreAvstand - SwingUtilities.computeStringWidth(metrics,	right), height);
				}
			}
			erTegnet = true;
		}
		
		if (visTidfrabeste)
		{
			g.setColor(Color.yellow);
			if (erTegnet)
			{
				if (strekMellomv)
				{
					g.setColor(Color.black);
					g.drawLine(0,height+vAvstand, celleVidde(c, true) ,  height + vAvstand);
				}
				height += metrics.getHeight();
			}
			if (!s.erDummy())
			{
				g.setColor(Color.black);
				Time t = new Time(s.tidfrabeste);
				// The gap to the best time is prefixed with + so it reads as a deficit.
				g.drawString("+"+t.toString(), startPaint - 2 + leftWidth - SwingUtilities.computeStringWidth(metrics,"+"+t.toString()), height);
			}
			erTegnet = true;
		}

		if (visProsentbak)
		{
			g.setColor(Color.yellow);
			if (erTegnet)
			{
				if (strekMellomv)
				{
					g.setColor(Color.black);
					g.drawLine(0,height+vAvstand, celleVidde(c, true) ,  height + vAvstand);
				}
				height += metrics.getHeight();
			}
			if (!s.erDummy())
			{
				g.setColor(Color.black);
				NumberFormat nf = NumberFormat.getPercentInstance();
				nf.setMaximumFractionDigits(0);
				
				// The best time is derived as tid minus tidfrabeste: tid 110 and tidfrabeste 10
				// give 10/100, shown as +10%.
				String right = "+" + nf.format((float)s.tidfrabeste / (float)(s.tid-s.tidfrabeste));
				
				g.drawString(right, - 2 + startPaint + leftWidth - SwingUtilities.computeStringWidth(metrics,right), height);
			}
			erTegnet = true;
		}
		
		
		

				if (visSanntid)
				{
					if (erTegnet)
					{
						if (strekMellomv)
						{
							g.setColor(Color.black);
							g.drawLine(0,height+vAvstand, celleVidde(c, true) , height+vAvstand );
						}
						height += metrics.getHeight();
					}
					
					if (!s.erDummy())
					{
						TimeDate t = new TimeDate(b.getStartTid());
						t.theTime += s.akkumulert;
					
						g.setColor(Color.black);
						String clock = t.getClockTime();
					   	
					   	g.drawString(clock, -2 + startPaint + leftWidth - SwingUtilities.computeStringWidth(metrics,clock), height);
					}	

					erTegnet = true;

				}

			g.setColor(Color.black);
		if (strekMellomh)
		{
			// The divider starts below the name and post rows so it does not cross the header.
			g.drawLine(leftWidth + startPaint + midtStrekOffset, (visNavn ? metrics.getHeight() : 0) + (visPostKode ? metrics.getHeight() : 0),leftWidth + startPaint + midtStrekOffset,c.getHeight());

		}

		if (strekForan)
		{
			g.drawLine(0, 0, 0, c.getHeight());
		}

		if (strekOver)
		{
			g.drawLine(0, 0, c.getWidth(), 0);
		}
			
		if (strekUnder)
		{
			// Drawn one pixel above the height so the line stays inside the component.
			g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
		}
				paintRight = true;

	}
	
	public Dimension getPreferredSize(JComponent c)
	{
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(c.getFont());
		// The base width is the cell width without spare space, widened to fit the name when it is
		// shown.
		int width = celleVidde(c, false);

		if (visNavn)
		{
		
			int w2 = SwingUtilities.computeStringWidth(metrics, b.getNavn()) + indreAvstand+ ytreAvstand;
			if (w2 > width) width = w2;
		}
	
		// Example: 15 px lines and three enabled rows give a height of 45 px.
		return new Dimension(width,
		metrics.getHeight() * (
		(visSanntidForan ? 1 : 0) +
		(visStrekk ? 1 : 0) +
		(visAkkumulert ? 1 : 0) +
		(visTidfrabeste ? 1: 0) +
		(visProsentbak ? 1 : 0) +
		(visNavn ? 1 : 0) +
		(visPostKode ? 1 : 0) +
		(visSanntid ? 1 : 0)
		));
	}
	
	public Dimension getMaximumSize(JComponent c)
	{
		Dimension d = getPreferredSize(c);
		// The maximum allows 8 px more width than preferred at the same height.
		d.width = d.width + 8;
		return d;
	}
	
	// width of the time column plus the placement column; with tamedLayout the spare width of the component is added
	public int celleVidde(JComponent c, boolean tamedLayout)
	{

		int startW = 0;
	
		if (tamedLayout)
		{
			// With tamedLayout the whole spare width is added, matching the startPaint offsets
			// used in paint.
			startW = (c.getWidth()) - getPreferredSize(c).width;
			if (startW < 0) startW = 0;
		}

		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(c.getFont());
		int leftWidth = leftWidth(c);

		int rightWidth = 0;
		if (paintRight)
		{
			// The placement column is sized for two digits.
			rightWidth = (SwingUtilities.computeStringWidth(metrics, "99")) + ytreAvstand + indreAvstand;
		}
		
		// Example: a 42 px left column, a 16 px right column and the fixed 2 px give 60 when there
		// is no spare width.
		return leftWidth + rightWidth + 2 + startW;
	}	
	
	public Dimension getMinimumSize(JComponent c)
	{
		// The minimum equals the preferred size, so a layout cannot squeeze the rows below their
		// measured size.
		return getPreferredSize(c);
	}

}
