/*
 * Each test starts a GreenMail SMTP server on the loopback address and points an EmailModel at it.
 * The test then sends through EmailUtil and inspects what the server received. tearDown stops the
 * server and deletes the attachment after every test.
 */
package metis.util;

import java.io.File;
import java.io.FileWriter;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import metis.model.EmailModel;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class EmailUtilTest {

	private GreenMail server;
	private EmailModel model;
	private File attachment;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the operating system pick a free port.
		server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		server.start();
		model = new EmailModel();
		model.setServer("127.0.0.1");
		// Uses the port the server actually bound, not the 0 it was asked for.
		model.setPort(server.getSmtp().getPort());
		model.setEmailAddress("player@localhost");
		model.setReplyToAddress("player@localhost");
		attachment = File.createTempFile("metis", ".png");
		// Gives the attachment some content, so it is not an empty part.
		FileWriter fw = new FileWriter(attachment);
		fw.write("picture");
		fw.close();
	}

	@After
	public void tearDown() {
		server.stop();
		attachment.delete();
	}

	private void assertDelivered() throws Exception {
		MimeMessage[] messages = server.getReceivedMessages();
		Assert.assertEquals(1, messages.length);
		Assert.assertEquals("code@imageshack.us", messages[0].getAllRecipients()[0].toString());
		Multipart multipart = (Multipart) messages[0].getContent();
		// Part 0 is taken to be the message text and part 1 the attachment, named after the temp
		// file.
		Assert.assertEquals(attachment.getName(), multipart.getBodyPart(1).getFileName());
	}

	@Test
	public void testSendWithoutAuthentication() throws Exception {
		EmailUtil.sendEmail(model, "code@imageshack.us", "shot", attachment);
		assertDelivered();
	}

	@Test
	public void testSendWithoutAttachment() throws Exception {
		EmailUtil.sendEmail(model, "code@imageshack.us", "shot", null);
		// With a null attachment, only delivery is checked.
		Assert.assertEquals(1, server.getReceivedMessages().length);
	}

	@Test
	public void testSendWithAuthentication() throws Exception {
		// Registers the account, so the server accepts this username and password.
		server.setUser("player@localhost", "player", "secret");
		model.setUseAuthentication(true);
		model.setUsername("player");
		model.setPassword("secret");
		EmailUtil.sendEmail(model, "code@imageshack.us", "shot", attachment);
		assertDelivered();
	}
}
