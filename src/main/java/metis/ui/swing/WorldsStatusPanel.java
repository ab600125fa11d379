/*
 * Shows a table of worlds fetched through a WorldsController, with a free/member toggle, a refresh
 * button and a total player count. Every refresh, whether from construction, the button or a
 * toggle change, starts a WorldsUpdateThread. That thread disables the controls on the Swing event
 * thread and refreshes the controller off it. It then builds a WorldsTableModel wrapped in a
 * TableSorter and hands it back to the event thread, which installs it, sizes the columns and
 * re-enables the controls. Double-clicking a row looks the world up again in the controller,
 * passes it to MetisMainFrame and closes the optional owning dialog.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import metis.model.WorldModel;
import metis.util.WorldsController;

public class WorldsStatusPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final ResourceBundle rb = ResourceBundle.getBundle(WorldsStatusPanel.class.getName());

    private JRadioButton freeWorldsButton;
    private JRadioButton memberWorldsButton;
    private JButton refreshButton;
    private JLabel playerCountLabel;
    private JTable worldDetailsTable;
    /**
     * Marked transient so it is left out when the panel is serialized; the update thread reads it
     * directly through the panel.
     */
    private transient WorldsController worlds;
    /**
     * May be null; when set, it is hidden and disposed after a world is loaded by double-click.
     */
    private JDialog dialog;

    public WorldsStatusPanel(WorldsController worlds) {
        // No owning dialog, so loading a world leaves the surrounding window open.
        this(worlds, null);
    }

    public WorldsStatusPanel(WorldsController worlds, JDialog dialog) {
        this.worlds = worlds;
        this.dialog = dialog;
        // Components are built before listeners are attached, so selecting the free-worlds button
        // during construction does not fire a second refresh.
        initComponents();
        initListeners();
    }

    private void initComponents() {
        this.setLayout(new BorderLayout());

        freeWorldsButton = new JRadioButton(rb.getString("FREE_WORLDS_LBL"));
        memberWorldsButton = new JRadioButton(rb.getString("MEMBER_WORLDS_LBL"));
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(freeWorldsButton);
        buttonGroup.add(memberWorldsButton);
        // Free worlds are the default listing, which the first refresh started at the end of
        // initComponents reads.
        freeWorldsButton.setSelected(true);
        refreshButton = new JButton(rb.getString("REFRESH_LBL"));
        playerCountLabel = new JLabel();
        worldDetailsTable = new JTable();
        worldDetailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The id and player-count columns report Short as their class, so they are drawn by this
        // renderer rather than the table default.
        worldDetailsTable.setDefaultRenderer(Short.class, new FormattedNumberCellRenderer());

        // -- layout --
        JPanel infoPanel = new JPanel(new GridBagLayout());

        // Row 0 holds the total label and the count, rows 1 and 2 hold the two radio buttons, and
        // row 3 holds the refresh button spanning both columns.
        infoPanel.add(new JLabel(rb.getString("TOTAL_PLAYERS_LBL")),
                new GridBagConstraints(0, 0, 1, 1, 0.2, 0.2, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        infoPanel.add(playerCountLabel,
                new GridBagConstraints(1, 0, 1, 1, 0.7, 0.7, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

        infoPanel.add(freeWorldsButton,
                new GridBagConstraints(0, 1, 1, 1, 0.2, 0.2, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        infoPanel.add(memberWorldsButton,
                new GridBagConstraints(0, 2, 1, 1, 0.2, 0.2, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        infoPanel.add(refreshButton,
                new GridBagConstraints(0, 3, 2, 1, 0.5, 0.5, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        // scrollpane
        JScrollPane scrollPane =
                new JScrollPane(worldDetailsTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        scrollPane.setBorder(BorderFactory.createTitledBorder(rb.getString("BORDER_TITLE")));

        // add to panel
        this.add(infoPanel, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);

        // The first load runs on a background thread, so the table stays empty until its result is
        // installed on the event thread.
        refreshTable();
    }

    private void initListeners() {
        // download the data and update ui
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // refreshTable returns as soon as the thread starts; the update thread then
                // disables this button again on the event thread until the new data is shown.
                refreshButton.setEnabled(false);
                refreshTable();
                refreshButton.setEnabled(true);
            }
        });

        freeWorldsButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Switching between the radio buttons fires DESELECTED on one and SELECTED on the
                // other; reacting only to SELECTED gives one refresh per switch.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    refreshTable();
                }
            }
        });

        memberWorldsButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Same rule as the free-worlds listener: only the newly selected button triggers
                // the refresh.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    refreshTable();
                }
            }

        });

        // allows double clicking of a world to load it
        worldDetailsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The selected row is a view index, and JTable.getValueAt reads through the
                // installed sorter, so the id matches the row as displayed even after sorting.
                int row = worldDetailsTable.getSelectedRow();

                if (e.getClickCount() == 2 && row != -1) {

                    Short id = (Short) worldDetailsTable.getValueAt(row, 0);

                    // The id alone does not say which map holds the world, so the controller is
                    // asked whether it is a member world and the matching map is used.
                    WorldModel worldModel = worlds.isMembersWorld(id) ? worlds.getMemberWorlds().get(id) : worlds.getFreeWorlds().get(id);

                    // Worlds without a URL are not loaded, and the dialog stays open.
                    if (worldModel.getURL() != null) {
                        MetisMainFrame frame = MetisMainFrame.getInstance();
                        frame.loadWorld(worldModel);

                        // close dialog
                        if (dialog != null) {
                            dialog.setVisible(false);
                            dialog.dispose();
                        }
                    }
                }
            }
        });
    }

    private void refreshTable() {
        // update in a different thread
        WorldsUpdateThread thread = new WorldsUpdateThread(this);
        thread.start();
    }

    private void resetColumnSizes(JTable table) {
        // The table model must be the TableSorter installed by the update thread, wrapping a
        // WorldsTableModel; any other model makes these casts throw ClassCastException.
        TableSorter sorter = (TableSorter) table.getModel();
        WorldsTableModel model = (WorldsTableModel) sorter.getTableModel();

        int columnCount = model.getColumnCount();

        TableColumn column;
        Component comp;
        TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();

        // iterate over the columns
        for (int i = 0; i < columnCount; i++) {
            column = table.getColumnModel().getColumn(i);
            comp = headerRenderer.getTableCellRendererComponent(
                    table, column.getHeaderValue(), false, false, 0, 0);
            int headerWidth = comp.getPreferredSize().width;

            // Renders the longest value recorded for the column through the renderer for its
            // column class, so the preferred width approximates the widest cell without measuring
            // every row.
            comp = table.getDefaultRenderer(model.getColumnClass(i)).getTableCellRendererComponent(
                    table, model.maxLengthValues[i], false, false, 0, i);
            int cellWidth = comp.getPreferredSize().width;

            // The wider of header and sample cell wins; for example, a 40-pixel header over a
            // 65-pixel sample gives 65.
            column.setPreferredWidth(Math.max(headerWidth, cellWidth));
        }
    }


    /**
     * Performs one refresh per instance, holding the panel explicitly and changing Swing
     * components only inside invokeLater runnables so the controller refresh stays on this thread.
     */
    private class WorldsUpdateThread extends Thread {
        private WorldsStatusPanel panel;

        public WorldsUpdateThread(WorldsStatusPanel panel) {
            // Named after the class so the thread is identifiable in thread listings.
            super(WorldsUpdateThread.class.getSimpleName());
            this.panel = panel;
        }

        public void run() {
            // Queued rather than run directly because this method runs off the event thread; the
            // controls stay disabled until the second runnable below re-enables them.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    panel.refreshButton.setEnabled(false);
                    panel.freeWorldsButton.setEnabled(false);
                    panel.memberWorldsButton.setEnabled(false);
                }
            });

            List<WorldModel> list = new LinkedList<WorldModel>();
            // Runs on this background thread; the free or member map below is read only after this
            // refresh returns.
            panel.worlds.refresh();

            Map<Short, WorldModel> worlds;
            if (panel.freeWorldsButton.isSelected()) {
                worlds = panel.worlds.getFreeWorlds();
            } else {
                worlds = panel.worlds.getMemberWorlds();
            }

            // add each world to the list
            int totalPlayers = 0;

            for (Map.Entry<Short, WorldModel> entry : worlds.entrySet()) {
                WorldModel worldModel = entry.getValue();
                // Negative counts are clamped to zero so they do not lower the total; counts of
                // 120, -1 and 30 sum to 150.
                totalPlayers += Math.max(0, worldModel.getPlayerCount());
                list.add(worldModel);
            }

            final WorldsTableModel tableModel = new WorldsTableModel(list);
            final TableSorter sorter = new TableSorter(tableModel);
            // Copied into a final local so the anonymous runnable can capture it.
            final int count = totalPlayers;

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // update ui with new data
                    panel.worldDetailsTable.setModel(sorter);
                    // Each refresh builds a new sorter, so the table header has to be handed to it
                    // again.
                    sorter.setTableHeader(worldDetailsTable.getTableHeader());

                    panel.resetColumnSizes(worldDetailsTable);
                    panel.worldDetailsTable.repaint();

                    // Formatted with the default locale's number format, so 12345 shows as 12,345
                    // under a US locale.
                    panel.playerCountLabel.setText(NumberFormat.getInstance().format(count));

                    panel.refreshButton.setEnabled(true);
                    panel.freeWorldsButton.setEnabled(true);
                    panel.memberWorldsButton.setEnabled(true);
                }
            });
        }

    }

}
