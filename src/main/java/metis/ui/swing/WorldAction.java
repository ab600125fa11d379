package metis.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import metis.model.WorldModel;

/**
 * Action for loading a world into the main web browser frame.
 */
public class WorldAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	
	private WorldModel model;
	
	public WorldAction(WorldModel model)
	{
		super();
		this.model = model;
	}
	void setWorldModel(WorldModel model)
	{
		this.model = model;
	}
	
	/**
	 * This loads whatever model is current at click time, so setWorldModel can retarget an
	 * existing action.
	 */
	public void actionPerformed(ActionEvent e)
	{
		MetisMainFrame.getInstance().loadWorld(model);
	}
}
