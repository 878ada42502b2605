/*
 * Shows a Loype as a vertical stack of panels rather than a table: each Brikke gets a header line
 * (BrikkeInfoPanel) and, beneath it, a row of ResultatCelle components (BrikkeJPanel). The
 * checkboxes and the font-size box in controlPanel do not style cells directly. Their listeners
 * call updateVis, which walks the whole component tree and copies the current choices into every
 * ResultatCelle's ui flags and every header's font. The header panels take their widths from
 * width1 and width2, which the matching cell row sets, so building a cell row must come before
 * building its header.
 */
package gui.resultat;

import emit.data.Brikke;
import emit.data.Loype;
import emit.data.Strekk;
import emit.data.TimeDate;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class ResultatTabell4 extends ResultatPresentasjon{
    JRadioButton sammenlign1=new JRadioButton("Beste tid");
    JRadioButton sammenlign2=new JRadioButton("Beste tid i samlingen");
    
    JCheckBox visAkkumulert=new JCheckBox("Akkumulert tid",true);
    JCheckBox visStrekk=new JCheckBox("Strekk tid",true);
    JCheckBox visTidfrabeste=new JCheckBox("Tid fra beste",true);
    JCheckBox visProsent=new JCheckBox("Prosent bak beste",false);
    JCheckBox visKlokketid=new JCheckBox("Klokkeslett");
    
    JCheckBox visStrek1=new JCheckBox("Vis ruter",true);
    
    JComboBox fontSize=new JComboBox(new Object[]{"8","9","10","11","12","13","14"});
    JPanel colPanel=new JPanel();
    JPanel controlPanel=new JPanel();
    /**
     * Font size for new cells and for updateVis; it starts at 10 to match the combo box's first
     * selection, and header lines use one point more.
     */
    int fontStorrelse=10;
    
    Vector data;
    long ms=0;
    
    /**
     * Preferred and maximum widths of the most recently built or updated cell row, read by
     * BrikkeInfoPanel so that each header matches the width of its row.
     */
    int width1;
    int width2;
    
    TimeDate forst;
    TimeDate forstDisplayed;
    int bestetid;
    public ResultatTabell4() {
        super();
        setupControlPanel();
        setAlignmentX(LEFT_ALIGNMENT);
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        setBackground(Color.white);
    }
    public void setListData(Loype brikker){
        System.out.println("tabell4.setListdata");
        // Clears the previous panels so repeated calls do not stack rows.
        removeAll();
        data=brikker;
        for(int a=0;a<brikker.size();a++){
            // The cell row is built before its header so width1 and width2 already describe this
            // runner's row when BrikkeInfoPanel reads them.
            BrikkeJPanel bj=new BrikkeJPanel(this,(Brikke)brikker.elementAt(a));
            width1=bj.getPreferredSize().width;
            width2=bj.getMaximumSize().width;
            Brikke b=(Brikke)brikker.elementAt(a);
            // Approved runners get their list position plus one as a placing; -1 tells the header
            // to show "Disk".
            if (brikker.erGodkjent(b)) add(new BrikkeInfoPanel(this,b,a+1));
            else add(new BrikkeInfoPanel(this,b,-1));
            add(bj);
        }
    }
    public void doLayout(){
        System.out.println("doLayout");
        super.doLayout();
    }
    public void validate(){
        // Each direct child is invalidated first so that the super call lays out every runner
        // panel again, not only those already marked.
        for (int a=0;a<getComponentCount();a++){
            getComponent(a).invalidate();
        }
        super.validate();
        
    }
    JPanel getControlPanel(){
        return controlPanel;
    }
    /**
     * Shared by all the checkboxes: pushes the new choices into the tree, then revalidates and
     * repaints so changed cell sizes take effect.
     */
    ActionListener a_vis=new ActionListener(){
        public void actionPerformed(ActionEvent e) {
            updateVis(ResultatTabell4.this);
            ResultatTabell4.this.revalidate();
            ResultatTabell4.this.repaint();
        }
    };
    /**
     * Recursive, depth-first over every nested container; each ResultatCelle gets the font size
     * and all display flags, and the separator lines both before and below a cell follow the
     * single visStrek1 box, except that the first cell of a row has none before it.
     */
    void updateVis(Container c){
        if (c instanceof BrikkeJPanel) ((JPanel)c).revalidate();
        if (c instanceof ResultatCelle){
            ResultatCelle r=(ResultatCelle)c;
            r.setFontSize(fontStorrelse);
            r.ui.visAkkumulert=visAkkumulert.isSelected();
            r.ui.visProsentbak=visProsent.isSelected();
            r.ui.visSanntidForan=visKlokketid.isSelected();
            r.ui.visStrekk=visStrekk.isSelected();
            r.ui.visTidfrabeste=visTidfrabeste.isSelected();
            // The first cell of a row has no separator before it.
            r.ui.strekUnder=visStrek1.isSelected();
            r.ui.strekForan=r.ui.strekUnder && r.getParent().getComponent(0)!=r;
            
        }
        if (c instanceof BrikkeInfoPanel){
            BrikkeInfoPanel bi=(BrikkeInfoPanel)c;
            // The header's own row, which follows it, takes the new choices first and gives its widths.
            Container rad=(Container)getComponent(getComponentZOrder(bi)+1);
            updateVis(rad);
            width1=rad.getPreferredSize().width;
            width2=rad.getMaximumSize().width;
            bi.setFont(new Font("SansSerif",Font.BOLD,fontStorrelse+1));
            // Recomputes the height as the new font's line height plus 5 pixels.
            bi.setPreferredHeight(5);
            ((JPanel)c).revalidate();
        }
        
        for (int a=0;a<c.getComponentCount();a++){
            // The cast always holds, because every Swing component extends Container.
            Container c2=(Container)c.getComponent(a);
            updateVis(c2);
        }
    }
    void setupControlPanel(){
        // Three grid columns filled row by row; empty JPanels fill the slots so each control stays
        // in its column.
        controlPanel.setLayout(new GridLayout(0,3,5,0));
        controlPanel.add(new JLabel("Vis:"));
        controlPanel.add(new JLabel("Velg fontstørrelse:"));
        controlPanel.add(new JPanel());
        controlPanel.add(visAkkumulert);
        controlPanel.add(fontSize);
        controlPanel.add(new JPanel());
        controlPanel.add(visStrekk);
        controlPanel.add(visStrek1);
        controlPanel.add(new JPanel());
        controlPanel.add(visTidfrabeste);
        controlPanel.add(new JPanel());
        controlPanel.add(new JPanel());
        controlPanel.add(visProsent);
        controlPanel.add(new JPanel());
        controlPanel.add(new JPanel());
        
        visAkkumulert.addActionListener(a_vis);
        visStrekk.addActionListener(a_vis);
        visTidfrabeste.addActionListener(a_vis);
        visProsent.addActionListener(a_vis);
        visKlokketid.addActionListener(a_vis);
        visStrek1.addActionListener(a_vis);
        // The initial size is selected before the listener is added, so it does not trigger
        // updateVis during construction.
        fontSize.setSelectedItem("10");
        fontSize.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if (fontSize.getSelectedIndex()!=-1) {
                    fontStorrelse=Integer.parseInt((String)fontSize.getSelectedItem());
                    System.out.println("fontStørrelse satt til "+fontStorrelse);
                    updateVis(ResultatTabell4.this);
                }
            }
        });
        
    }
    static class BrikkeInfoPanel extends JPanel{
        JLabel l_nummer,brikke,navn,klubb,tid;
        private final ResultatTabell4 tabell;
        /**
         * The height is space plus the font's line height, for example 5 plus 15 gives 20; label
         * widths are fixed, and the panel width comes from the owner's current width1 and width2.
         */
        void setPreferredHeight(int space){
            FontMetrics metrics=Toolkit.getDefaultToolkit().getFontMetrics(getFont());
            space+=metrics.getHeight();
            
            brikke.setPreferredSize(new Dimension(80,space));
            navn.setPreferredSize(new Dimension(130,space));
            klubb.setPreferredSize(new Dimension(150,space));
            tid.setPreferredSize(new Dimension(70,space));
            l_nummer.setPreferredSize(new Dimension(30,space));
            
            
            setPreferredSize(new Dimension(tabell.width1,space));
            setMaximumSize(new Dimension(tabell.width2,space));
            
        }
        /**
         * The superclass constructor may call setFont before the labels exist; tid is the last of
         * the five labels to be created, so a non-null tid means all of them can take the font.
         */
        public void setFont(Font f){
            super.setFont(f);
            if (tid!=null){
                l_nummer.setFont(f);
                brikke.setFont(f);
                navn.setFont(f);
                klubb.setFont(f);
                tid.setFont(f);
            }
            
        }
        public BrikkeInfoPanel(ResultatTabell4 tabell,Brikke b,int nummer) {
            super();
            this.tabell=tabell;
            // This height of 20 is only provisional; setPreferredHeight replaces it once the
            // labels and font are in place.
            setPreferredSize(new Dimension(tabell.width1,20));
            setMaximumSize(new Dimension(tabell.width2,20));
            setAlignmentX(LEFT_ALIGNMENT);
            setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
            setBackground(Color.white);
            
            l_nummer=new JLabel();
            if (nummer<0) {
                l_nummer.setText("Disk");
                l_nummer.setOpaque(true);
                l_nummer.setBackground(Color.yellow);
            }
            else  l_nummer.setText(""+(nummer));
            brikke=new JLabel(""+b.nummer);
            navn=new JLabel(""+b.getNavn());
            klubb=new JLabel(b.getKlubb()==null?"":b.getKlubb());
            tid=new JLabel(""+b.tid);
            setFont(new Font("SansSerif",Font.BOLD,tabell.fontStorrelse+1));
            setPreferredHeight(5);
            brikke.setHorizontalAlignment(SwingConstants.RIGHT);
            brikke.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
            navn.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
            l_nummer.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
            klubb.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
            tid.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
            tid.setHorizontalAlignment(SwingConstants.RIGHT);
            l_nummer.setHorizontalAlignment(SwingConstants.RIGHT);
            // From left to right: placing, chip number, name and club; the glue pushes the time
            // label against the right margin.
            add(Box.createHorizontalStrut(10));
            add(l_nummer);
            add(brikke);
            add(Box.createHorizontalStrut(25));
            add(navn);
            add(Box.createHorizontalStrut(5));
            add(klubb);
            add(Box.createHorizontalGlue());
            add(tid);
            add(Box.createHorizontalStrut(10));
        }
    }
    static class BrikkeJPanel extends JPanel{
        private final ResultatTabell4 tabell;
        /**
         * One ResultatCelle per presentation split, laid out horizontally in the same order as the
         * table's split columns.
         */
        public BrikkeJPanel(ResultatTabell4 tabell,Brikke b) {
            super();
            this.tabell=tabell;
            setBackground(Color.white);
            setAlignmentX(LEFT_ALIGNMENT);
            setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
            
            for(int a=0;a<b.getPresentasjonsPoster().size();a++){
                ResultatCelle r=new ResultatCelle(b,(Strekk)b.getPresentasjonsPoster().elementAt(a));
                r.setFontSize(tabell.fontStorrelse);
                if (a==0) r.ui.strekForan=false;
                add(r);
            }
            // Applies the current control settings at once, so a row built after the user has
            // changed options matches the rows already shown.
            tabell.updateVis(this);
            
        }
    }
    
}
