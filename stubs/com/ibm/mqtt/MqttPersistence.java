// Stand-in for IBM's WebSphere MQ Telemetry client (wmqtt, com.ibm.mqtt), which no registry serves.
// MqttPersistence: the store for in-flight messages. The app passes only null, so this
// stand-in keeps messages in memory (see MqttClient) and the interface has no members.
package com.ibm.mqtt;

public interface MqttPersistence {
}
