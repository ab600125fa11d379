package metis.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParserFactory;

import metis.MetisException;
import metis.model.WorldModel;

import org.apache.log4j.Logger;
import org.htmlparser.Parser;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * This is a singleton class to provide access to the configuration data
 * for the various worlds that exist in RuneScape.
 * 
 */
public class WorldsController {
	
	/**
	 * The default file location of where the worlds XML file should exist.
	 */
	static final String DEFAULT_WORLDS_XML = "config/worlds.xml";
	
	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static WorldsController instance;
	
	private AllWorldsFilter allWorldsFilter;
	
	private BestWorldsFilter bestWorldsFilter = new BestWorldsFilter();
	
	private static Logger log = Logger.getLogger(WorldsController.class);
	
	private WorldsController()
	{
		allWorldsFilter = new AllWorldsFilter();
	}
	
	/**
	 * Gets a reference to the singleton instance of this worlds controller.
	 * 
	 * @return	a reference to the singleton instance of this worlds controller.
	 */
	public final static synchronized WorldsController getInstance()
		throws MetisException
	{
		if (instance == null)
		{
			// refresh runs only on first creation. Later calls return the same instance without
			// reloading. Load failures are logged, not thrown.
			instance = new WorldsController();
			instance.refresh();
		}
		
		return instance;
	}
	
	/**
	 * Refreshes the world configuration data underlying this model.
	 * When the configuration says to use static worlds, they are read
	 * from {@link #DEFAULT_WORLDS_XML} instead of the live world list.
	 */
	public void refresh()
	{
		// Static mode returns early, so the best-world ids are never read from the page in this
		// mode.
		if (ConfigurationUtil.getConfiguration().getUseStaticWorlds())
		{
			try
			{
				StaticWorldHandler handler = new StaticWorldHandler();
				ClassLoader cl = Thread.currentThread().getContextClassLoader();
				// The file is looked up on the classpath through the context class loader, not as
				// a file path. A missing resource makes parse throw, and the catch below logs it.
				SAXParserFactory.newInstance().newSAXParser().parse(
						cl.getResourceAsStream(DEFAULT_WORLDS_XML), handler);
				// putAll merges into the existing maps. Worlds loaded earlier are never removed,
				// and a new entry with the same id replaces the old one.
				allWorldsFilter.getFreeWorlds().putAll(handler.getFreeWorlds());
				allWorldsFilter.getMemberWorlds().putAll(
						handler.getMemberWorlds());
			}
			catch (Exception ex)
			{
				log.error("Failed to load the static worlds.", ex);
			}
			return;
		}
		
		NodeList nodeList = null;
		// Connect to the slj.ws page
		try
		{
			URL worldsURL = new URL("http://www.runescape.com/slj.ws");
			URLConnection conn = worldsURL.openConnection();
			Parser htmlParser = new Parser(conn);
			// A null filter returns every node of the page.
			nodeList = htmlParser.parse(null);
			allWorldsFilter.process(nodeList);
		}
		catch (MalformedURLException ex)
		{
			// Whoa!
			log.fatal("Malformed worlds URL?  http://www.runescape.com/slj.ws",
					ex);
		}
		catch (IOException ex)
		{
			log.error("Failed to load the dynamic worlds.", ex);
		}
		catch (ParserException ex)
		{
			log.error(
					"Failed to parse the dynamic worlds.", ex);
		}
		catch (MetisException ex)
		{
			log.error(ex);
		}
		
		// nodeList is assigned before the all-worlds pass runs, so the best-worlds pass still runs
		// when that pass fails but the page was parsed.
		if (nodeList != null)
		{
			try
			{
				bestWorldsFilter.process(nodeList);
			}
			catch (MetisException ex)
			{
				// We at least have the worlds lists...!
				log.error("Failed to parse the best worlds.", ex);
			}
		}
	}
	
	/**
	 * Obtains the best free world.
	 * 
	 * @return	the best free world.
	 */
	public WorldModel getBestFreeWorld()
	{
		short key = bestWorldsFilter.getBestFreeWorldId();
		// Returns null when the best id is not among the loaded free worlds.
		return getFreeWorlds().get(key);
	}
	
	/**
	 * Obtains the best members' world.
	 * 
	 * @return	the best members' world.
	 */
	public WorldModel getBestMembersWorld()
	{
		short key = bestWorldsFilter.getBestMembersWorldId();
		return getMemberWorlds().get(key);
	}
	
	/**
	 * Gets a map of the available free worlds.
	 * <p>
	 * Each entry of the map is a short representing the ID of the world with
	 * the value being the WorldModel corresponding to the ID.
	 * 
	 * @return	a map of the available free worlds.
	 */
	public Map<Short, WorldModel> getFreeWorlds()
	{
		return allWorldsFilter.getFreeWorlds();
	}
	
	/**
	 * Gets a map of the available members' worlds.
	 * <p>
	 * Each entry of the map is a short representing the ID of the world with
	 * the value being the WorldModel corresponding to the ID.
	 * 
	 * @return	a map of the available members' worlds.
	 */
	public Map<Short, WorldModel> getMemberWorlds()
	{
		return allWorldsFilter.getMemberWorlds();
	}
	
	/**
	 * Gets a value indicating whether or not the world corresponding to the
	 * ID indicated is a members' world or not.
	 * 
	 * @param id		an ID corresponding to a known world (free or
	 * 					members').
	 * @return			true if the world corresponding to the given ID is a
	 * 					members' world; otherwise, false.
	 */
	public boolean isMembersWorld(Short id)
	{
		return allWorldsFilter.getMemberWorlds().containsKey(id);
	}
	
	/**
	 * Obtains the WorldModel representing the world with the smallest number
	 * of players logged in currently.
	 * 
	 * @param isMembers		a value indicating whether or not the world sought
	 * 						is a members' world.
	 * @return				the WorldModel representing the world with the 
	 * 						least number of players currently playing.
	 */
	public WorldModel getLeastFullWorld(boolean isMembers)
	{
		Map<Short, WorldModel> worlds = null;
		if (isMembers)
		{
			worlds = allWorldsFilter.getMemberWorlds();
		}
		else
		{
			worlds = allWorldsFilter.getFreeWorlds();
		}
		
		List<WorldModel> list = new java.util.LinkedList<WorldModel>(
				worlds.values());
		// Orders by ascending player count, then by lower id on ties. For example, counts 50 and
		// 50 put world 3 before world 7.
		Collections.sort(list, new Comparator<WorldModel>()
				{
					public int compare(WorldModel wm1, WorldModel wm2)
					{
						if (wm1.getPlayerCount() < wm2.getPlayerCount())
						{
							return -1;
						}
						else if (wm1.getPlayerCount() > wm2.getPlayerCount())
						{
							return 1;
						}
						else if (wm1.getId() <= wm2.getId())
						{
							return -1;
						}
						
						return 1;
					}
				});
		for (WorldModel model : list)
		{
			// Negative counts are skipped, so an empty or all-negative map yields null.
			if (model.getPlayerCount() >= 0)
			{
				return model;
			}
		}
		
		// No world with a valid player count
		return null;
	}

	/**
	 * Obtains the WorldModel representing the world with the greatest number
	 * of players logged in currently.
	 * 
	 * @param isMembers		a value indicating whether or not the world sought
	 * 						is a members' world.
	 * @return				the WorldModel representing the world with the 
	 * 						greatest number of players currently playing.
	 */
	public WorldModel getMostFullWorld(boolean isMembers)
	{
		Map<Short, WorldModel> worlds = null;
		if (isMembers)
		{
			worlds = allWorldsFilter.getMemberWorlds();
		}
		else
		{
			worlds = allWorldsFilter.getFreeWorlds();
		}
		
		List<WorldModel> list = new java.util.LinkedList<WorldModel>(
				worlds.values());
		// Same ordering as above but by descending player count.
		Collections.sort(list, new Comparator<WorldModel>()
				{
					public int compare(WorldModel wm1, WorldModel wm2)
					{
						if (wm1.getPlayerCount() > wm2.getPlayerCount())
						{
							return -1;
						}
						else if (wm1.getPlayerCount() < wm2.getPlayerCount())
						{
							return 1;
						}
						else if (wm1.getId() <= wm2.getId())
						{
							return -1;
						}
						
						return 1;
					}
				});
		for (WorldModel model : list)
		{
			// A count of 2000 or more counts as full and is skipped, so 1999 is the highest count
			// that can be returned.
			if (model.getPlayerCount() >= 0 && model.getPlayerCount() < 2000)
			{
				return model;
			}
		}
		
		// No world with a valid, non-full player count
		return null;
	}
	
	/**
	 * Obtains a mapping of city names to a list of the free worlds located
	 * in that city.
	 * 
	 * @return				a mapping of city names to a WorldModel list where 
	 * 						all the WorldModels' city names map to the key.
	 */
	public Map<String, List<WorldModel>> getFreeWorldsByCity()
	{
		return getWorldsByCity(allWorldsFilter.getFreeWorlds());
	}
	
	/**
	 * Obtains a mapping of city names to a list of the members' worlds
	 * located in that city.
	 * 
	 * @return				a mapping of city names to a WorldModel list where 
	 * 						all the WorldModels' city names map to the key.
	 */
	public Map<String, List<WorldModel>> getMemberWorldsByCity()
	{
		return getWorldsByCity(allWorldsFilter.getMemberWorlds());
	}
	
	private Map<String, List<WorldModel>> getWorldsByCity(
			Map<Short, WorldModel> worlds)
	{
		// The TreeMap keeps city names sorted, and its natural ordering rejects a null city with a
		// NullPointerException.
		Map<String, List<WorldModel>> map = 
			new TreeMap<String, List<WorldModel>>();
		
		for (Map.Entry<Short, WorldModel> entry : worlds.entrySet())
		{
			WorldModel worldModel = entry.getValue();
			String cityKey = worldModel.getCity();
			
			if (!map.containsKey(cityKey))
			{
				map.put(cityKey, new LinkedList<WorldModel>());
			}
			
			List<WorldModel> list = map.get(cityKey);
			list.add(worldModel);
		}
		
		return map;
	}
	
	/**
	 * Obtains the world corresponding to the given ID.
	 * 
	 * @param id	the ID of the world sought.
	 * @return	the world corresponding to the given ID, otherwise null if
	 * 			the ID is invalid.
	 */
	public WorldModel getWorld(short id)
	{
		// Free worlds are checked first, so an id present in both maps resolves to the free world.
		Map<Short, WorldModel> worlds = allWorldsFilter.getFreeWorlds();
		if (worlds.containsKey(id))
		{
			return worlds.get(id);
		}
		worlds = allWorldsFilter.getMemberWorlds();
		if (worlds.containsKey(id))
		{
			return worlds.get(id);
		}
		
		return null;
	}
}
