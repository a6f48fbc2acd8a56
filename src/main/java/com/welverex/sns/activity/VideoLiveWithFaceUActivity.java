/*
 * Runs the voice call flow, enabling video after the listeners are set and before joining.
 */
package com.welverex.sns.activity;

/** The video call screen: the voice call screen with video on. */
public class VideoLiveWithFaceUActivity extends VoiceLiveActivity {

    @Override
    protected void initAgoraListeners() {
        super.initAgoraListeners();
        getRtcEngine().enableVideo();
    }
}
