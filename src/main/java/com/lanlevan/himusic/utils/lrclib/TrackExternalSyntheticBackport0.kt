package com.lanlevan.himusic.utils.lrclib
