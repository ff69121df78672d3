#!/usr/bin/env bash
# Test set-up, run by Maven at process-test-resources:
# - the classes of androidx.test:monitor, which Maven copies as an AAR and puts on no class path;
# - a keystore for the backend stand-in server (stubs/server), trusted by the test JVM;
# - a hosts file for the test JVM that sends the hosts the SDK calls to this machine
#   (to 127.0.0.1, or the loopback address STUB_IP names, so that two runs don't share a port).
set -euo pipefail
cd "$(dirname "$0")/../target"
(cd aar && jar xf monitor-1.8.0.aar classes.jar)
hosts="www.google.com center.example commerce.example seahorse.example"
if [ ! -f stub.p12 ]; then
    san=$(printf 'dns:%s,' $hosts localhost)
    keytool -genkeypair -keyalg RSA -keysize 2048 -alias stub -dname CN=stub -ext "SAN=${san%,},ip:127.0.0.1" \
        -validity 3650 -storetype PKCS12 -keystore stub.p12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
printf "%s %s\n127.0.0.1 localhost\n" "${STUB_IP:-127.0.0.1}" "$hosts" > stub-hosts
