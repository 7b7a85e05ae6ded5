/*
 * Starts ImageJ hidden once; each test opens its own CollapsiblePane through run, finds the new
 * frame with that title and drives it on the event thread with invokeAndWait. Helpers read the bar
 * back from its children: each JLayer wraps one JXCollapsiblePane in bar order, the JLabel names
 * the bar in view and the last child is the Tool Box. Each test ends with stop.
 */
package ij2x.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import ij.ImageJ;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bar as run() builds it: stepping, choosing by action, the arrow tooltips, the Tool Box, the
 * spotlight and the background thread.
 */
public class CollapsiblePaneTest {
	/**
	 * The names are in the order the panes sit in the bar, so a pane's index gives its name.
	 */
	static final String[] names = {"Command Bar", "LUT Bar", "Stack Bar", "Math Bar",
			"Imagetype Bar", "Transform Bar", "Adjust Bar", "Movie Bar", "Overlay Bar"};
	static ImageJ imageJ;

	@BeforeClass
	public static void startImageJ() {
		imageJ = new ImageJ(ImageJ.NO_SHOW);
	}

	/** Opens the plugin as ImageJ does and returns the bar in its window. */
	static JPanel open(CollapsiblePane pane) {
		List<Frame> before = Arrays.asList(Frame.getFrames());
		pane.run("");
		for (Frame frame : Frame.getFrames()) {
			if (!before.contains(frame) && frame.isShowing()
					&& frame.getTitle().equals("CollapsiblePane")) {
				return (JPanel) ((JFrame) frame).getContentPane().getComponent(0);
			}
		}
		throw new AssertionError("no CollapsiblePane window");
	}

	/** The Tool Box button: the last in the bar. */
	static AbstractButton toolbox(JPanel bar) {
		return (AbstractButton) bar.getComponent(bar.getComponentCount() - 1);
	}

	static List<JXCollapsiblePane> panes(JPanel bar) {
		List<JXCollapsiblePane> panes = new ArrayList<JXCollapsiblePane>();
		for (Component c : bar.getComponents()) {
			if (c instanceof JLayer) {
				// Each collapsible pane sits inside the JLayer that receives the spotlight's
				// events, so the view is unwrapped.
				panes.add((JXCollapsiblePane) ((JLayer<?>) c).getView());
			}
		}
		return panes;
	}

	/** The name of the bar shown: the only pane that is visible and not collapsed. */
	static String shown(JPanel bar) {
		List<JXCollapsiblePane> panes = panes(bar);
		String shown = null;
		for (int i = 0; i < panes.size(); i++) {
			if (panes.get(i).isVisible() && !panes.get(i).isCollapsed()) {
				assertEquals("more than one bar shown", null, shown);
				shown = names[i];
			}
		}
		return shown;
	}

	static String label(JPanel bar) {
		for (Component c : bar.getComponents()) {
			if (c instanceof JLabel) {
				return ((JLabel) c).getText();
			}
		}
		return null;
	}

	/** The label names the bar, and it is the bar shown. */
	static void assertShown(String name, JPanel bar) {
		assertEquals(name, label(bar));
		assertEquals(name, shown(bar));
	}

	static void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
	}

	@Test
	public void stepsForwardAndBackThroughTheNineBars() throws Exception {
		CollapsiblePane pane = new CollapsiblePane();
		JPanel bar = open(pane);
		assertShown("Command Bar", bar);
		// leftButton steps forward: nine clicks from Command Bar visit indices 1 to 8 and then,
		// through i % 9, wrap back to 0.
		for (int i = 1; i <= 9; i++) {
			click(pane.leftButton);
			assertShown(names[i % 9], bar);
		}
		// rightButton steps back: the first of nine clicks wraps from Command Bar to Overlay Bar,
		// index 8, and the rest count down to 0.
		for (int i = 8; i >= 0; i--) {
			click(pane.rightButton);
			assertShown(names[i], bar);
		}
		click(pane.leftButton);
		click(pane.rightButton);
		assertEquals("Command Bar", shown(bar));
		pane.stop();
	}

	@Test
	public void choosingABarFromThePopupShowsItAndTheArrowsGoOn() throws Exception {
		CollapsiblePane pane = new CollapsiblePane();
		JPanel bar = open(pane);
		JLabel label = (JLabel) bar.getComponent(1);
		// A synthetic right-button press at (5, 5), flagged as a popup trigger, goes to the label;
		// the popup it opens is then read from MenuSelectionManager's selected path.
		SwingUtilities.invokeAndWait(() -> label.dispatchEvent(new MouseEvent(label,
				MouseEvent.MOUSE_PRESSED, 0, InputEvent.META_DOWN_MASK, 5, 5, 1, true,
				MouseEvent.BUTTON3)));
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		JMenuItem[] items = new JMenuItem[8];
		for (int i = 0; i < 8; i++) {
			items[i] = (JMenuItem) popup.getComponent(i);
			assertEquals(names[i], items[i].getText());
			assertTrue(items[i].isEnabled());
		}
		SwingUtilities.invokeAndWait(() -> popup.setVisible(false));
		click(items[3]);
		assertShown("Math Bar", bar);
		// Three steps forward from Math Bar reach Adjust Bar, index 6, so choosing LUT Bar next
		// shows that a choice works from anywhere.
		for (int i = 0; i < 3; i++) {
			click(pane.leftButton);
		}
		click(items[1]);
		assertShown("LUT Bar", bar);
		click(pane.leftButton);
		assertShown("Stack Bar", bar);
		// The first exposed action, fired with a null event, shows Command Bar, and stepping back
		// from there wraps to Overlay Bar.
		SwingUtilities.invokeAndWait(() -> pane.getActions()[0].actionPerformed(null));
		assertShown("Command Bar", bar);
		click(pane.rightButton);
		assertShown("Overlay Bar", bar);
		pane.stop();
	}

	@Test
	public void eachArrowTooltipNamesTheBarItLeadsTo() throws Exception {
		CollapsiblePane pane = new CollapsiblePane();
		JPanel bar = open(pane);
		JButton[][] arrows = {{pane.leftButton, pane.rightButton}, {pane.rightButton, pane.leftButton}};
		for (int i = 0; i < 10; i++) {
			for (JButton[] arrow : arrows) {
				// At the start the tooltips are the ones the arrows are made with.
				if (i > 0) {
					// From the second round on, a move over the arrow at (12, 12) comes before the
					// tooltip is read, which the test relies on to bring the tooltip up to date.
					SwingUtilities.invokeAndWait(() -> arrow[0].dispatchEvent(new MouseEvent(arrow[0],
							MouseEvent.MOUSE_MOVED, 0, 0, 12, 12, 0, false)));
				}
				String tooltip = arrow[0].getToolTipText();
				click(arrow[0]);
				// Case is ignored, and the label after the click must name the bar that the
				// tooltip announced as Next.
				assertTrue(tooltip, tooltip.equalsIgnoreCase("Next: " + label(bar)));
				click(arrow[1]);
			}
			// Stepping forward each round means ten rounds cover all nine bars and then Command
			// Bar again.
			click(pane.leftButton);
		}
		pane.stop();
	}

	@Test
	public void toolBoxShowsImageJAndLeavesEachBarAsItWas() throws Exception {
		CollapsiblePane first = new CollapsiblePane();
		JPanel bar = open(first);
		// The first bar is moved to LUT Bar and a second pane is opened, so the check below shows
		// that the Tool Box click leaves this bar's state alone.
		click(first.leftButton);
		CollapsiblePane second = new CollapsiblePane();
		open(second);
		// Hidden first, so that isVisible afterwards shows the Tool Box click brought ImageJ's
		// window up.
		imageJ.setVisible(false);
		click(toolbox(bar));
		assertTrue(imageJ.isVisible());
		assertShown("LUT Bar", bar);
		imageJ.setVisible(false);
		first.stop();
		second.stop();
	}

	@Test
	public void spotlightLightsTheBarAroundThePointer() throws Exception {
		CollapsiblePane pane = new CollapsiblePane();
		JPanel bar = open(pane);
		JLayer<?> layer = (JLayer<?>) panes(bar).get(0).getParent();
		// The centre is where the light is clear, so its pixel must match the unlit paint, while
		// the top right corner lies in the shade.
		Point p = new Point(layer.getWidth() / 2, layer.getHeight() / 2);
		BufferedImage before = paint(layer);
		SwingUtilities.invokeAndWait(() -> layer.dispatchEvent(new MouseEvent(layer,
				MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false)));
		BufferedImage after = paint(layer);
		assertEquals(before.getRGB(p.x, p.y), after.getRGB(p.x, p.y));
		assertNotEquals(before.getRGB(layer.getWidth() - 1, 0), after.getRGB(layer.getWidth() - 1, 0));
		// An exit at (-1, -1), outside the layer, turns the light off, and the corner goes back to
		// its first colour.
		SwingUtilities.invokeAndWait(() -> layer.dispatchEvent(new MouseEvent(layer,
				MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false)));
		assertEquals(before.getRGB(layer.getWidth() - 1, 0), paint(layer).getRGB(layer.getWidth() - 1, 0));
		pane.stop();
	}

	static BufferedImage paint(JLayer<?> layer) throws Exception {
		BufferedImage image = new BufferedImage(layer.getWidth(), layer.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> layer.paint(image.getGraphics()));
		return image;
	}

	@Test
	public void stopEndsTheBackgroundThread() throws Exception {
		Set<Thread> before = timers();
		CollapsiblePane pane = new CollapsiblePane();
		Set<Thread> started = timers();
		// The thread may start after the constructor returns, so the set is polled up to 50 times,
		// 100 ms apart, about five seconds in all.
		for (int i = 0; i < 50 && started.size() <= before.size(); i++) {
			Thread.sleep(100);
			started = timers();
		}
		started.removeAll(before);
		assertEquals(1, started.size());
		Thread timer = started.iterator().next();
		pane.stop();
		timer.join(5000);
		assertFalse(timer.isAlive());
	}

	/** The live threads that run a CollapsiblePane. */
	static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<Thread>();
		// Any live thread with CollapsiblePane.run anywhere on its stack counts, whatever its
		// name.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				if (e.getClassName().equals(CollapsiblePane.class.getName())
						&& e.getMethodName().equals("run")) {
					timers.add(t.getKey());
				}
			}
		}
		return timers;
	}
}
