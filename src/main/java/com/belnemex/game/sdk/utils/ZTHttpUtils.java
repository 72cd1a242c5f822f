package com.belnemex.game.sdk.utils;

import com.yx.gather.utils.HttpUtils;

/**
 * meta-data 的读取 (getIntFromMateData, getStringFromMateData), 与 yx 共用 HttpUtils
 */
public class ZTHttpUtils extends HttpUtils {
}
