package com.sylera.ishow;

import javax.net.ssl.SSLContext;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The Robolectric runner for tests that talk HTTPS through the Apache client: org.apache.http
 * comes from httpclient, not from android-all's 15 old copies. The class entry is
 * needed as well: without it the config equals the default one and its cached sandbox is used.
 * The stand-in servers (package localserver) also stay outside the sandbox, so one copy of them
 * serves every sandbox in the JVM.
 */
public class HttpClientFirstRunner extends RobolectricTestRunner {

	static {
		// The JDK's TLS classes (the stand-in HTTPS server's) initialise here, before Robolectric
		// puts Conscrypt first among the security providers, which their set-up can't use.
		try {
			SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
			tls.init(null, null, null);
			tls.createSSLEngine();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public HttpClientFirstRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
				.doNotAcquirePackage("localserver.")
				.build();
	}
}
