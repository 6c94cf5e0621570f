// Stand-in for ijkplayer's media player type (not served; video decoding is not rebuilt): a parameter type only.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
