/*
 * Screen-capture and image-loading helpers. captureImage grabs the on-screen area of a component
 * with Robot and writes it to a numbered file inside a per-day subdirectory of path.
 * getImageFromResource loads classpath images into a shared static cache keyed by resource name.
 */
package metis.ui.swing;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ImageUtils {

	private static final String PREFIX = "metis_image_";

	private static Logger log = Logger.getLogger(ImageUtils.class);
	
	public static File captureImage(Component component, String fileType,
			String path) throws IOException {
		Point p = new Point(0, 0);
		SwingUtilities.convertPointToScreen(p, component);
		Rectangle region = component.getBounds();
		// getBounds gives a position relative to the parent, so x and y are replaced with the
		// screen position of the component's origin while the size is kept.
		region.x = p.x;
		region.y = p.y;
		try {
			BufferedImage image = (new Robot()).createScreenCapture(region);
			return writeImage(image, fileType, path);
		} catch (AWTException ex) {
			log.error("Failed to create the screen capture robot.", ex);
			// When the Robot cannot be created, null is returned instead of an exception.
			return null;
		}
	}

	private static File writeImage(BufferedImage image,
			String fileType, String path) throws IOException {
		if (fileType == null) {
			fileType = "png";
		}
		// getNextFile returns null when the directory cannot be created; then nothing is written
		// and null is returned.
		File file = getNextFile(fileType, path);
		if (file != null) {
			ImageIO.write(image, fileType, file);
		}
		return file;
	}

	private static File getNextFile(String fileType, String path) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		File dir = new File(path, sdf.format(date));
		int count = 0;
		// A newly created directory starts numbering at 0.
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				log.error("Failed to create: " + dir.getAbsolutePath());
				return null;
			}
		} else {
			File[] imgFiles = dir.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return file.getName().startsWith(PREFIX);
				}
			});
			for (int i = 0; i < imgFiles.length; i++) {
				String name = imgFiles[i].getName();
				int idx1 = name.indexOf(PREFIX);
				int idx2 = name.indexOf('.', idx1);
				// The number is the text between the prefix and the next dot; for example,
				// "metis_image_7.png" gives 7, so count becomes 8. Names whose middle is not a
				// number are skipped by the empty catch.
				String subStr = name.substring(idx1 + PREFIX.length(), idx2);
				try {
					int j = Integer.parseInt(subStr);
					if (j >= count) {
						count = j + 1;
					}
				} catch (NumberFormatException ex) {
				}
			}
		}
		// The next file name is one above the highest existing number, for example
		// "metis_image_8.png".
		String fileName = new StringBuilder(PREFIX).append(count)
				.append('.').append(fileType).toString();
		return new File(dir.getAbsolutePath(), fileName);
	}

	public static final Map<String, ImageIcon> cache = new HashMap<String, ImageIcon>(
			50);

	public static final ImageIcon getImageFromResource(final String name) {
		// Entries are never evicted. A failed load is not cached, so it is retried on the next
		// call.
		if (cache.containsKey(name)) {
			return cache.get(name);
		}
		BufferedInputStream bis = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			InputStream is = cl.getResourceAsStream(name);
			bis = new BufferedInputStream(is);
			int len;
			byte[] buff = new byte[1024];
			while ((len = bis.read(buff, 0, buff.length)) != -1) {
				baos.write(buff, 0, len);
			}
			bis.close();
			ImageIcon image = new ImageIcon(baos.toByteArray());
			cache.put(name, image);
			return image;
		} catch (IOException ex) {
			log.error("Failed to load the image: "+name, ex);
			return null;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ex) {
				}
			}
		}
	}
}
