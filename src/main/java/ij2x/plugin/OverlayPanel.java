/*
 * Fills a ButtonBarPanel with five ImageJ overlay commands, and each label is passed on unchanged
 * as the command it runs.
 */
package ij2x.plugin;

import javax.swing.JPanel;

/**
 * The Overlay Bar: overlay commands on the current image.
 */
@SuppressWarnings("serial")
public class OverlayPanel extends ButtonBarPanel {

	public JPanel createControlBar() {
		return createBar("Add Selection...", "Show Overlay", "Hide Overlay", "Remove Overlay", "Flatten");
	}
}
