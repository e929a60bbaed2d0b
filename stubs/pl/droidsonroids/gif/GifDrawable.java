// Stand-in for android-gif-drawable (pl.droidsonroids.gif). The served library needs native code
// that the host cannot load.
// GifDrawable: the stand-in is a plain drawable that shows the GIF's first frame (decoded by
// BitmapFactory) and does not animate.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
		super(res, firstFrame(res, id));
	}

	private static Bitmap firstFrame(Resources res, int id) throws IOException {
		Bitmap frame = BitmapFactory.decodeResource(res, id);
		if (frame == null) {
			throw new IOException("not an image: " + res.getResourceName(id));
		}
		return frame;
	}
}
