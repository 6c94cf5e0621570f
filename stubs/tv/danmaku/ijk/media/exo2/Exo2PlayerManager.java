// Stand-in for GSYVideoPlayer's ExoPlayer module (not served; video decoding is not rebuilt): a decoder kind.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
