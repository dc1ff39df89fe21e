#!/usr/bin/env bash
# Part of the backend stand-in: makes its TLS key at build time (once per target dir): server.p12 for the
# stand-in, trust.p12 holding its certificate for the JVM (javax.net.ssl.trustStore). The certificate
# names every host of stubs/server/hosts.
set -eu
dir=$1
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
keytool=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
san=$(awk '/^127/ {printf "%sdns:%s", (n++ ? "," : ""), $2}' "$(dirname "$0")/hosts")
"$keytool" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
  -ext "SAN=$san" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -alias stub -keystore "$dir/server.p12" -storepass changeit -file "$dir/stub.crt"
"$keytool" -importcert -noprompt -alias stub -file "$dir/stub.crt" -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit
