#!/bin/bash
# usage: aapt.sh <basedir> <build-dir> <framework-res.apk>
# Unpacks target/aar/{main,test}/*.aar, copies their classes into target/classes resp. target/test-classes,
# and runs aapt v1 over app res + every AAR's res, generating R.java for the app and every library package.
set -euo pipefail
BASE=$1; OUT=$2; ANDROID_JAR=$3
GEN=$OUT/generated-sources/r
rm -rf "$GEN" "$OUT/aar/x"; mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes"
RES_ARGS=(); PKGS=()
for scope in main test; do
  dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
  for aar in "$OUT"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$OUT/aar/x/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
    [ -d "$d/libs" ] && for j in "$d"/libs/*.jar; do unzip -q -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF'; done
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt2-only syntax -> aapt v1: <id name="x"/>  =>  <item type="id" name="x"/>
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      RES_ARGS+=(-S "$d/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && PKGS+=("$pkg")
    fi
  done
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -I "$ANDROID_JAR" "${ASSETS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
