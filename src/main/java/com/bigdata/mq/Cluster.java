/*
 * Publishes one message to the archive topic, then one to the event topic.
 */
package com.bigdata.mq;

public class Cluster {

	Sender<String> eventSender = MqFactory.getEventSender();
	
	Sender<String> archiveSender = MqFactory.getArchiveSender();

	public void cluster() {
		archiveSender.send("");
		eventSender.send("");
	}
}
