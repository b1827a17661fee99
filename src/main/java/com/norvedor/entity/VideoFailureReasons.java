/*
 * Names the reasons a video playback failed as string constants, which the existing comments group
 * as required and optional. Each value equals its constant name except OTHER.
 */
package com.norvedor.entity;

/**
 * 视频播放失败原因，非YouTube-DASH、YouTube-M3U8直播和YouTube-M3U8点播三种业务形态通用的错误原因
 *
 *
 */

public class VideoFailureReasons {

    /**
     * required
     */
    public static final String PLAYER_PREP_FAIL = "PLAYER_PREP_FAIL";
    public static final String PLAYER_PLAY_FAIL = "PLAYER_PLAY_FAIL";
    public static final String PLAYER_PREP_FAIL_WITH_BUFFER = "PLAYER_PREP_FAIL_WITH_BUFFER";
    public static final String YOUTUBE_MULTY_FIRST_SEG = "YOUTUBE_MULTY_FIRST_SEG";
    public static final String YOUTUBE_FIRST_SEG_RESOLUTION_NOT_MATCH = "YOUTUBE_FIRST_SEG_RESOLUTION_NOT_MATCH";
    public static final String YOUTUBE_FIRST_SEG_TOO_SMALL = "YOUTUBE_FIRST_SEG_TOO_SMALL";
    /**
     * This is the only value that differs from its name, so text comparisons must use "Other" with
     * its capital O.
     */
    public static final String OTHER = "Other";

    /**
     * optional
     */
	public static final String PLAYER_BUFFER_FAIL = "PLAYER_BUFFER_FAIL";
	public static final String PLAYER_DL_AMOUNT_TOO_SMALL = "PLAYER_DL_AMOUNT_TOO_SMALL";
    public static final String URL_PARSE_FAIL = "URL_PARSE_FAIL";
}
