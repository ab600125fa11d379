/*
 * A single daemon thread that regularly refreshes world data from the WorldsController and pushes
 * the new WorldModel objects into registered Swing components. Components come in two kinds. Some
 * are registered per world id through add, and they get the model with the same id from the free
 * or members maps. Others are assigned a role through the setters, such as best free or most full
 * members world. Each pass waits a random time, or until resetThread or stopThread wakes it, then
 * refreshes and updates. Components whose role was never set stay null and are skipped.
 */
package metis.ui.swing;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import metis.MetisException;
import metis.model.WorldModel;
import metis.util.WorldsController;

import org.apache.log4j.Logger;

public class CheckWorldsThread extends Thread {

	private Map<Short, WorldButton> worldButtons;
	private Map<Short, WorldMenuItem> worldMenuItems;
	private WorldButton bestFreeWorldButton;
	private WorldButton bestMembersWorldButton;
	private WorldMenuItem bestFreeWorldMenuItem;
	private WorldMenuItem bestMembersWorldMenuItem;
	private WorldButton mostFullFreeWorldButton;
	private WorldButton mostFullMembersWorldButton;
	private WorldButton leastFullFreeWorldButton;
	private WorldButton leastFullMembersWorldButton;
	private WorldMenuItem mostFullFreeWorldMenuItem;
	private WorldMenuItem mostFullMembersWorldMenuItem;
	private WorldMenuItem leastFullFreeWorldMenuItem;
	private WorldMenuItem leastFullMembersWorldMenuItem;
	private boolean stop;
	private static Logger log = Logger.getLogger(CheckWorldsThread.class);
	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one thread.
	 */
	private static CheckWorldsThread instance;
	private Random random;
	/**
	 * Monitor that run waits on and resetThread notifies, to cut a wait short.
	 */
	private Object lock;
	
	private CheckWorldsThread() {
		super("CheckWorldsThread"); //$NON-NLS-1$
		
		this.setDaemon(true);
		this.worldButtons = new HashMap<Short, WorldButton>();
		this.worldMenuItems = new HashMap<Short, WorldMenuItem>();
		this.random = new Random(System.currentTimeMillis());
		this.lock = new Object();
	}
	
	public static synchronized CheckWorldsThread getInstance() {
		
		if (instance == null) {
			instance = new CheckWorldsThread();
		}
		
		return instance;
	}
	
	/**
	 * Keyed by the button's world id; a second button with the same id replaces the first.
	 */
	public void add(final WorldButton button) {
		final WorldModel model = button.getWorldModel();
		worldButtons.put(model.getId(), button);
	}
	
	public void setBestFreeWorld(final WorldButton button) {
		bestFreeWorldButton = button;
	}
	
	public void setBestMembersWorld(final WorldButton button) {
		bestMembersWorldButton = button;
	}
	
	public void setBestFreeWorld(final WorldMenuItem menuItem) {
		bestFreeWorldMenuItem = menuItem;
	}
	
	public void setBestMembersWorld(final WorldMenuItem menuItem) {
		bestMembersWorldMenuItem = menuItem;
	}

	public void setLeastFullFreeWorld(final WorldButton button) {
		leastFullFreeWorldButton = button;
	}
	
	public void setLeastFullMembersWorld(final WorldButton button) {
		leastFullMembersWorldButton = button;
	}
	
	public void setMostFullFreeWorld(final WorldButton button) {
		mostFullFreeWorldButton = button;
	}
	
	public void setMostFullMembersWorld(final WorldButton button) {
		mostFullMembersWorldButton = button;
	}
	
	public void setMostFullFreeWorld(final WorldMenuItem menu) {
		mostFullFreeWorldMenuItem = menu;
	}
	
	public void setMostFullMembersWorld(final WorldMenuItem menu) {
		mostFullMembersWorldMenuItem = menu;
	}
	
	public void setLeastFullFreeWorld(final WorldMenuItem menuItem) {
		leastFullFreeWorldMenuItem = menuItem;
	}
	
	public void setLeastFullMembersWorld(final WorldMenuItem menuItem) {
		leastFullMembersWorldMenuItem = menuItem;
	}
	
	public void add(final WorldMenuItem menuItem) {
		final WorldModel model = menuItem.getWorldModel();
		worldMenuItems.put(model.getId(), menuItem);
	}
	
	/**
	 * The interrupt ends a pending wait at once; the loop swallows it, runs one more refresh and
	 * update pass, and then sees stop and exits.
	 */
	public void stopThread() {
		stop = true;
		this.interrupt();
	}
	
	/**
	 * Wakes the waiting loop so a refresh happens now rather than after the rest of the random
	 * delay.
	 */
	public void resetThread() {
		synchronized (lock) {
			lock.notify();
		}
	}
	
	@Override
	public void run() {
		try {
			final WorldsController worlds = WorldsController.getInstance();
			
			while (!stop) {
				try {
					// nextInt(271) yields 0 to 270, so the wait is 30 to 300 seconds, multiplied
					// by 1000 for wait's milliseconds.
					final int delay = random.nextInt(271) + 30; // seconds
					
					synchronized (lock) {
						lock.wait(delay * 1000L);
					}
				}
				catch (InterruptedException ex) {
					// ignore
				}
				
				worlds.refresh();
				
				// Any exception while reading or applying world data is logged and the loop goes
				// on to its next wait.
				try {
					final WorldModel bestFreeWorld = worlds.getBestFreeWorld();
					final WorldModel bestMembersWorld = worlds.getBestMembersWorld();
					final WorldModel leastFullFreeWorld = worlds.getLeastFullWorld(false);
					final WorldModel leastFullMembersWorld = worlds.getLeastFullWorld(true);
					final WorldModel mostFullFreeWorld = worlds.getMostFullWorld(false);
					final WorldModel mostFullMembersWorld = worlds.getMostFullWorld(true);
					
					if (bestFreeWorldButton != null) {
						bestFreeWorldButton.setWorldModel(bestFreeWorld);
					}
					
					if (bestFreeWorldMenuItem != null) {
						bestFreeWorldMenuItem.setWorldModel(bestFreeWorld);
					}
					
					if (bestMembersWorldButton != null) {
						bestMembersWorldButton.setWorldModel(bestMembersWorld);
					}
					
					if (bestMembersWorldMenuItem != null) {
						bestMembersWorldMenuItem.setWorldModel(bestMembersWorld);
					}
					
					if (mostFullFreeWorldButton != null) {
						mostFullFreeWorldButton.setWorldModel(mostFullFreeWorld);
					}
					
					if (mostFullMembersWorldButton != null) {
						mostFullMembersWorldButton.setWorldModel(mostFullMembersWorld);
					}
					
					if (leastFullFreeWorldButton != null) {
						leastFullFreeWorldButton.setWorldModel(leastFullFreeWorld);
					}
					
					if (leastFullMembersWorldButton != null) {
						leastFullMembersWorldButton.setWorldModel(leastFullMembersWorld);
					}
					
					if (mostFullFreeWorldMenuItem != null) {
						mostFullFreeWorldMenuItem.setWorldModel(mostFullFreeWorld);
					}
					
					if (mostFullMembersWorldMenuItem != null) {
						mostFullMembersWorldMenuItem.setWorldModel(mostFullMembersWorld);
					}
					
					if (leastFullFreeWorldMenuItem != null) {
						leastFullFreeWorldMenuItem.setWorldModel(leastFullFreeWorld);
					}
					
					if (leastFullMembersWorldMenuItem != null) {
						leastFullMembersWorldMenuItem.setWorldModel(leastFullMembersWorld);
					}
					
					final Map<Short, WorldModel> freeWorlds = worlds.getFreeWorlds();
					final Map<Short, WorldModel> membersWorlds = worlds.getMemberWorlds();
					
					// Only worlds present in the refreshed maps update their components; a
					// registered id missing from both maps keeps its old model.
					for (Map.Entry<Short, WorldModel> entry : freeWorlds.entrySet()) {
						final Short key = entry.getKey();
						final WorldModel worldModel = entry.getValue();
						
						if (worldButtons.containsKey(key)) {
							final WorldButton button = worldButtons.get(key);
							button.setWorldModel(worldModel);
						}
						
						if (worldMenuItems.containsKey(key)) {
							final WorldMenuItem menuItem = worldMenuItems.get(key);
							menuItem.setWorldModel(worldModel);
						}
					}
					
					for (Map.Entry<Short, WorldModel> entry : membersWorlds.entrySet()) {
						final Short key = entry.getKey();
						final WorldModel worldModel = entry.getValue();
						
						if (worldButtons.containsKey(key)) {
							final WorldButton button = worldButtons.get(key);
							button.setWorldModel(worldModel);
						}
						
						if (worldMenuItems.containsKey(key)) {
							final WorldMenuItem menuItem = worldMenuItems.get(key);
							menuItem.setWorldModel(worldModel);
						}
					}
				}
				catch (Exception ex) {
					log.error("Failed to refresh the world data.", ex); //$NON-NLS-1$
				}
			}
		}
		catch (MetisException ex) {
			log.error("Failed to retrieve an instance of the WorldController.", ex); //$NON-NLS-1$
		}
	}
}
