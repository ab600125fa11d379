/*
 * Swing list model of channel members, kept sorted and free of duplicates by a TreeSet. A list
 * index is a position in the set's iteration order, found by a linear scan.
 */
package metis.ui.swing;

import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

import metis.model.IRCUserName;

public class IRCUserListModel extends AbstractListModel {

	private static final long serialVersionUID = 1L;

	private Set<IRCUserName> userSet = new TreeSet<IRCUserName>();

	public void add(String user) {
		if (user == null) {
			return;
		}
		IRCUserName ircUser = new IRCUserName(user);
		// add returns false for a duplicate, so no events fire. Otherwise the scan finds the new
		// entry's sorted position to report.
		if (userSet.add(ircUser)) {
			int idx = 0;
			for (IRCUserName usr : userSet) {
				if (usr.equals(ircUser)) {
					fireContentsChanged(this, idx, idx);
					fireIntervalAdded(this, idx, idx);
					return;
				}
				idx++;
			}
		}
	}

	public void remove(String user) {
		if (user == null) {
			return;
		}
		IRCUserName ircUser = new IRCUserName(user);
		if (userSet.contains(ircUser)) {
			int idx = 0;
			for (IRCUserName usr : userSet) {
				if (usr.equals(ircUser)) {
					userSet.remove(ircUser);
					fireContentsChanged(this, idx, idx);
					fireIntervalRemoved(this, idx, idx);
					return;
				}
				idx++;
			}
		}
	}

	public Object getElementAt(int idx) {
		// An index out of range gives null instead of throwing.
		if (idx < 0 || idx >= userSet.size()) {
			return null;
		}
		int i = 0;
		for (IRCUserName user : userSet) {
			if (i++ == idx) {
				return user;
			}
		}
		return null;
	}

	public int getSize() {
		return userSet.size();
	}
}
