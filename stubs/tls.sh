#!/usr/bin/env bash
# Stand-in part: makes the self-signed certificate for collections.example and appcheck.example
# that the server replacement serves over TLS, and the trust store that the test JVM is given.
set -euo pipefail
d="$1/stub-tls"
[ -f "$d/trust.p12" ] && exit 0
mkdir -p "$d"
keytool -genkeypair -alias collections -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=collections.example -ext SAN=dns:collections.example,dns:appcheck.example \
  -keystore "$d/server.p12" -storetype PKCS12 -storepass stubpass -keypass stubpass
keytool -exportcert -alias collections -keystore "$d/server.p12" -storepass stubpass -file "$d/server.cer"
keytool -importcert -noprompt -alias collections -file "$d/server.cer" \
  -keystore "$d/trust.p12" -storetype PKCS12 -storepass stubpass
