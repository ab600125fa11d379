/*
 * Captures a shown label to JPEG twice in a temporary folder and checks both files' names and the
 * image's width.
 */
package metis.ui.swing;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void testCaptureImage() throws Exception {
		JFrame frame = new JFrame();
		JLabel label = new JLabel("Metis");
		frame.add(label);
		frame.pack();
		// The frame is packed and shown so the label has a real size to capture.
		frame.setVisible(true);
		try {
			File first = ImageUtils.captureImage(label, "jpg", folder.getRoot().getPath());
			File second = ImageUtils.captureImage(label, "jpg", folder.getRoot().getPath());

			// Captures go in a folder named for today's date and are numbered from 0 in order.
			File dir = new File(folder.getRoot(), new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			Assert.assertEquals(new File(dir, "metis_image_0.jpg"), first);
			Assert.assertEquals(new File(dir, "metis_image_1.jpg"), second);
			Assert.assertEquals(label.getWidth(), ImageIO.read(first).getWidth());
		} finally {
			frame.dispose();
		}
	}
}
