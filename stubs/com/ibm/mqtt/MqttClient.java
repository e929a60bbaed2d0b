// Stand-in for IBM's WebSphere MQ Telemetry client (wmqtt, com.ibm.mqtt), which no registry serves.
// MqttClient: a working client that hands every call on to the Eclipse Paho client
// (org.eclipse.paho.client.mqttv3): it really connects to the broker, subscribes, publishes and
// delivers publishArrived / connectionLost to the registered MqttSimpleCallback.
package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient implements IMqttClient {

	/** Paho's form of the address: "tcp://host:port". */
	private final String serverURI;
	private org.eclipse.paho.client.mqttv3.MqttClient client;
	private volatile MqttSimpleCallback callback;

	private MqttClient(String serverURI) {
		this.serverURI = serverURI;
	}

	/**
	 * wmqtt writes the address as "tcp://host@port". Messages in flight are kept in memory
	 * whatever persistence is passed (the app passes null).
	 */
	public static final IMqttClient createMqttClient(String connection, MqttPersistence persistence)
			throws MqttException {
		if (connection == null || !connection.startsWith("tcp://")) {
			throw new MqttException("unsupported connection: " + connection);
		}
		return new MqttClient(connection.replace('@', ':'));
	}

	@Override
	public synchronized void connect(String clientId, boolean cleanStart, short keepAlive)
			throws MqttException {
		try {
			if (client != null) {
				client.close(true);
			}
			client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId,
					new MemoryPersistence());
			client.setCallback(new Forwarder());
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(cleanStart);
			options.setKeepAliveInterval(keepAlive);
			client.connect(options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	/** Closes the connection; connectionLost is not called for it. */
	@Override
	public synchronized void disconnect() throws MqttPersistenceException {
		if (client == null) {
			return;
		}
		try {
			if (client.isConnected()) {
				client.disconnect();
			}
		} catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
			throw new MqttPersistenceException(e);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			// wmqtt reports only store failures here; a broken link is already closed
		} finally {
			try {
				client.close(true);
			} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
				// nothing more to release
			}
			client = null;
		}
	}

	@Override
	public synchronized boolean isConnected() {
		return client != null && client.isConnected();
	}

	/** Returns the message id (0 for qos 0) once the broker has the message. */
	@Override
	public int publish(String topic, byte[] message, int qos, boolean retained) throws MqttException {
		org.eclipse.paho.client.mqttv3.MqttClient c = connected();
		try {
			MqttDeliveryToken token = c.getTopic(topic).publish(message, qos, retained);
			token.waitForCompletion();
			return token.getMessageId();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	@Override
	public void registerSimpleHandler(MqttSimpleCallback callback) {
		this.callback = callback;
	}

	/** Returns the message id of the subscription, once the broker has granted it. */
	@Override
	public int subscribe(String[] topics, int[] qos) throws MqttException {
		org.eclipse.paho.client.mqttv3.MqttClient c = connected();
		try {
			return c.subscribeWithResponse(topics, qos).getMessageId();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	private synchronized org.eclipse.paho.client.mqttv3.MqttClient connected() throws MqttException {
		if (client == null || !client.isConnected()) {
			throw new MqttException("not connected");
		}
		return client;
	}

	/** Paho's callbacks, handed on to the app's MqttSimpleCallback. */
	private class Forwarder implements MqttCallback {

		@Override
		public void connectionLost(Throwable cause) {
			MqttSimpleCallback c = callback;
			if (c != null) {
				try {
					c.connectionLost();
				} catch (Exception e) {
					// the app's handler failed; the connection is gone either way
				}
			}
		}

		@Override
		public void messageArrived(String topic, MqttMessage message) throws Exception {
			MqttSimpleCallback c = callback;
			if (c != null) {
				c.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
			}
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
		}
	}
}
