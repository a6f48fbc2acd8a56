package com.welverex.sns.activity;

/** A screen the app opens whose content is not part of this code base: a titled page with a back button. */
public class FeedbackActivity extends PlainActivity {
}
