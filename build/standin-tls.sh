#!/usr/bin/env bash
# TLS files of the licensing stand-in (stubs/LicensingServerStandIn.kt), made in
# generate-test-resources: a self-signed certificate for licensing.example and vendor.example with
# its key (server.p12), and a trust store holding that certificate (trust.p12) for the JVM that
# runs the app (-Djavax.net.ssl.trustStore). Made once per machine, in one folder for every build
# folder, so that test runs side by side trust whichever of them holds port 443.
set -euo pipefail
KEYTOOL="$1/bin/keytool"
OUT="$2"
PASS=changeit
if [ -f "$OUT/server.p12" ] && [ -f "$OUT/trust.p12" ]; then exit 0; fi
TMP=$(mktemp -d "$OUT.XXXXXX")
"$KEYTOOL" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=licensing.example -ext SAN=dns:licensing.example,dns:vendor.example \
  -storetype PKCS12 -keystore "$TMP/server.p12" -storepass "$PASS" -keypass "$PASS"
"$KEYTOOL" -exportcert -alias standin -keystore "$TMP/server.p12" -storepass "$PASS" -file "$TMP/standin.crt"
"$KEYTOOL" -importcert -noprompt -alias standin -file "$TMP/standin.crt" \
  -storetype PKCS12 -keystore "$TMP/trust.p12" -storepass "$PASS"
# A build running at the same time may have made the folder first; then its files are kept.
mv -T "$TMP" "$OUT" 2>/dev/null || rm -rf "$TMP"
