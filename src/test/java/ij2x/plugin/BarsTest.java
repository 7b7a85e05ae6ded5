/*
 * Starts ImageJ with its window hidden and builds one CollapsiblePane's bars for the whole class.
 * Each test shows a small image, clicks one button by its label and polls until ImageJ's effect
 * appears. Bars are picked by index into the pane's commandPanel, in the order
 * createCollapsibleGUI fills them, and closeImage discards each test's image unsaved.
 */
package ij2x.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.gui.StackWindow;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A button of each bar, as createCollapsibleGUI() fills the bars, run on a small image.
 */
public class BarsTest {
	static CollapsiblePane pane;
	static JPanel bar;
	ImagePlus imp;

	@BeforeClass
	public static void createBars() {
		new ImageJ(ImageJ.NO_SHOW);
		pane = new CollapsiblePane();
		bar = pane.createCollapsibleGUI();
	}

	@AfterClass
	public static void stop() {
		pane.stop();
	}

	@After
	public void closeImage() {
		// Clearing changes keeps close from asking whether to save an image that a test altered.
		imp.changes = false;
		imp.close();
	}

	/** Shows a 4 x 3 image of the given slices, with pixel (0, 0) set to 100. */
	void show(int slices) {
		imp = IJ.createImage("test", "8-bit black", 4, 3, slices);
		// One bright pixel gives later tests a value to trace: invert turns 100 into 155, and a
		// horizontal flip moves it from x 0 to x 3.
		imp.getProcessor().set(0, 0, 100);
		imp.show();
		// Waiting until the image is current keeps the next click from acting on no image or on an
		// older one.
		waitFor(() -> WindowManager.getCurrentImage() == imp);
	}

	/** Clicks the button of the command in the bar at index i of the pane's bars. */
	static void click(int i, String command) {
		for (Component c : pane.commandPanel[i].getComponents()) {
			if (((AbstractButton) c).getText().equals(command)) {
				((AbstractButton) c).doClick();
				return;
			}
		}
		throw new AssertionError("no button " + command);
	}

	/** Moves the pointer over the bar, which brings the Imagetype Bar up to date. */
	static void movePointer() {
		// A synthetic move at (1, 1) is handed straight to the pane's mouseMoved, so no real
		// pointer or event queue is needed.
		pane.mouseMoved(new MouseEvent(bar, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false));
	}

	static void waitFor(BooleanSupplier done) {
		// Commands run off the test thread, so this polls every 50 ms for up to five seconds; the
		// last check makes a timeout fail the test.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			IJ.wait(50);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void commandBarClosesTheImage() {
		show(1);
		click(0, "Close");
		waitFor(() -> imp.getWindow() == null);
	}

	@Test
	public void lutBarInvertsTheLut() {
		show(1);
		click(1, "Invert LUT");
		waitFor(() -> imp.isInvertedLut());
	}

	@Test
	public void stackBarStepsToTheNextSlice() {
		show(3);
		click(2, "Next Slice [>]");
		waitFor(() -> imp.getCurrentSlice() == 2);
	}

	@Test
	public void mathBarInvertsThePixels() {
		show(1);
		click(3, "Invert");
		waitFor(() -> imp.getProcessor().get(0, 0) == 155);
	}

	@Test
	public void imagetypeBarConvertsTheImage() {
		show(1);
		movePointer();
		// Clicking does nothing on a disabled button, so movePointer first brings the Imagetype
		// Bar's buttons up to date for the 8-bit image.
		click(4, "16-bit");
		waitFor(() -> imp.getType() == ImagePlus.GRAY16);
	}

	@Test
	public void imagetypeButtonsFollowTheCurrentImage() {
		show(1);
		movePointer();
		for (Component c : pane.commandPanel[4].getComponents()) {
			// For the 8-bit image only the 8-bit button is disabled; after closing, with no
			// current image, all of them are.
			assertEquals(!((AbstractButton) c).getText().equals("8-bit"), c.isEnabled());
		}
		imp.changes = false;
		imp.close();
		waitFor(() -> WindowManager.getCurrentImage() == null);
		movePointer();
		for (Component c : pane.commandPanel[4].getComponents()) {
			assertFalse(c.isEnabled());
		}
	}

	@Test
	public void transformBarFlipsTheImage() {
		show(1);
		click(5, "Flip Horizontally");
		waitFor(() -> imp.getProcessor().get(3, 0) == 100);
	}

	@Test
	public void adjustBarOpensTheAdjuster() {
		show(1);
		click(6, "Brightness/Contrast...");
		waitFor(() -> WindowManager.getWindow("B&C") != null);
		WindowManager.getWindow("B&C").dispose();
	}

	@Test
	public void movieBarStartsAndStopsTheAnimation() {
		show(3);
		StackWindow window = (StackWindow) imp.getWindow();
		click(7, "Start Animation [\\]");
		waitFor(() -> window.getAnimate());
		click(7, "Stop Animation");
		waitFor(() -> !window.getAnimate());
	}

	@Test
	public void overlayBarRemovesTheOverlay() {
		show(1);
		imp.setOverlay(new Overlay(new Roi(0, 0, 2, 2)));
		click(8, "Remove Overlay");
		waitFor(() -> imp.getOverlay() == null);
	}
}
