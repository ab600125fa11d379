package metis.ui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * The player name combo box component.
 * 
 */
public class PlayerNameComboBox extends JComboBox implements JComboBox.KeySelectionManager
{
  /**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

  /**
	 * The maximum number of names to allow the combo box to keep.
	 */
	private static final int MAX_NAMES = 25;

	/**
   * The list of player names cached for the combo box.
   */
  private static List<String> names = Collections.synchronizedList(new LinkedList<String>());

  /**
   * The player name combo box instances, held weakly so that those no longer shown can be freed.
   */
  private static Set<PlayerNameComboBox> instances = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<PlayerNameComboBox, Boolean>()));

  /**
   * the search parameter
   */
  private StringBuilder searchFor;

  /**
   * Creates a new instance of PlayerNameComboBox.
   */
  private PlayerNameComboBox() {
    super();

    // This box is its own key selection manager, so typed keys go through selectionForKey.
    setKeySelectionManager(this);
    setEditable(true);

    if (getEditor() != null) {
      // The cast assumes the editor component is a JTextField.
      JTextField tf = (JTextField) getEditor().getEditorComponent();
      if (tf != null) {
        // This document fires an action event after each insert, which drives the completion
        // listener below.
        tf.setDocument(new PlayerNameCBDocument());

        this.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            JTextField itf = (JTextField) getEditor().getEditorComponent();
            String text = itf.getText();

            ComboBoxModel aModel = getModel();
            String current;
            // The first model entry whose lowercase form starts with the typed text wins. The
            // completed tail is selected so the next keystroke replaces it. Typing "jo" with
            // "John" in the model gives "John" with characters 2 to 4 selected.
            for (int i = 0; i < aModel.getSize(); i++) {
              current = aModel.getElementAt(i).toString();

              if (current.toLowerCase().startsWith(text.toLowerCase())) {
                itf.setText(current);
                itf.setSelectionStart(text.length());
                itf.setSelectionEnd(current.length());
                break;
              }
            }
          }
        });
      }
    }
  }

  /**
   * Creates a new instance of <tt>PlayerNameComboBox</tt>
   * pre-populated from the cached names.
   * @return a new instance of a <tt>PlayerNameComboBox</tt>
   */
  public static final synchronized PlayerNameComboBox newInstance() {
    PlayerNameComboBox instance = new PlayerNameComboBox();
    // The model is a snapshot of the cached names; later changes arrive through addNames.
    instance.setModel(new DefaultComboBoxModel(names.toArray(new String[0])));
    // The set holds boxes weakly, so a discarded box drops out without being removed.
    instances.add(instance);

    return instance;
  }

  // ===================================
  // === INTERFACE KEYSELECTIONMANAGER ===
  // ===================================

  public int selectionForKey(char aKey, ComboBoxModel cbModel) {
    // searchFor is never reset here, so keys accumulate across calls; backspace only shortens a
    // non-empty search.
    if (searchFor != null && aKey == '\b' && searchFor.length() > 0) {
      // Remove the last character entered
      searchFor = new StringBuilder(searchFor.substring(0, searchFor.length() - 1));
    } else {
      if (searchFor == null)
        searchFor = new StringBuilder();

      searchFor.append(aKey);
    }

    String current;
    for (int i = 0; i < cbModel.getSize(); i++) {
      current = cbModel.getElementAt(i).toString().toLowerCase();
      if (current.toLowerCase().startsWith(searchFor.toString().toLowerCase())) {
        return i;
      }
    }

    // -1 means no match.
    return -1;
  }

  // =============================
  // === STATIC METHODS        ===
  // =============================

  /**
   * Adds names to the player name combo box. These names will appear in all
   * dropdowns.
   * @param playerNames the names to append to the current list
   */
  static void addNames(String... playerNames) {
    synchronized (names) {
      for (String playerName : playerNames) {
        if (playerName != null && playerName.length() >= 1) {
          // check to see if the name has already been appended to the model
          boolean nameFound = false;
          // Names are stored lowercase with the first letter upper-cased: "jOHN" becomes "John".
          // The duplicate check below ignores case.
          char[] arr = playerName.toLowerCase().toCharArray();
          arr[0] = Character.toUpperCase(arr[0]);
          playerName = String.valueOf(arr);

          for (String name : names) {
            if (name.equalsIgnoreCase(playerName)) {
              nameFound = true;
              break;
            }
          }

          // append the name if necessary
          if (!nameFound) {
            // The list is capped at MAX_NAMES by dropping the oldest entry, so the 26th distinct
            // name evicts the first one added.
            if (names.size() == MAX_NAMES) {
              names.remove(0);
            }

            names.add(playerName);
          }
        }
      }
    }

    // Every live box gets a fresh model built from the updated list.
    synchronized (instances) {
      // update all models
      for (PlayerNameComboBox instance : instances)
        instance.setModel(new DefaultComboBoxModel(names.toArray(new String[0])));
    }
  }

  /**
   * Returns the current names assigned to the player name combo box. These names
   * are used in the dropdown. Note that this list may not contain all names since
   * only a limited number are stored.
   * @return a copy of the current name(s) assigned to the player name combo box
   */
  public static List<String> getNames() {
    synchronized (names) {
      // The copy is taken under the list's lock, because iterating a synchronized list needs it
      // held.
      return new LinkedList<String>(names);
    }
  }

  /**
   * Sets the names for the combo box;
   * @param playerNames optionally null or the names to set
   */
  public static void setNames(List<String> playerNames) {
    // Clearing and refilling are separate locked steps. addNames() with no arguments still pushes
    // the emptied list to every box.
    synchronized (names) {
      names.clear();
    }

    if (playerNames != null)
      addNames(playerNames.toArray(new String[0]));
    else
      addNames();
  }

  // ===========================================================================
  // nested document for the combo box editor that fires an action event after
  // text is inserted so the entry can be auto-completed.
  // ===========================================================================
  class PlayerNameCBDocument extends PlayerNameField.PlayerNameDocument
  {
    /**
		 * Generated serial version UID.
		 */
		private static final long serialVersionUID = 1L;

		@Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
      // Inserts never fire while the popup is open, and empty inserts never fire.
      super.insertString(offset, str, attributes);

      // fire an action event to update the combo box model
      if (!isPopupVisible() && str.length() != 0)
        fireActionEvent();
    }
  }
}
