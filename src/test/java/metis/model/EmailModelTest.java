/*
 * Fills an EmailModel with one value per property in setUp, then checks that each getter returns
 * what its setter stored.
 */
package metis.model;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class EmailModelTest {

	private EmailModel initModel;

	@Before
	public void setUp() {
		// Most properties get a value other than the one an unset field would hold, such as port
		// 25 rather than 0. SSL is set to false, which testUseSSL checks.
		this.initModel = new EmailModel();
		this.initModel.setEmailAddress("test@email.com");
		this.initModel.setPassword("password");
		this.initModel.setPort(25);
		this.initModel.setReplyToAddress("reply@email.com");
		this.initModel.setServer("smtp.email.com");
		this.initModel.setUseAuthentication(true);
		this.initModel.setUsername("username");
		this.initModel.setUseSSL(false);
	}

	@Test
	public void testGetServer() {
		Assert.assertEquals("smtp.email.com", this.initModel.getServer());
	}

	@Test
	public void testGetPort() {
		assert this.initModel.getPort() == 25 : this.initModel.getPort();
	}

	@Test
	public void testGetEmailAddress() {
		Assert.assertEquals("test@email.com", this.initModel.getEmailAddress());
	}

	@Test
	public void testGetReplyToAddress() {
		Assert.assertEquals("reply@email.com", this.initModel.getReplyToAddress());
	}

	@Test
	public void testGetUsername() {
		Assert.assertEquals("username", this.initModel.getUsername());
	}

	@Test
	public void testGetPassword() {
		Assert.assertEquals("password", this.initModel.getPassword());
	}

	@Test
	public void testUseAuthentication() {
		// The boolean getters have no get prefix, so useAuthentication() reads back the value
		// given to setUseAuthentication.
		assert this.initModel.useAuthentication();
	}

	@Test
	public void testUseSSL() {
		assert !this.initModel.useSSL();
	}
}
