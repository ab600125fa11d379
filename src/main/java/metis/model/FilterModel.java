package metis.model;

/**
 * A quest or skill guide source: its name and the filter class that reads it.
 */
public class FilterModel {

	private String name;
	private String className;

	public FilterModel(String name, String className) {
		this.name = name;
		this.className = className;
	}

	public String getName() {
		return this.name;
	}

	public String getClassName() {
		return this.className;
	}

	/**
	 * Returns the name alone, so lists and combo boxes show it.
	 */
	public String toString() {
		return this.name;
	}
}
