/*
 * Fills a ButtonBarPanel with four lookup tables and an invert command, and each label is run as
 * an ImageJ command.
 */
package ij2x.plugin;

import javax.swing.JPanel;

/**
 * The LUT Bar: applies lookup tables to the current image.
 */
@SuppressWarnings("serial")
public class LutPanel extends ButtonBarPanel {

	public JPanel createControlBar() {
		return createBar("Grays", "Fire", "Ice", "Spectrum", "Invert LUT");
	}
}
