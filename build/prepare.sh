#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the Android libraries (.aar) copied to target/aars,
# builds the resource table and the R classes with Debian's aapt, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FW=/usr/share/android-framework-res/framework-res.apk
R=$T/generated-sources/r
mkdir -p "$T/classes" "$T/aar-res" "$R" "$T/test-classes/com/android/tools"
exec 9>"$T/.prepare.lock"
flock 9

res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar-res/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
    if [ -d "$d/res" ]; then
      # aapt v1 knows only the older form of an id declaration
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

gen=$T/aapt-r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" -F "$T/app.ap_" -J "$gen"
# aapt writes one R.java into the -J folder: one copy per package, only the package line changed
for p in com.obtalio.record "${pkgs[@]}"; do
  mkdir -p "$R/${p//.//}"
  sed "s/^package .*;/package $p;/" "$gen/R.java" > "$R/${p//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.obtalio.record
EOF
