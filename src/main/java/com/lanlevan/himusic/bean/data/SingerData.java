package com.lanlevan.himusic.bean.data;

/**
 * 歌手信息
 */

public class SingerData {
}
