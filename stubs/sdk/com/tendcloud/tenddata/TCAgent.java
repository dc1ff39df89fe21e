/* Stand-in for TalkingData (not served by any registry): records nothing. */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void onEvent(Context context, String eventId, String label) {
    }
}
