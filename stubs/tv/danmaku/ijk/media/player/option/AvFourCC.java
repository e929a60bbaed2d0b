// Stand-in for bilibili's ijkplayer (tv.danmaku.ijk.media.player, an FFmpeg-based player), which no
// registry serves for this old API.
// AvFourCC: the pixel format of the video overlay.
package tv.danmaku.ijk.media.player.option;

public enum AvFourCC {
	SDL_FCC_RV32
}
