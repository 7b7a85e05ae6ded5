/*
 * A static factory builds a fresh JButton and wires one listener to both its clicks and its
 * pointer motion. It also sets three icons, so the button's look changes on rollover and press
 * while no border, fill or focus ring is drawn.
 */
package ij2x.util;

import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Makes buttons that show only their icons.
 */
public class BorderlessButton {

	/**
	 * Returns a new borderless button in place of the one passed in, with icons[0] as its normal,
	 * icons[1] as its rollover and icons[2] as its pressed icon. The listener gets its actions
	 * and mouse motions.
	 */
	public static <L extends ActionListener & MouseMotionListener> JButton createButton(
			L listener, JButton button, String tooltip, Image[] icons) {
		// Only the returned button carries the listener and icons; the object passed in is left as
		// it was.
		button = new JButton();
		button.setToolTipText(tooltip);
		button.addActionListener(listener);
		button.addMouseMotionListener(listener);
		// icons must hold at least three entries, or ArrayIndexOutOfBoundsException is thrown.
		button.setIcon(new ImageIcon(icons[0]));
		button.setRolloverIcon(new ImageIcon(icons[1]));
		button.setPressedIcon(new ImageIcon(icons[2]));
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		return button;
	}
}
