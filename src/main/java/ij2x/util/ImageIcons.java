/*
 * Reads the component's background at call time and fills a fresh 24 by 24 ARGB image with it, so
 * icons made earlier keep the old colour.
 */
package ij2x.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Gives the base icon that button icons are drawn on.
 */
public class ImageIcons {
	private static final int SIZE = 24;

	/**
	 * Returns a square of the component's background colour.
	 */
	public static ImageIcon getIcons(Component c) {
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(c.getBackground());
		g.fillRect(0, 0, SIZE, SIZE);
		g.dispose();
		return new ImageIcon(image);
	}
}
