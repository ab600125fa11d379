package metis.model;

/**
 * A look-and-feel Metis may use; the default constructor gives the system's own.
 */
public class SkinModel {

	private String name;
	private String className;

	public SkinModel() {
		// A null class name is what marks the system default for isSystemDefault.
		this("System Default", null);
	}

	public SkinModel(String name, String className) {
		this.name = name;
		this.className = className;
	}

	public String getName() {
		return this.name;
	}

	public String getClassName() {
		return this.className;
	}

	public boolean isSystemDefault() {
		return this.className == null;
	}

	/**
	 * Returns the name alone, so lists and combo boxes show it.
	 */
	public String toString() {
		return this.name;
	}
}
