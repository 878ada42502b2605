/*
 * Shows the runners of one Loype as a read-only Swing table and can print it as a single page.
 * setListData stores the Loype and its control list, installs the anonymous model and fixes column
 * widths. The model then reads rows straight from the stored Loype: six fixed columns, then one
 * split column per entry of poster, filled from each Brikke's getPresentasjonsPoster at the same
 * index. The shared Renderer reads the same data field to shade rows that erGodkjent rejects and
 * to make split placings 1 to 3 bold. Until setListData is called, the model reports no rows and
 * no columns.
 */
package gui.resultat;

import emit.data.Brikke;
import emit.data.Loype;
import emit.data.Strekk;
import emit.data.Time;
import emit.data.TimeDate;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ResultatTabell extends JTable implements Printable{

    /**
     * Set only by setListData; while it is null the model is empty and the renderer skips its row
     * styling.
     */
    Loype data;
    /**
     * Control codes from getLoypeKoder; element i labels table column i+6, and the size sets how
     * many split columns follow the fixed ones.
     */
    Vector poster;
    TableCellRenderer renderer=new Renderer(this);
    
    TableModel tmodell=new AbstractTableModel() {
        public String getColumnName(int col){
            switch (col){
                case 0: return "Plassering";
                case 1: return "Brikkenummer";
                case 2: return "Løpernavn";
                case 3: return "Klubb";
                case 4: return "Tid";
                case 5: return "Løype";
                // Split headers count from 1, so column 7 is titled "2/" followed by poster
                // element 1.
                default: if (col>5) return ""+(col-5)+"/"+poster.elementAt(col-6).toString();
                return "FEIL";
            }
        }
        public int getRowCount(){
            if (data==null) return 0;
            return data.size();
        }
        public int getColumnCount(){
            if (data==null) return 0;
            else return 6+poster.size();
        }
        public Object getValueAt(int row,int col){
            if (data==null) return null;
            Brikke b=(Brikke)data.elementAt(row);
            switch(col){
                // The placing is the row index plus one, so it depends on the Loype's order; a
                // rejected row still takes up its position, and the next approved row shows the
                // number after it.
                case 0: if (data.erGodkjent(b))return ""+(row+1);
                else return ("Disk");
                case 1: return new Integer(b.nummer);
                case 2: return b.getNavn();
                case 3: return b.getKlubb();
                case 4: return b.tid;
                case 5: return data.getNavn();
                
                default:
                    if (col>5) {
                        // Each Brikke's presentation list must be at least as long as poster,
                        // because the same offset col-6 indexes both; a dummy split leaves the
                        // cell empty.
                        Strekk s=(Strekk)b.getPresentasjonsPoster().elementAt(col-6);
                        if (s.erDummy()) return null;
                        Time t=new Time(s.tid);
                        return (t.toString());
                    }
            }
            // Reached only for a negative column index.
            return "";
        }
        public Class getColumnClass(int col){
            switch(col){
                case 0: return String.class;
                case 1: return Integer.class;
                case 2: return String.class;
                case 3: return String.class;
                case 4: return Time.class;
                case 5: return TimeDate.class;
                default:return String.class;
            }
        }
        public boolean isCellEditable(int row, int col){
            return false;
        }
    };
    public void tableChanged(){
        // Fires an all-rows change on the current model and then lays the table out again.
        tableChanged(new TableModelEvent(tmodell));
        doLayout();
    }
    
    public ResultatTabell(){
        super();
        // JTable has its own default renderer for Number, which would handle the Integer column,
        // so columns 0 and 1 are also given this renderer in setListData.
        setDefaultRenderer(Object.class,renderer);
        setAlignmentX(LEFT_ALIGNMENT);
    }
    
    
    public void setListData(Loype brikker){
        data=brikker;
        poster=brikker.getLoypeKoder();
        setModel(tmodell);
        // Row -1 is the header-row marker, which signals a structure change; the columns must be
        // rebuilt for the new poster count before the getColumn calls below.
        tableChanged(new TableModelEvent(tmodell,-1));
        getColumnModel().getColumn(0).setMinWidth(15);
        getColumnModel().getColumn(1).setMinWidth(30);
        getColumnModel().getColumn(2).setMinWidth(15);
        getColumnModel().getColumn(3).setMinWidth(30);
        getColumnModel().getColumn(4).setMinWidth(20);
        getColumnModel().getColumn(5).setMinWidth(15);
        
        getColumnModel().getColumn(0).setMaxWidth(50);
        getColumnModel().getColumn(1).setMaxWidth(70);
        getColumnModel().getColumn(2).setMaxWidth(160);
        getColumnModel().getColumn(3).setMaxWidth(120);
        getColumnModel().getColumn(4).setMaxWidth(50);
        getColumnModel().getColumn(5).setMaxWidth(70);
        getColumnModel().getColumn(0).setPreferredWidth(30);
        getColumnModel().getColumn(1).setPreferredWidth(40);
        getColumnModel().getColumn(2).setPreferredWidth(80);
        getColumnModel().getColumn(3).setPreferredWidth(60);
        getColumnModel().getColumn(4).setPreferredWidth(35);
        getColumnModel().getColumn(5).setPreferredWidth(35);
        
        getColumnModel().getColumn(0).setCellRenderer(renderer);
        getColumnModel().getColumn(1).setCellRenderer(renderer);
        // Every split column from index 6 up gets the same narrow limits.
        for (int a=6;a<tmodell.getColumnCount();a++){
            getColumnModel().getColumn(a).setMinWidth(30);
            getColumnModel().getColumn(a).setPreferredWidth(30);
            getColumnModel().getColumn(a).setMaxWidth(45);
        }
        
        
    }
    
    /**
     * A row must be selected, because getSelectedRow is used directly as the index into data.
     */
    public Brikke getSelectedBrikke(){
        return (Brikke)data.elementAt(getSelectedRow());
    }
    public Brikke getBrikkeAt(int index){
        return (Brikke)data.elementAt(index);
    }
    /**
     * Only page index 0 exists: the whole table is painted once, moved to the printable origin,
     * and any later page request returns NO_SUCH_PAGE.
     */
    public int print(Graphics g,PageFormat pf,int page){
        if (page<1) {
            
            System.out.println("Skriver side "+page);
            Graphics2D g2=(Graphics2D)g;
            g2.translate(pf.getImageableX(),pf.getImageableY());
            Font f=new Font("Monospaced",Font.PLAIN,10);
            g2.setFont(f);
            paint(g2);
            return Printable.PAGE_EXISTS;
        }
        else return Printable.NO_SUCH_PAGE;
    }
    static class Renderer extends DefaultTableCellRenderer{
        private final ResultatTabell tabell;
        Renderer(ResultatTabell tabell){
            super();
            this.tabell=tabell;
        }
        /**
         * The super call resets colors and font for each cell, so the bold font and colors set
         * below do not carry over to the next cell painted with this shared component.
         */
        public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
            super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
            
            
            if (column==2||column==3){
                setHorizontalAlignment(LEFT);
            }else setHorizontalAlignment(CENTER);
            if (tabell.data!=null){
                Brikke b=(Brikke)tabell.data.elementAt(row);
                if (isSelected){
                    setBackground(tabell.getSelectionBackground());
                    setForeground(tabell.getSelectionForeground());
                    
                }else {
                    // Rejected runners get a tinted background only in columns 0 to 4; their split
                    // cells stay white.
                    if (!tabell.data.erGodkjent(b)&&column<5) {
                        setBackground(new Color(255,255,165));
                    }else setBackground(Color.white);
                }
                // The text is set to black even for selected rows, overriding the selection
                // foreground set just above.
                setForeground(Color.black);
                Font bold= new Font(getFont().getName(),Font.BOLD,12);
                if (column>5){
                    Strekk s=(Strekk)b.getPresentasjonsPoster().elementAt(column-6);
                    // Only real splits (kode not -1) with placing 1, 2 or 3 become bold at size
                    // 12, each with its own color; other placings keep the default look.
                    if (s.kode!=-1&&s.strekkplassering==1){
                        setFont(bold);
                        setForeground(new Color(250,190,70));
                    }
                    if(s.kode!=-1&&s.strekkplassering==2){
                        setFont(bold);
                        setForeground(new Color(80,80,80));
                    }
                    if(s.kode!=-1&&s.strekkplassering==3){
                        setFont(bold);
                        setForeground(new Color(200,110,50));
                    }
                }
            }
            return this;
        }
    }
    
    
}
