/*
 * Builds a results panel in which the user picks one course (Loype) of a race (Loep) from a combo
 * box and one of four presentations from radio buttons, and shows that course's results in a
 * scrolling area. setListData(Loep) fills the combo through setLoep and then shows either the
 * first course or the one already selected. setListData(Loype) gives uncoloured chips a colour,
 * swaps in the chosen presentation and its control panel, and records what is on screen. The
 * shared listener valgtType redraws whenever the combo or a radio button fires. It is detached
 * while the code fills or selects the combo itself, so those changes don't start another redraw.
 */
package gui.resultat;

import emit.data.Brikke;
import emit.data.Loep;
import emit.data.Loype;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;

public class ResultatExp extends JPanel {
	JMenuBar bar=new JMenuBar();
	JMenu file=new JMenu("File");
	JPanel oppe=new JPanel(new BorderLayout(0,0));
	Loep lop;
	Loype loype;
	JComboBox velgLoype=new JComboBox();
	JTextField y_size=new JTextField("500");
	JPanel cpanel=new JPanel();
	JRadioButton enkel=new JRadioButton("Enkel tabell");
	JRadioButton liste=new JRadioButton("Resultat tabell");
	JRadioButton b_graf=new JRadioButton("Resultat graf");
	JRadioButton h_graf=new JRadioButton("Sanntids graf");
	ButtonGroup type=new ButtonGroup();

	ResultatTabell enkelTabell=new ResultatTabell();
	ResultatTabell4 listeTabell=new ResultatTabell4();
	ResultatGraf2 graf=new ResultatGraf2();
	PursuitGraf hengegraf=new PursuitGraf();
	JScrollPane scroll=new JScrollPane(cpanel);
	JPanel c_control=new JPanel();
	/**
	 * Maps the combo's current name back to a Loype through lop; does nothing before a race is set
	 * or when the lookup gives null.
	 */
	ActionListener valgtType=new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(lop!=null) {
				Loype l=lop.getLoypeFraNavn((String)velgLoype.getSelectedItem());
				if(l!=null) setListData(l);
			}
		}
	};
	/**
	 * The presentation used by the last table or graph display; the simple table does not go
	 * through it.
	 */
	ResultatPresentasjon res=null;
	public void setListData(Loep l)
	{
		// Read before setLoep refills the combo, so the course the user had chosen is shown again
		// after a reload; with no earlier choice the first course is shown, and an empty race
		// shows nothing.
		String valgt = (String)velgLoype.getSelectedItem();
		System.out.println("setListData(Loep l)");
		lop=l;
		setLoep(lop);
		if (valgt==null) {
			System.out.println("setListData((Loype)lop.elementAt(0))");
			if (lop.size()>0) setListData((Loype)lop.elementAt(0));
		}
		else {
				System.out.println("setListData(lop.getLoypeFraNavn(valgt)) "+valgt);
		    setListData(lop.getLoypeFraNavn(valgt));
		}
	}
	public void update(Loep l) {
		lop=l;
		setLoep(lop);

	}
	public void setLoep(Loep l) {
		// Removing and adding items changes the combo's selection and fires action events, so the
		// listener is detached while the names are copied in; l must not be null.
		velgLoype.removeActionListener(valgtType);
		System.out.println("setLoep()");
		velgLoype.removeAllItems();
		lop=l;
		for (int i=0;i<lop.size();i++)
			velgLoype.addItem(((Loype)lop.elementAt(i)).getNavn()	);
		velgLoype.addActionListener(valgtType);
	}
	/**
	 * Track what is on screen, so a later call can skip rebuilding panels that would not change.
	 */
	Loype displayedLoype=null;
	ResultatPresentasjon displayedRes=null;
	long ms=0;
	public void setListData(Loype brikke)
	{
		if(brikke==null) return;
		// A course without control codes empties the display, so the next table or graph choice
		// is added again in full.
		if(brikke.getLoypeKoder().size()==0) {
			cpanel.removeAll();
			cpanel.repaint();
			displayedRes=null;
			return;
		}

		// Colours go by position and only to chips that still lack one, so a chip keeps its colour
		// across redraws; e.g. the chip at index 8 gets getColor(8), which is getColor2(2).
		for (int i=0;i<brikke.size();i++) {
			Brikke b=(Brikke)brikke.elementAt(i);
			if(b.color==null) b.color=getColor(i);
		}
		loype=brikke;
		System.out.println("setlistdata "+brikke.getNavn());
		if(displayedLoype!=loype) {
			// Selecting the name with the listener detached keeps the combo in step without a
			// second redraw.
			velgLoype.removeActionListener(valgtType);
			velgLoype.setSelectedItem(loype.getNavn());
		velgLoype.addActionListener(valgtType);
		}
		// The simple table replaces everything and empties the control area; displayedRes is set
		// to null so the next table or graph choice is rebuilt in full.
		if(enkel.isSelected()) {
			cpanel.removeAll();
		cpanel.add(enkelTabell);
		enkelTabell.setListData(brikke);
		c_control.removeAll();
		c_control.validate();
		c_control.repaint();
		cpanel.validate();
		cpanel.repaint();
		displayedRes=null;
		return;
		}
		if(liste.isSelected())
			res=listeTabell;
		// The graph choices also copy that graph's current height into the size field.
		if(b_graf.isSelected()){
			y_size.setText(""+graf.height);
			res=graf;}
		if(h_graf.isSelected()) {
			y_size.setText(""+hengegraf.height);
			res=hengegraf;}
		// Components are swapped only when the presentation changed, so switching courses under
		// the same presentation reuses the same component and its controls.
		if(displayedRes!=res) {
			cpanel.removeAll();
			cpanel.add(res);
		}
		res.setListData(brikke);
		if(displayedRes!=res) {
			c_control.setAlignmentY(TOP_ALIGNMENT);
			c_control.removeAll();
			c_control.add(res.getControlPanel());
			c_control.validate();
			c_control.repaint();
			// Makes the newly added control panel's nested children white as well.
			setBackground(Color.white,oppe);
		}
	if(res.isShowing()) {
		System.out.println("was visible");
		scroll.validate();
	}
	if(displayedRes!=res) {
		cpanel.validate();
		cpanel.repaint();
	}
		displayedLoype=brikke;
		displayedRes=res;
	}
	void setGrafSize(int size) {
		// Only the selected graph is resized; with a table selected nothing changes.
		if(b_graf.isSelected()) {
			graf.setSize(size);
			graf.colPanel.revalidate();
			graf.repaint();
		}
		if(h_graf.isSelected()) {
			hengegraf.setSize(size);
			hengegraf.colPanel.revalidate();
			hengegraf.repaint();
		}
	}
	public ResultatExp()
	{

		boolean menu=false;
		if(menu) {
			bar.setPreferredSize(new Dimension(50,15));
			bar.setAlignmentX(bar.LEFT_ALIGNMENT);
			oppe.add(bar,BorderLayout.NORTH);
			bar.add(file);
			JMenuItem f1=new JMenuItem("Print preview");
			JMenuItem f2=new JMenuItem("Print");
			file.add(f1);
			file.add(f2);

			f2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					PrinterJob printJob = PrinterJob.getPrinterJob();
					printJob.setPrintable(enkelTabell);
					if (printJob.printDialog()) { // If the user clicked OK...
						try {
							printJob.print();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
		}
		scroll.setWheelScrollingEnabled(true);
		scroll.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		// These settings act on the shared manager, so tooltips across the application appear
		// after 100 ms and stay up to 120 s.
		toolTipManager.setDismissDelay(120000);
		toolTipManager.setReshowDelay(500);
		toolTipManager.setInitialDelay(100);
		type.add(enkel);
		type.add(liste);
		type.add(b_graf);
		type.add(h_graf);
		// Every radio button and the combo share one listener, so changing either the course or
		// the presentation redraws.
		velgLoype.addActionListener(valgtType);
		enkel.addActionListener(valgtType);
		b_graf.addActionListener(valgtType);
		h_graf.addActionListener(valgtType);
		liste.addActionListener(valgtType);
		liste.setMnemonic('R');
		h_graf.setMnemonic('S');
		b_graf.setMnemonic('F');
		liste.setMnemonic(KeyEvent.VK_R);
		h_graf.setMnemonic(KeyEvent.VK_S);
		b_graf.setMnemonic(KeyEvent.VK_F);
		// The results table is the default presentation.
		liste.setSelected(true);
		JPanel b=new JPanel();
		// The grid fills row by row in two columns: two headings, then each radio button beside
		// the combo, a blank, a label or the size field.
		b.setLayout(new GridLayout(0,2,5,0));
		b.add(new JLabel("Velg presentasjon:"));
		b.add(new JLabel("Velg Løype:"));
		b.add(enkel);
		b.add(velgLoype);
		b.add(liste);
		b.add(new JPanel());
		b.add(b_graf);
		b.add(new JLabel("Grafstørrelse:"));
		b.add(h_graf);
		b.add(y_size);
		oppe.setMaximumSize(new Dimension(1000,100+30));
		oppe.add(b,BorderLayout.WEST);
		   oppe.add(c_control,BorderLayout.CENTER);
		   oppe.setAlignmentY(TOP_ALIGNMENT);
		   c_control.setLayout(new BorderLayout(5,0));
		   add(oppe);
		   cpanel.add(Box.createVerticalGlue());
		   add(scroll);
		setBackground(Color.white);
		JLabel l=new JLabel("Copyright © 2003 Kari Nordmann        ");
		l.setAlignmentX(.2f);
		add(l);

		// Runs after oppe is filled, so every nested child is turned white.
		setBackground(Color.white,oppe);
		cpanel.setLayout(new BoxLayout(cpanel,BoxLayout.Y_AXIS));

		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		y_size.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
				// Enter in the size field triggers this; text that is not a number shows a message
				// and leaves the graphs as they were.
				int size=Integer.parseInt(y_size.getText());
				setGrafSize(size);
				}
			catch(NumberFormatException exp) {
				JOptionPane.showMessageDialog(ResultatExp.this,"Ugyldig tall");
			}
			}
		});
	}
	// Recursively sets the background colour of all child components
	void setBackground(Color clr,Container c) {
		for(int i=0;i<c.getComponentCount();i++) {
			// The check tests the parent, not the child: children of a JList or JMenuBar keep
			// their colour, yet recursion still goes into them.
			if(c.getClass()!=JList.class&&c.getClass()!=JMenuBar.class)
				c.getComponent(i).setBackground(clr);
			setBackground(clr,(Container)c.getComponent(i));
		}
	}
	/**
	 * Wraps index into 0–13; each entry packs red<<16|green<<8|blue into one int, e.g. case 3
	 * gives red 64, green 144, blue 255.
	 */
	Color getColor2(int index) {
		index=index%14;
		switch(index) {
			case 0: return new Color(80<<16|160);
			case 1: return new Color(238<<8);
			case 2: return new Color(255<<16|218<<8|16);
			case 3: return new Color(64<<16|144<<8|255);
			case 4: return new Color(187<<16);
			case 5: return new Color(79<<16|79<<8|79);
			case 6: return new Color(208<<16|152<<8|80);
			case 7: return Color.black;
			case 8: return new Color(255<<16|32);
			case 9: return new Color(19<<16|170);
			case 10: return new Color(16<<16|187<<8|7);
			case 11: return new Color(255<<16|128);
			case 12: return new Color(128<<8|32);
			case 13: return new Color(112<<16);
			default: return Color.white;
		}
	}
	Color getColor(int index) {
		// Indices 0–6 get standard colours and 7–19 map to getColor2(1) through getColor2(13);
		// e.g. index 27 wraps to 7 and gives getColor2(1).
		index=index%20;
		switch(index) {
			case 0: return Color.blue;
			case 1: return Color.red;
			case 2: return Color.cyan;
			case 3: return Color.green;
			case 4: return Color.magenta;
			case 5: return Color.orange;
			case 6: return Color.yellow;
			default: return getColor2(index-6);
		}
	}
}
