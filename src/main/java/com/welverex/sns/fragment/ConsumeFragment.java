package com.welverex.sns.fragment;

import com.welverex.sns.base.TabFragment;

/**
 * The consumption details page.
 */
public class ConsumeFragment extends TabFragment {
}
