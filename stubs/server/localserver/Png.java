package localserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** The PNGs the stand-in serves: plain one-colour placeholders and the captcha, drawn headless. */
final class Png {
	private static final Map<Integer, byte[]> placeholders = new HashMap<Integer, byte[]>();

	/** A 96x96 square in a colour taken from the key (the image's path), the same each time. */
	static synchronized byte[] placeholder(String key) {
		int rgb = 0x303030 | (key.hashCode() & 0xafafaf);
		byte[] png = placeholders.get(rgb);
		if (png == null) {
			BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = im.createGraphics();
			g.setColor(new Color(rgb));
			g.fillRect(0, 0, 96, 96);
			g.dispose();
			png = encode(im);
			placeholders.put(rgb, png);
		}
		return png;
	}

	/** The captcha image: its code in plain black text on white. */
	static byte[] captcha(String code) {
		BufferedImage im = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 40);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
		g.drawString(code, 18, 30);
		g.dispose();
		return encode(im);
	}

	private static byte[] encode(BufferedImage im) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(im, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
