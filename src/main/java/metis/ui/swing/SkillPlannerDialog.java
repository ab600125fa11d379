package metis.ui.swing;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

/**
 * A dialog that handles the planning of skills.
 */
public class SkillPlannerDialog extends BaseMetisDialog {
    /** */
    private static final long serialVersionUID = 1L;

    /** The panel with the form for adding in skills. */
    private SkillPlannerPanel skillsPanel;

    /** The resource bundle for internationalization. */
    private static final ResourceBundle rb = ResourceBundle.getBundle(SkillPlannerDialog.class.getName());

    /**
     * Creates a new <code>SkillPlannerDialog</code> instance.
     * @param owner The parent frame.
     */
    public SkillPlannerDialog(MetisMainFrame owner) {
        super(owner);
        setTitle(rb.getString("TITLE"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initComponents() {
        super.initComponents();

        // The planner panel has its own buttons, so the inherited button panel is hidden and no OK
        // or cancel path applies to this dialog.
        buttonPanel.setVisible(false); // Hide these buttons.

        skillsPanel = new SkillPlannerPanel();
        getContentPane().add(skillsPanel, BorderLayout.CENTER);
        // Pack after adding the panel so the dialog is sized to fit it.
        pack();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initListeners() {
        super.initListeners();
    }
}
