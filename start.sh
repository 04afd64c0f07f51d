#!/usr/bin/env bash
# Starts the app as its host here runs it: the server stand-in (stubs/server) and the real NioxApplication and
# MainActivity under Robolectric; writes what the screen shows to target/screen.png and target/screen.txt.
set -euo pipefail
cd "$(dirname "$0")"
python3 tools/prepare_android.py
# exec:java runs the app in Maven's own JVM: let it load the WeChat SDK's Android bytecode (as surefire's argLine does)
export MAVEN_OPTS="${MAVEN_OPTS:-} -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote"
mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.neusoft.niox.ShowScreenKt \
    -Drobolectric.usePreinstrumentedJars=false "$@"
