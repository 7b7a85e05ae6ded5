/*
 * Fills a ButtonBarPanel with five stack commands through controlButton; the bracketed keys are
 * part of the ImageJ command names.
 */
package ij2x.plugin;

import javax.swing.JPanel;

/**
 * The Stack Bar: stack commands on the current stack.
 */
@SuppressWarnings("serial")
public class StackControlPanel extends ButtonBarPanel {

	public JPanel controlButton() {
		return createBar("Previous Slice [<]", "Next Slice [>]", "Add Slice", "Delete Slice", "Z Project...");
	}
}
