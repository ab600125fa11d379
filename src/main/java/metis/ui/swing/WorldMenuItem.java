/*
 * A menu item that loads a world through a WorldAction. The type fixed at construction picks the
 * label template: best, least full, most full, or standard. Any other type value falls through to
 * the standard labels. A null model gets the matching NA label and is disabled. Otherwise the item
 * uses the same enable rule as WorldButton: a URL is present, the count is not -1, and the count
 * is under 2000 or static worlds are on. setWorldModel reapplies all of this with the stored type
 * and updates the action's model.
 */
package metis.ui.swing;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;

import metis.model.WorldModel;
import metis.util.ConfigurationUtil;

/**
 * A menu item that when selected loads a world.
 * 
 * @see WorldModel
 */
public class WorldMenuItem extends JMenuItem
{
	public static final short BEST = 0;
	public static final short LEAST = 1;
	public static final short MOST = 2;
	public static final short STANDARD = 3;
	
	private static final long serialVersionUID = 1L;

	private static final ResourceBundle rb = ResourceBundle.getBundle(WorldMenuItem.class.getName());

	private WorldModel worldModel;
	/**
	 * Set only in the constructor. setWorldModel relabels using this value.
	 */
	private short type;
	
	public WorldMenuItem(WorldModel model)
	{
		// With no type given, the item uses STANDARD labels.
		this(model, STANDARD);
	}
	public WorldMenuItem(WorldModel model, short type)
	{
		super();
		this.worldModel = model;
		this.type = type;
		// Installed before setText, because the unnamed action would otherwise reset the text.
		setAction(new WorldAction(worldModel));
		if(model == null)
		{
			// Example: type LEAST with a null model shows LEAST_FULL_WORLD_NA_LBL. A type of 7
			// gets NA_LBL.
			if(type == BEST)
			{
				setText(rb.getString("BEST_WORLD_NA_LBL"));
			}
			else if(type == LEAST)
			{
				setText(rb.getString("LEAST_FULL_WORLD_NA_LBL"));
			}
			else if(type == MOST)
			{
				setText(rb.getString("MOST_FULL_WORLD_NA_LBL"));
			}
			else
			{
				setText(rb.getString("NA_LBL"));
			}
			setEnabled(false);
		}
		else
		{
			if(type == BEST)
			{
				// The id is passed through String.valueOf, so MessageFormat does not group its
				// digits. Example: 1234 stays "1234" instead of becoming "1,234".
				setText(MessageFormat.format(rb.getString("BEST_WORLD_LBL"), 
						String.valueOf(model.getId())));
			}
			else if(type == LEAST)
			{
				setText(MessageFormat.format(rb.getString("LEAST_FULL_WORLD_LBL"), 
						String.valueOf(model.getId())));
			}
			else if(type == MOST)
			{
				setText(MessageFormat.format(rb.getString("MOST_FULL_WORLD_LBL"), 
						String.valueOf(model.getId())));
			}
			else
			{
				setText(MessageFormat.format(rb.getString("WORLD_LBL"), 
						String.valueOf(model.getId())));
			}
			short playerCount = model.getPlayerCount();
			boolean useStaticWorlds = ConfigurationUtil
					.getConfiguration().getUseStaticWorlds();
			// Example: 1500 players with a URL gives enabled. 2500 players gives enabled only with
			// useStaticWorlds. A count of -1 gives disabled.
			setEnabled(model.getURL() != null
					&& playerCount != -1
					&& (playerCount < 2000 || useStaticWorlds));
		}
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
		// The cast requires the constructor's WorldAction to still be installed.
		if(model == null)
		{
			if(type == BEST)
			{
				setText(rb.getString("BEST_WORLD_NA_LBL"));
			}
			else if(type == LEAST)
			{
				setText(rb.getString("LEAST_FULL_WORLD_NA_LBL"));
			}
			else if(type == MOST)
			{
				setText(rb.getString("MOST_FULL_WORLD_NA_LBL"));
			}
			else
			{
				setText(rb.getString("NA_LBL"));
			}
			setEnabled(false);
		}
		else
		{
			if(type == BEST)
			{
				setText(MessageFormat.format(rb.getString("BEST_WORLD_LBL"), 
						String.valueOf(model.getId())));
			}
			else if(type == LEAST)
			{
				setText(MessageFormat.format(rb.getString("LEAST_FULL_WORLD_LBL"), 
						String.valueOf(model.getId())));
			}
			else if(type == MOST)
			{
				setText(MessageFormat.format(rb.getString("MOST_FULL_WORLD_LBL"), 
						String.valueOf(model.getId())));
			}
			else
			{
				setText(MessageFormat.format(rb.getString("WORLD_LBL"), 
						String.valueOf(model.getId())));
			}
			short playerCount = model.getPlayerCount();
			boolean useStaticWorlds = ConfigurationUtil
					.getConfiguration().getUseStaticWorlds();
			setEnabled(model.getURL() != null
					&& playerCount != -1
					&& (playerCount < 2000 || useStaticWorlds));
		}
	}
}
