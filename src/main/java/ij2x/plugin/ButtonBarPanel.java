/*
 * Subclasses pass ImageJ menu command names to createBar, which adds one button per name with this
 * bar as the listener of every button. A click sends the button's text on to ImageJ.
 */
package ij2x.plugin;

import ij.IJ;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The code the nine bars share: one button for each ImageJ menu command, which runs it on the
 * current image in a thread of its own, as the menu does.
 */
@SuppressWarnings("serial")
public abstract class ButtonBarPanel extends JPanel implements ActionListener {

	/**
	 * Adds a button for each command and returns this bar.
	 */
	protected JPanel createBar(String... commands) {
		for (String command : commands) {
			JButton button = new JButton(command);
			button.addActionListener(this);
			add(button);
		}
		return this;
	}

	public void actionPerformed(ActionEvent e) {
		// A JButton's action command defaults to its text, so each label must match an ImageJ
		// command exactly.
		IJ.doCommand(e.getActionCommand());
	}
}
