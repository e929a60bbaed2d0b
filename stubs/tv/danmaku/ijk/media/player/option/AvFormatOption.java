// Stand-in for bilibili's ijkplayer (tv.danmaku.ijk.media.player, an FFmpeg-based player), which no
// registry serves for this old API.
// AvFormatOption: an option handed to FFmpeg's demuxer (name = value).
package tv.danmaku.ijk.media.player.option;

public interface AvFormatOption {

	String getName();

	String getValue();
}
