/*
 * Edits custom links in a settings panel. It starts from the saved links, lets the user add,
 * replace or remove one entry at a time, and hands the result back through getLinks; it never
 * writes the settings itself. Selecting a row loads its description and URL into the fields. Add
 * and Edit build a new link from the fields and show a one-line message when the input is bad.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import metis.model.CustomLinkModel;
import metis.util.ConfigurationUtil;

/**
 * The custom links tab of the preferences: adds, edits and removes the (description, URL) pairs that the worlds
 * menu lists.
 */
public class CustomLinksPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static final ResourceBundle rb = ResourceBundle.getBundle(CustomLinksPanel.class.getName());

	/**
	 * The working list: the JList displays it and getLinks reads it.
	 */
	private DefaultListModel<CustomLinkModel> links = new DefaultListModel<CustomLinkModel>();
	private JList<CustomLinkModel> linksList = new JList<CustomLinkModel>(links);
	private JTextField descriptionField = new JTextField(20);
	private JTextField urlField = new JTextField(20);
	private JButton addButton = new JButton(rb.getString("ADD_LBL"));
	private JButton editButton = new JButton(rb.getString("EDIT_LBL"));
	private JButton removeButton = new JButton(rb.getString("REMOVE_LBL"));
	private JLabel messageLabel = new JLabel(" ");

	public CustomLinksPanel() {
		super(new BorderLayout(5, 5));
		// Saved links are added one by one to the model, so removing or replacing rows here leaves
		// the saved list as it was.
		List<CustomLinkModel> customLinks = ConfigurationUtil.getConfiguration().getCustomLinks();
		if (customLinks != null) {
			for (CustomLinkModel link : customLinks) {
				links.addElement(link);
			}
		}

		JPanel fieldsPanel = new JPanel(new GridBagLayout());
		fieldsPanel.add(new JLabel(rb.getString("DESCRIPTION_LBL")), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		fieldsPanel.add(descriptionField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		fieldsPanel.add(new JLabel(rb.getString("URL_LBL")), new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		fieldsPanel.add(urlField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		fieldsPanel.add(messageLabel, new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 1));
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(removeButton);

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(fieldsPanel, BorderLayout.CENTER);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Single selection gives the one index that Edit and Remove act on.
		linksList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(linksList), BorderLayout.CENTER);
		add(southPanel, BorderLayout.SOUTH);

		addButton.addActionListener(this);
		editButton.addActionListener(this);
		removeButton.addActionListener(this);
		linksList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				CustomLinkModel link = linksList.getSelectedValue();
				// When nothing is selected, as after a removal, the fields keep their last text.
				if (link != null) {
					descriptionField.setText(link.getDescription());
					urlField.setText(link.getURL().toString());
				}
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		// -1 when no row is selected: Remove and Edit then do nothing, while Add still works.
		int idx = linksList.getSelectedIndex();
		if (e.getSource() == removeButton) {
			if (idx != -1) {
				links.remove(idx);
			}
			return;
		}

		String description = descriptionField.getText().trim();
		try {
			if (description.length() == 0) {
				// An empty description goes down the same path as a bad URL, so both show the one
				// error message.
				throw new MalformedURLException();
			}
			// new URL rejects text without a known protocol prefix, which also lands in the catch
			// below.
			CustomLinkModel link = new CustomLinkModel(new URL(urlField.getText().trim()), description);
			if (e.getSource() == addButton) {
				links.addElement(link);
			} else if (idx != -1) {
				links.set(idx, link);
			}
			messageLabel.setText(" ");
		} catch (MalformedURLException ex) {
			messageLabel.setText(rb.getString("INVALID_LINK_MSG"));
		}
	}

	/**
	 * Returns the links as they stand in the panel.
	 * 
	 * @return the custom links
	 */
	public List<CustomLinkModel> getLinks() {
		// Returns a new list copied from the model in display order, so later edits in the panel
		// don't change it.
		return Collections.list(links.elements());
	}
}
