package com.channel.sdk;

/**
 * Stand-in for a third-party channel SDK's callback interface (the channel SDK itself is outside code).
 */
public interface ChannelListener {
    void onInit(boolean suc);

    void onLogin(String uid, String token);

    void onLogout();

    void onExit();

    void onPay(boolean paid, String orderId);
}
