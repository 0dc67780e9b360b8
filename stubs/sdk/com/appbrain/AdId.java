// Stand-in for the AppBrain SDK's AdId.
package com.appbrain;

public enum AdId {
    LEVEL_COMPLETE
}
