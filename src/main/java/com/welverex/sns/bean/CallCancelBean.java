package com.welverex.sns.bean;

/** Data of a call cancellation or refusal message. */
public class CallCancelBean {
}
