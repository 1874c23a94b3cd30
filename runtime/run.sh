#!/bin/sh
# Starts Equinox with every bundle of target/plugins (built by the Maven build) and passes the
# arguments on, e.g.: runtime/run.sh -application org.eclipse.corona.test.runner -output results.xml
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$here/target/configuration" && cp "$here/config.ini" "$here/target/configuration/" || exit 1
exec java -Dlogback.configurationFile="$here/logback.xml" -jar "$here/target/plugins/org.eclipse.equinox.launcher.jar" \
	-configuration "$here/target/configuration" -clean -consoleLog "$@"
