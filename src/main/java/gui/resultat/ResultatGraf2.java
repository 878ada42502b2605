/*
 * Draws a split-time graph: one vertical strip per control, with a line for each selected runner's
 * card that rises or falls by how far that runner's accumulated time lies behind a reference made
 * from each leg's best split. setListData(Loype) filters the entries, stores the control codes and
 * fills the runner list. The list selection, the radio buttons and drag-zooming in a strip all
 * lead to visValgteLopere or setListData(Vector), which rebuild the strips from cloned cards. The
 * strips read shared state held here (data, poster, flatGrafTider, spanTil, spanFrom and height)
 * through pointFromStrekk, so that state must be rebuilt before they repaint.
 */
package gui.resultat;

import emit.data.Brikke;
import emit.data.Loype;
import emit.data.Strekk;
import emit.data.Time;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ResultatGraf2 extends ResultatPresentasjon {
    /**
     * Reused buffer of the cards currently picked in velgLopere; it is cleared and refilled on
     * each call to visValgteLopere.
     */
    Vector selected = new Vector();

    // Left clicks act as control-clicks, so selections are toggled
    JList velgLopere = new JList()
    {
        public void processMouseEvent(MouseEvent e)
        {
            // Only left-button events are rewritten; the copy keeps the event id, time, position
            // and click count, adds CTRL_MASK, and the original event is not passed on.
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
            {
                System.out.println("SETTER ned control");
                MouseEvent me = new MouseEvent((Component)e.getSource(),
                e.getID(), e.getWhen(), InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK, e.getX(), e.getY(),
                e.getClickCount(), false);
                super.processMouseEvent(me);
                return;
            }
            super.processMouseEvent(e);
        }
        // Left empty so that dragging across the list does not extend the selection; only clicks
        // change it.
        protected void processMouseMotionEvent(MouseEvent e)
        {
        }
    };

    JScrollPane scrollLopere = new JScrollPane(velgLopere);

    ButtonGroup sammenlign = new ButtonGroup();
    ButtonGroup vis = new ButtonGroup();
    JRadioButton sammenlign1 = new JRadioButton("Beste tid");
    JRadioButton sammenlign2 = new JRadioButton("Beste tid i utvalget");
    JRadioButton vis1 = new JRadioButton("5 beste");
    JRadioButton vis2 = new JRadioButton("10 beste");
    JRadioButton vis3 = new JRadioButton("Alle");
    JPanel controlPanel = new JPanel();

    JPanel getControlPanel()
    {
        return controlPanel;
    }
    void setupControlPanel()
    {
        System.out.println("setupControlPanel");
        sammenlign.add(sammenlign1);
        sammenlign.add(sammenlign2);
        // Clicked before the listeners are attached, so setting the default does not trigger a
        // redraw while there is no data yet.
        sammenlign1.doClick();
        sammenlign1.addActionListener(a_sammenlign);
        sammenlign2.addActionListener(a_sammenlign);
        vis.add(vis1);
        vis.add(vis2);
        vis.add(vis3);
        // setSelected fires no ActionEvent; the "10 beste" default only takes effect when
        // setListData(Loype) calls a_vis directly.
        vis2.setSelected(true);
        vis1.addActionListener(a_vis);
        vis2.addActionListener(a_vis);
        vis3.addActionListener(a_vis);
        JPanel p_right = new JPanel();

        controlPanel.setLayout(new BoxLayout(controlPanel,BoxLayout.X_AXIS));
        controlPanel.add(scrollLopere);
        controlPanel.add(p_right);
        // Two columns filled row by row: the left one holds the "Vis" choices and the right one
        // the comparison choices, and the empty panels pad the remaining cells.
        p_right.setLayout(new GridLayout(0,2));

        p_right.add(new JLabel("Vis:"));
        p_right.add(new JLabel("Sammelign med:"));

        p_right.add(vis3);
        p_right.add(sammenlign1);
        p_right.add(vis2);
        p_right.add(sammenlign2);
        p_right.add(vis1);
        p_right.add(new JPanel());
        p_right.add(new JPanel());
        p_right.add(new JPanel());

        ListSelectionModel lopereSM = velgLopere.getSelectionModel();
        lopereSM.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                System.out.println("valueChanged");
                // Intermediate events during a mouse gesture are skipped, so the graph is rebuilt
                // once, when the selection settles.
                if (e.getValueIsAdjusting())
                {
                    return;
                }

                ListSelectionModel lsm = (ListSelectionModel)e.getSource();

                // An emptied selection leaves the graph showing the last chosen set.
                if (lsm.isSelectionEmpty())
                {
                    return;
                }

                visValgteLopere();
            }
        });
    }

    ActionListener a_sammenlign = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            visValgteLopere();
        }
    };

    /**
     * Copies the list's selected cards into selected and rebuilds the graph from them; nothing
     * happens when the selection is empty, and any exception thrown while rebuilding is caught and
     * ignored.
     */
    void visValgteLopere()
    {
        System.out.println("visValgteLøpere");
        selected.setSize(0);
        if (velgLopere.getSelectedIndices().length > 0)
        {
            try
            {
                Object[] b = velgLopere.getSelectedValues();
                for (int a = 0; a < b.length; a++)
                {
                    selected.add((Brikke)b[a]);
                }
                setListData(selected);
            }
            catch (Exception e)
            {
            }
        }
    }
    /**
     * Turns a set of cards into list indices and selects them. The cards may be clones of the
     * list's entries, which share their read-out punch list, so entries are matched by that list.
     */
    void updateSelection(Vector brikker)
    {
        System.out.println("updateSelection");
        int[] selected;
        selected = new int[brikker.size()];
        int index = 0;
        for (int a = 0; a < velgLopere.getModel().getSize(); a++)
        {
            for (int b = 0; b < brikker.size(); b++)
            {
                if (((Brikke)velgLopere.getModel().getElementAt(a)).getOpprinneligePoster() ==
                ((Brikke)brikker.elementAt(b)).getOpprinneligePoster())
                {
                    selected[index++] = a;
                }
            }
        }
        // Changing the selection fires the selection listener, which in turn rebuilds the graph
        // through visValgteLopere.
        velgLopere.setSelectedIndices(selected);
    }
    ActionListener a_vis = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            System.out.println("a_vis");
            // The end index is inclusive: 4 selects rows 0 to 4, that is five runners, and "Alle"
            // uses the last index of the list.
            int interval = 1;
            if (vis1.isSelected())
            {
                interval = 4; // 5 best
            }
            if (vis2.isSelected())
            {
                interval = 9; // 10 best
            }
            if (vis3.isSelected())
            {
                interval = velgLopere.getModel().getSize() - 1;
            }

            // This fires the selection listener in addition to the explicit call below.
            velgLopere.getSelectionModel().setSelectionInterval(0,interval);

            visValgteLopere();
        }
    };

    /**
     * Accumulated reference time per control: element i is the sum of (tid - tidfrabeste) over
     * legs 0..i of the first card. Legs with reference times of 120 and 90 give [120, 210].
     */
    Vector flatGrafTider = new Vector();
    /**
     * The card set being drawn; after setListData(Vector) it is the same object as loype.
     */
    Vector data;
    /**
     * The course's control codes; their count sets the number of strips and the index of the last
     * control.
     */
    Vector poster;

    /**
     * Drawing height in pixels, used by pointFromTime and by all column sizes; it is changed
     * through setSize(int).
     */
    int height = 600;
    /**
     * Vertical time span in seconds, with spanFrom at the top and spanTil at the bottom.
     */
    int spanTil;
    int spanFrom = 0;

    JPanel colPanel = new JPanel();
    /**
     * The strip with post -2 draws only the minute labels on the left edge.
     */
    Column minColumn = new Column(this,-2);
    JPanel northPanel = new JPanel();
    public ResultatGraf2()
    {
        super();

        setLayout(new BorderLayout(0,0));
        colPanel.setLayout(new BoxLayout(colPanel, BoxLayout.X_AXIS));
        colPanel.setAlignmentY(colPanel.TOP_ALIGNMENT);
        add(minColumn,BorderLayout.WEST);
        add(colPanel, BorderLayout.CENTER);
        add(nameColumn,BorderLayout.EAST);
        add(northPanel,BorderLayout.NORTH);
        colPanel.setBackground(Color.white);
        northPanel.setBackground(Color.white);

        setupControlPanel();
    }

    /**
     * Replaces loype with a new container holding clones of the given cards, then sorts it. The
     * container is cloned before it is emptied because velgLopere's model holds the previous
     * loype, and emptying that in place would empty the list too; cloning the cards keeps the
     * recalculation away from the entries shown in the list. Only "Beste tid i utvalget"
     * recalculates the legs within the chosen cards; "Beste tid" keeps the course's own best times.
     */
    void setLoype(Vector brikker)
    {
        // GÖR om loype till alt omsorterat o.s.v.
        loype = (Loype)loype.clone();
        loype.setSize(0);
        for (int a=0; a < brikker.size(); a++)
        {
            loype.add(((Brikke)brikker.elementAt(a)).clone());
        }

        // The course is calculated and sorted only for a non-empty set.
        if (loype.size() > 0)
        {
            if (sammenlign2.isSelected())
                loype.beregnLoype();
            loype.sorterLoype();
        }
    }
    /**
     * Rebuilds one Column per control from the given cards and resizes the panels. poster must
     * already be set by setListData(Loype), and the first card after sorting supplies each leg's
     * reference time.
     */
    public void setListData(Vector brikker)
    {
        System.out.println("setListData (Vector)");
        setLoype(brikker);

        data = loype;

        int akkumulert = 0;
        flatGrafTider.setSize(0);

        colPanel.removeAll();
        if (brikker.size() > 0)
        {
            for (int a = 0; a < poster.size(); a++)
            {
                Strekk k =
                (Strekk)((Brikke)data.elementAt(0)).getPresentasjonsPoster().
                elementAt(a);

                // k.tid - k.tidfrabeste is this leg's reference time; its running sum is the flat
                // line that every card is measured against.
                akkumulert += k.tid - k.tidfrabeste;
                flatGrafTider.add(new Integer(akkumulert));

                colPanel.add(new Column(this,a));

                bestetid = loype.getBesteBrikke().tid.theTime;

                // Strip width is the leg's share of the best total time, scaled to 800 pixels. A
                // 120 s leg with a best total of 2400 s gives 40 px preferred, 160 px maximum and
                // 10 px minimum.
                width = 800 * (double)(k.tid - k.tidfrabeste) / bestetid;
                ((Column)colPanel.getComponent(a)).setMaxWidth((int)(width*4));
                ((Column)colPanel.getComponent(a)).setPreferredWidth(
                                                            (int)(width));
                ((Column)colPanel.getComponent(a)).setMinWidth((int)(width/4));
                // Short legs are kept at least 10 px wide, so their lines stay visible and can be
                // hovered.
                if (width <= 10)
                {
                    ((Column)colPanel.getComponent(a)).setMinWidth(10);
                    ((Column)colPanel.getComponent(a)).setPreferredWidth(10);
                }
                ((Column)colPanel.getComponent(a)).setAlignmentY(
                    colPanel.TOP_ALIGNMENT);

                // Bottom of the span: worst total time minus the reference total, plus a 25 s
                // margin. A worst time of 3000 s against a reference of 2400 s gives 625. This
                // runs after the Column constructor has reset spanTil to 2000, and that order must
                // hold.
                spanTil = 25 + Loype.getDarligstBrikke(data).tid.theTime;
                spanTil -= ((Integer)flatGrafTider.lastElement()).intValue();
            }
        }
        repaint();
        colPanel.setMinimumSize(new Dimension(200,height));
        colPanel.setPreferredSize(new Dimension(400,height));
        colPanel.setMaximumSize(new Dimension(800,height));

        nameColumn.setMinimumSize(new Dimension(100,height));
        nameColumn.setPreferredSize(new Dimension(200,height));
        nameColumn.setMaximumSize(new Dimension(300,height));

        minColumn.setMinimumSize(new Dimension(10,height));
        minColumn.setPreferredSize(new Dimension(20,height));
        minColumn.setMaximumSize(new Dimension(30,height));

        // Name positions are computed from the freshly built data and flat times.
        nameColumn.preparePaint(data);

        colPanel.revalidate();
    }
    /**
     * Changes the drawing height while keeping every strip's widths, then recomputes the name
     * positions; the sizes of minColumn and nameColumn are left as they were.
     */
    void setSize(int size)
    {
        height = size;
        for (int a = 0; a < colPanel.getComponentCount(); a++)
        {
            Column c = (Column)colPanel.getComponent(a);
            c.setMinimumSize(new Dimension(c.getMinimumSize().width,height));
            c.setPreferredSize(new Dimension(c.getPreferredSize().width,
                                                                    height));
            c.setMaximumSize(new Dimension(c.getMaximumSize().width,height));
        }

        colPanel.setMinimumSize(new Dimension(colPanel.getMinimumSize().width,
                                                                    height));
        colPanel.setPreferredSize(new Dimension(
                            colPanel.getPreferredSize().width,height));
        colPanel.setMaximumSize(new Dimension(
                            colPanel.getMaximumSize().width,height));
        nameColumn.preparePaint(data);
    }

    int bestetid;
    double width;
    /**
     * Entry point for a new course result: keeps only approved entries, stores the control codes,
     * builds the graph from all of them, fills the runner list, and then applies the chosen top-N
     * selection, which rebuilds the graph from that subset.
     */
    public void setListData(Loype brikker)
    {
        System.out.println("setListData (Loype)");
        loype = (Loype)brikker.clone();
        for (int a = 0; a< loype.size(); a++)
        {
            if (! loype.erGodkjent((Brikke)loype.elementAt(a)))
            {
                loype.removeElementAt(a);
                // Steps back so that the entry moved into the removed slot is checked too.
                a--;
            }
        }
        // Must be set before setListData(Vector), whose loop runs over poster.
        this.poster = brikker.getLoypeKoder();
        setListData((Vector)loype);
        // loype is now the sorted, recalculated container made by setLoype, so the list shows the
        // runners in that order.
        velgLopere.setListData(loype);
        a_vis.actionPerformed(null);
    }

    /**
     * Start point of a drag, in the strip where the drag began; it is set on the first drag event
     * and cleared by any plain mouse move.
     */
    Point draggedFrom = null;
    int draggedFraPost;
    /**
     * Maps a y pixel back to seconds using the component's actual height. With a span of 0 to 625
     * s and a height of 600 px, y = 300 gives 312.
     */
    int timeFromY(double y)
    {
        double time = (y * (double)(spanTil - spanFrom) / (double)
                                                        getHeight())+spanFrom;
        return (int)time;
    }

    /**
     * Inverse of timeFromY, but based on the height field: with a span of 625 s over 600 px, 120 s
     * maps to pixel 115.
     */
    int pointFromTime(double time)
    {
                        // sekunder i spennet (spanTil - spanFrom) per piksel i høyden
                        double scale = (double)(spanTil - spanFrom);
                        scale /= (double)(height);
                        // Trekk fra spanFrom, og del på scale:
                        return (int)((time-spanFrom)/scale);
    }

    /**
     * Vertical position of a card at control post: its accumulated time minus the reference total
     * at that control. Accumulated 1300 s against a reference of 1200 s is 100 s behind, which is
     * 96 px on a 625 s span over 600 px.
     */
    int pointFromStrekk(Strekk s, int post)
    {
        return pointFromTime(s.akkumulert -( (Integer)
                            flatGrafTider.elementAt(post)).intValue());
    }

    /**
     * Name labels ordered and placed by where each card ends in the last strip.
     */
    NameColumn nameColumn = new NameColumn(true,true)
    {
        // Sorts cards that end lower in the graph (further behind) first; it never returns 0, so
        // equal positions compare as 1.
        int compare(Brikke b1,Brikke b2)
        {
            return
            pointFromStrekk((Strekk)(b1.getPresentasjonsPoster()).
                    lastElement(),poster.size()-1) >
            pointFromStrekk((Strekk)(b2.getPresentasjonsPoster()).
                    lastElement(),poster.size()-1) ? -1:1;
        }

        int pointFromBrikke(Brikke b)
        {
            return pointFromStrekk((Strekk)(b.getPresentasjonsPoster()).
                    lastElement(),poster.size()-1);
        }
        public void paint(Graphics g)
        {
            // Nothing is drawn before the first data arrive, while poster is still unset and there
            // are no flat times.
            if (flatGrafTider.size() == 0)
            {
                return;
            }

            super.paint(g);
        }
    };
    /**
     * One vertical strip: post -2 draws minute labels, and post >= 0 draws each card's leg as a
     * line and handles tooltips and drag selection. The lines drawn during paint are kept in lines
     * for hit testing.
     */
    static class Column extends JPanel implements MouseMotionListener,
                                                                MouseListener
    {
        Vector lines;
        Strekk toolTipStrekk;
        Brikke toolTipBrikke;
        int post;
        Strekk s; // temp

        /**
         * Swing calls this when it shows the tooltip; the tooltip paints the card and leg last
         * found under the pointer by mouseMoved.
         */
        public JToolTip createToolTip()
        {
            ResultatToolTip t = new ResultatToolTip(graf,toolTipBrikke,
                                                            toolTipStrekk);
            t.setComponent(this);
            t.setBackground(Color.white);
            t.setFont(new Font("SansSerif",Font.BOLD,10));
            System.out.println("create tooltip");
            return t;
        }
        public void mouseClicked(MouseEvent e)
        {
        }
        public void mouseEntered(MouseEvent e)
        {
        }
        public void mouseExited(MouseEvent e)
        {
        }
        public void mousePressed(MouseEvent e)
        {
        }
        /**
         * Ends a drag: picks the cards whose position at the last control falls between the start
         * y and the release y, and shows only them. The rectangle spans the strip's full width, so
         * the fixed x of 2 is always inside it and only y decides.
         */
        public void mouseReleased(MouseEvent e)
        {
            System.out.println("Mouse released ");
            if (graf.draggedFrom != null)
            {
                // The band runs either way from the start, so a drag upwards selects as well.
                Rectangle r = new Rectangle(0,Math.min((int)graf.draggedFrom.getY(),
                                            (int)e.getPoint().getY()),getWidth(),
                                            Math.abs((int)e.getPoint().getY()-
                                            (int)graf.draggedFrom.getY()));
                System.out.println("Endrer zoom "+r+" post "+post);
                Vector brikker = new Vector();
                for (int a = 0; a < graf.data.size(); a++)
                {
                    Brikke b = (Brikke)graf.data.elementAt(a);
                    if (r.contains(new Point(2,graf.pointFromStrekk(
                                    (Strekk)b.getPresentasjonsPoster().
                                    lastElement(),graf.poster.size()-1))))
                    {
                        System.out.println("la inn brikke "+
                                            graf.data.elementAt(a));
                        brikker.add(b);
                    }
                }
                graf.updateSelection(brikker);
                graf.setListData(brikker);
            }
        }

        /**
         * Puts the card under the pointer, and its leg at this strip, into the tooltip text; a
         * null text removes the tooltip.
         */
        public void mouseMoved(MouseEvent e)
        {
            Point p = e.getPoint();
            Brikke b = brikkeAtPoint(p);
            if (b != null)
            {
                toolTipBrikke = b;
                toolTipStrekk = strekkFraBrikke(b);

                setToolTipText(b.getNavn()+ " " + new Time(toolTipStrekk.tid) +
                        " +" + new Time(toolTipStrekk.tidfrabeste)+ " " +
                        toolTipStrekk.strekkplassering +
                        " akk:"+toolTipStrekk.akkumulertplassering +
                        " kode:"+toolTipStrekk.kode + " "+b.color);
            }
            else
            {
                setToolTipText(null);
            }
            // Any plain move clears the drag start, so the next drag begins afresh.
            graf.draggedFrom = null;
        }

        public void mouseDragged(MouseEvent e)
        {
            // Only the first drag event records the start; later drag events leave it unchanged.
            if (graf.draggedFrom == null)
            {
                graf.draggedFrom = e.getPoint();
                graf.draggedFraPost = post;
            }

            System.out.println("Dragged!----------------------");
        }

        /**
         * The width setters always pair the width with graf.height.
         */
        void setPreferredWidth(int w)
        {
            setPreferredSize(new Dimension(w,graf.height));
        }
        void setMinWidth(int w)
        {
                        setMinimumSize(new Dimension(w,graf.height));
        }
        void setMaxWidth(int w)
        {
            setMaximumSize(new Dimension(w,graf.height));
        }

        /**
         * Tests a 4x4 pixel box around the pointer against the lines from the last paint; the
         * index of the first line hit is used as an index into graf.data. A card whose leg is not
         * drawn has null in its place.
         */
        Brikke brikkeAtPoint(Point2D p)
        {
            for (int a = 0; a < lines.size(); a++)
            {
                Line2D l = (Line2D)lines.elementAt(a);
                Rectangle r = new Rectangle((int)p.getX()-2,(int)p.getY()-2,4,4);
                if (l != null && l.intersects(r))
                {
                    return (Brikke)graf.data.elementAt(a);
                }
            }
            return null;
        }

        /**
         * The card's leg that ends at this strip's control.
         */
        Strekk strekkFraBrikke(Brikke b)
        {
            return (Strekk)b.getPresentasjonsPoster().elementAt(post);
        }

        private final ResultatGraf2 graf;
        /**
         * With this constructor post stays 0 and no mouse listeners are added.
         */
        public Column(final ResultatGraf2 graf)
        {
            this.graf = graf;
            lines = new Vector();
            // Every construction resets spanTil to 2000; setListData recomputes it after creating
            // each strip.
            graf.spanTil=2000;
        }
        public Column(final ResultatGraf2 graf,int a)
        {
            this.graf = graf;
            lines = new Vector();
            post = a;
            graf.spanTil=2000;
            // Negative posts, such as the label strip, are white; control strips alternate light
            // and dark grey.
            if (post < 0)
            {
                setBackground(Color.white);
            }
            else if (post % 2 == 0)
            {
                setBackground(Color.lightGray);
            }
            else
            {
                setBackground(Color.gray);
            }
            addMouseMotionListener(this);
            addMouseListener(this);
        }
        public void paint(Graphics g)
        {
            super.paint(g);

            // Rebuilt on every paint, so hit testing matches what is on screen.
            lines.setSize(0);

            // A white rule is drawn every 60 s from the top of the span.
            for (int y = 0 ; y < graf.spanTil; y+= 60)
            {
                int point = graf.pointFromTime(y);
                g.setColor(Color.white);
                g.drawLine(0,point,getWidth(),point);
            }

            // Only strips for real controls draw card lines; post -2 fails this test.
            if (post >= 0 && post < graf.poster.size())
            {
                for (int a = 0; a < graf.data.size(); a++)
                {
                    Brikke b = (Brikke)graf.data.elementAt(a);
                    g.setColor(b.color);
                    paintBrikke(b,post,g);
                }
            }

            if (post == -2)
            {
                // Labels count minutes: "1" at 60 s, "2" at 120 s, and so on; each text baseline
                // sits 5 px below its rule.
                int a = 1;
                for (int y = 60 ; y < graf.spanTil; y+= 60)
                {
                    int point = graf.pointFromTime(y);
                    g.setColor(Color.black);
                    g.drawString(""+a,6,point+5);
                    a++;
                }
            }
        }
        /**
         * Draws the card's leg from its position at the previous control (left edge) to its
         * position at this control (right edge); at the first control it starts at 0, the
         * reference line. A leg next to a dummy leg is not drawn and adds null to lines, so lines
         * keeps one entry per card.
         */
        void paintBrikke(Brikke b, int post, Graphics g)
        {
            int fra = 0;

            if (post > 0)
            {
                Strekk s1 =
                (Strekk)b.getPresentasjonsPoster().elementAt(post-1);

                if (s1.erDummy())
                {
                    lines.add(null);
                    return;
                }

                fra = graf.pointFromStrekk(s1,post-1);
            }

            s =
            (Strekk)b.getPresentasjonsPoster().elementAt(post);

            if (s.erDummy())
            {
                lines.add(null);
                return;
            }

            int point = graf.pointFromStrekk(s,post);

            Graphics2D g2 = ((Graphics2D)g);

            Line2D l2d = new Line2D.Float(0,fra,getWidth(),point);
            lines.add(l2d);

            BasicStroke bs = new BasicStroke(1.5f);
            g2.setStroke(bs);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
            g2.draw(l2d);
        }
    }

    /**
     * Tooltip whose look comes from ResultatCelleUI for one card and one leg, with a black border.
     */
    static class ResultatToolTip extends JToolTip
    {
        private final ResultatGraf2 graf;
        public ResultatToolTip(final ResultatGraf2 graf, Brikke b,Strekk toolTipStrekk)
        {
            this.graf = graf;
            this.setUI(
            new ResultatCelleUI(b,toolTipStrekk));
            setBorder(BorderFactory.createLineBorder(Color.black));
        }
    }
}
