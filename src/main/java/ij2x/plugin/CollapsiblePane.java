/*
 * Builds a row of nine swappable tool bars for ImageJ, with arrow buttons to step between them, a
 * label naming the current bar that opens a jump menu, and a button that shows the ImageJ main
 * window. createCollapsibleGUI must run before anything else: it fills the action table, the popup
 * menu, the nine JXCollapsiblePane wrappers stacked in one grid cell, and the buttons. Arrow
 * clicks in actionPerformed move the shared increment (1..9, wrapping) and fire an incrementId
 * property change that the panel hears itself. propertyChange then calls setIncrementCollapsedPane
 * or setDecrementCollapsedPane, which flip collapsed states, pick the visible panes and relabel.
 * Popup actions set increment directly and replay forward steps from the previous bar, while a
 * thread started by the constructor only sleeps in a loop until stop.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.Prefs;
import ij.WindowManager;
import ij.plugin.PlugIn;

import ij2x.util.AWTImages;
import ij2x.util.BorderlessButton;
import ij2x.util.ImageIcons;
import ij2x.util.ResourceString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.LayerUI;

import org.jdesktop.swingx.JXCollapsiblePane;

@SuppressWarnings("serial")
public class CollapsiblePane extends JPanel implements PlugIn, 
PropertyChangeListener, ActionListener, MouseListener,MouseMotionListener, Runnable {

	/*
	 * Resource String
	 */
	protected static ResourceBundle resources;
	static {
		// Loaded once, when the class initializes, for the default locale; every resource key read
		// later, such as popup labels and icon lists, comes from this bundle.
		try { resources = ResourceBundle.getBundle
				("ij2x.plugin."+ "frame.resources.CollapsiblePane", 
						Locale.getDefault());
		}catch (MissingResourceException mre) { 
			System.err.println("resources/" + "CollapsiblePane.properties not found");
			// A missing bundle ends the whole Java process and everything else running in it, not
			// just this panel, since the class can never finish initializing.
			System.exit(1);
		}
	}

	protected ImagePlus imp; 
	protected boolean systemLF; 
	protected Icon icon; 
	protected BevelBorder bb; 
	protected Border grayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.gray, Color.lightGray); 
	protected Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.lightGray, Color.lightGray); 
	/**
	 * Nine bar panels, index 0..8, filled in createCollapsibleGUI in the same order as the panes
	 * control through overlay.
	 */
	protected JPanel[] commandPanel;
	protected JButton leftButton;
	protected JButton rightButton;
	protected JButton parentButton;
	/**
	 * Each instance has its own button, so each window's Tool Box works.
	 */
	public JButton toolboxButton;

	private JXCollapsiblePane cp;
	/**
	 * control through overlay are the nine wrappers that the switch statements number 1..9 in
	 * declaration order; all of them share one grid cell.
	 */
	private JXCollapsiblePane control;
	private JXCollapsiblePane lut;
	private JXCollapsiblePane adjust;
	private JXCollapsiblePane math;
	private JXCollapsiblePane stack;
	private JXCollapsiblePane icontrol;
	private JXCollapsiblePane movie;
	private JXCollapsiblePane overlay;

	private JXCollapsiblePane trans;
	private JXCollapsiblePane emptoy;

	protected BorderLayout layout;
	/**
	 * Preference key that is read into dir, and the name handed to AWTImages.setImageDir.
	 */
	private String imageDir = "stIcon";
	/**
	 * Index 0 gives .gif and 1 gives .png; createIcon picks one with its i argument, and any other
	 * index throws.
	 */
	private static String[] fileType = {".gif", ".png"};
	private String[][] imgName;
	private String[] barName;
	private String[] barNames;
	/**
	 * Static, so it is shared by every instance; createIcon replaces null with images/.
	 */
	private static String dir; 
	/**
	 * Number of the current bar, 1..9, starting at 9, whose label is Command Bar; arrow clicks
	 * wrap it and popup actions set it directly.
	 */
	private int increment = 9;
	/**
	 * Last value sent as the new incrementId; starting at 0 keeps the first event from being
	 * dropped as unchanged.
	 */
	private int oldInc = 0;
	/**
	 * The increment value from just before a popup action changed it; propertyChange steps forward
	 * from this value.
	 */
	private int currentInc;
	/**
	 * Stays 0 until createCollapsibleGUI sets it to 9; the wrap logic in actionPerformed and
	 * propertyChange assumes it matches the nine switch cases.
	 */
	private int length;
	protected ImageJ imageJ; 
	/**
	 * Volatile because stop writes it on the caller's thread while the timer thread's loop reads
	 * it.
	 */
	private volatile boolean running = false; 
	private boolean iscollapsed;
	private boolean iscollapsed1;
	private boolean iscollapsed2;

	private Thread timer;
	private JPanel collapsiblePane;

	private JLabel nextCollapsLabel;
	private JLabel parentCollapsLabel;

	/**
	 * Fixed width in pixels of the bar label: 80, or 90 on Macintosh.
	 */
	private int offset = 80; 
	private int offsetHeight;
	/**
	 * True after the left arrow or a popup jump, false after the right arrow; it picks the
	 * propertyChange handler and decides whether setVisibleN also shows the next pane.
	 */
	private boolean direction;
	private boolean olddirection; 
	private JPopupMenu pm; 
	/**
	 * Maps each action's NAME, its command string such as lut, to the action; because it is
	 * static, each GUI build replaces the table for every instance.
	 */
	private static Hashtable<Object, Action> barTable; 
	private static Action latestAction; 
	/**
	 * Position in the icon rows for the arrow buttons; on a first build, left takes 0 and right
	 * takes 1.
	 */
	private int index = 0;
	/**
	 * The action constants are resource key prefixes that get a suffix added, for example lut plus
	 * Label gives lutLabel.
	 */
	public static final String imageSuffix = "Image"; 
	public static final String labelSuffix = "Label";
	public static final String actionSuffix = "Action";
	public static final String commandAction = "command";
	public static final String lutAction = "lut";
	public static final String stackAction = "stack";
	public static final String mathAction = "math";
	public static final String imagetypeAction = "imagetype";
	public static final String transAction = "trans";
	public static final String adjustAction = "adjust";
	public static final String movieAction = "movie";
	/**
	 * Per-bar enable flags that start false; resetEnabledMenuItem sets all eight true and
	 * setEnabledMenuItem clears one.
	 */
	private boolean isCommandAction = false;
	private boolean isLutAction = false;
	private boolean isStackAction = false;
	private boolean isMathAction = false;

	private boolean isImagetypeAction = false;
	private boolean isTransAction = false;
	private boolean isAdjustAction = false;
	private boolean isMovieAction = false;
	/**
	 * Eight actions, each aimed at a fixed bar: command 9, lut 1, stack 2, math 3, imagetype 4,
	 * trans 5, adjust 6, movie 7. None picks 8, so the Overlay Bar is reached only with the
	 * arrows.
	 */
	private Action[] allBarActions = {new CommandAction(), new LutAction(), new StackAction(), new MathAction(),
		new ImagetypeAction(), new TransAction(), new AdjustAction(), new MovieAction() };

	/**
	 * Starts the timer thread at once; the GUI is built later, by run(String) or by a caller that
	 * embeds the panel from createCollapsibleGUI.
	 */
	public CollapsiblePane() {
		imageJ = IJ.getInstance();
		start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ij.plugin.PlugIn#run(java.lang.String)
	 */
	@Override
	public void run(String arg) {
		imageJ = IJ.getInstance(); 
		JFrame frame = new JFrame("CollapsiblePane");
		frame.add(createCollapsibleGUI());
		frame.pack();
		// Closing the window stops the timer thread; JFrame's default close operation only hides
		// the frame.
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				stop();
			}
		});
		frame.setVisible(true);
	}

	/**
	 * The steps run in a fixed order: the action table must exist before addPopupMenu looks
	 * actions up, and all panes and labels must exist before the last setIncrementCollapsedPane
	 * call. index keeps counting across calls, so a second build on one instance picks later icon
	 * rows.
	 */
	public JPanel createCollapsibleGUI() {
		collapsiblePane = new JPanel();
		nextCollapsLabel = new JLabel("", JLabel.CENTER); 
		parentCollapsLabel = new JLabel("",
				JLabel.CENTER); 
		// A press on the bar label opens the jump menu through mousePressed.
		parentCollapsLabel.addMouseListener(this);
		// Mouse moves over the row update the arrow tooltips in mouseMoved.
		collapsiblePane.addMouseMotionListener(this);
		barTable = new Hashtable<Object, Action>(); 
		Action[] actions = getActions(); 
		for (int i = 0; i < actions.length;i++ ) {
			Action action = actions[i]; 
			// The key is the command string given to each action's super constructor, which is the
			// value addPopupItem later passes to getAction.
			barTable.put(action.getValue(Action.NAME), action);
			// All actions are built disabled, so they are enabled here, before addPopupItem
			// registers this panel as a listener; these enabled events therefore never reach
			// propertyChange.
			action.setEnabled(true);
		}
		pm = new JPopupMenu(); 
		addPopupMenu(pm);
		// Reads the preference stored under stIcon into the shared dir; when this yields null,
		// createIcon falls back to images/.
		dir = Prefs.getString(imageDir); 
		// All nine panes collapse toward the left.
		JXCollapsiblePane.Direction directionAll = JXCollapsiblePane.Direction.LEFT;
		control = new JXCollapsiblePane(directionAll);
		lut = new JXCollapsiblePane(directionAll);
		stack = new JXCollapsiblePane(directionAll);
		math = new JXCollapsiblePane(directionAll);
		icontrol = new JXCollapsiblePane(directionAll);
		trans = new JXCollapsiblePane(directionAll);
		adjust = new JXCollapsiblePane(directionAll);
		movie = new JXCollapsiblePane(directionAll);
		overlay = new JXCollapsiblePane(directionAll);
		imgName = new String[5][3];
		imgName[0][0] = "play";
		imgName[0][1] = "play_ro";
		imgName[0][2] = "stop";
		imgName[1][0] = "play_left";
		imgName[1][1] = "play_left_ro";
		imgName[1][2] = "stop_left";
		imgName[2][0] = "stop";
		imgName[2][1] = "stop";
		imgName[2][2] = "stop";
		imgName[3][0] = "stop_left";
		imgName[3][1] = "stop_left";
		imgName[3][2] = "stop_left";
		imgName[4][0] = "s_toolbar";
		imgName[4][1] = "s_toolbar_ro";
		imgName[4][2] = "s_toolbar_press";
		barName = new String[9];
		barNames = new String[9];
		// barNames[k] lists all nine bars as HTML lines, starting at barName[k] and wrapping
		// round, so the label tooltip shows the order the left arrow walks from the current bar.
		barNames[0] = "<html><p>LUT Bar</p><p>Stack Bar</p><p>Math Bar</p><p>Imagetype Bar</p><p>Transform Bar</p><p>Adjust Bar</p><p>Movie Bar</p><p>Overlay Bar</p><p>Command Bar</p></html>";
		barNames[1] = "<html><p>Stack Bar</p><p>Math Bar</p><p>Imagetype Bar</p><p>Transform Bar</p><p>Adjust Bar</p><p>Movie Bar</p><p>Overlay Bar</p><p>Command Bar</p><p>LUT Bar</p></html>";
		barNames[2] = "<html><p>Math Bar</p><p>Imagetype Bar</p><p>Transform Bar</p><p>Adjust Bar</p><p>Movie Bar</p><p>Overlay Bar</p><p>Command Bar</p><p>LUT Bar</p><p>Stack Bar</p></html>";
		barNames[3] = "<html><p>Imagetype Bar</p><p>Transform Bar</p><p>Adjust Bar</p><p>Movie Bar</p><p>Overlay Bar</p><p>Command Bar</p><p>LUT Bar</p><p>Stack Bar</p><p>Math Bar</p></html>";
		barNames[4] = "<html><p>Transform Bar</p><p>Adjust Bar</p><p>Movie Bar</p><p>Overlay Bar</p><p>Command Bar</p><p>LUT Bar</p><p>Stack Bar</p><p>Math Bar</p><p>Imagetype Bar</p></html>";
		barNames[5] = "<html><p>Adjust Bar</p><p>Movie Bar</p><p>Overlay Bar</p><p>Command Bar</p><p>LUT Bar</p><p>Stack Bar</p><p>Math Bar</p><p>Imagetype Bar</p><p>Transform Bar</p></html>";
		barNames[6] = "<html><p>Movie Bar</p><p>Overlay Bar</p><p>Command Bar</p><p>LUT Bar</p><p>Stack Bar</p><p>Math Bar</p><p>Imagetype Bar</p><p>Transform Bar</p><p>Adjust Bar</p></html>";
		barNames[7] = "<html><p>Overlay Bar</p><p>Command Bar</p><p>LUT Bar</p><p>Stack Bar</p><p>Math Bar</p><p>Imagetype Bar</p><p>Transform Bar</p><p>Adjust Bar</p><p>Movie Bar</p></html>";
		barNames[8] = "<html><p>Command Bar</p><p>LUT Bar</p><p>Stack Bar</p><p>Math Bar</p><p>Imagetype Bar</p><p>Transform Bar</p><p>Adjust Bar</p><p>Movie Bar</p><p>Overlay Bar</p></html>";
		// barName[k] is the label text when increment is k+1, for example LUT Bar at increment 1
		// and Command Bar at increment 9.
		barName[0] = "LUT Bar";
		barName[1] = "Stack Bar";
		barName[2] = "Math Bar";
		barName[3] = "Imagetype Bar";
		barName[4] = "Transform Bar";
		barName[5] = "Adjust Bar";
		barName[6] = "Movie Bar";
		barName[7] = "Overlay Bar";
		barName[8] = "Command Bar";
		commandPanel = new JPanel[9];
		length = commandPanel.length; 
		// Panel k goes into the k-th pane below: ControlBarPanel into control, and so on through
		// OverlayPanel into overlay.
		commandPanel[0] = new ControlBarPanel().createControlBar();
		commandPanel[1] = new LutPanel().createControlBar();
		commandPanel[2] = new StackControlPanel().controlButton();
		commandPanel[3] = new MathPanel().createControlBar();
		commandPanel[4] = new ImageTypePanel().createControlBar();
		commandPanel[5] = new TransformPanel().controlButton();
		commandPanel[6] = new AdjustPanel().createControlBar();
		commandPanel[7] = new MovieControllerPanel().controlButton();
		commandPanel[8] = new OverlayPanel().createControlBar();
		control.add(commandPanel[0]);
		lut.add(commandPanel[1]);
		stack.add(commandPanel[2]);
		math.add(commandPanel[3]);
		icontrol.add(commandPanel[4]);
		trans.add(commandPanel[5]);
		adjust.add(commandPanel[6]);
		movie.add(commandPanel[7]);
		overlay.add(commandPanel[8]);
		ImageIcon baseImage = ImageIcons.getIcons(this);
		AWTImages.setImageDir(imageDir); 
		// collapsbar names one key per icon row, and the value of each such key splits into at
		// least three image names, one for each column j.
		String iconAll = ResourceString.getResourceString(resources, "collapsbar");
		String[] iconAllName = ResourceString.tokenize(iconAll); 
		// The rows are sized by the collapsbar list; the toolboxbar loop below refills this same
		// array, so that list must not be longer, and collapsbar needs at least two names for the
		// two arrows.
		Image[][] icons = new Image[iconAllName.length][3];
		for (int i = 0; i < iconAllName.length;i++ ) {
			for (int j = 0; j < 3;j++ ) {
				icons[i][j] = AWTImages.createBufferedIcon(this,
						ResourceString.tokenize(ResourceString.getResourceString(resources,
								iconAllName[i]))[j], baseImage.getImage(), 24, 1).getImage();
			}
		}
		// The post-increment means left takes icons[0] and index moves on to 1 for the right
		// button.
		leftButton = BorderlessButton.createButton(this, leftButton, "Next: LUT Bar",
				icons[index++]); 
		rightButton = BorderlessButton.createButton(this, rightButton, "Next: Overlay Bar",
				icons[index]); 
		iconAll = ResourceString.getResourceString(resources, "toolboxbar");
		iconAllName = ResourceString.tokenize(iconAll); 
		for (int i = 0; i < iconAllName.length;i++ ) {
			for (int j = 0; j < 3;j++ ) {
				icons[i][j] = AWTImages.createBufferedIcon(this,
						ResourceString.tokenize(ResourceString.getResourceString(resources,
								iconAllName[i]))[j], baseImage.getImage(), 24, 0).getImage();
			}
		}
		// The toolbox button takes row 0 of the refilled array.
		toolboxButton = BorderlessButton.createButton(this, toolboxButton, "Tool Box",
				icons[0]); 

		// The panel listens to its own property changes, which is how the incrementId event from
		// actionPerformed reaches propertyChange.
		addPropertyChangeListener(this); 
		collapsiblePane.setLayout(new GridBagLayout()); 
		nextCollapsLabel.setText("ToolBox"); 
		nextCollapsLabel.setEnabled(false); 
		// The label takes the left button's preferred height, so that the row keeps one height.
		offsetHeight = (int) leftButton.getPreferredSize().getHeight(); 
		if (IJ.isMacintosh()) {
			offset = 90; 
		}
		parentCollapsLabel.setMinimumSize(new Dimension(offset,
				offsetHeight));
		parentCollapsLabel.setMaximumSize(new Dimension(offset,
				offsetHeight));
		parentCollapsLabel.setPreferredSize(new Dimension(
				offset, offsetHeight));
		parentCollapsLabel.setText("Command Bar");
		parentCollapsLabel.setToolTipText(barNames[7]);
		// Grid columns are: 0 left arrow, 1 bar label, 2 all nine panes, 3 right arrow, 4 toolbox
		// button.
		collapsiblePane.add(leftButton, new GridBagConstraints(0,
				0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0)); 
		collapsiblePane.add(parentCollapsLabel, new GridBagConstraints(1, 0, 1, 1, 0.5, 
				0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(0, 0, 0, 0), 0, 0));
		// stackPanels adds to and returns this same panel, so the reassignment keeps the same
		// object.
		collapsiblePane = stackPanels();
		collapsiblePane.add(rightButton, new GridBagConstraints(3, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		collapsiblePane.add(toolboxButton, new GridBagConstraints(4, 0, 1, 1,
				0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0)); 
		// This runs with increment 9, so the panel starts on barName[8] with control shown. The
		// tooltip set above is replaced by barNames[8].
		setIncrementCollapsedPane();
		return collapsiblePane;
	}

	/**
	 * Adds all bar panels, each wrapped in a spotlight layer, into the same grid cell.
	 * 
	 * @return JPanel
	 */
	JPanel stackPanels() {
		// One LayerUI instance is shared by all nine layers.
		LayerUI<JPanel> layerUI = new SpotlightLayerUI();
		JLayer<JPanel> jcontrol = new JLayer<JPanel>(control, layerUI);
		// Every layer gets gridx 2 and gridy 0, so all nine overlap in one cell, and only the
		// setVisibleN calls decide which of them show.
		collapsiblePane.add(jcontrol, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		JLayer<JPanel> jlut = new JLayer<JPanel>(lut, layerUI);
		collapsiblePane.add(jlut, new GridBagConstraints(2, 0, 1, 1,
				0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		JLayer<JPanel> jstack = new JLayer<JPanel>(stack, layerUI);
		collapsiblePane.add(jstack, new GridBagConstraints(2, 0, 1, 1,
				0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		JLayer<JPanel> jmath = new JLayer<JPanel>(math, layerUI);
		collapsiblePane.add(jmath, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		JLayer<JPanel> jicontrol = new JLayer<JPanel>(icontrol, layerUI);
		collapsiblePane.add(jicontrol, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		JLayer<JPanel> jtrans = new JLayer<JPanel>(trans, layerUI);
		collapsiblePane.add(jtrans, new GridBagConstraints(2, 0, 1, 1,
				0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		JLayer<JPanel> jadjust = new JLayer<JPanel>(adjust, layerUI);
		collapsiblePane.add(jadjust, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		JLayer<JPanel> jmovie = new JLayer<JPanel>(movie, layerUI);
		collapsiblePane.add(jmovie, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		JLayer<JPanel> joverlay = new JLayer<JPanel>(overlay, layerUI);
		collapsiblePane.add(joverlay, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		return collapsiblePane;
	}

	/**
	 * The button passed in is replaced by a new one, so callers must use the returned button;
	 * icons come from setIcon, with i choosing the file type.
	 */
	private JButton createButton(JButton action, String tooltip, JXCollapsiblePane cp,
			String[] iconName, int i) {
		action = new JButton(); 
		action.setText("");
		action.setToolTipText(tooltip);
		action.addActionListener(this); 
		action.addMouseMotionListener(this);
		setIcon(action, iconName, i);
		setBorderlessButton(action); 
		return action;
	}

	void setBorderlessButton(JButton button) {
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false); 
		button.setFocusPainted(false);
	}

	/**
	 * Builds dir + key + fileType[i], for example images/ + play + .gif when no preference is set,
	 * and resolves it with this class's getResource; a missing resource or any exception yields
	 * null, which leaves the button without that icon.
	 */
	private Icon createIcon(String key, int i) {
		Icon icon = null;
		String fileName = key + getFileType(i);
		if (getImageDir() == null) { 
			// The fallback writes the static dir, so it applies to every instance from then on.
			dir = "images/";
		}
		String path = getImageDir() + fileName;
		try {
			// A name that does not start with a slash resolves inside this class's package.
			URL url = getClass().getResource(path);
			Image image = Toolkit.getDefaultToolkit().createImage(url);
			if (url != null) {
				icon = new ImageIcon(image); 
			}
		} catch (Exception ex) {
		}
		return icon;
	}

	/**
	 * Sets the normal, rollover and pressed icons of the button.
	 */
	void setIcon(JButton action, String[] iconName, int j) {
		// Names after the third are skipped, and a shorter array leaves the remaining icons unset;
		// j picks .gif or .png for all three.
		for (int i = 0; i < iconName.length;i++ ) {
			if (i == 0) {
				action.setIcon(createIcon(iconName[i], j));
			} else if (i == 1) {
				action.setRolloverIcon(createIcon(iconName[i], j));
			} else if (i == 2) {
				action.setPressedIcon(createIcon(iconName[i], j));
			}
		}
	}

	private String getFileType(int i) {
		return fileType[i];
	}

	private String getImageDir() {
		return dir;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// The current image is looked up on every click; with none open, ImageTypePanel refreshes
		// its state before the bar moves.
		imp = WindowManager.getCurrentImage();
		if (imp == null) {
			ImageTypePanel.updateState(); 
		}
		// The source is cast to JButton, so only buttons may register this listener.
		parentButton = (JButton) e.getSource(); 
		// The toolbox button only brings up the ImageJ main window and returns without firing any
		// event.
		if (parentButton.equals(toolboxButton) ) {
			ImageJ ij1 = IJ.getInstance();
			ij1.setVisible(true);  
			return;
		} else if ((parentButton.equals(leftButton))) {
			if (!direction) {
				direction = true;
			}
			// Forward wrap: 9 becomes 1, and 4 becomes 5.
			if (increment == length ) {
				increment = 1;
			} else {
				increment = increment + 1;
			}
		} else if ((parentButton.equals(rightButton))) {
			if (direction) {
				direction = false;
			}
			// Backward wrap: 1 becomes 9, and 5 becomes 4.
			if (increment == 1 ) {
				increment = length; 
			} else {
				increment = increment - 1;
			}
		}
		// Component.firePropertyChange drops events whose old and new values are equal, so when
		// increment did not move, as with a source other than the three buttons, oldInc is lowered
		// to force delivery.
		if (increment == oldInc ) {
			oldInc = oldInc - 1;
		}
		// Delivered synchronously to propertyChange, with this panel as the source, which then
		// picks the handler by direction.
		firePropertyChange("incrementId", oldInc, increment); 
		oldInc = increment; 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		// The buttons' bounds are in their parent's coordinates, and the event comes from
		// collapsiblePane, that parent, so contains compares points in the same space.
		Rectangle boundLeft = leftButton.getBounds(); 
		Rectangle boundRight = rightButton.getBounds(); 
		Point inside = e.getPoint(); 
		collapsiblePane.repaint(); 
		// The repaint and the state refresh run on every move, not only over the arrows.
		ImageTypePanel.updateState(); 
			if ((boundLeft.contains(inside)) || (boundRight.contains(inside))) {
			// Left names the bar one step forward and right the bar one step back; at 9 that is
			// LUT Bar and Overlay Bar, matching barName[0] and barName[7].
			switch (increment) {
			case 1:
				leftButton.setToolTipText("Next: Stack Bar");
				rightButton.setToolTipText("Next: Command Bar");
				break;
			case 2:
				leftButton.setToolTipText("Next: Math Bar");
				rightButton.setToolTipText("Next: LUT Bar");
				break;
			case 3:
				leftButton.setToolTipText("Next: Imagetype Bar");
				rightButton.setToolTipText("Next: Stack Bar");
				break;
			case 4:
				leftButton.setToolTipText("Next: Transform Bar");
				rightButton.setToolTipText("Next: Math Bar");
				break;
			case 5:
				leftButton.setToolTipText("Next: Adjust Bar");
				rightButton.setToolTipText("Next: ImageType Bar");
				break;
			case 6:
				leftButton.setToolTipText("Next: Movie Bar");
				rightButton.setToolTipText("Next: Transform Bar");
				break;
			case 7:
				leftButton.setToolTipText("Next: Overlay Bar");
				rightButton.setToolTipText("Next: Adjust Bar");
				break;
			case 8:
				leftButton.setToolTipText("Next: Command Bar");
				rightButton.setToolTipText("Next: Movie Bar");
				break;
			case 9:
				leftButton.setToolTipText("Next: LUT Bar");
				rightButton.setToolTipText("Next: Overlay Bar");
				break;
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent
	 * )
	 */
	public void propertyChange(PropertyChangeEvent e) {
		nextCollapsLabel.setEnabled(false); 
		// Only incrementId is handled; other property changes of the panel and of the eight
		// actions fall through every branch.
		if (e.getSource() instanceof Action && e.getPropertyName().equals("incrementId")) {
			// A bar chosen by action is reached in forward steps from currentInc, the bar shown
			// before, so that the panes' collapsed states stay as the arrows keep them.
			int chosen = increment;
			increment = currentInc;
			direction = true;
			while (increment != chosen) {
				// increment % length + 1 walks 1..9 and wraps 9 to 1. For example, from 5 to a
				// chosen 3 it visits 6, 7, 8, 9, 1, 2, 3, and the stop at 9 re-expands the panes
				// on the way.
				increment = increment % length + 1;
				setIncrementCollapsedPane();
			}
		} else if ((e.getPropertyName().equals("incrementId")) && direction == true){ 

			setIncrementCollapsedPane(); 
		} else if ((e.getPropertyName().equals("incrementId")) && 
				direction == false){ 

			setDecrementCollapsedPane(); 
		}
	}
	
	/**
	 * For k from 1 to 8 it flips pane k (control, lut, ... movie) and shows it, with pane k+1
	 * shown too when direction is true. Walking forward from 9, pane k is still expanded, so step
	 * k collapses it, and after steps 1..k panes 1..k are collapsed.
	 */
	void setIncrementCollapsedPane() {
		switch (increment) {
		case 1:
			control.setCollapsed(!control.isCollapsed());
			setVisible1(1);
			parentCollapsLabel.setText(barName[0]); 
			parentCollapsLabel.setToolTipText(barNames[0]); 
			break;
		case 2:
			lut.setCollapsed(!lut.isCollapsed());
			setVisible2(2);
			parentCollapsLabel.setText(barName[1]);
			parentCollapsLabel.setToolTipText(barNames[1]); 
			break;	
		case 3:
			stack.setCollapsed(!stack.isCollapsed());
			setVisible3(3);
			parentCollapsLabel.setText(barName[2]);
			parentCollapsLabel.setToolTipText(barNames[2]); 
			break;		
		case 4:
			math.setCollapsed(!math.isCollapsed());
			setVisible4(4);
			parentCollapsLabel.setText(barName[3]);
			parentCollapsLabel.setToolTipText(barNames[3]); 
			break;		
		case 5:
			icontrol.setCollapsed(!icontrol.isCollapsed());
			setVisible5(5);
			parentCollapsLabel.setText(barName[4]);
			parentCollapsLabel.setToolTipText(barNames[4]); 
			break;		
		case 6:
			trans.setCollapsed(!trans.isCollapsed());
			setVisible6(6);
			parentCollapsLabel.setText(barName[5]);
			parentCollapsLabel.setToolTipText(barNames[5]); 
			break;		
		case 7:
			adjust.setCollapsed(!adjust.isCollapsed());
			setVisible7(7);
			parentCollapsLabel.setText(barName[6]);
			parentCollapsLabel.setToolTipText(barNames[6]); 
			break;		
		case 8:
			movie.setCollapsed(!movie.isCollapsed());
			setVisible8(8);
			parentCollapsLabel.setText(barName[7]);
			parentCollapsLabel.setToolTipText(barNames[7]); 
			break;		
		case 9:
			// Case 9 resets instead of flipping, so control ends expanded however 9 was reached,
			// and setVisible9 then hides overlay.
			resetCollapsiblePane(); 
			setVisible9(9);
			parentCollapsLabel.setText(barName[8]);
			parentCollapsLabel.setToolTipText(barNames[8]); 
			break;	
		}
	}
	
	/**
	 * Undoes a forward step: for k from 1 to 7 it flips pane k+1, the one the forward step into
	 * k+1 collapsed, and shows it without its neighbour since direction is false. For example,
	 * from 7 to 6, adjust flips back and setVisible7 shows adjust without movie.
	 */
	void setDecrementCollapsedPane() {
		switch (increment) {
		case 1:
			lut.setCollapsed(!lut.isCollapsed());
			setVisible2(2);
			parentCollapsLabel.setText(barName[0]); 
			parentCollapsLabel.setToolTipText(barNames[0]); 
			break;
		case 2:
			stack.setCollapsed(!stack.isCollapsed());
			setVisible3(3);
			parentCollapsLabel.setText(barName[1]);
			parentCollapsLabel.setToolTipText(barNames[1]); 
			break;	
		case 3:
			math.setCollapsed(!math.isCollapsed());
			setVisible4(4);
			parentCollapsLabel.setText(barName[2]);
			parentCollapsLabel.setToolTipText(barNames[2]); 
			break;		
		case 4:
			icontrol.setCollapsed(!icontrol.isCollapsed());
			setVisible5(5);
			parentCollapsLabel.setText(barName[3]);
			parentCollapsLabel.setToolTipText(barNames[3]); 
			break;		
		case 5:
			trans.setCollapsed(!trans.isCollapsed());
			setVisible6(6);
			parentCollapsLabel.setText(barName[4]);
			parentCollapsLabel.setToolTipText(barNames[4]); 
			break;		
		case 6:
			adjust.setCollapsed(!adjust.isCollapsed());
			setVisible7(7);
			parentCollapsLabel.setText(barName[5]);
			parentCollapsLabel.setToolTipText(barNames[5]); 
			break;		
		case 7:
			movie.setCollapsed(!movie.isCollapsed());
			setVisible8(8);
			parentCollapsLabel.setText(barName[6]);
			parentCollapsLabel.setToolTipText(barNames[6]); 
			break;		
		case 8: 
			// Coming from 9, every pane flips and then overlay flips back, so panes 1..8 collapse
			// and overlay keeps its state; setVisible9 runs between the two steps and shows
			// overlay because control is now collapsed.
			setCollapsiblePane();
			setVisible9(9);
			overlay.setCollapsed(!overlay.isCollapsed());
			parentCollapsLabel.setText(barName[7]);
			parentCollapsLabel.setToolTipText(barNames[7]); 
			break;		
		case 9: 
			// Coming back from 1 re-expands control, which the forward step into 1 collapsed, and
			// shows it alone.
			control.setCollapsed(!control.isCollapsed());
			setVisible1(1);
			parentCollapsLabel.setText(barName[8]);
			parentCollapsLabel.setToolTipText(barNames[8]); 
			break;		
		}
	}
	
	
	/**
	 * setVisible1 to setVisible7 share one pattern: act only when inc equals N, show pane N, show
	 * pane N+1 only when direction is true, and hide the rest.
	 */
	void setVisible1(int inc) {
		if (1 == inc) {
			control.setVisible(true);
			lut.setVisible(direction); 
			stack.setVisible(false);
			math.setVisible(false);
			icontrol.setVisible(false);
			trans.setVisible(false);
			adjust.setVisible(false);
			movie.setVisible(false);
			overlay.setVisible(false);
		}
	}

	void setVisible2(int inc) {
		if (2 == inc) {
			control.setVisible(false);
			lut.setVisible(true);
			stack.setVisible(direction); 
			math.setVisible(false);
			icontrol.setVisible(false);
			trans.setVisible(false);
			adjust.setVisible(false);
			movie.setVisible(false);
			overlay.setVisible(false);
		}
	}
	
	void setVisible3(int inc) {
		if (3 == inc) {
			control.setVisible(false);
			lut.setVisible(false);
			stack.setVisible(true);
			math.setVisible(direction); 
			icontrol.setVisible(false);
			trans.setVisible(false);
			adjust.setVisible(false);
			movie.setVisible(false);
			overlay.setVisible(false);
		}
	}
	
	void setVisible4(int inc) {
		if (4 == inc) {
			control.setVisible(false);
			lut.setVisible(false);
			stack.setVisible(false);
			math.setVisible(true);
			icontrol.setVisible(direction); 
			trans.setVisible(false);
			adjust.setVisible(false);
			movie.setVisible(false);
			overlay.setVisible(false);
		}
	}
	
	void setVisible5(int inc) {
		if (5 == inc) {
			control.setVisible(false);
			lut.setVisible(false);
			stack.setVisible(false);
			math.setVisible(false);
			icontrol.setVisible(true);
			trans.setVisible(direction); 
			adjust.setVisible(false);
			movie.setVisible(false);
			overlay.setVisible(false);
		}
	}
	
	void setVisible6(int inc) {
		if (6 == inc) {
			control.setVisible(false);
			lut.setVisible(false);
			stack.setVisible(false);
			math.setVisible(false);
			icontrol.setVisible(false);
			trans.setVisible(true);
			adjust.setVisible(direction); 
			movie.setVisible(false);
			overlay.setVisible(false);
		}
	}
	
	void setVisible7(int inc) {
		if (7 == inc) {
			control.setVisible(false);
			lut.setVisible(false);
			stack.setVisible(false);
			math.setVisible(false);
			icontrol.setVisible(false);
			trans.setVisible(false);
			adjust.setVisible(true);
			movie.setVisible(direction); 
			overlay.setVisible(false);
		}
	}
	
	/**
	 * Unlike 1..7, control also stays shown here, next to movie and, when moving forward, overlay.
	 */
	void setVisible8(int inc) {
		if (8 == inc) {
			control.setVisible(true);
			lut.setVisible(false);
			stack.setVisible(false);
			math.setVisible(false);
			icontrol.setVisible(false);
			trans.setVisible(false);
			adjust.setVisible(false);
			movie.setVisible(true);
			overlay.setVisible(direction); 
		}
	}
	
	/**
	 * Control shows here, and overlay only while control is collapsed, so that the two never
	 * share the cell; direction plays no part.
	 */
	void setVisible9(int inc) {
		if (9 == inc) {
			control.setVisible(true);
			lut.setVisible(false);
			stack.setVisible(false);
			math.setVisible(false);
			icontrol.setVisible(false);
			trans.setVisible(false);
			adjust.setVisible(false);
			movie.setVisible(false);
			overlay.setVisible(control.isCollapsed());
		}
	}
	

	/**
	 * Flips each of the nine panes once, so two calls in a row restore every state.
	 */
	void setCollapsiblePane() {
		for (int i = 1; i < length+1; i++) {
			switch (i) {
			case 1:
				control.setCollapsed(!control.isCollapsed()); 
				break;
			case 2:
				lut.setCollapsed(!lut.isCollapsed());
				break;
			case 3:
				stack.setCollapsed(!stack.isCollapsed());
				break;
			case 4:
				math.setCollapsed(!math.isCollapsed());
				break;
			case 5:
				icontrol.setCollapsed(!icontrol.isCollapsed());
				break;
			case 6:
				trans.setCollapsed(!trans.isCollapsed());
				break;
			case 7:
				adjust.setCollapsed(!adjust.isCollapsed());
				break;
			case 8:
				movie.setCollapsed(!movie.isCollapsed());
				break;
			case 9:
				overlay.setCollapsed(!overlay.isCollapsed());
				break;
			}
		}
	}
	
	/**
	 * Expands every collapsed pane except the one numbered increment; setIncrementCollapsedPane
	 * calls it at 9, so overlay is the pane left as it is.
	 */
	void resetCollapsiblePane() {
		for (int i = 1; i < length+1; i++) {
			switch (i) {
			case 1:
				if (i != increment) {
					if (control.isCollapsed()) {
					control.setCollapsed(!control.isCollapsed()); 
				}
				}
				break;
			case 2:
				if (i != increment) {
					if (lut.isCollapsed()) {
					lut.setCollapsed(!lut.isCollapsed());
				}
				}
				break;
			case 3:
				if (i != increment) {
					if (stack.isCollapsed()) {
					stack.setCollapsed(!stack.isCollapsed());
				}
				}
				break;
			case 4:
				if (i != increment) {
					if (math.isCollapsed()) {
					math.setCollapsed(!math.isCollapsed());
				}
				}
				break;
			case 5:
				if (i != increment) {
					if (icontrol.isCollapsed()) {
					icontrol.setCollapsed(!icontrol.isCollapsed());
				}
				}
				break;
			case 6:
				if (i != increment) {
					if (trans.isCollapsed()) {
					trans.setCollapsed(!trans.isCollapsed());
				}
				}
				break;
			case 7:
				if (i != increment) {
					if (adjust.isCollapsed()) {
					adjust.setCollapsed(!adjust.isCollapsed());
				}
				}
				break;
			case 8:
				if (i != increment) {
					if (movie.isCollapsed()) {
					movie.setCollapsed(!movie.isCollapsed());
				}
				}
				break;
			case 9:
				if (i != increment) {
					if (overlay.isCollapsed()) {
					overlay.setCollapsed(!overlay.isCollapsed());
				}
				}
				break;
			}
		}
	}
	
	/**
	 * Eight entries, in the same order as allBarActions; there is no entry for the Overlay Bar.
	 */
	void addPopupMenu(JPopupMenu pm) {
		addPopupItem(commandAction, pm);
		addPopupItem(lutAction, pm); 
		addPopupItem(stackAction, pm);
		addPopupItem(mathAction, pm);
		addPopupItem(imagetypeAction, pm);
		addPopupItem(transAction, pm);
		addPopupItem(adjustAction, pm);
		addPopupItem(movieAction, pm);
	}

	/**
	 * Label and action command come from the keys cmd+Label and cmd+Action, for example lutLabel
	 * and lutAction; a missing command falls back to cmd, and a missing label gives an item with
	 * no text.
	 */
	void addPopupItem(String cmd, JPopupMenu pm) {
		String astr = getResourceString(cmd + actionSuffix);
		String lstr = getResourceString(cmd + labelSuffix);
		JMenuItem mi = new JMenuItem(lstr);
		if (astr == null)
			astr = cmd;
		mi.setActionCommand(astr);
		// Must run after barTable is filled; a cmd with no action leaves the item disabled.
		Action a = getAction(cmd);
		if (a != null) {
			mi.addActionListener(a);
			// This registration is what routes each action's incrementId event to propertyChange.
			a.addPropertyChangeListener(this); 
			// The enabled state is copied once; the item is linked only by addActionListener, not
			// setAction, so it does not follow later changes.
			mi.setEnabled(a.isEnabled());
		} else 
			mi.setEnabled(false);
		pm.add(mi);
	}

	/**
	 * Returns a listener that copies an action's name and enabled state onto button b.
	 */
	protected PropertyChangeListener createActionChangeListener(
			AbstractButton b) {
		return new ActionChangedListener(b);
	}

	private class ActionChangedListener implements PropertyChangeListener {
		AbstractButton menuItem;

		ActionChangedListener(AbstractButton mi) {
			super();
			this.menuItem = mi;
		}

		/**
		 * Other properties are ignored; the casts assume NAME values are Strings and enabled
		 * values Booleans.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			String propertyName = e.getPropertyName();
			if (propertyName.equals(Action.NAME)) {
				String text = (String) e.getNewValue();
				menuItem.setText(text);
			} else if (propertyName.equals("enabled")) {
				Boolean enabledState = (Boolean) e.getNewValue();
				menuItem.setEnabled(enabledState.booleanValue());
			}
		}
	}

	/**
	 * Returns the field array itself, so a caller's changes show up in allBarActions.
	 */
	public Action[] getActions() {
		return allBarActions;
	}

	/**
	 * Returns null for any cmd not put in barTable; called before the first GUI build, the table
	 * is still null and this throws.
	 */
	protected Action getAction(String cmd) {
		return barTable.get(cmd);
	}

	/**
	 * Turns a missing key into null instead of an exception.
	 */
	protected String getResourceString(String nm) {
		String str;
		try {
			str = resources.getString(nm);
		} catch (MissingResourceException mre) {
			str = null;
		}
		return str;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		int x = e.getX();
		int y = e.getY(); 
		// isMetaDown is also true for a right-button press, so a right-click opens the menu at the
		// click point; the check runs only on press, since mouseReleased does nothing.
		if (e.isPopupTrigger() || e.isMetaDown()) {
			pm.show(e.getComponent(), x, y);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * Sets all flags true, then clears the one picked by increment (1 stack, 2 math, 3 imagetype,
	 * 4 trans, 5 adjust, 6 movie, 7 lut, 8 command) and passes it to setEnabled, which here is
	 * this panel's own JComponent method; 9 or any other value leaves every flag true and makes no
	 * call.
	 */
	void setEnabledMenuItem(int increment) {
		resetEnabledMenuItem();
		switch (increment) {
		case 1: isStackAction = false; setEnabled(isStackAction); break;
		case 2: isMathAction = false; setEnabled(isMathAction); break;
		case 3: isImagetypeAction = false; setEnabled(isImagetypeAction); break;
		case 4: isTransAction = false; setEnabled(isTransAction); break;
		case 5: isAdjustAction = false; setEnabled(isAdjustAction); break;
		case 6: isMovieAction = false; setEnabled(isMovieAction); break;
		case 7: isLutAction = false; setEnabled(isLutAction); break;
		case 8: isCommandAction = false; setEnabled(isCommandAction); break;
		}
	}

	void resetEnabledMenuItem() {
		isStackAction = true;
		isMathAction = true;
		isImagetypeAction = true;
		isTransAction = true;
		isAdjustAction = true;
		isMovieAction = true;
		isLutAction = true;
		isCommandAction = true;
	}


	class CommandAction extends AbstractAction {
		CommandAction() {
			super(CollapsiblePane.commandAction); 
			// Field initializers run in textual order, so the is...Action flags are already false
			// here and every bar action starts disabled, until createCollapsibleGUI enables it.
			setEnabled(isCommandAction); 
		}

		public void actionPerformed(ActionEvent e) {
			// Saves the bar shown before the jump, so that propertyChange can step forward from it
			// to the target.
			currentInc = increment;
			increment = 9;
			// Inside an AbstractAction subclass this call resolves to the action's own
			// firePropertyChange, not the pane's. The event reaches this pane's propertyChange
			// only through the listener that addPopupItem registers. Picking the bar already shown
			// fires nothing, because old and new are equal.
			firePropertyChange("incrementId", oldInc, increment); 
			oldInc = increment; 
		}
	}

	/**
	 * The other seven actions follow CommandAction exactly, differing only in their target; this
	 * one sets 1, the LUT Bar.
	 */
	class LutAction extends AbstractAction {
		LutAction() {
			super(CollapsiblePane.lutAction); 
			setEnabled(isLutAction); 
		}

		public void actionPerformed(ActionEvent e) {
			currentInc = increment;
			increment = 1;
			firePropertyChange("incrementId", oldInc, increment);
			oldInc = increment; 
		}
	}
	class StackAction extends AbstractAction {
		StackAction() {
			super(CollapsiblePane.stackAction); 
			setEnabled(isStackAction); 
		}

		public void actionPerformed(ActionEvent e) {
			currentInc = increment;
			increment = 2;
			firePropertyChange("incrementId", oldInc, increment); 
			oldInc = increment; 
		}
	}
	class MathAction extends AbstractAction {
		MathAction() {
			super(CollapsiblePane.mathAction); 
			setEnabled(isMathAction);
		}

		public void actionPerformed(ActionEvent e) {
			currentInc = increment;
			increment = 3;
			firePropertyChange("incrementId", oldInc, increment); 
			oldInc = increment; 
		}
	}
	class ImagetypeAction extends AbstractAction {
		ImagetypeAction() {
			super(CollapsiblePane.imagetypeAction); 
			setEnabled(isImagetypeAction); 
		}

		public void actionPerformed(ActionEvent e) {
			currentInc = increment;
			increment = 4;
			firePropertyChange("incrementId", oldInc, increment);
			oldInc = increment; 
		}
	}
	class TransAction extends AbstractAction {
		TransAction() {
			super(CollapsiblePane.transAction); 
			setEnabled(isTransAction); 
		}

		public void actionPerformed(ActionEvent e) {
			currentInc = increment;
			increment = 5;
			firePropertyChange("incrementId", oldInc, increment); 
			oldInc = increment; 
		}
	}
	class AdjustAction extends AbstractAction {
		AdjustAction() {
			super(CollapsiblePane.adjustAction); 
			setEnabled(isAdjustAction); 
		}

		public void actionPerformed(ActionEvent e) {
			currentInc = increment;
			increment = 6;
			firePropertyChange("incrementId", oldInc, increment); 
			oldInc = increment; 
		}
	}
	class MovieAction extends AbstractAction {
		MovieAction() {
			super(CollapsiblePane.movieAction); 
			setEnabled(isMovieAction); 
		}

		public void actionPerformed(ActionEvent e) {
			currentInc = increment;
			increment = 7;
			firePropertyChange("incrementId", oldInc, increment); 
			oldInc = increment; 
		}
	}
	
	/**
	 * A new Thread is made only when none is held; stop and the end of run clear timer, so a later
	 * start gets a fresh one, while calling start again on a held, already started thread throws
	 * IllegalThreadStateException.
	 */
	public void start() {
		running = true;
		if (timer == null) {
			timer = new Thread(this);
		}
		timer.start(); 
	}

	/**
	 * This clears running and the thread reference, and interrupts the thread, which ends its sleep
	 * and the loop. Closing the window calls it.
	 */
	public synchronized void stop() {
		running = false;
		if (timer != null) {
			timer.interrupt();
		}
		timer = null;
		// notify needs this object's monitor, which the synchronized modifier provides.
		notify(); 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {		
		// An interrupt ends the loop, as does clearing running.
		while (running) {
			try {
				// Each turn only sleeps for 2.5 seconds; the thread does no other work.
				Thread.sleep(2500);
			} catch (InterruptedException e ) {
				break;
			}
		}
		// Clearing the reference lets a later start create a new thread.
		timer = null;
	}
	
	
	
}
