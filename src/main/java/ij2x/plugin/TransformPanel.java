/*
 * Fills a ButtonBarPanel with four flip and rotate commands through controlButton, and each label
 * is run as an ImageJ command.
 */
package ij2x.plugin;

import javax.swing.JPanel;

/**
 * The Transform Bar: flips and rotates the current image.
 */
@SuppressWarnings("serial")
public class TransformPanel extends ButtonBarPanel {

	public JPanel controlButton() {
		return createBar("Flip Horizontally", "Flip Vertically", "Rotate 90 Degrees Left", "Rotate 90 Degrees Right");
	}
}
