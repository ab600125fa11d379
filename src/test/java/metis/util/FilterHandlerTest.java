/*
 * Parses the bundled filters resource with a new FilterHandler before each test, then checks each
 * list's size, first name and third class name.
 */
package metis.util;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import metis.model.FilterModel;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FilterHandlerTest {

	private FilterHandler handler;

	/**
	 * Despite its name, this is setup run before every test.
	 */
	@Before
	public void testProcess() throws Exception {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();

		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

		// Parse filters from the bundled config/filters.xml
		handler = new FilterHandler();
		parser.parse(cl.getResourceAsStream(ConfigurationUtil.FILTERS_XML), handler);
	}

	@Test
	public void testGetQuestFilters() {
		FilterModel[] filters = handler.getQuestFilters();

		// A plain Java assert is checked only when the JVM runs with -ea; the Assert calls below
		// always run.
		assert filters.length == 3 : filters.length;
		Assert.assertEquals("runehq.com", filters[0].getName());
		Assert.assertEquals("metis.util.TipItQuestFilter",
			filters[2].getClassName());
	}

	@Test
	public void testGetSkillGuideFilters() {
		FilterModel[] filters = handler.getSkillGuideFilters();

		assert filters.length == 3 : filters.length;
		Assert.assertEquals("runehq.com", filters[0].getName());
		Assert.assertEquals("metis.util.TipItSkillGuideFilter",
			filters[2].getClassName());
	}
}
