/*
 * Starts the whole application once, then drives it as a user would: it opens menu items and
 * presses buttons found by their localized text, fills fields, and checks the labels, tables and
 * tabs that result. Helpers walk the window tree to find components and run clicks on the event
 * dispatch thread through invokeAndWait, so each action's listeners have run before the test goes
 * on. waitFor polls for results that appear later. All tests share the one frame, so the
 * configuration and plans they save carry over to later tests in the same run.
 */
package metis.ui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import metis.Metis;
import metis.model.HighScoreModel;
import metis.model.WorldModel;
import metis.util.ConfigurationUtil;
import metis.util.ScoresController;
import metis.util.SkillPlannerController;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts Metis as its start does (against the sites stand-in) and opens each job through the menu bar.
 */
public class MetisMenuBarTest {

	/**
	 * Menu labels come from the menu bar's own bundle, so the lookups match whatever locale the
	 * run uses.
	 */
	private static final ResourceBundle menu = ResourceBundle.getBundle(MetisMenuBar.class.getName());

	private static MetisMainFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		// Starts the application as from the command line; the frame may show later, so start
		// polls for it.
		Metis.main(new String[0]);
		frame = MetisMainFrame.getInstance();
		waitFor(() -> frame.isVisible());
	}

	/**
	 * Polls up to 300 times, 100 ms apart, about 30 seconds, then checks once more so that a
	 * timeout fails with an assertion.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		Assert.assertTrue(condition.call());
	}

	/** Does what a user does, on the event dispatch thread. */
	private static void edt(Runnable action) throws Exception {
		// invokeAndWait blocks until the action has run; it must not be called from the event
		// thread itself, which JUnit's thread is not.
		SwingUtilities.invokeAndWait(action);
	}

	private static void click(AbstractButton button) throws Exception {
		// doClick fires the button's listeners on the event thread, so their direct effects are
		// visible once click returns.
		edt(button::doClick);
	}

	/**
	 * Returns null when no menu has the text, so the caller then fails with a
	 * NullPointerException.
	 */
	private static JMenu menu(String key) {
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			if (frame.getJMenuBar().getMenu(i).getText().equals(menu.getString(key))) {
				return frame.getJMenuBar().getMenu(i);
			}
		}
		return null;
	}

	/**
	 * Depth-first, each parent before its children, so get(0) and get(1) follow the order in which
	 * components were added.
	 */
	private static <T> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/**
	 * The first button with exactly this text wins; none fails the test at once.
	 */
	private static AbstractButton button(Component root, String text) {
		for (AbstractButton button : find(root, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("No button " + text);
	}

	/**
	 * Only whole JLabel texts count, not buttons or text fields.
	 */
	private static boolean shows(Component root, String text) {
		for (JLabel label : find(root, JLabel.class)) {
			if (text.equals(label.getText())) {
				return true;
			}
		}
		return false;
	}

	/** Opens a Tools item and returns the dialog it shows. */
	private static JDialog open(String key) throws Exception {
		// Clicks every item with the matching text, then returns the first showing JDialog, so a
		// dialog left open earlier could be returned instead.
		JMenu tools = menu("TOOLS_MENU");
		for (int i = 0; i < tools.getItemCount(); i++) {
			if (tools.getItem(i).getText().equals(menu.getString(key))) {
				click(tools.getItem(i));
			}
		}
		return showing(JDialog.class);
	}

	/** The dialog of the given class that shows. */
	private static <T extends Window> T showing(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isShowing()) {
				return type.cast(window);
			}
		}
		throw new AssertionError("No " + type.getSimpleName());
	}

	private static void close(JDialog dialog) {
		dialog.setVisible(false);
		dialog.dispose();
	}

	@Test
	public void testHighScores() throws Exception {
		JDialog dialog = open("HIGH_SCORES_LBL");
		find(dialog, PlayerNameComboBox.class).get(0).getEditor().setItem("SamplePlayer");
		click(button(dialog, ResourceBundle.getBundle(HighScorePanel.class.getName()).getString("LOOKUP_LBL")));
		// The expected values come from a second ScoresController call for the same name.
		HighScoreModel scores = ScoresController.getScores("SamplePlayer");
		assert shows(dialog, scores.getSkill("Fletching").getXPStr());
		assert shows(dialog, scores.getSkill("Overall").getXPStr());
		close(dialog);
	}

	@Test
	public void testComparePlayers() throws Exception {
		JDialog dialog = open("COMPARE_LBL");
		List<PlayerNameComboBox> names = find(dialog, PlayerNameComboBox.class);
		names.get(0).getEditor().setItem("SamplePlayer");
		names.get(1).getEditor().setItem("SampleMaxed");
		click(button(dialog, ResourceBundle.getBundle(ComparePlayersPanel.class.getName()).getString("COMPARE_LBL")));
		HighScoreModel[] scores = ScoresController.getScores("SamplePlayer", "SampleMaxed");
		assert shows(dialog, scores[0].getSkill("Fletching").getLevelStr());
		assert shows(dialog, "99");
		close(dialog);
	}

	@Test
	public void testNotes() throws Exception {
		JDialog dialog = open("NOTES_LBL");
		edt(() -> {
			find(dialog, JTextArea.class).get(0).setText("Bank at Varrock");
			// Dispatching WINDOW_CLOSING runs the dialog's closing listeners within this EDT call,
			// so the notes are expected to be stored in both the frame and the configuration by
			// the time edt returns.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		});
		Assert.assertEquals("Bank at Varrock", frame.getNotes());
		Assert.assertEquals("Bank at Varrock", ConfigurationUtil.getConfiguration().getNotes());
	}

	@Test
	public void testWorldsStatus() throws Exception {
		JDialog dialog = open("WORLDS_STATUS_LBL");
		// Waits until the table has one row per free world.
		waitFor(() -> find(dialog, JTable.class).get(0).getRowCount() == frame.getWorldsController().getFreeWorlds().size());
		// an offline world (-1 players) adds nothing to the total
		int total = 0;
		for (WorldModel world : frame.getWorldsController().getFreeWorlds().values()) {
			total += Math.max(0, world.getPlayerCount());
		}
		// Formatted with the default locale, as the dialog's label is expected to be, e.g. 12345
		// as "12,345" in English.
		String shown = NumberFormat.getInstance().format(total);
		waitFor(() -> shows(dialog, shown));
		close(dialog);
	}

	@Test
	public void testSkillPlannerSavesTargets() throws Exception {
		JDialog dialog = open("SKILL_PLANNER_LBL");
		ResourceBundle rb = ResourceBundle.getBundle(SkillPlannerPanel.class.getName());
		find(dialog, PlayerNameField.class).get(0).setText("SamplePlayer");
		click(button(dialog, rb.getString("CALCULATE_LBL")));
		click(button(dialog, rb.getString("EDIT_TARGETS_LBL")));
		click(button(showing(SkillTargetDialog.class), ResourceBundle.getBundle(BaseMetisDialog.class.getName()).getString("OK")));
		// OK on the targets dialog with nothing changed is expected to save a target one level
		// above the current one: a Fletching level of 50 gives 51.
		int level = (int) ScoresController.getScores("SamplePlayer").getSkill("Fletching").getLevel();
		Assert.assertEquals(level + 1, SkillPlannerController.getInstance().getSkillPlans("SamplePlayer")
				.get("Fletching").getTargetLevel());
		close(dialog);
	}

	@Test
	public void testToolsOpen() throws Exception {
		for (String key : new String[] { "TIMERS_LBL", "IRC_LBL", "TIME_CONVERSION_LBL" }) {
			JDialog dialog = open(key);
			Assert.assertTrue(dialog.getContentPane().getComponentCount() > 0);
			close(dialog);
		}
	}

	@Test
	public void testCalculator() throws Exception {
		JDialog dialog = open("CALCULATOR_LBL");
		CalculatorField field = find(dialog, CalculatorField.class).get(0);
		for (String key : "1 2 + 7 =".split(" ")) {
			click(button(dialog, key));
		}
		// 1 and 2 build 12, and plus 7 gives 19.
		Assert.assertEquals("19", field.getText());
		// after "=", a new number starts a new calculation
		for (String key : "5 + 2 =".split(" ")) {
			click(button(dialog, key));
		}
		Assert.assertEquals("7", field.getText());
		// an operator right after "=" goes on from the answer
		for (String key : "+ 3 =".split(" ")) {
			click(button(dialog, key));
		}
		Assert.assertEquals("10", field.getText());
		// a small fraction shows in plain digits
		for (String key : "1 \u00f7 1 0 0 0 0 0 =".split(" ")) {
			click(button(dialog, key));
		}
		// 1 ÷ 100000 is expected as 0.00001 written with the locale's decimal character, not in
		// exponent form.
		Assert.assertEquals("0" + CalculatorField.DECIMAL_CHAR + "00001", field.getText());
		// the backspace key in the input field deletes one digit
		for (String key : "1 2 3".split(" ")) {
			click(button(dialog, key));
		}
		// The key press goes straight to the field's own listeners: "123" loses its last digit.
		edt(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b')));
		Assert.assertEquals("12", field.getText());
		close(dialog);
	}

	@Test
	public void testSoundFileChooser() throws Exception {
		// Relies on item 1 of the File menu opening the configuration dialog.
		click(menu("FILE_MENU").getItem(1));
		ConfigurationDialog dialog = showing(ConfigurationDialog.class);
		ResourceBundle rb = ResourceBundle.getBundle(GeneralConfigurationPanel.class.getName());
		edt(() -> {
			button(dialog, rb.getString("ENABLE_SOUND_LBL")).setSelected(true);
			button(dialog, rb.getString("DEFAULT_SOUND_LBL")).setSelected(false);
		});
		// invokeLater rather than edt, so the test thread goes on while the chooser is open and
		// can find and cancel it.
		SwingUtilities.invokeLater(button(dialog, rb.getString("BROWSE_LBL"))::doClick);
		List<JFileChooser> choosers = new ArrayList<JFileChooser>();
		// Polls every showing window until one holds a JFileChooser; repeated polls may add the
		// same chooser more than once, and only the first is used.
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing()) {
					choosers.addAll(find(window, JFileChooser.class));
				}
			}
			return !choosers.isEmpty();
		});
		// folders show, to move to the sound's folder, and so do upper-case names
		FileFilter filter = choosers.get(0).getFileFilter();
		// A folder must pass the filter, and the name check ignores case: ALARM.WAV passes,
		// notes.txt does not.
		Assert.assertTrue(filter.accept(choosers.get(0).getCurrentDirectory()));
		Assert.assertTrue(filter.accept(new File("ALARM.WAV")));
		Assert.assertFalse(filter.accept(new File("notes.txt")));
		edt(choosers.get(0)::cancelSelection);
		close(dialog);
	}

	@Test
	public void testQuestsMenu() throws Exception {
		JMenu quests = menu("QUESTS_MENU");
		// Waits until the quests menu holds three entries and is enabled; item 2 is the members'
		// submenu.
		waitFor(() -> quests.getItemCount() == 3 && quests.isEnabled());
		JMenu members = (JMenu) quests.getItem(2);
		JMenu easy = (JMenu) members.getItem(0);
		Assert.assertEquals(frame.getQuestsController().getMemberQuests("Easy").get(0).getName(), easy.getItem(0)
				.getText());
		JMenu easyRest = (JMenu) members.getItem(1);
		// The easy quests are split over two submenus: the first starts with the first easy quest,
		// the second ends with the last.
		JMenuItem last = easyRest.getItem(easyRest.getItemCount() - 1);
		List<?> easyQuests = frame.getQuestsController().getMemberQuests("Easy");
		Assert.assertEquals(easyQuests.get(easyQuests.size() - 1).toString(), last.getText());
	}

	@Test
	public void testQuestListOpensGuide() throws Exception {
		click(menu("QUESTS_MENU").getItem(0));
		QuestsPanel panel = find(showing(QuestsDialog.class), QuestsPanel.class).get(0);
		JTable table = find(panel, JTable.class).get(0);
		// The quest table holds one row for each free and each members' quest.
		Assert.assertEquals(frame.getQuestsController().getFreeQuests().size()
				+ frame.getQuestsController().getMemberQuests().size(), table.getRowCount());
		String name = (String) table.getValueAt(0, 0);
		// Opening row 0 is expected to select a main tab titled with that quest's name.
		edt(() -> panel.openQuest(0));
		JTabbedPane mainPane = find(frame, JTabbedPane.class).get(0);
		Assert.assertEquals(name, mainPane.getTitleAt(mainPane.getSelectedIndex()));
		close((JDialog) SwingUtilities.getWindowAncestor(panel));
	}

	@Test
	public void testSkillGuidesMenu() throws Exception {
		JMenu skills = menu("SKILL_GUIDES_MENU");
		// Waits for both submenus; the first holds one item per free skill.
		waitFor(() -> skills.getItemCount() == 2 && skills.isEnabled());
		Assert.assertEquals(frame.getSkillGuidesController().getFreeSkills().size(),
				((JMenu) skills.getItem(0)).getItemCount());
	}

	@Test
	public void testWorldsMenuLoadsWorld() throws Exception {
		WorldModel best = frame.getWorldsController().getBestFreeWorld();
		JMenuItem item = menu("GO_MENU").getItem(0);
		// The first Go item is expected to end with the best free world's ID, and loading it gives
		// the first main tab a title ending in a space and that ID.
		Assert.assertTrue(item.getText().endsWith(String.valueOf(best.getId())));
		click(item);
		JTabbedPane mainPane = find(frame, JTabbedPane.class).get(0);
		Assert.assertTrue(mainPane.getTitleAt(0).endsWith(" " + best.getId()));
	}

	@Test
	public void testCustomLink() throws Exception {
		click(menu("FILE_MENU").getItem(1));
		ConfigurationDialog dialog = showing(ConfigurationDialog.class);
		CustomLinksPanel panel = find(dialog, CustomLinksPanel.class).get(0);
		ResourceBundle rb = ResourceBundle.getBundle(CustomLinksPanel.class.getName());
		List<JTextField> fields = find(panel, JTextField.class);
		fields.get(0).setText("Wiki");
		// Field 0 takes the description and field 1 the link; text that is not a link must be
		// refused with the invalid link message.
		fields.get(1).setText("not a link");
		click(button(panel, rb.getString("ADD_LBL")));
		assert shows(panel, rb.getString("INVALID_LINK_MSG"));
		fields.get(1).setText("http://tip.it/runescape/");
		click(button(panel, rb.getString("ADD_LBL")));
		// OK saves the link to the configuration and appends it as the last Go item.
		click(button(dialog, ResourceBundle.getBundle(BaseMetisDialog.class.getName()).getString("OK")));

		Assert.assertEquals("Wiki", ConfigurationUtil.getConfiguration().getCustomLinks().get(0).getDescription());
		JMenu go = menu("GO_MENU");
		JMenuItem link = go.getItem(go.getItemCount() - 1);
		Assert.assertEquals("Wiki", link.getText());
		click(link);
		JTabbedPane mainPane = find(frame, JTabbedPane.class).get(0);
		Assert.assertEquals("Wiki", mainPane.getTitleAt(mainPane.getSelectedIndex()));
	}

	@Test
	public void testSkillCalculator() throws Exception {
		SkillCalculatorPanel panel = find(frame, SkillCalculatorPanel.class).get(0);
		ResourceBundle rb = ResourceBundle.getBundle(SkillCalculatorPanel.class.getName());
		find(panel, PlayerNameComboBox.class).get(0).getEditor().setItem("SamplePlayer");
		click(button(panel, rb.getString("LOOKUP_LBL")));
		XPField xp = find(panel, XPField.class).get(0);
		// Expects the lookup to fill in the Agility XP, Agility being the skill selected first.
		Assert.assertEquals(ScoresController.getScores("SamplePlayer").getSkill("Agility").getXPStr(), xp.getText());

		// An empty target level cannot be parsed, so Calculate shows the entry error.
		find(panel, SkillLevelField.class).get(0).setText("");
		click(button(panel, rb.getString("CALCULATE_LBL")));
		assert shows(panel, rb.getString("ENTRY_ERROR_MSG"));

		xp.setText("0");
		find(panel, SkillLevelField.class).get(0).setText("2");
		click(button(panel, rb.getString("CALCULATE_LBL")));
		JTable table = find(panel, JTable.class).get(0);
		// Column 2 holds each task's count, read back as an Integer.
		Assert.assertTrue(table.getRowCount() > 0);
		for (int row = 0; row < table.getRowCount(); row++) {
			// 83 XP reach level 2
			Assert.assertTrue((Integer) table.getValueAt(row, 2) >= 1);
		}
	}
}
