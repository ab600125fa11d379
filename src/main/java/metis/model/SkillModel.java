/*
 * Models a skill as named groups of training tasks, where each task carries a required level and
 * an experience value. Tasks are stored per group in a TreeMap ordered by group name. Callers fill
 * it with setTasks and read it back by group, as one merged sorted list, or as a group array that
 * starts with the shared All pseudo-group whenever it is not empty.
 */
package metis.model;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SkillModel implements Comparable<SkillModel> {

    private String name;
    private boolean isP2P;
    /**
     * Keys are ordered and matched by Group.compareTo, which looks only at the name, so two groups
     * with the same name but different members flags share one entry.
     */
    private Map<Group, List<Task>> taskMap;

    /**
     * Shared pseudo-group that stands for every group: getTasks maps it to getAllTasks, and
     * getGroups puts it first.
     */
    static Group ALL_GROUP = new Group("All", false);

    public SkillModel(String name, boolean isP2P) {
        this.name = name;
        this.isP2P = isP2P;
        this.taskMap = new TreeMap<Group, List<Task>>();
    }

    public String getName() {
        return this.name;
    }

    public boolean isMembers() {
        return this.isP2P;
    }

    /**
     * Stores the given list itself, replacing any list already held for a group of the same name.
     */
    public void setTasks(Group group, List<Task> tasks) {
        this.taskMap.put(group, tasks);
    }

    /**
     * Returns the stored list for a real group, or null when no group of that name was set, as
     * TreeMap.get does for a missing key.
     */
    public List<Task> getTasks(Group group) {
        if (group.equals(SkillModel.ALL_GROUP)) {
            return this.getAllTasks();
        }

        return this.taskMap.get(group);
    }

    /**
     * Builds a new list from every group's tasks and sorts it by Task order (level, then xp, then
     * name); the stored per-group lists are left unchanged.
     */
    public List<Task> getAllTasks() {
        List<Task> list = new LinkedList<Task>();
        for (Group key : this.taskMap.keySet()) {
            list.addAll(this.taskMap.get(key));
        }
        Collections.sort(list);
        return list;
    }

    public Group[] getGroups() {
        return this.getGroups(true);
    }

    /**
     * Example with a free group, a members group and includeMembers false: the members group is
     * skipped, the sorted list holds the free group, and All is put in front, giving [All, free].
     * An empty result stays empty, with no All entry.
     */
    public Group[] getGroups(boolean includeMembers) {
        List<Group> list = new LinkedList<Group>();
        for (Group group : this.taskMap.keySet()) {
            if (!includeMembers && group.isMembers()) {
                continue;
            }
            list.add(group);
        }

        Collections.sort(list);
        if (list.size() > 0) {
            // Removes a stored group equal to All (same name and flag) so that All is not listed
            // twice.
            if (list.contains(ALL_GROUP)) {
                list.remove(SkillModel.ALL_GROUP);
            }

            list.add(0, SkillModel.ALL_GROUP);
        }

        return list.toArray(new Group[0]);
    }

    public int compareTo(SkillModel obj) {
        return this.name.compareTo(obj.name);
    }

    public String toString() {
        return this.name;
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SkillModel)) {
            return false;
        }

        return this.compareTo((SkillModel)obj) == 0;
    }

    public int hashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        return sb.toString().hashCode();
    }

    public static class Group implements Comparable<Group> {

        private String name;
        private boolean isP2P;

        public Group(String name, boolean isMembers) {
            this.name = name;
            this.isP2P = isMembers;
        }

        public String getName() {
            return this.name;
        }

        public boolean isMembers() {
            return this.isP2P;
        }

        public String toString() {
            return this.name;
        }

        public int compareTo(Group obj) {
            return this.name.compareTo(obj.name);
        }

        /**
         * Unlike compareTo, this also requires the same members flag, so Group("free", true) is
         * not equal to Group("free", false).
         */
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof Group)) {
                return false;
            }

            Group other = (Group)obj;
            return this.name.equals(other.name) && this.isP2P == other.isP2P;
        }

        public int hashCode() {
            StringBuilder sb = new StringBuilder();
            sb.append(this.name)
              .append(this.isP2P);
            return sb.toString().hashCode();
        }
    }

    public static class Task implements Comparable<Task> {

        private String name;
        private short level;
        private float xp;
        private boolean isP2P;

        public Task(String name, short level, float xp, boolean isMembers) {
            this.name = name;
            this.level = level;
            this.xp = xp;
            this.isP2P = isMembers;
        }

        public String getName() {
            return this.name;
        }

        public short getLevel() {
            return this.level;
        }

        public float getXP() {
            return this.xp;
        }
        
        public boolean isMembers() {
            return this.isP2P;
        }

        /**
         * Orders by level, then xp, then name; for example (5, 10.5, "free") sorts before (5,
         * 15.5, "free") because the levels tie and the smaller xp wins. The members flag takes no
         * part, so equals, which is built on this method, ignores it too.
         */
        public int compareTo(Task obj) {
            if (this.level < obj.level) {
                return -1;
            } else if (this.level > obj.level) {
                return 1;
            } else {
                if (this.xp < obj.xp) {
                    return -1;
                } else if (this.xp > obj.xp) {
                    return 1;
                }
            }

            return this.name.compareTo(obj.name);
        }

        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof Task)) {
                return false;
            }

            return this.compareTo((Task)obj) == 0;
        }

        public int hashCode() {
            StringBuilder sb = new StringBuilder();
            sb.append(this.name)
              .append(this.level)
              .append(this.xp);
            return sb.toString().hashCode();
        }
    }

}
