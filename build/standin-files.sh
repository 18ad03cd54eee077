#!/usr/bin/env bash
# Files of the licensing stand-in (stubs/LicensingServerStandIn.kt), made in
# generate-test-resources, once per build folder:
# - hosts: the hosts file of the JVM that runs the app (-Djdk.net.hosts.file). licensing.example
#   and vendor.example point at a loopback address of this build folder, where the stand-in
#   listens on port 443, so that test runs of other build folders at the same time don't meet it;
# - server.p12: a self-signed certificate for both names with its key, used by the stand-in;
# - trust.p12: a trust store holding that certificate (-Djavax.net.ssl.trustStore), and the
#   certificate itself as PEM (standin.crt, e.g. for curl --cacert).
set -euo pipefail
KEYTOOL="$1/bin/keytool"
OUT="$2"
PASS=changeit
mkdir -p "$OUT"
if [ ! -f "$OUT/hosts" ]; then
  ADDRESS="127.$((RANDOM % 254 + 1)).$((RANDOM % 254 + 1)).$((RANDOM % 254 + 1))"
  printf '%s licensing.example vendor.example\n127.0.0.1 localhost\n' "$ADDRESS" > "$OUT/hosts"
fi
if [ -f "$OUT/server.p12" ] && [ -f "$OUT/trust.p12" ]; then exit 0; fi
rm -f "$OUT/server.p12" "$OUT/trust.p12" "$OUT/standin.crt"
"$KEYTOOL" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=licensing.example -ext SAN=dns:licensing.example,dns:vendor.example \
  -storetype PKCS12 -keystore "$OUT/server.p12" -storepass "$PASS" -keypass "$PASS"
"$KEYTOOL" -exportcert -rfc -alias standin -keystore "$OUT/server.p12" -storepass "$PASS" -file "$OUT/standin.crt"
"$KEYTOOL" -importcert -noprompt -alias standin -file "$OUT/standin.crt" \
  -storetype PKCS12 -keystore "$OUT/trust.p12" -storepass "$PASS"
