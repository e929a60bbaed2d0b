/*
 * Callbacks a ChatSocketThread makes from its own thread on connect and on loss.
 */
package com.sylera.ishow.Chat;

public interface ConnectionListener {

    public abstract void onConnectionLost();

    public abstract void onConnected();

}
