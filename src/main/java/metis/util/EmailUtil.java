/*
 * Sends a message to one recipient with an optional file attachment, using the SMTP settings in an
 * EmailModel. Session properties pick plain or SSL transport and enable authentication. The
 * message body is either empty text or an empty text part followed by the file. The transport
 * connects explicitly to the configured server and port, with credentials only when authentication
 * is on, sends, and always closes. Messaging failures are logged and rethrown as MetisException.
 */
package metis.util;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import metis.MetisException;
import metis.model.EmailModel;

import org.apache.log4j.Logger;

/**
 * This class provides utility methods to interface with the SMTP provider.
 */
public class EmailUtil {

	private static Logger log = Logger.getLogger(EmailUtil.class);

	public static void sendEmail(
		EmailModel emailModel,
		String to,
		String subject,
		File attachment) throws MetisException {

		// System properties act only as defaults; the values put below override them without
		// changing System properties.
		Properties props = new Properties(System.getProperties());
		// Properties rejects null values, so a null server throws NullPointerException here,
		// before the try block.
		props.put("mail.smtp.host", emailModel.getServer());
		if(emailModel.useSSL()) {
			// The protocol chosen here decides which transport getTransport() returns below.
			props.put("mail.transport.protocol", "smtps");
		}
		else {
			props.put("mail.transport.protocol", "smtp");
		}

		if(emailModel.useAuthentication()) {
			props.put("mail.smtp.auth", "true");
		}

		// getInstance builds a new session for each call rather than a shared default session.
		Session session = Session.getInstance(props);
		MimeMessage msg = new MimeMessage(session);

		try {
			msg.setFrom(
				new InternetAddress(
					emailModel.getEmailAddress()));

			msg.setReplyTo(
				new InternetAddress[] {
					new InternetAddress(
						emailModel.getReplyToAddress())});

			msg.setSubject(subject);

			msg.addRecipient(
				Message.RecipientType.TO,
				new InternetAddress(to));

			// Create a multi-part to combine the parts.
			if(attachment != null && attachment.exists()) {
				// The first body part is empty text and the second carries the file under its own
				// name, so the mail consists of the attachment alone.
				BodyPart msgBodyPart = new MimeBodyPart();
				Multipart multipart = new MimeMultipart();

				// Add an empty first part.
				msgBodyPart.setText("");
				multipart.addBodyPart(msgBodyPart);

				// Create and fill second part with attachment.
				msgBodyPart = new MimeBodyPart();
				DataSource source = new FileDataSource(attachment);
				msgBodyPart.setDataHandler(new DataHandler(source));
				msgBodyPart.setFileName(attachment.getName());
				multipart.addBodyPart(msgBodyPart);

				// Put parts in message.
				msg.setContent(multipart);
			}
			else {
				// No attachment: send an empty text message.
				msg.setText("");
			}

			Transport transport = session.getTransport();

			if(emailModel.useAuthentication()) {
				// Server and port are passed directly to connect; credentials are supplied only
				// when authentication is enabled.
				transport.connect(
					emailModel.getServer(),
					emailModel.getPort(),
					emailModel.getUsername(),
					emailModel.getPassword());
			}
			else {
				transport.connect(
					emailModel.getServer(),
					emailModel.getPort(),
					null, null);
			}

			// Send over the connection opened above.
			try {
				// The recipients are just the single TO address added above.
				transport.sendMessage(msg, msg.getAllRecipients());
			}
			finally {
				transport.close();
			}
		}
		catch(MessagingException ex) {
			log.error(ex.getMessage(), ex);
			// The original MessagingException is kept as the cause, so callers handle a single
			// exception type.
			throw new MetisException("Failed to send the attachment.", ex);
		}
	}
}
