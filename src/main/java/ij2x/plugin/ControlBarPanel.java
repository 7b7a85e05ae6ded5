/*
 * Fills a ButtonBarPanel with five ImageJ file and edit commands, and each label is also the
 * command it runs.
 */
package ij2x.plugin;

import javax.swing.JPanel;

/**
 * The Command Bar: opens, saves, duplicates, undoes and closes images.
 */
@SuppressWarnings("serial")
public class ControlBarPanel extends ButtonBarPanel {

	public JPanel createControlBar() {
		return createBar("Open...", "Save", "Duplicate...", "Undo", "Close");
	}
}
