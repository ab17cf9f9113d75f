#!/bin/bash
# Makes the local server's key store (a certificate for every name in stubs/server/hosts) and the trust store
# that the tests and the start hand to the JVM. Run by Maven (generate-test-resources); redone when hosts changes.
# Usage: keystore.sh <stubs/server> <output folder>
set -e
server="$1"; out="$2"
[ "$out/trust.p12" -nt "$server/hosts" ] && exit 0
mkdir -p "$out"; rm -f "$out/server.p12" "$out/trust.p12" "$out/server.cer"
names=$(awk '!/^#/ && NF >= 2 { printf "%sdns:%s", sep, $2; sep="," }' "$server/hosts")
keytool -genkeypair -alias localserver -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=local server" \
  -ext "SAN=$names" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias localserver -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer"
keytool -importcert -noprompt -alias localserver -file "$out/server.cer" -keystore "$out/trust.p12" \
  -storetype PKCS12 -storepass changeit
