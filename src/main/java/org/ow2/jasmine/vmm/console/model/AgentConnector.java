package org.ow2.jasmine.vmm.console.model;

import javax.management.JMX;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.ow2.jasmine.vmm.api.DomainMXBean;

/**
 * The connection to the agent, made once, and the model built from it.
 */
public class AgentConnector {
	/**
	 * The system property that holds the agent's JMX service URL.
	 */
	public static final String AGENT_URL_PROPERTY = "vmm.agent.url";

	private static AgentConnector instance;
	private AdminDomain rootDomain;

	public static synchronized AgentConnector getInstance() {
		if (instance == null) {
			instance = new AgentConnector();
		}
		return instance;
	}

	/**
	 * Connects on the first call and builds the whole tree of proxies; later calls return the same
	 * root.
	 */
	public synchronized AdminDomain getRootDomain() {
		if (rootDomain == null) {
			String url = System.getProperty(AGENT_URL_PROPERTY, "service:jmx:rmi:///jndi/rmi://localhost:9999/jmxrmi");
			try {
				rootDomain = new AdminDomain(JMX.newMXBeanProxy(
						JMXConnectorFactory.connect(new JMXServiceURL(url)).getMBeanServerConnection(),
						new ObjectName(DomainMXBean.ROOT_DOMAIN), DomainMXBean.class), null);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot reach the agent at " + url, e);
			}
		}
		return rootDomain;
	}
}
