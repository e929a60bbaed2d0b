/* Stand-in for the app's native libraries libexejni.so and libplayer.so (engine and player code,
 * not rebuilt): an empty host library, built by the build under both names so that
 * System.loadLibrary("exejni") / ("player") succeed under the host (Robolectric). */
