/*
 * Loads an icon file as a resource of the given component's class and paints it over a base image
 * into a new square ARGB image.
 */
package ij2x.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Builds button icons from the image files of one folder.
 */
public class AWTImages {
	private static final String[] fileType = {".gif", ".png"};
	private static String imageDir;

	/**
	 * Sets the folder, relative to the class of the component that asks for an icon.
	 */
	public static void setImageDir(String dir) {
		imageDir = dir;
	}

	/**
	 * Returns a size x size icon: the base with the file name plus .gif (type 0) or .png (type 1)
	 * drawn on it.
	 */
	public static ImageIcon createBufferedIcon(Component c, String name, Image base, int size,
			int type) {
		// imageDir must be set first, or the path begins with null; a type outside 0 and 1 throws
		// ArrayIndexOutOfBoundsException.
		Image file = new ImageIcon(c.getClass().getResource(imageDir + "/" + name
				+ fileType[type])).getImage();
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.drawImage(base, 0, 0, size, size, null);
		// Both images are scaled to size, and because the file is drawn second it covers the base
		// except where it is transparent.
		g.drawImage(file, 0, 0, size, size, null);
		g.dispose();
		return new ImageIcon(image);
	}
}
