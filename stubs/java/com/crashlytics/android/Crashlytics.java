/* Stand-in for the Crashlytics crash reporter, which no registry serves here: reports nothing. */
package com.crashlytics.android;

public class Crashlytics {
}
