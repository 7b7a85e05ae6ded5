/*
 * Each bar adds itself to a static list shared by all instances, and updateState walks that list
 * to enable or disable every button by the current image's type. After createControlBar,
 * updateState must be called again whenever the current image changes.
 */
package ij2x.plugin;

import ij.ImagePlus;
import ij.WindowManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * The Imagetype Bar: converts the current image to another type. Its buttons follow the current
 * image.
 */
@SuppressWarnings("serial")
public class ImageTypePanel extends ButtonBarPanel {
	/** The command of each ImagePlus type, indexed by ImagePlus.getType(). */
	private static final String[] typeCommands = {"8-bit", "16-bit", "32-bit", "8-bit Color",
			"RGB Color"};
	private static final List<ImageTypePanel> bars = new ArrayList<ImageTypePanel>();

	public JPanel createControlBar() {
		// 8-bit Color has no button here, so for an image of that type all four buttons stay
		// enabled.
		createBar("8-bit", "16-bit", "32-bit", "RGB Color");
		bars.add(this);
		updateState();
		return this;
	}

	/**
	 * Enables the buttons of every Imagetype Bar but the current image's type; with no image
	 * open, none is enabled.
	 */
	public static void updateState() {
		ImagePlus imp = WindowManager.getCurrentImage();
		for (ImageTypePanel bar : bars) {
			for (Component button : bar.getComponents()) {
				// For a 16-bit image, getType gives 1, which looks up 16-bit and disables just
				// that button.
				button.setEnabled(imp != null
						&& !((AbstractButton) button).getText().equals(typeCommands[imp.getType()]));
			}
		}
	}
}
