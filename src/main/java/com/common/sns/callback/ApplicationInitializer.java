/*
 * Contract for start-up modules; init receives the running application object to set itself up
 * with.
 */
package com.common.sns.callback;

import com.common.sns.BaseApplication;

/** A module that BaseApplication creates by name and initializes at start. */
public interface ApplicationInitializer {
    void init(BaseApplication application);
}
