package metis.model;

import java.io.Serializable;

/**
 * The <tt>EmailModel</tt> is a class that holds an 'e' mail address and the
 * SMTP settings used with it.
 * 
 */
public class EmailModel implements Serializable {

    private static final long serialVersionUID = -2602609629690191050L;

    /**
     * Plain mutable bean with no validation. A new instance has null strings, port 0 and both
     * flags false until set.
     */
    private String smtpServer;
    /**
     * 0 until setPort is called. Any int is stored, so callers must supply a usable port number
     * themselves.
     */
    private int smtpPort;
    private String emailAddress;
    private String replyToAddress;
    private boolean useAuthentication;
    private String username;
    /**
     * Kept as a plain String. The field is not transient, so it is written out whenever this
     * object is serialized.
     */
    private String password;
    /**
     * Only records the choice. Nothing in this class opens a connection.
     */
    private boolean useSSL;

    /**
     * Creates a new, empty e-mail model.
     */
    public EmailModel() {
    // default constructor
    }

    /**
     * Gets the hostname/IP address of the SMTP server for outgoing e-mail.
     */
    public String getServer() {
        return this.smtpServer;
    }

    /**
     * Gets the port to communicate over on the SMTP server for outgoing e-mail.
     */
    public int getPort() {
        return this.smtpPort;
    }

    /**
     * Gets the e-mail address from which e-mails will be sent.
     */
    public String getEmailAddress() {
        return this.emailAddress;
    }

    /**
     * Gets the e-mail address to which users should reply.
     */
    public String getReplyToAddress() {
        return this.replyToAddress;
    }

    /**
     * Gets the username to use to authenticate against the SMTP server.
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * Gets the password to use to authenticate against the SMTP server.
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * Gets whether the SMTP server requires authentication/credentials before
     * allowing outgoing e-mail.
     */
    public boolean useAuthentication() {
        // This flag and the username and password are stored independently, and setting one never
        // changes the others.
        return this.useAuthentication;
    }

    /**
     * Gets whether encryption needs to be used with the SMTP server.
     */
    public boolean useSSL() {
        return this.useSSL;
    }

    /**
     * Sets the hostname/IP address of the SMTP server for outgoing e-mail.
     * 
     * @param name
     *            the hostname or IP address of the SMTP server
     */
    public void setServer(String name) {
        this.smtpServer = name;
    }

    /**
     * Sets the port on the SMTP server to communicate over for outgoing e-mail.
     * 
     * @param port
     *            the port on the SMTP server to use
     */
    public void setPort(int port) {
        this.smtpPort = port;
    }

    /**
     * Sets the 'from' e-mail address, from which e-mails will be sent.
     * 
     * @param email
     *            the e-mail address
     */
    public void setEmailAddress(String email) {
        this.emailAddress = email;
    }

    /**
     * Sets the 'reply-to' e-mail address.
     * 
     * @param email
     *            the e-mail address
     */
    public void setReplyToAddress(String email) {
        this.replyToAddress = email;
    }

    /**
     * Sets whether the SMTP server requires authentication/credentials before
     * allowing outgoing e-mail.
     * 
     * @param flag
     *            whether authentication is needed
     */
    public void setUseAuthentication(boolean flag) {
        this.useAuthentication = flag;
    }

    /**
     * Sets the username to use to authenticate against the SMTP server.
     * 
     * @param name
     *            the username for the SMTP server to use
     */
    public void setUsername(String name) {
        this.username = name;
    }

    /**
     * Sets the password to use to authenticate against the SMTP server.
     * 
     * @param password
     *            the password for the account on the SMTP server
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets whether encryption needs to be used with the SMTP server.
     * 
     * @param flag
     *            whether encryption should be used (SSL/TLS/etc...)
     */
    public void setUseSSL(boolean flag) {
        this.useSSL = flag;
    }
}
