/*
 * Shows each entry of a Loype as two list rows, a name row and a result row, both painted by one
 * shared ResultatTabell3. For each row being painted, the renderer points that table at the
 * matching entry and returns either its name part or the table itself.
 */
package gui.resultat;

import emit.data.Loype;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ResultatListe extends JList
{
    Vector data;

    ListCellRenderer renderer = new Renderer();

    public ResultatListe()
    {
        super();
        setCellRenderer(renderer);
setAlignmentX(LEFT_ALIGNMENT);
    }



	/**
	 * Re-installs the stored rows through JList's Vector overload, which makes the list rebuild
	 * its model and repaint.
	 */
	public void tableChanged()
	{
		if (data != null)
		{
			setListData(data);
		}
	}

    ResultatTabell3 res3 = new ResultatTabell3();

    public void setListData(Loype brikker)
    {
        // Each entry appears twice: name row and result row
        data = new Vector();
        for (int a=0; a < brikker.size(); a++)
        {
            data.add(brikker.elementAt(a));
            data.add(brikker.elementAt(a));
        }

        res3.setListData(brikker);

        super.setListData(data);
        setBackground(Color.white);
System.out.println("fixed"+getFixedCellWidth());

System.out.println("fixed"+getPreferredSize());
System.out.println("fixed"+getLayout());
System.out.println("fixed"+getPreferredScrollableViewportSize());
System.out.println("fixed"+getPreferredSize());
System.out.println("fixed"+getScrollableTracksViewportWidth());


        getCellBounds(0,1);
doLayout();
// Clearing the maximum size first makes getMaximumSize report the computed height, which is kept
// while the width is capped at res3.maxw.
setMaximumSize(null);
setMaximumSize(new Dimension(res3.maxw,getMaximumSize().height));
System.out.println("max"+getMaximumSize());
setBackground(Color.gray);
    }

    class Renderer implements ListCellRenderer
    {
        public Component getListCellRendererComponent
                     (JList list,
                     Object value,            // value to display
                     int index,               // cell index
                     boolean isSelected,      // is the cell selected
                     boolean cellHasFocus)    // the list and the cell
                                              // have the focus
        {
            // Both rows of an entry map to that entry: index 5 gives entry 2, shown as its result
            // row.
            res3.setRow(index/2);

            if (index%2 == 1) return res3;
            return res3.navneTabell;
        }
    }
}
