// Stand-in for IBM's WebSphere MQ Telemetry client (wmqtt, com.ibm.mqtt), which no registry serves.
// MqttPersistenceException: the message store failed (thrown by disconnect()).
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {

	public MqttPersistenceException(Throwable cause) {
		super(cause);
	}
}
