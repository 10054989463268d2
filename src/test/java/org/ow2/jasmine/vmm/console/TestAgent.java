package org.ow2.jasmine.vmm.console;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.ow2.jasmine.vmm.console.model.AdminDomain;
import org.ow2.jasmine.vmm.console.model.AgentConnector;
import org.ow2.jasmine.vmm.standin.Agent;

/**
 * Starts the stand-in agent once in the test JVM, on a free loopback port, and returns the root
 * domain the console's model builds from it. Provisioning tests use East, the others West.
 */
public class TestAgent {
	private static AdminDomain root;

	public static synchronized AdminDomain rootDomain() throws Exception {
		if (root == null) {
			Path layout = Files.createTempFile("layout", ".txt");
			Files.writeString(layout, String.join("\n", "domain Root", "pool RootPool", "image base Base image",
					"host r1 4096", "domain East Root", "pool EastPool", "image base Base image", "host e1 1024",
					"vm v1 512", "host e2 4096", "domain West Root", "pool WestPool", "image base Base image",
					"host w1 2048", "vm w2 1024"));
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			System.setProperty("java.rmi.server.hostname", "localhost");
			System.setProperty(AgentConnector.AGENT_URL_PROPERTY, Agent.start(layout, port).toString());
			root = AgentConnector.getInstance().getRootDomain();
		}
		return root;
	}
}
