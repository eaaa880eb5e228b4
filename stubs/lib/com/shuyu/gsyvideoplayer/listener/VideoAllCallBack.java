// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu:gsyVideoPlayer), which no registry here
// serves. The app only passes null to StandardGSYVideoPlayer.setVideoAllCallBack, so it has no methods.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
