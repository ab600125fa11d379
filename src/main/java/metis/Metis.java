/*
 * Starts the program: reads the saved settings, installs the chosen look-and-feel, and publishes
 * the default quest and skill guide filter classes as system properties for their factories. Only
 * then does it build the main window, so the window and its menus find all of them already set.
 */
package metis;

import javax.swing.UIManager;

import metis.model.ConfigurationModel;
import metis.model.FilterModel;
import metis.model.SkinModel;
import metis.ui.swing.MetisMainFrame;
import metis.util.ConfigurationUtil;
import metis.util.QuestFilterFactory;
import metis.util.SkillGuideFilterFactory;

import org.apache.log4j.Logger;

/**
 * Starts Metis: the configured look-and-feel and guide sources, then the main window.
 */
public class Metis {

	private static Logger log = Logger.getLogger(Metis.class);

	public static void main(String[] args) {
		ConfigurationModel configModel = ConfigurationUtil.getConfiguration();

		SkinModel skin = configModel.getDefaultSkin();
		try {
			// A null skin, or one whose class name is null, falls back to the platform's
			// look-and-feel. A failure to load is only logged, so startup goes on with the current
			// one.
			UIManager.setLookAndFeel(skin == null || skin.isSystemDefault()
					? UIManager.getSystemLookAndFeelClassName() : skin.getClassName());
		} catch (Exception ex) {
			log.error("Failed to load the look and feel.", ex);
		}

		FilterModel filter = configModel.getDefaultQuestFilter();
		if (filter != null) {
			System.setProperty(QuestFilterFactory.QUEST_FILTER_CLASS, filter.getClassName());
		}
		filter = configModel.getDefaultSkillGuideFilter();
		if (filter != null) {
			System.setProperty(SkillGuideFilterFactory.SKILL_GUIDE_FILTER_CLASS, filter.getClassName());
		}

		MetisMainFrame.getInstance();
	}
}
