/*
 * A button labelled with a world's id that loads that world through a WorldAction when clicked. A
 * null model shows the NA label and stays disabled. Otherwise the button is enabled only when the
 * world has a URL, its player count is not -1, and the count is under 2000 or the configuration
 * turns on static worlds. Every button takes its sizes from one shared "999" sample, so all have
 * equal width. setWorldModel repeats the constructor's labelling and also updates the action's
 * model, keeping the two in step.
 */
package metis.ui.swing;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;

import metis.model.WorldModel;
import metis.util.ConfigurationUtil;

/**
 * A button that when clicked loads a world.
 * 
 * @see WorldModel
 */
public class WorldButton extends JButton
{
	public static final short BEST = 0;
	public static final short LEAST = 1;
	public static final short MOST = 2;
	public static final short STANDARD = 3;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * A shared sample button whose sizes are copied to every WorldButton. It is kept static so all
	 * buttons match.
	 */
	private static final JButton SAMPLE = new JButton("999");
	private static final ResourceBundle rb = ResourceBundle.getBundle(WorldButton.class.getName());

	private WorldModel worldModel;
	
	public WorldButton()
	{
		this(null);
	}
	public WorldButton(WorldModel model)
	{
		super();
		this.worldModel = model;
		// The action has no name, so the text must be set after setAction. Otherwise the action's
		// properties could overwrite it.
		setAction(new WorldAction(worldModel));
		if(model == null)
		{
			setText(rb.getString("NA_LBL"));
			setEnabled(false);
		}
		else
		{
			setText(String.valueOf(model.getId()));
			// The player count is passed as a number, so MessageFormat formats it by locale.
			// Example: 1500 shows as "1,500" in an English locale.
			setToolTipText(MessageFormat.format(rb
					.getString("WORLD_TOOLTIP_LBL"), String
					.valueOf(model.getTheme()), model.getPlayerCount()));
			short playerCount = model.getPlayerCount();
			boolean useStaticWorlds = ConfigurationUtil
					.getConfiguration().getUseStaticWorlds();
			// Examples: URL set and 1999 players gives enabled. 2000 players gives disabled unless
			// useStaticWorlds is true. A count of -1 is always disabled.
			setEnabled(model.getURL() != null
					&& playerCount != -1
					&& (playerCount < 2000 || useStaticWorlds));
		}
		setMinimumSize(SAMPLE.getMinimumSize());
		setPreferredSize(SAMPLE.getPreferredSize());
		setMaximumSize(SAMPLE.getMaximumSize());
	}
	public void updateUI()
	{
		super.updateUI();
		// The sample is refreshed first, so its sizes reflect the new look and feel before they
		// are copied.
		SAMPLE.updateUI();
		setMinimumSize(SAMPLE.getMinimumSize());
		setPreferredSize(SAMPLE.getPreferredSize());
		setMaximumSize(SAMPLE.getMaximumSize());
	}
	/** Returns the world model. */ 
	WorldModel getWorldModel()
	{
		return worldModel;
	}
	/**
	 * Sets the world model.
	 *
	 * @param model the world model
	 */
	void setWorldModel(WorldModel model)
	{
		this.worldModel = model;
		((WorldAction)getAction()).setWorldModel(model);
		// The cast relies on the WorldAction installed by the constructor. Any other action type
		// would throw ClassCastException.
		if(model == null)
		{
			setText(rb.getString("NA_LBL"));
			setEnabled(false);
		}
		else
		{
			setText(String.valueOf(model.getId()));
			setToolTipText(MessageFormat.format(rb
					.getString("WORLD_TOOLTIP_LBL"), String
					.valueOf(model.getTheme()), model.getPlayerCount()));
			short playerCount = model.getPlayerCount();
			boolean useStaticWorlds = ConfigurationUtil
					.getConfiguration().getUseStaticWorlds();
			setEnabled(model.getURL() != null
					&& playerCount != -1
					&& (playerCount < 2000 || useStaticWorlds));
		}
		
	}
}
