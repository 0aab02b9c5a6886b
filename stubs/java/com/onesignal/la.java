/* Stand-in for the push-notification SDK's start, as the app calls it; no registry serves it here.
 * Every call is a no-op. */
package com.onesignal;

import android.content.Context;

public class la {

    public enum k { Notification }

    public static a_2 f(Context context) {
        return new a_2();
    }

    public static class a_2 {
        public void a(k display) {
        }

        public void a(boolean enabled) {
        }

        public void a() {
        }
    }
}
