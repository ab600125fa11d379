/*
 * Background thread that loads the configuration, the worlds, the quest guides and the skill
 * guides in turn, and reports progress steps 1 to 4 to the main frame. A controller that fails to
 * load is logged and left null, so each getter can return null, including before run has set the
 * field.
 */
package metis.ui.swing;

import javax.swing.SwingUtilities;

import metis.MetisException;
import metis.util.ConfigurationUtil;
import metis.util.QuestsController;
import metis.util.SkillGuidesController;
import metis.util.WorldsController;

import org.apache.log4j.Logger;

public class InitThread extends Thread {

	private QuestsController quests;
	
	private SkillGuidesController skills;
	
	private WorldsController worlds;
	
	private MetisMainFrame mainFrame;
	
	private static Logger log = Logger.getLogger(InitThread.class);
	
	public InitThread(MetisMainFrame mainFrame) {
		super("InitThread");
		this.mainFrame = mainFrame;
	}
	
	public QuestsController getQuestsController() {
		return quests;
	}
	
	public SkillGuidesController getSkillGuidesController() {
		return skills;
	}
	
	public WorldsController getWorldsController() {
		return worlds;
	}
	
	public void run() {
		ConfigurationUtil.getConfiguration();
		// Steps 1 to 3 are reported directly from this background thread.
		mainFrame.updateProgress(1);
		try {
			worlds = WorldsController.getInstance();
		} catch(MetisException ex) {
			worlds = null;
			log.fatal("Failed to load the worlds.", ex);
		}
		mainFrame.updateProgress(2);
		try {
			quests = QuestsController.newInstance();
		} catch(MetisException ex) {
			quests = null;
			log.fatal("Failed to load the quest guides.", ex);
		}
		mainFrame.updateProgress(3);
		try {
			skills = SkillGuidesController.newInstance();
		} catch(MetisException ex) {
			skills = null;
			log.fatal("Failed to load the skill guides.", ex);
		}
		// The window is built on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mainFrame.updateProgress(4);
			}
		});
	}
}
