/*
 * Checks that a FilterModel keeps the name and class-name strings it was built with, and that its
 * text form is the name alone.
 */
package metis.model;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FilterModelTest {

	private FilterModel filterModel;

	@Before
	public void setUp() {
		this.filterModel = new FilterModel("name", "metis.util.RuneHQQuestFilter.class");
	}

	@Test
	public void testGetName() {
		Assert.assertEquals("name", this.filterModel.getName());
	}

	@Test
	public void testGetClassName() {
		Assert.assertEquals("metis.util.RuneHQQuestFilter.class", this.filterModel.getClassName());
	}

	@Test
	public void testToString() {
		Assert.assertEquals("name", this.filterModel.toString());
	}
}
