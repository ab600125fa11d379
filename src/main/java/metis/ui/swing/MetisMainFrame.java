package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import metis.Constants;
import metis.MetisException;
import metis.model.ConfigurationModel;
import metis.model.CustomLinkModel;
import metis.model.WorldModel;
import metis.util.ConfigurationUtil;
import metis.util.EmailUtil;
import metis.util.HttpUtil;
import metis.util.QuestsController;
import metis.util.SkillGuidesController;
import metis.util.SkillPlannerController;
import metis.util.WorldsController;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.browser.BrowserEngineManager;
import org.jdesktop.jdic.browser.IBrowserEngine;
import org.jdesktop.jdic.browser.IWebBrowser;

/**
 * Main window for Metis.
 * 
 */
public final class MetisMainFrame extends JFrame implements WindowListener
{
  private static final long serialVersionUID = 1L;
  // Controller for all the worlds
  private transient WorldsController worlds;
  // Controller for all the quests
  private transient QuestsController quests;
  // Controller for all the skill guides
  private transient SkillGuidesController skills;
  // Notes panel
  private NotesPanel notesPanel;
  // IRC panel
  private IRCPanel ircPanel;
  // Main browser
  private transient IWebBrowser mainBrowser;
  // World map
  private transient IWebBrowser worldMap;
  // Config model
  private ConfigurationModel configModel;
  // Main pane containing the main browser and the world map
  private JTabbedPane mainPane;
  // A tabbed pane containing the hi-score look-up, player compare and skill calculator
  private JTabbedPane rightPane;
  // A tabbed pane containing the worlds, notes, timers and IRC
  private JTabbedPane bottomPane;
  // Menu bar
  private MetisMenuBar menuBar;
  // Initialization thread responsible for loading everything essential to start Metis
  private transient InitThread initThread;
  // Progress dialog shown while Metis is loading
  private ProgressDialog progress;
  // Split pane that contains the main tabbed pane and the bottom tabbed pane
  private JSplitPane mainBottomSplitPane;
  // Split pane that contains the split pane containing the main and bottom tabbed panes
  // and the right tabbed pane
  private JSplitPane splitPane;
  // The index for the main tab
  private static final int MAIN_TAB = 0;
  // The index for the world map tab
  private static final int WORLD_MAP_TAB = 1;
  // Logger instance used to log warning/error messages
  private static Logger log = Logger.getLogger(MetisMainFrame.class);
  // Singleton instance of this class
  private static MetisMainFrame instance;
  // Default size of the panels
  private static final Dimension DEFAULT_PANEL_SIZE = new Dimension(775, 640);
  // Size of the right panel
  private static final Dimension RIGHT_PANEL_SIZE = new Dimension(275, 600);
  // Size of the bottom panel
  private static final Dimension BOTTOM_PANEL_SIZE = new Dimension(680, 165);
  // Resource bundle for this class
  private static final ResourceBundle rb;

  static
  {
    // Loaded once with the class, so a missing bundle fails class initialization.
    rb = ResourceBundle.getBundle(MetisMainFrame.class.getName());
  }

  /**
   * Default constructor, shows the progress dialog and starts the initialization thread.
   */
  private MetisMainFrame()
  {
    // The same TITLE pattern is reused in loadWorld with the world appended.
    setTitle(MessageFormat.format(rb.getString("TITLE"), Constants.VERSION));
    ImageIcon icon = ImageUtils.getImageFromResource("images/icon.gif");
    setIconImage(icon.getImage());

    // The range 0 to 5 matches the steps. 1 to 3 come from loading, and 4 and 5 are set in
    // updateProgress around building the components.
    progress = new ProgressDialog(this, 0, 5);
    progress.setNote(rb.getString("INIT_LBL"));
    progress.setProgress(0);
    progress.pack();
    progress.setLocationRelativeTo(null);
    progress.setVisible(true);

    // The thread receives this frame, and updateProgress reads its controllers at the last step.
    initThread = new InitThread(this);
    initThread.start();
  }

  /**
   * Updates the progress of the progress dialog as the initialization proceeds.
   * 
   * @param status The status of the initialization thread.
   */
  void updateProgress(int status)
  {
    // Only 1, 2 and 3 just change the note. Any other status, including 0, runs the final setup,
    // which builds the whole UI again on each such call.
    progress.setProgress(status);

    // Update the note on the progress dialog
    if(status == 1) progress.setNote(rb.getString("LOADING_WORLDS_LBL"));
    else if(status == 2) progress.setNote(rb.getString("LOADING_QUESTS_LBL"));
    else if(status == 3) progress.setNote(rb.getString("LOADING_SKILLS_LBL"));
    // When the threads finish loading, the GUI(s) is/are initialized and the game is
    // shown. Metis will then load the best world.
    else
    {
      // These must be set before initComponents, which reads configModel and worlds throughout.
      configModel = ConfigurationUtil.getConfiguration();
      worlds = initThread.getWorldsController();
      quests = initThread.getQuestsController();
      skills = initThread.getSkillGuidesController();

      progress.setProgress(4);
      progress.setNote(rb.getString("INIT_COMPONENTS_LBL"));

      // The listeners attach to mainPane, so the components must exist first.
      initComponents();
      initListeners();

      progress.setProgress(5);
      progress.setNote("");
      // Hidden and disposed before the frame appears.
      progress.setVisible(false);
      progress.dispose();

      setVisible(true);
      CheckWorldsThread.getInstance().start();
    }
  }

  /**
   * Returns an instance of this class.
   * 
   * @return An instance of this class.
   */
  public final static synchronized MetisMainFrame getInstance()
  {
    // Only the first call builds the frame and starts InitThread. Callers get the instance back
    // before loading ends, so worlds, quests, skills and configModel stay null until
    // updateProgress runs its final step.
    if(instance == null) instance = new MetisMainFrame();

    return instance;
  }

  /**
   * Initializes all GUI components.
   */
  private void initComponents()
  {
    getContentPane().setLayout(new BorderLayout());
    menuBar = new MetisMenuBar(this);
    setJMenuBar(menuBar);

    mainPane = new JTabbedPane(JTabbedPane.BOTTOM);
    // A zero minimum lets the split panes shrink this pane all the way.
    mainPane.setMinimumSize(new Dimension(0, 0));
    mainPane.setPreferredSize(DEFAULT_PANEL_SIZE);
    mainPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    TabPopupMenu.addTabPopupMenu(mainPane, MAIN_TAB, WORLD_MAP_TAB);

    // Main browser panel
    mainBrowser = getWebBrowser();
    mainPane.addTab(rb.getString("RUNESCAPE_LBL"),
        ImageUtils.getImageFromResource("images/camera.gif"), (Component) mainBrowser,
        rb.getString("MAIN_TAB_TIP"));

    // World map panel
    try
    {
      // Added through openLink so it lands at index WORLD_MAP_TAB, right after the main browser,
      // and showTab false leaves the main tab selected. windowClosing relies on these two tabs
      // filling indexes 0 and 1.
      CustomLinkModel worldMap = new CustomLinkModel(new URL(
          "http://www.runescape.com/worldmap/worldmap.ws"), rb.getString("WORLD_MAP_LBL"));
      openLink(worldMap, false, false);
    }
    catch(MalformedURLException ex)
    {
      log.error("Failed to create a URL for the world map!", ex);
    }

    // Notes panel
    notesPanel = new NotesPanel(configModel.getNotes());

    // Tabbed pane for the extra panels
    rightPane = new JTabbedPane(JTabbedPane.BOTTOM);
    rightPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    rightPane.setVisible(configModel.getShowSidePanel());
    rightPane.add(rb.getString("LOOKUP_LBL"), new HighScorePanel());
    rightPane.add(rb.getString("COMPARE_LBL"), new ComparePlayersPanel());
    rightPane.add(rb.getString("SKILLS_LBL"), new SkillCalculatorPanel());
    rightPane.setMinimumSize(new Dimension(0, 0));
    rightPane.setPreferredSize(RIGHT_PANEL_SIZE);

    // Tabbed pane for the different world lists and timers
    Dimension bpSize = new Dimension(BOTTOM_PANEL_SIZE.width, BOTTOM_PANEL_SIZE.height + 10);
    WorldsPanel freeWorldsPanel = new WorldsPanel(worlds, false, bpSize);
    WorldsPanel memberWorldsPanel = new WorldsPanel(worlds, true, bpSize);
    JPanel timerPanel = new JPanel();
    timerPanel.setLayout(new GridLayout(1, 3));
    timerPanel.add(new TimerPanel());
    timerPanel.add(new SkullTimerPanel());
    timerPanel.add(new StopwatchPanel());

    ircPanel = new IRCPanel();

    bottomPane = new JTabbedPane(JTabbedPane.LEFT);
    bottomPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    bottomPane.setVisible(configModel.getShowBottomPanel());
    bottomPane.add(rb.getString("FREE_WORLDS_LBL"), freeWorldsPanel);
    bottomPane.add(rb.getString("MEMBER_WORLDS_LBL"), memberWorldsPanel);
    bottomPane.add(rb.getString("NOTES_LBL"), notesPanel);
    bottomPane.add(rb.getString("TIMERS_LBL"), timerPanel);
    bottomPane.add(rb.getString("IRC_LBL"), ircPanel);
    bottomPane.setMinimumSize(new Dimension(0, 0));
    bottomPane.setPreferredSize(BOTTOM_PANEL_SIZE);

    // Split pane that separates the main/bottom panes
    mainBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mainPane, bottomPane);
    // Weight 1 gives extra height to the main pane at startup. showBottomPanel and loadWorld later
    // set it to 0, which hands extra height to the bottom pane.
    mainBottomSplitPane.setResizeWeight(1);

    // Split pane that separates the tabbed panes
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mainBottomSplitPane, rightPane);
    getContentPane().add(splitPane, BorderLayout.CENTER);
    // Packed before restoring, so a saved size or position replaces the preferred layout.
    pack();

    // Positions the frame where it was before closing
    setLocationRelativeTo(null);
    // When the frame is maximized, the saved size and position are not applied.
    if(configModel.isFrameMaximized()) setExtendedState(JFrame.MAXIMIZED_BOTH);
    else
    {
      if(configModel.getFrameSize() != null) setSize(configModel.getFrameSize());
      if(configModel.getFramePosition() != null) setLocation(configModel.getFramePosition());
    }

    // Positions the splitters of the panes where it was
    // before closing the frame
    if(configModel.getShowBottomPanel() && configModel.getBottomDividerPosition() > 0)
    {
      mainBottomSplitPane.setDividerLocation(configModel.getBottomDividerPosition());
    }
    if(configModel.getShowSidePanel() && configModel.getSideDividerPosition() > 0)
    {
      splitPane.setDividerLocation(configModel.getSideDividerPosition());
    }

    // Loads a world
    WorldModel worldModel = null;
    // The order of precedence is best free world, then best members world, then a custom id above
    // 0. With none of these, worldModel stays null and the news page loads.
    if(configModel.getUseBestFreeWorld()) worldModel = worlds.getBestFreeWorld();
    else if(configModel.getUseBestMembersWorld()) worldModel = worlds.getBestMembersWorld();
    else if(configModel.getCustomWorldId() > 0)
    {
      worldModel = worlds.getWorld(configModel.getCustomWorldId());
    }

    if(worldModel != null) loadWorld(worldModel);
    // If no world is to be joined, the news page is loaded
    else
    {
      try
      {
        URL url = new URL("http://news.runescape.com/list.ws?cat=0&page=1");
        mainBrowser.setURL(url);
      }
      catch(MalformedURLException ex)
      {
        log.error(ex.getMessage(), ex);
      }
    } // end else

    // Collects the descriptions of the custom links defined by the user
    Set<String> customLinkSet = new HashSet<String>();
    if(configModel.getCustomLinks() != null)
    {
      for(CustomLinkModel model : configModel.getCustomLinks())
      {
        customLinkSet.add(model.getDescription());
      }
    }

    // Loads the last opened tabs
    if(configModel.getOpenLinks() != null)
    {
      for(CustomLinkModel link : configModel.getOpenLinks())
      {
        openLink(link, customLinkSet.contains(link.getDescription()), false);
      }
    }

    // Selects the members' worlds tab in the bottom panel
    // when a members world is used
    if(configModel.getUseBestMembersWorld() || worlds.isMembersWorld(configModel.getCustomWorldId()))
    {
      bottomPane.setSelectedComponent(memberWorldsPanel);
    }
  }

  /**
   * Initializes this object's listeners.
   */
  private void initListeners()
  {
    // Closing is left entirely to windowClosing, so cancelling the exit prompt keeps the window
    // open.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
    mainPane.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        int idx = mainPane.getSelectedIndex();
        Component comp = mainPane.getComponentAt(idx);
        if(comp instanceof CustomBrowserPanel)
        {
          ((CustomBrowserPanel) comp).inFocus();
        }
      }
    });

    mainPane.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // The listener is on the tabbed pane, so a double click reaching it while the main tab is
        // selected saves a screenshot.
        if(mainPane.getSelectedIndex() == MAIN_TAB && e.getClickCount() == 2)
        {
          captureImage();
        }
      }
    });
  }

  /**
   * Returns whether the RS game is to be displayed in high detail.
   * 
   * @return <code>True</code> if the game is to be displayed in high detail, otherwise
   *         <code>false</code>.
   */
  public boolean isHighDetail()
  {
    return menuBar.getUseHighDetail();
  }

  /**
   * If the paramater is <code>true</code>, the side panel is displayed.
   * 
   * @param show If <code>true</code>, the side panel is displayed.
   */
  void showRightPanel(boolean show)
  {
    rightPane.setVisible(show);
    // Weight 1 gives extra width to the left side, keeping the right pane at its preferred width.
    splitPane.setDividerLocation(-1);
    splitPane.setResizeWeight(1);
    splitPane.resetToPreferredSizes();
  }

  /**
   * If the parameter <code>show</code> is true, the bottom panel will be displayed.
   * 
   * @param show If <code>true</code>, the bottom panel will be displayed.
   */
  void showBottomPanel(boolean show)
  {
    bottomPane.setVisible(show);
    // A location of -1 makes the split pane recompute the divider from preferred sizes.
    mainBottomSplitPane.setDividerLocation(-1);
    mainBottomSplitPane.setResizeWeight(0);
    mainBottomSplitPane.resetToPreferredSizes();
  }

  /**
   * Saves an image of the main browser to the configured image save directory.
   */
  void captureImage()
  {
    try
    {
      // A null file means there is nothing to upload. Each host is tried on its own, and
      // uploadImage logs its own failure, so one host failing does not stop the other.
      File file = ImageUtils.captureImage(mainBrowser.asComponent(), configModel.getImageFormat(),
          configModel.getImageSaveDirectory());
      if(file != null && configModel.getUploadToImageshack())
      {
        uploadImage(file, Constants.IMAGESHACK_EMAIL, configModel.getImageshackPIN());
      }
      if(file != null && configModel.getUploadToPhotobucket())
      {
        uploadImage(file, Constants.PHOTOBUCKET_EMAIL, configModel.getPhotobucketPIN());
      }
    }
    catch(IOException ex)
    {
      log.error("Failed to save the screenshot.", ex);
    }
  } // end captureImage

  /**
   * E-mails a saved screenshot to an image host's upload address.
   * 
   * @param file The screenshot.
   * @param address The host's upload address, for the code.
   * @param code The registration code or PIN.
   */
  private void uploadImage(File file, String address, String code)
  {
    try
    {
      // The host address is used as a MessageFormat pattern with the code as argument 0. The file
      // name is passed as well.
      EmailUtil.sendEmail(configModel.getEmailModel(), MessageFormat.format(address, code), file.getName(), file);
    }
    catch(MetisException ex)
    {
      log.error("Failed to upload the screenshot.", ex);
    }
  }

  /**
   * Returns the controller instance for all the game's worlds.
   * 
   * @return The controller instance for all the game's worlds.
   */
  WorldsController getWorldsController()
  {
    return worlds;
  }

  /**
   * Returns the controller instance for all the quests.
   * 
   * @return The controller instance for all the quests.
   */
  QuestsController getQuestsController()
  {
    return quests;
  }

  /**
   * Sets the notes string in the notes panel.
   * 
   * @param notes The notes that wil be displayed in the notes panel.
   */
  void setNotes(String notes)
  {
    notesPanel.setNotes(notes);
  }

  /**
   * Returns the notes from the notes panel.
   * 
   * @return The notes from the notes panel.
   */
  String getNotes()
  {
    return notesPanel.getNotes();
  }

  /**
   * Opens a custom link.
   * 
   * @param linkModel A data model containing data about the custom link.
   * @param showToolbar Whether or not the browser's toolbar should be visible.
   */
  void openLink(CustomLinkModel linkModel, boolean showToolbar)
  {
    openLink(linkModel, showToolbar, true);
  }

  /**
   * Opens a custom link.
   * 
   * @param linkModel A data model containing data about the custom link.
   * @param showToolbar Whether or not the browser's toolbar should be visible.
   * @param showTab Whether or not to display the tab that contains the link.
   */
  void openLink(CustomLinkModel linkModel, boolean showToolbar, boolean showTab)
  {
    // Tabs are matched by title, so a link whose description equals an open tab's title reuses
    // that tab and goes home instead of adding another.
    int tabIdx = mainPane.indexOfTab(linkModel.getDescription());
    if(tabIdx == -1)
    {
      mainPane.add(linkModel.getDescription(),
          new CustomBrowserPanel(linkModel.getURL(), showToolbar));
      tabIdx = mainPane.getTabCount() - 1;
    }
    else
    {
      // Reuse assumes the tab with that title holds a CustomBrowserPanel.
      CustomBrowserPanel panel = (CustomBrowserPanel) mainPane.getComponentAt(tabIdx);
      panel.home();
    }

    // tabIdx is never -1 here. showTab false keeps the current selection, which is how tabs are
    // restored at startup.
    if(tabIdx > -1 && showTab) mainPane.setSelectedIndex(tabIdx);
  }

  /**
   * Loads the given world into the main browser tab.
   * 
   * @param worldModel The world to be loaded into the main browser tab.
   */
  public void loadWorld(WorldModel worldModel)
  {
    if(worldModel == null || worldModel.getURL() == null) return;
    // High detail maps to 0, anything else to 1.
    int detailLvl = (this.isHighDetail() ? 0 : 1);

    String title = MessageFormat.format(rb.getString("WORLD_LBL"), String
        .valueOf(worldModel.getId()));
    String tooltip = MessageFormat.format(rb.getString("PLAYER_TOOLTIP_LBL"), String
        .valueOf(worldModel.getPlayerCount()));

    // With high detail the base URL gets "l0,p0,j1" appended, otherwise "l1,p0,j1".
    String url = worldModel.getURL() + "l" + detailLvl + ",p0,j1";
    // The page is fetched here and handed over as content, so this call waits for HttpUtil to
    // return.
    String html = HttpUtil.getHtml(url);
    mainBrowser.setContent(html);

    // Measured before the minimum height below changes.
    Dimension panelSize = mainPane.getSize();
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();
    // A "free worlds" page was loaded into the browser. Change the minimum size
    // of the panel to accommodate the map as well.
    if(!worldModel.isMembers())
    {
      // Free worlds raise the minimum height to 660 only on screens taller than 600 px, and only
      // while the pane is still shorter. Members worlds always get 570. The width minimum is kept.
      if(screenSize.height > 600 && panelSize.height < 660)
      {
        mainPane.setMinimumSize(new Dimension(mainPane.getMinimumSize().width, 660));
        // Resetting the divider lets the new minimum height take effect.
        mainBottomSplitPane.setDividerLocation(-1);
        mainBottomSplitPane.setResizeWeight(0);
        mainBottomSplitPane.resetToPreferredSizes();
      }
    }
    // This is a "members worlds" page
    else
    {
      mainPane.setMinimumSize(new Dimension(mainPane.getMinimumSize().width, 570));
      mainBottomSplitPane.setDividerLocation(-1);
      mainBottomSplitPane.setResizeWeight(0);
      mainBottomSplitPane.resetToPreferredSizes();
    }

    if(configModel.getMuteLoadingMusic())
    {

    }

    mainPane.setTitleAt(MAIN_TAB, title);
    mainPane.setToolTipTextAt(MAIN_TAB, tooltip);
    // Rebuilt from the TITLE pattern each time, so only the latest world follows the " - ".
    setTitle(MessageFormat.format(rb.getString("TITLE"), Constants.VERSION) + " - " + title);
  } // end loadWorld

  /**
   * Displays a custom page.
   * 
   * @param url The URL of the custom page.
   * @param lbl The label of the custom link that was clicked.
   */
  void showCustomPage(String url, String lbl)
  {
    try
    {
      openLink(new CustomLinkModel(new URL(url), lbl), true);
    }
    catch(MalformedURLException ex)
    {
      log.error("Failed to load the custom link: " + lbl, ex);
    }
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowClosed(WindowEvent e)
  {
  }

  /**
   * Saves the settings, stops the timer thread and shuts the application down.
   */
  public void windowClosing(WindowEvent e)
  {
    // If the preference is set, a confirm dialog is shown to the user
    // to make sure he/she actually wishes to close Metis.
    if(configModel.getPromptOnExit())
    {
      ConfirmExitDialog dialog = new ConfirmExitDialog(this);
      dialog.pack();
      dialog.setLocationRelativeTo(null);
      dialog.setVisible(true);
      if(dialog.isCancelled()) return;

      // The stop-prompting choice turns the prompt off for later exits.
      configModel.setPromptOnExit(!dialog.getStopPrompting());
    }

    // Positions are saved only for visible panels, so a hidden panel keeps the value stored
    // earlier.
    if(bottomPane.isVisible())
    {
      configModel.setBottomDividerPosition(mainBottomSplitPane.getDividerLocation());
    }
    if(rightPane.isVisible()) configModel.setSideDividerPosition(splitPane.getDividerLocation());
    // Read while the frame is still showing, because getLocationOnScreen throws
    // IllegalComponentStateException once setVisible(false) has run.
    configModel.setFramePosition(getLocationOnScreen());
    configModel.setFrameMaximized(getExtendedState() == JFrame.MAXIMIZED_BOTH);
    // The size is stored even when maximized, and startup ignores it while the maximized flag is
    // set.
    configModel.setFrameSize(getSize());
    setVisible(false);

    // Stopped and cleared after the frame is hidden.
    if(mainBrowser != null) mainBrowser.stop();
    if(worldMap != null) worldMap.stop();
    mainBrowser = null;
    worldMap = null;

    // Stops the timer thread that checks the worlds for player count changes
    CheckWorldsThread.getInstance().stopThread();
    configModel.setUseHighDetail(menuBar.getUseHighDetail());
    // Saves visibility as it stands now, including panels hidden by windowOpened on small screens.
    configModel.setShowBottomPanel(bottomPane.isVisible());
    configModel.setShowSidePanel(rightPane.isVisible());

    // Saves the open tabs if the user chooses to have Metis remember the last opened tabs
    if(configModel.getSaveOpenLinks())
    {
      List<CustomLinkModel> openLinks = new LinkedList<CustomLinkModel>();
      // Starts at 2 to skip the main browser and world map tabs. Every later tab is cast to
      // CustomBrowserPanel and saved by its home URL, not the page it shows now, with the tab
      // title as the description.
      for(int i = 2; i < mainPane.getTabCount(); i++)
      {
        CustomBrowserPanel browser = (CustomBrowserPanel) mainPane.getComponentAt(i);
        openLinks.add(new CustomLinkModel(browser.getHome(), mainPane.getTitleAt(i)));
      }
      configModel.setOpenLinks(openLinks);
    }

    // Saves the config model and the notes before exiting
    ConfigurationUtil.saveConfiguration(configModel);
    ConfigurationUtil.saveNotes(notesPanel.getNotes());
    SkillPlannerController.getInstance().saveSkills();

    // A relative path, so it names a file in the working directory. A failed delete only logs.
    final File file = new File("JDIC.log");
    if(file.exists() && !file.delete())
    {
      log.warn("Failed to delete: " + file.getAbsolutePath());
    }

    // Fully closes this frame and shuts the application down
    dispose();
    System.exit(0);
  } // end windowClosing

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  /**
   * Automatically maximizes the frame and disables the bottom/side panels when needed
   * if the screen resolution is not high enough for the entire application.
   */
  public void windowOpened(WindowEvent e)
  {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();

    // Maximizes the frame if the screen is too small for Metis
    if(screenSize.width <= 1024)
    {
      setExtendedState(JFrame.MAXIMIZED_BOTH);

      // If necessary, display hacks are applied to make Metis easier to handle
      // on a computer with a screen resolution of 1024x768 and 800x600
      if(screenSize.height <= 768)
      {
        // Index 0 goes with hiding the bottom panel, 1 with the side panel.
        menuBar.disablePanelDisplay(0);
        showBottomPanel(false);
      }
      if(screenSize.width <= 800)
      {
        menuBar.disablePanelDisplay(1);
        showRightPanel(false);
      }
    }
  }

  /**
   * Returns the controller instance for all the skill guides.
   * 
   * @return The controller instance for all the skill guides.
   */
  SkillGuidesController getSkillGuidesController()
  {
    return skills;
  }

  /**
   * Returns a web browser that is compatible with the client's operating system.
   * 
   * @return A web browser that is compatible with the client's operating system.
   */
  static IWebBrowser getWebBrowser()
  {
    String osName = System.getProperty("os.name");

    // Loaded by name, so there is no compile-time link to WebKitWebBrowser. Any Throwable,
    // including a missing class, is logged and falls back to the active engine's browser.
    if(osName.indexOf("Mac OS X") != -1)
    {
      try
      {
        return (IWebBrowser) Class.forName("org.jdesktop.jdic.browser.WebKitWebBrowser")
            .newInstance();
      }
      catch(Throwable ex)
      {
        log.fatal("Failed to load the Mac OSX Browser.", ex);
      }
    }
    // Use the active engine's browser
    IBrowserEngine engine = BrowserEngineManager.instance().getActiveEngine();
    return engine.getWebBrowser();
  }

  /**
   * Custom de-serialization method that restarts the initialization thread.
   * 
   * @param stream The input stream.
   * 
   * @throws IOException
   * @throws ClassNotFoundException
   */
  @SuppressWarnings("unused")
  private void readObject(ObjectInputStream stream) throws IOException, ClassCastException, ClassNotFoundException
  {
    // The transient controllers, browsers and init thread are not restored by default reading, so
    // a new InitThread is started to load them again.
    stream.defaultReadObject();
    initThread = new InitThread(this);
    initThread.start();
  }
} // end MetisMainFrame
