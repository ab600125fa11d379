/*
 * A panel that builds one icon-and-text label per skill name in Constants.instance.SKILLS. The
 * icons are loaded once into a static cache that all instances share. The labels are only stored
 * in skillLabels, keyed by skill name; nothing here adds them to the panel.
 */
package metis.ui.swing;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import metis.Constants;

public class CommonSkillsPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	protected Map<String, JLabel> skillLabels;
	
	static private boolean loadedImages;
	static private Map<String, ImageIcon> images = new HashMap<String, ImageIcon>();
	
	public CommonSkillsPanel() {
		loadImages();
		initLabels();
	}
	
	/**
	 * The loadedImages flag makes later calls return at once. For a skill named "Xy", the icon
	 * comes from "images/xy.gif".
	 */
	static private void loadImages() {
		if (loadedImages) {
			return;
		}

		for (String skillName : Constants.instance.SKILLS) {
			String imageName = "images/" + skillName.toLowerCase() + ".gif"; //$NON-NLS-1$ //$NON-NLS-2$
			images.put(skillName, ImageUtils.getImageFromResource(imageName));
		}
		
		loadedImages = true;
	}

	private void initLabels() {
		skillLabels = new HashMap<String, JLabel>();
		
		for (String skillName : Constants.instance.SKILLS) {
			JLabel label = new JLabel(skillName, images.get(skillName), JLabel.LEADING);
			label.setToolTipText(skillName);
			skillLabels.put(skillName, label);
		}
	}
}
