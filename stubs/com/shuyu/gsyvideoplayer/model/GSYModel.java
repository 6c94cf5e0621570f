// Stand-in for GSYVideoPlayer (not served; video decoding is not rebuilt): a played media's description,
// a parameter type only.
package com.shuyu.gsyvideoplayer.model;

public class GSYModel {
}
