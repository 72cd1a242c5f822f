package com.yx.mobile.eventbus;

/**
 * 开始账号升级 (关闭用户中心)
 */
public class AccountUpgradeEvent {
}
