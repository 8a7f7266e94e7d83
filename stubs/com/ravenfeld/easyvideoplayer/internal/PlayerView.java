// Stand-in for the easy video player library's player view (the library is not served): a plain
// type that the player callbacks name.
package com.ravenfeld.easyvideoplayer.internal;

public class PlayerView {
}
