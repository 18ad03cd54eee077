#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources): puts each AAR's classes on the
# class path, runs aapt over the app's res and the AARs' res into one resource apk, writes the
# R classes of the AndroidX packages, and the manifest that Robolectric reads in the tests.
set -euo pipefail
FRAMEWORK="$1"
T="${2:-target}"
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/test-manifest"

unpack() { # aar, class output folder
  local aar="$1" out="$2" tmp
  tmp=$(mktemp -d)
  unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    # META-INF stays: kotlinc finds top-level declarations through its .kotlin_module files.
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$out"; fi
  done
  if [ -d "$tmp/res" ] && [ "$out" = "$T/classes" ]; then
    local pkg name
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
    name=$(basename "$aar" .aar)
    mv "$tmp/res" "$T/aar-res/$name"
    echo "$pkg" >> "$T/aar-res/packages"
  fi
  rm -rf "$tmp"
}
for aar in "$T"/aars/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aars/test/*.aar; do [ -e "$aar" ] && unpack "$aar" "$T/test-classes"; done

# aapt v1 reads neither aapt2's <id name="x"/> shorthand nor the API 31 attribute android:lStar.
find "$T/aar-res" -name '*.xml' -path '*values*' -exec sed -i \
  -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
  -e '/<attr name="android:lStar"\/>/d' {} +

# Robolectric merges no manifests and reads the activities from the resource apk: the test
# manifest, compiled into it, adds the activity that the Compose test rule starts.
sed 's|</application>|    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>|' \
  src/main/AndroidManifest.xml > "$T/test-manifest/AndroidManifest.xml"

RES_ARGS=(-S src/main/res)
for d in "$T"/aar-res/*/; do RES_ARGS+=(-S "$d"); done
PKGS=$(sort -u "$T/aar-res/packages" | grep -v '^com.example.mysun$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M "$T/test-manifest/AndroidManifest.xml" "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app's own R.java is the one in src/main/java; public.xml keeps its ids.
rm -f "$T/generated-sources/r/com/example/mysun/R.java"
