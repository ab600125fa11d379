/*
 * Builds a panel for either member or free worlds from a WorldsController. The top row holds three
 * labelled buttons for the best, least-full and most-full world. Below it, a vertically scrolling
 * flow holds one WorldButton per world. When a controller is given, every button is handed to the
 * CheckWorldsThread singleton: the top three through setters chosen by isMembers, and the list
 * buttons through add. With a null controller, the top three are empty disabled buttons and the
 * list stays empty.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import metis.model.WorldModel;
import metis.util.WorldsController;

/**
 * Panel that contains the buttons for the different worlds.
 * 
 * @see metis.model.WorldModel
 */
public class WorldsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	private static final ResourceBundle rb = ResourceBundle.getBundle(WorldsPanel.class.getName());
	
	private JPanel buttonPanel;
	
	/**
	 * May be null. Both initComponents and addWorldButtons check for null before using it.
	 */
	private transient WorldsController worlds;
	private boolean isMembers;
	/**
	 * Applied as both the minimum and preferred size of the flow panel. The scroll pane sizes its
	 * view from this value rather than from the number of buttons.
	 */
	private Dimension buttonPanelSize;
	
	public WorldsPanel(WorldsController worlds, boolean isMembers,
			Dimension buttonPanelSize)
	{
		super();
		this.worlds = worlds;
		this.isMembers = isMembers;
		this.buttonPanelSize = buttonPanelSize;
		initComponents();
	}
	private void initComponents()
	{
		setLayout(new BorderLayout());
		
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		buttonPanel.setMinimumSize(buttonPanelSize);
		buttonPanel.setPreferredSize(buttonPanelSize);

		// The vertical bar is always shown and the horizontal bar never is, so the list scrolls
		// only vertically within the set width.
		JScrollPane scrollPane = new JScrollPane(buttonPanel,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		JPanel worldPanel = new JPanel();
		worldPanel.setLayout(new GridBagLayout());
		WorldButton bestWorldButton;
		WorldButton mostFullWorldButton;
		WorldButton leastFullWorldButton;
		
		if(worlds != null)
		{
			// Most-full and least-full are queried with the isMembers flag. The best world comes
			// from a separate member or free method below.
			mostFullWorldButton = new WorldButton(worlds.getMostFullWorld(isMembers));
			leastFullWorldButton = new WorldButton(worlds.getLeastFullWorld(isMembers));
			if(isMembers)
			{
				bestWorldButton = new WorldButton(worlds.getBestMembersWorld());
				// Registration goes to the member setters or the free setters according to
				// isMembers, matching the worlds queried.
				CheckWorldsThread.getInstance().setBestMembersWorld(bestWorldButton);
				CheckWorldsThread.getInstance().setMostFullMembersWorld(mostFullWorldButton);
				CheckWorldsThread.getInstance().setLeastFullMembersWorld(leastFullWorldButton);
			}
			else
			{
				bestWorldButton = new WorldButton(worlds.getBestFreeWorld());
				CheckWorldsThread.getInstance().setBestFreeWorld(bestWorldButton);
				CheckWorldsThread.getInstance().setMostFullFreeWorld(mostFullWorldButton);
				CheckWorldsThread.getInstance().setLeastFullFreeWorld(leastFullWorldButton);
			}
		}
		else
		{
			// The no-argument WorldButton shows the NA label and is disabled.
			bestWorldButton = new WorldButton();
			mostFullWorldButton = new WorldButton();
			leastFullWorldButton = new WorldButton();
		}
		
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		panel.add(new JLabel(rb.getString("BEST_WORLD_LBL")));
		panel.add(bestWorldButton);
		// The three cells sit at x 0, 1 and 2 with equal weights. The insets leave 5-pixel gaps
		// between neighbours and 1 pixel at the outer edges.
		worldPanel.add(panel, new GridBagConstraints(0, 0, 1, 1, .5, .5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 5), 0, 0));

		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2 ,2));
		panel.add(new JLabel(rb.getString("LEAST_FULL_WORLD_LBL")));
		panel.add(leastFullWorldButton);
		worldPanel.add(panel, new GridBagConstraints(1, 0, 1, 1, .5, .5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 5, 1, 5), 0, 0));

		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		panel.add(new JLabel(rb.getString("MOST_FULL_WORLD_LBL")));
		panel.add(mostFullWorldButton);
		worldPanel.add(panel, new GridBagConstraints(2, 0, 1, 1, .5, .5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 5, 1, 1), 0, 0));

		add(worldPanel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		
		// This runs last, after buttonPanel has been created above.
		addWorldButtons();
	}
	private void addWorldButtons()
	{
		if(worlds != null)
		{
			// isMembers chooses the member or free map. Buttons appear in that map's iteration
			// order, and the Short keys are not used.
			Map<Short, WorldModel> worldsMap =
					isMembers ? worlds.getMemberWorlds() : worlds.getFreeWorlds();
			for(Map.Entry<Short, WorldModel> entry : worldsMap.entrySet())
			{
				WorldModel worldModel = entry.getValue();
				WorldButton worldButton = new WorldButton(worldModel);
				buttonPanel.add(worldButton);
				// Each list button is also handed to the CheckWorldsThread singleton, just like
				// the top three.
				CheckWorldsThread.getInstance().add(worldButton); 
			}
		}
	}
}
