// Stand-in for bilibili's ijkplayer (tv.danmaku.ijk.media.player, an FFmpeg-based player), which no
// registry serves for this old API.
// AvFormatOption_HttpDetectRangeSupport: whether FFmpeg's http reader probes for range support.
package tv.danmaku.ijk.media.player.option.format;

import tv.danmaku.ijk.media.player.option.AvFormatOption;

public final class AvFormatOption_HttpDetectRangeSupport implements AvFormatOption {

	public static final AvFormatOption_HttpDetectRangeSupport Disable = new AvFormatOption_HttpDetectRangeSupport("0");

	private final String value;

	private AvFormatOption_HttpDetectRangeSupport(String value) {
		this.value = value;
	}

	@Override
	public String getName() {
		return "http-detect-range-support";
	}

	@Override
	public String getValue() {
		return value;
	}
}
