/*
 * Base panel for result views that take course results and supply a control panel.
 */
package gui.resultat;

import emit.data.Loype;

import javax.swing.JPanel;

public abstract class ResultatPresentasjon extends JPanel
{
    Loype loype;
    public abstract void setListData(Loype brikker);

    abstract JPanel getControlPanel();
}
