// Stand-in for GSYVideoPlayer (not served; video decoding is not rebuilt): the kind of decoder a player uses.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
