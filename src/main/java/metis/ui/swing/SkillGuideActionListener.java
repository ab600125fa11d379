package metis.ui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import metis.model.CustomLinkModel;
import metis.model.SkillGuideModel;

import org.apache.log4j.Logger;

/**
 * An action listener that tries to open the web page for a skill guide.
 */
public class SkillGuideActionListener implements ActionListener {
    /** The skill model. */
    private SkillGuideModel model;

    /** The logger. */
    private static Logger log = Logger.getLogger(SkillGuideActionListener.class);

    /**
     * Creates a new <code>SkillGuideActionListener</code> instance.
     * @param model The skill.
     */
    public SkillGuideActionListener(SkillGuideModel model) {
        this.model = model;
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // Any failure, including a URL string the URL constructor rejects, is logged here instead
        // of thrown, so a bad guide link cannot escape the menu click.
        try {
            // The link is built on every click from the model's current URL and name.
            MetisMainFrame.getInstance().openLink(new CustomLinkModel(new URL(model.getURL()), model.getName()),
                    false);
        } catch (Exception ex) {
            log.error("Failed to open the skill guide " + model, ex);
        }
    }

}
