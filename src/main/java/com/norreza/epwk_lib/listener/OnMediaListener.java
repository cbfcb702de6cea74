/*
 * Playback callback that receives two int positions, pos and ppos, and a save-path string.
 */
package com.norreza.epwk_lib.listener;

public interface OnMediaListener {
    void onPlay(int pos, int ppos, String savePath);
}
