/*
 * Fills a ButtonBarPanel with five adjuster commands, and each button passes its own label to
 * ImageJ as the command to run.
 */
package ij2x.plugin;

import javax.swing.JPanel;

/**
 * The Adjust Bar: opens ImageJ's adjusters for the current image.
 */
@SuppressWarnings("serial")
public class AdjustPanel extends ButtonBarPanel {

	public JPanel createControlBar() {
		return createBar("Brightness/Contrast...", "Window/Level...", "Color Balance...", "Threshold...", "Size...");
	}
}
