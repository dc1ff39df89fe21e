/* Stand-in for Google Play services app indexing (not served by any registry): does nothing. */
package com.google.android.gms.appindexing;

public final class AppIndex {
    public static final Object API = new Object();
}
