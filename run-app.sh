#!/bin/bash
# Starts the app under Robolectric (the host): the manifest's launcher activity, or the class given.
# Build first: mvn -q test-compile.   Screenshot: JAVA_OPTS=-Dlaunch.png=shot.png ./run-app.sh
# java.io is opened for the host's native graphics, which decode a picked photo through it.
cd "$(dirname "$0")"
exec java -Djava.library.path=target/native -Drobolectric.usePreinstrumentedJars=false \
  -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/localserver-trust.p12 \
  -Djavax.net.ssl.trustStorePassword=changeit --add-opens=java.base/java.io=ALL-UNNAMED $JAVA_OPTS \
  -cp target/test-classes:target/classes:$(cat target/test.classpath):target/aar/androidx-test-monitor/classes.jar \
  com.sylera.ishow.launch.Launch "$@"
