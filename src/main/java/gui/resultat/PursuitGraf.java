/*
 * Draws a pursuit chart for one course. Each control gets a vertical Column strip, and each
 * approved runner becomes a polyline. The line's height at a control is the time the runner is
 * behind the best accumulated split there, shifted by the runner's start offset, so an ideal
 * runner would trace a horizontal line. setListData(Loype) filters and clones the course, then
 * setListData(Vector) builds the per-control best times, the columns and the time span
 * spanFrom..spanTil. The columns, name columns and label strips all turn times into pixels through
 * pointFromTime with the shared height. A vertical drag released in a column narrows the chart to
 * the runners whose finish point lies in the dragged band.
 */
package gui.resultat;

import emit.data.Brikke;
import emit.data.Loype;
import emit.data.MalPost;
import emit.data.Strekk;
import emit.data.Time;
import emit.data.TimeDate;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

public class PursuitGraf extends ResultatPresentasjon {
    Vector flatGrafTider = new Vector (); // Akkumulerte beste strekktider, brukes til å flate ut grafen horisontalt
    /**
     * The vector last given to setListData(Vector), holding the runners as they were passed in;
     * data holds clones of them.
     */
    Vector dataOrg;
    /**
     * The cloned, computed and sorted course built by setLoype; painting, hover hit testing and
     * the name columns read runners from here.
     */
    Vector data;
    Loype loype;
    /**
     * Control codes of the course, set only by setListData(Loype); its size fixes how many columns
     * setListData(Vector) builds, so that overload must have run first.
     */
    Vector poster;
    /**
     * Pixel height of the plotting area that pointFromTime scales onto; columns and colPanel take
     * it as their fixed height, and setSize changes it.
     */
    int height;
    /**
     * Time window in seconds, counted from the earliest start forst, that maps onto height:
     * spanFrom lands at the top and spanTil at the bottom.
     */
    int spanTil;
    int spanFrom = 0;

    JPanel colPanel = new JPanel ();
    JPanel controlPanel = new JPanel ();    
    
    JCheckBox visMinutter = new JCheckBox ("Minuttstreker");
    JCheckBox visKlokketid = new JCheckBox ("Klokketid",true);
    JCheckBox visPostnummer = new JCheckBox ("Post nummer",true);
    JCheckBox visPostkoder = new JCheckBox ("Post koder");

    JCheckBox t_visAkkumulert = new JCheckBox ("Akkumulert tid");
    JCheckBox t_visStrekk = new JCheckBox ("Strekk tid",true);
    JCheckBox t_visTidfrabeste = new JCheckBox ("Tid fra beste",true);
    JCheckBox t_visProsent = new JCheckBox ("Prosent bak beste",true);
    JCheckBox t_visKlokkeslett = new JCheckBox ("Klokkeslett");

    /**
     * Writes control numbers and/or codes into a label strip, centred on the right edge of each
     * column, where the lines reach that control. x starts at the left name column's width and
     * adds each column width in turn. With both boxes ticked the codes go on a second row at y 22;
     * otherwise the single row is at y 11. Numbers are 1-based, so post 0 is labelled 1.
     */
    void paintPoster (Graphics g) {
        int paintAt = leftColumn.getWidth();
        FontMetrics metrics = Toolkit.getDefaultToolkit () . getFontMetrics (g.getFont ());
        if (visPostnummer.isSelected())
            g.drawString ("Post:", 10, 11);
        if (visPostkoder.isSelected())
            if (visPostnummer.isSelected())
                g.drawString ("Koder:", 10, 11+11);
            else
                g.drawString ("Koder:", 10, 11);
        
        for (int i = 0; i < colPanel.getComponentCount(); i++) {
            Column c = (Column) colPanel.getComponent(i);
            paintAt += c.getWidth();
            // Columns with post -1 get no label, though their width still moves the next label
            // along.
            if (c.post == -1)
                continue;
            if (visPostnummer.isSelected()) {
               String s = "" + (c.post+1);
               int w = SwingUtilities.computeStringWidth (metrics, s);
               w /= 2;
               g.drawString (s, paintAt-w, 11);
            }
            if (visPostkoder.isSelected()) {
               // Codes are looked up by component index i, which matches the post index because
               // setListData adds one column per control in order.
               String s = "" + ((MalPost) poster.elementAt(i)).toStringPresentasjon();
               int w = SwingUtilities.computeStringWidth (metrics, s);
               w /= 2;
               if (visPostnummer.isSelected())
                 g.drawString (s, paintAt-w, 11+11);
               else
                 g.drawString (s, paintAt-w, 11);
            }
        }
        
    }

    /**
     * Top label strip: the clock time of the rounded first minute forstDisplayed at x 80 when
     * Klokketid is ticked, then the control labels.
     */
    JPanel northPanel = new JPanel () {
       public void paint (Graphics g) {
           super.paint (g);
           if (forstDisplayed != null) {
              if (PursuitGraf.this.visKlokketid.isSelected())
                  g.drawString (forstDisplayed.getClockTime(),80,12);
           }
           paintPoster (g);
       }
    };

    /**
     * Bottom label strip: the word Minutter when Klokketid is ticked, then the same control labels
     * as the top strip.
     */
    JPanel southPanel = new JPanel () {
       public void paint (Graphics g) {
           super.paint (g);
           if (PursuitGraf.this.visKlokketid.isSelected())
               g.drawString ("Minutter",80,10);
           paintPoster (g);
       }
    };
    JPanel getControlPanel () {
        return controlPanel;
    }

    /**
     * Lays the checkboxes out in a two-column grid under two headings. Only the four display
     * options get a_vis, because they change what is drawn; the t_ options are read only when a
     * tooltip is built in ResultatToolTip.
     */
    void setupControlPanel () {
        controlPanel.setLayout (new GridLayout (0,2,5,0));
        controlPanel.add(new JLabel ("Vis:"));
        controlPanel.add(new JLabel ("Vis i tooltip:"));
        controlPanel.add(t_visKlokkeslett);
        controlPanel.add(visMinutter);
        controlPanel.add(t_visAkkumulert);
        controlPanel.add(visKlokketid);
        controlPanel.add(t_visStrekk);
        controlPanel.add(visPostnummer);
        controlPanel.add(t_visTidfrabeste);
        controlPanel.add(visPostkoder);
        controlPanel.add(t_visProsent);
        controlPanel.add(new JPanel ());
        controlPanel.add(t_visKlokkeslett);

        visMinutter.addActionListener(a_vis);
        visKlokketid.addActionListener(a_vis);
        visPostnummer.addActionListener(a_vis);
        visPostkoder.addActionListener(a_vis);

    }

    
    /**
     * Resizes both label strips to fit their rows: 24 pixels when numbers and codes are both shown
     * on two rows, 15 otherwise. It then relays out and repaints so minute lines and labels follow
     * the new choice.
     */
    ActionListener a_vis = new ActionListener () {
        public void actionPerformed (ActionEvent e) {
            int size = 15;
            if (visPostkoder.isSelected() && visPostnummer.isSelected())
                size = 24;
            southPanel.setMinimumSize(new Dimension(100,size));
            southPanel.setPreferredSize(new Dimension(100,size));
            northPanel.setMinimumSize(new Dimension(100,size));
            northPanel.setPreferredSize(new Dimension(100,size));
            revalidate();
            repaint();
        }
    };
    
    /**
     * Builds the fixed layout: the start-time name column west, control columns in the centre, the
     * finish-order name column east and label strips north and south. Each strip starts at 15
     * pixels to match a single row of labels.
     */
    public PursuitGraf () {
        setupControlPanel();
        
        // Default pixel height of the chart; setSize replaces it.
        height = 3000;

        setLayout (new BorderLayout (0,0));
        
        colPanel.setLayout(new BoxLayout (colPanel,BoxLayout.X_AXIS));
        // Setter at dette skal skje ihvertfall,
        // dette bestemmer om komponentene i boxlayouten
        // skal vertikalt selv ved stretch, samt nok en del
        // for å få korrekte størrelser.
        colPanel.setAlignmentY (JPanel.TOP_ALIGNMENT);
        add (leftColumn,BorderLayout.WEST);
        add(colPanel,BorderLayout.CENTER);
        add (rightColumn,BorderLayout.EAST);
        add (northPanel, BorderLayout.NORTH);
        add (southPanel, BorderLayout.SOUTH);
        colPanel.setBackground(Color.white);
        northPanel.setBackground(Color.white);
        southPanel.setBackground(Color.white);
        southPanel.setMinimumSize(new Dimension (100,15));
        southPanel.setPreferredSize(new Dimension (100,15));
        northPanel.setMinimumSize(new Dimension (100,15));
        northPanel.setPreferredSize(new Dimension (100,15));
    }
    
    /**
     * Replaces loype with a clone holding clones of the given runners, so recomputing and sorting
     * never touch the caller's course or runners. It clones the current loype, so loype must
     * already be set, which setListData(Loype) does. An empty list skips beregnLoype and
     * sorterLoype.
     */
    void setLoype (Vector brikker) {
        loype = (Loype) loype.clone();
        loype.setSize(0);
        for (int i = 0; i < brikker.size(); i++)
            loype.add(((Brikke) brikker.elementAt(i)).clone());
            
        if (loype.size() > 0) {
            loype.beregnLoype();
            loype.sorterLoype();
        }
    }

    /**
     * Rebuilds the chart from a list of runners and expects poster and loype to be set already.
     * Every Column constructor resets spanTil, so spanTil is computed only after all columns
     * exist.
     */
    public void setListData (Vector brikker) {

        dataOrg = brikker;
        setLoype (brikker);
        data = loype;

        int akkumulert = 0;
        // force rydding når brikker.size = 0.
        flatGrafTider.setSize(0);
        colPanel.removeAll();
        if (brikker.size() > 0) {
            // One column per control. k.tid - k.tidfrabeste is the best time on that leg, so the
            // first runner's legs are enough, and flatGrafTider holds their running sum. Example:
            // best legs of 120 and 300 seconds store 120 and 420.
            for (int i = 0; i < poster.size() ; i++) {
                Strekk k = (Strekk) ((Brikke) data.elementAt(0)).getPresentasjonsPoster().elementAt(i);
                akkumulert += k.tid - k.tidfrabeste;
                flatGrafTider.add(new Integer(akkumulert));
            
                colPanel.add(new Column (this, i));
                bestetid = loype.getBesteBrikke().tid.theTime;
                // Column width is the leg's share of the best total time, out of 800 pixels,
                // allowed to shrink to a quarter and grow to four times. Example: a 120 second
                // best leg against a 2400 second best total gives 40, so min 10, preferred 40 and
                // max 160.
                width = 800.0*((double) (k.tid - k.tidfrabeste)) / bestetid;
                ((Column) colPanel.getComponent(i)) . setMaxWidth ((int) (width*4));
                ((Column) colPanel.getComponent(i)).setPreferredWidth ((int) width);
                ((Column) colPanel.getComponent(i)).setMinWidth ((int) (width/4));
                // Very short legs get a floor of 10 pixels so the strip stays wide enough to use.
                if (width <= 10) {
                    ((Column) colPanel.getComponent(i)) . setMinWidth (10);
                    ((Column) colPanel.getComponent(i)). setPreferredWidth(10);
                }
                ((Column) colPanel.getComponent(i)).setAlignmentY (JPanel.TOP_ALIGNMENT);
            }
            TimeDate sist = null;
            // finner første start og siste måltid.
            for (int i = 0; i < data.size(); i++) {
                Brikke b = (Brikke) data.elementAt(i);
                // A runner's start is startTid when set, otherwise getNulletTid. forst is cleared
                // only by setListData(Loype), so after a drag selection it keeps the earliest
                // start of the full course.
                TimeDate denne = b.getNulletTid();
                if (b.startTid != null)
                    denne = b.startTid;
                if (forst == null || denne.theTime < forst.theTime)
                    forst = denne;
                    
                denne = b.getMaltid();
                if (sist == null || denne.theTime > sist.theTime)
                    sist = denne; 
            }
            


            // forstDisplayed is forst moved back to a whole minute at least 30 seconds earlier:
            // 10:15:42 becomes 10:15:00, while 10:15:20 becomes 10:14:00. spanFrom is that shift,
            // between -89 and -30 for seconds 0 to 59, which leaves room above the first start.
            forstDisplayed = new TimeDate (forst);
            if (forstDisplayed.getSeconds() >= 30)
                forstDisplayed.theTime -= forstDisplayed.getSeconds();
            else
                forstDisplayed.theTime -= forstDisplayed.getSeconds()+60;

            spanFrom = forstDisplayed.theTime - forst.theTime;
            System.out.println ("spanFrom " + spanFrom);
            System.out.println ("forstDisplayed " + forstDisplayed);
            // The latest finish minus the earliest start, less the best total time, is roughly the
            // height where the latest finisher ends; 40 seconds of spare room are added below it.
            spanTil =   40+ /* litt ekstra plass */
                          sist.theTime /* siste mål */
                          - forst.theTime;
            // minus akkumulert beste tid
            spanTil -= ((Integer) flatGrafTider.lastElement()) . intValue();
            // The name columns place runners through pointFromTime, so they are prepared only once
            // forst and the span are known.
            rightColumn.preparePaint(data);
            leftColumn.preparePaint(data);
        }
        // These sizes are applied even for an empty list, with height as the fixed vertical size
        // of every part.
        colPanel.setMinimumSize (new Dimension (200,height));
        colPanel.setPreferredSize (new Dimension (400,height));
        colPanel.setMaximumSize (new Dimension (800,height));
        rightColumn.setMinimumSize (new Dimension (100,height));
        rightColumn.setPreferredSize (new Dimension (200,height));
        rightColumn.setMaximumSize (new Dimension (300,height));
        leftColumn.setMinimumSize (new Dimension (120,height));
        leftColumn.setPreferredSize (new Dimension (120,height));
        leftColumn.setMaximumSize (new Dimension (120,height));
        colPanel.revalidate();
    }

    TimeDate forst;
    TimeDate forstDisplayed;
    double width;
    int bestetid;

    /**
     * Changes the chart height in pixels. Every column and colPanel are stretched to it with their
     * widths kept, and the name columns are prepared again because their runner positions depend
     * on height.
     */
    void setSize (int size) {
        height = size;
        for (int i = 0; i < colPanel.getComponentCount(); i++) {
            JComponent c = (Column) colPanel.getComponent(i);
            c.setMinimumSize (new Dimension (c.getMinimumSize().width, height));
            c.setPreferredSize (new Dimension (c.getPreferredSize().width, height));
            c.setMaximumSize (new Dimension (c.getMaximumSize().width, height));
        }
        colPanel.setMinimumSize (new Dimension (colPanel.getMinimumSize().width, height));
        colPanel.setPreferredSize (new Dimension (colPanel.getPreferredSize().width, height));
        colPanel.setMaximumSize (new Dimension (colPanel.getMaximumSize().width, height));
        rightColumn.preparePaint(data);
        leftColumn.preparePaint(data);
    }

    /**
     * Entry point for a whole course. It clears forst so the new earliest start is found, clones
     * the course, drops runners that fail erGodkjent, takes the control codes and passes the rest
     * on. Working on the clone keeps the removals out of the caller's course.
     */
    public void setListData (Loype brikker) {
        forst = null;
        loype = (Loype) brikker.clone();
        // fjerner brikker som ikke er godkjent
        for (int i = 0; i < loype.size(); i++) {
            if (!loype.erGodkjent((Brikke) loype.elementAt(i))) {
                loype.removeElementAt(i);
                // Step back after a removal so the element that moved into slot i is checked too.
                i--;
            }
        }
        poster = brikker.getLoypeKoder();
        setListData ((Vector) loype);
    }

    /**
     * One vertical strip for one control. It paints a line per runner from the runner's height at
     * the previous control, or its start for post 0, across to its height at this control. It
     * records those lines for hover hit testing and handles the drag that narrows the runner set.
     */
    static class Column extends JPanel
        implements MouseMotionListener, MouseListener {
        /**
         * Lines drawn in the last paint, cleared at the start of each paint and read by
         * brikkeAtPoint.
         */
        Vector lines;
        Strekk toolTipStrekk;
        Brikke toolTipBrikke;
        int post;
        Strekk s;
        long ms;

        /**
         * Swing calls this to show the tooltip; it renders the runner and leg last found by
         * mouseMoved with the options ticked at that moment.
         */
        public JToolTip createToolTip () {
            ResultatToolTip t = new ResultatToolTip (this, toolTipBrikke, toolTipStrekk);
            t.setComponent (this);
            t.setBackground (Color.white);
            t.setFont (new Font ("SansSerif", Font.BOLD,10));
            System.out.println ("create tooltip");
            return t;
        }

        public void mouseClicked (MouseEvent e) {}
        public void mouseEntered (MouseEvent e) {}
        public void mouseExited (MouseEvent e) {}
        public void mousePressed (MouseEvent e) {}
        /**
         * Ends a drag. The band from the y where dragging began to the release y, across the full
         * column width, selects every runner whose finish point lies inside it. The chart is then
         * rebuilt with just those runners. Finish points use the last control, whichever column
         * the drag happened in.
         */
        public void mouseReleased (MouseEvent e) {
            if (pursuit.draggedFrom != null) {
                // The band runs either way from the start, so a drag upwards selects as well.
                Rectangle r = new Rectangle ( 0,
                                              Math.min((int) pursuit.draggedFrom.getY(), (int) e.getPoint().getY()),
                                              getWidth(),
                                              Math.abs((int) e.getPoint().getY() - (int) pursuit.draggedFrom.getY()));
                Vector brikker = new Vector ();
                for (int i = 0; i < pursuit.data.size(); i++) {
                    Brikke b = (Brikke) pursuit.dataOrg.elementAt(i);
                    if (r.contains(new Point (2,
                                              pursuit.pointFromStrekk (b,
                                                                       ((Strekk) b.getPresentasjonsPoster().lastElement()),
                                                                       pursuit.poster.size()-1))))
                        brikker.add(b);
                }
                pursuit.setListData(brikker);
            }
        }

        /**
         * The runner's split for this column's control.
         */
        Strekk strekkFraBrikke (Brikke b) {
            return (Strekk) b.getPresentasjonsPoster().elementAt(post);
        }
        
        /**
         * Shows a tooltip naming the runner under the cursor with leg time, time behind best, leg
         * and overall placing and control code, or removes it over empty space. A move with no
         * button held ends any pending drag, so the next drag starts fresh.
         */
        public void mouseMoved (MouseEvent e) {
            Point p = e.getPoint();
            Brikke b = brikkeAtPoint (p);
            if (b != null) {
                toolTipBrikke = b;
                toolTipStrekk = strekkFraBrikke(b);
                setToolTipText (b.getNavn()
                                + " " + new Time(toolTipStrekk.tid)
                                + " +" + new Time(toolTipStrekk.tidfrabeste)
                                + " " + toolTipStrekk.strekkplassering
                                + " akk:" + toolTipStrekk.akkumulertplassering
                                + " kode:" + toolTipStrekk.kode + " " + b.color); 
            }
            else
                setToolTipText (null);
            pursuit.draggedFrom = null;
        }

        /**
         * Only the first drag event records the start point and control; later events keep them
         * until release or the next plain move.
         */
        public void mouseDragged (MouseEvent e) {
            if (pursuit.draggedFrom == null) {
                pursuit.draggedFrom = e.getPoint();
                pursuit.draggedFraPost = post;
            }
        }

        /**
         * These width setters keep the height at pursuit.height so BoxLayout gives every column
         * the full chart height.
         */
        void setPreferredWidth (int w) {
            setPreferredSize(new Dimension (w,pursuit.height));
        }
        void setMinWidth (int w) {
            setMinimumSize(new Dimension (w,pursuit.height));
        }
        void setMaxWidth (int w) {
            setMaximumSize(new Dimension (w,pursuit.height));
        }

        /**
         * Returns the runner at the same index in data as the first recorded line passing through
         * a 4 by 4 pixel box around p, or null if no line does. A runner whose leg is not drawn
         * has null in its place.
         */
        Brikke brikkeAtPoint (Point2D p)
        {
            for (int i = 0; i < lines.size(); i++)
            {
                Line2D l = (Line2D) lines.elementAt(i);
                Rectangle r = new Rectangle ((int) p.getX()-2, (int) p.getY()-2, 4, 4);
                if (l != null && l.intersects(r)) {
                    return (Brikke) pursuit.data.elementAt(i);
                }
            }
            return null;
        }

        /** construct without post number */
        public Column (PursuitGraf pursuit) {
            this.pursuit = pursuit;
            lines = new Vector();
            ms = 0;
            // Building a column resets the shared spanTil to 2000; setListData computes the real
            // value afterwards.
            pursuit.spanTil=2000;
        }
        
        private final PursuitGraf pursuit;
        /** construct with post number */
        public Column (PursuitGraf pursuit, int index) {
            this.pursuit = pursuit;
            lines = new Vector();
            ms = 0;
            // post is the control index. A negative post gives a plain white strip; even and odd
            // controls alternate light gray and gray so neighbouring legs stand apart.
            post = index;
            pursuit.spanTil=2000;
            if (post < 0)
                setBackground (Color.white);
            else if (post % 2 == 0)
                setBackground (Color.lightGray);
            else
                setBackground (Color.gray);
            addMouseMotionListener(this);
            addMouseListener (this);
        }

        
        /**
         * Nothing is drawn until a course is set. White minute lines fall every 60 seconds from
         * spanFrom, which lies on a whole clock minute, so each line marks a clock minute. Columns
         * outside the control range draw only those lines.
         */
        public void paintComponent (Graphics g)
        {
            if (pursuit.loype == null)
                return;
            super.paintComponent(g);
            lines.setSize(0);
            if (pursuit.visMinutter.isSelected())
                for (int y = pursuit.spanFrom + 60; y < pursuit.spanTil; y += 60)
                {
                    int point = pursuit.pointFromTime(y);
                    g.setColor (Color.white);
                    g.drawLine(0,point,getWidth(),point);
                }
            if (post < 0 || post >= pursuit.poster.size())
                return;
            
            for (int i = 0; i < pursuit.data.size(); i++) {
                Brikke b = (Brikke) pursuit.data.elementAt(i);
                g.setColor(b.color);
                paintBrikke (b, post, g);
            }
        }
        
        /**
         * Draws one runner's leg from x 0 at the height of the previous control to the right edge
         * at the height of this control. A dummy split at either end stops the leg being drawn,
         * and null is recorded in lines instead, so lines keeps one entry per runner.
         * For post 0 the start height is the start offset plus s.akkumulert - s.tid, the time
         * accumulated before the first leg.
         */
        void paintBrikke (Brikke b, int post, Graphics g) {
            int fra = 0;
            
            // ved første post starter linjen fra starttiden,
            // ellers fra forrige post.
            if (post > 0) {
                Strekk s1 = (Strekk) b.getPresentasjonsPoster().elementAt(post-1);
                if (s1.erDummy()) {
                    lines.add (null);
                    return;
                }
                fra = pursuit.pointFromStrekk (b, s1, post-1);
            }
            s = (Strekk) b.getPresentasjonsPoster().elementAt(post);
            if (post == 0) {
                fra = pursuit.pointFromTime(b.getStartTid().theTime
                                            - pursuit.forst.theTime
                                            + s.akkumulert
                                            - s.tid);
            }
            if (s.erDummy()) {
                lines.add (null);
                return;
            }
            
            int point = pursuit.pointFromStrekk (b, s, post);
            Graphics2D g2 = (Graphics2D) g;
            Line2D l2d = new Line2D.Float (0, fra, getWidth(), point);
            // The line is kept in component coordinates so hovering can find it again.
            lines.add (l2d);
            BasicStroke bs = new BasicStroke (1.5f);
            g2.setStroke (bs);
            g2.setRenderingHint (RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
            g2.draw (l2d);
        }

        /**
         * Tooltip whose body is drawn by ResultatCelleUI for one runner and leg. It shows
         * accumulated, leg, behind-best, percent-behind and clock values as ticked in the t_
         * checkboxes when it is built.
         */
        static class ResultatToolTip extends JToolTip {
            private final Column column;

            public ResultatToolTip (Column column, Brikke b, Strekk toolTipStrekk) {
                this.column = column;
                ResultatCelleUI r = new ResultatCelleUI (b, toolTipStrekk);
                r.visAkkumulert = this.column.pursuit.t_visAkkumulert.isSelected();
                r.visStrekk = this.column.pursuit.t_visStrekk.isSelected();
                r.visTidfrabeste = this.column.pursuit.t_visTidfrabeste.isSelected();
                r.visProsentbak = this.column.pursuit.t_visProsent.isSelected();
                r.visSanntid = this.column.pursuit.t_visKlokkeslett.isSelected();
                setUI (r);
                setBorder (BorderFactory.createLineBorder(Color.black));
            }
        }
        
    }

    /**
     * Drag state shared by all columns: draggedFrom is where the current drag began, or null when
     * none is in progress, and draggedFraPost is the control of the column it began in.
     */
    int draggedFraPost;
    Point draggedFrom = null;

    /**
     * Inverse of pointFromTime, but scaled by the component's current height instead of the height
     * field.
     */
    int timeFromY (double y) {
        double time = y * ((double)spanTil - (double) spanFrom) / (double) getHeight();
        time += spanFrom;
        return (int) time;
    }
    
    /**
     * Maps a time in seconds after forst to a y pixel, with spanFrom at 0 and spanTil at height.
     * Example: spanFrom -45, spanTil 1955 and height 3000 give 2000/3000 seconds per pixel, so
     * time 0 maps to 45 / 0.667 = 67.
     */
    int pointFromTime (double time)
    {
        double scale = spanTil-spanFrom;
        scale /= (double) height;
        return (int)((time - spanFrom) / scale);
    }

    /**
     * Height of runner b at control post: its start offset from forst plus its accumulated time
     * there, minus the best accumulated time there. Example: a runner starting 120 seconds after
     * forst with 900 seconds accumulated against a best of 840 is placed at time 180.
     */
    int pointFromStrekk (Brikke b, Strekk s, int post) {
        return pointFromTime ( b.getStartTid().theTime
                               - forst.theTime
                               + s.akkumulert
                               - ((Integer) flatGrafTider.elementAt(post)).intValue());
    }


    /**
     * Name column on the right: it orders runners by their finish height, largest y first, and
     * places each one at that height.
     */
    NameColumn rightColumn = new NameColumn (true, true) {


            int compare (Brikke b1, Brikke b2) {
                return pointFromStrekk(b1, (Strekk) b1.getPresentasjonsPoster().lastElement(), poster.size()-1) >
                    pointFromStrekk(b2, (Strekk) b2.getPresentasjonsPoster().lastElement(), poster.size()-1) ?
                    -1 : 1;
            }

            int pointFromBrikke (Brikke b) {
                return pointFromStrekk (b, (Strekk) b.getPresentasjonsPoster().lastElement(), poster.size()-1);
            }

            // Draws nothing until forst is known. Otherwise, after the base painting, it adds near
            // the top the clock time of forst plus the best total time, which is when an ideal run
            // from the first start would finish.
            public void paint (Graphics g) {
                if (forst == null)
                    return;
                super.paint(g);
                g.setColor (Color.black);
                if (flatGrafTider.size() > 0) {
                    if (visKlokketid.isSelected()) {
                        TimeDate t = new TimeDate (forst);
                        t.theTime += ((Integer) flatGrafTider.lastElement()).intValue();
                        g.drawString (t.getClockTime(), 6,
                                      pointFromTime (-spanFrom)-5);
                    }
                }
            }
        };

    int paints=0;
    /**
     * Name column on the left: it orders runners by start time, latest first, and places each one
     * at its start height.
     */
    NameColumn leftColumn = new NameColumn(false, false) {

            int compare (Brikke b1, Brikke b2) {
                return b1.getStartTid().theTime > b2.getStartTid().theTime ? -1 : 1;
            }

            int pointFromBrikke (Brikke b) {
                return pointFromTime (b.getStartTid().theTime
                                      - forst.theTime);
            }

            // Turns off drawTime and drawDotBefore before the base painting. With Klokketid ticked
            // it labels each whole minute after spanFrom, stopping a minute short of spanTil,
            // right-aligned 3 pixels from the edge. A label is the two characters at indices 3 and
            // 4 of the clock string, or its first five on the hour. t and y stay in step because
            // both start at forstDisplayed and advance 60 seconds per step.
            public void paint (Graphics g) {
                paints++;
                drawTime = false;
                drawDotBefore = false;
                if (forst == null)
                    return;
                super.paint(g);
                g.setColor (Color.black);
                int count = 1;
                if (visKlokketid.isSelected()) {
                    FontMetrics metrics = Toolkit.getDefaultToolkit () . getFontMetrics (g.getFont ());
                    TimeDate t = new TimeDate (forstDisplayed);
                    for (int y = spanFrom+60; y < spanTil-60; y+=60) {
                        t.theTime += 60;
                        int point = PursuitGraf.this.pointFromTime(y);
                        String s = t.getClockTime();
                        if (t.getMinutes() != 0)
                            s = s.substring(3,5);
                        else
                            s = s.substring(0,5);
                        int w = SwingUtilities.computeStringWidth (metrics, s);
                        w = -w + getWidth()-3;
                        g.drawString (s, w, point+5);
                        count++;
                    }
                }
            }
        };
    
}
