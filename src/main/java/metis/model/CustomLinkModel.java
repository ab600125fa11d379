package metis.model;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * The <tt>CustomLinkModel</tt> is a class that holds the URL and description of a
 * link as defined by the user.
 * 
 */
public class CustomLinkModel implements Serializable {

    /**
     * Bump this value if the serialized fields change, or previously saved links will fail to
     * load.
     */
    private static final long serialVersionUID = 3485206747789998693L;

    /**
     * Stored as a URI. It is converted to and from URL only in the accessors, and a failed
     * conversion gives null rather than an exception.
     */
    private URI url;
    private String desc;

    /**
     * Creates a new, empty custom link model.
     */
    public CustomLinkModel() {}

    /**
     * Creates a new custom link model with the specified properties.
     * 
     * @param url
     *            the URL to open when the description is selected
     * @param description
     *            the description to show as the link to open
     */
    public CustomLinkModel(URL url, String description) {
        try {
            // The url argument must not be null. A URL that is not a valid URI leaves url null
            // while the description is still set.
            this.url = url.toURI();
        }
        catch (URISyntaxException ex) {
            // do nothing; intentionally blank, this.url will be null.
        }
        this.desc = description;

    }

    /**
     * Gets the URL the <tt>CustomLinkModel</tt> will open.
     * 
     * @return the URL
     */
    public URL getURL() {
        URL retVal = null;
        // A null URI, as in an empty model, yields a null URL.
        if (this.url != null) try {
            retVal = this.url.toURL();
        }
        catch (MalformedURLException ex) {
            // do nothing; intentionally blank, will return null URL.
        }
        return retVal;
    }

    /**
     * Gets the description for the URL this <tt>CustomLinkModel</tt> will open.
     * 
     * @return the description for the URL
     */
    public String getDescription() {
        return this.desc;
    }

    /**
     * Sets the URL for the <tt>CustomLinkModel</tt> to open.
     * 
     * @param url
     *            the URL to open when the description is selected
     */
    public void setURL(URL url) {
        try {
            this.url = url.toURI();
        }
        catch (URISyntaxException ex) {
            // Unlike the constructor, a failed conversion also clears any URL set earlier.
            this.url = null;
        }
    }

    /**
     * Sets the description for the <tt>CustomLinkModel</tt>'s URL.
     * 
     * @param description
     *            the description for the URL
     */
    public void setDescription(String description) {
        this.desc = description;
    }

    /**
     * Returns the description of this <tt>CustomLinkModel</tt>.
     * 
     * @return the description of the link
     */
    public String toString() {
        return this.desc;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof CustomLinkModel)) return false;
        CustomLinkModel other = (CustomLinkModel) obj;
        // Equal only when both URLs are null or equal as URIs, and both descriptions are null or
        // equal.
        if ((this.url == null) && (other.url == null)) if (this.desc == null) return other.desc == null;
        else return this.desc.equals(other.desc);
        else if ((this.url != null) && this.url.equals(other.url)) if (this.desc == null) return other.desc == null;
        else return this.desc.equals(other.desc);
        return false;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        StringBuilder sb = new StringBuilder();
        // Null fields print as "null". Equal fields give equal strings, so the hash agrees with
        // equals.
        sb.append(this.url).append(this.desc);
        return sb.toString().hashCode();
    }
}
