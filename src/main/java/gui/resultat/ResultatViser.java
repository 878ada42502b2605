/*
 * Opens a window that shows the results of a Loep taken from the remote race server and keeps them
 * current. The constructor connects to the server, fetches the Loep, shows it in a ResultatExp and
 * registers a client callback. When a card is inserted, that callback re-displays the course it
 * belongs to. F12 writes the Loep to an HTML file and opens it. Closing the window unregisters the
 * client and ends the process.
 */
package gui.resultat;

import emit.data.Brikke;
import emit.data.Loep;
import emit.data.Loype;
import emit.io.ConfigFile;
import emit.io.EnkelStrekkFileWriter;
import emit.io.remote.RemoteClientAdapter;
import emit.io.remote.RemoteClientInterface;
import emit.io.remote.RemoteServerInterface;
import emit.io.remote.RemoteServerStub;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Shows the race results from the remote race server and updates them as cards are inserted.
 */
public class ResultatViser extends JFrame {
	public static void main(String[] args) {
		ResultatViser r = new ResultatViser();
		r.setVisible(true);
	}
	/**
	 * Writes lop to tmpLagreNavn plus ".htm" (tmpRace.htm with the default name) and opens that
	 * file with explorer; a failure to write or to open it is shown in a message.
	 */
	Action print = new AbstractAction("Print") {
		public void actionPerformed(ActionEvent e) {
			try {
				FileOutputStream fo = new FileOutputStream(tmpLagreNavn + ".htm");
				EnkelStrekkFileWriter w = new EnkelStrekkFileWriter(fo);
				try {
					w.writeLoep(lop);
				} finally {
					// Closing the writer before the exec call makes sure the file is complete when
					// it is opened, and releases it when writing fails.
					w.close();
				}
				Runtime.getRuntime().exec("explorer " + tmpLagreNavn + ".htm");
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(ResultatViser.this, "Kunne ikke skrive eller vise " + tmpLagreNavn + ".htm: " + ex.getMessage());
			}
		}
	};
	Loep lop;
	ResultatExp res = new ResultatExp();
	RemoteClientInterface rc;
    RemoteServerInterface ri;
	String tmpLagreNavn;
	public ResultatViser() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
                 try {
                    // no server connection if the setup failed
                    if (ri != null)
                        ri.removeClient(rc);
                 } catch (RemoteException ex) {
                 }
				 dispose();
				 System.exit(0);
			}
		});
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F12 work whenever focus is anywhere inside res;
        // the "Print" key must match the one put in the action map below.
        res.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "Print");
		res.getActionMap().put("Print",print);
		setBounds(100,100,800,700);
		getContentPane().add(res);
		try {
			ConfigFile config = new ConfigFile("config.cfg");
			// Falls back to "tmpRace" when the config file has no tempLagreNavn entry.
			tmpLagreNavn = config.getKey("tempLagreNavn","tmpRace",false);
            ri = RemoteServerStub.setupRace();
            // The Loep is fetched only once; both the print action and the callback below read
            // this same instance.
            lop = ri.getLoep();
            rc = new RemoteClientAdapter() {
                // The server invokes this remotely; it puts the chip into the course whose ID was
                // sent and shows only that course, not the whole Loep as the initial display does.
                // Both happen on the event thread, which also paints lop.
                public void inserted(final Brikke b, final Integer loypeID) throws RemoteException {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            System.out.println("Setter inn brikke "  + b.nummer);
                            Loype loype = lop.getLoypeFraID(loypeID.intValue());
                            loype.addElement(b);
                            res.setListData(loype);
                            System.out.println("Ferdig med \u00e5 sette inn");
                        }
                    });
                }
            };
            // Registered only after lop is set, so the callback never runs against a null lop.
            ri.addClient(rc);
            res.setListData(lop);
        } catch (NotBoundException e) {
			JOptionPane.showMessageDialog(this,"Fant ikke ResultatServer");
		} catch (RemoteException e) {
			JOptionPane.showMessageDialog(this,"RemoteException");
			e.printStackTrace();
        } catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this,"FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,"IOException");
			e.printStackTrace();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,"Exception");
			e.printStackTrace();
		}
	}
}
