#!/bin/bash
# Called by exec-maven-plugin in generate-sources:
#   android-res.sh <project.basedir> <project.build.directory> <app package>
# 1. unzips every AAR copied by maven-dependency-plugin (target/aar-files/{main,test}/*.aar)
#    into target/aars/<artifact>-<version>/
# 2. expands each main AAR's classes.jar and libs/*.jar into target/classes
#    (test-only AARs into target/test-classes) so Maven puts them on the class paths
# 3. runs aapt v1: R.java for the app package + every AAR package (--extra-packages),
#    and the resource package target/app.ap_ that Robolectric loads
set -euo pipefail
BASE=$1; T=$2; PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res (see .ci/run)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$T/aars" "$T/generated-sources/r" "$T/app.ap_"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

RES_ARGS=()
PKGS=()
explode() { # $1 = jar, $2 = destination class dir
  unzip -q -o "$1" -d "$2"
  rm -f "$2/META-INF/MANIFEST.MF"
}
for scope in main test; do
  [ -d "$T/aar-files/$scope" ] || continue
  dest="$T/classes"; [ $scope = test ] && dest="$T/test-classes"
  for aar in "$T/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aars/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && explode "$d/classes.jar" "$dest"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && explode "$j" "$dest"; done
    if [ $scope = main ]; then
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
      # an R class is needed for every library whose R.txt is not empty
      if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
      fi
    fi
  done
done

ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")

set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  -F "$T/app.ap_"
