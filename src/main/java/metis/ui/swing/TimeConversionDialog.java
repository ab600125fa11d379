/*
 * A dialog hosting a TimeConversionPanel, titled from its own resource bundle, with the inherited
 * button panel hidden.
 */
package metis.ui.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

public class TimeConversionDialog extends BaseMetisDialog {
    private static final long serialVersionUID = 1L;

    private TimeConversionPanel timeConversionPanel;

    private static final ResourceBundle rb = ResourceBundle.getBundle(TimeConversionDialog.class.getName());

    public TimeConversionDialog(MetisMainFrame owner) {
        super(owner);

        setTitle(rb.getString("TITLE"));
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // The hosted panel has its own Convert button, so the inherited button row is hidden.
        buttonPanel.setVisible(false);

        timeConversionPanel = new TimeConversionPanel();
        getContentPane().setLayout(new GridBagLayout());
        // Fill BOTH with nonzero weights lets the panel grow with the dialog, inside a 5-pixel
        // margin on every side.
        getContentPane().add(timeConversionPanel,
                             new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(5, 5, 5, 5),
                                                    0, 0));
    }

}
