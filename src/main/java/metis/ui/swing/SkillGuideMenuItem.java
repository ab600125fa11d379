package metis.ui.swing;

import javax.swing.JMenuItem;

import metis.model.SkillGuideModel;

/**
 * A menu item that has a reference to a skill.
 */
public class SkillGuideMenuItem extends JMenuItem {
    /** */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new <code>SkillGuideMenuItem</code> instance.
     * @param model The skill.
     */
    public SkillGuideMenuItem(SkillGuideModel model) {
        setText(model.getName());
        addActionListener(new SkillGuideActionListener(model));

        // A guide without a URL is still listed but disabled, so its listener is not run with a
        // null URL.
        if (model.getURL()==null)
            setEnabled(false);
    }
}
