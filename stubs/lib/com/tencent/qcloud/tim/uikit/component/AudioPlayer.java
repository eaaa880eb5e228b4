// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.component.AudioPlayer (not served). The stand-in chat has no
// voice messages, so nothing is ever played and stopPlay has nothing to stop.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
    }
}
