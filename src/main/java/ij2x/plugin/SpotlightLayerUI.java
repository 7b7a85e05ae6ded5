/*
 * Turns on mouse and motion events for each JLayer it is installed on. Every such event updates
 * the shared point and lit layer, and paint then covers the lit layer with a radial gradient
 * centred on the point. Because point and lit are fields of the instance, one UI shared by several
 * layers tracks a single pointer across all of them.
 */
package ij2x.plugin;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.LayerUI;

/**
 * Lights the bar under the pointer in a circle round the pointer. One instance may serve several
 * layers; only the layer that the pointer is over is lit.
 */
@SuppressWarnings("serial")
public class SpotlightLayerUI extends LayerUI<JPanel> {
	private static final float radius = 40;
	private static final float[] fractions = {0f, 1f};
	/** Clear at the pointer, shading the bar beyond the radius. */
	private static final Color[] colors = {new Color(0, 0, 0, 0), new Color(0, 0, 0, 100)};
	private JLayer<? extends JPanel> lit;
	private Point point;

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		((JLayer<?>) c).setLayerEventMask(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	@Override
	public void uninstallUI(JComponent c) {
		((JLayer<?>) c).setLayerEventMask(0);
		super.uninstallUI(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		if (c == lit) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setPaint(new RadialGradientPaint(point, radius, fractions, colors));
			g2.fillRect(0, 0, c.getWidth(), c.getHeight());
			g2.dispose();
		}
	}

	@Override
	protected void processMouseEvent(MouseEvent e, JLayer<? extends JPanel> l) {
		light(e, l);
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e, JLayer<? extends JPanel> l) {
		light(e, l);
	}

	/**
	 * Follows the pointer over the layer and puts the light out when it leaves.
	 */
	private void light(MouseEvent e, JLayer<? extends JPanel> l) {
		// The previously lit layer repaints first, so its shade goes away when the pointer crosses
		// to another layer.
		if (lit != null) {
			lit.repaint();
		}
		point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), l);
		// When the converted point falls outside the layer, as it does for an exit at (-1, -1),
		// lit becomes null and the repaint below clears the shade.
		lit = l.contains(point) ? l : null;
		l.repaint();
	}
}
