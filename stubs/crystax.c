/* Stand-in for libcrystax.so, the CrystaX NDK runtime: an empty library, so that
 * System.loadLibrary("crystax") finds one. The engine's stand-in needs nothing of it. */
