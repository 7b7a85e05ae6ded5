/*
 * Fills a ButtonBarPanel with six ImageJ math commands, and each button's label is the command it
 * runs.
 */
package ij2x.plugin;

import javax.swing.JPanel;

/**
 * The Math Bar: math on the current image's pixels.
 */
@SuppressWarnings("serial")
public class MathPanel extends ButtonBarPanel {

	public JPanel createControlBar() {
		return createBar("Add...", "Subtract...", "Multiply...", "Divide...", "Log", "Invert");
	}
}
