/*
 * Two-device Bluetooth messaging contract: host or join, check connection and role, send strings,
 * and receive them through an ICallback.
 */
package com.brinorel.hammer.interfaces;

public interface IBluetooth {
	public boolean isBluetoothEnabled();

	public void setReciveMessageCallback(ICallback reciveMessageCallback);

	public void sendMessage(String message);

	public boolean isDeviceConnected();

	public void join();

	public void host();

	public boolean isHost();
}
