/*
 * Callback that receives an image path, a shop count, a check flag and a list position.
 */
package com.norreza.epwk_lib.listener;

public interface AlbumCheckListener {
    void onPhotoSelected(String imagePath, int shopCount, boolean isCheck, int position);
}
