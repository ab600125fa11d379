/*
 * Checks a CustomLinkModel built with a URL and description against one built with no arguments.
 */
package metis.model;

import java.net.MalformedURLException;
import java.net.URL;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CustomLinkModelTest {

	private CustomLinkModel baseModel;
	private CustomLinkModel initModel;

	@Before
	public void setUp() throws MalformedURLException {
		this.baseModel = new CustomLinkModel();
		this.initModel = new CustomLinkModel(new URL("http://www.linkhost.example"), "My Description");
	}

	@Test
	public void testGetDescription() {
		Assert.assertEquals("My Description", this.initModel.getDescription());
	}

	@Test
	public void testGetURL() throws MalformedURLException {
		// The URL is stored as a URI and converted back when read, so this equality shows that the
		// conversion keeps the address intact.
		Assert.assertEquals(new URL("http://www.linkhost.example"), this.initModel.getURL());
	}

	@Test
	public void testNull() {
		Assert.assertNull(this.baseModel.getDescription());
		// With no URL set, getURL skips the conversion and returns null.
		Assert.assertNull(this.baseModel.getURL());
	}

	@Test
	public void testToString() {
		Assert.assertEquals(this.initModel.getDescription(), this.initModel.toString());
	}
}
