/*
 * Builds the main window's menu bar and sends each fixed menu command to the frame or to a new
 * dialog. Fixed items carry their resource key as the action command, and one actionPerformed
 * dispatches on that key. A key must therefore match in the builder call, the bundle and the
 * dispatch chain. The go, quests and skill guide menus are filled from the frame's controllers and
 * the saved settings, and the frame can rebuild them later through the refresh methods. The View
 * check boxes start from the saved settings.
 */
package metis.ui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import metis.model.ConfigurationModel;
import metis.model.CustomLinkModel;
import metis.model.FilterModel;
import metis.model.WorldModel;
import metis.util.ConfigurationUtil;
import metis.util.QuestFilterFactory;
import metis.util.SkillGuideFilterFactory;
import metis.util.WorldsController;

/**
 * The menu bar of the main window: opens every dialog, shows or hides the side and bottom panels, and lists the
 * worlds, the custom links, the quest guides and the skill guides.
 */
public class MetisMenuBar extends JMenuBar implements ActionListener {
  private static final long serialVersionUID = 1L;

  private static final ResourceBundle rb = ResourceBundle.getBundle(MetisMenuBar.class.getName());

  /**
   * The frame that commands act on. It also supplies the controllers the go, quests and skills
   * menus read.
   */
  private MetisMainFrame frame;

  private JMenu goMenu;
  private JMenu questsMenu;
  private JMenu skillsMenu;

  private JCheckBoxMenuItem sidePanelItem;
  private JCheckBoxMenuItem bottomPanelItem;
  private JCheckBoxMenuItem highDetailItem;

  /**
   * Creates the menu bar of the main window.
   * 
   * @param frame the main window
   */
  public MetisMenuBar(MetisMainFrame frame) {
    this.frame = frame;
    ConfigurationModel configModel = ConfigurationUtil.getConfiguration();

    JMenu menu = addMenu("FILE_MENU");
    addItem(menu, "CAPTURE_LBL");
    addItem(menu, "PREFERENCES_LBL");
    menu.addSeparator();
    addItem(menu, "EXIT_LBL");

    menu = addMenu("VIEW_MENU");
    sidePanelItem = addCheckBox(menu, "SIDE_PANEL_LBL", configModel.getShowSidePanel());
    bottomPanelItem = addCheckBox(menu, "BOTTOM_PANEL_LBL", configModel.getShowBottomPanel());
    highDetailItem = addCheckBox(menu, "HIGH_DETAIL_LBL", configModel.getUseHighDetail());

    goMenu = addMenu("GO_MENU");
    // Must follow the goMenu assignment, since refreshGoMenu calls removeAll on it.
    refreshGoMenu();

    questsMenu = addMenu("QUESTS_MENU");
    addItem(questsMenu, "QUEST_LIST_LBL");
    refreshQuestsMenu();

    skillsMenu = addMenu("SKILL_GUIDES_MENU");
    refreshSkillsMenu();

    menu = addMenu("TOOLS_MENU");
    // Each key is both the item's bundle label key and the command that actionPerformed dispatches
    // on.
    for (String key : new String[] { "NOTES_LBL", "TIMERS_LBL", "CALCULATOR_LBL", "IRC_LBL", "HIGH_SCORES_LBL",
        "COMPARE_LBL", "WORLDS_STATUS_LBL", "SKILL_PLANNER_LBL", "TIME_CONVERSION_LBL" })
      addItem(menu, key);
  }

  private JMenu addMenu(String key) {
    JMenu menu = new JMenu(rb.getString(key));
    // Heavyweight popups draw above heavyweight AWT components, which lightweight popups would be
    // hidden behind.
    menu.getPopupMenu().setLightWeightPopupEnabled(false);
    add(menu);
    return menu;
  }

  private JMenuItem addItem(JMenu menu, String key) {
    return addItem(menu, new JMenuItem(rb.getString(key)), key);
  }

  private JCheckBoxMenuItem addCheckBox(JMenu menu, String key, boolean selected) {
    JCheckBoxMenuItem item = new JCheckBoxMenuItem(rb.getString(key), selected);
    addItem(menu, item, key);
    return item;
  }

  /**
   * Setting the key as the action command and this bar as the listener is what links an item to
   * its branch in actionPerformed.
   */
  private JMenuItem addItem(JMenu menu, JMenuItem item, String key) {
    item.setActionCommand(key);
    item.addActionListener(this);
    menu.add(item);
    return item;
  }

  public void actionPerformed(ActionEvent e) {
    String key = e.getActionCommand();
    // Keys not listed fall through with no effect. HIGH_DETAIL_LBL is one of them; its state is
    // read later through getUseHighDetail.
    if ("CAPTURE_LBL".equals(key))
      frame.captureImage();
    else if ("PREFERENCES_LBL".equals(key))
      show(new ConfigurationDialog(frame));
    else if ("EXIT_LBL".equals(key))
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    else if ("SIDE_PANEL_LBL".equals(key))
      frame.showRightPanel(sidePanelItem.isSelected());
    else if ("BOTTOM_PANEL_LBL".equals(key))
      frame.showBottomPanel(bottomPanelItem.isSelected());
    else if ("QUEST_LIST_LBL".equals(key))
      show(new QuestsDialog(frame, frame.getQuestsController()));
    else if ("NOTES_LBL".equals(key))
      show(new NotesDialog(frame));
    else if ("TIMERS_LBL".equals(key))
      show(new TimersDialog(frame));
    else if ("CALCULATOR_LBL".equals(key))
      show(new CalculatorDialog(frame));
    else if ("IRC_LBL".equals(key))
      show(new IRCDialog(frame));
    else if ("HIGH_SCORES_LBL".equals(key))
      show(new HighScoreDialog(frame));
    else if ("COMPARE_LBL".equals(key))
      show(new ComparePlayersDialog(frame));
    else if ("WORLDS_STATUS_LBL".equals(key))
      show(new WorldsStatusDialog(frame));
    else if ("SKILL_PLANNER_LBL".equals(key))
      show(new SkillPlannerDialog(frame));
    else if ("TIME_CONVERSION_LBL".equals(key))
      show(new TimeConversionDialog(frame));
  }

  /**
   * Each command builds a fresh dialog, which is packed, centred on the frame and shown. For a
   * modal dialog, setVisible blocks here until it closes.
   */
  private void show(JDialog dialog) {
    dialog.pack();
    dialog.setLocationRelativeTo(frame);
    dialog.setVisible(true);
  }

  /**
   * Returns whether the game is to be shown in high detail.
   * 
   * @return <code>true</code> for high detail
   */
  public boolean getUseHighDetail() {
    return highDetailItem.isSelected();
  }

  /**
   * Hides a panel for good, as the screen is too small for it.
   * 
   * @param panel 0 for the bottom panel, 1 for the side panel
   */
  void disablePanelDisplay(int panel) {
    // Any value other than 0 picks the side panel.
    JCheckBoxMenuItem item = panel == 0 ? bottomPanelItem : sidePanelItem;
    // Unchecked and disabled, so the user can't show the panel again from the menu.
    item.setSelected(false);
    item.setEnabled(false);
  }

  /**
   * Rebuilds the quests menu from the configured quest guide source.
   */
  void refreshQuestsMenu() {
    // The filter class is published before the thread starts, so the thread can see it. With no
    // default filter the property keeps its last value.
    FilterModel filter = ConfigurationUtil.getConfiguration().getDefaultQuestFilter();
    if (filter != null)
      System.setProperty(QuestFilterFactory.QUEST_FILTER_CLASS, filter.getClassName());
    // The menu is filled on a separate thread, so this call returns at once.
    new QuestMenuUpdateThread(questsMenu, frame.getQuestsController()).start();
  }

  /**
   * Rebuilds the skill guides menu from the configured skill guide source.
   */
  void refreshSkillsMenu() {
    FilterModel filter = ConfigurationUtil.getConfiguration().getDefaultSkillGuideFilter();
    if (filter != null)
      System.setProperty(SkillGuideFilterFactory.SKILL_GUIDE_FILTER_CLASS, filter.getClassName());
    new SkillsMenuUpdateThread(skillsMenu, frame.getSkillGuidesController()).start();
  }

  /**
   * Rebuilds the worlds menu: the best, least and most full worlds, the worlds by city, then the custom links.
   */
  void refreshGoMenu() {
    // Clears the old items, so a refresh doesn't add them twice.
    goMenu.removeAll();
    CheckWorldsThread checkWorlds = CheckWorldsThread.getInstance();
    WorldsController worlds = frame.getWorldsController();

    // With no worlds controller, the menu holds only the custom links, if there are any.
    if (worlds != null) {
      // Each best, least full and most full item is handed to CheckWorldsThread through the setter
      // for its role and section.
      WorldMenuItem item = new WorldMenuItem(worlds.getBestFreeWorld(), WorldMenuItem.BEST);
      checkWorlds.setBestFreeWorld(item);
      goMenu.add(item);
      // false selects free worlds; the members section below repeats the three lookups with true.
      item = new WorldMenuItem(worlds.getLeastFullWorld(false), WorldMenuItem.LEAST);
      checkWorlds.setLeastFullFreeWorld(item);
      goMenu.add(item);
      item = new WorldMenuItem(worlds.getMostFullWorld(false), WorldMenuItem.MOST);
      checkWorlds.setMostFullFreeWorld(item);
      goMenu.add(item);
      goMenu.add(citiesMenu("FREE_WORLDS_LBL", worlds.getFreeWorldsByCity()));
      goMenu.addSeparator();

      item = new WorldMenuItem(worlds.getBestMembersWorld(), WorldMenuItem.BEST);
      checkWorlds.setBestMembersWorld(item);
      goMenu.add(item);
      item = new WorldMenuItem(worlds.getLeastFullWorld(true), WorldMenuItem.LEAST);
      checkWorlds.setLeastFullMembersWorld(item);
      goMenu.add(item);
      item = new WorldMenuItem(worlds.getMostFullWorld(true), WorldMenuItem.MOST);
      checkWorlds.setMostFullMembersWorld(item);
      goMenu.add(item);
      goMenu.add(citiesMenu("MEMBER_WORLDS_LBL", worlds.getMemberWorldsByCity()));
    }

    List<CustomLinkModel> links = ConfigurationUtil.getConfiguration().getCustomLinks();
    // A null or empty list adds nothing, not even the separator.
    if (links != null && !links.isEmpty()) {
      goMenu.addSeparator();
      // final, so the listener below captures this iteration's link.
      for (final CustomLinkModel link : links) {
        JMenuItem item = new JMenuItem(link.getDescription());
        item.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            frame.showCustomPage(link.getURL().toString(), link.getDescription());
          }
        });
        goMenu.add(item);
      }
    }
  }

  private JMenu citiesMenu(String key, Map<String, List<WorldModel>> worldsByCity) {
    JMenu menu = new JMenu(rb.getString(key));
    menu.getPopupMenu().setLightWeightPopupEnabled(false);
    // City submenus appear in the map's iteration order.
    for (Map.Entry<String, List<WorldModel>> entry : worldsByCity.entrySet()) {
      JMenu cityMenu = new JMenu(entry.getKey());
      cityMenu.getPopupMenu().setLightWeightPopupEnabled(false);
      for (WorldModel world : entry.getValue()) {
        WorldMenuItem item = new WorldMenuItem(world);
        // Every city world item is also registered with the shared CheckWorldsThread instance.
        CheckWorldsThread.getInstance().add(item);
        cityMenu.add(item);
      }
      menu.add(cityMenu);
    }
    return menu;
  }
}
