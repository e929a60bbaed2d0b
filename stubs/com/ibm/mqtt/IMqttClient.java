// Stand-in for IBM's WebSphere MQ Telemetry client (wmqtt, com.ibm.mqtt), which no registry serves.
// IMqttClient: the client the app talks to (made by MqttClient.createMqttClient).
package com.ibm.mqtt;

public interface IMqttClient {

	void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException;

	void disconnect() throws MqttPersistenceException;

	boolean isConnected();

	int publish(String topic, byte[] message, int qos, boolean retained) throws MqttException;

	void registerSimpleHandler(MqttSimpleCallback callback);

	int subscribe(String[] topics, int[] qos) throws MqttException;
}
