/*
 * Stand-in for Umeng share's SnsPlatform (not served by any registry): one entry of the share
 * board, handed to the ShareBoardlistener with the platform the user chose.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    /**
     * The platform this entry shares to.
     */
    public final SHARE_MEDIA mPlatform;
    /**
     * The name the board shows for it.
     */
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform, String showWord) {
        this.mPlatform = platform;
        this.mShowWord = showWord;
    }
}
