/*
 * Tests SkinModel's two constructors: the no-argument one gives the name "System Default", a null
 * class name and isSystemDefault true, while the two-argument one returns the given name and class
 * name.
 */
package metis.model;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SkinModelTest {
	
	private SkinModel defaultModel;
	private SkinModel initModel;
	
	@Before
	public void setUp() {
		defaultModel = new SkinModel();
		initModel = new SkinModel("name", "metis.model.SkinModel.class");
	}
	
	@Test
	public void testGetName() {
		Assert.assertEquals("System Default", defaultModel.getName());
		Assert.assertEquals("name", initModel.getName());
	}
	
	@Test
	public void testGetClassName() {
		Assert.assertNull(defaultModel.getClassName());
		Assert.assertEquals("metis.model.SkinModel.class", initModel.getClassName());
	}
	
	@Test
	public void testIsSystemDefault() {
		// The Java assert keyword only checks when the JVM runs with assertions enabled (-ea).
		assert(defaultModel.isSystemDefault());
		assert(!initModel.isSystemDefault());
	}
	
	@Test
	public void testToString() {
		Assert.assertEquals("System Default", defaultModel.toString());
		Assert.assertEquals("name", initModel.toString());
	}

}
