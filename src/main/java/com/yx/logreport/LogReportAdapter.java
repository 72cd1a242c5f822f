/*
 * Supplies empty bodies for the event and lifecycle hooks declared in LogReportBuild, so a
 * concrete backend overrides only the callbacks it actually forwards. The init, login, order, pay,
 * register, register-error and resume hooks stay abstract here, and every subclass must still
 * implement them.
 */
package com.yx.logreport;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Objects;

/**
 * 消息去回调
 */

public abstract class LogReportAdapter extends LogReportBuild{

    /**
     * 玩家行为
     */
    @Override
    public void onEventReport(Objects eventObjects) {

    }

    /**
     * ------------------------------------游命周期----------------------------------------
     */

    @Override
    public void onPauseReport() {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
    }

    /**
     * These protected hooks are callable from LogReportUtils only because it shares this package;
     * a subclass in another package that overrides one would make it unreachable from that caller.
     */
    @Override
    protected void onDestroyReport() {
    }

    @Override
    public void onExitResult() {
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
    }

    @Override
    protected void onStopReport() {
    }

    @Override
    protected void onRestartReport() {
    }

    @Override
    protected void onNewIntentReport(Intent intent) {
    }

}
