/*
 * Modal question with four answers: Ja, Ja til alle, Nei and Nei til alle. The caller puts the
 * question in jTextArea1 and reads the answer from value once setVisible(true) returns; closing the
 * window answers NO_OPTION.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class YesToAllPane extends JDialog {
	public static final int YES_OPTION = 0;
	public static final int YES_TO_ALL_OPTION = 1;
	public static final int NO_OPTION = 2;
	public static final int NO_TO_ALL_OPTION = 3;

	public JTextArea jTextArea1 = new JTextArea();
	/** Svaret; en av konstantene over. */
	public int value = NO_OPTION;

	public YesToAllPane(Frame owner, boolean modal) {
		super(owner, modal);
		jTextArea1.setEditable(false);
		getContentPane().add(jTextArea1, BorderLayout.CENTER);
		JPanel knapper = new JPanel();
		knapper.add(knapp("Ja", YES_OPTION));
		knapper.add(knapp("Ja til alle", YES_TO_ALL_OPTION));
		knapper.add(knapp("Nei", NO_OPTION));
		knapper.add(knapp("Nei til alle", NO_TO_ALL_OPTION));
		getContentPane().add(knapper, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(450, 150);
		setLocationRelativeTo(owner);
	}

	/** A button that sets value to svar and closes the dialog. */
	JButton knapp(String tekst, final int svar) {
		JButton b = new JButton(tekst);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				value = svar;
				dispose();
			}
		});
		return b;
	}
}
