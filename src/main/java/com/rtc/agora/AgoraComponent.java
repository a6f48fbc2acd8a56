package com.rtc.agora;

import com.common.sns.BaseApplication;

/** The signalling connection and RTC engine of the call screens. */
public class AgoraComponent {

    public AgoraComponent(BaseApplication application) {
    }

    public void start() {
    }

    public void connect() {
    }
}
