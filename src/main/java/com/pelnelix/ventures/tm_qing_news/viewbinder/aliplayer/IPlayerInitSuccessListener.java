/*
 * A callback that receives the media player and its model once player setup succeeds.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder.aliplayer;

import com.shuyu.gsyvideoplayer.model.GSYModel;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerInitSuccessListener {
  void onPlayerInitSuccess(IMediaPlayer iMediaPlayer, GSYModel gsyModel);
}
