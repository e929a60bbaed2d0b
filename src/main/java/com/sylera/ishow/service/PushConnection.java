package com.sylera.ishow.service;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttSimpleCallback;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistenceException;
import com.sylera.ishow.util.StatsTracker;

/**
 * MQTT connection to the broker. This is a specific connection: one
 * connection per topic.
 */
class PushConnection implements MqttSimpleCallback {		

	IMqttClient client;
	final PushService service;
	
	/**
	 * Constructor - create a connection to the broker
	 */
	public PushConnection(PushService service,String brokerHostName, String topic) throws MqttException
	{
		this.service = service;
		client = null;
		client = MqttClient.createMqttClient("tcp://" + brokerHostName + "@" + PushService.port, PushService.mqttClient);

		client.connect(topic, PushService.cleanSession, PushService.keepAliveSeconds);
		try {
			client.registerSimpleHandler(this);
			this.subscribe(topic);
		} catch (MqttException e) {
			client.disconnect();
			throw e;
		}
		service.logMessage("PushService===ok======Connection established to " + brokerHostName + " on topic " + topic);
		service.startTime = System.currentTimeMillis();
		// start the service pinger
		service.scheduleKeepAlive();
	}

	/**
	 * subscribe to topic
	 * @param topic name
	 * @throws MqttException
	 */
	private void subscribe(String topic) throws MqttException {
		if (client != null && client.isConnected()) {
			// You can subscribe to multiple topics, but we only need one
			String[] topics = { topic };
			client.subscribe(
					topics,
					PushService.retryCounters);
		} else {
			service.logMessage("Connection errorNo connection");
		}
	}

	/**
	 * Publish the payload to the given topic
	 * @param payload - Data to send
	 * @throws MqttException
	 */
	private void publish(String topic, String payload) throws MqttException {
		if (client != null && client.isConnected()) {
			client.publish(
					topic,
					payload.getBytes(), PushService.retryAttempts,
					PushService.connectionLost);
		} else {
			service.logMessage("No connection to public to");
		}
	}

	////////////////////////////////////////////////////////////////////////
	//	Methods implementing the client callback
	////////////////////////////////////////////////////////////////////////	
	
	
	/**
	 * Called if the connection gets lost:
	 *   stops the keep alive, drops the connection and, while the network is up, reconnects.
	 */
	@Override
	public void connectionLost() {
		service.logMessage("Loss of connectionconnection downed");
		service.cancelKeepAlive();
		service.connection = null;
		if (service.isNetworkConnected()) {
			service.reconnectIfNecessary();
		}
	}
	
	/**
	 * Callback - Called when we receive a message from the server
	 * @param topicName - Name of topic
	 * @param payload - Data we have received
	 */
	@Override
	public void publishArrived(String topicName, byte[] payload, int qos, boolean retained) {
		String message = new String(payload);
		service.showNotification(message);
		service.logMessage("Got message: " + message + " retained=" + retained + "-qos=" + qos);
	}

	/**
	 * disconnect
	 *   completly shut down the conenction gracefully.
	 *  
	 */
	public void disconnect() {
		try {
			service.cancelKeepAlive();
			client.disconnect();
		} catch (MqttPersistenceException e) {
			service.log("MqttException"
					+ (e.getMessage() != null ? e.getMessage()
							: " NULL"), e);
		}
	}
	
    /**
     * Send a keep alive message to the message broker
     */
    public void sendKeepAlive() throws MqttException
    {
    	StatsTracker.trackEnd("Sending keep alive");
		service.logMessage("Sending keep alive");
		// publish to a keep-alive topic
		publish(PushService.actionPrefix + "/keepalive", service.prefs.getString("deviceID", ""));
	}
	
}
