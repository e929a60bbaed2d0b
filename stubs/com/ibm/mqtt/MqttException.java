// Stand-in for IBM's WebSphere MQ Telemetry client (wmqtt, com.ibm.mqtt), which no registry serves.
// MqttException: any failure of the client; here it carries the Eclipse Paho error it wraps.
package com.ibm.mqtt;

public class MqttException extends Exception {

	public MqttException() {
		super();
	}

	public MqttException(String message) {
		super(message);
	}

	public MqttException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
