/*
 * Fills a ButtonBarPanel with three animation commands; the bracketed key is part of the ImageJ
 * command name that the label must match.
 */
package ij2x.plugin;

import javax.swing.JPanel;

/**
 * The Movie Bar: starts and stops the animation of the current stack.
 */
@SuppressWarnings("serial")
public class MovieControllerPanel extends ButtonBarPanel {

	public JPanel controlButton() {
		return createBar("Start Animation [\\]", "Stop Animation", "Animation Options...");
	}
}
